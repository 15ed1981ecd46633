/*
 * Lets the user pick up to selectMax images. Each chosen LocalMedia shows a thumbnail with a
 * delete button, and while fewer than selectMax are chosen, one extra trailing cell acts as the
 * add button. The list is shared by reference with the caller through setList and getData. A
 * delete removes the item from that list before the delete listener is told. The add cell reports
 * through onAddPicClickListener, and image cells report taps through OnItemClickListener.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralbeno.lover.R;
import com.ralbeno.lover.listener.OnItemClickListener;
import com.ralbeno.lover.listener.OnItemDeleteClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报/反馈的配图：已选图片带删除键，不足 selectMax 张时末尾是"添加"格。
 */
public class ReportBadnessAdapter extends RecyclerView.Adapter<ReportBadnessAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    private final onAddPicClickListener mOnAddPicClickListener;
    /**
     * setList replaces this reference rather than copying, so removals made here show up in the
     * caller's list.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * This only decides whether the add cell appears; a longer list passed to setList is shown in
     * full.
     */
    private int selectMax = 9;
    private OnItemClickListener mItemClickListener;
    private OnItemDeleteClickListener mOnDeleteClickListener;

    public ReportBadnessAdapter(Context context, onAddPicClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mOnAddPicClickListener = listener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public List<LocalMedia> getData() {
        // Returns a fresh empty list when list is null, but that empty list is not stored here.
        return list != null ? list : new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, four images give five cells with the add cell last, while nine images
        // give nine cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.gv_post_msg_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The duration label from the shared item layout is never shown here.
        holder.mDuration.setVisibility(View.GONE);
        // A position equal to list.size() exists only while the add cell is present.
        if (position == list.size()) {
            // 添加格
            holder.mImg.setImageResource(R.mipmap.img_issus_add_photo);
            holder.mImg.setOnClickListener(v -> {
                if (mOnAddPicClickListener != null) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE keeps the delete button's space, so the add cell lines up with image
            // cells. The itemView click is cleared so a recycled image cell's handler cannot fire
            // from the add cell.
            holder.mDel.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        LocalMedia media = list.get(position);
        // Picks the most processed file available. The compressed copy comes first, then the
        // cropped copy, then the Android Q copy when it is non-empty, and finally the original
        // path.
        String path = media.isCompressed() ? media.getCompressPath()
                : media.isCut() ? media.getCutPath()
                : !TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getAndroidQToPath() : media.getPath();
        Glide.with(holder.mImg)
                .load(path != null && path.startsWith("content://") ? Uri.parse(path) : path)
                .centerCrop()
                .placeholder(R.color.color_f6)
                .into(holder.mImg);
        // Clears any add-cell listener a recycled holder still carries, and makes the image
        // non-clickable so taps fall through to itemView.
        holder.mImg.setOnClickListener(null);
        holder.mImg.setClickable(false);
        holder.mDel.setVisibility(View.VISIBLE);
        holder.mDel.setOnClickListener(v -> {
            // The position is read at click time because earlier deletions shift items. The range
            // check drops taps on a holder that is no longer bound to a list item.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < list.size()) {
                list.remove(index);
                notifyItemRemoved(index);
                // Rebinds every cell from the removed index onward, so the cells that follow show
                // their new positions.
                notifyItemRangeChanged(index, getItemCount());
                if (mOnDeleteClickListener != null) {
                    // The listener receives the index that was removed, after the list has already
                    // shrunk.
                    mOnDeleteClickListener.onDeleteItemClick(index, v);
                }
            }
        });
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (mItemClickListener != null && index != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(index, v);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setDeleteItemClickListener(OnItemDeleteClickListener listener) {
        mOnDeleteClickListener = listener;
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * Holds the thumbnail, delete button and duration label found in gv_post_msg_image.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImg;
        final ImageView mDel;
        final View mDuration;

        ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mDel = view.findViewById(R.id.iv_del);
            mDuration = view.findViewById(R.id.tv_duration);
        }
    }
}
