/*
 * Fills each row of a gift list from GiftListBean.DataBean entries. initItemView looks up the
 * row's avatar, nickname, gift icon, gift name and time views and keeps them in adapter fields.
 * bindView then writes the entry at a position into those fields, so it draws into whatever
 * initItemView stored last, and the two must run for the same holder in that order. Both images
 * load through Tools.loadHeadImage from a fixed host prefix plus the relative path held in the
 * bean.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.GiftListBean;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.viewModel.MyBaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyGiftListAdapter extends MyBaseRecyclerViewAdapter<GiftListBean.DataBean> {

    private ImageView mIvHeader;
    private TextView mTvUserName;
    private ImageView mIvGiftIcon;
    private TextView mTvGiftName;
    private TextView mTvGiftTime;
    private LinearLayout mLlMonth;
    private double isBalance = 0;


    public MyGiftListAdapter(Context context) {
        super(context);
    }

    public MyGiftListAdapter(Context context, List<GiftListBean.DataBean> data) {
        super(context, data);
    }

    @Override
    public void initItemView(MyBaseViewHolder viewHolder) {

        mIvHeader = (ImageView) viewHolder.getView(R.id.iv_user_head_portrait);
        mTvUserName = (TextView) viewHolder.getView(R.id.tv_user_nickname);
        mIvGiftIcon = (ImageView) viewHolder.getView(R.id.iv_gift_icon);
        mTvGiftName = (TextView) viewHolder.getView(R.id.tv_gift_name);
        mTvGiftTime = (TextView) viewHolder.getView(R.id.tv_give_time);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_gift_list;
    }

    @Override
    public void bindView(MyBaseViewHolder viewHolder, int position) {

        final GiftListBean.DataBean dataBean = list.get(position);
        long read = System.currentTimeMillis();
        xLog.e("getRead--" + GsonUtils.beanToJson(list.get(position)));
        Tools.loadHeadImage(context, "http://files.example/" + dataBean.head_portrait, mIvHeader);
        Tools.loadHeadImage(context, "http://files.example/" + dataBean.picture, mIvGiftIcon);
        mTvGiftName.setText(dataBean.name);
        // addtime is in seconds. The long literal makes the product 64-bit, so large values do not
        // wrap as int arithmetic would. For example, 1,700 seconds becomes 1,700,000 ms.
        long addTimeMillis = dataBean.addtime * 1000L;
        xLog.e("getRead--" + read + "-addTime-" + addTimeMillis);
        mTvGiftTime.setText(getDateToString(addTimeMillis));
        mTvUserName.setText(dataBean.nickname);
    }

    /**
     * Formats epoch milliseconds as month-day plus 24-hour time in the default time zone and
     * locale. A new formatter is created per call because SimpleDateFormat instances are not
     * thread-safe to share.
     */
    public static String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(date);
    }


}
