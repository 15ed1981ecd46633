/*
 * Lists the user's bottles, either received (type 0) or sent (type 1); initData picks one and
 * keeps it in isType. initData builds the adapter, runs the matching list request and registers
 * with EventBus. Each successful reply either replaces the adapter data or shows the empty view.
 * Tapping a row opens the received or sent detail screen with the bottle as JSON, and for sent
 * bottles it also posts a read request. The delete button posts a delete and reloads the same
 * list, matching events also trigger a reload, and onDestroy unregisters from EventBus.
 */
package com.ralbeno.lover.ui.viewPager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.TreeHRecordAdapter;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.bean.BaseBean;
import com.ralbeno.lover.bean.BottleInfoBean;
import com.ralbeno.lover.bean.EventMessage;
import com.ralbeno.lover.bean.TreeHoRecordBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.ui.activity.ObtainBottleActivity;
import com.ralbeno.lover.ui.activity.SendBottleActivity;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.TimeUtils;
import com.ralbeno.lover.utils.ToastUtils;
import com.ralbeno.lover.utils.xLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TreeHoleRecordPager extends BaseTsPager {


    private SmartRefreshLayout mSmartRefreshLayout;
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private RecyclerView mRvRecordList;
    private LinearLayout mLlEmptyData;

    private List<BottleInfoBean.DataBean> dataBeanList;
    private TreeHoRecordBean.DataBean dataBean;
    private TreeHRecordAdapter treeHRecordAdapter;
    private TreeHoRecordBean treeHoRecordBean;
    /**
     * Copy of the type passed to initData. The delete callback and the event filter use it to pick
     * which list to reload, so they act only when it is 0 or 1.
     */
    private int isType = 0;

    public TreeHoleRecordPager(Context context) {
        super(context);
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.pager_tree_hole_record, null);
        mRvRecordList = view.findViewById(R.id.rv_tree_hole);
        mLlEmptyData = view.findViewById(R.id.ll_empty_data);
        mSmartRefreshLayout = view.findViewById(R.id.pager_list_smartRefreshLayout);
        mHeader = view.findViewById(R.id.pager_list_head);
        mFooter = view.findViewById(R.id.pager_list_foot);
        return view;
    }

    @Override
    public <DATA> void initData(int type, DATA extra) {
        // extra must be a String or null, or this cast throws ClassCastException. The value is
        // only logged.
        String strData = (String) extra;
        isType = type;
        xLog.e("type------" + type + "--strData---" + strData);
        // initData must run after initView, because it uses mRvRecordList and creates the adapter
        // that the request callbacks fill.
        dataBeanList = new ArrayList<>();
        treeHRecordAdapter = new TreeHRecordAdapter(null);
        mRvRecordList.setLayoutManager(new LinearLayoutManager(context));
        mRvRecordList.setAdapter(treeHRecordAdapter);

        // Types other than 0 and 1 load nothing.
        switch (type) {
            case 0://我接到的瓶子
                getBottleObtainApi();
                break;
            case 1://我发出的瓶子
                getBottleSendApi();
                break;
        }

        // The isRegistered check stops a repeat call from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        treeHRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are read back from the adapter's current data, so position indexes the list
                // last passed to setNewData.
                BottleInfoBean.DataBean dataBean = (BottleInfoBean.DataBean) treeHRecordAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.rl_tree_record:
                        xLog.e("treeHRecordAdapter---" + position);
                        // The captured type argument picks the screen. Both screens receive the
                        // same bottle, serialized under the th_reply_data key.
                        switch (type) {
                            case 0://我接到的瓶子
                                Intent intent = new Intent(context, ObtainBottleActivity.class);
                                intent.putExtra("th_reply_data", GsonUtils.beanToJson(dataBean));
                                context.startActivity(intent);
                                break;
                            case 1://我发出的瓶子
                                Intent intentS = new Intent(context, SendBottleActivity.class);
                                intentS.putExtra("th_reply_data", GsonUtils.beanToJson(dataBean));
                                context.startActivity(intentS);

                                // Only sent bottles are marked read on the server when opened. The
                                // request runs while the new screen starts, and its result is only
                                // logged.
                                getBottleReadApi(dataBean);
                                break;
                        }
                        break;
                    case R.id.tv_right_delete:
                        xLog.e("treeHRecordAdapter---删除");

                        // The id is sent as text. The list reload happens in the delete callback,
                        // not here.
                        getDelBottleApi("" + dataBean.id);
                        break;
                }
            }
        });
    }

    private void getBottleReadApi(BottleInfoBean.DataBean dataBean) {
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + dataBean.id);


        OkGoService.POST((Activity) context, "https://api.service.example/msg/read/2", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject jsonObject, String msg) {
                // Success is only logged; the adapter is not touched.
                BaseBean baseBean = GsonUtils.jsonToBean(jsonObject.toString(), BaseBean.class);
                if (baseBean != null) {
                    xLog.e("getBottleReadApi----" + jsonObject.toString());

                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                xLog.e("getBottleReadApi--fail--" + msg);
            }
        });
    }

    /**
     * 删除漂流瓶
     *
     * @param dataBean 瓶子id
     */
    private void getDelBottleApi(String dataBean) {
        Map<String, String> params = new HashMap<>();
        params.put("id", dataBean);

        OkGoService.POST((Activity) context, "https://api.service.example/bottle/destory", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject jsonObject, String msg) {
                xLog.e("getDelBottleApi---" + jsonObject.toString());
                BaseBean baseBean = GsonUtils.jsonToBean(jsonObject.toString(), BaseBean.class);
                // Any reply that parses counts as success here, whatever its contents. The header
                // animates, the server message is shown, and the list for this page's type is
                // fetched again.
                if (baseBean != null) {
                    mSmartRefreshLayout.autoRefresh();
                    ToastUtils.showToast(msg);
                    switch (isType) {
                        case 0:
                            getBottleObtainApi();
                            break;
                        case 1:
                            getBottleSendApi();
                            break;
                    }
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                xLog.e("getDelBottleApi---" + msg);
            }
        });
    }

    /**
     * 我发出的漂流瓶
     */
    private void getBottleSendApi() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        // Always asks for page 0 with the current time, so each call loads only the first page.
        // For example, a reload after a delete replaces the whole list.
        params.put("page", "0");
        params.put("page_time", TimeUtils.getCurrentTime());

        OkGoService.GET((Activity) context, "https://api.service.example/bottle/1", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject jsonObject, String msg) {

                xLog.e("getBottleSendApi---" + jsonObject.toString());
                BottleInfoBean bottleInfoBean = GsonUtils.jsonToBean(jsonObject.toString(), BottleInfoBean.class);
                if (bottleInfoBean != null) {
                    // An empty reply shows the empty-data view and empties the adapter.
                    if (bottleInfoBean.data == null || bottleInfoBean.data.size() == 0) {
                        mLlEmptyData.setVisibility(View.VISIBLE);
                        treeHRecordAdapter.setNewData(null);
                        return;
                    }
                    mLlEmptyData.setVisibility(View.GONE);
                    // The previous list is cleared before the reply's list replaces it. The
                    // adapter then holds the reply's list object itself.
                    if (dataBeanList != null && dataBeanList.size() != 0) {
                        dataBeanList.clear();
                    }
                    dataBeanList = bottleInfoBean.data;
                    treeHRecordAdapter.setNewData(dataBeanList);

                    treeHRecordAdapter.setEnableLoadMore(true);
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                xLog.e("getBottleSendApi---" + msg);
            }
        });
    }

    /**
     * 我接到的漂流瓶
     */
    private void getBottleObtainApi() {
        // Same flow as getBottleSendApi but on the received-bottles endpoint: page 0, an empty
        // reply shows the empty view, and otherwise the adapter gets the new list.
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        params.put("page", "0");
        params.put("page_time", TimeUtils.getCurrentTime());

        OkGoService.GET((Activity) context, "https://api.service.example/bottle/2", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject jsonObject, String msg) {

                xLog.e("getBottleObtainApi---" + jsonObject.toString());
                BottleInfoBean bottleInfoBean = GsonUtils.jsonToBean(jsonObject.toString(), BottleInfoBean.class);
                if (bottleInfoBean != null) {
                    if (bottleInfoBean.data == null || bottleInfoBean.data.size() == 0) {
                        mLlEmptyData.setVisibility(View.VISIBLE);
                        treeHRecordAdapter.setNewData(null);
                        return;
                    }
                    mLlEmptyData.setVisibility(View.GONE);
                    if (dataBeanList != null && dataBeanList.size() != 0) {
                        dataBeanList.clear();
                    }
                    dataBeanList = bottleInfoBean.data;
                    treeHRecordAdapter.setNewData(dataBeanList);

                    treeHRecordAdapter.setEnableLoadMore(true);
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                xLog.e("getBottleObtainApi---" + msg);
            }
        });
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMessage msg) {
        // Event 100005 reloads the received list and 100006 the sent list, each on its own page.
        if (msg.getType() != 100005 + isType) return;
        // The filter above leaves at most one case reachable per page: a type-0 page only sees
        // 100005, and a type-1 page only sees 100006.
        switch (msg.getType()) {
            case 100005:
                getBottleObtainApi();
                mSmartRefreshLayout.autoRefresh();
                break;
            case 100006:
                getBottleSendApi();
                mSmartRefreshLayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering means EventBus no longer delivers events to, or holds, this pager after it
        // is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
