/*
 * Shows one post in full, with its author, text, video cover, tags, pictures, like and comment
 * counts and follow button, then the post's comments with their nested replies and a composer that
 * switches between the keyboard and an emoji panel. initViews reads the post id and prepares the
 * comment list, and initData then starts the detail request; only after the details parse are the
 * comments fetched, because the comment request needs the parsed post id. Like, follow and send
 * each call the server first and then re-fetch the details through getRefreshData, which redraws
 * only the part selected by its type code. The shared fields dynamicDetailsBean, replyCommentID
 * and MORE carry state between these callbacks: the latest details, whether the next comment is a
 * reply, and whether a reply fetch replaces or appends.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.effective.android.panel.PanelSwitchHelper;
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener;
import com.effective.android.panel.view.panel.IPanelView;
import com.effective.android.panel.view.panel.PanelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.ArticleCommentAdapter;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.base.CommentListBean;
import com.ralbeno.lover.bean.BaseBean;
import com.ralbeno.lover.bean.CommentNextBean;
import com.ralbeno.lover.bean.DynamicDetailsBean;
import com.ralbeno.lover.bean.UserOpinionBean;
import com.ralbeno.lover.bean.UserShareBean;
import com.ralbeno.lover.common.GlideEngine;
import com.ralbeno.lover.custom.ExpandTextView;
import com.ralbeno.lover.entrance.ArticleCommentDelApi;
import com.ralbeno.lover.entrance.AttentionTaApi;
import com.ralbeno.lover.entrance.DynamicDetailsApi;
import com.ralbeno.lover.entrance.GiveLikeApi;
import com.ralbeno.lover.entrance.GiveLikeCommentApi;
import com.ralbeno.lover.entrance.SendCommentApi;
import com.ralbeno.lover.entrance.UserCommentListApi;
import com.ralbeno.lover.listener.LookStateListener;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.listener.StateListener;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.widget.AutoScrollView;
import com.ralbeno.lover.widget.LoadingDialog;
import com.ralbeno.lover.widget.NineGridListLayout;
import com.ralbeno.lover.widget.VerticalCommentLayout;
import com.ralbeno.lover.widget.emotion.DisplayUtils;
import com.ralbeno.lover.widget.emotion.EmotionPagerView;
import com.ralbeno.lover.widget.emotion.Emotions;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videocontroller.component.PrepareView;

/**
 * Implementing CommentItemClickListener lets the comment adapter, which is built with this
 * activity as its listener, send clicks on nested reply rows back here through onMoreClick,
 * onItemClick, onLikeClick and onReportClick.
 */
public class DynamicDetailsActivity extends BaseActivity implements VerticalCommentLayout.CommentItemClickListener {

