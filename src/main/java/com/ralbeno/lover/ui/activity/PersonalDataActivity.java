/*
 * Shows and edits the user's profile: avatar, nickname, sex, birthday, area, tags and signature.
 * It first fills the screen from the "user_info" JSON cached through SaveUtils. Edits go to the
 * account endpoint through getAlterInfoApi, and every successful save reloads the profile through
 * getUserDataApi, which caches the new JSON and redraws the fields. A new avatar is picked or
 * shot, a storage token is fetched, the file is uploaded with UploadQuin, and the returned key is
 * saved as head_portrait. The province and city data for the area picker is parsed once on a
 * worker thread, and the picker stays blocked until isLoaded is set. Tags come back as a string
 * from the label editor through the ActivityResultLauncher.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.ralbeno.lover.R;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.EventMessage;
import com.ralbeno.lover.bean.JsonBean;
import com.ralbeno.lover.bean.QiNiuTokenBean;
import com.ralbeno.lover.bean.UserInfoBean;
import com.ralbeno.lover.common.GlideEngine;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnQuinListener;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.common.UploadQuin;
import com.ralbeno.lover.common.UserInfoRefresh;
import com.ralbeno.lover.utils.ChineseEraUtils;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GetJsonDataUtil;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.ScreenSizeUtil;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.widget.CalendarTime.CalendarSelector;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.LabelAdapter;
import com.zhy.view.flowlayout.LabelFlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the calendar selector callback so that a chosen birthday arrives in transmitPeriod.
 */
public class PersonalDataActivity extends BaseActivity implements CalendarSelector.ICalendarSelectorCallBack {

    @BindView(R.id.stv_header)
    SuperTextView mStvHeader;
    @BindView(R.id.stv_nickname)
    SuperTextView mStvNickname;
    @BindView(R.id.stv_sex)
    SuperTextView mStvSex;
    @BindView(R.id.stv_constellation)
    SuperTextView mStvConstellation;
    @BindView(R.id.super_birthday)
    SuperTextView mIvPersonalBg;
    @BindView(R.id.stv_user_area)
    SuperTextView mStbUserArea;
    @BindView(R.id.super_label)
    SuperTextView mStvLabel;
    @BindView(R.id.stv_alter_signature)
    SuperTextView mStvUserSign;
    @BindView(R.id.label_layout)
    LabelFlowLayout mLabelLayout;

    /**
     * What codes mHandler handles; MSG_LOAD_DATA starts the area parse and MSG_LOAD_FAILED shows a
     * toast.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * Last bean parsed from the label editor's result; getAlterInfoApi's success callback uses its
     * own local of the same name.
     */
    private PerfectDataBean perfectDataBean;
    //qiniu约束字段（key 和 token）
    private QiNiuTokenBean qiNiuTokenBean;
    /**
     * Local file path of the avatar picked most recently; getUploadQN uploads it.
     */
    private String headerPath;
    /**
     * Raw token JSON from getQiNiuToken; getUploadQN does nothing while it is empty.
     */
    private String qiNiuStr = "";
    private String userNickname = "";
    private String userSign = "";
    /**
     * Parsed cached profile; stays null when no "user_info" string is cached, and the tag views
     * then get no background colour.
     */
    private UserInfoBean userInfoBean;
    private String userInfoStr;
    //图片选择结果
    private List<LocalMedia> localList = new ArrayList<>();
    //FlowLayout
    private LabelAdapter<String> tagAdapters;
    /**
     * Backing list of tagAdapters; the last entry is the "审核中" marker whenever labelAudit is
     * non-empty.
     */
    private List<String> strList = new ArrayList<>();
    /**
     * Overwritten by each getView call; it holds only the most recently inflated tag view.
     */
    private TextView mTvTag;
    /**
     * Tags awaiting review, as a string; non-empty means strList ends with the marker entry that
     * getView draws plain grey.
     */
    private String labelAudit = "";

