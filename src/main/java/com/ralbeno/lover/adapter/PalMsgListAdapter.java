package com.ralbeno.lover.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.SessionListBean;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.Tools;

import java.util.List;

/**
 * Chat session rows; the view fields hold the last bound row only and serve as locals of convert.
 */
public class PalMsgListAdapter extends BaseQuickAdapter<SessionListBean, BaseViewHolder> {
    private SessionListBean dataBean;
    private ImageView mHeadImg;
    private TextView mNickname;
    private TextView mNewest;
    private TextView mEndTime;
    private RelativeLayout mMsgUnread;
    private TextView mUnReadNum;
    private ImageView mUserSex;
    private ImageView mMsgMute;
    private int randomAndroidColor;
    private RelativeLayout mRightDel;
    private int userType = 1;
    private Context context;
    private OnItemAttentionTaClickListener mOnItemChildClickListener;
    private TextView mTvMatchingType;

    /**
     * The list-only constructor leaves context null, which is then passed to Tools.loadHeadImage.
     */
    public PalMsgListAdapter(Context context) {
        super(R.layout.item_pal_msg_list);
        this.context = context;
    }

    public PalMsgListAdapter(Context context, List<SessionListBean> datas) {
        super(R.layout.item_pal_msg_list, datas);
        this.context = context;
    }

    public PalMsgListAdapter(List<SessionListBean> data) {
        super(R.layout.item_pal_msg_list, data);
    }



    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, SessionListBean item) {
        dataBean = item;

        mRightDel = (RelativeLayout) helper.getView(R.id.right);
        mHeadImg = (ImageView) helper.getView(R.id.iv_user_head_portrait);
        mNickname = (TextView) helper.getView(R.id.tv_user_nickname);
        mNewest = (TextView) helper.getView(R.id.tv_newest_msg);
        mEndTime = (TextView) helper.getView(R.id.tv_end_time);
        mMsgUnread = (RelativeLayout) helper.getView(R.id.rl_msg_unread);
        mUnReadNum = (TextView) helper.getView(R.id.tv_msg_num);
        mUserSex = (ImageView) helper.getView(R.id.iv_user_sex);
        mMsgMute = (ImageView) helper.getView(R.id.iv_msg_mute);
        mTvMatchingType = (TextView) helper.getView(R.id.tv_matching_type);

        // Clicks on these swipe-menu children are reported through the library's item-child-click
        // callback.
        helper.addOnClickListener(R.id.super_contact)
                .addOnClickListener(R.id.tv_relieve_bind)
                .addOnClickListener(R.id.tv_matching_del);

        if (!TextUtils.isEmpty(item.headerIcon)) {
            // Absolute URLs are used as is; any other value is treated as a path on the file host.
            // The "https" test is already covered by "http".
            if (item.headerIcon.contains("http") || item.headerIcon.contains("https")) {
                Tools.loadHeadImage(context, item.headerIcon, mHeadImg);
            } else {
                String headPortrait = "http://files.example/" + item.headerIcon;
                Tools.loadHeadImage(context, headPortrait, mHeadImg);
            }
        } else {
            // With no avatar, the default image m.png on the same host is used.
            Tools.loadHeadImage(context, "http://files.example/m.png", mHeadImg);
        }

        // Read but not used in this method.
        String user_id = (String) SaveUtils.getSp("user_id", "");

        if (!TextUtils.isEmpty(item.nickname)) {
            mNickname.setText(item.nickname);
        } else {
            // Fallback display name when the session has no nickname.
            mNickname.setText("素面1025688");
        }

        // Empty message or time leaves the text untouched, so a recycled row can show the previous
        // session's values.
        if (!TextUtils.isEmpty(item.lastMsg)) {
            mNewest.setText(item.lastMsg);
        }

        if (!TextUtils.isEmpty(item.updateTime)) {
            mEndTime.setText(item.updateTime);
        }

        // Sex value 1 shows the male icon; anything else shows the female icon. sex must not be
        // null.
        if (dataBean.sex.getValue() == 1) {
            mUserSex.setImageResource(R.mipmap.icon_man);
        } else {
            mUserSex.setImageResource(R.mipmap.icon_woman);
        }

        if (item.noDisturbing) {
            mMsgMute.setVisibility(View.VISIBLE);
        } else {
            mMsgMute.setVisibility(View.GONE);
        }

        // The unread badge shows the raw count with no upper limit and hides at zero.
        if (item.UnreadCount != 0) {
            mMsgUnread.setVisibility(View.VISIBLE);
            mUnReadNum.setText(item.UnreadCount + "");
        } else {
            mMsgUnread.setVisibility(View.GONE);
        }

    }

    public void setAttentionTaClickListener(OnItemAttentionTaClickListener onItemChildClickListener) {
        mOnItemChildClickListener = onItemChildClickListener;
    }

    public interface OnItemAttentionTaClickListener {
        void onItemClick(int position);

    }


}
