/*
 * Binds recommended users from SearchListBean.DataBean into item_user_search. Each row shows the
 * avatar, nickname, age with a sex icon, constellation and city. Both the whole row and the greet
 * button pass the row's position to the base class's onItemClickListener. RecommendUserAdapter
 * inherits all of this unchanged.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.SearchListBean;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.viewModel.MyBaseViewHolder;

/**
 * 推荐用户列表：头像、昵称、性别年龄、星座、城市；点整行或"找Ta"回调 onItemClick(位置)。
 */
public class SearchRecommendAdapter extends MyBaseRecyclerViewAdapter<SearchListBean.DataBean> {

    public SearchRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public void initItemView(MyBaseViewHolder holder) {
    }

    @Override
    public void bindView(MyBaseViewHolder holder, int position) {
        // A sex value of 1 selects the male icon, and any other value selects the female one.
        SearchListBean.DataBean bean = list.get(position);
        // The avatar URL is a fixed host prefix joined directly to the stored head_portrait path.
        Tools.loadHeadImage(context, "http://files.example/" + bean.head_portrait, (CircularImageView) holder.getView(R.id.civ_header));
        ((TextView) holder.getView(R.id.tv_user_nickname)).setText(bean.nickname);
        ((TextView) holder.getView(R.id.tv_user_age)).setText(String.valueOf(bean.age));
        ((TextView) holder.getView(R.id.tv_constellation)).setText(bean.constellation);
        ((TextView) holder.getView(R.id.tv_come_from)).setText(bean.city);
        ((ImageView) holder.getView(R.id.iv_user_age_img)).setImageResource(bean.sex == 1 ? R.mipmap.img_man_sex_i : R.mipmap.img_woman_sex_i);
        ((RecyclerView.ViewHolder) holder).itemView.setOnClickListener(v -> onClick(position));
        // Both listeners capture the position from bind time. The index they report therefore
        // stays correct only while the list is unchanged since the last bind.
        holder.getView(R.id.ll_greet_sb).setOnClickListener(v -> onClick(position));
    }

    private void onClick(int position) {
        // A click is dropped when no listener has been set.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_search;
    }
}
