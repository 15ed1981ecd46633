/*
 * Returns no layout resource and mainly reacts to results from screens it launched. A settings
 * result either reloads data or, on the quit code, passes RESULT_OK up and finishes; a request
 * made with code 103 reloads on RESULT_OK. Every result is also forwarded to the Tencent SDK, with
 * this activity as listener, so a completed share shows a toast. isDestroy is a static check for
 * whether an activity can still be used.
 */
package com.ralbeno.lover.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.ralbeno.lover.base.BaseActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class CenterActivity extends BaseActivity implements IUiListener {

    private static final int SET_REQUEST_CODE = 1001;
    private static final int NICK_REQUEST_CODE = 1002;
    private static final int QUIT_RESULT_CODE = 101;
    private static final int VIP_RESULT_CODE = 103;

    private String shareStr;

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK reloads through initData; QUIT_RESULT_CODE (101) ends this screen and reports
        // RESULT_OK to its own caller.
        if (SET_REQUEST_CODE == requestCode) {
            if (resultCode == RESULT_OK) {
                initData();
            } else if (resultCode == QUIT_RESULT_CODE) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (VIP_RESULT_CODE == requestCode) {
            if (resultCode == RESULT_OK) {
                initData();
            }
        }

        // This runs for every result after the checks above, whatever the request code, so the SDK
        // can invoke onComplete, onError or onCancel on this listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        // QQ share result codes
        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
            Tencent.handleResultData(data, this);
        }
    }

    @Override
    public void onComplete(Object response) {
        toast("分享成功！");
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Returns true for null, finishing or destroyed activities. isDestroyed exists only from API
     * 17 (JELLY_BEAN_MR1), so on older devices only isFinishing is checked.
     */
    public static boolean isDestroy(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }


}
