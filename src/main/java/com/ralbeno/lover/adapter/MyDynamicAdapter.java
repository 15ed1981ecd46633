/*
 * Shows the user's own community posts in a RecyclerView and wires each row's actions. The list is
 * held in dataBean, and all binding happens in the payload overload of onBindViewHolder. A full
 * bind fills the avatar, text, pictures, video cover, tags, status badges and counts, and attaches
 * click handlers that open the detail or user screens, show the share or feedback dialogs, or
 * toggle a like. A like toggle goes through getGiveLike. When it succeeds, it changes the item and
 * asks for a partial rebind with the "give_like" payload, and that rebind refreshes only the like
 * views. setData clears the list and refills it through addManyItem, and addData appends to it.
 */
package com.ralbeno.lover.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.CommunityListBean;
import com.ralbeno.lover.bean.UserOpinionBean;
import com.ralbeno.lover.bean.UserShareBean;
import com.ralbeno.lover.custom.ExpandTextView;
import com.ralbeno.lover.entrance.GiveLikeApi;
import com.ralbeno.lover.listener.LookStateListener;
import com.ralbeno.lover.listener.OnItemChildClickListener;
import com.ralbeno.lover.listener.OnItemListener;
import com.ralbeno.lover.listener.OnItemPictureClickListener;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.ui.activity.DynamicDetailsActivity;
import com.ralbeno.lover.ui.activity.UserSpaceActivity;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.widget.NineGridListLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videocontroller.component.PrepareView;

/**
 * 主要用于我的动态
 */

public class MyDynamicAdapter extends RecyclerView.Adapter<MyDynamicAdapter.VideoHolder> {

    /**
     * A holder wires the child and item click listeners only if they are already set when it is
     * created, because VideoHolder's constructor checks them once.
     */
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemListener mOnItemClickListener;
    /**
     * Takes laud_status from the most recently bound item and is overwritten by getGiveLike after
     * a successful request.
     */
    private int isGive = 0;
    /**
     * Position of the most recently bound row, returned by getPosition. It is not the row that was
     * last clicked.
     */
    private int isPos = 0;
    /**
     * Used for resources, tag inflation, starting activities and, cast to Activity, for the
     * dialogs. With the list constructor it stays null until the first onCreateViewHolder call.
     */
    private Context context;
    private LayoutInflater mInflater;
    /**
     * One field is reused for every tag view, so it only ever refers to the tag that was inflated
     * last.
     */
    private TextView mTvTag;
    /**
     * Given to each row's nine-grid layout on bind, together with that row's position.
     */
    private OnItemPictureClickListener listener;
    private CommunityListBean.DataBean dataBeans;

    /**
     * Starts with an empty list, so getItemCount is 0 until addData or setData is called.
     */
    public MyDynamicAdapter(Context c) {
        this.context = c;
        dataBean = new ArrayList<>();
    }


    /**
     * The backing list is changed in place by remove, clear and addAll. With the list constructor
     * it is the caller's own list, so the caller sees these changes too.
     */
    List<CommunityListBean.DataBean> dataBean;

    /**
     * Leaves context null. onCreateViewHolder later fills it from the parent.
     */
    public MyDynamicAdapter(List<CommunityListBean.DataBean> dataBeans) {
        this.dataBean = dataBeans;
    }

