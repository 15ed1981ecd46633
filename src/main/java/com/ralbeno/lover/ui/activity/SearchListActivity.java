/*
 * Shows the users that match a search keyword passed in the intent, lets the user search again
 * from the same screen, and opens a private chat with a tapped result. On start it requests the
 * result list from the server using the stored token and the keyword, keeps the parsed
 * SearchUserBean in a field, and feeds its data to the adapter; item clicks index into that same
 * field. Tapping a result first asks NIM for the user's info, and if that fails it saves a locally
 * built SessionListBean. It then calls the open-chat API, sends a greeting text through the NIM
 * message service and launches PrivateChatActivity. A separate path fetches VIP packages, lets the
 * user pick one in a dialog, posts an order and hands the returned parameters to the WeChat
 * payment API.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.AVChatAction;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.business.session.actions.LocationAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.MealOpenVipAdapter;
import com.ralbeno.lover.adapter.SearchUserAdapter;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.GreetSbBean;
import com.ralbeno.lover.bean.SearchUserBean;
import com.ralbeno.lover.bean.SessionListBean;
import com.ralbeno.lover.bean.VipStartListBean;
import com.ralbeno.lover.bean.WxPayBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.entrance.OpenChatApi;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.nim.SnapChatAction;
import com.ralbeno.lover.nim.TakePictureAction;
import com.ralbeno.lover.nim.account.NimQuery;
import com.ralbeno.lover.nim.account.NimQueryCallBack;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.ScreenSizeUtil;
import com.ralbeno.lover.utils.SpacesItemDecoration;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * com.ralbeno.lover.ui.activity
 * description :搜索列表
 */
public class SearchListActivity extends BaseActivity {
    /**
     * App id passed to both createWXAPI and registerApp; payment requests are sent through the API
     * object built from it.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    @BindView(R.id.auto_search)
    AutoCompleteTextView autoSearch;
    //取消搜素
    @BindView(R.id.tv_search_cancel)
    TextView mTxtSearch;
    ///关闭清空布局
    @BindView(R.id.iv_search_close)
    ImageView mSearchClose;

    //搜索用户列表
    @BindView(R.id.rv_user_search)
    RecyclerView mRvUserSearch;
    //搜索内容
    private String searchKey;
    private SearchUserAdapter searchUserAdapter;
    /**
     * Latest search response; adapter positions are used as indexes into its data list, so it must
     * be the same list the adapter shows.
     */
    private SearchUserBean searchUserBean;
    /**
     * Fallback session info built when the NIM lookup fails, then serialized to preferences under
     * chat_info.
     */
    private SessionListBean sessionListBean;
    //没有搜索
    @BindView(R.id.ll_empty_search)
    LinearLayout mLlEmptySearch;
    private MealOpenVipAdapter mealOpenAdapter;
    private VipStartListBean vipStartListBean;
    /**
     * Package id sent with the order. It starts empty, is set by getVipStartAPi and is changed by
     * taps in the package dialog.
     */
    private String entity = "";
    private IWXAPI wxAPI;
    private WxPayBean wxPayBean;


