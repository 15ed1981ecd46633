/*
 * Binds a new phone number in three requests: a math image captcha is fetched, its answer plus the
 * number asks the server to send an SMS code, and the number plus that SMS code is then posted to
 * the change endpoint. Two text watchers enable the get-code view and the bind button only when
 * the number has 11 characters and the SMS code has 4. mathCodeBean is shared state:
 * getMathCodeApi must succeed before the captcha dialog or the send request can run, because both
 * read its image and token. The countdown on the get-code view starts after a successful send and
 * is reset on failure or when the number becomes invalid.
 */
package com.ralbeno.lover.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.BaseBean;
import com.ralbeno.lover.bean.MathCodeBean;
import com.ralbeno.lover.bean.UserInfoBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.RegexUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.widget.CaptchaTimeCount;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>desc :绑定手机号
 */
public class BindPhoneActivity extends BaseActivity {

    /**
     * These views are assigned by BindPhoneActivity_ViewBinding, which also routes clicks on the
     * bind button and the get-code view to onViewClicked.
     */
    @BindView(R.id.ed_phone)
    EditText mEdPhone;
    @BindView(R.id.et_code)
    EditText mEdCode;
    @BindView(R.id.ll_getCode)
    LinearLayout mGetCode;
    @BindView(R.id.ll_bind_phone)
    LinearLayout mBindPhone;
    /**
     * 获取验证码
     */
    @BindView(R.id.tv_get_Code)
    TextView mTvCode;
    private String userInfoStr;
    private UserInfoBean userInfoBean;
    private String mobileStr;
    /**
     * Countdown shown on mTvCode, created once in initViews and reused for every code request.
     */
    private CaptchaTimeCount mCaptchaTimeCount;
    /**
     * Holds the last captcha response: data.png is loaded into the dialog image and data.imgtoken
     * becomes part of the send URL. It is null until the first captcha request parses
     * successfully.
     */
    private MathCodeBean mathCodeBean;


