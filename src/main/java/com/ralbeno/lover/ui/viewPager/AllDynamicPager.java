/*
 * Shows a paged community feed with pull-to-refresh, and its items can play video inline through
 * one shared VideoView. startLoading installs the scroll, detach, image-preview and refresh
 * listeners, and it fetches page 0 only when the list is empty. getCommunityList appends each page
 * to communityList and hands the list to the adapter. When scrolling stops, the first fully
 * visible item plays; a tap on an item goes through onItemChildClick to the same startPlay.
 * startPlay, releaseVideoView and the player's idle callback share mCurPos, which holds -1
 * whenever the player is not in an item. Event bus messages can force a reload from page 0.
 */
package com.ralbeno.lover.ui.viewPager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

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
import com.ralbeno.lover.base.VideoBean;
import com.ralbeno.lover.bean.CommunityListBean;
import com.ralbeno.lover.bean.EventMessage;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.player.VideoView;

public class AllDynamicPager extends BaseTsPager implements OnItemChildClickListener {
    private RecyclerView mRvRecommend;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    /**
     * Zero-based page index sent with each request; load-more advances it before the call, and a
     * failed load-more steps it back.
     */
    private int page = 0;
    /**
     * Guards against overlapping requests: the refresh callbacks set them before fetching, and the
     * response or failure handler clears them when it ends the matching SmartRefreshLayout
     * animation.
     */
    private boolean isLoad = false, isRefresh = false;
    protected StandardVideoController mController;
    protected ErrorView mErrorView;
    protected CompleteView mCompleteView;
    protected TitleView mTitleView;
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * One player instance reused for every item; startPlay moves it into the chosen item's
     * container.
     */
    protected VideoView mVideoView;
    protected CommunityVideoAdapter mAdapter;
    protected List<VideoBean> mVideos = new ArrayList<>();
    /**
     * Adapter position whose container holds the player, or -1 when none does; startPlay ignores a
     * request for the position already playing.
     */
    protected int mCurPos = -1;
    /**
     * Position that was playing when the player last went idle; starts at -1 like mCurPos.
     */
    protected int mLastPos = mCurPos;
    private CommunityListBean communityListBean;
    /**
     * All loaded items across pages, in adapter order; a page 0 response replaces the contents and
     * later pages append.
     */
    private List<CommunityListBean.DataBean> communityList = new ArrayList<>();
    private CommunityListAdapter communityListAdapter;
    private List<VideoBean> videoList = new ArrayList<>();
    private List<SearchListBean.DataBean> dataBeanList;
    private SearchListBean.DataBean dataBean;
    /**
     * Only the two-argument constructor sets this; releaseVideoView uses it to force portrait
     * orientation.
     */
    private Activity mActivity;

    public AllDynamicPager(Context context) {
        super(context);
    }

    public AllDynamicPager(Context context, Activity activity) {
        super(context);
        mActivity = activity;
    }

    @Override
    public View initView(LayoutInflater layoutInflater) {
        // The BaseTsPager constructor calls this before this class's field initialisers run and
        // before mActivity is assigned, so only fields with no initialiser keep what is set here.
        View view = layoutInflater.inflate(R.layout.pager_user_recommend, null);
        mRvRecommend = view.findViewById(R.id.rv_list);
        mSmartRefreshLayout = view.findViewById(R.id.pager_smartRefreshLayout);
        mHeader = view.findViewById(R.id.smart_header);
        mFooter = view.findViewById(R.id.smart_foot);
        xLog.e("RecommendPager----initView");
        // Builds the shared player and controller before the adapter exists; nothing here depends
        // on list data.
        initVideoView();
        // The isRegistered check stops EventBus from rejecting a second registration if this runs
        // again; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        mLinearLayoutManager = new LinearLayoutManager(context);
        mRvRecommend.setLayoutManager(mLinearLayoutManager);
        mAdapter = new CommunityVideoAdapter(context);
        // Item taps come back through onItemChildClick, which starts playback at that position.
        mAdapter.setOnItemChildClickListener(this);
        mRvRecommend.setAdapter(mAdapter);
        return view;
    }

    @Override
    public <DATA> void initData(int type, DATA data) {
        xLog.e("RecommendPager----type--" + type);
    }


    @Override
    public void startLoading() {
        super.startLoading();
        xLog.e("AllDynamicPager----startLoading");
        // Stops any video still playing from an earlier visit before the listeners are installed.
        if (mVideoView != null && mVideoView.isPlaying()) mVideoView.release();
        initListener();
        initRefreshListener();
        // Fetches only when nothing has been loaded yet; a page that already has items keeps them.
        if (communityList == null || communityList.size() == 0)
            getCommunityList();
    }


