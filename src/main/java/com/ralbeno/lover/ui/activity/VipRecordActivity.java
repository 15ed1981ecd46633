/*
 * Shows the user's recharge records in a vertical list, with a placeholder view when there are
 * none. initViews sets up the title bar and attaches the adapter. initData then makes one request,
 * and its callback either fills the adapter or shows the empty view, so initViews has to run
 * before initData.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.VipRecordAdapter;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.VipRecordBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.xLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VipRecordActivity extends BaseActivity {
    @BindView(R.id.rv_record_list)
    RecyclerView mRvRecord;
    @BindView(R.id.ll_empty_data)
    LinearLayout mEmptyData;
    /**
     * Created once in initViews and filled only by the request callback. The list itself does not
     * reload unless the activity requests again.
     */
    private VipRecordAdapter vipRecordAdapter;
    private List<VipRecordBean.DataBean> dataBeanList;
    private VipRecordBean.DataBean dataBean;

    @Override
    protected int getContentResId() {
        return R.layout.activity_vip_record;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The title bar shows the title text and the back arrow, and hides the other icons and the
        // right-hand text.
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.vip_record_title));
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();

        vipRecordAdapter = new VipRecordAdapter(this);
        mRvRecord.setLayoutManager(new LinearLayoutManager(this));
        mRvRecord.setAdapter(vipRecordAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        getVipRecordApi();
    }

    /**
     * Passes the user token as the "token" entry of the parameter map. The callback parses the
     * response JSON into VipRecordBean and picks which view is shown.
     */
    private void getVipRecordApi() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        OkGoService.GET(this, "https://api.app-server.example/account/record/recharge/1", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject data, String msg) {
                xLog.e("getVipRecordApi---" + data.toString());
                VipRecordBean vipRecordBean = GsonUtils.jsonToBean(data.toString(), VipRecordBean.class);
                // If parsing returns null, the screen stays as it is: the empty view is neither
                // shown nor hidden.
                if (vipRecordBean != null) {
                    // A null or zero-length list shows the empty view, and the adapter keeps
                    // whatever rows it already had.
                    if (vipRecordBean.data != null && vipRecordBean.data.size() != 0) {
                        mEmptyData.setVisibility(View.GONE);
                        vipRecordAdapter.setData(vipRecordBean.data);
                    } else {
                        mEmptyData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                // On failure only a toast appears, and the list and the empty view stay in their
                // current state.
                toastErr(msg);
            }
        });
    }
}
