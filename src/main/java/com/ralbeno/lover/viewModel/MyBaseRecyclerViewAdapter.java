/*
 * Base RecyclerView adapter whose subclasses supply the layout, the view lookup and the binding,
 * while it owns the item list. Holder creation stores the view type as the holder's tag, and
 * binding reads it back into viewType before initItemView and bindView run. Each list mutation is
 * followed by the matching RecyclerView notification.
 */
package com.ralbeno.lover.viewModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.xLog;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings ({"unused", "WeakerAccess"})
public abstract class MyBaseRecyclerViewAdapter<DATA> extends RecyclerView.Adapter<MyBaseViewHolder> {
    private static final String TAG = MyBaseRecyclerViewAdapter.class.getSimpleName();

    private View view;
    protected Context context;
    protected List<DATA> list;
    protected RecyclerView recyclerView;
    protected OnItemClickListener onItemClickListener;
    protected int viewType;

    public MyBaseRecyclerViewAdapter(Context context, List<DATA> list) {
        this.context = context;
        this.list = list;
    }

    public MyBaseRecyclerViewAdapter(Context context) {
        super();
        this.context = context;
        this.list = new ArrayList<>();
    }

    public abstract void initItemView(MyBaseViewHolder holder);

    public abstract void bindView(MyBaseViewHolder holder, int position);

    public abstract int getLayoutId();

    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.viewType = viewType;
        // The parent passed here is the RecyclerView the adapter is attached to; it and the last
        // inflated view are kept for subclasses and getView.
        recyclerView = (RecyclerView) parent;

        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflate.inflate(getLayoutId(), parent, false);

        MyBaseViewHolder holder = new MyBaseViewHolder(view);
        // Both bind overloads cast this tag back to int, so every holder must carry it.
        holder.setTag(viewType);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, int position, List<Object> payloads) {
        viewType = (int) holder.getTag();
        initItemView(holder);
        xLog.i(TAG, "222更新后的数据--->>>" + GsonUtils.listToJson(payloads));
        // Payloads are only logged; the row is always rebound in full.
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, int position) {
        xLog.i(TAG, "333更新后的数据--->>>");
        viewType = (int) holder.getTag();
        initItemView(holder);
        bindView(holder, position);
    }

    public void updateItem(List<Object> payloads, int position) {

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public View getView() {
        return view;
    }

    public void setData(List<DATA> list) {
        // Copying first keeps the items when the caller passes this adapter's own list, which
        // deleteAllItem would otherwise empty before they are re-added.
        List<DATA> dataList = new ArrayList<>();
        dataList.addAll(list);
        if (this.list != null && this.list.size() > 0) {
            deleteAllItem();
        }
        addManyItem(0, dataList);
    }

    public void setDataAndNotifyDataSetChanged(List<DATA> datas) {
        // The adapter now shares the caller's list, unlike copyDataAndNotifyDataSetChanged, which
        // refills the existing one.
        this.list = datas;
        notifyDataSetChanged();
    }

    public void copyDataAndNotifyDataSetChanged(List<DATA> datas) {
        if (list.size() > 0) {
            list.clear();
        }
        list.addAll(datas);
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        if (position < list.size()) {
            list.remove(position);
            notifyItemRemoved(position);
            // Rows after the removed one shift down, so all remaining rows are rebound to pass
            // their new positions to bindView; a position at or past the end is ignored.
            notifyItemRangeChanged(0, list.size());
        }
    }

    public void deleteManyItem(int startPosition, int itemCount) {
        // For example, start 2 and count 3 removes indices 2 to 4; a range past the end makes
        // subList throw.
        list.subList(startPosition, startPosition + itemCount).clear();
        notifyItemRangeRemoved(startPosition, itemCount);
    }

    public void refreshManyItem(int id, List<DATA> dataList, DATA data) {
        list.set(id, data);

        notifyItemChanged(id);
    }

    public void deleteAllItem() {
        int count = list.size();
        list.clear();
        notifyItemRangeRemoved(0, count);
    }

    public void addItem(int position, DATA data) {
        list.add(position, data);

        notifyItemInserted(position);
        // For example, inserting at 2 into five items gives six and rebinds positions 2 to 5, a
        // count of 4.
        notifyItemRangeChanged(position, list.size() - position);
    }

    public void addManyItem(int id, List<DATA> dataList) {
        // Items are always appended at the end, whatever id is given, and notified as inserted there.
        list.addAll(dataList);

        notifyItemRangeInserted(list.size() - dataList.size(), dataList.size());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
