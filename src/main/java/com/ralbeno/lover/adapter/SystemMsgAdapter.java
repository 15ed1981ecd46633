/*
 * Shows system notices as a list, one row per notice. initItemView stores the row's views in
 * fields, and bindView loads the notice picture, title, body text and creation time into them.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.SystemMsgBean;
import com.ralbeno.lover.custom.ExpandTextView;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.viewModel.MyBaseViewHolder;

import java.util.List;

/**
 * Describe：系统消息 列表 区域
 **/

public class SystemMsgAdapter extends MyBaseRecyclerViewAdapter<SystemMsgBean.DataBean> {

    /**
     * Like the other view fields, this holds the view from the last initItemView call, and
     * bindView writes into it.
     */
    private ImageView mSysImg;
    private TextView mSysTitle;
    private TextView mSysContent;
    private TextView mSysTime;
    private ExpandTextView mEtvContent;

    @Override
    public void initItemView(MyBaseViewHolder holder) {
        mSysImg = (ImageView) holder.getView(R.id.iv_sys_img);
        mSysTitle = (TextView) holder.getView(R.id.tv_inform_title);
        mSysContent = (TextView) holder.getView(R.id.tv_msg_content);
        mSysTime = (TextView) holder.getView(R.id.tv_sys_time);

        mEtvContent = (ExpandTextView) holder.getView(R.id.etv_content);
    }

    /**
     * The position must index the base list. The picture value goes to the image loader unchanged,
     * with no server prefix added.
     */
    @Override
    public void bindView(MyBaseViewHolder holder, int position) {
        //获取数据
        SystemMsgBean.DataBean systemMsg = list.get(position);
        //编辑数据
        Tools.loadImageCenterBg(context, systemMsg.picture, mSysImg);
        mSysTitle.setText(systemMsg.title);
        // The notice body goes into the ExpandTextView, not into the plain content TextView looked
        // up above.
        mEtvContent.setText(systemMsg.alt);
        // created_at is shown exactly as received, with no reformatting.
        mSysTime.setText(systemMsg.created_at);
    }

    public SystemMsgAdapter(Context context, List<SystemMsgBean.DataBean> list) {
        super(context, list);
    }

    public SystemMsgAdapter(Context c) {
        super(c);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_system_msg;
    }
}
