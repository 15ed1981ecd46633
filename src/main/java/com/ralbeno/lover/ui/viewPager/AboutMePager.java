/*
 * Shows the stored user's profile on one pager page and opens the editors for it. initView
 * inflates the layout and looks up its views, and initData must follow, because it wires the click
 * listeners and fills those views from the JSON saved under "user_info". Pending values (the _d
 * fields) take precedence over approved ones and are marked as under review. getTagLabel turns
 * strList into coloured tag views, and onClick starts one of three editing activities.
 */
package com.ralbeno.lover.ui.viewPager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.UserInfoBean;
import com.ralbeno.lover.ui.activity.AlterSignatureActivity;
import com.ralbeno.lover.ui.activity.PersonalDataActivity;
import com.ralbeno.lover.ui.activity.UserLabelActivity;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.xLog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.LabelAdapter;
import com.zhy.view.flowlayout.LabelFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class AboutMePager extends BaseTsPager implements View.OnClickListener {
    private ImageView mEditData, mEditSign, mEditLabel;
    private LabelFlowLayout mLabelLayout;
    /**
     * Rebuilt on each initData; when pending tags exist, its last item is the under-review marker
     * rather than a real tag.
     */
    private List<String> strList;//标签资料
    private TextView mTvTag,//标签
            mTvBirthday,//出生日期
            mTvConstellation,//星座
            mTvUserArea,//地址
            mTvNickname,//昵称
            mTvSign;//用户签名介绍
    /**
     * Parsed in initData and read again by getView to decide whether the last tag is the marker.
     */
    private UserInfoBean userInfoBean;
    private String userInfoStr;
    /**
     * Passed to the signature editor; it stays empty when there is no signature, so the
     * placeholder text shown on screen is never handed on.
     */
    private String userSign = "";

    public AboutMePager(Context activity) {
        super(activity);
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated with no parent, so the root view comes back unattached for the base pager to
        // place.
        View view = inflater.inflate(R.layout.pager_about_me, null);
        //标签资料
        mLabelLayout = view.findViewById(R.id.label_layout);
        mTvNickname = view.findViewById(R.id.tv_me_nickname);
        mTvBirthday = view.findViewById(R.id.tv_me_birthday);
        mTvConstellation = view.findViewById(R.id.tv_me_constellation);
        mTvUserArea = view.findViewById(R.id.tv_me_area);
        mTvSign = view.findViewById(R.id.tv_me_sign);
        mEditData = view.findViewById(R.id.iv_edit_data);
        mEditSign = view.findViewById(R.id.iv_edit_sign);
        mEditLabel = view.findViewById(R.id.iv_edit_label);
        return view;
    }

    @Override
    public <DATA> void initData(int position, DATA data) {
        // These views come from initView, so calling initData first would fail on the null fields.
        mEditData.setOnClickListener(this);
        mEditSign.setOnClickListener(this);
        mEditLabel.setOnClickListener(this);
        //获取用户信息
        userInfoStr = (String) SaveUtils.getSp("user_info", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfoBean = GsonUtils.jsonToBean(userInfoStr, UserInfoBean.class);
            // A pending nickname replaces the approved one and gets the under-review suffix.
            if (!TextUtils.isEmpty(userInfoBean.data.nickname_d)) {
                mTvNickname.setText(userInfoBean.data.nickname_d + "(审核中)");
            } else {
                mTvNickname.setText(userInfoBean.data.nickname);
            }
            // Province and city are joined with no separator, e.g. "X" and "Y" give "XY"; the area
            // is left as is when both are empty.
            if (!TextUtils.isEmpty(userInfoBean.data.prov) || !TextUtils.isEmpty(userInfoBean.data.city)) {
                mTvUserArea.setText(userInfoBean.data.prov + userInfoBean.data.city);
            }
            mTvBirthday.setText(userInfoBean.data.birth);
            mTvConstellation.setText(userInfoBean.data.constellation);
            // Pending tags win over approved ones, and the marker is appended as one extra item:
            // two pending tags give a three-item list whose index 2 is the marker.
            if (!TextUtils.isEmpty(userInfoBean.data.label_d)) {
                strList = new ArrayList<>();
                strList.addAll(GsonUtils.StringToList(userInfoBean.data.label_d));
                strList.add("(审核中)");
                getTagLabel();
            } else {
                strList = new ArrayList<>();
                strList.addAll(GsonUtils.StringToList(userInfoBean.data.label));
                getTagLabel();
            }
            // Same precedence as the nickname, and the raw pending text without the suffix is what
            // userSign keeps.
            if (!TextUtils.isEmpty(userInfoBean.data.introduce_d)) {
                userSign = userInfoBean.data.introduce_d;
                mTvSign.setText(userInfoBean.data.introduce_d + "(审核中)");
            } else if (!TextUtils.isEmpty(userInfoBean.data.introduce)) {
                userSign = userInfoBean.data.introduce;
                mTvSign.setText(userInfoBean.data.introduce);
            } else {
                mTvSign.setText("有个性，没签名！");
            }
        }
    }


    /**
     * Builds a new adapter over the current strList and installs it, replacing any earlier one, so
     * strList must be filled first.
     */
    private void getTagLabel() {
        final LayoutInflater mInflater = LayoutInflater.from(context);
        //设置adapter
        LabelAdapter mAdapter = new LabelAdapter<String>(strList, context, 1) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                // Inflated against the flow layout for its layout params but not attached here.
                // mTvTag is overwritten on each call, so it only ever refers to the last tag
                // built.
                mTvTag = (TextView) mInflater.inflate(R.layout.tag_about_me,
                        mLabelLayout, false);
                xLog.e("getView---strList.size()---" + strList.size() + "-position-" + position);
                if (userInfoBean != null) {
                    if (!TextUtils.isEmpty(userInfoBean.data.label_d)) {

                        // 最后一项是"审核中"提示，不加背景
                        if (strList.size() - 1 == position) {
                            mTvTag.setBackgroundColor(Color.parseColor("#00000000"));
                            mTvTag.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            // Each real tag takes the colour at its own index in colors_tag, so
                            // tag 0 uses the first entry and tag 1 the second.
                            int colors = context.getResources().getIntArray(R.array.colors_tag)[position];
                            // 创建drawable
                            GradientDrawable normalDrawable = new GradientDrawable();
                            normalDrawable.setShape(GradientDrawable.RECTANGLE);
                            normalDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                            // GradientDrawable takes this radius in pixels, not dp.
                            normalDrawable.setCornerRadius(35); //设置四个角的半径
                            normalDrawable.setColor(colors);
                            mTvTag.setBackground(normalDrawable); //设置背景

                        }
                    } else {
                        //取标签颜色
                        int colors = context.getResources().getIntArray(R.array.colors_tag)[position];
                        // 创建drawable
                        GradientDrawable normalDrawable = new GradientDrawable();
                        normalDrawable.setShape(GradientDrawable.RECTANGLE);
                        normalDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                        normalDrawable.setCornerRadius(35); //设置四个角的半径
                        normalDrawable.setColor(colors);
                        mTvTag.setBackground(normalDrawable); //设置背景

                    }
                }
                mTvTag.setText(o);
                return mTvTag;
            }
        };
        mLabelLayout.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the signature editor gets an extra; the other two editors start with a bare intent.
        switch (v.getId()) {
            case R.id.iv_edit_data://编辑个人信息
                Intent intent1 = new Intent(context, PersonalDataActivity.class);
                context.startActivity(intent1);
                break;
            case R.id.iv_edit_label://编辑标签
                Intent intent3 = new Intent(context, UserLabelActivity.class);
                context.startActivity(intent3);
                break;
            case R.id.iv_edit_sign://编辑个人签名
                Intent intent2 = new Intent(context, AlterSignatureActivity.class);
                // The editor receives the current signature under "user_signature", or an empty
                // string when there is none.
                intent2.putExtra("user_signature", userSign);
                context.startActivity(intent2);
                break;
        }
    }


}
