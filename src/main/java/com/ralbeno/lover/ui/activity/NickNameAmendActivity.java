/*
 * Lets the user edit their nickname. The screen is prefilled from the "user_nickname" intent
 * extra, and the save button is enabled only while the trimmed text is non-empty. Tapping save
 * posts the trimmed text to the account-info endpoint. On a parsed success response, the response
 * JSON is stored under "user_info", an EventBus message with code 100001 carries the name to
 * display, and the screen closes. On failure, the error is toasted and the loading dialog is
 * dismissed.
 */
package com.ralbeno.lover.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.EventMessage;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NickNameAmendActivity extends BaseActivity {

    @BindView(R.id.ed_nickname)
    EditText mEdNickName;
    @BindView(R.id.sb_save_nickname)
    SuperButton mSbSave;

    private LoadingDialog mLoadingDialog;
    private String userNickname;

    @Override
    protected int getContentResId() {
        return R.layout.activity_nick_name_amend;
    }

    @Override
    public void initViews() {
        super.initViews();
        userNickname = getIntent().getStringExtra("user_nickname");
        mLoadingDialog = new LoadingDialog(this);

        // A prefilled name enables the button here directly, so the starting state does not depend
        // on the TextWatcher added in initData.
        if (!TextUtils.isEmpty(userNickname)){
            mEdNickName.setText(userNickname);
            mSbSave.setEnabled(true);
            mSbSave.setUseShape();
        }
    }

    @Override
    public void initData() {
        super.initData();
        mEdNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so input of only spaces such as "   " leaves the
                // button disabled.
                if (!TextUtils.isEmpty(mEdNickName.getText().toString().trim())){
                    mSbSave.setEnabled(true);
                }else {
                    mSbSave.setEnabled(false);
                }
                // setUseShape is called after every enabled change, the same way initViews calls
                // it after enabling.
                mSbSave.setUseShape();
            }
        });

    }

    /**
     * 修改个人信息
     */
    private void getAlterInfoApi() {
        mLoadingDialog.show();
        xLog.e("getAlterInfoApi--nickname--" + mEdNickName.getText().toString().trim());

        Map<String, String> map = new HashMap<>();
        // The same trimmed text that enabled the button is the value sent, so surrounding spaces
        // are not included in the request.
        map.put("nickname", mEdNickName.getText().toString().trim());
        OkGoService.POST(this, "https://api.example/account/info", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int requestCode, JSONObject jsonObject, String message) {
                xLog.e("getAlterInfoApi----" + jsonObject.toString());
                PerfectDataBean dataBean = GsonUtils.jsonToBean(jsonObject.toString(), PerfectDataBean.class);
                if (dataBean != null) {
                    mLoadingDialog.dismiss();
                    String mNickName;
                    SaveUtils.saveSp("user_info",jsonObject.toString());
                    // A non-empty nickname_d means the new name is still under review. The event
                    // then shows it with the "(审核中)" suffix, so "Tom" becomes "Tom(审核中)", and
                    // "user_nickname" is left as it was. Otherwise the approved nickname is both
                    // saved and sent.
                    if (!TextUtils.isEmpty(dataBean.data.nickname_d)){
                        mNickName = dataBean.data.nickname_d+"(审核中)";
                    }else {
                        mNickName = dataBean.data.nickname;
                        SaveUtils.saveSp("user_nickname", mNickName);
                    }
                    // Subscribers receive the display name chosen above under code 100001.
                    EventBus.getDefault().post(new EventMessage(100001, mNickName));
                    toast(dataBean.message);
                    finish();
                }
            }

            @Override
            public void requestFailure(int requestCode, String errorMsg) {
                xLog.e("getAlterInfoApi--fail--" + errorMsg);
                toast(errorMsg);
                mLoadingDialog.dismiss();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.sb_save_nickname})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.sb_save_nickname:
                getAlterInfoApi();
                break;
            default:
                break;
        }
    }

}
