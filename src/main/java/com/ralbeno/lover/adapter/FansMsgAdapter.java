/*
 * Binds a list of fans. Each row shows the fan's avatar, nickname, sex background and age, and an
 * icon for whether the follow is mutual. initItemView caches the row's views in fields, and
 * bindView fills them from the FansMsgBean.DataBean at the position.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.FansMsgBean;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.viewModel.MyBaseViewHolder;

import java.util.List;

public class FansMsgAdapter extends MyBaseRecyclerViewAdapter<FansMsgBean.DataBean> {

    private static final String TAG = MyAttentionAdapter.class.getSimpleName();


    private TextView mNickname;
    private TextView mUserAge;
    private LinearLayout mLlUserSex;

    private ImageView mAttentionTa;
    private ImageView mHeadImg;


    public FansMsgAdapter(Context context) {
        super(context);
    }

    public FansMsgAdapter(Context context, List<FansMsgBean.DataBean> data) {
        super(context, data);
    }

    @Override
    public void initItemView(MyBaseViewHolder holder) {
        mNickname = holder.getView(R.id.tv_user_nickname);
        mUserAge = holder.getView(R.id.tv_user_age);
        mLlUserSex = holder.getView(R.id.ll_user_sex);
        mAttentionTa = holder.getView(R.id.iv_attention_ta);
        mHeadImg = holder.getView(R.id.iv_user_head_portrait);
    }

    @Override
    public void bindView(MyBaseViewHolder holder, int position) {
        FansMsgBean.DataBean bean = list.get(position);
        // With a null user, the avatar, name, sex and age views are left as last bound; only the
        // follow icon is updated.
        if (bean.user != null) {
            String headImg = "http://files.media-host.example/" + bean.user.head_portrait;
            Tools.loadHeadImage(context, headImg, mHeadImg);
            mNickname.setText(bean.user.nickname);
            // A sex of 1 gives the male background; every other value gives the female one.
            if (bean.user.sex == 1) {
                mLlUserSex.setBackgroundResource(R.mipmap.img_man_sex_a);
            } else {
                mLlUserSex.setBackgroundResource(R.mipmap.img_woman_sex_a);
            }
            // The int age is turned into a String first, because TextView.setText(int) would treat
            // the number as a string resource id.
            mUserAge.setText(bean.user.age + "");
        }

        // 粉丝关注状态：0没有关注，1相互关注
        if (bean.fans_status == 0) {
            mAttentionTa.setImageResource(R.mipmap.img_dynamic_attention);
        } else {
            // Any fans_status other than 0 reaches this branch, not only 1.
            mAttentionTa.setImageResource(R.mipmap.img_mutual_attention);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fans_msg;
    }
}
