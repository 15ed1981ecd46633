/*
 * Shows the signed-in user's profile card and opens the screens behind each entry on it. Every
 * time the fragment resumes, getUserData reads the cached user and account JSON from SaveUtils,
 * parses it with GsonUtils and fills the views. Values still waiting for review, the fields ending
 * in _d, win over the approved ones and are marked with a pending suffix. getTagLabel builds the
 * tag cloud from the strList that getUserData prepares, so it must run after the list is filled.
 * onViewClicked maps the bound view ids to activities, a share dialog or copying the user id.
 */
package com.ralbeno.lover.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.AccountHotBean;
import com.ralbeno.lover.bean.UserInfoBean;
import com.ralbeno.lover.ui.activity.AboutUsActivity;
import com.ralbeno.lover.ui.activity.AccountSecurityActivity;
import com.ralbeno.lover.ui.activity.AlterSignatureActivity;
import com.ralbeno.lover.ui.activity.OpenVipActivity;
import com.ralbeno.lover.ui.activity.PersonalDataActivity;
import com.ralbeno.lover.ui.activity.RechargeGoldActivity;
import com.ralbeno.lover.ui.activity.UserFeedbackActivity;
import com.ralbeno.lover.ui.activity.UserSettingActivity;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.ToastUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.LabelAdapter;
import com.zhy.view.flowlayout.LabelFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterFragment extends BaseFragment {
    @BindView(R.id.iv_personal_bg)
    ImageView mIvPersonalBg;
    @BindView(R.id.civ_header)
    CircularImageView mCivHeader;
    @BindView(R.id.tv_nickname)
    TextView mNickname;
    @BindView(R.id.iv_user_sex)
    ImageView mUserSex;
    @BindView(R.id.tv_user_age)
    TextView mUserAge;
    @BindView(R.id.tv_user_id)
    TextView mUserID;
    @BindView(R.id.ll_header_audit)
    LinearLayout mHeaderAudit;
    @BindView(R.id.tv_vip_states)
    TextView mVipStates;
    @BindView(R.id.tv_vip_exit_time)
    TextView mVipExitTime;
    @BindView(R.id.iv_vip_icon)
    ImageView mVipIcon;
    @BindView(R.id.iv_open_vip)
    ImageView mOpenVip;
    @BindView(R.id.rl_start_vip)
    RelativeLayout mStartVip;
    @BindView(R.id.tv_gold_num)
    TextView mGoldNum;
    @BindView(R.id.ll_recharge_gold)
    LinearLayout mRechargeGold;
    @BindView(R.id.rl_share_app)
    RelativeLayout mShareApp;
    @BindView(R.id.tv_sign_content)
    TextView mSignContent;
    @BindView(R.id.iv_set_user_sign)
    ImageView mSetUserSign;
    @BindView(R.id.label_layout)
    LabelFlowLayout mLabelLayout;
    /**
     * Points to the tag view most recently made by the adapter's getView. Each call replaces it,
     * so it only means anything inside getView.
     */
    private TextView mTvTag;
    /**
     * The labels shown in the tag cloud. getUserData rebuilds it before each getTagLabel call, and
     * the adapter reads its size to find the last item.
     */
    private List<String> strList;
    private String mTitle;

    private AccountHotBean accountHotBean;
    private UserInfoBean userInfoBean;
    /**
     * The raw cached JSON that the last getUserData call read. Empty means no user is cached, and
     * then the views are not touched.
     */
    private String userInfoStr;
    /**
     * The signature handed to AlterSignatureActivity. It stays at its previous value, at first "",
     * when the user has neither a pending nor an approved introduction.
     */
    private String userSign = "";

    /**
     * Stores the title on the new instance's field. It is not passed through the fragment's
     * arguments Bundle.
     */
    public static Fragment getInstance(String title) {
        PersonalCenterFragment personalCenterFragment = new PersonalCenterFragment();
        personalCenterFragment.mTitle = title;
        return personalCenterFragment;
    }

    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so layout parameters declared on the layout's root are not
        // applied against a container.
        return inflater.inflate(R.layout.fragment_personal_center, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets changes saved by the activities this screen opens appear
        // once the user comes back.
        getUserData();
    }

    private void getUserData() {
        // Both reads default to "", so a missing key is handled like an empty cache.
        userInfoStr = (String) SaveUtils.getSp("user_info", "");
        String hotInfoStr = (String) SaveUtils.getSp("account_hot", "");
        // The parsed userInfoBean and its data are used below without null checks. Any non-empty
        // user_info string must therefore parse into an object with data.
        if (!TextUtils.isEmpty(userInfoStr)) {
            xLog.e("getUserData---" + userInfoStr);
            userInfoBean = GsonUtils.jsonToBean(userInfoStr, UserInfoBean.class);
            // hotInfoStr is parsed without its own emptiness check; the balance read further down
            // is skipped when this parse gives no object with data.
            accountHotBean = GsonUtils.jsonToBean(hotInfoStr, AccountHotBean.class);
            String mHeadImgStr;
            // A pending head image is preferred and also shows the review badge. For example,
            // head_portrait_d "a.jpg" gives media.example/a.jpg with mHeaderAudit visible. An
            // empty head_portrait_d falls back to head_portrait with the badge hidden.
            if (!TextUtils.isEmpty(userInfoBean.data.head_portrait_d)) {
                mHeaderAudit.setVisibility(View.VISIBLE);
                mHeadImgStr = "http://media.example/" + userInfoBean.data.head_portrait_d;
            } else {
                mHeaderAudit.setVisibility(View.GONE);
                mHeadImgStr = "http://media.example/" + userInfoBean.data.head_portrait;
            }
            if (!TextUtils.isEmpty(userInfoBean.data.nickname_d)) {
                mNickname.setText(userInfoBean.data.nickname_d + "(审核中)");
            } else {
                mNickname.setText(userInfoBean.data.nickname);
            }
            // Concatenating with "" turns user_id into text whatever its type. copyUserId later
            // copies this exact text.
            mUserID.setText(userInfoBean.data.user_id + "");
            Tools.loadImageBlurBg(getActivity(), mHeadImgStr, mIvPersonalBg);
            Tools.loadHeadImage(getActivity(), mHeadImgStr, mCivHeader);
            // These four views are shown whenever user data is present, since nothing else in this
            // screen hides them.
            mVipIcon.setVisibility(View.VISIBLE);
            mStartVip.setVisibility(View.VISIBLE);
            mShareApp.setVisibility(View.VISIBLE);
            mRechargeGold.setVisibility(View.VISIBLE);
            // Only 0 counts as non-VIP. Any other value shows the VIP icon, the expiry date and
            // the opened-VIP image.
            if (userInfoBean.data.is_vip == 0) {
                mVipIcon.setImageResource(R.mipmap.img_user_vip_pd);
                mVipExitTime.setVisibility(View.GONE);
                mVipStates.setText("开通会员 享无限畅聊");
            } else {
                mVipIcon.setImageResource(R.mipmap.img_user_vip_icon);
                mVipExitTime.setVisibility(View.VISIBLE);
                mVipExitTime.setText("到期日：" + userInfoBean.data.vip_expire_date);
                mVipStates.setText("已开通会员 可无限畅聊");
                mOpenVip.setImageResource(R.mipmap.img_vip_open);
            }

            // Pending labels come first and get an extra trailing "(审核中)" entry. For example,
            // label_d holding two labels gives strList of size 3. The adapter below paints index 2
            // as plain white text rather than a colored chip.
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

            // Only sex == 1 selects the male icon. Every other value, including 0, shows the
            // female icon.
            if (userInfoBean.data.sex == 1) {
                mUserSex.setImageResource(R.mipmap.img_man_sex_i);
            } else {
                mUserSex.setImageResource(R.mipmap.img_woman_sex_i);
            }
            mUserAge.setText(userInfoBean.data.age + "");
            // The pending introduction wins and is marked. Otherwise the approved one is used, or
            // a placeholder text when both are empty.
            if (!TextUtils.isEmpty(userInfoBean.data.introduce_d)) {
                mSignContent.setText(userInfoBean.data.introduce_d + "(审核中)");
                userSign = userInfoBean.data.introduce_d;
            } else {
                if (!TextUtils.isEmpty(userInfoBean.data.introduce)) {
                    mSignContent.setText(userInfoBean.data.introduce);
                    userSign = userInfoBean.data.introduce;
                } else {
                    mSignContent.setText("有个性，没签名！");
                }
            }
            if (accountHotBean != null && accountHotBean.data != null
                    && !TextUtils.isEmpty(accountHotBean.data.balance)) {
                String balance = String.valueOf(accountHotBean.data.balance);
                // Keeps the part before the last '.', e.g. "120.00" becomes "120". A balance with
                // no '.' is shown as it is.
                int dot = balance.lastIndexOf(".");
                String ba = dot >= 0 ? balance.substring(0, dot) : balance;
                mGoldNum.setText(ba);
            }
        }
    }

    private void getTagLabel() {
        // The inflater is captured by the anonymous adapter and reused for every tag view it
        // creates.
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // A new adapter is built on each call, so the cloud is redrawn from the current strList
        // and userInfoBean.
        LabelAdapter labelAdapter = new LabelAdapter<String>(strList, getActivity(), 1) {
            @Override
            public View getView(FlowLayout parent, int position, String strItem) {
                // Inflated against mLabelLayout for its layout params but not attached, since the
                // flow layout adds the returned view itself.
                mTvTag = (TextView) mInflater.inflate(R.layout.tag_label_txt, mLabelLayout, false);
                xLog.e("getView---strList.size()---" + strList.size() + "-position-" + position);
                // When userInfoBean is null, the tag keeps the background from tag_label_txt and
                // only gets its text.
                if (userInfoBean != null) {
                    if (!TextUtils.isEmpty(userInfoBean.data.label_d)) {
                        // The last item is only the review marker when label_d is non-empty. That
                        // is the same condition under which getUserData appended it.
                        if (strList.size() - 1 == position) {
                            mTvTag.setBackgroundColor(Color.parseColor("#00000000"));
                            mTvTag.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                            // Colors are picked by position, so colors_tag needs at least as many
                            // entries as there are colored labels. Otherwise the array index is
                            // out of range.
                            int color = getResources().getIntArray(R.array.colors_tag)[position];

                            GradientDrawable gd = new GradientDrawable();
                            gd.setShape(GradientDrawable.RECTANGLE);
                            gd.setGradientType(GradientDrawable.RECTANGLE);
                            // GradientDrawable takes the radius in pixels, so the corner roundness
                            // changes with screen density.
                            gd.setCornerRadius(35);
                            gd.setColor(color);

                            mTvTag.setBackground(gd);
                        }
                    } else {
                        int color = getResources().getIntArray(R.array.colors_tag)[position];

                        GradientDrawable gd = new GradientDrawable();
                        gd.setShape(GradientDrawable.RECTANGLE);
                        gd.setGradientType(GradientDrawable.RECTANGLE);
                        gd.setCornerRadius(35);
                        gd.setColor(color);

                        mTvTag.setBackground(gd);
                    }

                }
                mTvTag.setText(strItem);
                return mTvTag;
            }
        };
        mLabelLayout.setAdapter(labelAdapter);
    }

    /**
     * Only these ids call this method. Each case below must match one of them to have any effect.
     */
    @OnClick({R.id.civ_header, R.id.iv_personal_setting, R.id.rl_personal_data, R.id.iv_open_vip, R.id.rl_share_app,
            R.id.ll_recharge_gold, R.id.rl_about_us, R.id.rl_account_security, R.id.rl_feedback, R.id.tv_id_copy, R.id.iv_set_user_sign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_set_user_sign:
                // Passes the current userSign so the editor starts from the pending or approved
                // text, or "" when neither exists.
                Intent intent = new Intent(getActivity(), AlterSignatureActivity.class);
                intent.putExtra("user_signature", userSign);
                startActivity(intent);
                break;

            case R.id.iv_personal_setting:
                toActivity(UserSettingActivity.class);
                break;

            // The header image and the personal data row both lead to the same
            // PersonalDataActivity.
            case R.id.civ_header:
                toActivity(PersonalDataActivity.class);
                break;

            case R.id.rl_personal_data:
                toActivity(PersonalDataActivity.class);
                break;

            case R.id.iv_open_vip:
                toActivity(OpenVipActivity.class);
                break;

            case R.id.ll_recharge_gold:
                toActivity(RechargeGoldActivity.class);
                break;

            case R.id.rl_share_app:
                DialogUtils.getInstance().showShareAppDialog(getActivity());
                break;

            // Copies whatever getUserData last put into mUserID, which is still the layout's text
            // if no user was cached.
            case R.id.tv_id_copy:
                copyUserId();
                break;

            case R.id.rl_account_security:
                toActivity(AccountSecurityActivity.class);
                break;

            case R.id.rl_feedback:
                toActivity(UserFeedbackActivity.class);
                break;

            case R.id.rl_about_us:
                toActivity(AboutUsActivity.class);
                break;
        }
    }

    private void copyUserId() {
        // requireActivity throws when the fragment is not attached, which cannot happen for a
        // click coming from its own view.
        ClipboardManager cm = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setText(mUserID.getText());
        // The toast is shown unconditionally after setText returns.
        ToastUtils.showToast("复制成功");
    }
}