    @BindView(R.id.iv_give_like)
    ImageView mIvGiveLike;
    @BindView(R.id.ll_user_address)
    LinearLayout mLlUserAddress;
    @BindView(R.id.ll_gambit_share)
    LinearLayout mLlShare;
    @BindView(R.id.iv_little_vip)
    ImageView mLittleVip;
    @BindView(R.id.rv_comment)
    RecyclerView mRvComment;
    @BindView(R.id.ll_empty_article_comment)
    LinearLayout mLlEmptyComment;
    @BindView(R.id.rl_comment_data)
    RelativeLayout mRlCommentData;
    @BindView(R.id.tv_comment_num)
    TextView mTvAllCommentNum;
    @BindView(R.id.bottom_action)
    LinearLayout bottomAction;
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.iv_comment_send)
    ImageView mCommentSend;
    @BindView(R.id.tv_user_address)
    TextView mUserAddress;
    @BindView(R.id.iv_user_sex)
    ImageView mUserSex;
    @BindView(R.id.tag_layout)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.civ_header)
    CircularImageView mCivHeader;
    @BindView(R.id.tv_user_nickname)
    TextView mNickname;
    @BindView(R.id.tv_article_give_num)
    TextView mGiveLikeNum;
    @BindView(R.id.tv_article_comment_num)
    TextView mCommentNum;
    @BindView(R.id.iv_attention_ta)
    ImageView mIvAttentionTa;
    @BindView(R.id.ng_layout)
    NineGridListLayout nineGridLayout;
    @BindView(R.id.etv_content)
    ExpandTextView mExpandContent;
    @BindView(R.id.tv_come_from)
    TextView mConstellation;
    @BindView(R.id.player_container)
    FrameLayout mPlayerContainer;
    @BindView(R.id.prepare_view)
    PrepareView mPrepareView;
    @BindView(R.id.auto_view)
    AutoScrollView mAutoView;
    @BindView(R.id.emotion_btn)
    ImageView emotionBtn;
    @BindView(R.id.panel_emotion)
    PanelView mPanelEmotion;
    private String dynamicData = "";
    /**
     * Latest parsed detail response, replaced by every load and refresh. It stays null until the
     * first success, which is why the feedback, share, follow and like handlers check it before
     * reading data.
     */
    private DynamicDetailsBean dynamicDetailsBean;
    /**
     * Cover image view that lives inside the video prepare view; it is looked up by id in
     * initViews because it is not bound by the view injection.
     */
    private ImageView mThumb;
    /**
     * Reassigned for every tag view the tag adapter inflates, so it only ever points at the most
     * recently built tag.
     */
    private TextView mTvTag;
    private LayoutInflater mInflater;
    /**
     * Post id taken from the "article_id" intent extra; when it is empty no details, comments or
     * picture preview are set up.
     */
    String articleID = "";
    private LoadingDialog mLoadingDialog;
    private PanelSwitchHelper mHelper;
    /**
     * Logged-in user's id read from saved preferences, compared as a string with the author id and
     * with comment user ids to decide between own-content actions (delete, hide follow) and
     * others' (reply, report).
     */
    private String oneselfID = "";
    private ArticleCommentAdapter articleCommentAdapter;
    /**
     * Counts child-comment responses since the last expand tap: 0 means the next response replaces
     * the replies, any higher value means it is appended to them.
     */
    private int MORE = 0;
    private CommentListBean commentListBean;
    /**
     * Id of the comment being replied to, sent with the next comment; empty means a top-level
     * comment. It is cleared when the input becomes empty, when the keyboard hides and after a
     * successful send.
     */
    private String replyCommentID = "";
    private int commentID = 0;
    /**
     * Page index for the comment requests; with page 0 getCommentList clears and replaces the list
     * instead of appending.
     */
    private int page = 0;
    /**
     * Backing list handed to the comment adapter with setNewData, so clearing or filling it here
     * changes what the adapter holds.
     */
    private List<CommentListBean.DataBean> dataBeanList = new ArrayList<>();


    @Override
    protected int getContentResId() {
        return R.layout.activity_dynamic_details_test;
    }

    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.dynamic_details_title));
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();
        mLoadingDialog = new LoadingDialog(this);
        mInflater = LayoutInflater.from(this);

        // The cover is then loaded into this view when the post has a video.
        mThumb = mPrepareView.findViewById(R.id.thumb);

        // Empty when no user id is saved, which disables the long-press and reply actions below.
        oneselfID = (String) SaveUtils.getSp("user_id", "");
        articleID = getIntent().getStringExtra("article_id");
        articleCommentAdapter = new ArticleCommentAdapter(this, this);
        mRvComment.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the list scrolls as part of the enclosing scroll view rather
        // than on its own.
        mRvComment.setHasFixedSize(true);
        mRvComment.setNestedScrollingEnabled(false);
        mRvComment.setAdapter(articleCommentAdapter);
        // No item animator, so the frequent notifyDataSetChanged calls redraw rows without change
        // animations.
        mRvComment.setItemAnimator(null);
    }

    /**
     * 动态详情
     */
    private void getDynamicDetailsData() {
        // The dialog is dismissed only on failure or once the response parses to a bean.
        mLoadingDialog.show();
        DynamicDetailsApi.init(this).setParam(articleID).getDynamicDetails().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int resultCode, String data) {
                dynamicDetailsBean = GsonUtils.jsonToBean(data, DynamicDetailsBean.class);
                if (dynamicDetailsBean != null) {
                    mLoadingDialog.dismiss();
                    // The author's id is kept in preferences as a string, so it stays available
                    // after this screen closes.
                    SaveUtils.saveSp("author_user_id", dynamicDetailsBean.data.user.id + "");

                    // The stored portrait path is relative, so it is joined to a fixed file-host
                    // prefix before loading; the video cover and the preview pictures use the same
                    // prefix.
                    Tools.loadHeadImage(getActivity(), "http://files.example/" + dynamicDetailsBean.data.user.head_portrait, mCivHeader);
                    mNickname.setText(dynamicDetailsBean.data.user.nickname);

                    // Only is_vip equal to 1 shows the badge; any other value hides it.
                    if (dynamicDetailsBean.data.user.is_vip == 1) {
                        mLittleVip.setVisibility(View.VISIBLE);
                    } else {
                        mLittleVip.setVisibility(View.GONE);
                    }

                    //文章内容不为空
                    if (!TextUtils.isEmpty(dynamicDetailsBean.data.content)) {
                        mExpandContent.setVisibility(View.VISIBLE);
                        mExpandContent.setText(dynamicDetailsBean.data.content);
                    } else {
                        mExpandContent.setVisibility(View.GONE);
                    }
                    //视频数据不为空
                    if (!TextUtils.isEmpty(dynamicDetailsBean.data.video)) {
                        // Only the cover image is loaded here; the container is shown whenever the
                        // video field is non-empty.
                        mPlayerContainer.setVisibility(View.VISIBLE);
                        Glide.with(MyApp.getContext())
                                .load("http://files.example/" + dynamicDetailsBean.data.video_cover)
                                .placeholder(android.R.color.darker_gray)
                                .into(mThumb);
                    } else {
                        mPlayerContainer.setVisibility(View.GONE);
                    }
                    if (dynamicDetailsBean.data.label == null || dynamicDetailsBean.data.label.size() == 0) {
                        mFlowLayout.setVisibility(View.GONE);
                    } else {
                        mFlowLayout.setVisibility(View.VISIBLE);
                        // At most three tags can be selected in the flow layout.
                        mFlowLayout.setMaxSelectCount(3);
                        TagAdapter tagAdapter = new TagAdapter<String>(dynamicDetailsBean.data.label, DynamicDetailsActivity.this, 1) {
                            @Override
                            public View getView(FlowLayout parent, int position, String info) {
                                mTvTag = (TextView) mInflater.inflate(R.layout.community_tag_txt, mFlowLayout, false);
                                // Each tag's text colour is taken from the colors_tag_com array at
                                // the tag's own index, so the third tag uses the third colour.
                                int[] allColor = getResources().getIntArray(R.array.colors_tag_com);
                                mTvTag.setTextColor(allColor[position]);
                                mTvTag.setText(info);
                                return mTvTag;
                            }
                        };
                        mFlowLayout.setAdapter(tagAdapter);
                    }
                    // With zero comments the counter shows a word label and the all-comments
                    // header keeps whatever text it already had.
                    if (dynamicDetailsBean.data.c_times != 0) {
                        mCommentNum.setText(dynamicDetailsBean.data.c_times + "");
                        mTvAllCommentNum.setText("所有评论" + "(" + dynamicDetailsBean.data.c_times + ")");
                    } else {
                        mCommentNum.setText("评论");
                    }
                    // laud_status 0 means the user has not liked the post: a grey count and the
                    // empty icon; any other value shows the highlight colour and the filled icon.
                    if (dynamicDetailsBean.data.laud_status == 0) {
                        mGiveLikeNum.setText(dynamicDetailsBean.data.l_times + "");
                        mGiveLikeNum.setTextColor(getResources().getColor(R.color.color_6D6D71));
                        mIvGiveLike.setImageResource(R.mipmap.img_communit_un_give);
                    } else {
                        mGiveLikeNum.setText(dynamicDetailsBean.data.l_times + "");
                        mGiveLikeNum.setTextColor(getResources().getColor(R.color.cl_FFFF8F2D));
                        mIvGiveLike.setImageResource(R.mipmap.img_community_give);
                    }
                    // sex 1 shows the man icon and every other value the woman icon.
                    if (dynamicDetailsBean.data.user.sex == 1) {
                        mUserSex.setImageResource(R.mipmap.icon_man);
                    } else {
                        mUserSex.setImageResource(R.mipmap.icon_woman);
                    }
                    if (dynamicDetailsBean.data.pic == null || dynamicDetailsBean.data.pic.size() == 0) {
                        nineGridLayout.setVisibility(View.GONE);
                    } else {
                        nineGridLayout.setVisibility(View.VISIBLE);
                        nineGridLayout.setUrlList(dynamicDetailsBean.data.pic);
                    }
                    // The author id is turned into a string to match oneselfID; on one's own post
                    // the follow button is hidden.
                    if (oneselfID.equals(dynamicDetailsBean.data.user.id + "")) {
                        mIvAttentionTa.setVisibility(View.GONE);
                    } else {
                        mIvAttentionTa.setVisibility(View.VISIBLE);
                        //0没关注，1关注了
                        if (dynamicDetailsBean.data.follow_status == 0) {
                            mIvAttentionTa.setImageResource(R.mipmap.img_dynamic_attention);
                        } else {
                            mIvAttentionTa.setImageResource(R.mipmap.img_dynamic_attention_yes);
                        }
                    }
                    if (!TextUtils.isEmpty(dynamicDetailsBean.data.city)) {
                        mLlUserAddress.setVisibility(View.VISIBLE);
                        mUserAddress.setText(dynamicDetailsBean.data.city);
                    } else {
                        mLlUserAddress.setVisibility(View.GONE);
                    }
                    // Comments are requested only here, after the bean is set, because
                    // getCommentList reads dynamicDetailsBean.data.id.
                    getCommentList();
                }
            }

            @Override
            public void reqFailure(int errorCode, String reason) {
                mLoadingDialog.dismiss();
                toast(reason);
            }
        });
    }

    /**
     * Re-fetches the post details and redraws only one area: type 1 the like row, type 2 the
     * comment counts plus a comment reload, type 3 the follow button. Any other type only replaces
     * the bean. Failures are ignored. For example, after a like request succeeds, getGiveLike
     * passes 1, so the shown like count comes from the server rather than a local increment.
     */
    private void getRefreshData(final int type) {
        DynamicDetailsApi.init(this).setParam(articleID).getDynamicDetails().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int resultCode, String data) {
                dynamicDetailsBean = GsonUtils.jsonToBean(data, DynamicDetailsBean.class);
                if (dynamicDetailsBean != null) {
                    switch (type) {
                        case 1:
                            if (dynamicDetailsBean.data.laud_status == 0) {
                                mGiveLikeNum.setText(dynamicDetailsBean.data.l_times + "");
                                mGiveLikeNum.setTextColor(getResources().getColor(R.color.color_6D6D71));
                                mIvGiveLike.setImageResource(R.mipmap.img_communit_un_give);
                            } else {
                                mGiveLikeNum.setText(dynamicDetailsBean.data.l_times + "");
                                mGiveLikeNum.setTextColor(getResources().getColor(R.color.cl_FFFF8F2D));
                                mIvGiveLike.setImageResource(R.mipmap.img_community_give);
                            }
                            break;
                        case 2:
                            if (dynamicDetailsBean.data.c_times != 0) {
                                mCommentNum.setText(dynamicDetailsBean.data.c_times + "");
                                mTvAllCommentNum.setText("所有评论" + "(" + dynamicDetailsBean.data.c_times + ")");
                            } else {
                                mCommentNum.setText("评论");
                            }
                            getCommentList();
                            break;
                        case 3:
                            if (oneselfID.equals(dynamicDetailsBean.data.user.id + "")) {
                                mIvAttentionTa.setVisibility(View.GONE);
                            } else {
                                mIvAttentionTa.setVisibility(View.VISIBLE);
                                //0没关注，1关注了
                                if (dynamicDetailsBean.data.follow_status == 0) {
                                    mIvAttentionTa.setImageResource(R.mipmap.img_dynamic_attention);
                                } else {
                                    mIvAttentionTa.setImageResource(R.mipmap.img_dynamic_attention_yes);
                                }
                            }
                            break;
                    }
                }
            }

            @Override
            public void reqFailure(int errorCode, String reason) {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Listeners are attached here, and the detail request starts from inside setClickListener.
        setClickListener();
    }

    private void setClickListener() {
        // The send button follows the input text. When the text becomes empty the hint is reset
        // and the reply target is dropped, so deleting everything typed after tapping a reply
        // makes the next send a top-level comment.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    mCommentSend.setEnabled(true);
                    mCommentSend.setImageResource(R.drawable.img_msg_send);
                } else {
                    editText.setHint("来都来了，就留个评论吧～～");
                    replyCommentID = "";
                    mCommentSend.setEnabled(false);
                    mCommentSend.setImageResource(R.drawable.img_msg_un_send);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The detail request and the picture preview are wired only when a post id was passed in.
        if (!TextUtils.isEmpty(articleID)) {
            getDynamicDetailsData();
            // The second argument is used as the preview start index. Every picture of the post is
            // turned into a media entry with the host prefix, so tapping the third picture opens a
            // portrait preview at the third of all pictures.
            nineGridLayout.setListener((index, i, e, list) -> {
                xLog.e("onItemPictureClick-------------" + index);
                if (dynamicDetailsBean.data.pic == null || dynamicDetailsBean.data.pic.size() == 0) {

                } else {
                    List<LocalMedia> mPicList = new ArrayList<>();
                    for (String picList : dynamicDetailsBean.data.pic) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath("http://files.example/" + picList);
                        mPicList.add(localMedia);
                    }
                    PictureSelector.create(DynamicDetailsActivity.this)
                            .themeStyle(R.style.picture_default_style)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(i, mPicList);
                }

            });
        }

        // Long press acts only when a user id is saved. On someone else's comment it offers a
        // report for the comment author's user id; on one's own it offers deletion. Returning true
        // consumes the press.
        articleCommentAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                xLog.e("articleCommentAdapter--onItemChildLongClick-------------" + position);
                CommentListBean.DataBean dataBean = articleCommentAdapter.getData().get(position);
                if (!TextUtils.isEmpty(oneselfID)) {
                    if (!oneselfID.equals(dataBean.user_id + "")) {
                        getReportTa(dataBean.user.id);
                    } else {
                        getCommentDel(dataBean.id);
                    }
                }
                return true;
            }
        });
        // The like toggle updates the row and the bean at once and then tells the server. The
        // shown count is l_times + 1 while l_times itself is left unchanged; for example, l_times
        // 4 shows 5 when liked, the count is hidden on unlike, and liking again shows 5 again.
        articleCommentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CommentListBean.DataBean dataBean = articleCommentAdapter.getData().get(position);
            ImageView ivLike = view.findViewById(R.id.comment_item_like);
            TextView tvCommentLikeNum = view.findViewById(R.id.tv_comment_like_num);

            xLog.e("onItemChildClick-------------" + position);
            switch (view.getId()) {
                case R.id.ll_comment_item_like:
                    if (dataBean.laud_status == 0) {
                        ivLike.setImageResource(R.mipmap.img_community_give);
                        tvCommentLikeNum.setVisibility(View.VISIBLE);
                        tvCommentLikeNum.setText((dataBean.l_times + 1) + "");
                        dataBean.laud_status = 1;
                        getGiveLikeComment(0, dataBean.id);
                    } else {
                        ivLike.setImageResource(R.mipmap.img_communit_un_give);
                        tvCommentLikeNum.setVisibility(View.INVISIBLE);
                        dataBean.laud_status = 0;
                        getGiveLikeComment(1, dataBean.id);
                    }
                    break;
                // Tapping comment text on someone else's comment puts the composer in reply mode
                // (hint, keyboard, reply id); tapping one's own comment offers deletion instead.
                case R.id.tv_content:
                    CommentListBean.DataBean bean = articleCommentAdapter.getData().get(position);
                    xLog.e("articleCommentAdapter--onItemClick-mUser_Id-" + oneselfID + "-user_id-" + bean.user_id + "-pos-" + position);
                    xLog.e("articleCommentAdapter-replyCommentID---" + bean.id);
                    if (!TextUtils.isEmpty(oneselfID)) {
                        if (!oneselfID.equals(bean.user_id + "")) {
                            editText.setHint("回复：" + bean.user.nickname);
                            if (mHelper != null) {
                                mHelper.toKeyboardState(true);
                            }
                            replyCommentID = bean.id + "";
                        } else {
                            getCommentDel(bean.id);
                        }
                    }
                    break;
                // Expanding replies hides the tapped "more" view and resets MORE to 0, so the
                // first child response replaces any replies already attached to this comment
                // instead of appending.
                case R.id.ll_comment_next:
                    view.setVisibility(View.GONE);
                    MORE = 0;
                    articleCommentAdapter.setVisibilityForId(dataBean.id, true);
                    getCommentChild(dataBean, position);
                    break;
                default:
                    break;
            }
        });
    }

    private void changeScrollView() {
        // The 100 ms delay lets the layout settle after the keyboard appears before the scroll
        // view jumps to its bottom.
        new Handler().postDelayed(() -> mAutoView.fullScroll(ScrollView.FOCUS_DOWN), 100L);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run many times; the helper is built only once per activity instance.
        if (mHelper == null) {
            mHelper = new PanelSwitchHelper.Builder(this)
                    .addKeyboardStateListener((visible, height) -> {
                        xLog.e("系统键盘是否可见 : " + visible + " 高度为：" + height);
                        // When the keyboard hides, the reply target and hint are reset, so reply
                        // mode lasts only while the keyboard stays open.
                        if (visible) {
                            changeScrollView();
                        } else {
                            replyCommentID = "";
                            editText.setHint("来都来了，就留个评论吧～～");
                        }
                    })
                    .addPanelChangeListener(new OnPanelChangeListener() {

                        @Override
                        public void onKeyboard() {
                            emotionBtn.setSelected(false);
                        }

                        @Override
                        public void onNone() {
                            emotionBtn.setSelected(false);
                        }

                        @Override
                        public void onPanel(IPanelView view) {
                            if (view instanceof PanelView) {
                                // The emoji button is marked selected only while the emoji panel
                                // is the one shown.
                                emotionBtn.setSelected(((PanelView) view).getId() == R.id.panel_emotion);
                            }
                        }

                        @Override
                        public void onPanelSizeChange(IPanelView panelView, boolean portrait, int oldWidth, int oldHeight, int width, int height) {
                            // Whenever the emoji panel changes size, the emoji pages are rebuilt
                            // to fit it. Their height is the panel height minus 30 dp converted to
                            // pixels; for example, at a density of 3 a 600 px panel leaves 600 -
                            // 90 = 510 px.
                            if (panelView instanceof PanelView) {
                                int id = ((PanelView) panelView).getId();
                                if (id != R.id.panel_emotion) {
                                    return;
                                }
                                EmotionPagerView emotionPagerView = findViewById(R.id.emotion_view_pager);
                                ImageView emotionDel = findViewById(R.id.iv_emotion_txt_del);

                                int emotionHeight = height - DisplayUtils.dip2px(DynamicDetailsActivity.this, 30f);
                                emotionPagerView.buildEmotionViews(
                                        findViewById(R.id.pageIndicatorView), editText, Emotions.getEmotions(), width, emotionHeight);

                                emotionDel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        xLog.e("emotionDel----");
                                        // The delete icon sends a key-down DEL to the input, so it
                                        // removes text before the cursor the way a backspace key
                                        // press does.
                                        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                                    }
                                });
                            }
                        }
                    })
                    .contentScrollOutsideEnable(false)
                    .logTrack(true)
                    .build();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first lets the panel helper close an open keyboard or panel; only when it doesn't
        // consume the press does the screen close.
        if (mHelper != null && mHelper.hookSystemBackByPanelSwitcher()) {
            return;
        }
        super.onBackPressed();
    }

    @OnClick({R.id.iv_comment_send, R.id.ll_gambit_comment, R.id.ll_gambit_praise, R.id.ll_gambit_share, R.id.iv_attention_ta, R.id.ll_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_feedback:
                // Nothing happens until details have loaded.
                if (dynamicDetailsBean == null) {
                    break;
                }
                // Post and author data are copied into a bean for the dialogs below; the head path
                // stays relative.
                UserOpinionBean userOpinionBean = new UserOpinionBean();
                userOpinionBean.articleID = articleID;
                userOpinionBean.follow_status = dynamicDetailsBean.data.follow_status;
                userOpinionBean.userID = dynamicDetailsBean.data.user.id + "";
                userOpinionBean.nickname = dynamicDetailsBean.data.user.nickname;
                userOpinionBean.headUrl = dynamicDetailsBean.data.user.head_portrait;
                userOpinionBean.visibility = dynamicDetailsBean.data.visibility;
                // The author gets the visibility and delete dialog; deletion closes the screen,
                // and a visibility change flips the local value between 0 and 1 and hides the
                // share button when it becomes 1.
                if (oneselfID.equals(dynamicDetailsBean.data.user.id + "")) {
                    //作者本人
                    DialogUtils.getInstance().showLookPermissionDialog(this, userOpinionBean, new LookStateListener() {
                        @Override
                        public void delArticle(String state) {
                            finish();
                        }

                        @Override
                        public void visibleArticle(String state) {
                            if (dynamicDetailsBean.data.visibility == 0) {
                                dynamicDetailsBean.data.visibility = 1;
                                mLlShare.setVisibility(View.GONE);
                            } else {
                                dynamicDetailsBean.data.visibility = 0;
                                mLlShare.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    //传递当前用户ID或者文章主人ID,文章ID
                    DialogUtils.getInstance().showFeedbackDialog(this, userOpinionBean, new StateListener() {
                        @Override
                        public void ShieldState(String state) {
                            xLog.e("ShieldState---" + state);
                            finish();
                        }

                        @Override
                        public void BlacklistState(String state) {
                            xLog.e("BlacklistState---" + state);
                            finish();
                        }

                        @Override
                        public void AttentionState(String state) {
                            xLog.e("AttentionState---" + state);
                            if (dynamicDetailsBean.data.follow_status == 0) {
                                dynamicDetailsBean.data.follow_status = 1;
                                mIvAttentionTa.setImageResource(R.mipmap.img_dynamic_attention_yes);
                            } else {
                                dynamicDetailsBean.data.follow_status = 0;
                                mIvAttentionTa.setImageResource(R.mipmap.img_dynamic_attention);
                            }
                        }
                    });
                }
                break;
            case R.id.ll_gambit_comment:
                // The helper exists only after onStart, so the null check guards taps before it is
                // built.
                if (mHelper != null) {
                    mHelper.toKeyboardState(true);
                }
                break;
            case R.id.ll_gambit_praise:
                getGiveLike();
                break;
            case R.id.ll_gambit_share:
                if (dynamicDetailsBean == null) {
                    break;
                }
                // The sharer's id is read fresh from preferences, and the first picture path, if
                // any, is used as the thumbnail without the host prefix.
                UserShareBean userShareBean = new UserShareBean();
                userShareBean.articleID = articleID;
                userShareBean.userID = (String) SaveUtils.getSp("user_id", "");
                userShareBean.articleContent = dynamicDetailsBean.data.content;
                if (dynamicDetailsBean.data.pic != null && dynamicDetailsBean.data.pic.size() != 0) {
                    userShareBean.shareThumbUrl = dynamicDetailsBean.data.pic.get(0);
                }
                DialogUtils.getInstance().showUserShareDialog(this, userShareBean);
                break;
            case R.id.iv_attention_ta:
                getAttentionTa();
                break;
            case R.id.iv_comment_send:
                xLog.e("发送评论------");
                // Whitespace-only text is never sent; sendComment trims again before building the
                // request.
                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                    sendComment();
                }
                break;
        }
    }


    /**
     * 删除评论
     */
    private void getCommentDel(int commentID) {
        // Deletion takes two steps: a bottom sheet with delete and cancel, whose delete closes the
        // sheet and then opens the confirmation dialog.
        DialogUtils.getInstance().showBottomDialog(this, R.layout.dialog_comment_del, R.style.dialog_lhp, (view, utils) -> {
            TextView tv_delete = view.findViewById(R.id.dialog_comment_delete);
            TextView tv_cancel = view.findViewById(R.id.dialog_cancel);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utils.close();
                    delCommentDialog(commentID);
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utils.close();
                }
            });
        });
    }

    /**
     * The right button sends the delete request and closes the dialog at once without waiting for
     * the reply; on a parsed success the user sees a toast and the comments are reloaded. The left
     * button only closes the dialog.
     */
    final void delCommentDialog(int commentID) {
        DialogUtils.getInstance().showSimpleDialog(this, R.layout.dialog_del_comment, R.style.dialog_lhp,
                (view, utils) -> {
                    Button left_btn = view.findViewById(R.id.btn_left);
                    Button right_btn = view.findViewById(R.id.btn_right);

                    left_btn.setOnClickListener(view1 -> {
                        utils.close();
                    });
                    right_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArticleCommentDelApi.init(DynamicDetailsActivity.this).setParam(articleID, commentID + "").getArticleCommentDel().setReqListener(new ReqClickListener() {
                                @Override
                                public void reqSuccess(int resultCode, String data) {
                                    BaseBean baseBean = GsonUtils.jsonToBean(data, BaseBean.class);
                                    if (baseBean != null) {
                                        toast("删除成功！");
                                        getCommentList();
                                    }
                                }

                                @Override
                                public void reqFailure(int errorCode, String reason) {
                                }
                            });
                            utils.close();
                        }
                    });
                });
    }

    /**
     * The report option opens ReportOthersActivity with the user id passed as a string extra named
     * "user_id".
     */
    private void getReportTa(int userID) {
        DialogUtils.getInstance().showBottomDialog(this, R.layout.dialog_report_ta, R.style.dialog_lhp, (view, utils) -> {
            TextView tv_report_ta = view.findViewById(R.id.tv_report_ta);
            TextView tv_cancel = view.findViewById(R.id.dialog_cancel);

            tv_report_ta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DynamicDetailsActivity.this, ReportOthersActivity.class);
                    intent.putExtra("user_id", userID + "");
                    startActivity(intent);
                    utils.close();
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utils.close();
                }
            });
        });

    }

    /**
     * The reply id decides whether this is a top-level comment or a reply. On success the input is
     * cleared, which also fires the text watcher that disables send, and refresh type 2 reloads
     * the counts and the comment list.
     */
    private void sendComment() {
        String commentContent = editText.getText().toString().trim();
        xLog.e("articleCommentAdapter-replyCommentID---" + replyCommentID);
        SendCommentApi.init(this).setParam(commentContent, articleID, replyCommentID).getSendComment().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int resultCode, String data) {
                BaseBean baseBean = GsonUtils.jsonToBean(data, BaseBean.class);
                if (baseBean != null) {
                    editText.setText("");
                    replyCommentID = "";
                    getRefreshData(2);
                }
            }

            @Override
            public void reqFailure(int errorCode, String reason) {
                toast(reason);
            }
        });
    }

    /**
     * likeState 0 requests a like and 1 an unlike; both comment-like paths update their rows
     * before calling this, and the request carries the post id together with the comment id.
     */
    private void getGiveLikeComment(int likeState, int commentID) {
        GiveLikeCommentApi.init(this).setParam(likeState, articleID, commentID + "").getGiveLikeComment().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int resultCode, String data) {
                BaseBean giveLikeBean = GsonUtils.jsonToBean(data, BaseBean.class);
            }

            @Override
            public void reqFailure(int errorCode, String reason) {

            }
        });
    }


    /**
     * Requests the post's comments by the post id from the details. With page 0 the shared list is
     * cleared and refilled and handed to the adapter, along with its size; an empty page-0
     * response shows the empty view instead. On failure the current list stays.
     */
    final void getCommentList() {
        UserCommentListApi.init(this).setParam(page, dynamicDetailsBean.data.id + "", "").getUserComment().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int resultCode, String data) {
                commentListBean = GsonUtils.jsonToBean(data, CommentListBean.class);
                if (commentListBean != null) {
                    if (page == 0) {
                        if (dataBeanList.size() != 0) {
                            dataBeanList.clear();
                            articleCommentAdapter.notifyDataSetChanged();
                        }
                    }
                    if (commentListBean.data != null && commentListBean.data.size() != 0) {
                        mLlEmptyComment.setVisibility(View.GONE);
                        mRlCommentData.setVisibility(View.VISIBLE);
                        xLog.e("pageInfo.isFirstPage()-----" + page);
                        dataBeanList.addAll(commentListBean.data);
                        if (page == 0) {
                            articleCommentAdapter.setNewData(dataBeanList);
                            articleCommentAdapter.setListSize(dataBeanList.size());
                        } else {
                            articleCommentAdapter.addData(dataBeanList);
                            articleCommentAdapter.loadMoreComplete();
                        }

                    } else {
                        if (page == 0) {
                            mLlEmptyComment.setVisibility(View.VISIBLE);
                            mRlCommentData.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void reqFailure(int errorCode, String reason) {

            }
        });
    }

    private void getCommentChild(CommentListBean.DataBean dataBean, int position) {
        // Children are requested by post id and parent comment id. The response's data field is
        // parsed by hand into a list of reply beans.
        UserCommentListApi.init(this).setParam(page, articleID, dataBean.id + "").getUserComment().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int resultCode, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String msg = jsonObject.getString("data");
                    xLog.e("getCommentChild--" + msg);

                    //解析每一级评论;
                    Gson gson = new Gson();
                    List<CommentNextBean> dataBeanList = gson.fromJson(msg, new TypeToken<ArrayList<CommentNextBean>>() {
                    }.getType());

                    // The first response after an expand tap replaces the parent's replies and
                    // marks them visible; later ones append to the existing reply list when
                    // non-empty.
                    if (MORE == 0) {
                        dataBean.setCommentNextBean(dataBeanList);
                        articleCommentAdapter.setVisibility(position, true);
                    } else {
                        List<CommentNextBean> commentNextBeanList = dataBean.getCommentNextBean();
                        if (dataBeanList != null && dataBeanList.size() != 0) {
                            commentNextBeanList.addAll(dataBeanList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // MORE is incremented even when parsing fails, so the following response for that
                // parent appends.
                MORE++;
                articleCommentAdapter.notifyDataSetChanged();
            }

            @Override
            public void reqFailure(int errorCode, String reason) {

            }
        });
    }

    private void getAttentionTa() {
        if (dynamicDetailsBean != null) {
            // After the server accepts the follow toggle, refresh type 3 redraws the button from
            // the server's follow_status.
            AttentionTaApi.init(this).setParam(dynamicDetailsBean.data.user.id + "").getAttentionTa().setReqListener(new ReqClickListener() {
                @Override
                public void reqSuccess(int resultCode, String data) {
                    getRefreshData(3);
                }

                @Override
                public void reqFailure(int errorCode, String reason) {
                }
            });
        }
    }

    private void getGiveLike() {
        if (dynamicDetailsBean != null) {
            // The type sent mirrors the current state: laud_status 0 sends "0" (like) and any
            // other value "1" (unlike); the like row is then redrawn by refresh type 1.
            String laudType = dynamicDetailsBean.data.laud_status == 0 ? "0" : "1";
            GiveLikeApi.init(this).setParam(laudType, dynamicDetailsBean.data.id + "").getGiveLike().setReqListener(new ReqClickListener() {
                @Override
                public void reqSuccess(int resultCode, String data) {
                    getRefreshData(1);
                }

                @Override
                public void reqFailure(int errorCode, String reason) {

                }
            });
        }
    }

    @Override
    public void onMoreClick(View view, int commentID) {
        // Asks the adapter to collapse the replies of the entry given by commentID.
        articleCommentAdapter.setVisibility(commentID, false);
    }

    @Override
    public void onItemClick(View view, CommentNextBean dataBean, int commentID) {
        // A tap on a nested reply follows the same rule as a top-level tap: reply mode for others'
        // replies, deletion for one's own, nothing when no user id is saved.
        CommentNextBean bean = dataBean;
        if (!TextUtils.isEmpty(oneselfID)) {
            if (!oneselfID.equals(bean.user_id + "")) {
                editText.setHint("回复：" + bean.user.nickname);
                if (mHelper != null) {
                    mHelper.toKeyboardState(true);
                }
                replyCommentID = bean.id + "";
            } else {
                getCommentDel(bean.id);
            }
        }
    }

    @Override
    public void onLikeClick(ImageView ivLike, TextView ivLikeNum, CommentNextBean bean, int position) {

        // Works the same way as a top-level comment like, but l_times follows each like and unlike,
        // and the count is hidden at 0. For example, l_times 1 becomes 0 and is hidden, and 5 becomes 4.
        if (bean.laud_status == 0) {
            // The icon is chosen from the state before it flips, so a row that was not liked shows
            // the filled icon.
            ivLike.setImageResource(R.mipmap.img_community_give);
        } else {
            ivLike.setImageResource(R.mipmap.img_communit_un_give);
        }

        if (bean.laud_status == 0) {
            ivLikeNum.setVisibility(View.VISIBLE);
            bean.laud_status = 1;
            ivLikeNum.setText((++bean.l_times) + "");
            getGiveLikeComment(0, bean.id);
        } else {
            // On unlike the count is decremented first and the new value decides between hiding
            // and showing it; the server call gets the unlike code explicitly, so setting
            // laud_status after it does not change the request.
            int num = --bean.l_times;
            if (num == 0) {
                ivLikeNum.setVisibility(View.INVISIBLE);
            } else {
                ivLikeNum.setVisibility(View.VISIBLE);
                ivLikeNum.setText(num + "");
            }
            getGiveLikeComment(1, bean.id);
            bean.laud_status = 0;
        }

    }

    @Override
    public void onReportClick(CommentNextBean dataBean, int commentID) {

    }
}
