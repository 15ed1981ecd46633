/*
 * Binds community feed posts to RecyclerView rows. Each row shows the author's avatar, name, sign,
 * sex and VIP marks, the post text, a picture grid or a video cover, colored labels, location, and
 * comment and like counts. All binding runs in the payload overload of onBindViewHolder: a
 * "give_like" payload repaints only the like views, any other bind fills the whole row, and both
 * paths reattach the click handlers. Those handlers send like requests through getGiveLike, open
 * share or feedback dialogs that can remove rows from dataBean, start the details or profile
 * screens, or go through getOpenChat to send a greeting and open a private chat.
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
import com.mikhaellopez.circularimageview.CircularImageView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.AVChatAction;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.business.session.actions.LocationAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.BaseBean;
import com.ralbeno.lover.bean.CommunityListBean;
import com.ralbeno.lover.bean.SessionListBean;
import com.ralbeno.lover.bean.UserOpinionBean;
import com.ralbeno.lover.bean.UserShareBean;
import com.ralbeno.lover.custom.ExpandTextView;
import com.ralbeno.lover.entrance.GiveLikeApi;
import com.ralbeno.lover.entrance.OpenChatApi;
import com.ralbeno.lover.listener.LookStateListener;
import com.ralbeno.lover.listener.OnItemChildClickListener;
import com.ralbeno.lover.listener.OnItemListener;
import com.ralbeno.lover.listener.OnItemPictureClickListener;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.listener.StateListener;
import com.ralbeno.lover.nim.SnapChatAction;
import com.ralbeno.lover.nim.TakePictureAction;
import com.ralbeno.lover.nim.account.NimQuery;
import com.ralbeno.lover.nim.account.NimQueryCallBack;
import com.ralbeno.lover.ui.activity.DynamicDetailsActivity;
import com.ralbeno.lover.ui.activity.PrivateChatActivity;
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
 * Share and feedback handlers cast context to Activity, so the adapter needs an Activity context.
 * The item layout must also contain every view id that VideoHolder looks up.
 */
public class CommunityVideoAdapter extends RecyclerView.Adapter<CommunityVideoAdapter.VideoHolder> {


    private Context context;
    /**
     * Backing list read by getItemCount and onBindViewHolder; dialog handlers remove from it
     * directly. The list-only constructor keeps the caller's list object itself, so the caller and
     * the adapter see the same changes.
     */
    List<CommunityListBean.DataBean> dataBean;
    private OnItemListener mOnItemClickListener;
    private LayoutInflater mInflater;
    private OnItemChildClickListener mOnItemChildClickListener;
    /**
     * Laud status of the most recently bound post, or of the post whose like request last
     * succeeded.
     */
    private int isGive = 0;
    /**
     * Position of the most recently bound row, returned by getPosition.
     */
    private int isPos = 0;
    /**
     * A value of 1 hides the greet button on every row; any other value shows it.
     */
    private int isType = 0;
    private CommunityListBean.DataBean dataBeans;
    /**
     * Handed to each picture grid at bind time, so it must be set before rows bind to reach them.
     */
    private OnItemPictureClickListener listener;
    /**
     * Reused by every tag getView call, so it only ever holds the last tag view inflated.
     */
    private TextView mTvTag;

    /**
     * Starts with an empty list and isType 0, so the greet button stays visible.
     */
    public CommunityVideoAdapter(Context context) {
        this.context = context;
        dataBean = new ArrayList<>();
    }

    /**
     * Starts with an empty list; passing isType 1 hides the greet button.
     */
    public CommunityVideoAdapter(Context context, int isType) {
        this.context = context;
        dataBean = new ArrayList<>();
        this.isType = isType;
    }

    /**
     * This constructor leaves context null; the first onCreateViewHolder takes the list's.
     */
    public CommunityVideoAdapter(List<CommunityListBean.DataBean> dataBean) {
        this.dataBean = dataBean;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Takes the parent's context only while none is set; a context given to a constructor is
        // kept.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_video, parent, false);
        return new VideoHolder(view);
    }

