/*
 * Shows the pillow-talk list, one row per item. initItemView stores the row views in fields, and
 * bindView fills them with the author's nickname and avatar, the letter text and a short slice of
 * updated_at. Taps on the row container go to the base onItemClickListener with the row position.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.PillowTalkListBean;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.viewModel.MyBaseViewHolder;

import java.util.List;

/**
 * Describe：树洞 列表 区域
 **/

public class TreeHoleListAdapter extends MyBaseRecyclerViewAdapter<PillowTalkListBean.DataBean> {


    /**
     * Holds the row container view that receives the click listener.
     */
    private LinearLayout mLlIntimacy;
    private TextView mNickname;
    private TextView mContent;
    private TextView mDateTime;
    private CircularImageView mCivHeader;

    @Override
    public void initItemView(MyBaseViewHolder holder) {
        mLlIntimacy = (LinearLayout) holder.getView(R.id.ll_container_view);
        mNickname = (TextView) holder.getView(R.id.tv_nickname);
        mContent = (TextView) holder.getView(R.id.tv_content);
        mDateTime = (TextView) holder.getView(R.id.tv_date_time);
        mCivHeader = (CircularImageView) holder.getView(R.id.civ_header);
    }

    @Override
    public void bindView(MyBaseViewHolder holder, final int position) {
        //获取数据
        PillowTalkListBean.DataBean requestBean = list.get(position);
        //编辑数据
        String header = requestBean.user.head_portrait;
        String imgLogo = "http://files.example/" + header;

        mNickname.setText(requestBean.user.nickname);//匿名名称
        mContent.setText(requestBean.letter);//文本内容
        String data = requestBean.updated_at;
        // Takes the characters at indices 5 to 9. For "YYYY-MM-DD hh:mm" this gives "MM-DD". A
        // string shorter than 10 characters makes substring throw.
        mDateTime.setText(data.substring(5, 10));
        Tools.loadHeadImage(context, imgLogo, mCivHeader);//header

        mLlIntimacy.setOnClickListener(v -> {
            // With no listener set, the tap is ignored.
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(position);
            }
        });

    }

    public TreeHoleListAdapter(Context context, List<PillowTalkListBean.DataBean> list) {
        super(context, list);
    }

    public TreeHoleListAdapter(Context c) {
        super(c);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tree_hole_list;
    }
}
