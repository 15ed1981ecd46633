/*
 * Shows a paged list of community posts with pull-to-refresh and load-more, and plays video inline
 * with one shared player. initView builds the views, the adapter and the player, and initData then
 * registers the listeners and fetches the first page. getCommunityList fills communityList and the
 * adapter, and ends the refresh or load-more spinner that started it. The page, isLoad and
 * isRefresh fields carry state between the spinner callbacks and the request callbacks. When
 * scrolling stops, the player is moved into the first fully visible item and started, and it is
 * released when that item leaves the window.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.MyDynamicAdapter;
import com.ralbeno.lover.bean.CommunityListBean;
import com.ralbeno.lover.common.GlideEngine;
import com.ralbeno.lover.entrance.CommunityListApi;
import com.ralbeno.lover.listener.OnItemChildClickListener;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.ui.activity.IssueDynamicActivity;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.VideoUtils;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.widget.DragFloatActionButton;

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

public class MyDynamicPager extends BaseTsPager implements View.OnClickListener, OnItemChildClickListener {
    /**
     * Only the two-argument constructor sets this; releaseVideoView reads it to restore portrait
     * orientation.
     */
    private Activity mActivity;
    protected TitleView mTitleView;
    private RecyclerView mRvRecommend;
    protected DragFloatActionButton mFloating;
    protected LinearLayoutManager mLinearLayoutManager;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private LinearLayout mEmptyData;
    private ImageView mIvIssueDynamic;
    protected MyDynamicAdapter mAdapter;
    /**
     * A single player instance that is moved between item containers rather than created per row.
     */
    protected VideoView mVideoView;
    protected StandardVideoController mController;
    protected CompleteView mCompleteView;
    protected ErrorView mErrorView;
    private CommunityListBean communityListBean;
    /**
     * Zero-based page index sent with each request. It rises on load-more, resets on refresh, and
     * is stepped back when a load-more fails.
     */
    private int page = 0;
    /**
     * Set while a load-more request is in flight, so a second load-more gesture does not start
     * another request.
     */
    private boolean isLoad = false;
    private boolean isRefresh = false;
    /**
     * Holds the posts of every page fetched so far; the adapter and the nine-grid and playback
     * code index into it by position.
     */
    private List<CommunityListBean.DataBean> communityList;

    public MyDynamicPager(Context context) {
        super(context);
    }

    public MyDynamicPager(Context context, Activity activity) {
        super(context);
        this.mActivity = activity;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.pager_my_dynamic, null);
        mRvRecommend = view.findViewById(R.id.rv_list);
        mEmptyData = view.findViewById(R.id.ll_empty_data);
        mIvIssueDynamic = view.findViewById(R.id.iv_issue_dynamic);
        mSmartRefreshLayout = view.findViewById(R.id.pager_smartRefreshLayout);
        mHeader = view.findViewById(R.id.smart_header);
        mFooter = view.findViewById(R.id.smart_foot);
        // The player and its controller are built here, before any list data arrives, so startPlay
        // can assume they exist.
        initVideoView();
        mLinearLayoutManager = new LinearLayoutManager(context);
        mRvRecommend.setLayoutManager(mLinearLayoutManager);
        mAdapter = new MyDynamicAdapter(context);
        mAdapter.setOnItemChildClickListener(this);
        mRvRecommend.setAdapter(mAdapter);
        return view;
    }

    @Override public <DATA> void initData(int position, DATA data) {
        // The list is replaced with an empty one on every call, so the size check below always
        // passes and each initData fetches the first page again.
        communityList = new ArrayList<>();
        // Starting again from page 0 also makes the first response go down the empty-list branch
        // if the server returns nothing.
        page = 0;
        // Stops any video left playing from an earlier display of this pager.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.release();
        }
        initListener();
        initRefreshListener();
        if (communityList == null || communityList.size() == 0) {
            getCommunityList();
        }
    }

    @Override public void startRefresh() {
        super.startRefresh();
        // autoRefresh shows the header and fires onRefresh, which resets page to 0 and refetches.
        mSmartRefreshLayout.autoRefresh();
    }

    private void getCommunityList() {
        CommunityListApi.init(context)
                .setParam("4", page)
                .getCommunity()
                .setReqListener(new ReqClickListener() {
                    @Override
                    public void reqSuccess(int requestCode, String result) {
                        xLog.e("getCommunityList--" + result);
                        // A response that does not parse gives a null bean and is handled like a
                        // network failure.
                        communityListBean = GsonUtils.jsonToBean(result, CommunityListBean.class);
                        if (communityListBean != null) {
                            // On page 0 with items already shown, the response is a refresh, so
                            // the old items are cleared before the new page is appended.
                            if (page == 0 && communityList.size() != 0) {
                                communityList.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            if (communityListBean.data != null && communityListBean.data.size() != 0) {
                                // The bus receives 1 when there are posts and 0 when the first
                                // page is empty.
                                LiveEventBus.get("10001").post(1);
                                mEmptyData.setVisibility(View.GONE);
                                mRvRecommend.setVisibility(View.VISIBLE);
                                communityList.addAll(communityListBean.data);
                                mAdapter.setData(communityList);
                                // After reqFailure or a null bean, onRequestFailed ends the
                                // spinners and clears isLoad and isRefresh.
                                if (isLoad) {
                                    isLoad = false;
                                    mSmartRefreshLayout.finishLoadmore();
                                }
                                if (isRefresh) {
                                    isRefresh = false;
                                    mSmartRefreshLayout.finishRefresh();
                                }
                            } else {
                                // An empty later page only means there is no more data, so the
                                // list stays visible and only the spinner stops.
                                if (page == 0) {
                                    mEmptyData.setVisibility(View.VISIBLE);
                                    mRvRecommend.setVisibility(View.GONE);
                                    LiveEventBus.get("10001").post(0);
                                }
                                if (page != 0) {
                                    isLoad = false;
                                    mSmartRefreshLayout.finishLoadmore();
                                } else {
                                    isRefresh = false;
                                    mSmartRefreshLayout.finishRefresh();
                                }
                            }
                        } else {
                            onRequestFailed();
                        }
                    }

                    @Override
                    public void reqFailure(int requestCode, String error) {
                        xLog.e("getCommunityList--" + error);
                        onRequestFailed();
                    }
                });
    }

    /**
     * Ends whichever spinner is active. A failed load-more also undoes its page increment: if page
     * went from 2 to 3 and the request failed, page returns to 2, so the next load-more asks for 3
     * again.
     */
    private void onRequestFailed() {
        if (isLoad) {
            isLoad = false;
            // The guard keeps page from dropping below 0.
            if (page > 0) --page;
            mSmartRefreshLayout.finishLoadmore();
        }
        if (isRefresh) {
            isRefresh = false;
            mSmartRefreshLayout.finishRefresh();
        }
    }

    private void initListener() {
        mIvIssueDynamic.setOnClickListener(this);
        mRvRecommend.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            // When the row holding the player leaves the window, the player is released unless it
            // is in full screen, where the row's visibility does not matter.
            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                FrameLayout frameLayout = view.findViewById(R.id.player_container);
                View v = frameLayout.getChildAt(0);
                if (v != null && v == mVideoView && !mVideoView.isFullScreen()) {
                    releaseVideoView();
                }
            }
        });
        mRvRecommend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checking only in the idle state avoids starting and stopping playback on every
                // frame of a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView);
                }
            }

            // Walks the attached rows from top to bottom and plays the first one whose data view
            // is fully on screen, then stops looking.
            private void autoPlayVideo(RecyclerView recyclerView) {
                if (recyclerView == null) {
                    return;
                }
                int start = 0;
                int count = recyclerView.getChildCount();
                L.d("ChildCount:" + count);
                for (int i = start; i < count; i++) {
                    View view = recyclerView.getChildAt(i);
                    if (view != null) {
                        MyDynamicAdapter.VideoHolder viewHolder = (MyDynamicAdapter.VideoHolder) view.getTag();
                        Rect rect = new Rect();
                        viewHolder.mLlDataView.getLocalVisibleRect(rect);
                        int height = viewHolder.mLlDataView.getHeight();
                        // Full visibility means the visible rect spans the whole view. For a view
                        // 400 px tall whose top 120 px are clipped, rect.top is 120, so it is
                        // skipped.
                        if (rect.top == 0 && rect.bottom == height) {
                            startPlay(viewHolder.mPosition);
                            return;
                        }
                    }
                }
            }
        });
        // Tapping an image opens a full-screen preview of all the post's pictures, starting at the
        // tapped index.
        mAdapter.setNineGridListener((articlePosition, nineGridPosition, v, picList) -> {
            List<LocalMedia> selectList = new ArrayList<>();
            CommunityListBean.DataBean dataBean = communityList.get(articlePosition);
            xLog.e("articleAdapter-------" + articlePosition + "----" + dataBean.user.nickname);
            for (String picturesBean : dataBean.pic) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath("http://file.media.example/" + picturesBean);
                selectList.add(localMedia);
            }
            // The cast needs the pager's context to be an Activity.
            PictureSelector.create((Activity) context)
                    .themeStyle(R.style.picture_default_style)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .isNotPreviewDownload(true)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .openExternalPreview(nineGridPosition, selectList);
        });
    }

    /**
     * Resetting mCurPos to -1 lets startPlay run again for the same position later.
     */
    private void releaseVideoView() {
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        // The controller can rotate the screen (setEnableOrientation), so leaving playback forces
        // portrait back.
        if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mCurPos = -1;
    }

    private void initRefreshListener() {
        mHeader.setEnableLastTime(false);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The gesture is ignored while a load-more is still pending, so page is not
                // incremented twice for one response.
                if (!isLoad) {
                    ++page;
                    isLoad = true;
                    getCommunityList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!isRefresh) {
                    // A refresh always restarts from the first page; the success handler then
                    // clears the old items.
                    page = 0;
                    isRefresh = true;
                    getCommunityList();
                }
            }
        });
    }

    /**
     * Position of the row whose container holds the player, or -1 when none does.
     */
    protected int mCurPos = -1;
    /**
     * Records the last position that played, copied when the player returns to idle.
     */
    protected int mLastPos = -1;

    protected void initVideoView() {

        mVideoView = new VideoView(context);
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {

            @Override
            public void onPlayStateChanged(int playState) {
                //播放器回到空闲状态时，重置状态
                if (playState == VideoView.STATE_IDLE) {
                    // Detaching the player from its row here keeps a stale row from holding it
                    // after playback ends.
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
        // Allows the controller to change orientation, for example when entering full screen.
        mController.setEnableOrientation(true);
        mVideoView.setVideoController(mController);
    }

    protected void startPlay(final int position) {
        // Asking to play the row already playing does nothing, so repeated idle scroll events do
        // not restart the video.
        if (mCurPos == position) return;
        // Another row's video is released first, because only one player exists.
        if (mCurPos != -1) {
            releaseVideoView();
        }

        CommunityListBean.DataBean bean = communityList.get(position);
        if (communityList.size() == 0) return;
        mVideoView.setUrl("http://file.media.example/" + bean.video);
        // findViewByPosition returns null when that row is not laid out, and then playback is not
        // started.
        View itemView = mLinearLayoutManager.findViewByPosition(position);
        if (itemView == null) return;
        MyDynamicAdapter.VideoHolder viewHolder = (MyDynamicAdapter.VideoHolder) itemView.getTag();
        // The row's own prepare view joins the controller so it shows the cover and loading state
        // for this row.
        mController.addControlComponent(viewHolder.mPrepareView, true);
        // A view can have only one parent, so the player is detached from its previous row before
        // being added here.
        VideoUtils.removeViewFromParent(mVideoView);
        // Index 0 places the player beneath the container's other children.
        viewHolder.mPlayerContainer.addView(mVideoView, 0);
        mVideoView.start();
        // Recorded only after start, so an early return leaves mCurPos unchanged.
        mCurPos = position;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The floating button and the issue icon share one branch and both open the
            // post-creation screen.
            case R.id.floating:
            case R.id.iv_issue_dynamic:
                Intent intent12 = new Intent(context, IssueDynamicActivity.class);
                context.startActivity(intent12);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(int position) {

    }

}
