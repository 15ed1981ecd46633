/*
 * Runs a user search screen that shows saved search history as tappable chips, a paged list of
 * recommended users with pull-to-refresh and load-more, and sends typed queries on to
 * SearchListActivity. Tapping a recommended user looks up that account through NimQuery. Whether
 * the lookup succeeds or fails (on failure a fallback profile is cached first), it calls the
 * open-chat API, sends a greeting text message, sets up P2P session actions and opens
 * PrivateChatActivity. The fields page, isLoad and isRefresh are shared between the refresh
 * listener and the recommendation request callbacks, and dataBeanList is the one list that item
 * positions index into. A membership purchase flow is also present: package loading picks a
 * default entity, the package dialog lets the user change it, and the pay action posts an order
 * and forwards the returned WeChat payment fields through wxAPI.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.MealOpenVipAdapter;
import com.ralbeno.lover.adapter.SearchRecommendAdapter;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.GreetSbBean;
import com.ralbeno.lover.bean.SearchListBean;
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
import com.ralbeno.lover.utils.TimeUtils;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;
import com.ralbeno.lover.widget.ZFlowLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserSearchActivity extends BaseActivity {

    @BindView(R.id.auto_search)
    AutoCompleteTextView autoSearch;
    @BindView(R.id.tv_search_cancel)
    TextView mTxtSearch;
    @BindView(R.id.iv_search_close)
    ImageView mSearchClose;
    @BindView(R.id.iv_clear_history)
    ImageView mClearHistory;
    @BindView(R.id.tv_empty_history)
    TextView mEmptyHistory;
    @BindView(R.id.zf_history_layout)
    ZFlowLayout mZfHistoryLayout;
    @BindView(R.id.rv_search_recommend)
    RecyclerView mRvSearchRecommend;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.smart_footer)
    ClassicsFooter mFooter;
    @BindView(R.id.smart_header)
    ClassicsHeader mHeader;

    /**
     * Given dataBeanList itself through setData, so it shows the same rows that click positions
     * are looked up in.
     */
    private SearchRecommendAdapter searchRecommendAdapter;

    /**
     * The last parsed recommendation response; getNimInfoFail does nothing while this is still
     * null, that is, before any recommendation response has been parsed.
     */
    private SearchListBean searchListBean;

    /**
     * Rows gathered from all loaded pages. Item-click positions index straight into it, so it must
     * stay in step with what the adapter shows.
     */
    private List<SearchListBean.DataBean> dataBeanList;

    /**
     * Zero-based page index sent with each recommendation request; 0 makes the response replace
     * the list, while higher values append to it.
     */
    private int page = 0;
    /**
     * isLoad and isRefresh block a second load-more or refresh while one is in flight; the request
     * callbacks clear them.
     */
    private boolean isLoad = false;
    private boolean isRefresh = false;

    /**
     * Fallback chat profile built from a list row when the NIM user lookup fails.
     */
    private SessionListBean sessionListBean;

    private MealOpenVipAdapter mealOpenAdapter;

    /**
     * Package list read by getStartVip, so it must be filled by getVipStartAPi before that dialog
     * opens.
     */
    private VipStartListBean vipStartListBean;

    private WxPayBean wxPayBean;

    private IWXAPI wxAPI;

    /**
     * Identifier of the chosen package that getPaySubmit posts. getVipStartAPi sets the default
     * and taps in the package dialog overwrite it.
     */
    private String entity = "";

    @Override
    protected int getContentResId() {
        return R.layout.activity_user_search;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The same app id is used to create and to register the WeChat API object; getPaySubmit
        // later sends its payment request through this instance.
        wxAPI = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
        wxAPI.registerApp("YOUR_WX_APP_ID");
        searchRecommendAdapter = new SearchRecommendAdapter(this);
        mRvSearchRecommend.setLayoutManager(new LinearLayoutManager(this));
        mRvSearchRecommend.setAdapter(searchRecommendAdapter);
        searchRecommendAdapter.setOnItemClickListener(new MyBaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                xLog.e("searchRecommendAdapter---" + position);
                // The position indexes dataBeanList, and the row's identity field is the chat
                // account id passed to the lookup.
                String cloudAccid = dataBeanList.get(position).identity;
                // Both outcomes lead to getGreetSbApi; the failure path first caches a profile
                // built from the list row.
                NimQuery.init().queryUserInfo(cloudAccid, new NimQueryCallBack() {
                    @Override
                    public void OnSuccess(SessionListBean sessionListBean) {
                        getGreetSbApi(position);
                    }

                    @Override
                    public void OnFail(String errorMsg) {
                        getNimInfoFail(position);
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Created before getRecommendListApi runs, because its callback adds rows to this list.
        // The history array read here is a snapshot that feeds only the autocomplete suggestions.
        dataBeanList = new ArrayList<>();
        String[] history = SaveUtils.getHistoryList();

        /**
         * 显示历史记录
         */
        initHistory();

        /**
         * 刷新初始化
         */
        initRefreshListener();

        /**
         * 获取推荐列表Api
         */
        getRecommendListApi();

        /**
         * 输入框自动输入
         */
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.view_mw_textview, history);
        // Suggestions come from the history snapshot read above, so queries saved later on this
        // screen do not appear here.
        autoSearch.setAdapter(adapter);
        autoSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    if (mSearchClose.getVisibility() == View.GONE) {
                        mSearchClose.setVisibility(View.VISIBLE);
                    }
                    mTxtSearch.setText("搜索");
                } else {
                    if (mSearchClose.getVisibility() == View.VISIBLE) {
                        mSearchClose.setVisibility(View.GONE);
                    }
                    mTxtSearch.setText("取消");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /**
         * 软键盘搜索键监听
         */
        autoSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes the keyboard search action; any other action returns false
            // and is left to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                getAutoSearch();
                return true;
            }
            return false;
        });
    }

    /**
     * 刷新初始化
     */
    private void initRefreshListener() {
        // Hides the last-refresh time on the pull header.
        mHeader.setEnableLastTime(false);
        mSmartRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Skipped while a load-more is pending. Otherwise the next page is requested, for
                // example page 2 becomes page 3.
                if (!isLoad) {
                    page++;
                    isLoad = true;
                    getRecommendListApi();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets to page 0 so the response replaces the list instead of appending to it.
                if (!isRefresh) {
                    page = 0;
                    isRefresh = true;
                    getRecommendListApi();
                }
            }
        });
    }


    /**
     * Copies the row's id, nickname, avatar, sex, birth date and city into a SessionListBean and
     * stores it as JSON under "chat_info" before continuing to the greeting call.
     */
    private void getNimInfoFail(int position) {
        if (searchListBean != null) {
            sessionListBean = new SessionListBean();
            sessionListBean.userID = dataBeanList.get(position).id + "";
            sessionListBean.nickname = dataBeanList.get(position).nickname;
            sessionListBean.headerIcon = dataBeanList.get(position).head_portrait;
            // The raw sex value is mapped through GenderEnum.genderOfValue.
            sessionListBean.sex = GenderEnum.genderOfValue(dataBeanList.get(position).sex);
            sessionListBean.birthday = dataBeanList.get(position).birth;
            SessionListBean.ExtendBean extendBean = new SessionListBean.ExtendBean();
            extendBean.user_id = dataBeanList.get(position).id + "";
            extendBean.city = dataBeanList.get(position).city;
            sessionListBean.extendBean = extendBean;
            SaveUtils.saveSp("chat_info", GsonUtils.beanToJson(sessionListBean));
            getGreetSbApi(position);
        }
    }

    /**
     * 初次聊天招呼
     */
    private void getGreetSbApi(int pos) {
        // Requests the open-chat API with type 1 and the user's id; per the inline notes, setParam
        // prepares the parameters and getOpenChat checks them and starts the request before the
        // listener is attached.
        OpenChatApi.init(UserSearchActivity.this)
                .setParam(1, dataBeanList.get(pos).id + "")/*准备好接口参数*/
                .getOpenChat()/*检查参数并开启网络请求*/
                .setReqListener(new ReqClickListener() {
                    @Override
                    public void reqSuccess(int code, String result) {
                        GreetSbBean greetSbBean = GsonUtils.jsonToBean(result, GreetSbBean.class);
                        // Runs only when the response parses. It sends the greeting and then
                        // installs five input actions in this order: image, audio call, take
                        // picture, location and snap chat. A failed request does nothing.
                        if (greetSbBean != null) {
                            textMessageChat(pos);
                            SessionCustomization customization = new SessionCustomization();
                            ArrayList<BaseAction> list = new ArrayList<>();
                            ImageAction imageAction = new ImageAction();
                            AVChatAction avChatAction = new AVChatAction(ChannelType.AUDIO);
                            TakePictureAction takePictureAction = new TakePictureAction();
                            LocationAction locationAction = new LocationAction();
                            SnapChatAction snapChatAction = new SnapChatAction();
                            list.add(imageAction);
                            list.add(avChatAction);
                            list.add(takePictureAction);
                            list.add(locationAction);
                            list.add(snapChatAction);
                            customization.actions = list;
                            // The same customization is set as the common P2P customization and
                            // also passed directly to PrivateChatActivity.
                            NimUIKit.setCommonP2PSessionCustomization(customization);
                            // The row's identity is used as the chat account and its nickname is
                            // passed along with it.
                            PrivateChatActivity.start(getActivity(), dataBeanList.get(pos).identity,
                                    customization, null,
                                    dataBeanList.get(pos).nickname);
                        }
                    }

                    @Override
                    public void reqFailure(int code, String result) {

                    }
                });
    }

    /**
     * 文字消息聊天
     */
    private void textMessageChat(int position) {
        // Reads the current user's nickname from preferences, or an empty string if none is
        // stored, and places it between the fixed greeting prefix and suffix.
        String nickname = (String) SaveUtils.getSp("user_nickname", "");
        SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
        String content = "hi，我是" + nickname + "很高兴认识你～";
        IMMessage message = MessageBuilder.createTextMessage(
                dataBeanList.get(position).identity, //chatacctid
                sessionTypeEnum, // 聊天类型，单聊或群组
                content); // 文本内容
        // Sends the text to the row's identity as a P2P message, with false as the second
        // argument. Only success is logged; failures and exceptions are ignored.
        NIMClient.getService(MsgService.class).sendMessage(message, false)
                .setCallback(new RequestCallback<Void>() {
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
                });//调用消息发送接口
    }

    /**
     * 解除匹配弹框
     *
     */
    private void getRelieveMatching(String message) {
        // Shows the given message in a dialog whose single button only closes it.
        DialogUtils.getInstance().showSimpleDialog(getActivity(), R.layout.dialog_relieve_cen, R.style.dialog_lhp, (view, utils) -> {
            TextView textViewText = view.findViewById(R.id.tv_text);
            Button btnRight = view.findViewById(R.id.btn_right);
            textViewText.setText(message);
            btnRight.setOnClickListener(v -> {
                utils.close();
            });
        });
    }

    /**
     * 获取推荐列表接口
     */
    private void getRecommendListApi() {
        // Each request carries the token, the current page index and the current time as
        // page_time.
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        map.put("page", page + "");
        map.put("page_time", TimeUtils.getCurrentTime());
        OkGoService.GET(this, "https://chat.example/find/listing", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int requestCode, JSONObject jsonObject, String msg) {
                xLog.e("getBottleObtainApi---" + jsonObject.toString());
                searchListBean = GsonUtils.jsonToBean(jsonObject.toString(), SearchListBean.class);
                if (searchListBean != null) {
                    if (searchListBean.data != null && searchListBean.data.size() != 0) {
                        // On page 0, existing rows are cleared before new rows are added. For
                        // example, a refresh that returns 10 rows over 30 existing rows leaves 10,
                        // while load-more of page 1 adds 10 to 10 to make 20.
                        if (page == 0) {
                            if (dataBeanList.size() != 0) {
                                dataBeanList.clear();
                                // Tells the adapter about the clear right away so it stops showing
                                // rows that have just been removed.
                                searchRecommendAdapter.notifyDataSetChanged();
                            }
                        }
                        dataBeanList.addAll(searchListBean.data);
                        if (isLoad) {
                            isLoad = false;
                            mSmartRefreshLayout.finishLoadmore();
                        }
                        if (isRefresh) {
                            isRefresh = false;
                            mSmartRefreshLayout.finishRefresh();
                        }
                        // Hands the whole list back to the adapter after the refresh or load-more
                        // indicator has been stopped.
                        searchRecommendAdapter.setData(dataBeanList);
                    } else {
                        // With empty data, the page index decides which indicator to stop: a
                        // non-zero page ends load-more and page 0 ends refresh.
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
            public void requestFailure(int requestCode, String msg) {
                xLog.e("getBottleObtainApi---" + msg);
                // Clears whichever in-flight flag is set so the next pull or scroll can start a
                // new request.
                if (isLoad) {
                    isLoad = false;
                    mSmartRefreshLayout.finishLoadmore();
                }
                if (isRefresh) {
                    isRefresh = false;
                    mSmartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * 自动搜索
     */
    private void getAutoSearch() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) autoSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before leaving for the results screen.
        imm.hideSoftInputFromWindow(autoSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The query is trimmed, so "  tea " becomes "tea" and input that is only whitespace
        // becomes empty and shows the empty-search toast.
        String trim = autoSearch.getText().toString().trim();
        if (!isNullOrEmpty(trim)) {
            Intent intent = new Intent(this, SearchListActivity.class);
            intent.putExtra("searchKey", trim);
            // Opens the results screen with request code 0, then adds the query to the saved
            // history.
            startActivityForResult(intent, 0);
            SaveUtils.save(trim);

        } else {
            toast("搜索内容为空！");
        }
    }

    @OnClick({R.id.tv_search_cancel, R.id.iv_search_close, R.id.iv_clear_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search_cancel:
                // The label set by the text watcher decides the action: the search label runs the
                // search and the cancel label closes the screen.
                if ("搜索".equals(mTxtSearch.getText().toString())) {
                    getAutoSearch();
                } else {
                    finish();
                }

                break;
            case R.id.iv_search_close:
                // Clearing the text fires the watcher, which hides the clear icon and switches
                // back to the cancel label. initHistory then redraws the chips so that queries
                // saved since the screen opened are shown.
                autoSearch.setText("");
                initHistory();
                break;
            case R.id.iv_clear_history:
                ClearHistoryDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 清除历史记录
     */
    private void ClearHistoryDialog() {
        // The left button clears the stored history and redraws the chips; the right button only
        // closes the dialog.
        DialogUtils.getInstance().showSimpleDialog(UserSearchActivity.this, R.layout.dialog_clear_history, R.style.dialog_lhp, (view, utils) -> {
            Button btnLeft = view.findViewById(R.id.btn_left);
            Button btnRight = view.findViewById(R.id.btn_right);
            btnLeft.setOnClickListener(v -> {
                utils.close();
                SaveUtils.cleanHistory();
                initHistory();
            });
            btnRight.setOnClickListener(v -> {
                utils.close();
            });
        });
    }


    /**
     * 历史标签数据初始化
     */
    private void initHistory() {
        String[] data = SaveUtils.getHistoryList();
        xLog.e("initHistory---" + GsonUtils.beanToJson(data));
        // An empty first entry is treated as having no history: the clear icon and chip area are
        // hidden and the empty-history text is shown.
        if ("".equals(data[0])) {
            mClearHistory.setVisibility(View.GONE);
            mEmptyHistory.setVisibility(View.VISIBLE);
            mZfHistoryLayout.setVisibility(View.GONE);
        } else {
            mClearHistory.setVisibility(View.VISIBLE);
            mZfHistoryLayout.setVisibility(View.VISIBLE);
            mEmptyHistory.setVisibility(View.GONE);
        }
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        // One layout-params object with pixel margins of 0, 15, 20 and 15 is shared by every chip.
        margin.setMargins(0, 15, 20, 15);
        // Removes the old chips so that repeated calls do not add duplicates.
        mZfHistoryLayout.removeAllViews();
        for (int i = 0; i < data.length; i++) {
            // Stops at the first null or empty entry, so any entries after it are not shown.
            if (isNullOrEmpty(data[i]))
                return;
            // Final copy of the index for the click listener to capture.
            final int j = i;
            View view = getLayoutInflater().inflate(R.layout.adapter_search_keyword, null);
            TextView tv = view.findViewById(R.id.tv_content);

            tv.setText(data[i]);

            tv.setBackgroundResource(R.drawable.bg_user_search);

            mZfHistoryLayout.addView(view, margin);
            tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Tapping a chip only fills the search box and moves the cursor to the end;
                    // the search runs when the search button or keyboard action is used.
                    autoSearch.setText(data[j]);
                    autoSearch.setSelection(data[j].length());
                }
            });
        }
    }

    /**
     * 开通会员
     */
    private void getStartVip() {
        // Builds the package dialog: a three-column grid with 4 dp spacing converted to pixels,
        // filled from vipStartListBean. The recharge entry opens RechargeGoldActivity and the
        // payment row places an order, and both close the dialog.
        DialogUtils.getInstance().showSimpleDialog(getActivity(), R.layout.dialog_start_vip, R.style.dialog_lhp, (view, utils) -> {
            TextView tvRecharge = view.findViewById(R.id.tv_recharge_gold);
            TextView tvContentVip = view.findViewById(R.id.tv_vip_content);
            LinearLayout llGoPayment = view.findViewById(R.id.ll_go_payment);
            RecyclerView rvSelectMeal = view.findViewById(R.id.rv_select_meal);
            mealOpenAdapter = new MealOpenVipAdapter(null);
            rvSelectMeal.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            rvSelectMeal.addItemDecoration(new SpacesItemDecoration(ScreenSizeUtil.Dp2Px(4)));
            rvSelectMeal.setAdapter(mealOpenAdapter);
            mealOpenAdapter.setNewData(vipStartListBean.data);
            tvRecharge.setOnClickListener(v -> {
                toActivity(RechargeGoldActivity.class);
                utils.close();
            });

            llGoPayment.setOnClickListener(v -> {
                // getPaySubmit reads entity at the moment of the tap, so it uses the last package
                // selected.
                getPaySubmit();
                utils.close();
            });
        });
        // The click listener is attached after showSimpleDialog returns, to the adapter created
        // inside the dialog callback.
        mealOpenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<VipStartListBean.DataBean> data = mealOpenAdapter.getData();
                // Single selection: the tapped package gets label 1, every other package gets 0,
                // and entity becomes the tapped package's value. For example, tapping position 2
                // of three packages gives labels 0, 0, 1.
                entity = mealOpenAdapter.getData().get(position).entity;
                for (int i = 0; i < data.size(); i++) {
                    VipStartListBean.DataBean touristBean = data.get(i);
                    if (position == i) {
                        touristBean.label = 1;
                    } else {
                        touristBean.label = 0;
                    }
                }
                mealOpenAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 开通会员接口
     */
    private void getVipStartAPi() {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApp.getUserToken());
        // Loads the package list; a failed request does nothing.
        OkGoService.GET(getActivity(), "https://chat.example/pay/goods/1", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int requestCode, JSONObject jsonObject, String msg) {
                xLog.e("getVipStartAPi---" + jsonObject.toString());
                vipStartListBean = GsonUtils.jsonToBean(jsonObject.toString(), VipStartListBean.class);
                if (vipStartListBean != null) {
                    if (vipStartListBean.data != null && vipStartListBean.data.size() != 0) {
                        // 默认取第一项，有选中标记的项优先
                        entity = vipStartListBean.data.get(0).entity;
                        // The first package with label 1 overrides the default. For example,
                        // labels 0, 1, 1 select the entity at index 1.
                        for (int i = 0; i < vipStartListBean.data.size(); i++) {
                            if (vipStartListBean.data.get(i).label == 1) {
                                entity = vipStartListBean.data.get(i).entity;
                                break;
                            }
                        }
                        // The dialog opens only when the list is non-empty, because getStartVip
                        // reads vipStartListBean.data.
                        getStartVip();
                    }
                }
            }

            @Override
            public void requestFailure(int requestCode, String msg) {

            }
        });
    }


    /**
     * 开通会员支付下单接口
     */
    private void getPaySubmit() {
        Map<String, String> map = new HashMap<>();
        // The order request carries only the selected entity.
        map.put("entity", entity);
        OkGoService.POST(getActivity(), "https://chat.example/pay/order", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int requestCode, JSONObject jsonObject, String msg) {
                // Copies the order fields into a WeChat PayReq: packageX goes to packageValue and
                // the timestamp is converted to a string. It is then sent through the wxAPI
                // instance created in initViews.
                wxPayBean = GsonUtils.jsonToBean(jsonObject.toString(), WxPayBean.class);
                PayReq req = new PayReq();
                req.appId = wxPayBean.data.appid;
                req.nonceStr = wxPayBean.data.noncestr;
                req.packageValue = wxPayBean.data.packageX;
                req.sign = wxPayBean.data.sign;
                req.partnerId = wxPayBean.data.partnerid;
                req.prepayId = wxPayBean.data.prepayid;
                req.timeStamp = wxPayBean.data.timestamp + "";
                wxAPI.sendReq(req);
            }

            @Override
            public void requestFailure(int requestCode, String msg) {

            }
        });
    }

    /**
     * 判断字符串是否为空
     */
    private boolean isNullOrEmpty(String s) {
        // Only null and "" count as empty; getAutoSearch trims its query before the check.
        return (s == null || "".equals(s));
    }
}
