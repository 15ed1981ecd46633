/*
 * Binds VIP plan rows for the open-VIP screen with the title, the price and a struck-through alt
 * amount. Unlike the plain meal adapter, label 0 hides the recommendation badge, while labels 1
 * and 2 show it with their own background and text. The frame and title colour follow each item's
 * selected flag.
 */
package com.ralbeno.lover.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.VipStartListBean;

import java.util.List;

public class MealOpenVipAdapter extends BaseQuickAdapter<VipStartListBean.DataBean, BaseViewHolder> {
    public MealOpenVipAdapter(List<VipStartListBean.DataBean> data) {
        super(R.layout.vip_meal_open_vip_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipStartListBean.DataBean item) {
        int position = helper.getAdapterPosition();
        helper.setText(R.id.tv_type, item.title)
                .setText(R.id.tv_amount, item.price)
                .setText(R.id.tv_original_amount, item.alt);
        switch (item.label){
            case 0:
                // Hiding the badge here matters because rows are recycled, and a reused row may
                // still carry the badge from a labelled plan.
                helper.setVisible(R.id.ll_recommend_meal,false);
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
        // The flags are replaced, not added to, leaving only strike-through and anti-aliasing on
        // the paint.
        tvOriginalAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);

        if(position == 0){
            helper.setBackgroundRes(R.id.layout_bg,R.drawable.vip_item_bg_sel)
                    .setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.color_7736FF));
        }

        // The if/else sets the background and title colour on every bind, and selected == 1 gets
        // the highlighted style.
        if (item.selected ==1){
            helper.setBackgroundRes(R.id.layout_bg,R.drawable.vip_item_bg_sel)
                    .setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.color_7736FF));
        }else{
            helper.setBackgroundRes(R.id.layout_bg,R.drawable.vip_item_bg_nomal)
                    .setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.color_6D6D71));
        }
    }
}
