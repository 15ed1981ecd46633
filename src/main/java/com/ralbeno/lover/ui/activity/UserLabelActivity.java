/*
 * Lets the user choose up to five profile labels from preset candidates and custom entries, then
 * saves them to the server. initViews builds the candidate list from the stored service config and
 * the current selection from the stored user info. It then wires two flow layouts: mFlowLayout
 * shows the candidates to toggle, and mSelectFlowLayout shows the chosen labels, where a tap
 * removes one. selectList, selectSet and addList are shared state that every listener keeps in
 * step. Custom labels come back from CustomTagActivity through the launcher, and saving posts the
 * comma-joined selection and returns the response JSON as the result.
 */
package com.ralbeno.lover.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.qiniu.android.utils.StringUtils;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.ConfigBean;
import com.ralbeno.lover.bean.UserInfoBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.widget.LoadingDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.LabelAdapter;
import com.zhy.view.flowlayout.LabelFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class UserLabelActivity extends BaseActivity {

    @BindView(R.id.tag_layout)
    LabelFlowLayout mFlowLayout;
    @BindView(R.id.tag_select_layout)
    LabelFlowLayout mSelectFlowLayout;
    @BindView(R.id.sb_save_tag)
    SuperButton mSbSaveTag;

    @BindView(R.id.tv_tag_num)
    TextView mTvTagNum;
    /**
     * Candidate labels shown in mFlowLayout; the indexes in selectSet point into this list.
     */
    private List<String> strList;
    /**
     * Labels currently chosen and shown in mSelectFlowLayout: the custom labels from addList plus
     * the text of each selected candidate. The limits set below keep it at five at most.
     */
    private List<String> selectList;
    /**
     * Chosen labels that are not candidates. They count against the five-label limit by lowering
     * mFlowLayout's max select count.
     */
    private List<String> addList;
    /**
     * Indexes into strList of the candidates shown as selected in mFlowLayout.
     */
    private Set<Integer> selectSet;
    private LabelAdapter<String> tagAdapter;
    private LabelAdapter<String> tagAdapters;
    private UserInfoBean userInfoBean;
    private String userInfoStr, configStr;

    /**
     * Scratch reference shared by both adapters' getView; each call inflates a fresh view.
     */
    private TextView mTvTag;
    private LoadingDialog mLoadingDialog;

    @Override
    public void initViews() {
        super.initViews();
        LayoutInflater mInflater = LayoutInflater.from(getActivity());

        strList = new ArrayList<>();
        selectList = new ArrayList<>();
        addList = new ArrayList<>();
        selectSet = new HashSet<>();

        mLoadingDialog = new LoadingDialog(this);

        // Both values are raw JSON read through SaveUtils; an empty value skips the matching block
        // below.
        userInfoStr = (String) SaveUtils.getSp("user_info", "");
        configStr = (String) SaveUtils.getSp("service_config", "");

        // Defaults to "1" when nothing is stored, which picks the label_m list below.
        String sex = (String) SaveUtils.getSp("user_sex", "1");

        // With no stored config, strList stays empty and no candidates are shown.
        if (!TextUtils.isEmpty(configStr)) {
            ConfigBean configBean = GsonUtils.jsonToBean(configStr, ConfigBean.class);

            // The shared label list decides the source. When it has entries, the sex-specific list
            // goes first (label_m for "1", label_w for any other value) and the shared list
            // follows; for example label_m [a] and label [b, c] give [a, b, c]. When it is null or
            // empty, the fixed ten-entry list below is used and the sex-specific lists are
            // ignored.
            if (configBean.data.writing.label != null && configBean.data.writing.label.size() != 0) {
                if ("1".equals(sex)) {
                    if (configBean.data.writing.label_m != null && configBean.data.writing.label_m.size() != 0) {
                        strList.addAll(configBean.data.writing.label_m);
                    }
                } else {
                    if (configBean.data.writing.label_w != null && configBean.data.writing.label_w.size() != 0) {
                        strList.addAll(configBean.data.writing.label_w);
                    }
                }
                strList.addAll(configBean.data.writing.label);
            } else {
                strList = new ArrayList<>();
                strList.add("养宠物");
                strList.add("运动");
                strList.add("动漫");
                strList.add("干净帅气");
                strList.add("音乐爱好者");
                strList.add("追星女孩");
                strList.add("话题终结者");
                strList.add("颜控");
                strList.add("女神经");
                strList.add("旅游达人");
            }
        }

        // label_d takes precedence over label when both are set; either one is a serialized list
        // converted by GsonUtils.StringToList.
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfoBean = GsonUtils.jsonToBean(userInfoStr, UserInfoBean.class);
            if (!TextUtils.isEmpty(userInfoBean.data.label_d)) {
                selectList.addAll(GsonUtils.StringToList(userInfoBean.data.label_d));
            } else if (!TextUtils.isEmpty(userInfoBean.data.label)) {
                selectList.addAll(GsonUtils.StringToList(userInfoBean.data.label));
            }
        }
        // Both layouts cap selection at five; mFlowLayout's cap is lowered later by the number of
        // custom labels.
        mFlowLayout.setMaxSelectCount(5);
        mSelectFlowLayout.setMaxSelectCount(5);

        tagAdapter = new LabelAdapter<String>(strList, getActivity(), 0) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                mTvTag = (TextView) mInflater.inflate(R.layout.tag_txt, mFlowLayout, false);
                mTvTag.setText(s);
                return mTvTag;
            }
        };

        tagAdapters = new LabelAdapter<String>(selectList, getActivity(), 1) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                mTvTag = (TextView) mInflater.inflate(R.layout.label_txt, mFlowLayout, false);
                // Each chosen label's background colour comes from the colors_tag array by its
                // position, drawn as a rectangle with a 30px corner radius.
                int color = getResources().getIntArray(R.array.colors_tag)[position];
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                drawable.setCornerRadius(30f);
                drawable.setColor(color);
                mTvTag.setBackground(drawable);
                mTvTag.setText(s);
                return mTvTag;
            }
        };

        mFlowLayout.setAdapter(tagAdapter);
        mSelectFlowLayout.setAdapter(tagAdapters);

        // Restores the saved selection by marking every candidate whose text equals a saved label.
        // Example: strList [a, b, c] and saved [c, a] give {0, 2}. Saved labels not found in
        // strList are also kept in addList as custom labels.
        if (!TextUtils.isEmpty(userInfoStr) && selectList != null && selectList.size() != 0) {
            // Only a restored, non-empty selection sets the counter and enables the save button
            // here; otherwise both are left as the layout defines them.
            mTvTagNum.setText("已选标签(" + selectList.size() + "/5)");
            mSbSaveTag.setEnabled(true);
            mSbSaveTag.setUseShape();

            for (int i = 0; i < strList.size(); i++) {
                for (int j = 0; j < selectList.size(); j++) {
                    if (strList.get(i).equals(selectList.get(j))) {
                        selectSet.add(i);
                    }
                }
            }
            for (int j = 0; j < selectList.size(); j++) {
                if (!strList.contains(selectList.get(j))) {
                    addList.add(selectList.get(j));
                }
            }
            // Custom labels take slots from the five, so with two custom labels only three
            // candidates can be selected.
            mFlowLayout.setMaxSelectCount(5 - addList.size());
            mFlowLayout.setSelectedList(selectSet);
        }

        // Candidate taps are not handled here; selection changes arrive through mFlowLayout's
        // select listener below.
        mFlowLayout.setOnTagClickListener((view, position, parent) -> false);

        // Tapping a chosen label removes it. It is dropped from addList if it is custom, and its
        // candidate index is removed from selectSet and pushed back to mFlowLayout so that
        // candidate shows as unselected. It then leaves selectList, the counter and mFlowLayout's
        // cap are updated, and the layout hides once nothing is left.
        mSelectFlowLayout.setOnTagClickListener((view, position, parent) -> {
            if (selectList != null && selectList.size() != 0) {
                String tagStr = selectList.get(position);
                xLog.e("onTagClick----------" + tagStr);

                if (addList != null && addList.size() != 0) {
                    for (int i = 0; i < addList.size(); i++) {
                        if (tagStr.equals(addList.get(i))) {
                            addList.remove(addList.get(i));
                        }
                    }
                }

                for (int i = 0; i < selectList.size(); i++) {
                    // Matches by text, so every entry equal to the tapped label is handled, not
                    // only the one at the tapped position.
                    if (selectList.get(i).equals(selectList.get(position))) {
                        for (int j = 0; j < strList.size(); j++) {
                            if (strList.get(j).equals(selectList.get(i))) {
                                xLog.e("selectPosSet--0-" + selectList.get(i));
                                xLog.e("selectPosSet--remove-1-" + selectSet.toString());
                                if (selectSet != null && selectSet.size() != 0) {
                                    selectSet.remove(j);
                                    xLog.e("selectPosSet--remove-2-" + selectSet.toString());
                                    mFlowLayout.setSelectedList(selectSet);
                                }
                            }
                        }

                        selectList.remove(selectList.get(i));
                        mTvTagNum.setText("已选标签(" + selectList.size() + "/5)");
                        // Recomputed because addList may have shrunk and freed a candidate slot;
                        // removing one of two custom labels raises the cap from 3 to 4.
                        mFlowLayout.setMaxSelectCount(5 - addList.size());
                        // refresh FlowLayout
                        tagAdapters.notifyDataChanged();
                        if (selectList.size() == 0) {
                            mSbSaveTag.setEnabled(false);
                            mSbSaveTag.setUseShape();
                            mSelectFlowLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else if (selectList != null && selectList.size() == 0) {
                mSbSaveTag.setEnabled(false);
                mSbSaveTag.setUseShape();
                mSelectFlowLayout.setVisibility(View.INVISIBLE);
            }
            return true;
        });

        // Only logs; selection inside mSelectFlowLayout does not change any state.
        mSelectFlowLayout.setOnSelectListener(selectPosSet -> {
            xLog.e("selectPosSet----mSelectFlowLayout---" + selectPosSet.toString());
        });

        // Rebuilds selectSet and selectList from scratch on every candidate change: custom labels
        // first, then the text of each selected index. For example, addList [x] with candidates
        // [a, b, c] and indexes {0, 2} gives x followed by a and c.
        mFlowLayout.setOnSelectListener(selectPosSet -> {
            xLog.e("selectPosSet-----mFlowLayout-----" + selectPosSet.toString());

            if (selectSet != null && selectSet.size() != 0) {
                selectSet.clear();
            }
            selectSet.addAll(selectPosSet);

            if (selectList != null && selectList.size() != 0) {
                selectList.clear();
            }

            // There are three cases: some candidates are selected, only custom labels remain, or
            // nothing is left, which disables save and hides the chosen-label layout.
            if (selectPosSet.size() != 0) {
                if (mSelectFlowLayout.getVisibility() == View.INVISIBLE) {
                    mSelectFlowLayout.setVisibility(View.VISIBLE);
                }
                if (addList != null && addList.size() != 0) {
                    selectList.addAll(addList);
                }
                mSbSaveTag.setEnabled(true);
                mSbSaveTag.setUseShape();
                for (Integer selectPos : selectPosSet) {
                    xLog.e("selectPosSet---selectPos--" + selectPos);
                    selectList.add(strList.get(selectPos));
                    // refresh FlowLayout
                    tagAdapters.notifyDataChanged();
                }
            } else if (addList != null && addList.size() != 0) {
                if (mSelectFlowLayout.getVisibility() == View.INVISIBLE) {
                    mSelectFlowLayout.setVisibility(View.VISIBLE);
                }
                selectList.addAll(addList);
                mSbSaveTag.setEnabled(true);
                mSbSaveTag.setUseShape();
                // refresh FlowLayout
                tagAdapters.notifyDataChanged();
            } else {
                mSbSaveTag.setEnabled(false);
                mSbSaveTag.setUseShape();
                mSelectFlowLayout.setVisibility(View.INVISIBLE);
            }
            // The counter is refreshed in every case, so it reads 0/5 after the last label is
            // cleared.
            mTvTagNum.setText("已选标签(" + selectList.size() + "/5)");
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @OnClick({R.id.iv_back, R.id.rl_add_tag, R.id.sb_save_tag})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Leaving without saving still reports RESULT_OK, but with an empty addLabel extra
                // instead of the saved response JSON.
                setResult(Activity.RESULT_OK, new Intent().putExtra("addLabel", ""));
                finish();
                break;
            case R.id.rl_add_tag:
                // 添加标签

                if (selectList != null && selectList.size() >= 5) {
                    toast("最多只能添加五个标签,请先取消已选的标签哦~");
                    return;
                }

                // ResultContract passes the boolean to CustomTagActivity as the "b" extra.
                launcher.launch(true);
                break;
            case R.id.sb_save_tag:
                // 保存标签
                getUserPerfectDataApi();
                break;
        }
    }

    /**
     * Does nothing when the selection is empty. Otherwise it shows the loading dialog, joins the
     * labels with commas ([a, b] becomes "a,b") and posts them under the "label" key. On success,
     * the response JSON replaces the stored user_info and is returned as the addLabel result
     * before the screen finishes; on failure, the dialog closes and the message is shown.
     */
    private void getUserPerfectDataApi() {
        if (selectList != null && selectList.size() != 0) {
            mLoadingDialog.show();
            String[] labels = selectList.toArray(new String[]{});
            xLog.e("getUserPerfectDataApi---label-----" + StringUtils.join(labels, ","));
            Map<String, String> map = new HashMap<>();
            map.put("label", StringUtils.join(labels, ","));
            OkGoService.POST(this, "https://chat.service.example/account/info", map, new OnRequestListener() {
                @Override
                public void requestSuccess(int code, JSONObject data, String msg) {
                    xLog.e("getUserPerfectDataApi--------" + data.toString());
                    PerfectDataBean perfectDataBean = GsonUtils.jsonToBean(data.toString(), PerfectDataBean.class);
                    if (perfectDataBean != null) {

                        mLoadingDialog.dismiss();
                        SaveUtils.saveSp("user_info", data.toString());
                        setResult(Activity.RESULT_OK, new Intent().putExtra("addLabel", data.toString()));
                        toast(perfectDataBean.message);
                        finish();
                    }
                }

                @Override
                public void requestFailure(int code, String msg) {
                    mLoadingDialog.dismiss();
                    toastErr(msg);
                }
            });
        }
    }

    /**
     * Registered in a field initializer, so registration happens during construction, before the
     * activity starts, as the Activity Result API requires. A non-empty result is added to both
     * addList and selectList and lowers mFlowLayout's cap by one; an empty or null result is
     * ignored.
     */
    ActivityResultLauncher<Boolean> launcher = registerForActivityResult(new ResultContract(), new ActivityResultCallback<String>() {
        @Override
        public void onActivityResult(String result) {
            xLog.e("onActivityResult----" + result);
            if (!TextUtils.isEmpty(result)) {
                addList.add(result);
                mFlowLayout.setMaxSelectCount(5 - addList.size());
                mSbSaveTag.setEnabled(true);
                mSbSaveTag.setUseShape();
                selectList.add(result);
                // refresh FlowLayout
                tagAdapters.notifyDataChanged();
                mTvTagNum.setText("已选标签(" + selectList.size() + "/5)");
            }
        }
    });

    /**
     * Bridges the launcher to CustomTagActivity: the Boolean input becomes the "b" extra, and the
     * result is the "addLabel" string extra, read whatever the result code.
     */
    class ResultContract extends ActivityResultContract<Boolean, String> {
        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Boolean input) {
            Intent intent = new Intent(UserLabelActivity.this, CustomTagActivity.class);
            intent.putExtra("b", input);
            return intent;
        }

        @Override
        public String parseResult(int i, @Nullable Intent intent) {
            return intent.getStringExtra("addLabel");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key ends the screen the same way the back icon does, reporting an
        // empty addLabel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("addLabel", ""));
            finish();
        }
        return false;
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_user_label;
    }
}
