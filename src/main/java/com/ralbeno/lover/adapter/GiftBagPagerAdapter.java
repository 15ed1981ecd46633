/*
 * Shows one page of gifts in a grid. Each page is its own adapter, built with the full gift list,
 * a page index curIndex and a pageSize. Positions inside the page become list indexes with
 * position + curIndex * pageSize, and getItem, getItemId and getView all use that mapping.
 * clickTemp holds the list index of the highlighted gift, and isType switches off filling the
 * name, count and picture.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.GiftBagBean;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;

import java.util.List;

public class GiftBagPagerAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<GiftBagBean.DataBean> mDatas;
    private int curIndex;
    private int pageSize;
    /**
     * The highlighted gift as an index into the whole list, not a position within the page; it
     * starts at 0.
     */
    private int clickTemp = 0;
    private boolean isSelect = false;
    /**
     * When true, getView only updates the highlight and leaves the text and image views untouched.
     */
    private boolean isType = false;

    /**
     * 初始化数据
     */
    public GiftBagPagerAdapter(Context context, List<GiftBagBean.DataBean> datas, int curIndex, int pageSize) {
        super();
        inflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Example: with 10 gifts and a pageSize of 8, page 0 has 10 > 8 and shows 8 cells; page 1
        // has 10 > 16 false and shows 10 - 8 = 2 cells.
        return mDatas.size() > (curIndex + 1) * pageSize ? pageSize
                : (mDatas.size() - curIndex * pageSize);
    }

    /**
     * The argument must be a list index, since getView compares it with the page-offset index pos.
     */
    public void setSelection(int position) {
        clickTemp = position;
    }

    public void setIsType(boolean position) {
        isType = position;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are inflated only when no recycled view is supplied, and their children are kept
        // in a ViewHolder stored as the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gift_bag_gridview, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.item_gift_grid = convertView.findViewById(R.id.item_gift_grid);
            viewHolder.tv = convertView.findViewById(R.id.textView);
            viewHolder.iv = convertView.findViewById(R.id.imageView);
            viewHolder.mTvGoldNum = convertView.findViewById(R.id.tv_gold_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final int pos = position + curIndex * pageSize;

        xLog.e("GiftPagerAdapter--clickTemp---" + clickTemp + "--pos-" + pos + "-isType-" + isType);

        if (clickTemp == pos) {
            viewHolder.item_gift_grid.setBackgroundResource(R.drawable.bg_gift_select);
        } else {
            // A colour of 0 is fully transparent, which clears the highlight left on a recycled
            // cell.
            viewHolder.item_gift_grid.setBackgroundColor(0);
        }

        if (!isType) {
            viewHolder.tv.setText(mDatas.get(pos).gift.name);
            // The count is shown as the gift's num followed by a fixed unit suffix.
            viewHolder.mTvGoldNum.setText(mDatas.get(pos).num + "个");
            // The picture path is relative and gets the media host prefix before loading.
            String headImg = "http://files.media-host.example/" + mDatas.get(pos).gift.picture;
            Tools.loadImage(context, headImg, viewHolder.iv);
        }

        return convertView;
    }

    /**
     * Holds the four child views of one cell, so findViewById runs only when the cell is first
     * inflated.
     */
    class ViewHolder {
        public TextView tv;
        public ImageView iv;
        public TextView mTvGoldNum;
        public LinearLayout item_gift_grid;
    }

}
