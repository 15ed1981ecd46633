/*
 * Binds community list rows. Each row puts the same fixed text into an expandable text view and
 * sends taps to the inherited onItemClickListener. bindView reads only the position, not the
 * SearchListBean.DataBean item at that position. initItemView caches the two views in fields, and
 * bindView writes to them.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.SearchListBean;
import com.ralbeno.lover.custom.ExpandTextView;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.viewModel.MyBaseViewHolder;

public class CommunityListAdapter extends MyBaseRecyclerViewAdapter<SearchListBean.DataBean> {
    private LinearLayout mLlItem;
    private ExpandTextView mExpandContent;

    public CommunityListAdapter(Context context) {
        super(context);
    }

    @Override
    public void initItemView(MyBaseViewHolder holder) {
        mExpandContent = holder.getView(R.id.etv_content);
        mLlItem = holder.getView(R.id.ll_item_sb);
    }

    @Override
    public void bindView(final MyBaseViewHolder holder, int position) {
        // Every row receives this same constant text, whatever data sits at the position.
        mExpandContent.setText("\u4eca\u5929\u53c8\u662f\u6ee1\u6ee1\u6b63\u80fd\u91cf\u7684\u4e00\u5929\u4eca\u5929\u53c8\u662f\u6ee1\u6ee1\u6b63\u80fd\u91cf\u7684\u4e00\u5929\u4eca\u5929\u53c8\u662f\u6ee1\u6ee1\u6b63\u80fd\u91cf\u7684\u4e00\u5929\u4eca\u5929\u53c8\u662f\u6ee1\u6ee1\u6b63\u80fd\u91cf\u7684\u4e00\u5929\u4eca\u5929\u53c8\u662f\u6ee1\u6ee1\u6b63\u80fd\u91cf\u7684\u4e00\u5929\u4eca\u5929\u53c8\u662f\u6ee1\u6ee1\u6b63\u80fd\u91cf\u7684\u4e00\u5929\u4eca\u5929\u53c8\u662f\u6ee1\u6ee1\u6b63\u80fd\u91cf\u7684\u4e00\u5929\u4eca\u5929\u53c8\u662f\u6ee1\u6ee1\u6b63\u80fd\u91cf\u7684\u4e00\u5929\u4eca\u5929\u53c8\u662f\u6ee1\u6ee1\u6b63\u80fd\u91cf\u7684\u7684\u4e00\u5929\u4eca\u5929\u53c8\u662f\u6ee1\u6ee1\u6b63\u80fd\u91cf\u7684\u4e00\u5929\u4eca\u5929\u53c8\u662f\u6ee1\u6ee1\u6b63\u80fd\u91cf\u7684\u4e00\u5929\u4eca\u5929\u53c8\u662f\u6ee1\u6ee1\u6b63\u80fd\u91cf\u7684\u4e00\u5929\u4eca\u5929\u53c8\u662f\u6ee1\u6ee1\u6b63\u80fd\u91cf\u7684\u4e00\u5929\u4eca\u5929\u53c8\u662f\u6ee1\u6ee1\u6b63\u80fd\u91cf\u7684\u4e00\u5929\u4eca\u5929\u53c8\u662f\u6ee1\u6ee1\u6b63\u80fd\u91cf\u7684\u4e00\u5929\u4eca\u5929\u53c8\u662f\u6ee1\u6ee1\u6b63\u80fd\u91cf\u7684\u4e00\u5929\u4eca\u5929\u53c8\u662f\u6ee1\u6ee1\u6b63\u80fd\u91cf\u7684\u4e00\u5929\u4eca\u5929\u53c8\u662f\u6ee1\u6ee1\u6b63\u80fd\u91cf\u7684\u4e00\u5929\u4eca\u5929\u53c8\u662f\u6ee1\u6ee1\u6b63\u80fd\u91cf\u7684\u4e00\u5929\u4eca\u5929\u53c8\u662f\u6ee1\u6ee1\u6b63\u80fd\u91cf\u7684\u7684\u4e00\u5929\u4eca\u5929\u53c8\u662f\u6ee1\u6ee1\u6b63\u80fd\u91cf\u7684\u4e00\u5929");

        // A tap on the row reports the position captured when the row was bound. If no listener is
        // set, the tap is ignored.
        mLlItem.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });

        // Taps on the expandable text report the clickPos value that ExpandTextView passes back,
        // not the bound position, through the same item listener.
        mExpandContent.setOnContentClickListener(new ExpandTextView.OnContentClickListener() {
            @Override
            public void onContentClick(int clickPos) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(clickPos);
                }
            }
        });
    }


    @Override
    public int getLayoutId() {
        // Rows use item_community_list, which must contain etv_content and ll_item_sb.
        return R.layout.item_community_list;
    }
}
