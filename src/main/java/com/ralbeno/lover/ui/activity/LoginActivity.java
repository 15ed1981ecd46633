/*
 * Phone-number and SMS-code login screen. initViews shows the agreement dialog until consent is
 * stored, enables the login button only when the phone field has 11 characters and the code field
 * 4, and shows a reminder while the agreement box is unticked. Getting an SMS code takes two
 * steps: getMathCodeApi loads an image captcha into mathCodeBean, a dialog collects the answer,
 * and getObtainCodeApi posts it with the phone under the captcha's imgtoken, starting a 60-second
 * countdown on success. Login posts phone, code and device info, stores the token and identity,
 * and then opens MainActivity or LoginPerfectActivity. Back has to be pressed twice to exit.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.ralbeno.lover.MainActivity;
import com.ralbeno.lover.R;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.AboutUsBean;
import com.ralbeno.lover.bean.BaseBean;
import com.ralbeno.lover.bean.MathCodeBean;
import com.ralbeno.lover.bean.UserLoginBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.listener.AgreeDialogListener;
import com.ralbeno.lover.ui.fragment.AgreeDialogFragment;
import com.ralbeno.lover.utils.AppUtils;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.IsFastUtils;
import com.ralbeno.lover.utils.RegexUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.widget.CaptchaTimeCount;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements AgreeDialogListener {

    @BindView(R.id.et_phone)
    EditText mEdPhone;
    @BindView(R.id.et_code)
    EditText mEdCode;
    @BindView(R.id.tv_register)
    TextView mTvRegister;
    @BindView(R.id.tv_privacy)
    TextView mTvPrivacy;
    @BindView(R.id.mCheckBox)
    CheckBox mCheckBox;
    @BindView(R.id.rl_next_login)
    RelativeLayout mNextLogin;
    @BindView(R.id.ll_check_deal)
    LinearLayout mLlCheckDeal;
    @BindView(R.id.tv_getCode)
    TextView mTvCode;

    /**
     * Countdown shown on the get-code text; it starts only after the server accepts a code
     * request, and a failed request resets it.
     */
    private CaptchaTimeCount mCaptchaTimeCount;

    /**
     * Each agreement field is filled from the treaty response and then used only as the link for
     * the web page opened right after.
     */
    private String registerAgreement = "";
    private String privacyAgreement = "";
    /**
     * Set by the first back press and cleared by a timer 2 seconds later; a back press while it is
     * true ends the app.
     */
    private boolean isExit = false;

    @Override
    public void initViews() {
        super.initViews();
        // A missing key reads as false, so a fresh install shows the agreement dialog; agree, the
        // disagree dialog's agree button and a successful login store true, and exit stores false.
        boolean sysNotifyOk = (boolean) SaveUtils.getSp("app_first_open", false);
        if(!sysNotifyOk) {
            new AgreeDialogFragment().show(getSupportFragmentManager(), "fragment");
        }
        // The box starts unticked, so the login click refuses until it is ticked or agree is
        // called.
        mCheckBox.setChecked(false);
        // 60000 ms in total with 1000 ms ticks gives 60 one-second steps on mTvCode.
        mCaptchaTimeCount = new CaptchaTimeCount(60000, 1000, mTvCode, this);

        mEdPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lengths are checked without trimming: 11 phone characters and 4 code characters
                // enable the button with login_next_bg_two, while a 10-character phone or a
                // 3-character code keeps it disabled with login_next_bg.
                if (mEdPhone.getText().toString().length() == 11 && mEdCode.getText().toString().length() == 4) {
                    mNextLogin.setEnabled(true);
                    mNextLogin.setBackgroundResource(R.drawable.login_next_bg_two);
                } else {
                    mNextLogin.setEnabled(false);
                    mNextLogin.setBackgroundResource(R.drawable.login_next_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEdCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the phone watcher, so editing either field checks both lengths
                // again.
                if (mEdPhone.getText().toString().length() == 11 && mEdCode.getText().toString().length() == 4) {
                    mNextLogin.setEnabled(true);
                    mNextLogin.setBackgroundResource(R.drawable.login_next_bg_two);
                } else {
                    mNextLogin.setEnabled(false);
                    mNextLogin.setBackgroundResource(R.drawable.login_next_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The reminder is made INVISIBLE rather than GONE, so it keeps its space and the layout
        // does not shift when the box is ticked.
        mCheckBox.setOnCheckedChangeListener((compoundButton, aBoolean) -> {
            if (aBoolean) {
                mLlCheckDeal.setVisibility(View.INVISIBLE);
            } else {
                mLlCheckDeal.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void initData() {
        super.initData();

    }

    /**
     * Latest image captcha: the dialog reads its picture and getObtainCodeApi reads its token for
     * the send URL, so it must be loaded before either runs.
     */
    private MathCodeBean mathCodeBean ;

    private void getCodeImgDialog(){
        DialogUtils.getInstance().showSimpleDialog(this, R.layout.dialog_code_img, R.style.dialog_lhp, (view, utils) -> {
            Button btn_left = view.findViewById(R.id.btn_left);
            Button btn_right = view.findViewById(R.id.btn_right);
            ImageView codeImageView = view.findViewById(R.id.iv_picture_verify);
            EditText editText = view.findViewById(R.id.ed_code);
            // Relies on mathCodeBean being non-null; getMathCodeApi opens this dialog only after
            // the response parses.
            Tools.loadingImage(this,mathCodeBean.data.png,codeImageView);
            btn_left.setOnClickListener(view1 -> utils.close());

            // The dialog closes before the request is sent, and the answer is only trimmed here,
            // so an empty answer is still sent.
            btn_right.setOnClickListener(view2 ->{
                utils.close();
                //获取验证码
                getObtainCodeApi(editText.getText().toString().trim());
            });
        });
    }



    //获取图片验证码
    private void getMathCodeApi() {
        Map<String, String> map = new HashMap<>();
        String url = "https://api.service.example/code/math";
        // On success the response is parsed and the captcha dialog opens; a null parse result does
        // nothing, and a failure only shows the server message.
        OkGoService.GET(this, url, map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject response, String msg) {
                xLog.Log_i("getObtainCodeApi---", response.toString());
                mathCodeBean = GsonUtils.jsonToBean(response.toString(), MathCodeBean.class);
                if (mathCodeBean != null) {
                    getCodeImgDialog();
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                toast(msg);
            }
        });
    }

    /**
     * The phone checks are repeated because the field can change while the captcha dialog is open.
     */
    private void getObtainCodeApi(String codeText) {
        String phone_num = mEdPhone.getText().toString().trim();
        if(TextUtils.isEmpty(phone_num)){
            toast("请输入手机号");
            return;
        }
        if (!RegexUtils.isMobileSimple(phone_num)) {
            toast("请输入正确手机号！");
            return;
        }
        // The captcha's imgtoken is appended to the path, which ties the typed answer to the image
        // that was shown.
        String url  = "https://api.service.example/code/send/"+mathCodeBean.data.imgtoken;
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone_num);
        map.put("code", codeText);
        OkGoService.POST(this, url, map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject response, String msg) {
                BaseBean baseBean = GsonUtils.jsonToBean(response.toString(), BaseBean.class);
                if (baseBean != null) {
                    // The countdown starts only when the response parses, so the get-code text
                    // stays usable until the server accepts the request.
                    mCaptchaTimeCount.start();
                    toast(baseBean.message);
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                mCaptchaTimeCount.reset();
                toast(msg);
            }
        });
    }



    private void getAboutUsApi(int type) {
        Map<String, String> map = new HashMap<>();
        // type picks the document: 1 for the registration agreement and 2 for the privacy policy,
        // matching the switch below.
        map.put("type", type + "");
        map.put("token", MyApp.getUserToken());
        String url = "https://api.service.example/writing/treaty";
        OkGoService.GET(this, url, map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject response, String msg) {
                xLog.e("getAboutUsApi---" + response.toString());
                AboutUsBean aboutUsBean = GsonUtils.jsonToBean(response.toString(), AboutUsBean.class);
                if (aboutUsBean != null) {

                    switch (type) {
                        case 1://注册协议
                            // The returned textarea becomes link_url for WebHtmlActivity, and the
                            // page title depends on the type.
                            registerAgreement = aboutUsBean.data.textarea;


                            Intent intent = new Intent(LoginActivity.this, WebHtmlActivity.class);
                            intent.putExtra("title", "用户服务协议");
                            intent.putExtra("link_url", registerAgreement);
                            startActivity(intent);
                            break;
                        case 2://隐私协议
                            privacyAgreement = aboutUsBean.data.textarea;

                            Intent intent1 = new Intent(LoginActivity.this, WebHtmlActivity.class);
                            intent1.putExtra("title", "用户隐私政策");
                            intent1.putExtra("link_url", privacyAgreement);
                            startActivity(intent1);
                            break;

                    }

                }
            }

            // Failures are ignored, so a tap on an agreement link can do nothing at all.
            @Override
            public void requestFailure(int code, String msg) {

            }
        });
    }


    @OnClick({R.id.tv_register, R.id.tv_privacy, R.id.rl_next_login,R.id.tv_getCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_next_login:
                // Spaces inside the number are removed before the mobile check.
                String phone = mEdPhone.getText().toString().trim().replace(" ", "");

                if (!RegexUtils.isMobileSimple(phone)) {
                    toast("请输入正确手机号！");
                    return;
                }
                // The phone is checked first, so a bad number is reported before the unticked
                // agreement.
                if (!mCheckBox.isChecked()) {
                    toast("请阅读并勾选下方相关协议");
                    return;
                }

                if (IsFastUtils.isClickAllowed()) {
                    getUserLogin();
                }

                break;
            case R.id.tv_getCode://获取验证码
                String phone_num = mEdPhone.getText().toString().trim();
                if(TextUtils.isEmpty(phone_num)){
                    toast("请输入手机号");
                    return;
                }
                if(!RegexUtils.isMobileSimple(phone_num)){
                    toast("请输入正确手机号！");
                    return;
                }
                // These checks only decide whether to fetch the captcha image; the SMS request is
                // sent later from the dialog.
                getMathCodeApi();
                break;
            case R.id.tv_register://注册协议
                if (IsFastUtils.isClickAllowed()) {
                    getAboutUsApi(1);
                }

                break;
            case R.id.tv_privacy://隐私协议
                if (IsFastUtils.isClickAllowed()) {
                    getAboutUsApi(2);
                }
                break;

        }

    }




    /**
     * 登陆接口
     */
    private void getUserLogin() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mEdPhone.getText().toString().trim());
        map.put("code", mEdCode.getText().toString().trim());
        // The SDK version and device model from AppUtils are sent along with the phone and code.
        map.put("system", AppUtils.getSdkVersion());
        map.put("device_model", AppUtils.getSystemModel());
        String url = "https://api.service.example/login/sms";

        OkGoService.POST(this, url, map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject response, String msg) {
                UserLoginBean userLoginBean = GsonUtils.jsonToBean(response.toString(), UserLoginBean.class);

                // State is saved and the next screen opens only when the response parses;
                // otherwise the screen stays as it is and shows no message.
                if (userLoginBean != null) {
                    //保存登录信息
                    SaveUtils.saveSp("app_first_open", true);
                    // Together with app_first_open, these keys keep the session: login_success
                    // marks the user as logged in, and token and identity come from the response.
                    SaveUtils.saveSp("login_success", true);
                    SaveUtils.saveSp("token", userLoginBean.data.token);
                    SaveUtils.saveSp("identity", userLoginBean.data.identity);
                    // is_new_user 0 goes to MainActivity; any other value opens
                    // LoginPerfectActivity.
                    if(userLoginBean.data.is_new_user == 0) {
                        toActivity(MainActivity.class);

                    }else{
                        toActivity(LoginPerfectActivity.class);
                    }
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                toast(msg);
            }
        });
    }

    @Override
    public void exit() {
        // Declining stores false, so the agreement dialog comes back on the next launch, then
        // disagreeAgreement lets the user agree, read again or quit.
        SaveUtils.saveSp("app_first_open", false);
        disagreeAgreement();
    }

    @Override
    public void agree() {
        // Accepting records consent and ticks the box, so the login click's agreement check passes
        // without a separate tap.
        SaveUtils.saveSp("app_first_open", true);
        mCheckBox.setChecked(true);
        // The reminder is hidden directly because the check listener does not fire when the box
        // was already ticked.
        mLlCheckDeal.setVisibility(View.INVISIBLE);
    }

    private void disagreeAgreement(){
        DialogUtils.getInstance().showSimpleDialog(this,R.layout.dialog_disagree_agreement,R.style.dialog_lhp,(view,utils)->{
            SuperButton super_agree = view.findViewById(R.id.super_agree);
            SuperButton super_look = view.findViewById(R.id.super_look);
            SuperButton super_exit = view.findViewById(R.id.super_exit);
            super_agree.setOnClickListener(view1 -> {
                utils.close();
                // Same effect as agree: consent is stored, the box is ticked and the reminder is
                // hidden.
                SaveUtils.saveSp("app_first_open",true);
                mCheckBox.setChecked(true);
                mLlCheckDeal.setVisibility(View.INVISIBLE);
            });
            super_look.setOnClickListener(view2 ->{
                utils.close();
                // Reopens the agreement dialog, whose agree or exit callbacks come back to this
                // activity.
                new AgreeDialogFragment().show(getSupportFragmentManager(), "fragment");
            });
            super_exit.setOnClickListener(view3 -> {
                utils.close();
                // finishAffinity closes this task's activities before System.exit ends the
                // process.
                finishAffinity();
                System.exit(0);
            });

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to exitBy2Click; super.onKeyDown is not called for any key, and the method
        // always returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        // For example, a back press at 0 s sets isExit and shows the toast; another press before 2
        // s exits, while a press after 2 s only shows the toast again.
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // Each first press creates a new Timer, and its task cancels the timer once the flag
            // has been reset.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's own thread, not on the main thread.
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 2秒后重置退出标记
        } else {
            finishAffinity();
            System.exit(0);
        }
    }


    @Override
    protected int getContentResId() {
        return R.layout.activity_login;
    }
}
