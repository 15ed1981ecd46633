/*
 * Shows a list of recommended drift bottles from the server, a remaining-views counter and a red
 * dot for bottle messages. initViews builds the adapter and listeners, then initData shows a
 * loading dialog and makes the first list request. onResume fetches the counter, and a successful
 * counter response starts the message-count request. Tapping an item requests that bottle and
 * opens the detail screen, or shows a dialog leading to the send screen when the counter is zero.
 * The fields viewsLeft, isRefresh and msgCountBean carry state between these asynchronous
 * callbacks and the click handlers.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.TreeHoleListAdapter;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.AboutUsBean;
import com.ralbeno.lover.bean.AccountHotBean;
import com.ralbeno.lover.bean.MsgCountBean;
import com.ralbeno.lover.bean.PillowTalkListBean;
import com.ralbeno.lover.bean.RefreshNumBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TreeHoleActivity extends BaseActivity {
    @BindView(R.id.rv_tree_hole)
    RecyclerView mRvTreeHole;
    @BindView(R.id.iv_tree_hole_appoint)
    ImageView mTreeHoleAppoint;
    @BindView(R.id.ll_bottom_num)
    LinearLayout mLlBottomNum;
    @BindView(R.id.tree_hole_smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.tree_hole_smartHeader)
    ClassicsHeader mSmartHeader;
    @BindView(R.id.tv_surplus_num)
    TextView mSurplusNum;
    @BindView(R.id.rl_record_dot)
    RelativeLayout mRecordDot;

    /**
     * Holds the most recently parsed list response. Item clicks index into its data, while the
     * adapter is given dataBeanList.
     */
    private PillowTalkListBean pillowTalkListBean;
    private LoadingDialog mLoadingDialog;
    /**
     * The list the adapter shows. New responses are appended to it, and a pull refresh empties it
     * first, so a refreshed list replaces the old one.
     */
    private List<PillowTalkListBean.DataBean> dataBeanList;
    private TreeHoleListAdapter treeHoleListAdapter;
    /**
     * The remaining-views count from account/hot. It starts at 0, so any item tap before that
     * request succeeds opens the no-bottles dialog.
     */
    private int viewsLeft = 0;
    /**
     * Set only by onRefresh. It tells the list callbacks to finish the refresh header instead of
     * dismissing the loading dialog, and they reset it afterwards.
     */
    private boolean isRefresh = false;
    private AccountHotBean accountHotBean;
    private PillowTalkListBean.DataBean dataBean;
    private MsgCountBean msgCountBean;

    @Override
    protected int getContentResId() {
        return R.layout.activity_tree_hole;
    }

    @Override
    public void initViews() {
        super.initViews();
        dataBeanList = new ArrayList<>();
        mLoadingDialog = new LoadingDialog(this);
        treeHoleListAdapter = new TreeHoleListAdapter(TreeHoleActivity.this);
        mRvTreeHole.setLayoutManager(new LinearLayoutManager(this));
        mRvTreeHole.setAdapter(treeHoleListAdapter);
        treeHoleListAdapter.setOnItemClickListener(new MyBaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                xLog.e("treeHoleListAdapter---" + position);
                // Any nonzero count opens the tapped bottle. With 3 views left, tapping position 1
                // requests data.get(1); with 0 left, only the dialog appears.
                if (viewsLeft != 0) {
                    getBottleStartApi(pillowTalkListBean.data.get(position));
                } else {
                    showNoBottlesLeftDialog();
                }
            }
        });
        // Load-more does nothing, so the list grows only through the initial request and pull
        // refresh.
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // 下拉刷新
                if (dataBeanList != null && dataBeanList.size() != 0) {
                    // A refresh runs only when the list already has entries. With 10 items shown,
                    // the list is cleared to 0, isRefresh is set, and a 10-item response leaves 10
                    // rather than 20.
                    dataBeanList.clear();
                    isRefresh = true;
                    obtainPillowTalk();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The dialog opens before the first request. isRefresh is still false then, so the success
        // or failure callback is what dismisses it.
        mLoadingDialog.show();
        obtainPillowTalk();
    }

    /**
     * 获取漂流瓶，成功后进入详情页
     */
    private void getBottleStartApi(PillowTalkListBean.DataBean dataBean) {
        // The tapped item's id and the user token are sent as query parameters.
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        map.put("id", dataBean.id + "");
        OkGoService.GET(this, "https://chat.service-host.example/bottle/get/randone", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject response, String msg) {
                xLog.e("getBottleStartApi----" + response.toString());
                RefreshNumBean refreshNumBean = GsonUtils.jsonToBean(response.toString(), RefreshNumBean.class);
                // Any response that parses opens the detail screen, and none of the parsed fields
                // are read. The detail screen receives the tapped item as JSON under
                // "treeHoleList", not the server response.
                if (refreshNumBean != null) {
                    Intent intent = new Intent(TreeHoleActivity.this, TreeHoleDetailActivity.class);
                    intent.putExtra("treeHoleList", GsonUtils.beanToJson(dataBean));
                    startActivity(intent);
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                xLog.e("getRefreshNumApi----" + msg);
            }
        });
    }

    /**
     * 获取枕边谈列表
     */
    private void obtainPillowTalk() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        OkGoService.GET(this, "https://chat.service-host.example/bottle/get/recommendation", map, new OnRequestListener() {

            @Override
            public void requestSuccess(int code, JSONObject response, String msg) {
                // Stored in the field so later item clicks can look up items by position.
                pillowTalkListBean = GsonUtils.jsonToBean(response.toString(), PillowTalkListBean.class);
                if (pillowTalkListBean != null) {
                    xLog.e("obtainPillowTalk---" + response.toString());
                    // An empty or missing list still dismisses the loading dialog or the refresh
                    // header.
                    if (pillowTalkListBean.data != null && pillowTalkListBean.data.size() != 0) {
                        dataBeanList.addAll(pillowTalkListBean.data);
                        treeHoleListAdapter.setData(dataBeanList);
                        // The bottom bar is revealed the first time a non-empty list arrives.
                        // After that it stays visible.
                        if (mLlBottomNum.getVisibility() == View.INVISIBLE) {
                            mLlBottomNum.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // A refresh closes the header and clears the flag. The first load instead
                // dismisses the dialog it opened in initData.
                if (isRefresh) {
                    mSmartRefreshLayout.finishRefresh();//关闭刷新表示
                    isRefresh = false;
                } else {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                // Failure dismisses the loading dialog whether or not a refresh started the
                // request. A refresh also gets its header finished and its flag cleared.
                mLoadingDialog.dismiss();
                if (isRefresh) {
                    mSmartRefreshLayout.finishRefresh();
                    isRefresh = false;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the counter and the message dot are fetched
        // again each time the screen is shown.
        getAccountHotApi();
    }

    /**
     * 获取剩余查看次数
     */
    private void getAccountHotApi() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        OkGoService.GET(getActivity(), "https://chat.service-host.example/account/hot", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject response, String msg) {
                accountHotBean = GsonUtils.jsonToBean(response.toString(), AccountHotBean.class);
                xLog.e("getAccountHotApi---" + response.toString());
                if (accountHotBean != null) {
                    // Stores the count read by item clicks, shows it, saves the whole response
                    // JSON under "account_hot", and only then requests the message count. As a
                    // result the dot is updated only after the counter succeeds.
                    viewsLeft = accountHotBean.data.bottle_times;
                    mSurplusNum.setText("剩余查看次数：" + accountHotBean.data.bottle_times);
                    SaveUtils.saveSp("account_hot", GsonUtils.beanToJson(accountHotBean));
                    getTotalMsgCountApi();
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
            }
        });
    }

    /**
     * 获取消息数量，有漂流瓶消息时显示红点
     */
    private void getTotalMsgCountApi() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        OkGoService.GET(getActivity(), "https://chat.service-host.example/msg/count", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject response, String msg) {
                msgCountBean = GsonUtils.jsonToBean(response.toString(), MsgCountBean.class);
                // A bottle_count above 0 shows the red dot on the record entry. A count of 0 or
                // less hides it with GONE, which also frees its space.
                if (msgCountBean.data.bottle_count > 0) {
                    mRecordDot.setVisibility(View.VISIBLE);
                } else {
                    mRecordDot.setVisibility(View.GONE);
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
            }
        });
    }

    /**
     * 获取公约文案并打开网页
     */
    private void getAboutUsApi(final int type) {
        // The type is sent to the server as a string. Its value also picks the follow-up action.
        Map<String, String> map = new HashMap<>();
        map.put("type", type + "");
        map.put("token", MyApp.getUserToken());
        OkGoService.GET(this, "https://chat.service-host.example/writing/treaty", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject response, String msg) {
                xLog.e("getAboutUsApi---" + response.toString());
                AboutUsBean aboutUsBean = GsonUtils.jsonToBean(response.toString(), AboutUsBean.class);
                if (aboutUsBean != null) {
                    // Only type 6 opens a screen: the web page titled with the
                    // civilized-friendship pact, with the response's textarea passed as link_url.
                    // Other types parse the response and do nothing.
                    switch (type) {
                        case 6:
                            Intent web6 = new Intent(TreeHoleActivity.this, WebHtmlActivity.class);
                            web6.putExtra("title", "文明交友公约");
                            web6.putExtra("link_url", aboutUsBean.data.textarea);
                            startActivity(web6);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
            }
        });
    }

    /**
     * 查看次数为0时的弹框
     */
    private void showNoBottlesLeftDialog() {
        // Inflates the no-views-left layout. Its right button opens the send screen and then
        // closes the dialog.
        DialogUtils.getInstance().showSimpleDialog(
                getActivity(), R.layout.dialog_send_none_number, R.style.dialog_lhp, (view, dialogUtils) -> {
                    ((Button) view.findViewById(R.id.btn_right)).setOnClickListener(v -> {
                        toActivity(PillowTalkSendActivity.class);
                        dialogUtils.close();
                    });
                });
    }

    /**
     * One handler serves all five clickable ids, and each case picks the screen or action for its
     * id.
     */
    @OnClick({R.id.iv_back, R.id.tv_record, R.id.ll_in_batch, R.id.ll_send_msg, R.id.iv_tree_hole_appoint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_record:
                // 进入漂流瓶记录
                Intent intent = new Intent(this, TreeHoleRecordActivity.class);
                // msgCountBean stays null until the count request succeeds, so the count is only
                // passed once it exists.
                if (msgCountBean != null && msgCountBean.data != null) {
                    intent.putExtra("bottle_count", msgCountBean.data.bottle_count);
                }
                startActivity(intent);
                break;
            case R.id.iv_tree_hole_appoint:
                // Opens the pact screen.
                toActivity(PalPactActivity.class);
                break;
            case R.id.ll_in_batch:
                if (dataBeanList != null && dataBeanList.size() != 0) {
                    // autoRefresh goes through onRefresh above, so the same rule applies: with an
                    // empty list this click does nothing.
                    mSmartRefreshLayout.autoRefresh();
                }
                break;
            case R.id.ll_send_msg:
                toActivity(PillowTalkSendActivity.class);
                break;
        }
    }
}