    private void getCommunityList() {
        // The response handlers read page, isLoad and isRefresh to decide whether to replace or
        // append and which animation to finish.
        CommunityListApi.init(context).setParam("3", page).getCommunity().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int reqCode, String obj) {
                xLog.e("getCommunityList--" + obj);
                // When parsing yields null, nothing below runs, and that includes the finish
                // calls.
                communityListBean = GsonUtils.jsonToBean(obj, CommunityListBean.class);
                if (communityListBean != null) {
                    // A page 0 result replaces the list: after a pull-to-refresh with 20 items
                    // shown, those 20 are cleared here and the new items are added below.
                    if (page == 0 && communityList.size() != 0) {
                        communityList.clear();
                        mAdapter.notifyDataSetChanged(); //刷新适配器
                    }
                    // A non-empty page is appended, the whole list is rebound, and whichever
                    // animation belongs to this request is ended.
                    if (communityListBean.data != null && communityListBean.data.size() != 0) {
                        communityList.addAll(communityListBean.data);
                        mAdapter.setData(communityList);
                        if (isLoad) {
                            isLoad = false;
                            mSmartRefreshLayout.finishLoadmore();
                        }
                        if (isRefresh) {
                            isRefresh = false;
                            mSmartRefreshLayout.finishRefresh();
                        }
                    } else {
                        // For an empty page the animation to end follows page, not the flags: an
                        // empty page 2 ends load-more and an empty page 0 ends refresh.
                        if (page != 0) {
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
            public void reqFailure(int reqCode, String msg) {
                xLog.e("getCommunityList--" + msg);
                // A failed load-more undoes its page increment: a failure on page 3 leaves page at
                // 2, so the next load-more asks for page 3 again.
                if (isLoad) {
                    isLoad = false;
                    if (page > 0) page -= 1;
                    mSmartRefreshLayout.finishLoadmore();
                }
                if (isRefresh) {
                    isRefresh = false;
                    mSmartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    //初始化一些控制view
    protected void initVideoView() {
        mVideoView = new VideoView(context);
        // When the player returns to idle it leaves its item and mCurPos is cleared, which keeps
        // mCurPos at -1 whenever the player has no container.
        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                //监听VideoView的播放状态
                if (playState == VideoView.STATE_IDLE) {
                    VideoUtils.removeViewFromParent(mVideoView);
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });
        // The controller carries the error, completion, title, on-demand control and gesture
        // layers; startPlay adds each item's prepare view later.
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


    private void initListener() {

        // Releases the player when the item holding it scrolls off, so a recycled item view does
        // not keep the player inside it.
        mRvRecommend.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Expects every item layout to have a player_container; startPlay puts the player
                // at index 0, which is the child checked here.
                FrameLayout frameLayout = view.findViewById(R.id.player_container);
                View v = frameLayout.getChildAt(0);
                // A fullscreen player is left alone, so scrolling the list behind it does not stop
                // playback.
                if (v != null && v == mVideoView && !mVideoView.isFullScreen()) {
                    releaseVideoView();
                }
            }
        });
        mRvRecommend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                xLog.e("onScrollStateChanged--newState-" + newState);
                // Autoplay runs only once scrolling has stopped, not during drags or flings.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    xLog.e("onScrollStateChanged:mPosition--" + mAdapter.getPosition());
                        autoPlayVideo(view);//自动播放完全可见的视频
                }
            }

            // Scans the attached children top to bottom and plays the first whose data view is
            // fully visible; if none is, nothing changes.
            private void autoPlayVideo(RecyclerView view) {
                if (view == null) {
                    return;
                }
                int count = view.getChildCount();
                xLog.e("ChildCount:" + count);
                for (int i = 0; i < count; i++) {
                    View child = view.getChildAt(i);
                    if (child == null) {
                        continue;
                    }
                    // Relies on the adapter storing its VideoHolder as each item view's tag.
                    CommunityVideoAdapter.VideoHolder holder = (CommunityVideoAdapter.VideoHolder) child.getTag();
                    Rect rect = new Rect();
                    // list 是否在可视范围内，全部可见的情况下即可
                    holder.mLlDataView.getLocalVisibleRect(rect);
                    int videoheight = holder.mLlDataView.getHeight();
                    // Fully visible means the visible rect spans the whole view: for a 600 px view
                    // clipped 120 px at the top, rect.top is 120 and the item is skipped.
                    if (rect.top == 0 && rect.bottom == videoheight) {
                        xLog.e("autoPlayVideo:mPosition---" + holder.mPosition);
                        xLog.e("autoPlayVideo:getItemCount---" + mAdapter.getItemCount());
                        // startPlay returns at once if this position is already playing, so
                        // repeated scroll stops do not restart it.
                        startPlay(holder.mPosition);
                        return;
                    }
                }
            }
        });
        mAdapter.setNineGridListener((articlePosition, previewPosition, user_id, pictures) -> {
            List<LocalMedia> selectList = new ArrayList<>();
            // articlePosition indexes communityList directly, so the adapter's positions must match
            // this list's order.
            CommunityListBean.DataBean dataBean = communityList.get(articlePosition);
            xLog.e("articleAdapter-------" + articlePosition + "----" + dataBean.user.nickname);
            // Each picture name gets the fixed media base prefixed, forming the full address for
            // the previewer.
            for (String picUrl : dataBean.pic) {
                LocalMedia media = new LocalMedia();
                media.setPath("http://media.example/" + picUrl);
                selectList.add(media);
            }
            // The cast needs the pager to be built with an Activity context; previewPosition picks
            // the picture that opens first.
            PictureSelector.create((Activity) context)
                    .themeStyle(R.style.picture_default_style)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .isNotPreviewDownload(true)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .openExternalPreview(previewPosition, selectList);
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMessage eventMessage) {
        // Both event types reset to page 0 and start the refresh animation, which calls onRefresh
        // and reloads through getCommunityList.
        switch (eventMessage.getType()) {
            case 100007:
            case 100008:
                xLog.e("onEventMsg-----100007");
                page = 0;
                mSmartRefreshLayout.autoRefresh();
                break;
        }
    }

    private void releaseVideoView() {
        // Releases the player first, then leaves fullscreen and restores portrait so the screen
        // does not stay rotated afterwards.
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Clearing mCurPos lets a later startPlay for the same position go ahead instead of
        // returning early.
        mCurPos = -1;
    }

    @Override
    public void onItemChildClick(int position) {
        startPlay(position);
    }

    //用于开始播放其他视频前销毁已存在的视频
    protected void startPlay(int mCurPos) {
        // The parameter shadows the field: this.mCurPos is the position now playing, and mCurPos
        // is the one requested.
        if (this.mCurPos == mCurPos) {
            return;
        }
        // Any other video is released before the player is moved.
        if (this.mCurPos != -1) {
            //在播放其他个视频列表时，之前播放的视频应该停止播放
            releaseVideoView();
        }
        CommunityListBean.DataBean videoBean = communityList.get(mCurPos);
        if (communityList.size() == 0)
            return;
        // The address is set before the on-screen check, so a request for an off-screen item sets
        // the address but starts nothing.
        mVideoView.setUrl("http://media.example/" + videoBean.video);
        View itemView = mLinearLayoutManager.findViewByPosition(mCurPos);
        //如果itemView为空，说明已经不在屏幕内了，直接return
        if (itemView == null) {
            return;
        }
        CommunityVideoAdapter.VideoHolder viewHolder = (CommunityVideoAdapter.VideoHolder) itemView.getTag();
        // Attaches this item's prepare view to the shared controller.
        mController.addControlComponent(viewHolder.mPrepareView, true);
        // Detaches the player from its previous container first, since a view can have only one
        // parent; index 0 places it beneath the item's other children.
        VideoUtils.removeViewFromParent(mVideoView);
        viewHolder.mPlayerContainer.addView(mVideoView, 0);
        mVideoView.start();
        // Recorded only after start, so the off-screen return above leaves the earlier value in
        // place.
        this.mCurPos = mCurPos;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops event messages from reaching a destroyed pager; the player is
        // released along with it.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (mVideoView != null) mVideoView.release();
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


    /**
     * Installs the refresh and load-more callbacks; each one is ignored while its own request is
     * still pending.
     */
    private void initRefreshListener() {
        mHeader.setEnableLastTime(false);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (!isLoad) {
                    // The page advances before the request so the response handler sees the new
                    // page; reqFailure steps it back.
                    page += 1;
                    isLoad = true;
                    getCommunityList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!isRefresh) {
                    // Refresh always restarts at page 0, which makes the response replace the
                    // list.
                    page = 0;
                    isRefresh = true;
                    getCommunityList();
                }
            }
        });
    }

}
