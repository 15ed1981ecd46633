/*
 * Shows content the user has liked, in one of two modes that share one RecyclerView, one page
 * counter and one item list. Mode 0 fetches through LikedListApi into LikedDynamicAdapter; mode 1
 * fetches through CommentedOnApi into CommentedOnAdapter. Both responses are parsed as
 * LikedDynamicBean. initData creates the list, attaches the pull gestures and loads the first
 * liked page. The two buttons in onClick switch mode, reset page, swap in a new adapter and fetch
 * again. The gestures call whichever fetch method isGiveType selects, and each callback clears the
 * load or refresh flag it finishes.
 */
package com.ralbeno.lover.ui.viewPager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allen.library.SuperButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.CommentedOnAdapter;
import com.ralbeno.lover.adapter.LikedDynamicAdapter;
import com.ralbeno.lover.bean.LikedDynamicBean;
import com.ralbeno.lover.bean.SearchListBean;
import com.ralbeno.lover.entrance.CommentedOnApi;
import com.ralbeno.lover.entrance.LikedListApi;
import com.ralbeno.lover.listener.OnItemChildClickListener;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我赞过的
 */
public class GiveLikePager extends BaseTsPager implements View.OnClickListener, OnItemChildClickListener {
    /**
     * Mode toggle buttons. The selected one is disabled and white, the other enabled and grey, so
     * tapping the active mode does nothing.
     */
    private SuperButton superDynamic, superComment;
    private LinearLayout mEmptyData, mGiveData;
    private TextView mTvEmpty;
    private SmartRefreshLayout mSmartRefreshLayout;
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private RecyclerView mRvGiveLike;
    private int page = 0;
    /**
     * isLoad and isRefresh block overlapping pull-up or pull-down requests until a callback clears
     * them.
     */
    private boolean isLoad = false;
    private boolean isRefresh = false;
    /**
     * Chooses which endpoint the gestures call: 0 means getLikedList, anything else means
     * getCommentedOn. It is changed only in onClick.
     */
    private int isGiveType = 0;
    private LikedDynamicAdapter likedDynamicAdapter;
    private CommentedOnAdapter commentedOnAdapter;
    /**
     * Shared by both modes; since both endpoints parse into LikedDynamicBean, one element type
     * serves both adapters.
     */
    private List<LikedDynamicBean.DataBean> dataBeanList;
    private SearchListBean.DataBean dataBean;
    private LikedDynamicBean likedDynamicBean;

