/*
 * Feeds one page of a paged gift grid: the shared gift list is cut into slices by page index and
 * page size, and each page gets its own adapter over the same list. Every position the grid passes
 * in becomes a global index, position + curIndex * pageSize, which is used for item lookup, ids
 * and selection. setSelection stores a global index that getView compares against to draw the
 * highlight. setIsType turns off filling in name, price and picture, so the grid has to be redrawn
 * after either call for the change to show.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.AllGiftListBean;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;

import java.util.List;

public class GiftPagerAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<AllGiftListBean.DataBean> mDatas;

    private int curIndex;//当前页
    private int pageSize;//每一页显示的大小
    /**
     * Global index of the highlighted gift across all pages; the starting value 0 highlights the
     * first gift of page 0.
     */
    private int clickTemp = 0;
    private Context context;
    private boolean isSelect = false;
    private boolean isType = false;

    public GiftPagerAdapter(Context context, List<AllGiftListBean.DataBean> list, int curIndex, int pageSize) {

        inflater = LayoutInflater.from(context);
        this.mDatas = list;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Full pages return pageSize and the last page returns the remainder. For example, with 20
        // gifts and pageSize 8, page 0 gives 8 (20 > 8), and page 2 gives 20 - 16 = 4 (20 > 24 is
        // false).
        return mDatas.size() > (curIndex + 1) * pageSize ? pageSize : (mDatas.size() - curIndex * pageSize);
    }

    public void setSelection(int position) {
        clickTemp = position;
    }

    public void setIsType(boolean type) {
        isType = type;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position + curIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // Ids are global indexes, so they stay unique across pages.
        return position + curIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gift_gridview, parent, false);
            holder = new ViewHolder();
            holder.item_gift_grid = convertView.findViewById(R.id.item_gift_grid);
            holder.tv = convertView.findViewById(R.id.textView);
            holder.iv = convertView.findViewById(R.id.imageView);
            holder.mTvGoldNum = convertView.findViewById(R.id.tv_gold_num);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int pos = position + curIndex * pageSize;

        xLog.e("GiftPagerAdapter--clickTemp---" + clickTemp + "--pos-" + pos + "-isType-" + isType + "-selected-" + mDatas.get(pos).selected);

        // The background is set in both branches, so a recycled cell never keeps another gift's
        // highlight.
        if (clickTemp == pos)
            holder.item_gift_grid.setBackgroundResource(R.drawable.bg_gift_select);
        else
            holder.item_gift_grid.setBackgroundColor(Color.TRANSPARENT);
        // With isType true only the highlight is updated; text and image keep whatever the cell
        // last showed.
        if (!isType) {
            holder.tv.setText(mDatas.get(pos).name);
            holder.mTvGoldNum.setText("" + mDatas.get(pos).price);
            // The picture field is a relative path that is appended to the fixed media host
            // prefix.
            String picturePath = "http://file.media-host.example/" + mDatas.get(pos).picture;
            Tools.loadImage(context, picturePath, holder.iv);
        }

        return convertView;
    }

    class ViewHolder {
        public LinearLayout item_gift_grid;
        public TextView tv;
        public ImageView iv;
        public TextView mTvGoldNum;
    }


}
