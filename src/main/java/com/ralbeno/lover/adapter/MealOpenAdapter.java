/*
 * Binds VIP plan rows that show the title, the price and a struck-through alt amount. Each row
 * also gets a coloured badge chosen by the plan's label and a highlighted frame when the plan is
 * selected. Selection styling is applied on every bind, so a recycled row takes its frame and
 * title colour from the current item.
 */
package com.ralbeno.lover.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.VipStartListBean;

import java.util.List;

public class MealOpenAdapter extends BaseQuickAdapter<VipStartListBean.DataBean, BaseViewHolder> {
    public MealOpenAdapter(List<VipStartListBean.DataBean> data) {
        super(R.layout.vip_meal_open_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipStartListBean.DataBean item) {
        int position = helper.getAdapterPosition();
        helper.setText(R.id.tv_type, item.title)
                .setText(R.id.tv_amount, item.price)
                .setText(R.id.tv_original_amount, item.alt);
        // Labels 0, 1 and 2 each show the badge with their own background and text; other values
        // leave the badge as it is.
        switch (item.label){
            case 0:
                helper.setVisible(R.id.ll_recommend_meal,true)
                        .setBackgroundRes(R.id.ll_recommend_meal,R.drawable.bg_blue_bg)
                        .setText(R.id.tv_recommend_str,"尝鲜")
                        .setTextColor(R.id.tv_recommend_str,mContext.getResources().getColor(R.color.white));
                break;
            case 1:
                helper.setVisible(R.id.ll_recommend_meal,true)
                        .setBackgroundRes(R.id.ll_recommend_meal,R.drawable.bg_red_bg)
                        .setText(R.id.tv_recommend_str,"推荐")
                        .setTextColor(R.id.tv_recommend_str,mContext.getResources().getColor(R.color.white));
                break;
            case 2:
                helper.setVisible(R.id.ll_recommend_meal,true)
                        .setBackgroundRes(R.id.ll_recommend_meal,R.drawable.bg_croci_bg)
                        .setText(R.id.tv_recommend_str,"超值")
                        .setTextColor(R.id.tv_recommend_str,mContext.getResources().getColor(R.color.white));
                break;
        }

        TextView tvOriginalAmount = helper.getView(R.id.tv_original_amount);
        // setFlags replaces the paint's flags, keeping only strike-through and anti-aliasing.
        tvOriginalAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);

        // Only selected == 1 gets the selected frame and title colour; every other value resets
        // both to the normal look.
        if (item.selected ==1){
            helper.setBackgroundRes(R.id.layout_bg,R.drawable.vip_item_bg_sel)
                    .setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.color_7736FF));
        }else{
            helper.setBackgroundRes(R.id.layout_bg,R.drawable.vip_item_bg_nomal)
                    .setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.color_6D6D71));
        }

    }
}
