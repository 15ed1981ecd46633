/*
 * Shows a paged, pull-to-refresh list of community posts requested with type 1, and plays a post's
 * video by moving one shared VideoView into that post's row. startLoading registers the listeners
 * and fetches page 0 when no posts are held. getCommunityList parses the response's "data" into
 * MeAttentionBean, appends its posts to communityList, passes the list to the adapter and shows or
 * hides mLlNoneAttention from is1. Refresh resets page to 0 and load-more increments it, while
 * isRefresh and isLoad block overlapping requests until a response closes the header or footer.
 * Playback starts on a row tap or when scrolling stops with a row's data area fully visible, and
 * stops when that row detaches outside full screen.
 */
package com.ralbeno.lover.ui.viewPager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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
import com.ralbeno.lover.adapter.CommunityVideoAdapter;
import com.ralbeno.lover.base.VideoBean;
import com.ralbeno.lover.bean.CommunityListBean;
import com.ralbeno.lover.bean.MeAttentionBean;
import com.ralbeno.lover.common.GlideEngine;
import com.ralbeno.lover.entrance.CommunityListApi;
import com.ralbeno.lover.listener.OnItemChildClickListener;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.VideoUtils;
import com.ralbeno.lover.utils.xLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

public class MeAttentionPager extends BaseTsPager implements OnItemChildClickListener {

    private RecyclerView mRvRecommend;
    /**
     * Zero-based page index sent with every request; a first load or a refresh sets it to 0,
     * load-more adds one, and a failed load-more takes one back.
     */
    private int page = 0;
    /**
     * True while a load-more request is outstanding; onLoadmore ignores further pulls until a
     * response callback clears it.
     */
    private boolean isLoad = false;
    /**
     * True while a refresh request is outstanding; onRefresh ignores further pulls until a
     * response callback clears it.
     */
    private boolean isRefresh = false;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    protected List<VideoBean> mVideos = new ArrayList<>();
    protected CommunityVideoAdapter mAdapter;
    /**
     * The one player shared by all rows; startPlay detaches it from its current parent and adds it
     * to the chosen row's container.
     */
    protected VideoView mVideoView;
    protected StandardVideoController mController;
    protected ErrorView mErrorView;
    protected CompleteView mCompleteView;
    protected TitleView mTitleView;
    protected LinearLayoutManager mLinearLayoutManager;
    //当前播放的位置
    protected int mCurPos = -1;
    //上次播放的位置
    protected int mLastPos = mCurPos;
    /**
     * Null when the one-argument constructor is used, in which case releaseVideoView skips the
     * return to portrait.
     */
    private Activity mActivity;
    private List<VideoBean> videoList = new ArrayList<>();
    /**
     * Every post loaded so far, in page order; adapter positions index into it, so startPlay and
     * the image-grid listener read posts by position here.
     */
    private List<CommunityListBean.DataBean> communityList = new ArrayList<>();
    private CommunityListBean communityListBean;
    private CommunityListBean.DataBean dataBean;
    /**
     * Sent as a string with each request; startLoading sets it to 1 before any fetch.
     */
    private int type=1;
    private int is1=0;
    private MeAttentionBean meAttentionBean;
    private LinearLayout mLlNoneAttention;

    public MeAttentionPager(Context context) {
        super(context);
    }

    /**
     * Keeps the hosting Activity so releaseVideoView can put the screen back in portrait after
     * playback.
     */
    public MeAttentionPager(Context context, Activity mActivity) {
        super(context);
        this.mActivity = mActivity;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.pager_user_recommend, null);
        mRvRecommend = view.findViewById(R.id.rv_list);
        mSmartRefreshLayout = view.findViewById(R.id.pager_smartRefreshLayout);
        mHeader = view.findViewById(R.id.smart_header);
        mFooter = view.findViewById(R.id.smart_foot);
        mLlNoneAttention = view.findViewById(R.id.ll_none_attention);
        xLog.e("RecommendPager----initView");
        // The shared player and its controller are built once per inflated view, before any row
        // can ask for playback.
        initVideoView();

        mLinearLayoutManager = new LinearLayoutManager(context);
        mRvRecommend.setLayoutManager(mLinearLayoutManager
        );

