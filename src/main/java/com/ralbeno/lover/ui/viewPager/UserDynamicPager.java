/*
 * Shows one user's posts as a paged, pull-to-refresh list, and plays the video of a post in one
 * shared player. initView must run first, because it builds the views and the adapter that the
 * later calls use. initData then takes the user id, registers the listeners and fetches page 0 if
 * the list is empty. Paging state is shared by the refresh listener and the request callbacks:
 * page, isLoad and isRefresh. Playback state lives in mCurPos and mLastPos, which startPlay,
 * releaseVideoView and the player's idle callback keep in step as the single VideoView moves
 * between item containers.
 */
package com.ralbeno.lover.ui.viewPager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.CommunityListAdapter;
import com.ralbeno.lover.adapter.CommunityVideoAdapter;
import com.ralbeno.lover.bean.CommunityListBean;
import com.ralbeno.lover.bean.SearchListBean;
import com.ralbeno.lover.common.GlideEngine;
import com.ralbeno.lover.entrance.CommunityListApi;
import com.ralbeno.lover.listener.OnItemChildClickListener;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.ui.activity.IssueDynamicActivity;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.VideoUtils;
import com.ralbeno.lover.utils.xLog;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.player.VideoView;

public class UserDynamicPager extends BaseTsPager implements View.OnClickListener, OnItemChildClickListener {

    private RecyclerView mRvRecommend;
    private LinearLayout mEmptyData;
    private List<SearchListBean.DataBean> dataBeanList;
    private SearchListBean.DataBean dataBean;
    /**
     * Zero-based page index: refresh sets it to 0, load-more adds one, and a failed load-more
     * takes it back.
     */
    private int page = 0;
    /**
     * isLoad and isRefresh stop a second request of the same kind while one is in flight; the
     * request callbacks clear them.
     */
    private boolean isLoad = false;
    private boolean isRefresh = false;

    private CommunityVideoAdapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;

    private List<CommunityListBean.DataBean> communityList = new ArrayList<>();
    private CommunityListBean communityListBean;
    private String userID = "";


    protected VideoView mVideoView;
    protected CompleteView mCompleteView;
    protected ErrorView mErrorView;
    protected TitleView mTitleView;
    protected StandardVideoController mController;
    private CommunityListAdapter communityListAdapter;
    protected LinearLayoutManager mLinearLayoutManager;
    private Activity mActivity;
    /**
     * -1 means no item holds the player; startPlay sets it, and releaseVideoView and the idle
     * callback reset it.
     */
    protected int mCurPos = -1;
    /**
     * Holds -1 at construction because mCurPos is already -1 when this initializer runs.
     */
    protected int mLastPos = mCurPos;

    public UserDynamicPager(Context context) {
        super(context);
    }

    /**
     * The activity is needed by releaseVideoView to turn the orientation back to portrait.
     */
    public UserDynamicPager(Context context, Activity activity) {
        super(context);
        mActivity = activity;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View mView = inflater.inflate(R.layout.pager_user_dynamic, null);
        mRvRecommend = mView.findViewById(R.id.rv_list);
        mEmptyData = mView.findViewById(R.id.ll_empty_data);
        mSmartRefreshLayout = mView.findViewById(R.id.pager_smartRefreshLayout);
        mHeader = mView.findViewById(R.id.smart_header);
        mFooter = mView.findViewById(R.id.smart_foot);

        // One player and controller are built once here and reused for every item.
        initVideoView();

        dataBeanList = new ArrayList<>();
        mLinearLayoutManager = new LinearLayoutManager(context);
        mAdapter = new CommunityVideoAdapter(context,1);
        mRvRecommend.setLayoutManager(mLinearLayoutManager);
        mAdapter.setOnItemChildClickListener(this);
        mRvRecommend.setAdapter(mAdapter);

        return mView;
    }

    @Override
    public <DATA> void initData(int position, DATA data) {
        // String.valueOf turns a null argument into the text "null" rather than throwing.
        userID = String.valueOf(data);
        //释放视频资源
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.release();
        }

        // Listeners go on only after initView has created the RecyclerView and the adapter.
        initListener();
        //初始化上下拉刷新
        initRefreshListener();

