/*
 * Shows the signed-in user's liked posts as RecyclerView rows, where each record wraps an article
 * and its author. The list in dataBean is the shared state: setData, addData and addManyItem fill
 * it, and row taps change it. Binding happens in the payload overload of onBindViewHolder, which
 * draws the row from the article's status and visibility and sets every tap handler. Those
 * handlers open detail, profile or share screens, or call server APIs. A successful unlike or
 * delete removes the record's row, and a successful chat-open check sends a greeting and starts a
 * private chat.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ralbeno.lover.bean.LikedDynamicBean;
import com.ralbeno.lover.bean.SessionListBean;
import com.ralbeno.lover.bean.UserOpinionBean;
import com.ralbeno.lover.bean.UserShareBean;
import com.ralbeno.lover.custom.ExpandTextView;
import com.ralbeno.lover.entrance.GiveLikeApi;
import com.ralbeno.lover.entrance.MineGiveLikeDelApi;
import com.ralbeno.lover.entrance.OpenChatApi;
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
import com.ralbeno.lover.utils.ToastUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.widget.NineGridListLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videocontroller.component.PrepareView;

public class LikedDynamicAdapter extends RecyclerView.Adapter<LikedDynamicAdapter.VideoHolder> {

    private int isGive = 0;
    /**
     * Reassigned to each tag view that the row's TagAdapter inflates, so it only ever holds the
     * most recent one.
     */
    private TextView mTvTag;
    /**
     * Backing list for every row; positions given to notify calls are indexes into it. Binds,
     * feedback callbacks and API success callbacks all read or remove from this same list.
     */
    List<LikedDynamicBean.DataBean> dataBean;
    /**
     * Null after the list constructor until onCreateViewHolder fills it from the parent. Share and
     * feedback taps cast it to Activity, so those taps need an Activity context.
     */
    private Context context;
    /**
     * Position of the most recent bind, returned by getPosition.
     */
    private int isPos = 0;
    /**
     * Recreated from context on each bind that has an article; the tag views inflate through it.
     */
    private LayoutInflater mInflater;
    private LikedDynamicBean.DataBean dataBeans;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemListener mOnItemClickListener;
    /**
     * Handed to every bound nine-grid, so it must be set through setNineGridListener before rows
     * bind for them to get it.
     */
    private OnItemPictureClickListener listener;

    /**
     * Starts with an empty list, so addData and setData can be called at once.
     */
    public LikedDynamicAdapter(Context context) {
        this.context = context;
        dataBean = new ArrayList<>();
    }

    /**
     * Uses the caller's list as is and leaves context null; onCreateViewHolder supplies the
     * context later.
     */
    public LikedDynamicAdapter(List<LikedDynamicBean.DataBean> dataBean) {
        this.dataBean = dataBean;
    }

    @Override
    public LikedDynamicAdapter.VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Takes the parent's context only when none was given, so a context passed to the first
        // constructor is kept.
        if (context == null) {
            context = parent.getContext();
        }
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_liked_dynamic, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(LikedDynamicAdapter.VideoHolder holder, int position) {

    }

    /**
     * RecyclerView calls this overload for every bind, with or without payloads.
     */
    @Override
    public void onBindViewHolder(VideoHolder holder, int position, List<Object> payloads) {
        // The base call only forwards to the two-argument overload, which is empty, so all binding
        // is below. Payloads are not read, so a partial update such as "give_like" still rebinds
        // the whole row.
        super.onBindViewHolder(holder, position, payloads);

        // This local hides the field of the same name; every handler below captures this record.
        LikedDynamicBean.DataBean dataBeans = dataBean.get(position);
        // Serialises the whole record to JSON for the log on every bind.
        xLog.e("onBindViewHolder--" + GsonUtils.beanToJson(dataBeans));
        if (dataBeans.article != null) {
            // The author's avatar is stored as a relative path and joined to a fixed file host
            // prefix; the video cover below is built the same way.
            String mHeadPortraitUrl = "http://file.chat.example/" + dataBeans.article.user.head_portrait;
            mInflater = LayoutInflater.from(context);
            Tools.loadHeadImage(context, mHeadPortraitUrl, holder.mCivHeader);
            holder.mUserNickname.setText(dataBeans.article.user.nickname);
            holder.mUserConstellation.setText(dataBeans.article.user.constellation);
            if (!TextUtils.isEmpty(dataBeans.article.content)) {
                holder.mExpandContent.setVisibility(View.VISIBLE);
                holder.mExpandContent.setText(dataBeans.article.content);
            } else {
                holder.mExpandContent.setVisibility(View.GONE);
            }

            // 1：男用户，其余显示女用户图标
            if (dataBeans.article.user.sex == 1) {
                holder.mUserSex.setImageResource(R.mipmap.icon_man);
            } else {
                holder.mUserSex.setImageResource(R.mipmap.icon_woman);
            }
            if (dataBeans.article.user.is_vip == 1) {
                holder.mLittleVip.setVisibility(View.VISIBLE);
            } else {
                holder.mLittleVip.setVisibility(View.GONE);
            }
            // 按动态状态显示内容或提示
            switch (dataBeans.article.status) {
                // Statuses 1 and 2 both count as published; only then is visibility checked.
                case 1:
                case 2:
                    // Visibility 0 shows the full post. Any other value falls to the placeholder
                    // with the delete button.
                    if (dataBeans.article.visibility == 0) {
                        holder.mRlArticleEmpty.setVisibility(View.GONE);
                        holder.mLlArticleData.setVisibility(View.VISIBLE);
                        holder.mIvDelArticle.setVisibility(View.GONE);
                        holder.mIvGreetSb.setVisibility(View.VISIBLE);
                        // 多图内容
                        if (dataBeans.article.pic != null && dataBeans.article.pic.size() != 0) {
                            holder.nineGridLayout.setVisibility(View.VISIBLE);
                            // Gives the grid its row index so the picture listener can tell which
                            // row a tap came from.
                            holder.nineGridLayout.setUrlList(dataBeans.article.pic);
                            holder.nineGridLayout.setListener(listener);
                            holder.nineGridLayout.setItemPosition(position);
                        } else {
                            holder.nineGridLayout.setVisibility(View.GONE);
                        }
                        // 视频内容
                        if (!TextUtils.isEmpty(dataBeans.article.video)) {
                            holder.mPlayerContainer.setVisibility(View.VISIBLE);
                            // Only the cover thumbnail is loaded here; a dark gray placeholder
                            // shows until it arrives.
                            Glide.with(holder.mThumb.getContext())
                                    .load("http://file.chat.example/" + dataBeans.article.video_cover)
                                    .placeholder(android.R.color.darker_gray)
                                    .into(holder.mThumb);
                        } else {
                            holder.mPlayerContainer.setVisibility(View.GONE);
                        }
                        // 标签的添加
                        if (dataBeans.article.label == null || dataBeans.article.label.size() == 0) {
                            holder.mFlowLayout.setVisibility(View.GONE);
                        } else {
                            holder.mFlowLayout.setVisibility(View.VISIBLE);
                            // At most three tags can be selected in the flow layout.
                            holder.mFlowLayout.setMaxSelectCount(3);
                            // A new TagAdapter is built on every bind, so a recycled row never
                            // keeps the previous post's tags.
                            TagAdapter<String> adapter = new TagAdapter<String>(dataBeans.article.label, context, 1) {

                                @Override
                                public View getView(FlowLayout parent, int position, String s) {

                                    mTvTag = (TextView) mInflater.inflate(R.layout.community_tag_txt,
                                            holder.mFlowLayout, false);
                                    // The tag's index in the label list picks its colour from the
                                    // colors_tag_com array; for example, the second tag takes
                                    // entry 1.
                                    int tagColor = context.getResources().getIntArray(R.array.colors_tag_com)[ position];
                                    mTvTag.setTextColor(tagColor);
                                    mTvTag.setText(s);
                                    return mTvTag;
                                }


                            };
                            holder.mFlowLayout.setAdapter(adapter);
                        }

                        //评论的数量
                        if (dataBeans.article.c_times != 0) {
                            // A nonzero count is shown as a number; zero shows the comment label
                            // instead.
                            holder.mCommentNum.setText(dataBeans.article.c_times + "");
                        } else {
                            holder.mCommentNum.setText("评论");
                        }
                        // The like count, highlight colour and filled icon are fixed, because
                        // every row in this list is a post the user has liked.
                        holder.mGiveLikeNum.setText(dataBeans.article.l_times + "");
                        holder.mGiveLikeNum.setTextColor(context.getResources().getColor(R.color.cl_FFFF8F2D));
                        holder.mIvGiveLike.setImageResource(R.mipmap.img_community_give);

                        // 位置区域回显
                        if (!TextUtils.isEmpty(dataBeans.article.city)) {
                            // The location row shows only when the article has a city.
                            holder.mLlUserAddress.setVisibility(View.VISIBLE);
                            holder.mUserAddress.setText(dataBeans.article.city);
                        } else {
                            holder.mLlUserAddress.setVisibility(View.GONE);
                        }
                    } else {
                        // Hidden posts swap the content block for the error panel, show the delete
                        // button and hide the greet button.
                        holder.mRlArticleEmpty.setVisibility(View.VISIBLE);
                        holder.mLlArticleData.setVisibility(View.GONE);
                        holder.mIvDelArticle.setVisibility(View.VISIBLE);
                        holder.mIvGreetSb.setVisibility(View.GONE);
                        holder.mTvArticleError.setText("抱歉，动态不可见，无法查看。");
                    }
                    break;
                case 3:
                    // Status 3 uses the same message as a hidden post.
                    holder.mRlArticleEmpty.setVisibility(View.VISIBLE);
                    holder.mLlArticleData.setVisibility(View.GONE);
                    holder.mIvDelArticle.setVisibility(View.VISIBLE);
                    holder.mIvGreetSb.setVisibility(View.GONE);
                    holder.mTvArticleError.setText("抱歉，动态不可见，无法查看。");
                    break;
                case 4:
                    // Status 4 gets its own message that the post was deleted.
                    holder.mRlArticleEmpty.setVisibility(View.VISIBLE);
                    holder.mLlArticleData.setVisibility(View.GONE);
                    holder.mIvDelArticle.setVisibility(View.VISIBLE);
                    holder.mIvGreetSb.setVisibility(View.GONE);
                    holder.mTvArticleError.setText("抱歉，该动态已被删除。");
                    break;
            }

            // This comes after the switch so it overrides the greet button shown for visible
            // posts. The stored id string is compared with the author id turned into a string; for
            // example, "42" equals "" + 42, so the user cannot greet themselves.
            String mUserId = (String) SaveUtils.getSp("user_id", "");
            if (mUserId.equals("" + dataBeans.article.user.id)) {
                holder.mIvGreetSb.setVisibility(View.GONE);
            }
        } else {
            // A record with no article gets the placeholder and delete button. The error text is
            // not set here, so it keeps whatever the view last showed.
            holder.mRlArticleEmpty.setVisibility(View.VISIBLE);
            holder.mLlArticleData.setVisibility(View.GONE);
            holder.mIvDelArticle.setVisibility(View.VISIBLE);
            holder.mIvGreetSb.setVisibility(View.GONE);
        }


        // VideoHolder.onClick reports mPosition; isPos records the latest bind for getPosition.
        holder.mPosition = position;
        isPos = position;
        xLog.e("holder.mPosition--" + position);
        // 点赞
        holder.mLlGiveLike.setOnClickListener(v -> {
            // Type 1 is sent for a tap on the like area; the request's success callback removes
            // the record's row from this list.
            getGiveLike(dataBeans, 1);
        });
        //分享
        holder.mLlShare.setOnClickListener(v -> {
            UserShareBean mUserShareBean = new UserShareBean();
            // Sharing and the feedback dialog below both send the article id, not the liked
            // record's own id (dataBeans.id).
            mUserShareBean.articleID = dataBeans.article.id + "";
            mUserShareBean.userID = (String) SaveUtils.getSp("user_id", "");
            mUserShareBean.articleContent = dataBeans.article.content;
            // Only the first picture is used as the share thumbnail, and only when the post has
            // pictures.
            if (dataBeans.article.pic != null && dataBeans.article.pic.size() != 0) {
                mUserShareBean.shareThumbUrl = dataBeans.article.pic.get(0);
            }
            // Throws ClassCastException if the adapter was built with a non-Activity context.
            DialogUtils.getInstance()
                    .showUserShareDialog((Activity) context, mUserShareBean);
        });
        // 反馈
        holder.mLlFeedback.setOnClickListener(v -> {
            UserOpinionBean mOpinionBean = new UserOpinionBean();
            mOpinionBean.articleID = dataBeans.article.id + "";
            mOpinionBean.follow_status = dataBeans.article.follow_status;
            mOpinionBean.userID = dataBeans.article.user.id + "";
            mOpinionBean.nickname = dataBeans.article.user.nickname;
            mOpinionBean.headUrl = dataBeans.article.user.head_portrait;

            DialogUtils.getInstance()
                    .showFeedbackDialog((Activity) context, mOpinionBean, new StateListener() {
                        @Override
                        public void ShieldState(String type) {
                            xLog.e("ShieldState---" + type);
                            dataBean.remove(position);
                            notifyItemRemoved(position);
                            if (position != dataBean.size()) { // 如果移除的是最后一个，忽略
                                notifyItemRangeChanged(position, dataBean.size() - position);
                            }
                        }

                        @Override
                        public void BlacklistState(String type) {
                            xLog.e("BlacklistState---" + type);
                            dataBean.remove(position);
                            notifyItemRemoved(position);
                            if (position != dataBean.size()) { // 如果移除的是最后一个，忽略
                                notifyItemRangeChanged(position, dataBean.size() - position);
                            }
                        }

                        @Override
                        public void AttentionState(String type) {
                            xLog.e("AttentionState---" + type);
                            if (dataBeans.article.follow_status == 0) {
                                dataBeans.article.follow_status = 1;
                            } else {
                                dataBeans.article.follow_status = 0;
                            }
                        }
                    });
        });

        holder.mLlComment.setOnClickListener(v -> {
            // Uses the same test as the bind's visible branch, so hidden or deleted posts never
            // open the detail screen.
            if (dataBeans.article.visibility == 0 && (dataBeans.article.status == 1 || dataBeans.article.status == 2)) {
                Intent intent = new Intent(context, DynamicDetailsActivity.class);
                intent.putExtra("article_id", dataBeans.article.id + "");
                context.startActivity(intent);
            }
        });
        holder.mLlUserCenter.setOnClickListener(v -> {
            // A record without an article has no author, so the tap does nothing.
            if (dataBeans.article == null) {
                return;
            }
            Intent intent = new Intent(context, UserSpaceActivity.class);
            // The user id travels as a string extra.
            intent.putExtra("user_id", dataBeans.article.user.id + "");
            context.startActivity(intent);
        });
        // Setting this listener replaces the click listener that the VideoHolder constructor may
        // have attached to the same view.
        holder.mLlDataView.setOnClickListener(v -> {
            xLog.e("article.status---" + dataBeans.article.status);
            // 可见才可以跳转详情
            if (dataBeans.article.visibility == 0 && (dataBeans.article.status == 1 || dataBeans.article.status == 2)) {
                Intent intent = new Intent(context, DynamicDetailsActivity.class);
                intent.putExtra("article_id", dataBeans.article.id + "");
                context.startActivity(intent);
            }
        });
        // The index argument is not used; any content tap opens the detail screen under the usual
        // visibility and status test.
        holder.mExpandContent.setOnContentClickListener(new ExpandTextView.OnContentClickListener() {
            @Override
            public void onContentClick(int index) {
                if (dataBeans.article.visibility == 0 && (dataBeans.article.status == 1 || dataBeans.article.status == 2)) {
                    Intent intent = new Intent(context, DynamicDetailsActivity.class);
                    intent.putExtra("article_id", dataBeans.article.id + "");
                    context.startActivity(intent);
                }
            }
        });
        holder.mLlItem.setOnClickListener(v -> {
            // Same early return as the user-center tap, so taps on a placeholder row with no
            // article do nothing.
            if (dataBeans.article == null) {
                return;
            }
            xLog.e("article.status---" + dataBeans.article.status);
            if (dataBeans.article.visibility == 0 && (dataBeans.article.status == 1 || dataBeans.article.status == 2)) {
                Intent intent = new Intent(context, DynamicDetailsActivity.class);
                intent.putExtra("article_id", dataBeans.article.id + "");
                context.startActivity(intent);
            }
        });
        holder.mIvDelArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion sends the liked record's own id, not the article id.
                getMineGiveLikeDel(dataBeans);
            }
        });
        holder.mIvGreetSb.setOnClickListener(v -> {
            // Asks the server before any chat is opened.
            getOpenChat(dataBeans);
        });
    }

    /**
     * This removes a liked record on the server and, on success, drops that record's row wherever
     * it now stands, as earlier removals may have moved it; a row already gone is left alone. A
     * failed request does nothing.
     */
    private void getMineGiveLikeDel(LikedDynamicBean.DataBean item) {
        MineGiveLikeDelApi.init(context)
                .setParam(item.id)
                .getMineGiveLikeDel()
                .setReqListener(new ReqClickListener() {
                    @Override
                    public void reqSuccess(int code, String msg) {
                        int pos = dataBean.indexOf(item);
                        if (pos >= 0) {
                            dataBean.remove(pos);
                            notifyItemRemoved(pos);
                            if (pos != dataBean.size()) { // 如果移除的是最后一个，忽略
                                notifyItemRangeChanged(pos, dataBean.size() - pos);
                            }
                        }
                        // The success toast shows even when the row was already gone.
                        ToastUtils.showToast("删除成功！");
                    }

                    @Override
                    public void reqFailure(int code, String msg) {

                    }
                });
    }

    /**
     * Type is sent to the like endpoint as a string along with the article id. On success the row
     * leaves this liked list, wherever it now stands; a row already gone (a second tap) is left
     * alone. On failure the server message is shown as a toast.
     */
    private void getGiveLike(LikedDynamicBean.DataBean item, int type) {
        // The type goes first and the article id second, both as strings.
        GiveLikeApi.init(context)
                .setParam(type + "", item.article.id + "")
                .getGiveLike()
                .setReqListener(new ReqClickListener() {
                    @Override
                    public void reqSuccess(int code, String msg) {
                        xLog.e("getGiveLike--" + msg);
                        int pos = dataBean.indexOf(item);
                        if (pos < 0) {
                            return;
                        }
                        dataBean.remove(pos);
                        notifyItemRemoved(pos);
                        if (pos != dataBean.size()) { // 如果移除的是最后一个，忽略
                            notifyItemRangeChanged(pos, dataBean.size() - pos);
                        }
                    }

                    @Override
                    public void reqFailure(int code, String msg) {
                        // A failed like shows the server's message; the list is left unchanged.
                        ToastUtils.showToast(msg);

                    }
                });
    }

    /**
     * The parameter hides the dataBean list field, so inside this method the name means the single
     * record.
     */
    private void getOpenChat(LikedDynamicBean.DataBean dataBean) {
        OpenChatApi.init(context)
                .setParam(1, dataBean.article.user.id + "")
                .getOpenChat()
                .setReqListener(new ReqClickListener() {
                    @Override
                    public void reqSuccess(int code, String msg) {
                        // Only a response that parses into a BaseBean goes on; its fields are not
                        // inspected.
                        BaseBean lookBean = (BaseBean) GsonUtils.jsonToBean(msg, BaseBean.class);
                        if (lookBean != null) {
                            // The chat side is keyed by the author's identity string, not by the
                            // numeric id sent to the server.
                            NimQuery.init().queryUserInfo(dataBean.article.user.identity, new NimQueryCallBack() {
                                @Override
                                public void OnSuccess(SessionListBean bean) {
                                    // The greeting is sent before the chat screen opens, so it is
                                    // already in the session when the screen appears.
                                    textMessageChat(dataBean);
                                    SessionCustomization sessionCustomization = new SessionCustomization();
                                    ArrayList<BaseAction> actions = new ArrayList<>();
                                    // 图片
                                    actions.add(new ImageAction());
                                    // 语音
                                    actions.add(new AVChatAction(ChannelType.AUDIO));
                                    // 拍照
                                    actions.add(new TakePictureAction());
                                    // 位置
                                    actions.add(new LocationAction());
                                    // 阅后即焚
                                    actions.add(new SnapChatAction());
                                    sessionCustomization.actions = actions;
                                    // The customization is set globally, so these five actions
                                    // also apply to other peer-to-peer sessions opened later
                                    // through the UI kit.
                                    NimUIKit.setCommonP2PSessionCustomization(sessionCustomization);
                                    // The chat opens with the author's identity as the account and
                                    // the nickname as the shown title.
                                    PrivateChatActivity.start(context, dataBean.article.user.identity,
                                            sessionCustomization, null, dataBean.article.user.nickname);
                                }

                                @Override
                                public void OnFail(String url) {

                                }
                            });
                        }
                    }

                    @Override
                    public void reqFailure(int code, String msg) {

                    }
                });
    }

    private void textMessageChat(LikedDynamicBean.DataBean dataBean) {
        String user_name = (String) SaveUtils.getSp("user_nickname", "");
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        // The greeting embeds the nickname stored in preferences; with no stored nickname the name
        // part is empty.
        String text = "hi，我是" + user_name + "很高兴认识你～";
        IMMessage message = MessageBuilder.createTextMessage(dataBean.article.user.identity,
                sessionType, text);
        // The result is only logged on success; failures and exceptions are ignored.
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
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

    /**
     * 自定义监听器设置
     *
     * @param listener 监听器
     */
    public void setNineGridListener(OnItemPictureClickListener listener) {
        // Only rows bound after this call receive the new listener.
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dataBean == null ? 0 : dataBean.size();
    }

    public int getPosition() {
        // This is the row bound most recently, which follows scrolling, not taps.
        return isPos;
    }

    /**
     * 添加列表内容
     *
     * @param list   list
     */
    public void addData(List<LikedDynamicBean.DataBean> list) {
        // This appends to the current list and notifies the rows inserted from the old size. For
        // example, 10 rows plus 5 notifies start 10, count 5.
        int positionStart = dataBean.size();
        dataBean.addAll(list);
        notifyItemRangeInserted(positionStart, list.size());
    }

    /**
     * Replaces all rows by first removing the old ones, then inserting the new ones from position
     * 0.
     */
    public void setData(List<LikedDynamicBean.DataBean> data) {
        // The input is copied first, so clearing the current list cannot empty it, even when the
        // caller passes that same list.
        List<LikedDynamicBean.DataBean> dataBean = new ArrayList<>();
        dataBean.addAll(data);
        if (this.dataBean != null && this.dataBean.size() > 0) {
            int count = this.dataBean.size();
            this.dataBean.clear();
            // Removal is announced before the insert. For example, 3 old rows and 2 new ones give
            // a removal of 0 to 3 and then an insert of 2 at position 0.
            notifyItemRangeRemoved(0, count);
        }
        addManyItem(0, dataBean);
    }

    public void addManyItem(int pos, List<LikedDynamicBean.DataBean> list) {
        // The rows are appended at the end, whatever pos is, and notified as inserted there.
        dataBean.addAll(list);
        // The start is derived after appending; for example, 5 old rows plus 2 new give size 7, so
        // the insert starts at 5 with count 2.
        notifyItemRangeInserted(dataBean.size() - list.size(), list.size());
    }

    private void getGiveLike(int pos, int type, CommunityListBean.DataBean dataBean, VideoHolder holder) {
        GiveLikeApi.init(context)
                .setParam(type + "", dataBean.id + "")
                .getGiveLike()
                .setReqListener(new ReqClickListener() {
                    @Override
                    public void reqSuccess(int code, String msg) {
                        xLog.e("getGiveLike--" + msg);
                        switch (type) {
                            case 0:
                                dataBean.l_times = dataBean.l_times + 1;
                                dataBean.laud_status = 1;
                                isGive = 1;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    notifyItemChanged(pos, "give_like");
                                } else {
                                    holder.mGiveLikeNum.setText("" + dataBean.l_times);
                                    holder.mGiveLikeNum.setTextColor(context.getResources()
                                            .getColor(R.color.cl_FFFF8F2D));
                                    holder.mIvGiveLike.setImageResource(R.mipmap.img_community_give);
                                }
                                break;
                            case 1:
                                if (isGive == 1) {
                                    dataBean.l_times = dataBean.l_times - 1;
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
                                break;
                        }
                    }

                    @Override
                    public void reqFailure(int code, String msg) {

                    }
                });
    }

    /**
     * The holder constructor reads this listener only when a holder is created, so it must be set
     * before rows are first created.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        mOnItemChildClickListener = onItemChildClickListener;
    }

    /**
     * Also read only in the holder constructor, so it must be set before rows are first created.
     */
    public void setOnItemClickListener(OnItemListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * An inner, non-static class so that its constructor can read the adapter's listener fields.
     */
    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTitle;
        public CircularImageView mCivHeader;
        public TextView mUserNickname, mUserConstellation;
        public LinearLayout mLlUserAddress;
        public TextView mUserAddress;
        public ImageView mUserSex, mLittleVip;
        public FrameLayout mPlayerContainer;
        public PrepareView mPrepareView;
        public ImageView mThumb;
        public TagFlowLayout mFlowLayout;
        public ExpandTextView mExpandContent;
        public LinearLayout mLlGiveLike, mLlComment, mLlShare, mLlFeedback;
        public ImageView mIvGreetSb;
        public CheckBox mCbGiveLike;
        public TextView mGiveLikeNum;
        public TextView mCommentNum;
        public ImageView mIvGiveLike;
        public LinearLayout mLlUserCenter, mLlDataView, mLlItem;
        /**
         * Written on every bind and reported to the listeners when the row is tapped.
         */
        public int mPosition;
        public NineGridListLayout nineGridLayout;
        public RelativeLayout mRlArticleEmpty;
        public LinearLayout mLlArticleData;
        public ImageView mIvDelArticle;
        public TextView mTvArticleError;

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
            // The thumbnail is looked up inside the prepare view, not in the row's top level.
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
            mRlArticleEmpty = itemView.findViewById(R.id.rl_article_empty);
            mLlArticleData = itemView.findViewById(R.id.ll_have_data);
            mIvDelArticle = itemView.findViewById(R.id.iv_del_dynamic);
            mTvArticleError = itemView.findViewById(R.id.tv_article_error);
            // These listeners are attached only if set when the holder is built. The bind later
            // replaces the data view's listener with its own.
            if (mOnItemChildClickListener != null) {
                mPlayerContainer.setOnClickListener(this);
                mLlDataView.setOnClickListener(this);
            }
            if (mOnItemClickListener != null) {
                // The row view routes taps to the item listener only when that listener already
                // exists.
                itemView.setOnClickListener(this);
            }
            mCbGiveLike.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            });
            // Stores the holder on the row view, so code holding only the view can get the holder
            // back.
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            // Taps on the player container go to the child listener; taps on any other view, such
            // as the row itself, go to the item listener.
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