    public GiveLikePager(Context context) {
        super(context);
    }


    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.pager_give_like, null);
        mRvGiveLike = view.findViewById(R.id.rv_list);
        mEmptyData = view.findViewById(R.id.ll_empty_data);
        mGiveData = view.findViewById(R.id.ll_give_data);

        mSmartRefreshLayout = view.findViewById(R.id.pager_smartRefreshLayout);
        mHeader = view.findViewById(R.id.smart_header);
        mFooter = view.findViewById(R.id.smart_foot);
        mTvEmpty = view.findViewById(R.id.tv_empty_data);
        superDynamic = view.findViewById(R.id.super_dynamic);
        superComment = view.findViewById(R.id.super_comment);
        superDynamic.setOnClickListener(this);
        superComment.setOnClickListener(this);
        // The liked-content adapter is attached up front, which matches the starting isGiveType of
        // 0.
        likedDynamicAdapter = new LikedDynamicAdapter(context);
        mRvGiveLike.setLayoutManager(new LinearLayoutManager(context));
        likedDynamicAdapter.setOnItemChildClickListener(this);
        mRvGiveLike.setAdapter(likedDynamicAdapter);
        return view;
    }

    @Override
    public <DATA> void initData(int type, DATA data) {
        // The list is created here rather than in initView, and before the first fetch, because
        // the callbacks call size() and addAll() on it. Each call to initData replaces it with an
        // empty list and fetches page 0 again.
        dataBeanList = new ArrayList<>();
        initRefreshListener();
        getLikedList();
    }

    private void getLikedList() {
        // Requests the current page of liked content. The callbacks read page and the flags when
        // the response arrives.
        LikedListApi.init(context).setParam(page).getLiked().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int code, String json) {
                // Here the page-0 clear runs before parsing, so a refresh empties the shown rows
                // even if the parsed bean turns out to be null.
                if (page == 0 && dataBeanList.size() != 0) {
                    dataBeanList.clear();
                    likedDynamicAdapter.notifyDataSetChanged();
                }
                likedDynamicBean = GsonUtils.jsonToBean(json, LikedDynamicBean.class);
                if (likedDynamicBean != null) {
                    // A non-empty page hides the empty view and appends. For example, 10 rows plus
                    // a page of 10 gives 20.
                    if (likedDynamicBean.data != null && likedDynamicBean.data.size() != 0) {
                        mEmptyData.setVisibility(View.GONE);
                        mGiveData.setVisibility(View.VISIBLE);
                        dataBeanList.addAll(likedDynamicBean.data);
                        likedDynamicAdapter.setData(dataBeanList);
                        if (isLoad) {
                            isLoad = false;
                            mSmartRefreshLayout.finishLoadmore();
                        }
                        if (isRefresh) {
                            isRefresh = false;
                            mSmartRefreshLayout.finishRefresh();
                        }

                    } else {
                        // An empty page 0 shows the empty view with the current mode's text. An
                        // empty later page only closes the footer and keeps the loaded rows.
                        if (page == 0) {
                            mGiveData.setVisibility(View.GONE);
                            mEmptyData.setVisibility(View.VISIBLE);
                        }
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
            public void reqFailure(int code, String message) {
                // A failed load-more steps page back by one so the next pull-up retries it. The
                // check stops page from going below 0.
                if (isLoad) {
                    isLoad = false;
                    if (page > 0) {
                        --page;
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

    private void getCommentedOn() {
        // Mirrors getLikedList for the comment mode. commentedOnAdapter is created in onClick's
        // super_comment branch, which also sets isGiveType to 1; that branch is the only path by
        // which the gestures reach this method.
        CommentedOnApi.init(context).setParam(page).getCommentedOn().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int code, String json) {
                likedDynamicBean = GsonUtils.jsonToBean(json, LikedDynamicBean.class);
                // Rows from a previous page-0 load, including rows left from the other mode, are
                // cleared before new ones are added.
                if (page == 0 && dataBeanList.size() != 0) {
                    dataBeanList.clear();
                    commentedOnAdapter.notifyDataSetChanged();
                }
                likedDynamicBean = GsonUtils.jsonToBean(json, LikedDynamicBean.class);
                if (likedDynamicBean != null) {
                    // Same merge as the liked mode, except the list is handed to
                    // commentedOnAdapter.
                    if (likedDynamicBean.data != null && likedDynamicBean.data.size() != 0) {
                        mEmptyData.setVisibility(View.GONE);
                        mGiveData.setVisibility(View.VISIBLE);
                        dataBeanList.addAll(likedDynamicBean.data);
                        commentedOnAdapter.setData(dataBeanList);
                        if (isLoad) {
                            isLoad = false;
                            mSmartRefreshLayout.finishLoadmore();
                        }
                        if (isRefresh) {
                            isRefresh = false;
                            mSmartRefreshLayout.finishRefresh();
                        }

                    } else {
                        // Empty first page: the empty view appears with the text set when this
                        // mode was chosen.
                        if (page == 0) {
                            mGiveData.setVisibility(View.GONE);
                            mEmptyData.setVisibility(View.VISIBLE);
                        }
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
            public void reqFailure(int code, String message) {
                // Rolls page back after a failed load-more, so the same page is requested on the
                // next pull-up.
                if (isLoad) {
                    isLoad = false;
                    if (page > 0) {
                        --page;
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

    private void initRefreshListener() {
        // Hides the header's last-refresh time, then routes both gestures through isGiveType to
        // the matching fetch method.
        mHeader.setEnableLastTime(false);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Pull-up advances page, marks a load as pending, then fetches for the active
                // mode. Extra pull-ups are ignored until a callback clears isLoad.
                if (!isLoad) {
                    ++page;
                    isLoad = true;
                    if (isGiveType == 0) {
                        getLikedList();
                    } else {
                        getCommentedOn();
                    }
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down resets page to 0 so the active mode's callback replaces the shown
                // rows.
                if (!isRefresh) {
                    page = 0;
                    isRefresh = true;
                    if (isGiveType == 0) {
                        getLikedList();
                    } else {
                        getCommentedOn();
                    }
                }
            }
        });
    }

    @Override
    public void onItemChildClick(int position) {

    }

    @Override
    public void onClick(View v) {
        // Both branches reset page to 0 and fetch the first page of the chosen mode. Because page
        // is 0, the callback clears the rows left from the other mode before adding new ones.
        // isLoad and isRefresh are not set here, so no animation is closed for these fetches.
        switch (v.getId()) {
            case R.id.super_dynamic:
                superDynamic.setEnabled(false);
                superDynamic.setTextColor(context.getResources().getColor(R.color.white));
                superDynamic.setUseShape();
                superComment.setEnabled(true);
                superComment.setTextColor(context.getResources().getColor(R.color.color_999));
                superComment.setUseShape();
                isGiveType = 0;
                page = 0;
                mTvEmpty.setText("没有赞过的内容");
                // A fresh adapter and layout manager are installed on every switch. The rows the
                // adapter shows come from the list it receives through setData in the next
                // successful response.
                likedDynamicAdapter = new LikedDynamicAdapter(context);
                mRvGiveLike.setLayoutManager(new LinearLayoutManager(context));
                likedDynamicAdapter.setOnItemChildClickListener(this);
                mRvGiveLike.setAdapter(likedDynamicAdapter);
                getLikedList();
                break;
            case R.id.super_comment:
                superComment.setEnabled(false);
                superComment.setTextColor(context.getResources().getColor(R.color.white));
                superComment.setUseShape();
                superDynamic.setEnabled(true);
                superDynamic.setTextColor(context.getResources().getColor(R.color.color_999));
                superDynamic.setUseShape();
                isGiveType = 1;
                page = 0;
                // Sets the empty-state text for the comment mode; the empty view shows it only if
                // this mode's first page is empty.
                mTvEmpty.setText("没有赞过的评论");
                commentedOnAdapter = new CommentedOnAdapter(context);
                mRvGiveLike.setLayoutManager(new LinearLayoutManager(context));
                // Unlike the dynamic branch, no item-child click listener is attached to this
                // adapter.
                mRvGiveLike.setAdapter(commentedOnAdapter);
                getCommentedOn();
                break;
        }
    }
}