        /*列表为空时请求网络*/
        if (communityList == null || communityList.size() == 0) {
            // The request runs only while nothing is loaded, so a later call reuses the list it
            // already has.
            getCommunityList();
        }
    }

    private void getCommunityList() {
        // Requests the current page for userID; both callbacks below read page and the two flags
        // as they are when the response arrives.
        CommunityListApi.init(context).setParam("5", page, userID).getCommunity().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int requestType, String result) {
                communityListBean = GsonUtils.jsonToBean(result, CommunityListBean.class);
                if (communityListBean != null) {
                    // A page 0 response replaces the list instead of adding to it, so a refresh
                    // does not repeat items.
                    if (page == 0 && communityList.size() != 0) {
                        communityList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (communityListBean.data != null && communityListBean.data.size() != 0) {
                        mEmptyData.setVisibility(View.GONE);
                        mRvRecommend.setVisibility(View.VISIBLE);

                        // Later pages are appended. For example, with 5 items shown, a page of 3
                        // makes 8, and the whole list is handed to the adapter again.
                        communityList.addAll(communityListBean.data);

                        mAdapter.setData(communityList);
                        /*获取到返回数据后关闭刷新状态*/
                        if (isLoad) {
                            isLoad = false;
                            mSmartRefreshLayout.finishLoadmore();
                        }

                        if (isRefresh) {
                            isRefresh = false;
                            mSmartRefreshLayout.finishRefresh();
                        }
                    } else {
                        //数据为空
                        if (page == 0) {
                            mEmptyData.setVisibility(View.VISIBLE);
                            mRvRecommend.setVisibility(View.GONE);
                        }
                        // Here the spinner is chosen by page and not by the flags, so page 0
                        // always ends a refresh.
                        if (page != 0) {
                            /*获取到返回数据后关闭刷新状态*/
                            isLoad = false;
                            mSmartRefreshLayout.finishLoadmore();
                        } else {
                            isRefresh = false;
                            mSmartRefreshLayout.finishRefresh();
                        }
                    }
                }
            }

            @Override
            public void reqFailure(int requestCode, String errorMsg) {
                xLog.e("getCommunityList--" + errorMsg);
                if (isLoad) {
                    isLoad = false;
                    // Stepping back lets a retry ask for the same page. For example, if page 2
                    // fails, page goes back to 1, and the next load-more raises it to 2 again.
                    if (page > 0) {
                        page--;
                    }
                    mSmartRefreshLayout.finishLoadmore();
                }
                if (isRefresh) {
                    isRefresh = false;
                    mSmartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * 下拉刷新，上拉加载
     */
    private void initRefreshListener() {
        mHeader.setEnableLastTime(false);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Pulls made while a load is pending are ignored, so page advances only once per
                // request.
                if (!isLoad) {
                    page++;
                    isLoad = true;
                    getCommunityList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!isRefresh) {
                    // A refresh starts paging over from the first page.
                    page = 0;
                    isRefresh = true;
                    getCommunityList();
                }
            }
        });
    }

    protected void initVideoView() {
        mVideoView = new VideoView(context);
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                //播放器释放后重置状态
                if (playState == VideoView.STATE_IDLE) {
                    // Once released, the player is taken out of its item container, and the old
                    // position is kept in mLastPos.
                    VideoUtils.removeViewFromParent(mVideoView);
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });
        mController = new StandardVideoController(context);
        mErrorView = new ErrorView(context);
        mController.addControlComponent(mErrorView);
        mCompleteView = new CompleteView(context);
        mController.addControlComponent(mCompleteView);
        mTitleView = new TitleView(context);
        mController.addControlComponent(mTitleView);
        mController.addControlComponent(new VodControlView(context));
        mController.addControlComponent(new GestureView(context));
        // Lets the controller rotate the screen; releaseVideoView turns it back to portrait.
        mController.setEnableOrientation(true);
        mVideoView.setVideoController(mController);
    }

    private void initListener() {
        mRvRecommend.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // When an item that holds the player scrolls away, playback is released. It is
                // skipped while full screen.
                FrameLayout playerContainer = view.findViewById(R.id.player_container);
                View v = playerContainer.getChildAt(0);
                if (v != null && v == mVideoView && !mVideoView.isFullScreen()) {
                    releaseVideoView();
                }
            }
        });
        mRvRecommend.addOnScrollListener(new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            xLog.e("onScrollStateChanged--newState-" + newState);
            /*滑动停止时自动播放完全可见的视频*/
            if (newState == 0) {
                xLog.e("onScrollStateChanged:mPosition--" + mAdapter.getPosition());
                autoPlayVideo(recyclerView);
            }
        }

        private void autoPlayVideo(RecyclerView view) {
            if (view == null) {
                return;
            }
            int childCount = view.getChildCount();
            xLog.e("ChildCount:" + childCount);
            // Scans the attached children in layout order and plays the first one whose data view
            // is fully visible, then stops.
            for (int i = 0, j = childCount; i < j; i++) {
                View v = view.getChildAt(i);
                if (v == null) {
                    continue;
                }
                // This relies on each item view carrying its VideoHolder as its tag.
                CommunityVideoAdapter.VideoHolder videoHolder = (CommunityVideoAdapter.VideoHolder)v.getTag();
                Rect rect = new Rect();
                videoHolder.mLlDataView.getLocalVisibleRect(rect);//获取view可见区域的bounds
                int videoHeight = videoHolder.mLlDataView.getHeight();
                // Fully visible means the visible rect spans the whole view. For example, a
                // 600-pixel view with its top 120 pixels off screen has rect.top 120, so it is
                // skipped.
                if (rect.top == 0 && rect.bottom == videoHeight) {//当区域的高度可见高度等于view本身高度表示完全可见
                    xLog.e("autoPlayVideo:mPosition---" +videoHolder.mPosition);
                    xLog.e("autoPlayVideo:getItemCount---" + mAdapter.getItemCount());
                    startPlay(videoHolder.mPosition);
                    return;
                }
            }
        }
    });

        // Tapping an image in a post's grid opens a full-screen preview of all that post's
        // pictures, starting at previewIndex.
        mAdapter.setNineGridListener((index, previewIndex, urls, listView) -> {
        List<LocalMedia> localMediaList = new ArrayList<>();
        CommunityListBean.DataBean dataBean = communityList.get(index);
        xLog.e("articleAdapter-------" + index + "----" + dataBean.user.nickname);
        // Each stored picture name is prefixed with the file host to build the path used in the
        // preview.
        for (String imgPic : dataBean.pic) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath("http://file.chat.example/" + imgPic);
            localMediaList.add(localMedia);
        }

        // The cast requires this pager's context to be an Activity.
        PictureSelector.create((Activity) context)
                .themeStyle(R.style.picture_default_style)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isNotPreviewDownload(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(previewIndex, localMediaList);
    });
}

    @Override
    public void onItemChildClick(int position) {
        // A tap on an item's child view plays that item, with the same rules as auto-play.
        startPlay(position);
    }

    protected void startPlay(int position) {
        // Tapping the item that already plays does nothing; any other playing item is released
        // first.
        if (mCurPos == position) return;
        if (mCurPos != -1) {
            releaseVideoView();
        }
        CommunityListBean.DataBean dataBean = communityList.get(position);

        if (communityList.size() != 0) {//Url是视频的地址
            mVideoView.setUrl("http://file.chat.example/" + dataBean.video);
            // The item must be laid out to host the player. If it is not, the method returns after
            // setting the URL, and mCurPos stays unchanged.
            View itemView = mLinearLayoutManager.findViewByPosition(position);//获取播放视频的itemView
            if (itemView == null) {
                return;
            }
            CommunityVideoAdapter.VideoHolder videoHolder = (CommunityVideoAdapter.VideoHolder)itemView.getTag();
            //把列表中预置的PrepareView添加到控制器中，注意isPrivate此处只能为true。
            mController.addControlComponent(videoHolder.mPrepareView, true);
            // The player is detached from its previous container before it is added at index 0 of
            // this one, since a view can have only one parent.
            VideoUtils.removeViewFromParent(mVideoView);
            videoHolder.mPlayerContainer.addView(mVideoView, 0);
            mVideoView.start();
            // The position is recorded after start so that later taps on it and detach checks know
            // which item holds the player.
            mCurPos = position;
        }
    }

    private void releaseVideoView() {
        mVideoView.release();
        // Full-screen mode is left so that the player is not stranded outside the list after
        // release.
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Reset here too, so startPlay can run again at once without waiting for the idle
        // callback.
        mCurPos = -1;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //跳转发布界面
        if (id == R.id.iv_issue_dynamic){
            Intent layoutIntent = new Intent(context, IssueDynamicActivity.class);
            context.startActivity(layoutIntent);
        }
    }
}
