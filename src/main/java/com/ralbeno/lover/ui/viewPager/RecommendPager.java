/*
 * Shows a paged, pull-to-refresh list of community posts and plays post videos in one shared
 * VideoView that is moved from row to row. initView builds the player and the list, and
 * startLoading wires the listeners and fetches page 0 only when no rows are held yet. Each network
 * reply appends to communityList, and the adapter is then handed the whole list. Playback starts
 * from a row click, or when scrolling stops with a row's data view fully visible. mCurPos tracks
 * the playing row and goes back to -1 whenever the player is released or returns to idle. The
 * isLoad and isRefresh flags keep one request of each kind pending and tell the reply which
 * refresh-layout animation to finish.
 */
package com.ralbeno.lover.ui.viewPager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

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
import com.ralbeno.lover.base.VideoBean;
import com.ralbeno.lover.bean.CommunityListBean;
import com.ralbeno.lover.bean.SearchListBean;
import com.ralbeno.lover.common.GlideEngine;
import com.ralbeno.lover.entrance.CommunityListApi;
import com.ralbeno.lover.listener.OnItemChildClickListener;
import com.ralbeno.lover.listener.ReqClickListener;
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
import xyz.doikki.videoplayer.util.L;

/**
 * Row clicks reach onItemChildClick because initView registers this pager as the adapter's
 * child-click listener.
 */
public class RecommendPager extends BaseTsPager implements OnItemChildClickListener {

    private RecyclerView mRvRecommend;
    /**
     * Zero-based page index sent with each request. Page 0 means a fresh list, so a page-0 reply
     * clears the stored rows, and a failed load-more steps the index back.
     */
    private int page = 0;
    protected LinearLayoutManager mLinearLayoutManager;
    private SmartRefreshLayout mSmartRefreshLayout;
    //上拉加载更多
    private boolean isLoad = false;
    //下拉刷新
    private boolean isRefresh = false;
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    protected CommunityVideoAdapter mAdapter;
    protected StandardVideoController mController;
    protected ErrorView mErrorView;
    protected CompleteView mCompleteView;
    protected TitleView mTitleView;
    protected VideoView mVideoView;
    protected List<VideoBean> mVideos = new ArrayList<>();
    // 当前播放的位置
    protected int mCurPos = -1;
    // 上次播放的位置
    protected int mLastPos = mCurPos;

    private List<VideoBean> videoList = new ArrayList<>();
    private CommunityListBean communityListBean;
    /**
     * Rows from every loaded page, in order. The adapter, the image preview and startPlay all
     * index into this list by the same position.
     */
    private List<CommunityListBean.DataBean> communityList = new ArrayList<>();
    private SearchListBean.DataBean dataBean;
    private List<SearchListBean.DataBean> dataBeanList;
    private CommunityListAdapter communityListAdapter;

    /**
     * Set only by the two-argument constructor. releaseVideoView calls it to reset screen
     * orientation, so that constructor is needed wherever a video can play.
     */
    private Activity mActivity;

    public RecommendPager(Context context) {
        super(context);
    }

    public RecommendPager(Context context, Activity activity) {
        super(context);
        this.mActivity = activity;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View inflate = inflater.inflate(R.layout.pager_user_recommend, null);
        mRvRecommend = inflate.findViewById(R.id.rv_list);
        mSmartRefreshLayout = inflate.findViewById(R.id.pager_smartRefreshLayout);
        mHeader = inflate.findViewById(R.id.smart_header);
        mFooter = inflate.findViewById(R.id.smart_foot);
        xLog.e("RecommendPager----initView");

        // Runs before the list is wired so that mVideoView and mController exist before
        // startLoading adds the listeners that use them.
        initVideoView();

        mLinearLayoutManager = new LinearLayoutManager(context);
        mRvRecommend.setLayoutManager(mLinearLayoutManager);
        mAdapter = new CommunityVideoAdapter(context);
        // Routes row clicks to onItemChildClick, which starts that row's video.
        mAdapter.setOnItemChildClickListener(this);
        mRvRecommend.setAdapter(mAdapter);
        return inflate;
    }

    @Override
    public <DATA> void initData(int type, DATA extra) {
        xLog.e("RecommendPager----type--" + type);
    }

