// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): a RecyclerView adapter that inflates one layout per row and calls convert.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        // Always a plain BaseViewHolder cast to K; the library instead instantiates the adapter's
        // declared holder subclass by reflection.
        @SuppressWarnings("unchecked") final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (mOnItemClickListener != null) {
            view.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(this, v, pos);
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            view.setOnLongClickListener(v -> {
                int pos = holder.getAdapterPosition();
                return pos != RecyclerView.NO_POSITION && mOnItemLongClickListener != null
                        && mOnItemLongClickListener.onItemLongClick(this, v, pos);
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    // 代码没有设置加载更多监听，所以没有加载更多视图可开关
    public void setEnableLoadMore(boolean enable) {
    }

    /**
     * Empty here; in the library it returns the load-more footer to idle, so the next scroll to
     * the end can load again.
     */
    public void loadMoreComplete() {
    }

    /** 展开 position 处的 IExpandable，把子项插到它后面；返回插入的子项数 */
    public int expand(int position, boolean animate, boolean shouldNotify) {
        T item = position >= 0 && position < mData.size() ? mData.get(position) : null;
        if (!(item instanceof IExpandable) || ((IExpandable) item).isExpanded()) {
            return 0;
        }
        IExpandable<T> e = (IExpandable<T>) item;
        List<T> subs = e.getSubItems();
        int n = subs == null ? 0 : subs.size();
        if (n > 0) {
            mData.addAll(position + 1, subs);
        }
        e.setExpanded(true);
        // The animate flag is ignored here; the library sends these two notifications only when
        // animating and calls notifyDataSetChanged otherwise.
        if (shouldNotify) {
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, n);
        }
        return n;
    }

    public int expand(int position, boolean animate) {
        return expand(position, animate, true);
    }

    /** 收起 position 处的 IExpandable，移除它后面的子项；返回移除的子项数 */
    public int collapse(int position, boolean animate) {
        T item = position >= 0 && position < mData.size() ? mData.get(position) : null;
        if (!(item instanceof IExpandable) || !((IExpandable) item).isExpanded()) {
            return 0;
        }
        IExpandable<T> e = (IExpandable<T>) item;
        List<T> subs = e.getSubItems();
        int n = subs == null ? 0 : Math.min(subs.size(), mData.size() - position - 1);
        // Removes only the direct sub-items; the library first collapses any expanded sub-item as
        // well, removing its children too.
        mData.subList(position + 1, position + 1 + n).clear();
        e.setExpanded(false);
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, n);
        return n;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
