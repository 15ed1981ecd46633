/*
 * Fills coin recharge package cells through BaseQuickAdapter. Each cell shows the coin amount
 * text, the price with a 元 suffix and an icon chosen by adapter position. The item whose selected
 * flag is 1 gets the highlighted background.
 */
package com.ralbeno.lover.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.RechargeGoldBean;

import java.util.List;

/**
 * 金币充值套餐格子：金币数、价格、图标(按位置轮流取)，selected == 1 的高亮。
 */
public class RechargeGoldAdapter extends BaseQuickAdapter<RechargeGoldBean.DataBean, BaseViewHolder> {
    /**
     * Icons repeat every five items, so position 7 uses index 7 % 5 = 2, the third icon.
     */
    private static final int[] ICONS = {R.mipmap.img_recharge_gold_1, R.mipmap.img_recharge_gold_2,
            R.mipmap.img_recharge_gold_3, R.mipmap.img_recharge_gold_4, R.mipmap.img_recharge_gold_5};

    public RechargeGoldAdapter(List<RechargeGoldBean.DataBean> data) {
        super(R.layout.recharge_gold_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeGoldBean.DataBean item) {
        // Selection comes from the bean, so moving the highlight needs the beans' selected values
        // changed and the items rebound.
        helper.setText(R.id.tv_amount, item.alt)
                .setText(R.id.tv_original_amount, item.price + "元")
                .setBackgroundRes(R.id.iv_vip_identity, ICONS[helper.getAdapterPosition() % ICONS.length])
                .setBackgroundRes(R.id.layout_bg, item.selected == 1 ? R.drawable.bg_vip_sel : R.drawable.bg_vip_nomal);
    }
}