    /**
     * Registered as a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. An empty or null result, such as the editor closing
     * without the "addLabel" extra, leaves the tags unchanged.
     */
    ActivityResultLauncher<Boolean> launcher = registerForActivityResult(new ResultContract(), new ActivityResultCallback<String>() {
        @Override
        public void onActivityResult(String result) {
            xLog.e("onActivityResult----" + result);
            if (!TextUtils.isEmpty(result)) {
                labelAudit = "";
                perfectDataBean = GsonUtils.jsonToBean(result, PerfectDataBean.class);
                // strList is filled in place and not replaced, because tagAdapters holds this same
                // list.
                if (strList != null && strList.size() != 0) {
                    strList.clear();
                }
                if (perfectDataBean != null) {
                    // Pending tags take precedence over approved ones, the same rule initViews
                    // applies to the cached profile.
                    if (!TextUtils.isEmpty(perfectDataBean.data.label_d)) {
                        labelAudit = perfectDataBean.data.label_d;
                        strList.addAll(GsonUtils.StringToList(perfectDataBean.data.label_d));
                        // The marker is appended after the parsed tags so that its index is
                        // strList.size() - 1, the position getView checks.
                        strList.add("审核中");
                    } else if (!TextUtils.isEmpty(perfectDataBean.data.label)) {
                        strList.addAll(GsonUtils.StringToList(perfectDataBean.data.label));
                    }
                    tagAdapters.notifyDataChanged();
                }
            }
        }
    });

    /**
     * The Boolean input goes to the label editor as extra "b". The output is the "addLabel" string
     * extra, read whatever the result code is.
     */
    class ResultContract extends ActivityResultContract<Boolean, String> {
        @Override
        public Intent createIntent(Context context, Boolean b) {
            Intent intent = new Intent(PersonalDataActivity.this, UserLabelActivity.class);
            intent.putExtra("b", b);
            return intent;
        }

