/*
 * Shows the VIP purchase history, one row per order. bindView writes the item title, time, price
 * and order number into the stored row views. It marks statuses 3 to 6 as successful and every
 * other status as failed, changing the price color and strike-through to match. The price's
 * original text colors are kept so that a row reused after a failed order can get them back.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.VipRecordBean;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.viewModel.MyBaseViewHolder;

import java.util.List;

/**
 * Describe：VIP 购买记录 区域
 **/

public class VipRecordAdapter extends MyBaseRecyclerViewAdapter<VipRecordBean.DataBean> {

    private TextView tv_vip_title;
    private TextView tv_vip_time;
    private TextView tv_money_sum;
    private TextView tv_deal_state;
    private TextView tv_order_number;
    /**
     * Captured from the first price view bound. It restores the normal price color after a failed
     * row has greyed it.
     */
    private ColorStateList mMoneyTextColors;

    public VipRecordAdapter(Context context, List<VipRecordBean.DataBean> mRequestList) {
        super(context, mRequestList);
    }

    public VipRecordAdapter(Context c) {
        super(c);
    }

    @Override
    public void initItemView(MyBaseViewHolder holder) {
        tv_vip_title = (TextView) holder.getView(R.id.tv_vip_title);
        tv_vip_time = (TextView) holder.getView(R.id.tv_vip_time);
        tv_money_sum = (TextView) holder.getView(R.id.tv_money_sum);
        tv_deal_state = (TextView) holder.getView(R.id.tv_deal_state);
        tv_order_number = (TextView) holder.getView(R.id.tv_order_number);
    }

    @Override
    public void bindView(MyBaseViewHolder mViewHolder, final int mPosition) {
        // Each order needs a non-null good, because its title is read here.
        VipRecordBean.DataBean requestBean = list.get(mPosition);
        tv_vip_title.setText(requestBean.good.title);
        tv_vip_time.setText(requestBean.created_at);
        tv_money_sum.setText(requestBean.price + "元");
        if (mMoneyTextColors == null) {
            mMoneyTextColors = tv_money_sum.getTextColors();
        }
        //判断当前订单的状态
        switch (requestBean.status) {
            case 3:
            case 4:
            case 5:
            case 6:
                tv_deal_state.setText("交易成功");
                tv_deal_state.setTextColor(Color.parseColor("#FF58BE64"));
                tv_money_sum.setTextColor(mMoneyTextColors);
                // Clears only the strike-through bit, so a price struck through by an earlier
                // failed binding shows normally again.
                tv_money_sum.setPaintFlags(tv_money_sum.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                break;
            default:
                tv_deal_state.setText("交易失败");
                tv_deal_state.setTextColor(Color.parseColor("#FFFF4C41"));
                tv_money_sum.setTextColor(Color.parseColor("#FF96969A"));
                ((TextView) mViewHolder.getView(R.id.tv_money_sum)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                break;
        }
        tv_order_number.setText("订单号：" + requestBean.order_no);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vip_record;
    }


}
