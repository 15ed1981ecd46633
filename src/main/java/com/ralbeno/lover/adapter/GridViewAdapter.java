/*
 * Feeds one page of a paged grid of Model items. The adapter for page curIndex shows the slice of
 * the shared mDatas list that starts at curIndex * pageSize. Positions within the page are turned
 * into list indices by adding that offset. Because the selection is compared as a list index, one
 * selection value can be handed to every page's adapter.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.Model;

import java.util.List;

/**
 * 礼物分页里的一页：显示 mDatas 中第 curIndex 页(每页 pageSize 个)；setSelection 用的是整个列表里的下标。
 */
public class GridViewAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<Model> mDatas;
    private final int curIndex;
    private final int pageSize;
    /**
     * An index into the whole of mDatas, not into this page. It defaults to the very first item.
     */
    private int selection = 0;

    public GridViewAdapter(Context context, List<Model> datas, int curIndex, int pageSize) {
        this.inflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    /**
     * Only stored. The highlight changes the next time getView runs for the affected cells.
     */
    public void setSelection(int position) {
        selection = position;
    }

    @Override
    public int getCount() {
        // The last page may be partial. With 11 items and pageSize 8, page 1 shows min(8, 11 - 8)
        // = 3 cells, and a page past the data shows 0.
        return Math.max(0, Math.min(pageSize, mDatas.size() - curIndex * pageSize));
    }

    @Override
    public Object getItem(int position) {
        // Adds the page offset, so position 2 on page 1 with pageSize 8 returns item 10.
        return mDatas.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list index, so ids stay unique across pages.
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gift_gridview, parent, false);
        }
        int pos = position + curIndex * pageSize;
        Model model = mDatas.get(pos);
        View item = convertView.findViewById(R.id.item_gift_grid);
        // Both branches set a background, so a reused convertView never keeps an earlier
        // highlight.
        if (pos == selection) {
            item.setBackgroundResource(R.drawable.bg_gift_select);
        } else {
            item.setBackgroundColor(Color.TRANSPARENT);
        }
        ((TextView) convertView.findViewById(R.id.textView)).setText(model.name);
        ((ImageView) convertView.findViewById(R.id.imageView)).setImageResource(model.iconRes);
        return convertView;
    }
}