    @Override
    protected int getContentResId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.bind_phone_title));
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();

        // 60000 ms in total with a tick every 1000 ms, so 60 one-second steps are shown on
        // mTvCode.
        mCaptchaTimeCount = new CaptchaTimeCount(60000, 1000, mTvCode, this, true);

        mEdPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The get-code view is enabled only when the trimmed number is non-empty and the
                // raw text is exactly 11 characters long. A 10-character entry takes the else
                // branch. If a 4-character code is already present, the bind button is enabled
                // here too, so the order in which the fields are filled does not matter.
                if (!TextUtils.isEmpty(mEdPhone.getText().toString().trim()) && s.length() == 11) {
                    mTvCode.setEnabled(true);
                    mTvCode.setBackgroundResource(R.drawable.btn_shape_blue_bg);
                    if (mEdCode.getText().toString().length() == 4) {
                        mBindPhone.setEnabled(true);
                        mBindPhone.setBackgroundResource(R.drawable.btn_shape_blue_bg);
                    }
                } else {
                    mTvCode.setEnabled(false);
                    // Any running countdown is stopped and reset, so a number that becomes invalid
                    // mid-countdown does not keep the old countdown running on the view.
                    mCaptchaTimeCount.cancel();
                    mCaptchaTimeCount.reset();
                    mTvCode.setBackgroundResource(R.drawable.btn_shape_un_code);
                    mBindPhone.setEnabled(false);
                    mBindPhone.setBackgroundResource(R.drawable.btn_shape_un_code);
                }
            }
        });
        mEdCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Bind is enabled only for exactly 11 number characters and exactly 4 code
                // characters. For example, an 11-character number with a 3-character code leaves
                // the button disabled. Lengths are taken from the untrimmed text.
                if (mEdPhone.getText().toString().length() == 11 && mEdCode.getText().toString().length() == 4) {
                    mBindPhone.setEnabled(true);
                    mBindPhone.setBackgroundResource(R.drawable.btn_shape_blue_bg);
                } else {
                    mBindPhone.setEnabled(false);
                    mBindPhone.setBackgroundResource(R.drawable.btn_shape_un_code);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }


    @OnClick({R.id.ll_bind_phone, R.id.tv_get_Code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_bind_phone:
                //手机号换绑
                getMobileChangeApi();
                break;
            case R.id.tv_get_Code:
                // The number is checked with RegexUtils.isMobileSimple before any network call, so
                // a malformed number never fetches a captcha.
                if (!RegexUtils.isMobileSimple(mEdPhone.getText().toString().trim())) {
                    toast("请输入正确手机号！");
                    return;
                }
                getMathCodeApi();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a GET with no parameters. Only a response that parses into MathCodeBean opens the
     * captcha dialog; a failure just shows the error text.
     */
    private void getMathCodeApi() {
        Map<String, String> map = new HashMap<>();
        String url = "https://chat.api.example/code/math";
        OkGoService.GET(this, url, map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject result, String message) {
                xLog.Log_i("getObtainCodeApi---", result.toString());
                mathCodeBean = GsonUtils.jsonToBean(result.toString(), MathCodeBean.class);
                if (mathCodeBean != null) {
                    getCodeImgDialog();
                }
            }

            @Override
            public void requestFailure(int code, String error) {
                toast(error);
            }
        });
    }

    //获取验证码图片
    private void getCodeImgDialog() {
        // The local mEdCode here is the dialog's captcha input and shadows the SMS-code field.
        // Confirm closes the dialog first, then passes the trimmed captcha answer on. Cancel only
        // closes the dialog.
        DialogUtils.getInstance().showSimpleDialog(this, R.layout.dialog_code_img, R.style.dialog_lhp, (view, dialog) -> {
            //取消按钮
            Button mLeftBtn = view.findViewById(R.id.btn_left);
            //确定按钮
            Button mRightBtn = view.findViewById(R.id.btn_right);
            ImageView mPic = view.findViewById(R.id.iv_picture_verify);
            EditText mEdCode = view.findViewById(R.id.ed_code);
            Tools.loadingImage(this, mathCodeBean.data.png, mPic);
            mLeftBtn.setOnClickListener(v -> {
                dialog.close();
            });
            mRightBtn.setOnClickListener(v -> {
                dialog.close();
                getObtainCodeApi(mEdCode.getText().toString().trim());
            });
        });
    }

    /**
     * The number is read and validated again because it may have changed while the dialog was
     * open. An empty number gets its own message before the format check runs.
     */
    private void getObtainCodeApi(String captchaAnswer) {
        mobileStr = mEdPhone.getText().toString().trim();
        String phone = mEdPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号");
            return;
        }
        if (!RegexUtils.isMobileSimple(phone)) {
            toast("请输入正确手机号！");
            return;
        }
        // The captcha token is appended as a path segment, and the typed answer is sent as "code"
        // alongside the mobile number. The token therefore has to come from the same mathCodeBean
        // whose image the user answered.
        String url = "https://chat.api.example/code/send" + "/" + mathCodeBean.data.imgtoken;
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("code", captchaAnswer);
        OkGoService.POST(this, url, map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject result, String message) {
                BaseBean baseBean = GsonUtils.jsonToBean(result.toString(), BaseBean.class);
                if (baseBean != null) {
                    // The countdown starts only once the server reply parses, so a failed send
                    // leaves the get-code view usable.
                    mCaptchaTimeCount.start();
                    toast(baseBean.message);
                }
            }

            @Override
            public void requestFailure(int code, String message) {
                mCaptchaTimeCount.reset();
                toast(message);
            }
        });
    }

    /**
     * Final step: posts the number and SMS code; on success the cached user_info takes the new
     * number (AccountSecurityActivity shows it) and the screen closes.
     */
    private void getMobileChangeApi() {
        mCaptchaTimeCount.start();
        String url = "https://chat.api.example/code/change";
        Map<String, String> map = new HashMap<>();
        // Both values are trimmed, and the map is read again in the success callback to write the
        // new number into the cache.
        map.put("mobile", mEdPhone.getText().toString().trim());
        map.put("code", mEdCode.getText().toString().trim());
        OkGoService.POST(this, url, map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject result, String message) {
                try {
                    // With nothing cached, the "" default makes JSONObject throw JSONException, as
                    // does a cached object without "data". Both are caught, so the toast and
                    // finish still happen and the cache is left unchanged.
                    JSONObject userInfo = new JSONObject((String) SaveUtils.getSp("user_info", ""));
                    userInfo.getJSONObject("data").put("mobile", map.get("mobile"));
                    SaveUtils.saveSp("user_info", userInfo.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                toast(message);
                finish();
            }

            @Override
            public void requestFailure(int code, String error) {
                mCaptchaTimeCount.reset();
                toast(error);
            }
        });
    }

}