        mRvRecommend.setNestedScrollingEnabled(false);
        mAdapter = new CommunityVideoAdapter(context);
        // Child clicks in a row go to onItemChildClick, which starts that row's video.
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
        // A video still playing when the pager is shown again is released before the list is
        // reloaded.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.release();
        }
        initListener();
        initRefreshListener();
        type=1;
        // Fetches only when the list is empty, so re-entering the pager keeps the loaded posts,
        // and page is reset to 0 only when there are none.
        if (communityList==null||communityList.size()==0){
            page = 0;
            getCommunityList();
        }
    }

    private void getCommunityList() {
        // The request carries type and the current page; the result arrives through reqSuccess or
        // reqFailure.
        CommunityListApi.init(context).setParam(type+"",page).getCommunity().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int statusCode, String response) {
                xLog.Log_e("getCommunityList--", response);
                try {
                    // The "data" field is read as a string and parsed by GsonUtils; on a
                    // JSONException the stack trace is printed and meAttentionBean keeps its
                    // previous value.
                    JSONObject jsonObject = new JSONObject(response);
                    String s = jsonObject.getString("data");
                    meAttentionBean = GsonUtils.jsonToBean(s, MeAttentionBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                xLog.e("MeAttentionBean--" + GsonUtils.beanToJson(meAttentionBean));
                if (meAttentionBean != null) {
                    // Page 0 means a first load or a refresh, so the posts already held are
                    // dropped before the new ones are appended instead of being duplicated.
                    if (page == 0 && communityList.size() != 0) {
                        communityList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // is1 alone decides the placeholder: 0 shows it and any other value hides it,
                    // whether or not the page has posts.
                    if (meAttentionBean.is1 == 0){
                        mLlNoneAttention.setVisibility(View.VISIBLE);
                    }else {
                        mLlNoneAttention.setVisibility(View.GONE);
                    }
                    // A non-empty page is appended, and the adapter always receives the whole
                    // accumulated list, not just the new page.
                    if (meAttentionBean.data != null && meAttentionBean.data.size() != 0) {
                        communityList.addAll(meAttentionBean.data);
                        mAdapter.setData(communityList);
                        // The refresh and load-more flags are cleared here, in the empty
                        // branch and in reqFailure.
                        if (isLoad) {
                            isLoad = false;
                            mSmartRefreshLayout.finishLoadmore();
                        }
                        if (isRefresh) {
                            isRefresh = false;
                            mSmartRefreshLayout.finishRefresh();
                        }
                    } else {
                        // An empty page closes the footer when it answered a load-more (page above
                        // 0) and the header otherwise; page keeps its value either way.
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
            public void reqFailure(int statusCode, String response) {
                xLog.e("getCommunityList--" + response);
                if (isLoad) {
                    isLoad = false;
                    // A failed load-more steps page back so the next pull asks for the same page
                    // again: page 3 fails, drops to 2, and the next load-more raises it to 3
                    // again.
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

    protected void initVideoView() {
        mVideoView = new VideoView(context);

        mVideoView.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                //监听VideoView播放状态
                if (playState == VideoView.STATE_IDLE) {
                    // Idle follows a release, so the player is taken out of its row, the finished
                    // position moves to mLastPos and mCurPos goes back to -1.
                    VideoUtils.removeViewFromParent(mVideoView);
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
            }
        });
        mController = new StandardVideoController(context);
        mErrorView = new ErrorView(context);
        // Error, completion, title, playback-control and gesture layers are added to one
        // controller that is reused for every row.
        mController.addControlComponent(mErrorView);
        mCompleteView = new CompleteView(context);
        mController.addControlComponent(mCompleteView);
        mTitleView = new TitleView(context);
        mController.addControlComponent(mTitleView);
        mController.addControlComponent(new VodControlView(context));
        mController.addControlComponent(new GestureView(context));
        // Lets the controller react to the device's orientation.
        mController.setEnableOrientation(true);
        mVideoView.setVideoController(mController);
    }

    private void initListener() {
        mRvRecommend.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Every row layout must contain player_container; only the shared player sitting
                // in it is released, and never while in full screen.
                FrameLayout frameLayout = view.findViewById(R.id.player_container);
                View v = frameLayout.getChildAt(0);
                if (v != null && v == mVideoView && !mVideoView.isFullScreen()) {
                    releaseVideoView();
                }
            }
        });
        mRvRecommend.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Autoplay is checked only once scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView);
                }
            }

            private void autoPlayVideo(RecyclerView view) {
                if (view == null) {
                    return;
                }

                int childCount = view.getChildCount();
                L.d("ChildCount:" + childCount);
                // Attached children are scanned top to bottom and only the first fully visible one
                // is played; each child's tag must be a VideoHolder.
                for (int i = 0; i < childCount; i++) {
                    View child = view.getChildAt(i);
                    if (child != null) {
                        CommunityVideoAdapter.VideoHolder holder = (CommunityVideoAdapter.VideoHolder) child.getTag();
                        //数据区域完全可见时自动播放
                        Rect localRect = new Rect();
                        holder.mLlDataView.getLocalVisibleRect(localRect);
                        int height = holder.mLlDataView.getHeight();
                        // Full visibility means the visible rect spans the whole data area: with a
                        // height of 600, a rect from 0 to 600 plays, while a top of 120 (partly
                        // scrolled off) is skipped.
                        if (localRect.top == 0 && localRect.bottom == height){
                            startPlay(holder.mPosition);
                            break;
                        }
                    }
                }
            }
        });


        // x indexes the post in communityList and y is the image the preview opens on; the other
        // two arguments are not used.
        mAdapter.setNineGridListener((x,y,z,f)->{
            List<LocalMedia> images = new ArrayList();
            CommunityListBean.DataBean dataBean = communityList.get(x);
            xLog.e("articleAdapter-------"+x+"----"+dataBean.user.nickname);
            // Each picture name is prefixed with the fixed media host to form the path the preview
            // loads.
            for (String s : dataBean.pic) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath("http://media-host.example/"+s);
                images.add(localMedia);
            }
            // The context must be an Activity; the preview is held in portrait, hides downloading
            // and loads images through Glide.
            PictureSelector.create((Activity) context)
                    .themeStyle(R.style.picture_default_style)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .isNotPreviewDownload(true)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .openExternalPreview(y, images);

        });
    }


    /**
     * Releases the player, leaves full screen, forces portrait if an Activity is held and clears
     * mCurPos; mLastPos is left to the idle-state listener.
     */
    private void releaseVideoView() {
        mVideoView.release();
        if (mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
        }
        if (mActivity != null && mActivity.getRequestedOrientation() !=
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mCurPos = -1;
    }

    @Override
    public void onItemChildClick(int position) {
        startPlay(position);
    }

    /**
     * Tapping the row that is already playing does nothing; any other position first releases the
     * current video.
     */
    protected void startPlay(int position) {
        if (mCurPos == position) {
            return;
        }
        if (mCurPos != -1) {
            releaseVideoView();
        }

        CommunityListBean.DataBean dataBean = communityList.get(position);
        if (communityList.size() != 0) {
            mVideoView.setUrl("http://media-host.example/" +dataBean.video);
            View itemView = mLinearLayoutManager.findViewByPosition(position);
            // When the row is not laid out, the URL is set but playback is not started and mCurPos
            // keeps its value.
            if (itemView == null) {
                return;
            }
            CommunityVideoAdapter.VideoHolder videoHolder = (CommunityVideoAdapter.VideoHolder) itemView.getTag();
            // The row's prepare view joins the controller so it follows the player's state for
            // this row.
            mController.addControlComponent(videoHolder.mPrepareView, true);

            // A view can have only one parent, so the player is detached before being added at
            // index 0, below the container's other children.
            VideoUtils.removeViewFromParent(mVideoView);
            videoHolder.mPlayerContainer.addView(mVideoView, 0);
            mVideoView.start();
            // mCurPos is updated only after start, so a position that returned early is tried
            // again on the next call.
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
        // Releases the shared player when the pager is destroyed.
        if (mVideoView != null) mVideoView.release();
    }

    private void initRefreshListener() {
        mHeader.setEnableLastTime(false);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (!isLoad) {
                    // page is raised before the request, and reqFailure lowers it again if the
                    // request fails.
                    page++;
                    isLoad = true;
                    getCommunityList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!isRefresh) {
                    // Resetting page to 0 makes reqSuccess clear the held posts before adding the
                    // fresh first page.
                    page = 0;
                    isRefresh = true;
                    getCommunityList();

                }
            }
        });

    }
}
