/*
 * Binds recharge packages into rows. Each row shows the alt label, the price with a 元 suffix, a
 * tier icon picked by row position, and a background that marks the selected package.
 */
package com.ralbeno.lover.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.RechargeGoldBean;

import java.util.List;

public class GoldRechargeListAdapter extends BaseQuickAdapter<RechargeGoldBean.DataBean, BaseViewHolder> {
    public GoldRechargeListAdapter(List<RechargeGoldBean.DataBean> data) {
        super(R.layout.recharge_gold_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeGoldBean.DataBean item) {
        // Read from the holder rather than from the item, so the icon follows the row's place on
        // screen and not the package itself.
        int position = helper.getAdapterPosition();
        helper.setText(R.id.tv_amount, item.alt)
                .setText(R.id.tv_original_amount, item.price + "元");
        int[] res = new int[]{
                R.mipmap.img_recharge_gold_1,
                R.mipmap.img_recharge_gold_2,
                R.mipmap.img_recharge_gold_3,
                R.mipmap.img_recharge_gold_4,
                R.mipmap.img_recharge_gold_5};
        // res has five entries; items past the fifth reuse the last icon.
        helper.setBackgroundRes(R.id.iv_vip_identity, res[Math.min(position, res.length - 1)]);
        // Only selected == 1 counts as selected; any other value draws the normal background, so a
        // reused row is always reset.
        if (item.selected == 1) {
            helper.setBackgroundRes(R.id.layout_bg, R.drawable.bg_vip_sel);
        } else {
            helper.setBackgroundRes(R.id.layout_bg, R.drawable.bg_vip_nomal);
        }
    }
}
