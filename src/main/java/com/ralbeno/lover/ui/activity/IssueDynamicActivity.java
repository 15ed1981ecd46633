/*
 * Builds and submits a user post made of text, up to nine images or a single video, up to three
 * recommended tags, an optional location and a visibility choice. It also edits an existing post
 * when the intent extra "article_type" is 1. Setup is chained: initData fetches the recommended
 * tags, and only on success does it build the tag layout, restore any saved draft from the
 * "article_edit" preference through setEditData, and then fetch the upload token. Publishing runs
 * through onViewClicked to getUploadQN. The upload's success string then goes to getIssueDynamic
 * for a new post or to getEditIssueDynamic for an edit. selectList, remainList, isVideo and
 * province, city and district are shared between the pickers, the draft code and both submit
 * paths. Leaving with unsaved input opens a dialog that either clears the draft or writes a fresh
 * one.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.effective.android.panel.PanelSwitchHelper;
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener;
import com.effective.android.panel.view.panel.IPanelView;
import com.effective.android.panel.view.panel.PanelView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.ScreenUtils;
import com.qiniu.android.utils.StringUtils;
import com.rd.PageIndicatorView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.IssueDynamicAdapter;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.base.IssueDynamicSucBean;
import com.ralbeno.lover.bean.ArticleReeditBean;
import com.ralbeno.lover.bean.BaseBean;
import com.ralbeno.lover.bean.QiNiuTokenBean;
import com.ralbeno.lover.bean.RecommendTagBean;
import com.ralbeno.lover.common.GlideEngine;
import com.ralbeno.lover.common.OnQuinListener;
import com.ralbeno.lover.common.UploadQuin;
import com.ralbeno.lover.custom.FullyGridLayoutManager;
import com.ralbeno.lover.entrance.ArticleEditApi;
import com.ralbeno.lover.entrance.IssueArticlesApi;
import com.ralbeno.lover.entrance.RecommendTagApi;
import com.ralbeno.lover.listener.OnItemDeleteClickListener;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.AppUtils;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.IsFastUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.ToastUtils;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.widget.PlEditText;
import com.ralbeno.lover.widget.emotion.DisplayUtils;
import com.ralbeno.lover.widget.emotion.EmotionPagerView;
import com.ralbeno.lover.widget.emotion.Emotions;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IssueDynamicActivity extends BaseActivity {

    @BindView(R.id.iv_issue_select_emj)
    ImageView emotionBtn;
    @BindView(R.id.panel_emotion)
    PanelView mPanelEmotion;
    @BindView(R.id.rv_dynamic)
    RecyclerView mRvIssueDynamic;
    @BindView(R.id.ed_issue_content)
    PlEditText mIssueContent;
    @BindView(R.id.tv_sign_txt_num)
    TextView mSendContent;
    @BindView(R.id.sb_issue_article)
    SuperButton mSbIssue;
    @BindView(R.id.ll_emotion_click)
    LinearLayout mLlEmotion;
    private IssueDynamicAdapter mAdapter;
    /**
     * Media shown in the grid. In edit mode, items loaded from the existing post carry id 100666
     * and new picks do not. Picking a video clears it and leaves only that video.
     */
    List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Newly picked items only, gathered at publish time in edit mode so that only they are
     * uploaded.
     */
    private List<LocalMedia> selectEdList = new ArrayList<>();
    /**
     * True while the panel helper reports a panel on screen, false after keyboard or none events.
     */
    private boolean isEmotion = false;
    private PanelSwitchHelper mHelper;
    /**
     * Trimmed text of the input, read again at the start of each submit.
     */
    private String contentStr = "";
    /**
     * Chooses whether the media string is sent in the picture slot or the video slot. It is set by
     * the video picker and by a restored draft, and reset when the grid is emptied.
     */
    boolean isVideo = false;
    @BindView(R.id.cb_visible)
    CheckBox mCbVisible;
    @BindView(R.id.ll_add_location)
    LinearLayout mLlAddLocation;
    @BindView(R.id.tv_add_location)
    TextView mTvAddLocation;
    @BindView(R.id.iv_add_location)
    ImageView mIvAddLocation;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tag_layout)
    TagFlowLayout mFlowLayout;
    /**
     * Server tag list. Its data order matches strList, so an index chosen in the tag layout is an
     * index into strList.
     */
    private RecommendTagBean recommendTagBean;
    /**
     * Ids of the chosen tags as strings, joined with commas into the label sent to the server.
     */
    private List<String> selectTagList;
    /**
     * Display names of the recommended tags, in server order. It backs the tag adapter and is used
     * to map draft labels to indices.
     */
    private List<String> strList;
    private LayoutInflater mInflater;
    private TagAdapter<String> tagAdapter;
    /**
     * Holds the view inflated last by the tag adapter; each getView call overwrites it.
     */
    private TextView mTvTag;
    private LocationClient mLocationClient;
    private QiNiuTokenBean qiNiuTokenBean;
    private String[] arrayTag;
    /**
     * Address from the most recent location fix. A saved draft takes its location from here, not
     * from province, city and district.
     */
    Address mAddress;
    /**
     * Set by a location fix or by a restored draft, and read by both submit paths.
     */
    private String province;
    private String city;
    private String district;
    private int isType = 0;//0是正常发布动态,1.草稿箱进入编辑
    /**
     * Parsed draft. In edit mode its id identifies the post sent to the edit API, and it stays
     * null when no draft was found.
     */
    private ArticleReeditBean articleReeditBean;
    /**
     * Indices into strList of the draft's labels, handed to the tag layout as its preselection.
     */
    private Set<Integer> selectSet = new HashSet<>();
    /**
     * Server URLs of media kept from the post being edited, in the same order as the leading grid
     * items. They are joined after any newly uploaded URLs when the edit is sent.
     */
    private List<String> remainList = new ArrayList<>();


    /**
     * Reads the mode, sets up the three-column media grid capped at nine items, sets the title for
     * the mode, and installs the text and delete listeners. Tag data and the draft arrive later,
     * from initData.
     */
    @Override
    public void initViews() {
        super.initViews();
        mInflater = LayoutInflater.from(getActivity());
        selectTagList = new ArrayList<>();
        strList = new ArrayList<>();
        // A missing extra gives 0, the new-post mode.
        isType = getIntent().getIntExtra("article_type", 0);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRvIssueDynamic.setLayoutManager(manager);
        mRvIssueDynamic.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 5), false));
        mAdapter = new IssueDynamicAdapter(this, onAddPicClickListener);
        mRvIssueDynamic.setHasFixedSize(true);
        mRvIssueDynamic.setNestedScrollingEnabled(false);
        mAdapter.setList(selectList);
        // The grid cap matches the image picker, which asks for nine minus the current item count.
        mAdapter.setSelectMax(9);
        mRvIssueDynamic.setAdapter(mAdapter);
        if (isType == 1) {
            mTitle.setText("编辑");
        } else {
            mTitle.setText("发布动态");
        }

        // Keeps the publish button and the character counter in step with the text. Text alone
        // enables publishing; an empty text enables it only while media is selected.
        mIssueContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every enabled change in this class is followed by setUseShape on the button.
            @Override
            public void afterTextChanged(Editable s) {
                xLog.e("afterTextChanged--" + s.toString());
                if (!TextUtils.isEmpty(s.toString())) {
                    mSbIssue.setEnabled(true);
                    // The counter reads "length/1000", and the span colors the length digits. For
                    // example, length 5 gives "5/1000" with span 0..1, length 57 gives "57/1000"
                    // with span 0..2, and length 250 gives span 0..3.
                    String str = s.length() + "/1000";
                    SpannableStringBuilder builder = new SpannableStringBuilder(str);
                    if (s.length() < 10) {
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#A665FF"));
                        builder.setSpan(foregroundColorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else if (s.length() < 100) {
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#A665FF"));
                        builder.setSpan(foregroundColorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#A665FF"));
                        builder.setSpan(foregroundColorSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    mSendContent.setText(builder);
                } else {
                    // With no text, the button stays usable only if at least one media item is
                    // selected.
                    if (selectList != null && selectList.size() != 0) {
                        mSbIssue.setEnabled(true);
                    } else {
                        mSbIssue.setEnabled(false);
                    }
                    mSendContent.setText(0 + "/1000");
                }
                mSbIssue.setUseShape();
            }
        });
        // Called from the adapter's delete click. It reads the adapter data after the item is gone
        // to refresh the draft JSON, or, when the grid is now empty, clears the video flag and
        // disables publishing if there is also no text.
        mAdapter.setDeleteItemClickListener(new OnItemDeleteClickListener() {
            @Override
            public void onDeleteItemClick(int position,View view) {
                xLog.e("mAdapter--size-" + mAdapter.getData().size());
                // In edit mode, remainList must stay index-aligned with the adapter's items. New
                // picks come after the kept items, so only a position inside remainList removes one.
                if (isType == 1) {
                    if (remainList != null && remainList.size() > position) {
                        remainList.remove(position);
                    }
                }

                if (mAdapter != null) {
                    if (mAdapter.getData().size() != 0) {
                        // Keeps selectListStr matching the grid, so a draft saved after a delete
                        // does not bring the deleted item back.
                        selectListStr = GsonUtils.listToJson(mAdapter.getData());
                    } else {
                        // An empty grid drops video mode, so the next pick can be images again.
                        isVideo = false;
                        if (TextUtils.isEmpty(mIssueContent.getText().toString())) {
                            mSbIssue.setEnabled(false);
                            mSbIssue.setUseShape();
                        }
                    }
                }
            }
        });
    }

    /**
     * Starts only the tag request. Draft restore and the token fetch run from its success
     * callback.
     */
    @Override
    public void initData() {
        super.initData();
        getRecommendTag();
    }

    /**
     * Restores a saved draft into the views: text, visibility, location, media and selected tags.
     * A new post rebuilds the media from the stored JSON. An edit builds media items from the
     * post's URLs, marks them with id 100666 and records them in remainList, so publishing knows
     * not to upload them again.
     */
    private void setEditData(String articleEdit) {
        xLog.e(" ArticleReedit--" + articleEdit);
        articleReeditBean = GsonUtils.jsonToBean(articleEdit, ArticleReeditBean.class);
        if (articleReeditBean != null) {
            if (!TextUtils.isEmpty(articleReeditBean.content)) {
                mIssueContent.setText(articleReeditBean.content);
            }

            // Visibility 0 means checked, the same mapping getQuitEdit uses when it saves.
            if (articleReeditBean.visibility == 0) {
                mCbVisible.setChecked(true);
            } else {
                mCbVisible.setChecked(false);
            }

            // Location is restored only when both province and city are present. The view gets the
            // same highlighted style a location fix gives.
            if (!TextUtils.isEmpty(articleReeditBean.prov) && !TextUtils.isEmpty(articleReeditBean.city)) {
                province = articleReeditBean.prov;
                city = articleReeditBean.city;
                district = articleReeditBean.district;
                mLlAddLocation.setBackgroundResource(R.drawable.bg_purple_add_location);
                mIvAddLocation.setImageResource(R.mipmap.img_purple_issue_add_location);
                mTvAddLocation.setText(articleReeditBean.city);
                mTvAddLocation.setTextColor(Color.parseColor("#FFC88DFF"));
            }

            isVideo = articleReeditBean.isVideo;
            // New-post draft: the media list comes back from the JSON written by getQuitEdit and
            // replaces selectList.
            if (isType != 1) {
                if (!TextUtils.isEmpty(articleReeditBean.selectListStr)) {
                    selectListStr = articleReeditBean.selectListStr;
                    selectList = GsonUtils.fromJsonList(articleReeditBean.selectListStr, LocalMedia.class);
                    if (!articleReeditBean.isVideo) {
                        mAdapter.setList(selectList);
                    } else {
                        // Mode 2 is the adapter form used for a video, as in the video picker.
                        mAdapter.setList(selectList, 2);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // Edit of an image post. For example, pic ["a","b"] gives remainList [a,b] and two
                // grid items with paths a and b, both marked 100666.
                if (!articleReeditBean.isVideo) {
                    for (int i = 0; i < articleReeditBean.pic.size(); i++) {
                        remainList.add(articleReeditBean.pic.get(i));
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(articleReeditBean.pic.get(i));
                        // Publish checks for this id to tell kept server images from new local
                        // picks.
                        localMedia.setId(100666);
                        selectList.add(localMedia);
                    }
                    mAdapter.setList(selectList);
                } else {
                    // Edit of a video post: a single item with the video URL as its real path and
                    // the cover URL as its path. The video URL is kept in remainList.
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setId(100666);
                    localMedia.setRealPath(articleReeditBean.video);
                    localMedia.setPath(articleReeditBean.video_cover);
                    remainList.add(articleReeditBean.video);
                    selectList.add(localMedia);
                    mAdapter.setList(selectList, 2);
                }
                mAdapter.notifyDataSetChanged();
            }

            // Draft labels are matched by exact name to strList positions. For example, strList
            // [x,y,z] with labels [z] gives selectSet {2}. This is why the draft is applied only
            // after the tags have loaded.
            if (articleReeditBean.label != null && articleReeditBean.label.size() != 0) {
                for (int i = 0; i < strList.size(); i++) {
                    for (int j = 0; j < articleReeditBean.label.size(); j++) {
                        if (strList.get(i).equals(articleReeditBean.label.get(j))) {
                            selectSet.add(i);
                        }
                    }
                }
                mFlowLayout.setSelectedList(selectSet);
            }

        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_issue_dynamic_dr;
    }

    /**
     * Location is requested again on each resume while GPS is on. This also covers the return from
     * the system location settings opened by getStartGps.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.openGPSSettings()) {
            getInitLocation();
        }
    }

    /**
     * Each call makes a new client configured for a single fix with address data. The result
     * arrives in MyLocationListener.
     */
    private void getInitLocation() {
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        //定位模式选择
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //打开gps
        option.setOpenGps(true);
        //返回的定位结果是百度经纬度
        option.setCoorType("bd09ll");
        //设置扫描间隔，单位毫秒。当<1000(1s)时，会按照单次定位
        option.setScanSpan(0);
        //设置是否返回地址信息
        option.setIsNeedAddress(true);
        //传入地位配置信息
        mLocationClient.setLocOption(option);
        //注册位置监听器
        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);
        //开始定位
        mLocationClient.start();
    }

    /**
     * 获取推荐标签
     */
    private void getRecommendTag() {
        // On success, fills strList, attaches the tag adapter with a limit of three selections,
        // applies any draft, and then fetches the upload token. On failure nothing happens, so the
        // token stays null.
        RecommendTagApi.init(this)
                .getRecommendTag()
                .setReqListener(new ReqClickListener() {
                    @Override
                    public void reqSuccess(int op, String response) {

                        recommendTagBean = GsonUtils.jsonToBean(response, RecommendTagBean.class);
                        if (recommendTagBean != null) {
                            if (recommendTagBean.data != null && recommendTagBean.data.size() != 0) {
                                for (int i = 0; i < recommendTagBean.data.size(); i++) {
                                    // Names are added in server order; index i in strList is entry
                                    // i in recommendTagBean.data.
                                    strList.add(recommendTagBean.data.get(i).name);
                                }
                            }
                            mFlowLayout.setMaxSelectCount(3);
                            mFlowLayout.setNestedScrollingEnabled(false);
                            tagAdapter = new TagAdapter<String>(strList, getActivity(), 1) {

                                @Override
                                public View getView(FlowLayout parent, int position, String s) {
                                    // Each tag is inflated from issue_tag_txt without being
                                    // attached; the flow layout adds it.
                                    mTvTag = (TextView) mInflater.inflate(R.layout.issue_tag_txt, mFlowLayout, false);
                                    mTvTag.setText(s);
                                    return mTvTag;
                                }
                            };
                            mFlowLayout.setAdapter(tagAdapter);
                            // An empty value means no saved draft.
                            String articleEdit = (String) SaveUtils.getSp("article_edit", "");
                            if (!TextUtils.isEmpty(articleEdit)) {
                                setEditData(articleEdit);
                            }

                            // The token is fetched only here, so media publishing depends on the
                            // tag request having succeeded.
                            getQiNiuToken();
                        }
                    }

                    @Override
                    public void reqFailure(int op, String error) {

                    }
                });
    }

    /**
     * Stores the parsed token for getUploadQN. On failure qiNiuTokenBean stays null.
     */
    private void getQiNiuToken() {
        UploadQuin.init(this).getQiNiuToken(new OnQuinListener() {
            @Override
            public void uploadSuccess(String qiNiuToken) {
                qiNiuTokenBean = GsonUtils.jsonToBean(qiNiuToken, QiNiuTokenBean.class);
            }

            @Override
            public void uploadFailure(String error) {

            }
        });
    }

    /**
     * Uploads the given media with the stored key and token. The upload's success string is passed
     * to the submit method for the current mode. With no token it returns without doing anything.
     */
    private void getUploadQN(List<LocalMedia> selectList) {
        if (qiNiuTokenBean != null) {
            xLog.e("getUploadQN---" + GsonUtils.beanToJson(selectList));
            UploadQuin.init(this).setQuinInit(qiNiuTokenBean.data.key, qiNiuTokenBean.data.token).startUpload(selectList, new OnQuinListener() {
                @Override
                public void uploadSuccess(String pic) {
                    xLog.e("uploadSuccess--" + pic);
                    if (isType == 1) {
                        getEditIssueDynamic(pic);
                    } else {
                        getIssueDynamic(pic);
                    }
                }

                @Override
                public void uploadFailure(String error) {
                    xLog.e("uploadFailure--" + error);
                }
            });
        }
    }

    /**
     * Sends a new post. The parameter holds the uploaded media string, or "" for a text-only post.
     */
    private void getIssueDynamic(String selectList) {
        contentStr = mIssueContent.getText().toString().trim();
        // For each server tag and each selected index, a server name that contains the selected
        // name adds that tag's id. For example, data [{7,"a"},{9,"b"}] with selection {1} gives
        // ["9"] and the label "9".
        if (mFlowLayout.getSelectedList().size() != 0) {
            for (int i = 0; i < recommendTagBean.data.size(); i++) {
                String s = recommendTagBean.data.get(i).name;
                for (Integer select : mFlowLayout.getSelectedList()) {
                    if (s.contains(strList.get(select))) {
                        selectTagList.add(recommendTagBean.data.get(i).id + "");
                    }
                }
            }
            // arrayTag is built only when something is selected; the label join below is guarded
            // by selectTagList's size.
            arrayTag = selectTagList.toArray(new String[selectTagList.size()]);
            xLog.e("getIssueDynamic---" + Arrays.toString(arrayTag));
        }
        String prov = "";
        String city = "";
        String district = "";
        // 省、市、区都有时才带上位置
        if (!TextUtils.isEmpty(IssueDynamicActivity.this.province) && !TextUtils.isEmpty(IssueDynamicActivity.this.city) && !TextUtils.isEmpty(IssueDynamicActivity.this.district)) {
            prov = IssueDynamicActivity.this.province;
            city = IssueDynamicActivity.this.city;
            district = IssueDynamicActivity.this.district;
        }

        // The media string goes into the picture slot or the video slot depending on isVideo, and
        // the other slot gets "". Visibility is passed here as the checkbox state itself.
        IssueArticlesApi.init(this).setParam(contentStr, !isVideo ? selectList : "", isVideo ? selectList : "")
                .setLocation(prov, city, district)
                .setVisibilityAndLabel(mCbVisible.isChecked(), selectTagList.size() != 0 ? StringUtils.join(arrayTag, ",") : "")
                .postIssueArticle()
                .setReqListener(new ReqClickListener() {
                    @Override
                    public void reqSuccess(int op, String response) {
                        xLog.e("getIssueDynamic---" + response);
                        IssueDynamicSucBean issueDynamicSucBean = GsonUtils.jsonToBean(response, IssueDynamicSucBean.class);
                        if (issueDynamicSucBean != null) {
                            toast(issueDynamicSucBean.message);
                            // Posts the value 2 on the "10001" channel for listeners elsewhere in
                            // the app.
                            LiveEventBus.get("10001").post(2);
                            // The draft is cleared only after a parsed success response.
                            SaveUtils.saveSp("article_edit", "");
                            finish();
                        }
                    }

                    @Override
                    public void reqFailure(int op, String error) {
                        toast(error);
                    }
                });

    }

    /**
     * Sends an edit of an existing post. The media string lists newly uploaded URLs first and then
     * the kept ones. For example, pic "n1" with remainList [a,b] gives "n1,a,b", and pic "" gives
     * "a,b".
     */
    private void getEditIssueDynamic(String pic) {
        contentStr = mIssueContent.getText().toString().trim();
        // Same tag-to-id matching as getIssueDynamic.
        if (mFlowLayout.getSelectedList().size() != 0) {
            for (int i = 0; i < recommendTagBean.data.size(); i++) {
                String s = recommendTagBean.data.get(i).name;
                for (Integer select : mFlowLayout.getSelectedList()) {
                    if (s.contains(strList.get(select))) {
                        selectTagList.add(recommendTagBean.data.get(i).id + "");
                    }
                }
            }
            arrayTag = selectTagList.toArray(new String[selectTagList.size()]);
            xLog.e("getIssueDynamic---" + Arrays.toString(arrayTag));
        }

        String[] arrayRemain = remainList.toArray(new String[remainList.size()]);
        String picStrs = "";
        if (!TextUtils.isEmpty(pic)) {
            picStrs = pic + "," + StringUtils.join(arrayRemain, ",");
        } else {
            picStrs = StringUtils.join(arrayRemain, ",");
        }

        boolean addLocation;
        if (TextUtils.isEmpty(IssueDynamicActivity.this.province) || TextUtils.isEmpty(IssueDynamicActivity.this.city)) {
            addLocation = false;
        } else {
            addLocation = true;
        }
        String label = selectTagList.size() != 0 ? StringUtils.join(arrayTag, ",") : "";
        // Visibility is sent as 0 when checked and 1 otherwise. Nothing is sent when no saved
        // draft was loaded, because articleReeditBean then holds no post id.
        if (articleReeditBean == null) {
            return;
        }
        ArticleEditApi.init(this).setParam(articleReeditBean.id + "", !mCbVisible.isChecked() ? 1 : 0, label)
                .setContent(contentStr, !isVideo ? picStrs : "", isVideo ? picStrs : "").getArticleEdit()
                .setReqListener(new ReqClickListener() {
                    @Override
                    public void reqSuccess(int op, String response) {
                        // On success it toasts, clears the draft and finishes. Unlike a new post,
                        // it posts no event.
                        BaseBean baseBean = GsonUtils.jsonToBean(response, BaseBean.class);
                        if (baseBean != null) {
                            ToastUtils.showToast(baseBean.message);
                            SaveUtils.saveSp("article_edit", "");
                            finish();
                        }
                    }

                    @Override
                    public void reqFailure(int op, String error) {
                        ToastUtils.showToast(error);
                    }
                });

    }

    /**
     * Receives the single fix requested by getInitLocation. A non-null result switches the
     * location view to its highlighted style showing city. A null result restores the "add
     * location" style.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        public MyLocationListener() {
            super();
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                mAddress = location.getAddress();
                if (mAddress != null) {
                    // District may be empty even when province and city are set, which makes
                    // getIssueDynamic drop the location.
                    province = mAddress.province;
                    city = mAddress.city;
                    district = mAddress.district;
                }
                xLog.e("onReceiveLocation--" + GsonUtils.beanToJson(location));
                mLlAddLocation.setBackgroundResource(R.drawable.bg_purple_add_location);
                mIvAddLocation.setImageResource(R.mipmap.img_purple_issue_add_location);
                // A fix without address data keeps the city held from before.
                mTvAddLocation.setText(city);
                mTvAddLocation.setTextColor(Color.parseColor("#FFC88DFF"));
            } else {
                mLlAddLocation.setBackgroundResource(R.drawable.bg_add_location);
                mIvAddLocation.setImageResource(R.mipmap.img_issue_add_location);
                mTvAddLocation.setText("添加位置");
                mTvAddLocation.setTextColor(Color.parseColor("#FF9C9D9E"));
            }

        }
    }

    /**
     * JSON of the selected media. Only this is written into a saved draft.
     */
    String selectListStr = "";
    /**
     * 发布动态选择图片
     */
    private IssueDynamicAdapter.onAddPicClickListener onAddPicClickListener = new IssueDynamicAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Asks for storage permissions and then opens the image picker. A denial only shows a
            // toast.
            AndPermission.with(IssueDynamicActivity.this)
                    .runtime()
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .onGranted(permissions -> getSelectAlbum(1))
                    .onDenied(permissions -> toast("需要开启权限才能使用哦"))
                    .start();

        }
    };

    /**
     * Handles back, video pick, publish and location clicks.
     */
    @OnClick({R.id.iv_back, R.id.iv_issue_select_play, R.id.sb_issue_article, R.id.ll_add_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_issue_select_play:
                // Video pick after the storage permissions. A denial is ignored without a message.
                AndPermission.with(IssueDynamicActivity.this)
                        .runtime()
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                        .onGranted(permissions -> getSelectAlbum(2))
                        .onDenied(permissions -> {
                        }).start();
                break;
            // Publish. In edit mode, only items without id 100666 are uploaded. For example, [old,
            // new1, new2] uploads [new1, new2], and the result is joined ahead of remainList. A
            // new post uploads every selected item, or with no media sends the text directly.
            case R.id.sb_issue_article:
                if (isType == 1) {
                    if (selectList == null || selectList.size() == 0) {
                        getEditIssueDynamic("");
                    } else {
                        boolean hasCamera = false;
                        for (int i = 0; i < selectList.size(); i++) {//如果是新增的照片,就进行七牛云上传,否则不上传
                            // Kept server items fail this test, so only local picks reach
                            // selectEdList.
                            if (selectList.get(i).getId() != 100666) {
                                selectEdList.add(selectList.get(i));
                                hasCamera = true;

                            }
                        }
                        if (hasCamera) {
                            xLog.e("sb_issue_article-----selectEdList--------" + hasCamera);
                            getUploadQN(selectEdList);
                        } else {
                            getEditIssueDynamic("");
                        }
                    }
                } else {
                    if (selectList != null && selectList.size() != 0) {
                        xLog.e("sb_issue_article--------selectList-----");
                        getUploadQN(selectList);
                    } else {
                        getIssueDynamic("");
                    }
                }
                break;
            case R.id.ll_add_location:
                // After the location permissions are granted, a GPS-off device gets the settings
                // dialog. With GPS already on nothing happens here, because onResume already
                // requested a fix.
                AndPermission.with(this)
                        .runtime()
                        .permission(
                                "android.permission.ACCESS_FINE_LOCATION",
                                "android.permission.ACCESS_BACKGROUND_LOCATION",
                                "android.permission.ACCESS_COARSE_LOCATION")
                        .onGranted(permissions -> {
                            if (!AppUtils.openGPSSettings()) {
                                getStartGps();
                            }
                        })
                        .onDenied(permissions -> toast("需要开启权限才能使用哦"))
                        .start();
                break;
        }
    }

    /**
     * Two-button dialog. The left button only closes it. The right button closes it and opens the
     * system location settings; the fix is then requested by onResume on return.
     */
    private void getStartGps() {
        DialogUtils.getInstance()
                .showSimpleDialog(getActivity(), R.layout.dialog_start_gps
                        , R.style.dialog_lhp, (view, utils) -> {
                            Button btn_ok = view.findViewById(R.id.btn_left);
                            Button btn_cancel = view.findViewById(R.id.btn_right);
                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    utils.close();
                                }
                            });
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    utils.close();
                                    Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(locationIntent, 10009);

                                }
                            });
                        });
    }

    /**
     * Builds the keyboard and panel helper once and keeps it across later starts. The emotion
     * button's selected state follows the panel events.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mHelper == null) {
            mHelper = new PanelSwitchHelper.Builder(this)
                    .addKeyboardStateListener(
                            (isVisible, height) -> xLog.e("系统键盘是否可见 : " + isVisible + " 高度为：" + height)
                    )
                    /**
                     * 添加面板切换监听
                     */
                    .addPanelChangeListener(new OnPanelChangeListener() {
                        @Override
                        public void onKeyboard() {
                            xLog.e("onKeyboard----唤起系统输入法");
                            isEmotion = false;
                            emotionBtn.setSelected(false);
                        }

                        @Override
                        public void onNone() {
                            xLog.e("onNone----隐藏所有面板");
                            isEmotion = false;
                            emotionBtn.setSelected(false);
                        }

                        @Override
                        public void onPanel(IPanelView view) {
                            xLog.e("onPanel----唤起面板");
                            isEmotion = true;
                            if (view instanceof PanelView) {
                                // Selected only while the visible panel is the emotion panel.
                                emotionBtn.setSelected(((PanelView) view).getId()
                                        == R.id.panel_emotion);
                            }
                        }

                        // Rebuilds the emotion pages for every panel size change, sized to the
                        // panel. Height is the panel height minus 30dp; for example, 800px at
                        // density 3 gives 800 - 90 = 710px.
                        @Override
                        public void onPanelSizeChange(IPanelView view, boolean portrait, int oldWidth, int oldHeight, int width, int height) {
                            if (view instanceof PanelView) {
                                EmotionPagerView emotionPagerView = findViewById(R.id.emotion_view_pager);
                                ImageView iv_emotion_txt_del = findViewById(R.id.iv_emotion_txt_del);
                                int emotionsHeight = height - DisplayUtils.dip2px(IssueDynamicActivity.this, 30);
                                PageIndicatorView pageIndicatorView = findViewById(R.id.pageIndicatorView);
                                emotionPagerView.setBackgroundColor(Color.parseColor("#FFF7F8F9"));
                                if (((PanelView) view).getId() == R.id.panel_emotion) {
                                    xLog.e("isEmotion----panel_emotion--true");
                                    emotionPagerView.buildEmotionViews(pageIndicatorView, mIssueContent, Emotions.getEmotions(), width, emotionsHeight);
                                    iv_emotion_txt_del.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            xLog.e("emotionDel----");
                                            // A DEL key-down sent to the input removes text the
                                            // way a keyboard backspace would.
                                            mIssueContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                                        }
                                    });
                                }
                            }
                        }
                    })
                    .contentScrollOutsideEnable(false) //滚动布局内使用
                    .logTrack(true) //output log
                    .build();
        }
    }

    /**
     * Touches inside the emotion panel or the input pass through untouched. Any other touch first
     * resets the helper, which closes keyboard or panel. Every event is still passed to the normal
     * dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        //如果触摸位置在指定的View的区域就不拦截触摸事件
        if (IsFastUtils.isTouchPointInView(mPanelEmotion, x, y)
                || IsFastUtils.isTouchPointInView(mIssueContent, x, y)) {
            return super.dispatchTouchEvent(event);
        }

        if (mHelper != null) {
            mHelper.resetState();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * When the helper uses the back press to close a panel, the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (mHelper != null && mHelper.hookSystemBackByPanelSwitcher()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 选择相册
     */
    private void getSelectAlbum(int type) {
        if (type == 1) {
            // The limit is nine minus the current grid size; with 4 items in the grid, up to 5
            // more can be picked.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .isWeChatStyle(true)
                    /**最大选9张*/
                    .maxSelectNum(9 - mAdapter.getData().size())
                    /**当未选择数据时 点击按钮是否可以返回*/
                    .isReturnEmpty(false)
                    /** 竖屏*/
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    /**多选模式*/
                    .selectionMode(PictureConfig.MULTIPLE)
                    /**是否预览图片*/
                    .previewImage(true)
                    /**是否启动相机*/
                    .isCamera(true)
                    /**是否开启动画*/
                    .isZoomAnim(true)
                    /**是否开启剪切*/
                    .enableCrop(false)
                    /**是否开启压缩*/
                    .compress(true)
                    /**是否使用同步压缩*/
                    .synOrAsy(true)
                    /**裁剪显示样式*/
                    .withAspectRatio(1, 1)
                    /**可以释放裁剪框*/
                    .freeStyleCropEnabled(false)
                    /**裁剪圆形*/
                    .circleDimmedLayer(true)
                    /**是否显示裁剪框*/
                    .showCropFrame(false)
                    /**网格*/
                    .showCropGrid(false)
                    /**图片裁剪质量*/
                    .cutOutQuality(90)
                    /**图片压缩后大小KB*/
                    .minimumCompressSize(100)
                    .scaleEnabled(true)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            for (LocalMedia media : result
                            ) {
                                xLog.e("是否压缩:" + media.isCompressed());
                                xLog.e("压缩:" + media.getCompressPath());
                                xLog.e("原图:" + media.getPath());
                                xLog.e("是否裁剪:" + media.isCut());
                                xLog.e("裁剪:" + media.getCutPath());
                                xLog.e("是否开启原图:" + media.isOriginal());
                                xLog.e("原图路径:" + media.getOriginalPath());
                                xLog.e("Android Q 特有Path:" + media.getAndroidQToPath());
                            }
                            LocalMedia result1 = result.get(0);
                            // Appends to the existing items rather than replacing them.
                            // selectListStr records the whole list, so a draft saved after
                            // several picks keeps all of them.
                            selectList.addAll(result);
                            // selectList is handed to the adapter again and refreshed, so the grid
                            // shows the new items.
                            mAdapter.setList(selectList);
                            mAdapter.notifyDataSetChanged();
                            selectListStr = GsonUtils.listToJson(selectList);
                            mSbIssue.setEnabled(true);
                            mSbIssue.setUseShape();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            // The video picker returns immediately on a single pick. At most one video is allowed.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofVideo())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .isWeChatStyle(true)
                    /**最多选1个*/
                    .maxSelectNum(1)
                    /**最小选择*/
                    .minSelectNum(1)
                    /**视频最多选择*/
                    .maxVideoSelectNum(1)
                    /**当未选择数据时 点击按钮是否可以返回*/
                    .isReturnEmpty(false)
                    /** 竖屏*/
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    /**单选模式*/
                    .selectionMode(PictureConfig.SINGLE)
                    /** 单选(开启单选之后 单选模式下用户选择图片直接返回 不需要点击确定按钮 默认true)*/
                    .isSingleDirectReturn(true)
                    .isCamera(true)
                    /**是否开启动画*/
                    .isZoomAnim(true)
                    /**是否使用同步压缩*/
                    .synOrAsy(true)
                    /**裁剪显示样式*/
                    .withAspectRatio(1, 1)
                    /**可以释放裁剪框*/
                    .freeStyleCropEnabled(false)
                    /**裁剪圆形*/
                    .circleDimmedLayer(true)
                    /**是否显示裁剪框*/
                    .showCropFrame(false)
                    /**网格*/
                    .showCropGrid(false)
                    /**图片裁剪质量*/
                    .cutOutQuality(90)
                    /**图片压缩后大小KB*/
                    .minimumCompressSize(100)
                    .scaleEnabled(true)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(List<LocalMedia> result) {
                            for (LocalMedia media : result
                            ) {
                                xLog.e("是否压缩:" + media.isCompressed());
                                xLog.e("压缩:" + media.getCompressPath());
                                xLog.e("原图:" + media.getPath());
                                xLog.e("是否裁剪:" + media.isCut());
                                xLog.e("裁剪:" + media.getCutPath());
                                xLog.e("是否开启原图:" + media.isOriginal());
                                xLog.e("原图路径:" + media.getOriginalPath());
                                xLog.e("Android Q 特有Path:" + media.getAndroidQToPath());
                            }
                            LocalMedia result1 = result.get(0);
                            // A video replaces any earlier media. From here on, uploads and posts
                            // treat the media as a video.
                            isVideo = true;
                            selectList.clear();
                            remainList.clear();
                            selectList.addAll(result);
                            mAdapter.setList(selectList, 2);
                            selectListStr = GsonUtils.listToJson(result);
                            mAdapter.notifyDataSetChanged();
                            mSbIssue.setEnabled(true);
                            mSbIssue.setUseShape();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    /**
     * With no text and no media the activity closes at once. Otherwise the discard-or-save dialog
     * decides.
     */
    @Override
    public void onBackImgClick() {
        if (TextUtils.isEmpty(mIssueContent.getText().toString().trim()) && selectList.size() == 0) {
            finish();
        } else {
            getQuitEdit();
        }

    }

    /**
     * The back key follows the same rule as the back image. The method returns false for every
     * key, including back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.isEmpty(mIssueContent.getText().toString().trim()) && selectList.size() == 0) {
                finish();
            } else {
                getQuitEdit();
            }
        }
        return false;
    }

    /**
     * Names of the selected tags. The draft stores labels as names because setEditData matches
     * them back by name.
     */
    List<String> selectTagNameList = new ArrayList<>();

    /**
     * Collects selected tag names with the same contains-matching the submit paths use, then shows
     * the quit dialog. The left button clears the draft and leaves. The right button saves text,
     * media JSON, labels, the last fix's address, the video flag and visibility before leaving.
     */
    private void getQuitEdit() {
        if (mFlowLayout.getSelectedList().size() != 0) {
            for (int i = 0; i < recommendTagBean.data.size(); i++) {
                String s = recommendTagBean.data.get(i).name;
                for (Integer select : mFlowLayout.getSelectedList()) {
                    if (s.contains(strList.get(select))) {
                        selectTagNameList.add(recommendTagBean.data.get(i).name);
                    }
                }
            }
        }

        DialogUtils.getInstance()
                .showSimpleDialog(this, R.layout.dialog_quit_edit
                        , R.style.dialog_lhp, (view, utils) -> {
                            Button btn_ok = view.findViewById(R.id.btn_left);
                            Button btn_cancel = view.findViewById(R.id.btn_right);
                            //不保存,清空草稿后退出
                            btn_ok.setOnClickListener(v -> {
                                SaveUtils.saveSp("article_edit", "");
                                utils.close();
                                finish();
                            });
                            //保存草稿后退出
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ArticleReeditBean articleReeditBeanQuitEdit = new ArticleReeditBean();
                                    articleReeditBeanQuitEdit.type = 2;
                                    articleReeditBeanQuitEdit.content = mIssueContent.getText().toString().trim();
                                    if (selectList.size() != 0) {
                                        articleReeditBeanQuitEdit.selectListStr = selectListStr;
                                    }
                                    if (selectTagNameList.size() != 0) {
                                        articleReeditBeanQuitEdit.label = selectTagNameList;
                                    }
                                    // Location is saved only from a live fix with both province
                                    // and city; a location restored from a draft is not carried
                                    // over.
                                    if (mAddress != null && !TextUtils.isEmpty(mAddress.province) && !TextUtils.isEmpty(mAddress.city)) {
                                        articleReeditBeanQuitEdit.prov = mAddress.province;
                                        articleReeditBeanQuitEdit.city = mAddress.city;
                                        articleReeditBeanQuitEdit.district = mAddress.district;
                                    }

                                    articleReeditBeanQuitEdit.isVideo = isVideo;
                                    // Checked is stored as 0, which setEditData reads back as
                                    // checked.
                                    articleReeditBeanQuitEdit.visibility = mCbVisible.isChecked() ? 0 : 1;
                                    // Overwrites any previous draft; getRecommendTag reads it back
                                    // on the next launch.
                                    SaveUtils.saveSp("article_edit", GsonUtils.beanToJson(articleReeditBeanQuitEdit));
                                    utils.close();
                                    finish();

                                }
                            });
                        });
    }

    private void openGallery(int type) {

        // Opens the picker for the given type with a limit of nine minus the grid size when type
        // is 1, or 1 for any other type. Results are appended to selectList and the grid is
        // refreshed.
        PictureSelector.create(this)
                .openGallery(type)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .isWeChatStyle(true)
                /**最大选9张*/
                .maxSelectNum(type == 1 ? 9 - mAdapter.getData().size() : 1)
                /**当未选择数据时 点击按钮是否可以返回*/
                .isReturnEmpty(false)
                /** 竖屏*/
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                /**多选模式*/
                .selectionMode(PictureConfig.MULTIPLE)
                /**是否预览图片*/
                .previewImage(true)
                /**是否启动相机*/
                .isCamera(true)
                /**是否开启动画*/
                .isZoomAnim(true)
                /**是否开启剪切*/
                .enableCrop(false)
                /**是否开启压缩*/
                .compress(true)
                /**是否使用同步压缩*/
                .synOrAsy(true)
                /**裁剪显示样式*/
                .withAspectRatio(1, 1)
                /**可以释放裁剪框*/
                .freeStyleCropEnabled(false)
                /**裁剪圆形*/
                .circleDimmedLayer(false)
                /**是否显示裁剪框*/
                .showCropFrame(true)
                /**网格*/
                .showCropGrid(false)
                .isDragFrame(true)
                /**图片裁剪质量*/
                .cutOutQuality(90)
                /**图片压缩后大小KB*/
                .minimumCompressSize(100)
                .scaleEnabled(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        for (LocalMedia media : result
                        ) {
                            xLog.e("是否压缩:" + media.isCompressed());
                            xLog.e("压缩:" + media.getCompressPath());
                            xLog.e("原图:" + media.getPath());
                            xLog.e("是否裁剪:" + media.isCut());
                            xLog.e("裁剪:" + media.getCutPath());
                            xLog.e("是否开启原图:" + media.isOriginal());
                            xLog.e("原图路径:" + media.getOriginalPath());
                            xLog.e("Android Q 特有Path:" + media.getAndroidQToPath());
                        }
                        LocalMedia result1 = result.get(0);
                        // Only the grid and the button are updated here; selectListStr and isVideo
                        // stay as they were.
                        selectList.addAll(result);
                        mAdapter.setList(selectList);
                        mAdapter.notifyDataSetChanged();
                        mSbIssue.setEnabled(true);
                        mSbIssue.setUseShape();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

}
