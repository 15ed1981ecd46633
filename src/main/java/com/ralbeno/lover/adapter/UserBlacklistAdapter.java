/*
 * Shows the blacklist, one row per blocked user. initItemView stores the row views in fields, and
 * bindView loads the user's avatar and nickname. Taps on the remove area go to the base
 * onItemClickListener with the row position.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.BlacklistBean;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.viewModel.MyBaseViewHolder;

import java.util.List;

/**
 * 黑名单 Adapter
 */

public class UserBlacklistAdapter extends MyBaseRecyclerViewAdapter<BlacklistBean.DataBean> {


    private static final String TAG = UserBlacklistAdapter.class.getSimpleName();
    /**
     * Looked up in initItemView, but the avatar is loaded into mCivHeader instead.
     */
    private ImageView mHeadPortrait;
    private TextView mNickname;
    private LinearLayout mLlBlackListDel;
    private CircularImageView mCivHeader;

    public UserBlacklistAdapter(Context context, List<BlacklistBean.DataBean> list) {
        super(context, list);
    }

    public UserBlacklistAdapter(Context c) {
        super(c);
    }

    @Override
    public void initItemView(MyBaseViewHolder holder) {
        mHeadPortrait = (ImageView) holder.getView(R.id.iv_user_head_portrait);
        mNickname = (TextView) holder.getView(R.id.tv_user_nickname);
        mLlBlackListDel = (LinearLayout) holder.getView(R.id.ll_blacklist_del);
        mCivHeader = (CircularImageView) holder.getView(R.id.civ_header);
    }

    @Override
    public void bindView(MyBaseViewHolder holder, final int position) {
        //设置数据
        BlacklistBean.DataBean dataBean = list.get(position);
        // Each entry needs a non-null user. The avatar path is appended to the file-server prefix.
        String header = dataBean.user.head_portrait;
        String img_url = "http://files.example/" + header;
        Tools.loadHeadImage(context, img_url, mCivHeader);
        mNickname.setText(dataBean.user.nickname);//匿名名称
        //按钮操作
        mLlBlackListDel.setOnClickListener(v -> {
            // The position captured at bind time is forwarded when the remove area is tapped.
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_black_list;
    }


}
