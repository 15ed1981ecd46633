/*
 * Lets the user pick up to five interest tags and post them as account labels, or skip the step.
 * initViews builds the candidate list strList from the cached service configuration and the saved
 * sex. initData then gives that list to a TagFlowLayout, whose selection enables or disables the
 * next button. Pressing the button sends the chosen tags to the server. Both the success path and
 * the skip path store login_success as true and replace this screen with MainActivity. strList is
 * read by the adapter in initData and by index when posting, so it has to be built in initViews
 * first.
 */
package com.ralbeno.lover.ui.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qiniu.android.utils.StringUtils;
import com.ralbeno.lover.MainActivity;
import com.ralbeno.lover.R;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.ConfigBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.widget.LoadingDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class LoginTagSelectActivity extends BaseActivity{

    @BindView(R.id.tag_layout)
    TagFlowLayout mTagLayout;
    @BindView(R.id.rl_next_tag)
    RelativeLayout mRlNextTag;
    /**
     * Holds only the most recently inflated tag view, because each getView call overwrites it.
     */
    private TextView mTvTag;
    /**
     * Texts of the tags chosen at the last press of the next button; the list is rebuilt on each
     * press.
     */
    private List<String> tagList;
    /**
     * Candidate tags in display order; adapter positions and selected positions index into this
     * list.
     */
    private List<String> strList;
    private LoadingDialog mLoadingDialog;
    /**
     * Raw JSON of the cached service configuration, or empty when none was saved.
     */
    private String configStr;

    @Override
    protected int getContentResId()
    {
        return R.layout.activity_login_tag_select;
    }

    @Override
    public void initViews()
    {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.login_tag_title));
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.showRightTxt();
        tb.updateRightTxt(getString(R.string.login_tag_skip));

        // When no configuration is saved, this block is skipped and strList is not built here.
        configStr = (String) SaveUtils.getSp("service_config", "");
        if(!TextUtils.isEmpty(configStr))
        {
            ConfigBean configBean = GsonUtils.jsonToBean(configStr, ConfigBean.class);
            // Sex defaults to "1" when unset, which selects the label_m list below.
            String user_sex = (String) SaveUtils.getSp("user_sex", "1");

            // With no general labels, the list falls back to ten fixed tags and the sex-specific
            // lists are ignored.
            if(configBean.data.writing.label == null || configBean.data.writing.label.size() == 0)
            {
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
            else
            {
                // Otherwise the sex-specific labels, if any, come first and the general labels
                // follow. For example, sex "1" with label_m [A, B] and label [C] gives [A, B, C],
                // while an empty label_m gives just [C].
                strList = new ArrayList<>();
                if("1".equals(user_sex))
                {
                    if(configBean.data.writing.label_m == null || configBean.data.writing.label_m.size() == 0)
                    {

                    }
                    else
                    {
                        strList.addAll(configBean.data.writing.label_m);
                    }
                }
                else
                {
                    // Any sex value other than "1" uses label_w.
                    if(configBean.data.writing.label_w == null || configBean.data.writing.label_w.size() == 0)
                    {

                    }
                    else
                    {
                        strList.addAll(configBean.data.writing.label_w);
                    }
                }
                strList.addAll(configBean.data.writing.label);
            }
        }
    }

    @Override
    public void onRightTxtClick()
    {
        super.onRightTxtClick();
        // Skipping stores the same flag as a successful save, then this activity finishes and
        // MainActivity opens.
        SaveUtils.saveSp("login_success", true);
        toActivityAfterFinishThis(MainActivity.class);
    }

    @Override
    public void initData()
    {
        super.initData();
        final LayoutInflater mInflater = LayoutInflater.from(getActivity());

        mLoadingDialog = new LoadingDialog(this);

        // The flow layout enforces a limit of five selected tags.
        mTagLayout.setMaxSelectCount(5);
        TagAdapter mAdapter = new TagAdapter<String>(strList, getActivity())
        {
            @Override
            public View getView(FlowLayout parent, int position, String os)
            {
                // Each tag is inflated from its own layout with the flow layout as the parent for
                // layout params, but it is not attached here.
                mTvTag = (TextView)mInflater.inflate(R.layout.login_tag_txt, mTagLayout, false);
                mTvTag.setText(os);
                return mTvTag;
            }
        };

        mTagLayout.setAdapter(mAdapter);
        mTagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener()
        {
            @Override
            public void onSelected(Set<Integer> selectPosSet)
            {
                xLog.e("selectPosSet----" + selectPosSet.toString() + "-getSelectedList--" + mTagLayout.getSelectedList());
                // The next button is enabled and restyled only while at least one tag is selected;
                // clearing the last one disables it again.
                if(selectPosSet.size() != 0)
                {
                    mRlNextTag.setEnabled(true);
                    mRlNextTag.setBackgroundResource(R.drawable.login_next_bg_two);
                }
                else
                {
                    mRlNextTag.setEnabled(false);
                    mRlNextTag.setBackgroundResource(R.drawable.login_next_bg);
                }
            }
        });
    }
    @OnClick({R.id.rl_next_tag})
    public void onViewClicked(View view)
    {
        switch(view.getId())
        {
            // Only the next button is routed to this handler.
            case R.id.rl_next_tag:
                getUserPerfectDataApi();
                break;
        }
    }

    private void getUserPerfectDataApi()
    {
        mLoadingDialog.show();
        // A fresh list on each press means a retry sends the current selection instead of adding
        // to the earlier one.
        tagList = new ArrayList<String>();
        Set<Integer> mSet = mTagLayout.getSelectedList();
        for(Integer pos : mSet)
        {
            // Selected positions map back to tag texts through strList, so strList must not change
            // after the adapter is set.
            tagList.add(strList.get(pos));

        }
        String[] strings = tagList.toArray(new String[0]);
        xLog.e("getUserPerfectDataApi---label-----" + StringUtils.join(strings, ","));
        Map<String, String> paramMap = new HashMap<String, String>();
        // Tags are sent as one comma-separated string in the set's iteration order: positions 0
        // and 2 of [A, B, C] give "A,C".
        paramMap.put("label", StringUtils.join(strings, ","));

        OkGoService.POST(this, "https://chat.app.example/account/info", paramMap, new OnRequestListener()
        {
            @Override
            public void requestSuccess(int code, JSONObject response, String msg)
            {
                xLog.e("getUserPerfectDataApi--------" + response.toString());
                // The response is parsed into PerfectDataBean, and only a non-null result
                // dismisses the dialog and moves on.
                PerfectDataBean perfectDataBean = GsonUtils.jsonToBean(response.toString(), PerfectDataBean.class);

                if(perfectDataBean != null)
                {
                    mLoadingDialog.dismiss();
                    SaveUtils.saveSp("login_success", true);
                    toActivityAfterFinishThis(MainActivity.class);
                }
            }

            @Override
            public void requestFailure(int code, String message)
            {
                // On failure the dialog closes and the server message is shown, which leaves the
                // user on this screen to retry.
                mLoadingDialog.dismiss();
                toastErr(message);
            }
        });
    }
}