    /**
     * Left empty on purpose. The three-argument overload does all binding, and its super call
     * lands here, so nothing is bound twice.
     */
    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int i) {

    }


    /**
     * RecyclerView calls this overload for every bind. payloads is empty for a full bind and holds
     * "give_like" when getGiveLike posts that payload. Only the first payload is examined.
     */
    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int mPosition, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, mPosition, payloads);
        CommunityListBean.DataBean bean = dataBean.get(mPosition);
        // Partial path: repaints only the count, its color, the checkbox and the heart icon, so
        // avatar, pictures and labels are not reloaded. Example: laud_status 1 with l_times 8
        // shows "8" in the highlight color with the filled icon.
        if (payloads.size() != 0 && "give_like".equals(payloads.get(0))) {
            xLog.e("dataBeans.laud_status-" + bean.laud_status + "--l_times--" + bean.l_times);
            if (bean.laud_status == 0) {
                holder.mGiveLikeNum.setText("" + bean.l_times);
                holder.mGiveLikeNum.setTextColor(context.getResources().getColor(R.color.color_6D6D71));
                holder.mCbGiveLike.setChecked(false);
                holder.mIvGiveLike.setImageResource(R.mipmap.img_communit_un_give);
            } else {
                holder.mGiveLikeNum.setText("" + bean.l_times);
                holder.mGiveLikeNum.setTextColor(context.getResources().getColor(R.color.cl_FFFF8F2D));
                holder.mCbGiveLike.setChecked(true);
                holder.mIvGiveLike.setImageResource(R.mipmap.img_community_give);
            }
        } else {
            // Avatar URL is the fixed media host followed by the user's head_portrait path.
            String ss = "http://media.example/" + bean.user.head_portrait;
            // Must be set before the tag adapter below is asked for views, because its getView
            // inflates through this field.
            mInflater = LayoutInflater.from(context);//新建一个LayoutInflater的实例
            Tools.loadHeadImage(context, ss, holder.mCivHeader);
            holder.mUserNickname.setText(bean.user.nickname);
            holder.mUserConstellation.setText(bean.user.constellation);
            if (isType == 1) {
                holder.mIvGreetSb.setVisibility(View.GONE);
            } else {
                holder.mIvGreetSb.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(bean.content)) {
                holder.mExpandContent.setVisibility(View.VISIBLE);
                holder.mExpandContent.setText(bean.content);
            } else {
                holder.mExpandContent.setVisibility(View.GONE);
            }
            if (bean.user.sex == 1) {
                holder.mUserSex.setImageResource(R.mipmap.icon_man);
            } else {
                holder.mUserSex.setImageResource(R.mipmap.icon_woman);
            }
            // The checkbox mirrors laud_status; the count and icon for the same state are set
            // further down.
            if (bean.laud_status == 0) {
                holder.mCbGiveLike.setChecked(false);
            } else {
                holder.mCbGiveLike.setChecked(true);
            }
            /*
             判断是否是VIP
             */
            if (bean.user.is_vip == 1) {
                holder.mLittleVip.setVisibility(View.VISIBLE);
            } else {
                holder.mLittleVip.setVisibility(View.GONE);
            }

            /*
              判断动态图片
            */
            if (bean.pic == null || bean.pic.size() == 0) {
                holder.nineGridLayout.setVisibility(View.GONE);
            } else {
                holder.nineGridLayout.setVisibility(View.VISIBLE);
                holder.nineGridLayout.setUrlList(bean.pic);
                holder.nineGridLayout.setListener(listener);
                holder.nineGridLayout.setItemPosition(mPosition);
            }

            // The video area only loads the cover image, with a gray placeholder. Taps on it reach
            // mOnItemChildClickListener through VideoHolder.onClick, if that listener was set
            // before the holder was created.
            if (TextUtils.isEmpty(bean.video)) {
                holder.mPlayerContainer.setVisibility(View.GONE);
            } else {
                holder.mPlayerContainer.setVisibility(View.VISIBLE);
                Glide.with(holder.mThumb.getContext())
                        .load("http://media.example/" + bean.video_cover)
                        .placeholder(android.R.color.darker_gray)
                        .into(holder.mThumb);
            }
            // A new TagAdapter is built on each full bind, and at most three tags can be selected.
            // Each tag's color is taken from colors_tag_com by the label's index, so that array
            // needs at least as many entries as a post has labels.
            if (bean.label == null || bean.label.size() == 0) {
                holder.mFlowLayout.setVisibility(View.GONE);
            } else {
                holder.mFlowLayout.setVisibility(View.VISIBLE);
                holder.mFlowLayout.setMaxSelectCount(3);
                TagAdapter mTagAdapter = new TagAdapter<String>(bean.label, context, 1) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        // Inflated against the holder's flow layout for its layout params but not
                        // attached; the flow layout adds the returned view itself.
                        mTvTag = (TextView) mInflater.inflate(R.layout.community_tag_txt, holder.mFlowLayout, false);
                        int color = context.getResources().getIntArray(R.array.colors_tag_com)[position];
                        mTvTag.setTextColor(color);
                        mTvTag.setText(s);
                        return mTvTag;
                    }
                };
                holder.mFlowLayout.setAdapter(mTagAdapter);
            }
            /*
             返回动态评论数量
             */
            if (bean.c_times != 0) {
                holder.mCommentNum.setText("" + bean.c_times);
            } else {
                holder.mCommentNum.setText("评论");
            }
            /*
              是否点赞
             */
            if (bean.laud_status == 0) {
                holder.mGiveLikeNum.setText("" + bean.l_times);
                holder.mGiveLikeNum.setTextColor(context.getResources().getColor(R.color.color_6D6D71));
                holder.mIvGiveLike.setImageResource(R.mipmap.img_communit_un_give);
            } else {
                holder.mGiveLikeNum.setText("" + bean.l_times);
                holder.mGiveLikeNum.setTextColor(context.getResources().getColor(R.color.cl_FFFF8F2D));
                holder.mIvGiveLike.setImageResource(R.mipmap.img_community_give);
            }
            /*
             获取用户地理位置
             */
            if (!TextUtils.isEmpty(bean.city)) {
                holder.mLlUserAddress.setVisibility(View.VISIBLE);
                holder.mUserAddress.setText(bean.city);
            } else {
                holder.mLlUserAddress.setVisibility(View.GONE);
            }
        }
        /*
          记录点赞
         */
        holder.mPosition = mPosition;
        // Holds the last bound row, which during scrolling need not be the row the user tapped.
        isPos = mPosition;
        xLog.e("holder.mPosition--" + mPosition);
        isGive = bean.laud_status;

        /*
          点赞
         */
        holder.mLlGiveLike.setOnClickListener(v -> {
            // Handlers are reattached on every bind so that each lambda captures the current bean
            // and position. laud_status is read when the tap happens: 0 sends a like (type 0),
            // anything else sends an unlike (type 1).
            if (bean.laud_status == 0) {
                getGiveLike(mPosition, 0, bean, holder);
            } else {
                getGiveLike(mPosition, 1, bean, holder);
            }
        });
        /*
          分享
         */
        holder.mLlShare.setOnClickListener(v -> {
            // Shared data is the post id, the current user's id read from saved prefs, and the
            // post text. The first picture is used as the thumbnail only when the post has
            // pictures.
            UserShareBean userShareBean = new UserShareBean();
            userShareBean.articleID = bean.id + "";
            userShareBean.userID = (String) SaveUtils.getSp("user_id", "");
            userShareBean.articleContent = bean.content;
            if (bean.pic != null && bean.pic.size() != 0) {
                userShareBean.shareThumbUrl = bean.pic.get(0);
            }
            // The cast requires the adapter's context to be an Activity.
            DialogUtils.getInstance().showUserShareDialog((Activity) context, userShareBean);
        });
        /*
         用户反馈
         */
        holder.mLlFeedback.setOnClickListener(v -> {
            // Carries the author's id, nickname, avatar path and follow state, along with the
            // post's visibility flag, into whichever dialog opens below.
            UserOpinionBean userOpinionBean = new UserOpinionBean();
            userOpinionBean.articleID = bean.id + "";
            userOpinionBean.follow_status = bean.follow_status;
            userOpinionBean.userID = bean.user.id + "";
            userOpinionBean.nickname = bean.user.nickname;
            userOpinionBean.headUrl = bean.user.head_portrait;
            userOpinionBean.visibility = bean.visibility;
            String myId = (String) SaveUtils.getSp("user_id", "");
            /*
                  判断 本人权限
                 */
            if (!myId.equals(bean.user.id + "")) {
                DialogUtils.getInstance().showFeedbackDialog((Activity) context, userOpinionBean, new StateListener() {
                    @Override
                    public void ShieldState(String s) {
                        xLog.e("ShieldState---" + s);
                        // Removing a row shifts every row after it, so the rows after mPosition
                        // are rebound to refresh the positions their handlers captured. Example:
                        // with 5 rows, removing index 2 leaves size 4 and rebinds rows 2 to 3.
                        // Removing index 4 leaves size 4, equal to the index, so nothing is
                        // rebound.
                        dataBean.remove(mPosition);
                        notifyItemRemoved(mPosition);
                        if (mPosition != dataBean.size()) {
                            notifyItemRangeChanged(mPosition, dataBean.size() - mPosition);
                        }
                    }

                    @Override
                    public void BlacklistState(String s) {
                        xLog.e("BlacklistState---" + s);
                        // Handled exactly like a shield: the row leaves the list and the following
                        // rows are rebound.
                        dataBean.remove(mPosition);
                        notifyItemRemoved(mPosition);
                        if (mPosition != dataBean.size()) {
                            notifyItemRangeChanged(mPosition, dataBean.size() - mPosition);
                        }
                    }

                    @Override
                    public void AttentionState(String s) {
                        xLog.e("AttentionState---" + s);
                        // Only the bean's follow flag is toggled. The row is not rebound, because
                        // no view in the row displays the follow state.
                        if (bean.follow_status == 0) {
                            bean.follow_status = 1;
                        } else {
                            bean.follow_status = 0;
                        }
                    }
                });
            } else {
                DialogUtils.getInstance().showLookPermissionDialog((Activity) context, userOpinionBean, new LookStateListener() {
                    @Override
                    public void delArticle(String s) {
                        // Deleting uses the same removal and rebind steps as shielding.
                        dataBean.remove(mPosition);
                        notifyItemRemoved(mPosition);
                        if (mPosition != dataBean.size()) {
                            notifyItemRangeChanged(mPosition, dataBean.size() - mPosition);
                        }

                    }

                    @Override
                    public void visibleArticle(String s) {
                        /*
                          可见状态
                         */
                        if (bean.visibility == 0) {
                            bean.visibility = 1;
                        } else {
                            bean.visibility = 0;
                        }
                        dataBean.remove(mPosition);
                        notifyItemRemoved(mPosition);
                        if (mPosition != dataBean.size()) {
                            notifyItemRangeChanged(mPosition, dataBean.size() - mPosition);
                        }
                    }
                });
            }
        });
        /*
          评论
        */
        holder.mLlComment.setOnClickListener(v -> {
            //评论
            Intent intent = new Intent(this.context, DynamicDetailsActivity.class);
            // The comment area, data area, content text and whole-item taps all open the same
            // details screen, passing the post id as a string extra "article_id".
            intent.putExtra("article_id", "" + bean.id);
            this.context.startActivity(intent);
        });
        /*
         点击用户中心
         */
        holder.mLlUserCenter.setOnClickListener(v -> {
            //用户中心
            Intent intent = new Intent(context, UserSpaceActivity.class);
            // The profile screen receives the author id as a string under "user_id".
            intent.putExtra("user_id", bean.user.id + "");
            context.startActivity(intent);
        });

        /*
         点击跳转到动态详情
         */
        holder.mLlDataView.setOnClickListener(v -> {

            //跳转详情
            Intent intent = new Intent(context, DynamicDetailsActivity.class);
            // mLlDataView may already have VideoHolder's listener from construction. A view keeps
            // only one click listener, so this assignment replaces it on every bind.
            intent.putExtra("article_id", bean.id + "");
            context.startActivity(intent);
        });

        /*
         点击跳转到动态详情
         */
        holder.mExpandContent.setOnContentClickListener(v -> {

            //跳转详情
            Intent intent = new Intent(context, DynamicDetailsActivity.class);
            intent.putExtra("article_id", bean.id + "");
            context.startActivity(intent);
        });

        /*
          打招呼
         */
        holder.mIvGreetSb.setOnClickListener(v -> {
            // isType only controls whether this button is shown; the handler is attached either
            // way.
            getOpenChat(bean);
        });
        /*
          整条item
         */
        holder.mLlItem.setOnClickListener(v -> {

            //跳转详情
            Intent intent = new Intent(context, DynamicDetailsActivity.class);
            intent.putExtra("article_id", "" + bean.id);
            context.startActivity(intent);
        });

    }

    /*
      建立连接
     */
    private void getOpenChat(CommunityListBean.DataBean dataBean) {
        // Runs as a chain: the open-chat request for the author id, then a user-info lookup by the
        // author's identity, then the greeting and the chat screen. A failed request, a response
        // that does not parse into BaseBean, or a failed lookup ends the chain without any
        // message.
        OpenChatApi.init(context).setParam(1, "" + dataBean.user.id)
                .getOpenChat().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int code, String result) {
                BaseBean baseBean = (BaseBean) GsonUtils.jsonToBean(result, BaseBean.class);
                if (baseBean != null) {
                    NimQuery.init().queryUserInfo(dataBean.user.identity, new NimQueryCallBack() {
                        @Override
                        public void OnSuccess(SessionListBean sessionListBean) {
                            /*
                             发送一条聊天记录
                             */
                            textMessageChat(dataBean);
                            // Builds five input actions: image, audio call, TakePictureAction,
                            // location and SnapChatAction. They become the shared one-to-one
                            // customization and are also passed directly to the chat screen.
                            SessionCustomization customization = new SessionCustomization();
                            ArrayList<BaseAction> actions = new ArrayList<>();
                            actions.add(new ImageAction());
                            actions.add(new AVChatAction(ChannelType.AUDIO));
                            actions.add(new TakePictureAction());
                            actions.add(new LocationAction());
                            actions.add(new SnapChatAction());
                            customization.actions = actions;
                            NimUIKit.setCommonP2PSessionCustomization(customization);
                            PrivateChatActivity.start(context, dataBean.user.identity, customization, null, dataBean.user.nickname);
                        }

                        @Override
                        public void OnFail(String message) {

                        }
                    });
                }
            }

            @Override
            public void reqFailure(int errorCode, String errorResult) {

            }
        });
    }

    /*
      发送文本信息
     */
    private void textMessageChat(CommunityListBean.DataBean bean) {
        // The greeting text embeds the nickname saved under "user_nickname" and is sent as a
        // one-to-one text to the author's identity.
        String mNickname=(String)SaveUtils.getSp("user_nickname", "");
        IMMessage textMessage = MessageBuilder.createTextMessage(
                bean.user.identity, // 聊天对象的 ID，如果是单聊，为用户帐号，如果是群聊，为群组 ID
                SessionTypeEnum.P2P, // 聊天类型，单聊或群组
                "hi，我是"+mNickname+"很高兴认识你～" // 文本内容
        );
// 发送消息。如果需要关心发送结果，可设置回调函数。发送完成时，会收到回调。如果失败，会有具体的错误码。
        NIMClient.getService(MsgService.class).sendMessage(textMessage, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                xLog.e("hangupAudioChat----------");
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /*
      设置九宫格点击监听
     */
    public void setNineGridListener(OnItemPictureClickListener listener) {
        // Only rows bound after this call get the new listener; grids already bound keep the old
        // one until they are rebound.
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list, possible with the list-only constructor, reports zero rows.
        return dataBean == null ? 0 : dataBean.size();
    }

    public int getPosition() {
        // Returns the last bound position, which during scrolling need not be the visible row or
        // the row that was tapped.
        return isPos;
    }

    public void addData(List<CommunityListBean.DataBean> mTotalData) {
        // Read before addAll, so it equals the index of the first new row. Example: 10 rows plus 5
        // new ones gives notifyItemRangeInserted(10, 5).
        int originalSize = this.dataBean.size();
        this.dataBean.addAll(mTotalData);
        notifyItemRangeInserted(originalSize, mTotalData.size());

    }

    public void setData(List<CommunityListBean.DataBean> mTotalData) {
        // Copying first keeps the items even when the caller passes this adapter's own list, which
        // the clear below would otherwise empty. Example: 3 old rows and 4 new ones give a removal
        // of (0, 3), then an insertion of (0, 4).
        List<CommunityListBean.DataBean> mTotalDataList = new ArrayList<>();
        mTotalDataList.addAll(mTotalData);
        if (this.dataBean != null && this.dataBean.size() > 0) {
            int count = this.dataBean.size();
            this.dataBean.clear();
            notifyItemRangeRemoved(0, count);
        }
        addManyItem(0, mTotalDataList);
    }

    /*
     批量添加item
     */
    public void addManyItem(int currentIndex, List<CommunityListBean.DataBean> newsBeanList) {
        // Items are always appended to the end, whatever currentIndex is, and notified as inserted
        // there.
        dataBean.addAll(newsBeanList);
        // The start is computed after the append. Example: 6 rows plus 4 new ones gives size 10,
        // so the inserted range starts at 10 - 4 = 6.
        notifyItemRangeInserted(dataBean.size() - newsBeanList.size(), newsBeanList.size());
    }

    /*
      点赞 取消点赞动态
    */
    private void getGiveLike(int pos, int type, CommunityListBean.DataBean dataBean, VideoHolder holder) {
        GiveLikeApi.init(context).setParam(type + "", dataBean.id + "")
                .getGiveLike().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int code, String result) {
                xLog.e("getGiveLike--" + result);
                if (type == 0) {
                    /*
                      点赞
                     */
                    /*
                     点赞成功利用payloads加入一个参数，实现部分刷新
                     */
                    dataBean.l_times = ++dataBean.l_times;
                    dataBean.laud_status = 1;
                    isGive = 1;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        notifyItemChanged(pos, "give_like");
                    } else {
                        holder.mGiveLikeNum.setText("" + dataBean.l_times);
                        holder.mGiveLikeNum.setTextColor(context.getResources().getColor(R.color.cl_FFFF8F2D));
                        holder.mIvGiveLike.setImageResource(R.mipmap.img_community_give);
                    }
                } else if (type == 1) {
                    /*
                      取消点赞
                     */
                    if (dataBean.laud_status == 1) {
                        dataBean.l_times = --dataBean.l_times;
                    }
                    dataBean.laud_status = 0;
                    isGive = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        notifyItemChanged(pos, "give_like");
                    } else {
                        holder.mGiveLikeNum.setText("" + dataBean.l_times);
                        holder.mGiveLikeNum.setTextColor(context.getResources().getColor(R.color.color_6D6D71));
                        holder.mIvGiveLike.setImageResource(R.mipmap.img_communit_un_give);
                    }

                }
            }

            @Override
            public void reqFailure(int errorCode, String errorResult) {

            }
        });
    }

    /**
     * VideoHolder checks this listener in its constructor, so only holders created after this call
     * attach it.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.mOnItemChildClickListener = listener;
    }

    /**
     * Like the child listener, this must be set before holders are created to have any effect.
     */
    public void setOnItemClickListener(OnItemListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Looks up every row view once at creation. mPosition is rewritten by each bind and read by
     * onClick.
     */
    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTitle;
        public CircularImageView mCivHeader;
        public TextView mUserNickname;
        public TextView mUserConstellation;
        public ImageView mUserSex;
        public ImageView mLittleVip;
        public NineGridListLayout nineGridLayout;
        public FrameLayout mPlayerContainer;
        public TextView mUserAddress;
        public PrepareView mPrepareView;
        public ImageView mThumb;
        public ExpandTextView mExpandContent;
        public TagFlowLayout mFlowLayout;
        public LinearLayout mLlShare;
        public LinearLayout mLlComment;
        public LinearLayout mLlGiveLike;
        public LinearLayout mLlFeedback;
        public ImageView mIvGreetSb;
        public CheckBox mCbGiveLike;
        public TextView mGiveLikeNum;
        public TextView mCommentNum;
        public ImageView mIvGiveLike;
        public LinearLayout mLlUserCenter;
        public LinearLayout mLlDataView;
        public LinearLayout mLlItem;
        public int mPosition;
        public LinearLayout mLlUserAddress;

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
            // The cover image sits inside the PrepareView, so it is looked up there instead of on
            // the item view.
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

            // Listener presence is checked only once, at construction. The data-area listener set
            // here is later replaced by the details handler on every bind.
            if (mOnItemChildClickListener != null) {
                mPlayerContainer.setOnClickListener(this);
                mLlDataView.setOnClickListener(this);
            }
            if (mOnItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
            // The checkbox change listener does nothing; the like state comes only from
            // laud_status during binding.
            mCbGiveLike.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            });
            // Stores the holder on the item view so it can be read back later with getTag.
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.player_container) {
                if (mOnItemChildClickListener != null) {
                    //点击播放区域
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
