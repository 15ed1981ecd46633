/*
 * Binds each followed-user record to an attention-list row through BaseQuickAdapter's convert
 * callback, filling avatar, nickname, age, a sex badge and a follow-state icon. The view fields
 * and dataBean are overwritten on every convert call, so they only refer to the row bound most
 * recently. Taps on the row's delete area, follow icon and details area are not handled here; they
 * are registered as child clicks for the adapter's item-child click listener.
 */
package com.ralbeno.lover.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.AttentionListBean;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;

import java.util.List;

@SuppressLint("SetTextI18n")
public class MyAttentionAdapter extends BaseQuickAdapter<AttentionListBean.DataBean, BaseViewHolder> {

    private TextView mNickname, mUserAge;

    private ImageView mHeadImg, mAttentionTa;

    private RelativeLayout mRightDel;

    private LinearLayout mLlUserSex;

    private OnItemAttentionTaClickListener mOnItemChildClickListener;

    private AttentionListBean.DataBean dataBean;

    /**
     * Defaults to 1; within this class it is only written to the log during convert.
     */
    private int userType = 1;

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public MyAttentionAdapter(List<AttentionListBean.DataBean> data) {
        super(R.layout.item_attention_list, data);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionListBean.DataBean item) {
        dataBean = item;

        mNickname = helper.getView(R.id.tv_user_nickname);
        mUserAge = helper.getView(R.id.tv_user_age);
        mLlUserSex = helper.getView(R.id.ll_user_sex);

        //关注交友
        mAttentionTa = helper.getView(R.id.iv_attention_ta_ls);
        mRightDel = helper.getView(R.id.right);
        mHeadImg = helper.getView(R.id.iv_user_head_portrait);

        xLog.e("AttentionFansAdapter---userType----" + userType);
        String headUrl = "http://file.host.example/" + item.head_portrait;
        Tools.loadHeadImage(mContext, headUrl, helper.getView(R.id.iv_user_head_portrait));

        mNickname.setText(item.nickname);

        // Sex 1 picks the male badge; any other value, including 0, gets the female badge.
        if (item.sex == 1) {
            mLlUserSex.setBackgroundResource(R.mipmap.img_man_sex_a);
        } else {
            mLlUserSex.setBackgroundResource(R.mipmap.img_woman_sex_a);
        }

        // String concatenation turns the age into text; an int passed straight to setText would be
        // taken as a string resource id.
        mUserAge.setText(item.age + "");

        // The mutual icon needs both flags true; if either is false the plain follow icon is
        // shown.
        if (item.hasFan && item.hasFanHim) {
            mAttentionTa.setImageResource(R.mipmap.img_mutual_attention);
        } else {
            mAttentionTa.setImageResource(R.mipmap.img_dynamic_attention_list);
        }

        // These ids then reach the child-click listener together with the row position.
        helper.addOnClickListener(R.id.right_delete)
                .addOnClickListener(R.id.iv_attention_ta_ls)
                .addOnClickListener(R.id.ll_user_details);
    }

    public interface OnItemAttentionTaClickListener {
        void onItemClick(int position);
    }

    public void setAttentionTaClickListener(OnItemAttentionTaClickListener listener) {
        this.mOnItemChildClickListener = listener;
    }

}
