/*
 * Extends the base list adapter with every hook left empty. getLayoutId returns 0 and
 * onBindViewHolder does nothing.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.viewModel.MyBaseViewHolder;

import java.util.List;

public class UserSearchAdapter extends MyBaseRecyclerViewAdapter {


    public UserSearchAdapter(Context context, List list) {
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
        // Returns 0, which is not a valid layout resource id.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


    }

}
