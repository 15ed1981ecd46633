/*
 * Shows a spending history mixing two kinds of rows in one layout. A type 1 item is a monthly
 * total header, and every other item is a single spending record. bindView shows one of two
 * containers to switch between them. Both kinds print the amount as the text before the last '.',
 * and each record row gets a label by record type, plus its time and balance.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.ConsumeDataBean;
import com.ralbeno.lover.bean.RechargeRecordBean;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.viewModel.MyBaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Each ConsumeDataBean has a row type and a data object holding amount, created_at, type and
 * balance.
 */
public class ConsumeRecordAdapter extends MyBaseRecyclerViewAdapter<ConsumeDataBean> {
    private List<RechargeRecordBean.DataBean.RecordBean> recordBeanList;
    private TextView mTvRechargeState;
    private TextView mTvRechargeTime;
    private TextView mTvAccountBalance;
    private TextView mTvRechargeNum;
    private ImageView mIvRechargeIcon;
    private RechargeRecordBean.DataBean.RecordBean recordBean;
    private LinearLayout mLlMonth;
    private LinearLayout mLlGoldData;
    private TextView mTvSumMoney;

    public ConsumeRecordAdapter(Context context, List<ConsumeDataBean> data) {
        super(context, data);
    }


    public ConsumeRecordAdapter(Context context) {
        super(context);
    }


    @Override
    public void initItemView(MyBaseViewHolder holder) {
        mLlMonth = holder.getView(R.id.ll_mouth_day);
        mLlGoldData = holder.getView(R.id.ll_gold_data);
        mTvRechargeState = holder.getView(R.id.tv_recharge_state);
        mTvRechargeTime = holder.getView(R.id.tv_recharge_time);
        mTvRechargeNum = holder.getView(R.id.tv_recharge_num);
        mTvAccountBalance = holder.getView(R.id.tv_account_balance);
        mIvRechargeIcon = holder.getView(R.id.iv_recharge_icon);
        mTvSumMoney = holder.getView(R.id.tv_sum_money);
    }

    @Override
    public void bindView(MyBaseViewHolder holder, int position) {
        ConsumeDataBean consume = list.get(position);
        // A type 1 item shows only the month container; any other type shows only the record
        // container. Both visibilities are set each time, so recycled rows switch correctly.
        if (consume.type == 1) {
            mLlMonth.setVisibility(View.VISIBLE);
            mLlGoldData.setVisibility(View.GONE);
            // The current year and month, formatted as yyyy-MM, are matched against the item's
            // created_at to decide whether the header says this month or shows the item's own
            // date.
            String currentTime = new SimpleDateFormat("yyyy-MM").format(new Date());
            xLog.e("getRead--currentTime==" + currentTime);
            String amount = String.valueOf(consume.data.amount);
            // The amount's text must contain a '.'. For example, an amount printed as 12.0 becomes
            // "12", which is then shown as the whole coin count.
            String last = amount.substring(0, amount.lastIndexOf("."));

            if (consume.data.created_at.contains(currentTime)) {
                mTvSumMoney.setText("本月" + " (共计消费" + last + "个金币)");
            } else {
                mTvSumMoney.setText(consume.data.created_at + " (共计消费" + last + "个金币)");
            }

        } else {
            mLlMonth.setVisibility(View.GONE);
            mLlGoldData.setVisibility(View.VISIBLE);
            String amount = String.valueOf(consume.data.amount);
            String last = amount.substring(0, amount.lastIndexOf("."));
            // Record types 1, 2 and 3 each set a fixed label, show the icon, and print the amount
            // with a minus sign in dark text. Any other type leaves those three views as last
            // bound.
            switch (consume.data.type) {
                case 1:
                    mTvRechargeState.setText("文字匹配");
                    mIvRechargeIcon.setVisibility(View.VISIBLE);
                    mTvRechargeNum.setText("-" + last);
                    mTvRechargeNum.setTextColor(context.getResources().getColor(R.color.color_121214));
                    break;
                case 2:
                    mTvRechargeState.setText("语音匹配");
                    mIvRechargeIcon.setVisibility(View.VISIBLE);
                    mTvRechargeNum.setText("-" + last);
                    mTvRechargeNum.setTextColor(context.getResources().getColor(R.color.color_121214));
                    break;
                case 3:
                    mTvRechargeState.setText("礼物赠送");
                    mIvRechargeIcon.setVisibility(View.VISIBLE);
                    mTvRechargeNum.setText("-" + last);
                    mTvRechargeNum.setTextColor(context.getResources().getColor(R.color.color_121214));
                    break;
            }
            // Time and balance are set for every record row, whatever its type.
            mTvRechargeTime.setText(consume.data.created_at);
            mTvAccountBalance.setText("余额: " + consume.data.balance);
        }
    }


    @Override
    public int getLayoutId() {
        // Both row kinds share item_recharge_record, which holds both containers.
        return R.layout.item_recharge_record;
    }
}
