/*
 * Supplies the item_user_inform layout id. Every binding hook is left empty, including
 * onBindViewHolder, so nothing is written into a row.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.viewModel.MyBaseViewHolder;

import java.util.List;

/**
 * Describe：个人中心 --- 消息通知
 **/

public class UserInformAdapter extends MyBaseRecyclerViewAdapter {
    public UserInformAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void initItemView(MyBaseViewHolder holder) {

    }

    @Override
    public void bindView(MyBaseViewHolder holder, int position) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_inform;
    }

    /**
     * This empty override replaces the base class's onBindViewHolder for every row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

}
