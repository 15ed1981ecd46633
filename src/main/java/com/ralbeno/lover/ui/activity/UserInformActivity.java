/*
 * Shows the user's system notifications. On start it requests the list with the stored user token,
 * fills notificationMsgAdapter, and swaps to the empty layout when nothing comes back. Each entry
 * still marked unread then gets its own read-mark request through UserInformReadApi. dataBeanList
 * collects entries across responses and is handed to the adapter after each append.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.NotificationMsgAdapter;
import com.ralbeno.lover.adapter.UserInformAdapter;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.BaseBean;
import com.ralbeno.lover.bean.NotificationBean;
import com.ralbeno.lover.bean.UserInformBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.entrance.UserInformReadApi;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserInformActivity extends BaseActivity {

    @BindView(R.id.rv_user_inform)
    RecyclerView mRvUserInform;
    @BindView(R.id.ll_inform_empty)
    LinearLayout mLlInformEmpty;

    private UserInformAdapter userInformAdapter;
    /**
     * Only ever grows: each successful response is appended, so a second fetch would add its
     * entries after the first ones.
     */
    private List<UserInformBean.DataBean> dataBeanList;
    private LoadingDialog mLoadingDialog;
    private UserInformBean userInformBean;
    private NotificationBean notificationBean;
    private NotificationMsgAdapter notificationMsgAdapter;

    @Override
    protected int getContentResId() {
        return R.layout.activity_user_inform;
    }

    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.user_inform_title));
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();
        dataBeanList = new ArrayList<>();
        mLoadingDialog = new LoadingDialog(this);
    }

    @Override
    public void initData() {
        super.initData();
        notificationMsgAdapter = new NotificationMsgAdapter(this);
        mRvUserInform.setLayoutManager(new LinearLayoutManager(this));
        mRvUserInform.setAdapter(notificationMsgAdapter);
        // The list is requested once per initData call, right after the adapter is attached, so
        // results have a place to go.
        getSystemMsgListApi();
    }

    private void getSystemMsgListApi() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        OkGoService.GET(getActivity(), "https://chat.example/msg/basic", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject json, String msg) {
                xLog.e("getSystemMsgListApi---" + json.toString());
                userInformBean = GsonUtils.jsonToBean(json.toString(), UserInformBean.class);
                // When parsing fails and the bean is null, the screen is left as it is. A present
                // but empty list shows the empty-state layout instead.
                if (userInformBean != null) {
                    if (userInformBean.data != null && userInformBean.data.size() != 0) {
                        if (mLlInformEmpty.getVisibility() == View.VISIBLE) {
                            mLlInformEmpty.setVisibility(View.GONE);
                        }
                        dataBeanList.addAll(userInformBean.data);
                        notificationMsgAdapter.setData(dataBeanList);

                        // 未读的消息逐条标记为已读
                        for (int i = 0; i < userInformBean.data.size(); i++) {
                            // An is_read value of 0 marks an unread entry. Each one is sent
                            // separately, so 3 unread entries produce 3 requests.
                            if (userInformBean.data.get(i).is_read == 0) {
                                getInformReadApi(userInformBean.data.get(i).id);
                            }
                        }

                    } else {
                        mLlInformEmpty.setVisibility(View.VISIBLE);

                    }
                }


            }

            @Override
            public void requestFailure(int code, String msg) {

            }
        });
    }

    /**
     * Marks one notification read by its id. The response is parsed into BaseBean only to decide
     * whether to log it.
     */
    private void getInformReadApi(int id) {
        UserInformReadApi.init(this).setParam(id).getUserInformRead().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int code, String msg) {
                BaseBean baseBean = GsonUtils.jsonToBean(msg, BaseBean.class);
                if (baseBean != null) {
                    xLog.e("getInformReadApi----" + msg);
                }
            }

            @Override
            public void reqFailure(int code, String msg) {

            }
        });
    }
}