    @NonNull
    @Override
    public MyDynamicAdapter.VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Taken from the parent only when no context was given, so a context passed to the
        // constructor wins.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_dynamic, parent, false);
        return new VideoHolder(view);
    }


    /**
     * Does all the binding; the two-argument overload is empty. The payload "give_like" selects a
     * partial bind that touches only the like views, so the pictures, tags and video cover are not
     * reloaded after a like.
     */
    @Override
    public void onBindViewHolder(VideoHolder helper, int mPosition, @NonNull List<Object> payloads) {
        super.onBindViewHolder(helper, mPosition, payloads);
        CommunityListBean.DataBean item = dataBean.get(mPosition);
        // A full bind runs when there is no payload or the first payload is something else. For
        // example, notifyItemChanged(pos, "give_like") arrives as payloads ["give_like"] and goes
        // to the else branch.
        if (payloads.size() == 0 || !"give_like".equals(payloads.get(0))) {
            xLog.e("onBindViewHolder--" + GsonUtils.beanToJson(item));
            String mImgUrl = "http://file.example/" + item.user.head_portrait;

            // Tag views inflate through mInflater, so it must be set before the TagAdapter below
            // asks for views. With the list constructor, context is the list's, taken in
            // onCreateViewHolder.
            mInflater = LayoutInflater.from(context);

            Tools.loadHeadImage(context, mImgUrl, helper.mCivHeader);
            helper.mUserNickname.setText(item.user.nickname);
            helper.mUserConstellation.setText(item.created_at);

            if (!TextUtils.isEmpty(item.content)) {
                helper.mExpandContent.setVisibility(View.VISIBLE);
                helper.mExpandContent.setText(item.content);
            } else {
                helper.mExpandContent.setVisibility(View.GONE);
            }

            if (item.user.sex == 1) {
                helper.mUserSex.setImageResource(R.mipmap.icon_man);
            } else {
                helper.mUserSex.setImageResource(R.mipmap.icon_woman);
            }

            if (item.laud_status == 0) {
                //未点赞
                helper.mCbGiveLike.setChecked(false);
            } else {
                //已点赞
                helper.mCbGiveLike.setChecked(true);
            }

            if (item.user.is_vip == 1) {
                helper.mLittleVip.setVisibility(View.VISIBLE);
            } else {
                helper.mLittleVip.setVisibility(View.GONE);
            }

            // A null or empty picture list hides the grid. Otherwise the row position is passed
            // along so picture clicks can report which row they came from.
            if (item.pic == null || item.pic.size() == 0) {
                helper.nineGridLayout.setVisibility(View.GONE);
            } else {
                helper.nineGridLayout.setVisibility(View.VISIBLE);
                helper.nineGridLayout.setUrlList(item.pic);
                helper.nineGridLayout.setListener(listener);
                helper.nineGridLayout.setItemPosition(mPosition);

            }

            // Only the cover image is loaded here, with a gray placeholder. The container is shown
            // whenever the item has a video.
            if (!TextUtils.isEmpty(item.video)) {
                helper.mPlayerContainer.setVisibility(View.VISIBLE);
                Glide.with(helper.mThumb.getContext())
                        .load("http://file.example/" + item.video_cover)
                        .placeholder(android.R.color.darker_gray)
                        .into(helper.mThumb);
            } else {
                helper.mPlayerContainer.setVisibility(View.GONE);
            }

            if (item.label == null || item.label.size() == 0) {
                helper.mFlowLayout.setVisibility(View.GONE);
            } else {
                helper.mFlowLayout.setVisibility(View.VISIBLE);
                // Limits how many tags the user can select to 3.
                helper.mFlowLayout.setMaxSelectCount(3);

                TagAdapter mAdapter = new TagAdapter<String>(item.label, context, 1) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        mTvTag = (TextView) mInflater.inflate(R.layout.community_tag_txt, helper.mFlowLayout, false);
                        // The tag color is chosen by the tag's index, so the colors array needs at
                        // least as many entries as the item has tags, or the lookup throws.
                        int color = context.getResources().getIntArray(R.array.colors_tag_com)[position];
                        mTvTag.setTextColor(color);
                        mTvTag.setText(s);
                        return mTvTag;
                    }
                };
                helper.mFlowLayout.setAdapter(mAdapter);
            }

            // For status 1, a nonzero visibility hides share and shows the invisible badge, and
            // zero does the reverse. Status 2 always shows the audit badge and hides share only
            // when visibility is nonzero. Any other status leaves both views as the recycled
            // holder had them.
            switch (item.status) {
                case 1:
                    if (item.visibility != 0) {
                        helper.mLlShare.setVisibility(View.GONE);
                        helper.mIvVisible.setVisibility(View.VISIBLE);
                        helper.mIvVisible.setImageResource(R.mipmap.img_article_invisible);
                    } else {
                        helper.mIvVisible.setVisibility(View.GONE);
                        helper.mLlShare.setVisibility(View.VISIBLE);
                    }

                    break;

                case 2:
                    if (item.visibility != 0) {
                        helper.mLlShare.setVisibility(View.GONE);
                    } else {
                        helper.mLlShare.setVisibility(View.VISIBLE);
                    }
                    helper.mIvVisible.setVisibility(View.VISIBLE);
                    helper.mIvVisible.setImageResource(R.mipmap.img_article_audit);
                    break;
            }


            // A count of zero shows a text label instead of the number.
            if (item.c_times != 0) {
                helper.mCommentNum.setText("" + item.c_times);
            } else {
                helper.mCommentNum.setText("评论");
            }


            // The count is shown in both cases; only its color and the icon depend on whether the
            // user has liked the post.
            if (item.laud_status == 0) {
                //未点赞
                helper.mGiveLikeNum.setText("" + item.l_times);
                helper.mGiveLikeNum.setTextColor(context.getResources().getColor(R.color.color_6D6D71));
                helper.mIvGiveLike.setImageResource(R.mipmap.img_communit_un_give);
            } else {
                //已点赞
                helper.mGiveLikeNum.setText("" + item.l_times);
                helper.mGiveLikeNum.setTextColor(context.getResources().getColor(R.color.cl_FFFF8F2D));
                helper.mIvGiveLike.setImageResource(R.mipmap.img_community_give);
            }


            if (!TextUtils.isEmpty(item.city)) {
                helper.mLlUserAddress.setVisibility(View.VISIBLE);
                helper.mUserAddress.setText(item.city);
            } else {
                helper.mLlUserAddress.setVisibility(View.GONE);
            }
        } else {
            // This partial path also resets the checkbox, so after a successful toggle the count,
            // color, icon and checkbox all match the item.
            xLog.e("dataBeans.laud_status-" + item.laud_status + "--l_times--" + item.l_times);
            if (item.laud_status == 0) {
                //未点赞
                helper.mGiveLikeNum.setText("" + item.l_times);
                helper.mGiveLikeNum.setTextColor(context.getResources().getColor(R.color.color_6D6D71));
                helper.mCbGiveLike.setChecked(false);
                helper.mIvGiveLike.setImageResource(R.mipmap.img_communit_un_give);
            } else {
                //已点赞
                helper.mGiveLikeNum.setText("" + item.l_times);
                helper.mGiveLikeNum.setTextColor(context.getResources().getColor(R.color.cl_FFFF8F2D));
                helper.mCbGiveLike.setChecked(true);
                helper.mIvGiveLike.setImageResource(R.mipmap.img_community_give);

            }
        }


        // Stored so VideoHolder.onClick can report the row this holder was last bound to.
        helper.mPosition = mPosition;
        isPos = mPosition;

        xLog.e("holder.mPosition--" + mPosition);
        // 点赞--请求点赞接口
        isGive = item.laud_status;
        // The request type is read from laud_status at click time: 0 asks for a like and 1 for an
        // unlike. A success flips laud_status, so the next click sends the other type.
        helper.mLlGiveLike.setOnClickListener(view -> {
            if (item.laud_status == 0) {
                getGiveLike(mPosition, 0, item, helper);

            } else {
                getGiveLike(mPosition, 1, item, helper);

            }
        });
        // 分享
        helper.mLlShare.setOnClickListener(view -> {
            // Copies the post id, the stored user id and the post content into the bean. The first
            // picture, if there is one, becomes the thumbnail.
            UserShareBean shareBean = new UserShareBean();
            shareBean.articleID = item.id + "";
            shareBean.userID = (String) SaveUtils.getSp("user_id", "");
            shareBean.articleContent = item.content;
            if (item.pic != null && item.pic.size() != 0) {
                shareBean.shareThumbUrl = item.pic.get(0);
            }
            // The context must be an Activity, whether it came from the constructor or from the
            // parent view.
            DialogUtils.getInstance().showUserShareDialog((Activity) context, shareBean);
        });
        // 反馈
        helper.mLlFeedback.setOnClickListener(view -> {
            UserOpinionBean opinionBean = new UserOpinionBean();
            opinionBean.articleID = item.id + "";
            opinionBean.follow_status = item.follow_status;
            opinionBean.userID = item.user.id + "";
            opinionBean.nickname = item.user.nickname;
            opinionBean.headUrl = item.user.head_portrait;
            opinionBean.visibility = item.visibility;

            // Both callbacks act on the position and item captured at this bind.
            DialogUtils.getInstance().showLookPermissionDialog((Activity) context, opinionBean, new LookStateListener() {
                @Override
                public void delArticle(String article_id) {
                    // Removes the item by the position captured at bind time. The range change
                    // that follows rebinds the later rows so their handlers capture their new
                    // positions. For example, removing index 2 from 5 items leaves 4 and refreshes
                    // rows 2 to 3; removing index 4 leaves size 4, equal to the position, so
                    // nothing is refreshed.
                    dataBean.remove(mPosition);
                    notifyItemRemoved(mPosition);
                    if (mPosition != dataBean.size()) { // 如果移除的是最后一个，忽略
                        notifyItemRangeChanged(mPosition, dataBean.size() - mPosition);
                    }
                    // When the last item is gone, it posts 2 on the event bus so the screen can
                    // show its empty state.
                    if (dataBean.size() == 0) {
                        //刷新显示空页面
                        LiveEventBus.get("10001").post(2);
                    }
                }

                @Override
                public void visibleArticle(String article_id) {
                    // Flips visibility only in the local item and swaps the share and badge views.
                    // The badge keeps whatever image it was given on the last full bind.
                    if (item.visibility == 0) {
                        // 0=可见；1=不可见
                        item.visibility = 1;
                        helper.mLlShare.setVisibility(View.GONE);
                        helper.mIvVisible.setVisibility(View.VISIBLE);
                    } else {
                        // 0=可见；1=不可见
                        item.visibility = 0;
                        helper.mIvVisible.setVisibility(View.GONE);
                        helper.mLlShare.setVisibility(View.VISIBLE);
                    }
                }
            });
        });
        // 评论
        helper.mLlComment.setOnClickListener(view -> {
            // The comment button, the data view, the content text and the whole item each open the
            // detail screen with the post id as a string.
            Intent intent = new Intent(context, DynamicDetailsActivity.class);
            intent.putExtra("article_id", "" + item.id);
            context.startActivity(intent);
        });
        // 用户中心
        helper.mLlUserCenter.setOnClickListener(view -> {
            // Opens the author's space, passing the user id as a string.
            Intent intent = new Intent(context, UserSpaceActivity.class);
            intent.putExtra("user_id", "" + item.user.id);
            context.startActivity(intent);
        });
        helper.mLlDataView.setOnClickListener(view -> {
            Intent intent = new Intent(context, DynamicDetailsActivity.class);
            intent.putExtra("article_id", "" + item.id);
            context.startActivity(intent);
        });

        helper.mExpandContent.setOnContentClickListener(new ExpandTextView.OnContentClickListener() {
            @Override
            public void onContentClick(int position) {
                Intent intent = new Intent(context, DynamicDetailsActivity.class);
                intent.putExtra("article_id", "" + item.id);
                context.startActivity(intent);
            }
        });

        // 整个item
        helper.mLlItem.setOnClickListener(view -> {
            Intent intent = new Intent(context, DynamicDetailsActivity.class);
            intent.putExtra("article_id", "" + item.id);
            context.startActivity(intent);
        });

    }

    /**
     * Left empty on purpose, because the payload overload does all the binding.
     */
    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {

    }

    /**
     * Set this before rows are bound, because each bind passes the current value to the grid.
     */
    public void setNineGridListener(OnItemPictureClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as no items.
        return dataBean == null ? 0 : dataBean.size();
    }

    public int getPosition() {
        return isPos;
    }

    /**
     * 在列表末尾追加数据
     */
    public void addData(List<CommunityListBean.DataBean> listBean) {
        // The insert range starts at the old size. For example, with 10 items and 5 added, rows 10
        // to 14 are reported as inserted.
        int position = dataBean.size();
        dataBean.addAll(listBean);
        notifyItemRangeInserted(position, listBean.size());
    }

    /**
     * 刷新数据
     */
    public void setData(List<CommunityListBean.DataBean> listBean) {
        // 创建新实例
        List<CommunityListBean.DataBean> newData = new ArrayList<>();
        // The copy is made before clearing, so passing the adapter's own list still works;
        // clearing it without a copy would empty the data that is about to be re-added.
        newData.addAll(listBean);
        // The removal is reported before the insert, so RecyclerView sees every old row leave
        // before the new ones arrive.
        if (dataBean != null && dataBean.size() > 0) {
            int count = dataBean.size();
            dataBean.clear();
            notifyItemRangeRemoved(0, count);
        }
        addManyItem(0, newData);
    }

    /**
     * 在当前列表的某一位置 批量添加同一类型的 items
     *
     * @param inn  开始的位置
     * @param newd 加入的批量数据
     */
    public void addManyItem(int inn, List<CommunityListBean.DataBean> newd) {
        // Always appends at the end, whatever inn is, and notifies the rows inserted there.
        dataBean.addAll(newd);
        // The start is the new size minus the number added. For example, with 3 items and 4 added,
        // the start is 7 − 4 = 3 and the count is 4.
        notifyItemRangeInserted(dataBean.size() - newd.size(), newd.size());
    }

    /**
     * 点赞，取消点赞
     */
    private void getGiveLike(int pos, int type, CommunityListBean.DataBean item, VideoHolder helper) {
        // Sends the type (0 = like, 1 = unlike) and the post id as strings. Only the success
        // callback changes state.
        GiveLikeApi.init(context).setParam("" + type, "" + item.id).getGiveLike().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int code, String msg) {
                xLog.e("getGiveLike--" + msg);
                switch (type) {
                    case 0:
                        // A like adds one to the count and marks the item as liked, so the bind
                        // logic shows the highlighted color and icon.
                        ++item.l_times;
                        item.laud_status = 1;

                        isGive = 1;
                        // On API 23 and above, a partial rebind through the "give_like" payload
                        // updates the row. On older versions, the views of the holder captured at
                        // bind time are updated directly, and the checkbox is left as it was.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            notifyItemChanged(pos, "give_like");
                        } else {
                            helper.mGiveLikeNum.setText("" + item.l_times);
                            helper.mGiveLikeNum.setTextColor(context.getResources().getColor(R.color.cl_FFFF8F2D));
                            helper.mIvGiveLike.setImageResource(R.mipmap.img_community_give);
                        }

                        break;

                    case 1:
                        // The count is lowered only if the item was liked, so a repeated unlike
                        // cannot lower it twice.
                        if (item.laud_status == 1) {
                            --item.l_times;
                        }
                        item.laud_status = 0;

                        isGive = 0;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            notifyItemChanged(pos, "give_like");
                        } else {
                            helper.mGiveLikeNum.setText("" + item.l_times);
                            helper.mGiveLikeNum.setTextColor(context.getResources().getColor(R.color.color_6D6D71));
                            helper.mIvGiveLike.setImageResource(R.mipmap.img_communit_un_give);
                        }
                        break;
                }
            }

            // A failure leaves both the item and its views unchanged.
            @Override
            public void reqFailure(int code, String m) {
            }
        });
    }

    /**
     * Has to be set before holders are created to take effect on them.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener l) {
        this.mOnItemChildClickListener = l;
    }

    /**
     * Has to be set before holders are created, because the item view's click is wired in the
     * holder constructor.
     */
    public void setOnItemClickListener(OnItemListener l) {
        this.mOnItemClickListener = l;
    }

    /**
     * Caches the row's views once at creation and sends clicks to the adapter's listeners using
     * mPosition from the last bind.
     */
    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CircularImageView mCivHeader;
        public TextView mUserNickname, mUserConstellation, mTitle;
        public ImageView mLittleVip, mUserSex, mThumb;
        public FrameLayout mPlayerContainer;
        public NineGridListLayout nineGridLayout;
        public LinearLayout mLlUserAddress, mLlShare, mLlComment, mLlGiveLike, mLlFeedback, mLlUserCenter, mLlDataView, mLlItem;
        public TextView mUserAddress;
        public TextView mCommentNum, mGiveLikeNum;
        public ExpandTextView mExpandContent;
        public TagFlowLayout mFlowLayout;
        public ImageView mIvGreetSb, mIvGiveLike;
        public CheckBox mCbGiveLike;
        public PrepareView mPrepareView;
        ImageView mIvVisible;
        public int mPosition;

        VideoHolder(View itemView) {
            super(itemView);
            mCivHeader = itemView.findViewById(R.id.civ_header);
            mUserNickname = itemView.findViewById(R.id.tv_user_nickname);
            mUserConstellation = itemView.findViewById(R.id.tv_user_constellation);
            mUserSex = itemView.findViewById(R.id.iv_user_sex);
            mLittleVip = itemView.findViewById(R.id.iv_little_vip);
            nineGridLayout = itemView.findViewById(R.id.ng_layout);
            mPlayerContainer = itemView.findViewById(R.id.player_container);
            mUserAddress = itemView.findViewById(R.id.tv_user_address);
            mLlUserAddress = itemView.findViewById(R.id.ll_user_address);
            mPrepareView = itemView.findViewById(R.id.prepare_view);
            // The thumbnail is looked up inside the prepare view, not directly on the item view.
            mThumb = mPrepareView.findViewById(R.id.thumb);
            mExpandContent = itemView.findViewById(R.id.etv_content);
            mFlowLayout = itemView.findViewById(R.id.tag_layout);

            mLlShare = itemView.findViewById(R.id.ll_dynamic_share);
            mLlComment = itemView.findViewById(R.id.ll_dynamic_comment);
            mLlGiveLike = itemView.findViewById(R.id.ll_dynamic_give_like);
            mLlFeedback = itemView.findViewById(R.id.ll_dynamic_feedback);

            mIvGreetSb = itemView.findViewById(R.id.iv_greet_sb);
            mCbGiveLike = itemView.findViewById(R.id.cb_give_like);
            mGiveLikeNum = itemView.findViewById(R.id.tv_article_give_num);
            mCommentNum = itemView.findViewById(R.id.tv_article_comment_num);
            mIvGiveLike = itemView.findViewById(R.id.iv_give_like);

            mLlUserCenter = itemView.findViewById(R.id.ll_get_user_center);
            mLlDataView = itemView.findViewById(R.id.ll_data_view);
            mLlItem = itemView.findViewById(R.id.ll_item_sb);
            mIvVisible = itemView.findViewById(R.id.iv_article_invisible);


            // Checked once, when the holder is created. mLlDataView's listener set here is
            // replaced on every bind by the one that opens the detail screen.
            if (mOnItemChildClickListener != null) {
                mPlayerContainer.setOnClickListener(this);
                mLlDataView.setOnClickListener(this);
            }
            if (mOnItemClickListener != null) {
                itemView.setOnClickListener(this);
            }


            mCbGiveLike.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                }
            });
            // Stores the holder on its item view, so code that has the view can get the holder
            // back.
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            // A click on the player container goes to the child listener. Any other view routed
            // here, such as the item view, goes to the item listener.
            if (v.getId() == R.id.player_container) {
                if (mOnItemChildClickListener != null) {
                    mOnItemChildClickListener.onItemChildClick(mPosition);
                }
            } else {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mPosition);
                }
            }
        }
    }

}
