/*
 * Renders a mixed list of month headers and recharge records from RechargeDataBean rows. Each row
 * switches between two sub-layouts of one item view by toggling their visibility. Header rows
 * compare created_at with the current year-month to decide whether to show 本月. Record rows show
 * the package title, time, amount, and a success or failure label derived from the status code.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.PurchaseRecordBean;
import com.ralbeno.lover.bean.RechargeDataBean;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.viewModel.MyBaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 金币充值记录：type 1 为月份标题(本月显示"本月")，其他为一条充值：套餐名、时间、金额、交易状态。
 */
public class RechargeRecordAdapter extends MyBaseRecyclerViewAdapter<RechargeDataBean> {

    public RechargeRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public void initItemView(MyBaseViewHolder holder) {
    }

    @Override
    public void bindView(MyBaseViewHolder holder, int position) {
        RechargeDataBean row = list.get(position);
        PurchaseRecordBean.DataBean data = row.data;
        // Both sub-layouts live in every item, so each bind sets both visibilities and a recycled
        // view never keeps the other type's layout.
        boolean header = row.type == 1;
        holder.getView(R.id.ll_mouth_day).setVisibility(header ? View.VISIBLE : View.GONE);
        holder.getView(R.id.ll_gold_data).setVisibility(header ? View.GONE : View.VISIBLE);
        if (header) {
            // Formats the current month as year-month digits. The header shows 本月 only when
            // created_at equals that exact string; otherwise it shows created_at as it is.
            String month = new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
            ((TextView) holder.getView(R.id.tv_sum_money)).setText(month.equals(data.created_at) ? "本月" : data.created_at);
            return;
        }
        // When a record has no linked good, its title falls back to 金币充值.
        holder.getView(R.id.iv_recharge_icon).setVisibility(View.VISIBLE);
        ((TextView) holder.getView(R.id.tv_recharge_state)).setText(data.good == null ? "金币充值" : data.good.title);
        ((TextView) holder.getView(R.id.tv_recharge_time)).setText(data.created_at);
        TextView num = holder.getView(R.id.tv_recharge_num);
        // The amount always carries a plus sign, whatever the status.
        num.setText("+" + data.price + "元");
        num.setTextColor(context.getResources().getColor(R.color.color_121214));
        // 3-6 为支付成功，与会员购买记录相同
        boolean paid = data.status >= 3 && data.status <= 6;
        // Status 3 through 6 shows a green 交易成功. Any other value, such as 2 or 7, shows a red
        // 交易失败.
        TextView state = holder.getView(R.id.tv_account_balance);
        state.setText(paid ? "交易成功" : "交易失败");
        state.setTextColor(paid ? Color.parseColor("#FF58BE64") : Color.parseColor("#FFFF4C41"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recharge_record;
    }
}
