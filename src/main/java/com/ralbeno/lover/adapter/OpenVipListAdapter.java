/*
 * Binds VIP plan options from VipStartListBean.DataBean into item_open_vip_list rows through
 * BaseQuickAdapter, which calls convert for each row it shows. Each row gets the title, the price
 * and a struck-through original price. An optional badge is chosen by label, and a selected or
 * normal background and title colour is chosen by the selected flag.
 */
package com.ralbeno.lover.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.VipStartListBean;

import java.util.List;

public class OpenVipListAdapter extends BaseQuickAdapter<VipStartListBean.DataBean, BaseViewHolder> {

    public OpenVipListAdapter(List<VipStartListBean.DataBean> listBeans) {
        super(R.layout.item_open_vip_list, listBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipStartListBean.DataBean item) {

        int position = helper.getAdapterPosition();

        helper.setText(R.id.tv_type, item.title)
                .setText(R.id.tv_amount, item.price)
                .setText(R.id.tv_original_amount, item.alt);

        // label 0 hides the badge, 1 shows it on a red background with the first text, and 2 shows
        // it on the other background with the second text. Any other value leaves the badge as the
        // recycled row last had it.
        switch (item.label) {
            case 0:
                helper.setVisible(R.id.ll_recommend_meal, false);
                break;
            case 1:
                helper.setVisible(R.id.ll_recommend_meal, true)
                        .setBackgroundRes(R.id.ll_recommend_meal, R.drawable.bg_red_bg)
                        .setText(R.id.tv_recommend_str, "推荐")
                        .setTextColor(R.id.tv_recommend_str, mContext.getResources().getColor(R.color.white));
                break;

            case 2:
                helper.setVisible(R.id.ll_recommend_meal, true)
                        .setBackgroundRes(R.id.ll_recommend_meal, R.drawable.bg_croci_bg)
                        .setText(R.id.tv_recommend_str, "超值")
                        .setTextColor(R.id.tv_recommend_str, mContext.getResources().getColor(R.color.white));
                break;

        }

        TextView textView = (TextView) helper.getView(R.id.tv_original_amount);
        //中划线 + 抗锯齿
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        if (position == 0) {
            helper.setBackgroundRes(R.id.layout_bg, R.drawable.bg_vip_sel)
                    .setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.color_7736FF));
        }

        //1选中 0未选
        if (item.selected == 1) {
            helper.setBackgroundRes(R.id.layout_bg, R.drawable.bg_vip_sel)
                    .setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.color_7736FF));

        } else {
            // Any selected value other than 1, not only 0, gets the normal background and grey
            // title.
            helper.setBackgroundRes(R.id.layout_bg, R.drawable.bg_vip_nomal)
                    .setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.color_6D6D71));
        }

    }
}