    @Override
    protected int getContentResId() {
        return R.layout.activity_search_list;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The API object is created and registered before any payment, since getPaySubmit sends
        // its request through it.
        wxAPI = WXAPIFactory.createWXAPI(getActivity(), WX_APP_ID, true);
        wxAPI.registerApp(WX_APP_ID);

        // Keyword from the launching intent; it is put into the request parameters unchanged, even
        // if the extra was absent.
        searchKey = getIntent().getStringExtra("searchKey");

        searchUserAdapter = new SearchUserAdapter(this);
        mRvUserSearch.setLayoutManager(new LinearLayoutManager(this));
        mRvUserSearch.setAdapter(searchUserAdapter);
        //搜索用户列表请求
        goSearchUserApi();
        //聊天
        searchUserAdapter.setOnItemClickListener(new MyBaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Clicks that arrive before the response is parsed, or when the list is empty, do
                // nothing.
                if (searchUserBean != null && searchUserBean.data != null && searchUserBean.data.size() != 0) {
                    String userAccountId = searchUserBean.data.get(pos).identity;
                    // Both outcomes end in getGreetSbApi; the failure path first stores fallback
                    // user info built from the search result.
                    NimQuery.init().queryUserInfo(userAccountId, new NimQueryCallBack() {
                        @Override
                        public void OnSuccess(SessionListBean sessionListBean) {
                            getGreetSbApi(pos);
                        }

                        @Override
                        public void OnFail(String s) {
                            getNimInfoFail(pos);
                        }
                    });
                }
            }
        });
    }

    //设置网易缓存失败备用
    private void getNimInfoFail(int pos) {
        if (searchUserBean != null && searchUserBean.data != null && searchUserBean.data.size() != 0) {
            sessionListBean = new SessionListBean();
            // Numeric ids become strings by concatenation with an empty string; for example, 42
            // becomes "42".
            sessionListBean.userID = searchUserBean.data.get(pos).id + "";//用户ID
            sessionListBean.nickname = searchUserBean.data.get(pos).nickname;//用户的昵称
            sessionListBean.headerIcon = searchUserBean.data.get(pos).head_portrait;//用户头像
            // The numeric sex code from the server is mapped to NIM's GenderEnum.
            sessionListBean.sex = (GenderEnum.genderOfValue(searchUserBean.data.get(pos).sex));//用户性别
            sessionListBean.birthday = searchUserBean.data.get(pos).birth;//用户生日
            SessionListBean.ExtendBean extendBean = new SessionListBean.ExtendBean();
            extendBean.user_id = searchUserBean.data.get(pos).id + "";
            extendBean.city = searchUserBean.data.get(pos).city;
            sessionListBean.extendBean = extendBean;
            String chatInfo = GsonUtils.beanToJson(sessionListBean);
            // Stored as JSON under chat_info before the open-chat request starts.
            SaveUtils.saveSp("chat_info", chatInfo);
            getGreetSbApi(pos);
        }
    }

    @Override
    public void initData() {
        super.initData();
        autoSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button's visibility follows the text: it is shown once any character
                // is typed and hidden when the field becomes empty. The visibility checks avoid
                // redundant setVisibility calls.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (mSearchClose.getVisibility() == View.GONE) {
                        mSearchClose.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mSearchClose.getVisibility() == View.VISIBLE) {
                        mSearchClose.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Returning true for the search key consumes the action; the search is started from
        // here.
        autoSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                getAutoSearch();
                return true;
            }
            // Any other IME action falls through to the editor's default handling.
            return false;
        });
    }

    /**
     * 搜索用户
     */
    private void goSearchUserApi() {
        // The token and the keyword are the only query parameters.
        Map<String, String> paramSearchUser = new HashMap<>();
        paramSearchUser.put("token", MyApp.getUserToken());
        paramSearchUser.put("keyword", searchKey);
        OkGoService.GET(this, "https://api.sample.example/find/listing", paramSearchUser, new OnRequestListener() {
            @Override
            public void requestSuccess(int codeStatus, JSONObject object, String msg) {
                xLog.e("goSearchUserApi----" + object.toString());
                // The whole response is reparsed. If parsing gives null, neither the empty view
                // nor the adapter is touched.
                searchUserBean = GsonUtils.jsonToBean(object.toString(), SearchUserBean.class);
                if (searchUserBean != null) {
                    // A missing or empty list shows the empty-state layout and leaves the
                    // adapter's data as it was.
                    if (searchUserBean.data == null || searchUserBean.data.size() == 0) {
                        mLlEmptySearch.setVisibility(View.VISIBLE);
                    } else {
                        mLlEmptySearch.setVisibility(View.GONE);
                        searchUserAdapter.setData(searchUserBean.data);
                    }
                }
            }

            @Override
            public void requestFailure(int codeStatus, String msg) {

            }
        });
    }

    /**
     * 打招呼接口
     */
    private void getGreetSbApi(int openPos) {
        // Passes 1 and the searched user's numeric id to the open-chat API; the chat opens only if
        // the response parses into a GreetSbBean.
        OpenChatApi.init(this).setParam(1, searchUserBean.data.get(openPos).id + "")
                .getOpenChat().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int reqCode, String reqContent) {
                GreetSbBean greetSbBean = GsonUtils.jsonToBean(reqContent, GreetSbBean.class);
                if (greetSbBean != null) {
                    // The greeting is sent before the chat screen opens, and its send result does
                    // not affect the opening.
                    textMessageChat(openPos);
                    // Five input actions are set as the common P2P session customization and are
                    // also passed directly to PrivateChatActivity.
                    SessionCustomization customization = new SessionCustomization();
                    ArrayList<BaseAction> list = new ArrayList<>();
                    list.add(new ImageAction());
                    list.add(new AVChatAction(ChannelType.AUDIO));
                    list.add(new TakePictureAction());
                    list.add(new LocationAction());
                    list.add(new SnapChatAction());
                    customization.actions = list;
                    NimUIKit.setCommonP2PSessionCustomization(customization);
                    // The chat is opened with the peer's NIM account (identity), not the numeric
                    // id used by the server APIs.
                    PrivateChatActivity.start(getActivity(), searchUserBean.data.get(openPos).identity, customization, null, searchUserBean.data.get(openPos).nickname);
                }
            }

            @Override
            public void reqFailure(int reqCode, String reqError) {

            }
        });
    }

    /**
     * 网易自己接口发送消息
     */
    private void textMessageChat(int openPos) {
        // The greeting uses the nickname stored in preferences, or an empty string if none was
        // saved; for example, the nickname Alex gives "hi，我是Alex很高兴认识你～".
        String nickname = (String) SaveUtils.getSp("user_nickname", "");
        SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
        String content = "hi，我是" + nickname + "很高兴认识你～";
        IMMessage textMessage = MessageBuilder.createTextMessage(searchUserBean.data.get(openPos).identity, sessionTypeEnum, content);
        // The false flag marks this as a new message rather than a resend; failures and exceptions
        // are ignored.
        NIMClient.getService(MsgService.class).sendMessage(textMessage, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                xLog.e("hangupAudioChat----------");
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * 解除匹配中
     */
    private void getRelieveMatching(String user) {
        // Shows the given text in a dialog whose right button only closes it.
        DialogUtils.getInstance().showSimpleDialog(getActivity(), R.layout.dialog_relieve_cen, R.style.dialog_lhp, (dialogView, utils) -> {
            TextView mTvText = dialogView.findViewById(R.id.tv_text);
            Button mBtnRight = dialogView.findViewById(R.id.btn_right);
            mTvText.setText(user);
            mBtnRight.setOnClickListener(view -> {
                utils.close();
            });
        });
    }

    /**
     * 开通Vip get 支付列表
     */
    private void getVipStartAPi() {
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("token", MyApp.getUserToken());
        OkGoService.GET(getActivity(), "https://api.sample.example/pay/goods/1", infoMap, new OnRequestListener() {
            @Override
            public void requestSuccess(int codeStatus, JSONObject object, String msg) {
                xLog.e("getVipStartAPi---" + object.toString());
                vipStartListBean = GsonUtils.jsonToBean(object.toString(), VipStartListBean.class);
                // If the response can't be parsed or lists no packages, no dialog is shown and
                // entity keeps its previous value.
                if (vipStartListBean != null && vipStartListBean.data != null && vipStartListBean.data.size() != 0) {
                    // 默认第一项，有标记的套餐优先
                    entity = vipStartListBean.data.get(0).entity;
                    // The first package with label 1 wins. For example, labels [0,1,1] pick index
                    // 1, while labels that are all 0 keep index 0.
                    for (int b = 0; b < vipStartListBean.data.size(); b++) {
                        if (vipStartListBean.data.get(b).label == 1) {
                            entity = vipStartListBean.data.get(b).entity;
                            break;
                        }
                    }
                    // The dialog reads vipStartListBean, so it opens only after that field has
                    // been set.
                    getStartVip();
                }
            }

            @Override
            public void requestFailure(int codeStatus, String msg) {

            }
        });
    }

    private void getStartVip() {
        DialogUtils.getInstance().showSimpleDialog(getActivity(), R.layout.dialog_start_vip, R.style.dialog_lhp, (dialogView, utils) -> {
            TextView mRechargeGold = dialogView.findViewById(R.id.tv_recharge_gold);
            TextView mTvVipContent = dialogView.findViewById(R.id.tv_vip_content);
            LinearLayout mLlGoPayment = dialogView.findViewById(R.id.ll_go_payment);
            RecyclerView mRvSelectMeal = dialogView.findViewById(R.id.rv_select_meal);
            // A new adapter is created each time the dialog opens and is stored in the field that
            // the item listener below uses.
            mealOpenAdapter = new MealOpenVipAdapter(null);
            mRvSelectMeal.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            mRvSelectMeal.addItemDecoration(new SpacesItemDecoration(ScreenSizeUtil.Dp2Px(4f)));
            mRvSelectMeal.setAdapter(mealOpenAdapter);
            // The adapter is given the same DataBean list that vipStartListBean holds, so label
            // changes made on tap alter those objects.
            mealOpenAdapter.setNewData(vipStartListBean.data);
            mRechargeGold.setOnClickListener(view -> {
                toActivity(RechargeGoldActivity.class);
                utils.close();
            });
            // Payment uses whatever entity holds at that moment: the default from getVipStartAPi
            // or the last tapped package.
            mLlGoPayment.setOnClickListener(view -> {
                getPaySubmit();
                utils.close();
            });
        });
        // This line needs the dialog callback above to have already assigned mealOpenAdapter.
        mealOpenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<VipStartListBean.DataBean> vipBenList = mealOpenAdapter.getData();
                entity = mealOpenAdapter.getData().get(position).entity;
                // Sets label 1 on the tapped package and 0 on all the others; for example, tapping
                // position 2 of three gives labels 0, 0, 1.
                for (int p = 0; p < vipBenList.size(); p++) {
                    VipStartListBean.DataBean dataBean = vipBenList.get(p);
                    if (position == p) {
                        dataBean.label = 1;
                    } else {
                        dataBean.label = 0;
                    }
                }
                mealOpenAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 提交订单
     */
    private void getPaySubmit() {
        Map<String, String> mapSubmit = new HashMap<>();
        // The order is identified only by the package id; it is an empty string if getVipStartAPi
        // never set one.
        mapSubmit.put("entity", entity);
        OkGoService.POST(getActivity(), "https://api.sample.example/pay/order", mapSubmit, new OnRequestListener() {
            @Override
            public void requestSuccess(int codeStatus, JSONObject object, String msg) {
                // Each field of the WeChat PayReq is copied from the server's order response.
                wxPayBean = GsonUtils.jsonToBean(object.toString(), WxPayBean.class);
                PayReq payReq = new PayReq();
                payReq.appId = wxPayBean.data.appid;
                payReq.nonceStr = wxPayBean.data.noncestr;
                payReq.packageValue = wxPayBean.data.packageX;
                payReq.sign = wxPayBean.data.sign;
                payReq.partnerId = wxPayBean.data.partnerid;
                payReq.prepayId = wxPayBean.data.prepayid;
                // PayReq holds the timestamp as a string, so the numeric value is converted with
                // string concatenation.
                payReq.timeStamp = wxPayBean.data.timestamp + "";
                //调起支付
                wxAPI.sendReq(payReq);
            }

            @Override
            public void requestFailure(int codeStatus, String msg) {

            }
        });
    }

    //软键盘执行动作
    private void getAutoSearch() {
        //添加隐藏键盘
        InputMethodManager inputMethodManager = (InputMethodManager) autoSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard through the focused view's window token before the next screen
        // opens.
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        String mSearch = autoSearch.getText().toString();
        // Only null or zero-length text counts as empty, so a keyword made only of spaces still
        // starts a search.
        if (!isNullOrEmpty(mSearch)) {
            Intent intent = new Intent(this, SearchListActivity.class);
            intent.putExtra("searchKey", mSearch);
            // A new instance of this activity is started for the new keyword with request code 0,
            // and this instance stays underneath.
            startActivityForResult(intent, 0);
            if (!isNullOrEmpty(autoSearch.getText().toString())) {
                // Only a non-empty keyword is passed to SaveUtils.save.
                SaveUtils.save(autoSearch.getText().toString());
            }
        } else {
            toast("搜索内容为空！");
        }
    }

    @OnClick({R.id.ll_search_back, R.id.iv_search_close, R.id.tv_search_cancel})
    public void onViewClicked(View view) {
        // Back and cancel share one branch that closes the screen. The close button only clears
        // the text, and the TextWatcher then hides the button.
        switch (view.getId()) {
            case R.id.ll_search_back://返回
            case R.id.tv_search_cancel://取消
                finish();
                break;
            case R.id.iv_search_close://清空
                autoSearch.setText("");
                break;
        }
    }

    private boolean isNullOrEmpty(String target) {
        return target == null || "".equals(target);
    }
}