    @Override
    public void startLoading() {
        super.startLoading();
        xLog.e("RecommendPager----startLoading");

        // Stops a video left playing, so it does not keep running when the page is shown again.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.release();
        }

        initListener();

        initRefreshListener();

        // Skips the request when rows are already held, so coming back to the page keeps both the
        // list and its page counter.
        if (communityList != null && communityList.size() != 0) {
            return;
        }
        getCommunityList();
    }

    /**
     * Requests the current page with a fixed "2" parameter. The reply callback uses page, isLoad
     * and isRefresh to decide whether to reset the list and which animation to finish.
     */
    private void getCommunityList() {
        CommunityListApi
                .init(context)
                .setParam("2", page).getCommunity()
                .setReqListener(new ReqClickListener() {
                    @Override
                    public void reqSuccess(int code, String msg) {
                        xLog.e("getCommunityList--" + msg);
                        // When the JSON does not parse, the bean is null and nothing below runs.
                        communityListBean = GsonUtils.jsonToBean(msg, CommunityListBean.class);
                        if (communityListBean != null) {
                            // A page-0 reply is a refresh, so the old rows are dropped first. For
                            // example, 20 rows are shown and a pull-down sets page to 0; the reply
                            // then replaces them instead of making 40.
                            if (page == 0 && communityList.size() != 0) {
                                communityList.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            // An empty page ends whichever gesture asked for it. A page above 0
                            // means a load-more; page 0 means a refresh or the first load.
                            if (communityListBean.data == null || communityListBean.data.size() == 0) {
                                if (page != 0) {
                                    isLoad = false;
                                    mSmartRefreshLayout.finishLoadmore();
                                } else {
                                    isRefresh = false;
                                    mSmartRefreshLayout.finishRefresh();
                                }
                                return;
                            }

                            communityList.addAll(communityListBean.data);

                            // The adapter receives the full accumulated list, not just the new
                            // page.
                            mAdapter.setData(communityList);

                            // Finishes only the animation that is active. The first load from
                            // startLoading has neither flag set, so it finishes nothing.
                            if (isLoad) {
                                isLoad = false;
                                mSmartRefreshLayout.finishLoadmore();
                            }
                            if (isRefresh) {
                                isRefresh = false;
                                mSmartRefreshLayout.finishRefresh();
                            }
                        }
                    }

                    @Override
                    public void reqFailure(int code, String msg) {
                        xLog.e("getCommunityList--" + msg);
                        if (isLoad) {
                            isLoad = false;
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
     * Builds the single shared player and its controller. The controls added here stay for every
     * video, while each row's prepare view is added later in startPlay.
     */
    protected void initVideoView() {
        mVideoView = new VideoView(context);
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                //播放器回到空闲状态时，重置状态
                if (playState == VideoView.STATE_IDLE) {
                    // Detaches the player from its row and saves the old position. mCurPos is then
                    // -1 while nothing plays, so startPlay will not skip replaying the same row.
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
        mController.setEnableOrientation(true);
        mVideoView.setVideoController(mController);
    }

    /**
     * Wires three behaviours: releasing the player when its row scrolls off screen, auto-playing
     * the first fully visible row when scrolling stops, and opening a preview of a post's images.
     */
    private void initListener() {
        mRvRecommend.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Only the first child of the container is checked, because startPlay inserts the
                // player at index 0.
                FrameLayout frameLayout = view.findViewById(R.id.player_container);
                View v = frameLayout.getChildAt(0);
                // Full-screen playback keeps running even when its row detaches.
                if (v != null && v == mVideoView && !mVideoView.isFullScreen()) {
                    releaseVideoView();
                }
            }

        });
        mRvRecommend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Auto-play runs only once scrolling has fully stopped, not during drags or
                // flings.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView);//自动播放视频
                }
            }

            // Walks the attached rows from top to bottom and plays the first one whose data view
            // is wholly on screen. Each row is found through the holder stored as its item view's
            // tag.
            private void autoPlayVideo(RecyclerView view) {
                if (view == null) {
                    return;
                }
                int childCount = view.getChildCount();
                L.d("ChildCount:" + childCount);
                for (int index = 0; index < childCount; index++) {
                    View itemView = view.getChildAt(index);
                    if (itemView != null) {
                        CommunityVideoAdapter.VideoHolder holder = (CommunityVideoAdapter.VideoHolder) itemView.getTag();
                        Rect rect = new Rect();
                        holder.mLlDataView.getLocalVisibleRect(rect);
                        //当前item在列表中完全可见
                        int mHeight = holder.mLlDataView.getHeight();
                        // Fully visible means the visible rect spans the whole view. For example,
                        // a 300px-tall view shows top 0 and bottom 300, while one clipped by 40px
                        // at the top gives top 40.
                        if (rect.top == 0 && rect.bottom == mHeight) {
                            // startPlay returns at once if this row already plays, so repeated
                            // idle scrolls do not restart it.
                            startPlay(holder.mPosition);
                            return;
                        }
                    }
                }
            }
        });

        // Every image of the post at position becomes one preview entry built from a fixed host
        // prefix. sign is passed as the index the preview opens at.
        mAdapter.setNineGridListener((position, sign, view, imagePath) -> {
            List<LocalMedia> selectList = new ArrayList<>();
            CommunityListBean.DataBean dataBean = communityList.get(position);
            xLog.e("articleAdapter-------" + position + "----" + dataBean.user.nickname);
            for (String pic : dataBean.pic) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath("http://file.service.example/" + pic);
                selectList.add(localMedia);
            }
            // Casts context to Activity, so the pager must be created with an Activity context.
            PictureSelector.create((Activity) context)
                    .themeStyle(R.style.picture_default_style)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .openExternalPreview(sign, selectList);
        });
    }

    /**
     * Stops playback, leaves full screen if needed and forces portrait. It then clears mCurPos so
     * that the next startPlay call for any row goes ahead.
     */
    private void releaseVideoView() {
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mCurPos = -1;
    }

    @Override
    public void onItemChildClick(int position) {
        // Clicks use the same path as auto-play, so a click on the row that is already playing
        // does nothing.
        startPlay(position);
    }

    /**
     * 播放
     *
     * @param position 列表位置
     */
    protected void startPlay(int position) {
        // Any other row that is playing is released before the player switches rows.
        if (mCurPos == position) return;
        if (mCurPos != -1) {
            releaseVideoView();
        }

        CommunityListBean.DataBean dataBean = communityList.get(position);
        if (communityList.size() != 0) {
            mVideoView.setUrl("http://file.service.example/" + dataBean.video);
            View itemView = mLinearLayoutManager.findViewByPosition(position);
            // findViewByPosition returns null for a row that is not laid out. The method then
            // returns without starting playback, and mCurPos stays at -1.
            if (itemView == null) return;
            CommunityVideoAdapter.VideoHolder mHolder = (CommunityVideoAdapter.VideoHolder) itemView.getTag();

            //把列表中预置的PrepareView添加到控制器中，注意isPrivate此处只能为true。
            mController.addControlComponent(mHolder.mPrepareView, true);
            // A view can have only one parent, so the player is removed from its old row before it
            // goes in at index 0 of the new container. Index 0 is the child
            // onChildViewDetachedFromWindow checks.
            VideoUtils.removeViewFromParent(mVideoView);
            mHolder.mPlayerContainer.addView(mVideoView, 0);

            mVideoView.start();
            // Set only after start, so a failed row lookup above leaves no row marked as playing.
            mCurPos = position;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        xLog.e("RecommendPager----onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        xLog.e("RecommendPager----onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) mVideoView.release();
    }


    /**
     * Pull-up increments page and pull-down resets it to 0 before the same request runs. The flag
     * check drops a second gesture of the same kind while one is pending. For example, two quick
     * pull-ups request page 1 once, not pages 1 and 2.
     */
    private void initRefreshListener() {
        //不显示最新更新时间
        mHeader.setEnableLastTime(false);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {//上拉加载更多
                if (!isLoad) {
                    page++;
                    isLoad = true;
                    getCommunityList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//下拉刷新
                if (!isRefresh) {
                    page = 0;
                    isRefresh = true;
                    getCommunityList();
                }
            }
        });
    }
}
