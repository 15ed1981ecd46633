/*
 * Edits the personal signature. The field starts from the passed extra; saving posts it to the
 * account info endpoint, stores the returned JSON as user_info, broadcasts the displayed text over
 * EventBus, and closes the page. A failure shows the error and keeps the page open.
 */
package com.ralbeno.lover.ui.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.EventMessage;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 修改个性签名：extra user_signature 为当前签名；保存 POST /account/info {introduce}，再发 EventMessage(100003, 签名)
 */
public class AlterSignatureActivity extends BaseActivity {
    /**
     * Input holding the signature text; it starts from the passed extra.
     */
    private EditText mEdSign;

    @Override
    protected int getContentResId() {
        return R.layout.activity_alter_signature;
    }

    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent("个性签名");
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.showRightTxt();
        tb.updateRightTxt("保存");
        mEdSign = findViewById(R.id.edit_text);
        // A missing extra leaves the field empty.
        String sign = getIntent().getStringExtra("user_signature");
        mEdSign.setText(sign == null ? "" : sign);
        // Puts the cursor after the existing text.
        mEdSign.setSelection(mEdSign.length());
    }

    @Override
    public void onRightTxtClick() {
        // Trimmed before checking, so a signature of only spaces is rejected.
        String sign = mEdSign.getText().toString().trim();
        if (TextUtils.isEmpty(sign)) {
            toast("请输入个性签名");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("introduce", sign);
        OkGoService.POST(this, "https://api.example/account/info", map, new OnRequestListener() {
            @Override
            public void requestSuccess(int code, JSONObject json, String msg) {
                // A response that cannot be parsed, or has no data, is ignored: the page stays
                // open and nothing is saved.
                PerfectDataBean bean = GsonUtils.jsonToBean(json.toString(), PerfectDataBean.class);
                if (bean == null || bean.data == null) return;
                // The whole response replaces user_info, the same key that AccountSecurityActivity
                // reads.
                SaveUtils.saveSp("user_info", json.toString());
                // 审核中的签名带上后缀，和昵称的处理一样
                String text = TextUtils.isEmpty(bean.data.introduce_d) ? bean.data.introduce : bean.data.introduce_d + "(审核中)";
                // Event code 100003 carries the text to display, e.g. introduce_d "hi" is sent as
                // "hi(审核中)", and an empty introduce_d sends introduce.
                EventBus.getDefault().post(new EventMessage(100003, text));
                // Shows the server's message, then closes; this runs only after a response that
                // parsed.
                toast(bean.message);
                finish();
            }

            @Override
            public void requestFailure(int code, String error) {
                toast(error);
            }
        });
    }
}
