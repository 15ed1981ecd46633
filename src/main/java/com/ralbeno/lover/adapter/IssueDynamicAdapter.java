/*
 * Drives a grid of picked media for a post: each chosen LocalMedia becomes a thumbnail cell with a
 * delete button. While fewer than selectMax items are held, one extra trailing cell acts as the
 * add button. Both kinds of cell share one layout; getItemViewType marks the add cell by its
 * position being equal to the list size, and onBindViewHolder sets up the shared views for each
 * kind. The list is held by reference and changed in place by the delete paths, which notify the
 * grid themselves, while setList and remove leave the refresh to the caller. The isType value
 * passed through setList decides whether the add cell is usable and whether marked server items
 * load an audio duration.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.ralbeno.lover.R;
import com.ralbeno.lover.audioModel.AudioPlayer;
import com.ralbeno.lover.listener.OnItemClickListener;
import com.ralbeno.lover.listener.OnItemDeleteClickListener;
import com.ralbeno.lover.listener.OnItemLongClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IssueDynamicAdapter extends RecyclerView.Adapter<IssueDynamicAdapter.ViewHolder> {

    public static final String TAG = "PictureSelector";

    /**
     * Upper limit on media; once the list reaches this count the add cell is no longer counted.
     */
    private int selectMax = 4;
    /**
     * Mode flag: 1 shows the add cell and loads marked items as plain pictures; any other value
     * blanks the add cell and reads an audio duration for marked items.
     */
    private int isType = 1;
    /**
     * 点击添加图片跳转
     */
    private onAddPicClickListener mOnAddPicClickListener;

    private LayoutInflater mInflater;

    private List<LocalMedia> list = new ArrayList<>();

    public static final int TYPE_CAMERA = 1;

    public static final int TYPE_PICTURE = 2;

    private OnItemClickListener mItemClickListener;

    private OnItemLongClickListener mItemLongClickListener;

    private OnItemDeleteClickListener mOnDeletePicClickListener;

    public IssueDynamicAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void delete(int position) {
        try {
            // Requests for NO_POSITION or an index past the end are ignored instead of throwing.
            if (position != RecyclerView.NO_POSITION && list.size() > position) {
                list.remove(position);
                notifyItemRemoved(position);
                // Rebinds the cells after the removed one so their views match the shifted data.
                notifyItemRangeChanged(position, list.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        // Keeps the caller's list itself, so later deletes here change that list; no refresh is
        // triggered.
        this.list = list;
    }

    public void setList(List<LocalMedia> list, int type) {
        this.list = list;
        this.isType = type;
    }

    public List<LocalMedia> getData() {
        // Never returns null: a missing list yields a new empty list, which is not stored.
        return list != null ? list : new ArrayList<>();
    }

    /**
     * 删除
     *
     * @param position
     */
    public void remove(int position) {
        if (list != null) {
            // Unlike delete, this sends no change notification, so the caller must refresh the
            // grid.
            list.remove(position);
        }
    }

    @Override
    public int getItemCount() {
        // For example, with selectMax 4, three items give 4 cells with the last one being the add
        // cell, and four items give 4 cells with no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; onBindViewHolder shows or hides its parts
        // according to the type.
        View view = mInflater.inflate(R.layout.gv_post_msg_image, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 判断是否显示加号按钮
     *
     * @param position
     * @return
     */
    private boolean isShowAddItem(int position) {
        // Both branches give list.size(), so the add cell is exactly the position one past the
        // last media item. That position exists only while getItemCount has added the extra cell.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        //少于最大数量时，显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            if (isType == 1) {
                holder.mImg.setVisibility(View.VISIBLE);
                holder.mImg.setImageResource(R.mipmap.img_issus_add_photo);
                // The listener from the constructor is called without a null check, so it must not
                // be null.
                holder.mImg.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
                // INVISIBLE rather than GONE, so the icon keeps its space in the layout.
                holder.mIvDel.setVisibility(View.INVISIBLE);
            } else {
                // With any isType other than 1, the trailing cell still exists but is blank, and
                // no click action is set on it here.
                holder.mImg.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.mIvDel.setVisibility(View.VISIBLE);
            holder.mIvDel.setOnClickListener(v -> {
                // The position is read at click time because earlier deletions shift the cells.
                int index = holder.getAdapterPosition();
                // 这里有时会返回-1造成数据下标越界
                if (index != RecyclerView.NO_POSITION && list.size() > index) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    notifyItemRangeChanged(index, list.size());

                    if (mOnDeletePicClickListener != null) {
                        // The callback gets the index the item had before removal; by then the
                        // list has already shrunk.
                        mOnDeletePicClickListener.onDeleteItemClick(index, v);
                    }
                }
            });
            LocalMedia media = list.get(position);
            if (media == null || TextUtils.isEmpty(media.getPath())) {
                // Items without a path stop here, after the delete button is wired but before any
                // image, duration or item click is bound.
                return;
            }
            int chooseModel = media.getChooseModel();
            String path;
            // Picks the file to show: an item that is cropped but not compressed uses the crop,
            // any compressed item uses the compressed file, and everything else uses the original
            // path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {// 原图
                path = media.getPath();
            }
            Log.i(TAG, "原图地址::" + media.getPath());
            if (media.isCut()) {
                Log.i(TAG, "裁剪地址::" + media.getCutPath());
            }
            if (media.isCompressed()) {
                Log.i(TAG, "压缩地址::" + media.getCompressPath());
                // Logs the compressed file's size in whole kilobytes through integer division; for
                // example, 5000 bytes gives 4k.
                Log.i(TAG, "压缩后文件大小::" + (new File(media.getCompressPath()).length() / 1024 + "k"));
            }
            if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                Log.i(TAG, "Android Q特有地址::" + media.getAndroidQToPath());
            }
            if (media.isOriginal()) {
                Log.i(TAG, "是否开启原图功能::" + true);
                Log.i(TAG, "开启原图功能后地址::" + media.getOriginalPath());
            }

            long duration = media.getDuration();
            // The duration label shows for video types. Audio forces it visible below with the
            // audio icon, and every other type gets the video icon.
            holder.tvDuration.setVisibility(PictureMimeType.isHasVideo(media.getMimeType())
                    ? View.VISIBLE : View.GONE);
            if (chooseModel == PictureMimeType.ofAudio()) {
                holder.tvDuration.setVisibility(View.VISIBLE);
                holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_audio,
                        0, 0, 0);
            } else {
                holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_video,
                        0, 0, 0);
            }
            // Set for all media; the marked-item branch with isType other than 1 overwrites it
            // later.
            holder.tvDuration.setText(DateUtils.formatDurationTime(duration));
            if (chooseModel == PictureMimeType.ofAudio()) {
                holder.mImg.setImageResource(R.drawable.picture_audio_placeholder);
            }else {
                // Items with this fixed id are loaded from the media host: their path is appended
                // to the host prefix instead of being read as a local file.
                if((int)media.getId() == 100666){
                    if (isType == 1){
                        String picturePath = "http://file.media-host.example/" + media.getPath();
                        Glide.with(holder.itemView.getContext())
                                .load(picturePath)
                                .centerCrop()
                                .placeholder(R.color.color_f6)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.mImg);
                    }else{
                        String picturePath = "http://file.media-host.example/" + media.getPath();
                        String audioPath = "http://file.media-host.example/" + media.getRealPath();

                        // The duration comes from the remote audio file at the host prefix plus
                        // the real path, and it replaces the value formatted from
                        // media.getDuration().
                        long audio_size = AudioPlayer.getAudioDuration(audioPath);
                        holder.tvDuration.setText(DateUtils.formatDurationTime(audio_size));
                        Glide.with(holder.itemView.getContext())
                                .load(picturePath)
                                .centerCrop()
                                .placeholder(R.color.color_f6)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(holder.mImg);

                        holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_video,
                                0, 0, 0);
                    }
                }else{
                    Glide.with(holder.itemView.getContext())
                            .load(path.startsWith("content://")
                                    && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : path)
                            .centerCrop()
                            .placeholder(R.color.color_f6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.mImg);
                }
            }

            //itemView 的点击事件
            if (mItemClickListener != null) {
                // Listeners are attached only if they were registered before binding; cells bound
                // earlier get them on their next bind.
                holder.itemView.setOnClickListener(v -> {
                    int adapterPosition = holder.getAdapterPosition();
                    mItemClickListener.onItemClick(adapterPosition, v);
                });
            }

            if (mItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(v -> {
                    int adapterPosition = holder.getAdapterPosition();
                    mItemLongClickListener.onItemLongClick(holder, adapterPosition, v);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                });
            }
        }
    }

    /**
     * Looks up the cell's views once for each inflated layout so that binds can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        ImageView mVideoImg;
        ImageView mIvDel;
        TextView tvDuration;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mVideoImg = view.findViewById(R.id.fiv_video);
            mIvDel = view.findViewById(R.id.iv_del);
            tvDuration = view.findViewById(R.id.tv_duration);
        }
    }

    /**
     * Callback fired when the add cell is tapped while isType is 1.
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        this.mItemLongClickListener = listener;
    }

    public void setDeleteItemClickListener(OnItemDeleteClickListener mOnDeletePicClickListener) {
        this.mOnDeletePicClickListener = mOnDeletePicClickListener;
    }
}
