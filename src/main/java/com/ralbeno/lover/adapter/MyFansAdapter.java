/*
 * Fills the rows of the following and fans list through BaseQuickAdapter's convert callback. Each
 * row shows the avatar, nickname, age, a sex background and an icon that marks mutual follows. It
 * registers the delete, follow and user-details views as child clicks, which the base adapter
 * reports to its child-click listener. The view fields are overwritten on each row, so after
 * binding they hold the views of the row converted last.
 */
package com.ralbeno.lover.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.FansListBean;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;

import java.util.List;

/**
 * 关注与粉丝
 */

public class MyFansAdapter extends BaseQuickAdapter<FansListBean.DataBean, BaseViewHolder> {

    private TextView mConcerned, mNickname;
    private ImageView mHeadImg, mAttentionTa;
    private TextView mUserAge, mTime;
    private LinearLayout mLlUserSex;
    private RelativeLayout mRightDel;
    /**
     * Stored by setAttentionTaClickListener.
     */
    private OnItemAttentionTaClickListener mOnItemChildClickListener;
    private FansListBean.DataBean dataBean;

    /**
     * Defaults to 1 and is written to the log on every convert call.
     */
    private int userType = 1;

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public MyFansAdapter(List<FansListBean.DataBean> data) {
        super(R.layout.item_fans_list, data);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansListBean.DataBean item) {
        // Overwritten per row, so it always refers to the item converted last.
        dataBean = item;
        mNickname = helper.getView(R.id.tv_user_nickname);
        mUserAge = helper.getView(R.id.tv_user_age);
        mLlUserSex = helper.getView(R.id.ll_user_sex);
        mAttentionTa = helper.getView(R.id.iv_attention_ta_fans);

        mRightDel = helper.getView(R.id.right);
        mHeadImg = helper.getView(R.id.iv_user_head_portrait);
        xLog.e("AttentionFansAdapter---userType----" + userType);
        String mImgUrl = "http://file.example/" + item.head_portrait;

        Tools.loadHeadImage(mContext, mImgUrl, (ImageView) helper.getView(R.id.iv_user_head_portrait));

        mNickname.setText(item.nickname);

        if (item.sex == 1) {
            mLlUserSex.setBackgroundResource(R.mipmap.img_man_sex_a);
        } else {
            mLlUserSex.setBackgroundResource(R.mipmap.img_woman_sex_a);
        }

        mUserAge.setText(item.age + "");

        // The mutual icon appears only when both flags are true; any other combination shows the
        // plain follow icon.
        if (item.hasFan && item.hasFanHim) {
            //相互关注
            mAttentionTa.setImageResource(R.mipmap.img_mutual_attention);
        } else {
            mAttentionTa.setImageResource(R.mipmap.img_dynamic_attention_list);
        }

        // Registering these ids makes the base adapter send their clicks to its child-click
        // listener, together with the row position.
        helper.addOnClickListener(R.id.right_delete)
                .addOnClickListener(R.id.iv_attention_ta_fans)
                .addOnClickListener(R.id.ll_user_details);


    }

    public void setAttentionTaClickListener(OnItemAttentionTaClickListener listener) {
        this.mOnItemChildClickListener = listener;
    }

    /**
     * A callback that receives only the row position.
     */
    public interface OnItemAttentionTaClickListener {
        public void onItemClick(int position);
    }
}