        @Override
        public String parseResult(int resultCode, Intent intent) {
            return intent == null ? null : intent.getStringExtra("addLabel");
        }
    }

    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity. The
     * worker thread posts MSG_LOAD_FAILED through it, so the toast is shown on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // The thread field makes repeated MSG_LOAD_DATA messages start at most one
                    // parse per activity instance.
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;
                case MSG_LOAD_FAILED:
                    Toast.makeText(PersonalDataActivity.this, "Parse Failed", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Worker thread that runs initJsonData; it stays set after it finishes, so it is never
     * restarted.
     */
    private Thread thread;
    /**
     * Static, so every instance of this activity in the process shares it; it gates the area
     * picker in onViewClicked.
     */
    private static boolean isLoaded = false;
    /**
     * Picker data built by initJsonData; index i of each of the three lists is province i.
     * options2Items.get(i).get(c) is city c, and options3Items.get(i).get(c) is that city's area
     * list.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Province, city and area chosen in the picker, in that order; getAlterInfoApi type 2 reads
     * entries 0 and 1.
     */
    private List<String> locationStr = new ArrayList<>();
    /**
     * Birthday as year-month-day built from the selector's Gregorian fields; this is what is sent
     * as "birth".
     */
    private String dateTime;
    /**
     * Lunar form of the birthday; it is only set, and is not sent.
     */
    private String dateLunarTime;

    @Override
    protected int getContentResId() {
        return R.layout.activity_personal_data;
    }

    /**
     * Sets up the title bar, registers for EventBus and fills every field from the cached profile.
     * An "_d" value (pending review) wins over the approved one, and the nickname and signature
     * then get a "(审核中)" suffix.
     */
    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.user_feedback_title));
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();

        // Guarded so a repeated call cannot register twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Reads the JSON that getUserDataApi stores under "user_info"; an empty string skips all
        // filling below.
        userInfoStr = (String) SaveUtils.getSp("user_info", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfoBean = GsonUtils.jsonToBean(userInfoStr, UserInfoBean.class);
            String url = "";
            // The avatar URL is the file host plus the stored key, with the pending key first, as
            // getUserDataApi builds it.
            if (!TextUtils.isEmpty(userInfoBean.data.head_portrait_d)) {
                url = "http://files.service.example/" + userInfoBean.data.head_portrait_d;
            } else {
                url = "http://files.service.example/" + userInfoBean.data.head_portrait;
            }

            if (!TextUtils.isEmpty(userInfoBean.data.nickname_d)) {
                mStvNickname.setRightString(userInfoBean.data.nickname_d + "(审核中)");
                userNickname = userInfoBean.data.nickname_d;
            } else {
                mStvNickname.setRightString(userInfoBean.data.nickname);
                userNickname = userInfoBean.data.nickname;
            }

            // Only the value 1 shows 男; any other value, including 0, shows 女.
            if (userInfoBean.data.sex == 1) {
                mStvSex.setRightString("男");
            } else {
                mStvSex.setRightString("女");
            }

            RequestOptions myOptions;
            // Circle-cropped, with img_man_header shown when loading fails; the image is placed as
            // the right drawable of the header row.
            myOptions = RequestOptions.errorOf(R.drawable.img_man_header).circleCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(MyApp.getContext()).load(url).apply(myOptions).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    mStvHeader.setRightTvDrawableRight(resource);
                }
            });

            mStvConstellation.setRightString(userInfoBean.data.constellation);
            mIvPersonalBg.setRightString(userInfoBean.data.birth);
            // Province and city are joined with no separator when either is non-empty;
            // getUserDataApi shows only the province when the two are equal.
            if (!TextUtils.isEmpty(userInfoBean.data.prov) || !TextUtils.isEmpty(userInfoBean.data.city)) {
                mStbUserArea.setRightString(userInfoBean.data.prov + userInfoBean.data.city);
            }

            // When tags exist the label row is made 96dp tall to fit the flow layout. strList is
            // replaced here, before initData wraps it in the adapter.
            if (!TextUtils.isEmpty(userInfoBean.data.label_d)) {
                labelAudit = userInfoBean.data.label_d;
                ViewGroup.LayoutParams layoutParams = mStvLabel.getLayoutParams();
                layoutParams.height = ScreenSizeUtil.Dp2Px(96);
                mStvLabel.setLayoutParams(layoutParams);
                // With no labels strList stays the empty list it starts as.
                strList = new ArrayList<>();
                strList.addAll(GsonUtils.StringToList(userInfoBean.data.label_d));
                strList.add("审核中");
            } else if (!TextUtils.isEmpty(userInfoBean.data.label)) {
                ViewGroup.LayoutParams layoutParams = mStvLabel.getLayoutParams();
                layoutParams.height = ScreenSizeUtil.Dp2Px(96);
                mStvLabel.setLayoutParams(layoutParams);
                strList = new ArrayList<>();
                strList.addAll(GsonUtils.StringToList(userInfoBean.data.label));
            } else {
                mStvLabel.setRightString("您还未设置标签哦");
            }

            // Signature precedence: pending text with suffix, then approved text, then the
            // placeholder string.
            if (!TextUtils.isEmpty(userInfoBean.data.introduce_d)) {
                userSign = userInfoBean.data.introduce_d;
                mStvUserSign.setRightString(userInfoBean.data.introduce_d + "(审核中)");
            } else if (!TextUtils.isEmpty(userInfoBean.data.introduce)) {
                userSign = userInfoBean.data.introduce;
                mStvUserSign.setRightString(userInfoBean.data.introduce);
            } else {
                mStvUserSign.setRightString("有个性，没签名！");
            }

        }

    }

    /**
     * Posts MSG_LOAD_DATA to start the area parse and binds the tag adapter around strList.
     * strList must already hold the tags from initViews, because the adapter keeps that list
     * object.
     */
    @Override
    public void initData() {
        super.initData();
        LayoutInflater mInflater;
        mInflater = LayoutInflater.from(getActivity());
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        if (strList != null) {
            // The adapter is built even with no tags yet, so tags returned later by the label
            // editor reach the layout.
            tagAdapters = new LabelAdapter<String>(strList, getActivity(), 1) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    mTvTag = (TextView) mInflater.inflate(R.layout.user_label_txt, mLabelLayout, false);
                    xLog.e("getView---strList.size()---" + strList.size() + "-position-" + position);
                    // With no cached profile the tag keeps its inflated default background.
                    if (userInfoBean != null) {
                        if (!TextUtils.isEmpty(labelAudit)) {
                            // With tags under review the last position is the marker, drawn on a
                            // transparent background with grey text instead of a colour pill.
                            if (strList.size() - 1 == position) {
                                mTvTag.setBackgroundColor(Color.parseColor("#00000000"));
                                mTvTag.setTextColor(Color.parseColor("#96969A"));
                            } else {
                                // The pill colour is entry [position] of the colors_tag array, so
                                // tag 0 takes the first colour, tag 1 the second, and so on.
                                int[] arrTag = getResources().getIntArray(R.array.colors_tag);
                                int color = arrTag[position];

                                GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
                                gradientDrawable.setCornerRadius(35);
                                gradientDrawable.setColor(color);
                                mTvTag.setBackground(gradientDrawable);
                            }
                        } else {
                            int[] arrTag = getResources().getIntArray(R.array.colors_tag);
                            int color = arrTag[position];

                            GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                            gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
                            gradientDrawable.setCornerRadius(35);
                            gradientDrawable.setColor(color);
                            mTvTag.setBackground(gradientDrawable);
                        }
                    }
                    mTvTag.setText(s);
                    return mTvTag;
                }
            };
            // Attaching the adapter draws the current strList; later changes show only after
            // notifyDataChanged.
            mLabelLayout.setAdapter(tagAdapters);
        }

    }

    /**
     * Saves one profile field with a POST; type 0 sends the avatar key, 1 the birthday and 2 the
     * picked province and city. For type 2, text is not read; the values come from locationStr.
     * Any other type posts an empty map.
     */
    private void getAlterInfoApi(String text, int type) {
        Map<String, String> map = new HashMap<>();
        String url = "https://service.example/account/info";
        switch (type) {
            case 0:
                map.put("head_portrait", text);
                break;
            case 1:
                map.put("birth", text);
                break;
            case 2:
                // Both branches send entry 0 as prov and entry 1 as city; an empty locationStr
                // sends no area fields.
                if (locationStr != null && locationStr.size() != 0) {
                    if (locationStr.get(0).equals(locationStr.get(1))) {
                        map.put("prov", locationStr.get(0));
                        map.put("city", locationStr.get(1));
                    } else {
                        map.put("prov", locationStr.get(0));
                        map.put("city", locationStr.get(1));
                    }
                }
                break;
        }
        xLog.e("getAlterInfoApi--params--" + GsonUtils.beanToJson(map));
        // On success the server message is toasted and the profile is fetched again so the screen
        // shows the stored value. On failure only the error text is toasted.
        OkGoService.POST(this, url, map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject jsonObject, String data) {
                xLog.e("getAlterInfoApi----" + jsonObject.toString());
                PerfectDataBean perfectDataBean = GsonUtils.jsonToBean(jsonObject.toString(), PerfectDataBean.class);
                if (perfectDataBean != null) {
                    toast(perfectDataBean.message);
                    getUserDataApi();
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                xLog.e("getAlterInfoApi--fail--" + msg);
                toast(msg);
            }
        });
    }

    @OnClick({R.id.super_label, R.id.stv_header, R.id.stv_nickname, R.id.stv_sex
            , R.id.stv_user_area, R.id.stv_alter_signature, R.id.super_birthday, 2131297549})
    public void onViewClicked(View view) {
        // The header row asks for the storage permissions and opens the photo-source dialog only
        // when they are granted; a denial does nothing.
        switch (view.getId()) {
            case R.id.stv_header://上传头像，支持拍照和相册
                AndPermission.with(PersonalDataActivity.this)
                        .runtime()
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                        .onGranted(permissions -> startPick())
                        .onDenied(permissions -> {
                        })
                        .start();
                break;
            case R.id.stv_nickname://修改昵称
                startActivity(new Intent(this, NickNameAmendActivity.class).putExtra("user_nickname", userNickname));
                break;
            case R.id.stv_sex://选择性别
                xLog.e("sex---man/woman");
                break;
            case R.id.stv_user_area://省市区
                // The picker needs the parsed lists, so until initJsonData has set isLoaded only a
                // toast is shown.
                if (isLoaded) {
                    showPickerView();
                } else {
                    Toast.makeText(this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.super_label://编辑标签
                // Opens the label editor; its result comes back through the launcher callback
                // above.
                launcher.launch(true);
                break;
            case R.id.stv_alter_signature://编辑签名
                startActivity(new Intent(this, AlterSignatureActivity.class).putExtra("user_signature", userSign));
                break;
            case R.id.super_birthday://选择生日
                getTimePicker();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(EventMessage msg) {
        switch (msg.getType()) {
            case 100001:
                userNickname = msg.getMsg();
                mStvNickname.setRightString(userNickname);
                UserInfoRefresh.init(this).getUserDataApi();
                break;
            case 100003:
                userSign = msg.getMsg();
                mStvUserSign.setRightString(userSign);
                break;
        }
    }

    /**
     * Builds a two-level province and city picker from the parsed lists, starting with index 4
     * selected at both levels. A confirmed choice is stored in locationStr and saved with type 2.
     */
    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String province = "";
                String city = "";
                String area = "";
                // Each level is guarded by size checks, so empty data leaves that name as the
                // empty string instead of indexing past the end.
                if (options1Items.size() > 0) {
                    province = options1Items.get(options1).getPickerViewText();
                }
                if (options2Items.size() > 0 && options2Items.get(options1).size() > 0) {
                    city = options2Items.get(options1).get(options2);
                }
                if (options2Items.size() > 0 && options3Items.get(options1).size() > 0 && options3Items.get(options1).get(options2).size() > 0) {
                    area = options3Items.get(options1).get(options2).get(options3);
                }

                // locationStr is cleared so it always holds exactly three entries after a
                // selection, with province at index 0.
                if (locationStr == null || locationStr.size() == 0) {
                } else {
                    locationStr.clear();
                }

                locationStr.add(province);
                locationStr.add(city);
                locationStr.add(area);
                // city is passed as text, but type 2 reads prov and city from locationStr.
                getAlterInfoApi(city, 2);
            }
        })
                .setTitleText("地区")
                .setDividerColor(Color.parseColor("#252627"))
                .setTextColorCenter(Color.parseColor("#252627")) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // Only two levels are given, so no area column is shown even though options3Items is
        // filled.
        pvOptions.setPicker(options1Items, options2Items);//省、市两级
        pvOptions.setSelectOptions(4, 4);
        pvOptions.show();
    }

    /**
     * Runs on the worker thread started by mHandler. It reads the bundled "province_new.json"
     * asset, converts it to JsonBean entries, and builds the parallel city and area lists that the
     * picker indexes.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(this, "province_new.json");//读取省市区json数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;

        // For each province i, options2Items gets the city names and options3Items gets one area
        // list per city, so the indices of the three lists stay aligned.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
        // Set even when parseData hit an error; the picker then shows whatever parsed before the
        // failure.
        isLoaded = true;
    }

    /**
     * Parses a JSON array, converting each element to a JsonBean with Gson. Any exception stops
     * the loop, posts MSG_LOAD_FAILED to the handler and returns the entries parsed so far,
     * possibly none.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Opens the calendar selector below the birthday row. For current year Y, the first argument
     * is Y − 20 − 1901, the offset from 1901 of the year twenty years back.
     */
    private void getTimePicker() {
        Calendar calendar = Calendar.getInstance();
        new CalendarSelector(this, (calendar.get(Calendar.YEAR) - 20 - 1901), 12, 29, this, 1).show(mIvPersonalBg);

    }

    /**
     * Receives the chosen date and saves it as "birth"; nothing is sent when the "year" entry is
     * empty.
     */
    @Override
    public void transmitPeriod(HashMap<String, String> selective) {
        String date = "";
        if (!TextUtils.isEmpty(selective.get("year"))) {
            if (CalendarSelector.getLunar()) {
                // In lunar mode the text before the first 年 is parsed as the integer year to look
                // up its ganzhi name; non-numeric text there throws NumberFormatException.
                int year = Integer.parseInt(selective.get("year").split("年")[0]);
                String ganZhi = ChineseEraUtils.getInstance().initGanZhiYear(year);
                xLog.e("ganZhi---" + ganZhi);
                // The lunar form "干支(year)年month月day日" is only logged; the Gregorian
                // year-month-day in dateTime is what is sent.
                date = ganZhi + "(" + selective.get("year") + ")年" + selective.get("lunar_month") + "月" + selective.get("lunar_day") + "日";
                xLog.e("dateTime-1---" + date);
                dateLunarTime = ganZhi + "(" + selective.get("year") + ")年" + selective.get("lunar_month") + "月" + selective.get("lunar_day") + "日";
                // Both modes send the Gregorian year-month-day, joined from the "year", "month"
                // and "day" entries without zero padding.
                dateTime = selective.get("year") + "-" + selective.get("month") + "-" + selective.get("day");
            } else {
                date = selective.get("year") + "-" + selective.get("month") + "-" + selective.get("day");
                dateTime = selective.get("year") + "-" + selective.get("month") + "-" + selective.get("day");
            }
            xLog.e("dateTime----------" + dateTime);
            getAlterInfoApi(dateTime, 1);
        }
    }

    /**
     * Required by the selector callback interface; this screen only uses transmitPeriod.
     */
    @Override
    public void transmit(HashMap<String, Object> map) {

    }

    /**
     * Shows the bottom dialog for choosing the photo source. The camera and album options start
     * the picker, and every option closes the dialog.
     */
    private void startPick() {
        DialogUtils.getInstance().showBottomDialog(this, R.layout.dialog_select_photo,
                R.style.dialog_lhp, (v, utils) -> {
                    TextView tvPhotoCamera = v.findViewById(R.id.tv_photo_camera);
                    TextView tvPhotoAlbum = v.findViewById(R.id.tv_photo_album);
                    TextView tvPhotoCancel = v.findViewById(R.id.dialog_photo_cancel);
                    tvPhotoCamera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openCamera();
                            utils.close();
                        }
                    });

                    tvPhotoAlbum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openGallery();
                            utils.close();
                        }
                    });
                    tvPhotoCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            utils.close();
                        }
                    });
                });
    }

    //获取用户信息接口
    private void getUserDataApi() {
        // Reloads the profile with the stored token. On success the raw JSON replaces the
        // "user_info" cache, and the avatar, birthday, constellation and area are redrawn; a
        // failure is ignored.
        String user_info_url = "https://service.example/account/info";
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        OkGoService.GET(getActivity(), user_info_url, params, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject jsonObject, String data) {
                xLog.e("getUserDataApi---" + jsonObject.toString());
                UserInfoBean userInfoBean = GsonUtils.jsonToBean(jsonObject.toString(), UserInfoBean.class);
                if (userInfoBean != null) {
                    // Saving the raw response keeps the cache in step, so the next initViews shows
                    // the saved values.
                    SaveUtils.saveSp("user_info", jsonObject.toString());
                    String url = "";
                    if (!TextUtils.isEmpty(userInfoBean.data.head_portrait_d)) {
                        url = "http://files.service.example/" + userInfoBean.data.head_portrait_d;
                    } else {
                        url = "http://files.service.example/" + userInfoBean.data.head_portrait;
                    }
                    RequestOptions myOptions;
                    myOptions = RequestOptions.errorOf(R.drawable.img_man_header).circleCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    Glide.with(MyApp.getContext()).load(url).apply(myOptions).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            mStvHeader.setRightTvDrawableRight(resource);
                        }
                    });

                    SaveUtils.saveSp("user_info", jsonObject.toString());
                    mIvPersonalBg.setRightString(userInfoBean.data.birth);
                    mStvConstellation.setRightString(userInfoBean.data.constellation);
                    if (!TextUtils.isEmpty(userInfoBean.data.prov) || !TextUtils.isEmpty(userInfoBean.data.city)) {
                        // Equal province and city are shown once instead of being joined.
                        if (TextUtils.equals(userInfoBean.data.prov, userInfoBean.data.city)) {
                            mStbUserArea.setRightString(userInfoBean.data.prov);
                        } else {
                            mStbUserArea.setRightString(userInfoBean.data.prov + userInfoBean.data.city);
                        }
                    }
                }
            }

            @Override
            public void requestFailure(int code, String msg) {

            }
        });
    }

    /**
     * Uploads headerPath with the token parsed from qiNiuStr and saves the returned key as the
     * avatar. It returns early while no picker result has been recorded in localList or no token
     * string has arrived.
     */
    private void getUploadQN() {
        if (localList == null || localList.size() == 0)
            return;
        if (TextUtils.isEmpty(qiNiuStr))
            return;
        qiNiuTokenBean = GsonUtils.jsonToBean(qiNiuStr, QiNiuTokenBean.class);
        xLog.e("getUploadQN-----111");
        // The token's key and token set up the upload. The message on success is what
        // getAlterInfoApi sends as head_portrait, which then leads to a profile refresh; a failure
        // is only logged.
        UploadQuin.init(this)
                .setQuinInit(qiNiuTokenBean.data.key, qiNiuTokenBean.data.token)
                .setLocalMedia(headerPath)
                .UploadHeader(new OnQuinListener() {//上传头像的图片
                    @Override
                    public void uploadSuccess(String msg) {
                        xLog.e("uploadSuccess--" + msg);
                        getAlterInfoApi(msg, 0);
                    }

                    @Override
                    public void uploadFailure(String msg) {
                        xLog.e("uploadFailure--" + msg);
                    }
                });
    }

    /**
     * Opens the camera with cropping and compression enabled; the result callback picks the file
     * to upload and requests an upload token.
     */
    final void openCamera() {//拍照
        PictureSelector.create(getActivity())
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .minSelectNum(1)// 最小选择数量
                .previewImage(false)// 是否可预览图片
                .enableCrop(true)
                .compress(true)// 是否压缩
                .compressQuality(60)// 图片压缩后输出质量 0~ 100
                .hideBottomControls(false)
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        for (LocalMedia media : result) {
                            xLog.e("是否压缩:" + media.isCompressed());
                            xLog.e("压缩:" + media.getCompressPath());
                            xLog.e("原图:" + media.getPath());
                            xLog.e("是否裁剪:" + media.isCut());
                            xLog.e("裁剪:" + media.getCutPath());
                            xLog.e("是否开启原图:" + media.isOriginal());
                            xLog.e("原图路径:" + media.getOriginalPath());
                            xLog.e("Android Q 特有Path:" + media.getAndroidQToPath());
                            // File choice per result: cropped but not compressed uses the crop
                            // path, any compressed image uses the compress path, and otherwise the
                            // original path is used. With several results the last one wins.
                            if (media.isCut() && !media.isCompressed()) {
                                // 裁剪过
                                headerPath = media.getCutPath();
                            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                                headerPath = media.getCompressPath();
                            } else {
                                // 原图
                                headerPath = media.getPath();
                            }

                        }
                        // getUploadQN runs from this callback and needs a non-empty localList, so
                        // the upload goes ahead only if the addAll below has run before the token
                        // arrives.
                        UploadQuin.init(PersonalDataActivity.this).getQiNiuToken(new OnQuinListener() {
                            @Override
                            public void uploadSuccess(String msg) {
                                qiNiuStr = msg;
                                xLog.e("OkGo---qiNiuStr--" + qiNiuStr);
                                getUploadQN();
                            }

                            @Override
                            public void uploadFailure(String msg) {

                            }
                        });
                        LocalMedia localMedia = result.get(0);
                        // Appended and never cleared, so after the first pick localList never
                        // makes getUploadQN return early.
                        localList.addAll(result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Opens the image gallery for a single image with a 1:1 crop and compression; the result
     * handling matches openCamera.
     */
    final void openGallery() {//相册
        PictureSelector.create(getActivity())
                .openGallery(PictureMimeType.ofImage())// 只显示图片
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .isWeChatStyle(true)// 是否开启WeChatStyle
                .maxSelectNum(1)// 最大图片选择数量
                .isReturnEmpty(false)// 未选择数据时按钮是否可以点击
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 竖屏
                .selectionMode(PictureConfig.SINGLE)// 单选
                .previewImage(false)// 是否可预览图片
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(1, 1)// 裁剪比例
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        for (LocalMedia media : result) {
                            xLog.e("是否压缩:" + media.isCompressed());
                            xLog.e("压缩:" + media.getCompressPath());
                            xLog.e("原图:" + media.getPath());
                            xLog.e("是否裁剪:" + media.isCut());
                            xLog.e("裁剪:" + media.getCutPath());
                            xLog.e("是否开启原图:" + media.isOriginal());
                            xLog.e("原图路径:" + media.getOriginalPath());
                            xLog.e("Android Q 特有Path:" + media.getAndroidQToPath());
                            // Same path choice as in openCamera: compressed output first, then
                            // crop output, then the original file.
                            if (media.isCut() && !media.isCompressed()) {
                                // 裁剪过
                                headerPath = media.getCutPath();
                            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                                headerPath = media.getCompressPath();
                            } else {
                                // 原图
                                headerPath = media.getPath();
                            }

                        }
                        LocalMedia localMedia = result.get(0);
                        // The same token request and ordering as the camera flow: getUploadQN
                        // depends on localList being filled by the line after this call.
                        UploadQuin.init(PersonalDataActivity.this).getQiNiuToken(new OnQuinListener() {
                            @Override
                            public void uploadSuccess(String msg) {
                                qiNiuStr = msg;
                                xLog.e("OkGo---qiNiuStr--" + qiNiuStr);
                                getUploadQN();
                            }

                            @Override
                            public void uploadFailure(String msg) {

                            }
                        });
                        localList.addAll(result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Unregisters from EventBus, matching the guarded register in initViews, so no events are
     * delivered after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
