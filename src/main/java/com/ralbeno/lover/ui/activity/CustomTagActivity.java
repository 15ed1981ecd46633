/*
 * Lets the user type a custom tag and returns it to the launching screen in an "addLabel" extra
 * with RESULT_OK. The save button is enabled only while the trimmed text is non-blank. The back
 * arrow and the hardware back key also return RESULT_OK, but with an empty label, so the caller
 * has to treat "" as no tag.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity;

/**
 * <p>desc：自定义标签 <p>
 */
public class CustomTagActivity extends BaseActivity {


    @BindView(R.id.ed_custom_tag)
    EditText mEdCustomTag;
    @BindView(R.id.sb_save_tag)
    SuperButton mSbSaveTag;

    @Override
    protected int getContentResId() {
        return R.layout.activity_custom_tag;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initData() {
        super.initData();
        // Until the first edit, the button keeps whatever enabled state the layout gives it; after
        // that, every change re-evaluates it.
        mEdCustomTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(mEdCustomTag.getText().toString().trim())) {
                    mSbSaveTag.setEnabled(true);
                } else {
                    mSbSaveTag.setEnabled(false);
                }
                // Called after setEnabled on every change, so the shape is applied with the new
                // enabled state.
                mSbSaveTag.setUseShape();
            }
        });
    }

    @OnClick({R.id.sb_save_tag, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sb_save_tag:
                //保存标签的逻辑 ==>回显
                String addLabel = mEdCustomTag.getText().toString().trim();
                // The label is trimmed, so text surrounded by spaces returns without them.
                setResult(RESULT_OK, new Intent().putExtra("addLabel", addLabel));
                finish();
                break;
            case R.id.iv_back:
                // Cancelling through the back arrow still reports RESULT_OK, with an empty label
                // instead of a cancel result.
                setResult(RESULT_OK, new Intent().putExtra("addLabel",""));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 监听back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same empty label as the back arrow. false is returned for every
        // key, including back after finish, and no other key reaches the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_OK, new Intent().putExtra("addLabel", ""));
                finish();
                break;
            default:
                break;
        }
        return false;
    }

}
