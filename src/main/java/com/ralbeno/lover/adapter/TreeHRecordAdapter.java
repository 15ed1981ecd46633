/*
 * Shows tree-hole record items for BaseQuickAdapter, which calls convert once for each item.
 * convert registers click handling for the row and its delete button. It fills in the author from
 * the item's user, or falls back to the signed-in user's saved head image and nickname. A row
 * shows either the text letter or an audio block with its duration, and then the date part of
 * updated_at.
 */
package com.ralbeno.lover.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.audioModel.AudioPlayer;
import com.ralbeno.lover.bean.BottleInfoBean;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.Tools;

import java.util.List;

/**
 * The BaseQuickAdapter base inflates item_tree_record_list for each row, because that layout id is
 * passed in the constructor.
 */
public class TreeHRecordAdapter extends BaseQuickAdapter<BottleInfoBean.DataBean, BaseViewHolder> {

    private CircularImageView mCivHeader;
    private TextView mNickname;//昵称
    private TextView mTime;//时间
    private TextView mContent;//内容
    /**
     * Looked up in convert but not written to. Delete taps come through the child click registered
     * for tv_right_delete.
     */
    private RelativeLayout mRightDel;
    private LinearLayout mAudioData;//音频控件
    private TextView mAudioDuration;//音频时长


    public TreeHRecordAdapter(List<BottleInfoBean.DataBean> data) {
        super(R.layout.item_tree_record_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BottleInfoBean.DataBean item) {
        mTime = (TextView) helper.getView(R.id.tv_attention_time);
        mContent = (TextView) helper.getView(R.id.tv_msg_content);
        mCivHeader = (CircularImageView) helper.getView(R.id.civ_header);
        mNickname = (TextView) helper.getView(R.id.tv_user_nickname);

        mRightDel = (RelativeLayout) helper.getView(R.id.right);

        mAudioData = (LinearLayout) helper.getView(R.id.ll_audio_data);
        mAudioDuration = (TextView) helper.getView(R.id.tv_audio_duration);
        // Both ids are registered as child clicks, so taps on the row and on its delete button
        // reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.rl_tree_record);
        helper.addOnClickListener(R.id.tv_right_delete);
        // When the item has no user, the values come from local preferences with an empty default.
        // The stored head value is loaded as it is, without the server prefix.
        if (item.user != null) {
            String header = item.user.head_portrait;
            String headUrl = "http://files.example/" + header;
            mNickname.setText(item.user.nickname);
            Tools.loadHeadImage(mContext, headUrl, mCivHeader);
        } else {//新换的HeadImg和Nickname
            String userHead = (String) SaveUtils.getSp("user_via", "");
            String userNickName = (String) SaveUtils.getSp("user_nickname", "");
            mNickname.setText(userNickName);
            Tools.loadHeadImage(mContext, userHead, mCivHeader);
        }


        //当是语音的时候 显示音频控件

        if (!TextUtils.isEmpty(item.letter)) {
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(item.letter);
            mAudioData.setVisibility(View.GONE);
        } else {
            mContent.setVisibility(View.GONE);
            mAudioData.setVisibility(View.VISIBLE);
            String audio_url = "http://files.example/" + item.letter_annex;
            // The duration is read while the row is being bound.
            int duration = AudioPlayer.getAudioDuration(audio_url);
            // Integer division drops the remainder, so 4500 is shown as 4 ''.
            mAudioDuration.setText(duration / 1000 + " ''");


        }

        String updatedAt = item.updated_at;
        // Keeps the text before the first space. For a value shaped like "YYYY-MM-DD hh:mm" this
        // leaves "YYYY-MM-DD". With no space, indexOf returns -1 and substring throws.
        String date = updatedAt.substring(0, updatedAt.indexOf(" "));
        mTime.setText(date);


    }
}
