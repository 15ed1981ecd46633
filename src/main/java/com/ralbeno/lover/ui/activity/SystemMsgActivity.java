/*
 * Shows the system message list. It marks system messages as read, fills the list with a fixed
 * local notice, then fetches the server's notices and appends them after it. The one list object
 * is shared by initData and the request callback, and the adapter is handed it again after each
 * change. The click handler opens a pact screen. getAboutUsApi fetches agreement text and, for
 * type 6, opens it in WebHtmlActivity.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.SystemMsgAdapter;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.AboutUsBean;
import com.ralbeno.lover.bean.SystemMsgBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.xLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 系统消息
 */

public class SystemMsgActivity extends BaseActivity {

    /**
     * Both views are injected by ButterKnife before initData uses them.
     */
    @BindView(R.id.rv_system_msg)
    RecyclerView mRvSystemMsg;
    @BindView(R.id.ll_sys_empty)
    LinearLayout mLlSysEmpty;

    private SystemMsgAdapter systemMsgAdapter;
    /**
     * Created in initData before the request is sent, so the success callback can append to it.
     */
    private List<SystemMsgBean.DataBean> dataBeanList;

    @Override
    protected int getContentResId() {
        return R.layout.activity_system_msg;
    }

    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.system_msg_title));
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();

        // The read flag is saved as soon as the screen opens, before any message loads.
        SaveUtils.saveSp("sys_msg_read", true);
    }

    @Override
    public void initData() {
        super.initData();
        dataBeanList = new ArrayList<>();
        systemMsgAdapter = new SystemMsgAdapter(this);
        mRvSystemMsg.setLayoutManager(new LinearLayoutManager(this));
        mRvSystemMsg.setAdapter(systemMsgAdapter);

        // The fixed safety notice comes first and the server's notices follow; the list is never
        // empty here, so the empty view is hidden.
        new SystemMsgBean();
        SystemMsgBean.DataBean dataBean = new SystemMsgBean.DataBean();

        // The title, body and timestamp of the local notice are fixed strings in the code.
        dataBean.title = "安全交友须知";
        dataBean.alt = "本平台是一个倾诉与交流的地方...\n" +
                "请勿通过平台给他人发送违规信息。\n\n" +
                "请特别注意以下几种情形：\n" +
                "1. 我们的工作人员不会在软件中跟用户聊天，任何声称是我们内部人员的都是骗子。\n" +
                "2. 凡是涉及私下交易、转账、发红包等资金问题，谨慎对待，谨防上当受骗，可截图留存证据进行举报。\n" +
                "3. 凡是要你加QQ、微信或者下载其他软件的，可能会诱骗你发隐私照片、联系方式等，然后用聊天记录敲诈你，切勿上当受骗～\n\n" +
                "如遇以上种种情况，请向我们举报。";
        dataBean.created_at = "2021年9月28日 10:00";
        dataBeanList.add(dataBean);

        mLlSysEmpty.setVisibility(View.GONE);
        mRvSystemMsg.setVisibility(View.VISIBLE);
        // The adapter gets the local notice at once, before the network reply.
        systemMsgAdapter.setData(dataBeanList);
        getSystemMsgListApi();
    }


    @OnClick({R.id.iv_tree_hole_appoint})
    public void onViewClicked(View view) {

        // Only this one id is handled; clicks on any other view do nothing.
        if (view.getId() == R.id.iv_tree_hole_appoint) {
            toActivity(PalPactActivity.class);
        }
    }


    /**
     * 获取系统消息列表
     */
    private void getSystemMsgListApi() {
        String url = "https://chat.example/msg/notice";
        Map<String, String> params = new HashMap<>();
        // The user token from MyApp goes along as a query parameter.
        params.put("token", MyApp.getUserToken());
        OkGoService.GET(getActivity(), url, params, new OnRequestListener() {
            @Override
            public void requestSuccess(int requestCode, JSONObject result, String message) {
                xLog.e("getSystemMsgListApi---" + result.toString());
                SystemMsgBean systemMsgBean = GsonUtils.jsonToBean(result.toString(), SystemMsgBean.class);
                // A reply that fails to parse or has no data leaves the list with only the local
                // notice.
                if (systemMsgBean != null && systemMsgBean.data != null) {
                    // Server notices are appended after the local notice, which keeps index 0, and
                    // the same list is passed to the adapter again.
                    dataBeanList.addAll(systemMsgBean.data);
                    systemMsgAdapter.setData(dataBeanList);
                }
            }

            // Failure is silent, and the local notice stays on screen.
            @Override
            public void requestFailure(int requestCode, String message) {
            }
        });
    }


    /**
     * 获取协议类文案，type 为 6 时打开文明交友公约
     */
    private void getAboutUsApi(int type) {

        Map<String, String> params = new HashMap<>();
        // The type is sent as a string, so 6 becomes "6".
        params.put("type", "" + type);
        params.put("token", MyApp.getUserToken());

        String url = "https://chat.example/writing/treaty";
        OkGoService.GET(this, url, params, new OnRequestListener() {
            @Override
            public void requestSuccess(int requestCode, JSONObject result, String message) {
                xLog.e("getAboutUsApi---" + result.toString());

                AboutUsBean aboutUsBean = GsonUtils.jsonToBean(result.toString(), AboutUsBean.class);
                if (aboutUsBean != null) {

                    // Only type 6 leads anywhere; a successful reply for any other type is parsed
                    // and then dropped.
                    if (type == 6) {
                        Intent intent = new Intent(SystemMsgActivity.this, WebHtmlActivity.class);
                        intent.putExtra("title", "文明交友公约");
                        // The textarea field of the reply is passed as the page's link_url extra.
                        intent.putExtra("link_url", aboutUsBean.data.textarea);

                        startActivity(intent);
                    }
                }
            }

            @Override
            public void requestFailure(int requestCode, String message) {
            }
        });
    }
}
