/*
 * Shows the screen that follows a finished voice chat. The other user's profile comes from the
 * JSON in the "audioInfo" intent extra, and a request to the account endpoint supplies the
 * remaining match count and the balance. Those two numbers, together with the stored "user_vip"
 * flag, decide what "continue matching" does: restart matching, ask before using balance, or show
 * the membership dialog. The report and blacklist paths need nimPushBean, which stays null when no
 * extra was passed. Both the back key and the back icon go to MainActivity and close this screen.
 */
package com.ralbeno.lover.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.ralbeno.lover.MainActivity;
import com.ralbeno.lover.R;
import com.ralbeno.lover.app.MyApp;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.AccountHotBean;
import com.ralbeno.lover.bean.BaseBean;
import com.ralbeno.lover.bean.NimPushBean;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.dataModel.UserMember;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 语音聊天结束页面
 * </pre>
 */
public class VoiceTalkFinishActivity extends BaseActivity {

    @BindView(R.id.matching_user_header)
    CircularImageView mCivUserHeader;
    @BindView(R.id.tv_user_nickname)
    TextView mUserNickname;
    @BindView(R.id.ll_user_sex)
    LinearLayout mLlUserSex;
    @BindView(R.id.tv_user_age)
    TextView mUserAge;
    @BindView(R.id.tv_user_constellation)
    TextView mUserConstellation;
    @BindView(R.id.tv_audio_duration)
    TextView mAudioDuration;
    @BindView(R.id.tv_matching_num)
    TextView mMatchingNum;
    @BindView(R.id.iv_user_add_vip)
    ImageView mIvUserAddVip;
    @BindView(R.id.iv_vip_flag)
    ImageView mIvVipFlag;

    /**
     * Remaining free matches from the account response. It stays 0 until that request succeeds, so
     * a tap on continue before then treats a non-member as having no free matches.
     */
    private int isFreeNum = 0;
    /**
     * Whole-number part of the account balance. It is compared with 6 when a non-member continues,
     * and it is shown in the confirmation dialog.
     */
    private int isBalance = 0;
    private String audioInfo;
    NimPushBean nimPushBean;
    /**
     * Last parsed account response, which is also cached in preferences under "account_hot".
     */
    private AccountHotBean accountHotBean;

    @Override
    protected int getContentResId() {
        return R.layout.activity_voice_talk_finish;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initData() {
        super.initData();
        // With no extra, none of the block runs: the profile views keep their layout defaults and
        // the account request is never sent.
        audioInfo = getIntent().getStringExtra("audioInfo");
        if (!TextUtils.isEmpty(audioInfo)) {
            // Both VIP icons are made visible first. The account response can later hide the
            // add-VIP icon for members.
            mIvUserAddVip.setVisibility(View.VISIBLE);
            mIvVipFlag.setVisibility(View.VISIBLE);
            // The result arrives in the listener's callback, not here, so the match-count text is
            // set separately from the profile fields below.
            getAccountHotApi();
            nimPushBean = GsonUtils.jsonToBean(audioInfo, NimPushBean.class);
            Tools.loadAvatarImage(MyApp.getContext(), nimPushBean.head_portrait, mCivUserHeader);
            mUserNickname.setText(nimPushBean.nickname);
            // A sex value of 1 selects the b1 background, and any other value selects b2.
            if (nimPushBean.sex == 1) {
                mLlUserSex.setBackgroundResource(R.mipmap.bg_letter_sex_b1);
            } else {
                mLlUserSex.setBackgroundResource(R.mipmap.bg_letter_sex_b2);
            }
            // The age is concatenated into a String because TextView.setText with a bare int would
            // look it up as a string resource id.
            mUserAge.setText(nimPushBean.age + "");
            mUserConstellation.setText(nimPushBean.constellation);
            mAudioDuration.setText(nimPushBean.audioDuration);
        }
    }

    /**
     * Sends the user token to the account endpoint. On success it updates isFreeNum and isBalance,
     * caches the response and sets the match-count text. A failure is ignored and leaves the
     * earlier values in place.
     */
    private void getAccountHotApi() {
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApp.getUserToken());
        OkGoService.GET(getActivity(), "https://api.app.example/account/hot", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int responseCode, JSONObject jsonObject, String result) {
                accountHotBean = GsonUtils.jsonToBean(jsonObject.toString(), AccountHotBean.class);
                if (accountHotBean != null) {
                    isFreeNum = accountHotBean.data.paring_times;
                    String balanceStr = String.valueOf(accountHotBean.data.balance);
                    // Keeps the text before the last '.', so "25.8" becomes "25". The balance is
                    // therefore truncated rather than rounded, and the text is expected to contain
                    // a '.'.
                    String balance = balanceStr.substring(0, balanceStr.lastIndexOf("."));
                    isBalance = Integer.parseInt(balance);
                    SaveUtils.saveSp("account_hot", GsonUtils.beanToJson(accountHotBean));
                    // Members see the unlimited message and lose the add-VIP icon. Everyone else
                    // sees paring_times, for example "剩余匹配次数: 3次".
                    if ((int) SaveUtils.getSp("user_vip", 0) == 1) {
                        mIvUserAddVip.setVisibility(View.INVISIBLE);
                        mMatchingNum.setText("您是会员不限次，来继续嗨聊呀～");
                    } else {
                        mIvUserAddVip.setVisibility(View.VISIBLE);
                        mMatchingNum.setText("剩余匹配次数: " + accountHotBean.data.paring_times + "次");
                    }
                }
            }

            @Override
            public void requestFailure(int responseCode, String message) {

            }
        });
    }

    /**
     * Routes clicks from the five bound views. Both VIP icons open OpenVipActivity, and the back
     * icon behaves the same as the back key.
     */
    @OnClick({R.id.iv_user_add_vip, R.id.iv_vip_flag, R.id.iv_back, R.id.iv_report_ta_warn, R.id.ll_continue_match})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_user_add_vip:
                toActivity(OpenVipActivity.class);
                break;
            case R.id.iv_vip_flag:
                toActivity(OpenVipActivity.class);
                break;
            case R.id.iv_back:
                toActivityAfterFinishThis(MainActivity.class);
                break;
            case R.id.ll_continue_match:
                // Examples of the path taken: a member always restarts matching. A non-member with
                // isFreeNum 3 restarts directly. With 0 free matches and isBalance 6 or more, the
                // balance confirmation appears. With isBalance 5, the membership dialog opens.
                if ((int) SaveUtils.getSp("user_vip", 0) == 1) {
                    getMatching();
                } else {
                    if (isFreeNum != 0) {
                        getMatching();
                    } else {
                        if (isBalance >= 6) {
                            getMatchingUser();
                        } else {
                            UserMember.init(getActivity()).openVipDialog();
                        }
                    }
                }
                break;
            case R.id.iv_report_ta_warn:
                getReportUser();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any back press goes to MainActivity. Returning false reports the key event as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            toActivityAfterFinishThis(MainActivity.class);
        return false;
    }

    /**
     * @Description: 继续匹配
     */
    private void getMatching() {
        // Opens FriendMatchingActivity with matchingType "1" and finishes this screen, so pressing
        // back from matching does not come back here.
        Intent intent = new Intent(getActivity(), FriendMatchingActivity.class);
        intent.putExtra("matchingType", "1");
        startActivity(intent);
        finish();
    }

    /**
     * @Description: 用余额继续匹配前的确认弹窗
     */
    private void getMatchingUser() {
        // Asks for confirmation before continuing on balance. The right button restarts matching
        // and the left button only closes the dialog. The balance shown is isBalance as of the
        // last successful account response.
        DialogUtils.getInstance().showSimpleDialog(getActivity(), R.layout.dialog_matching_user,
                R.style.dialog_lhp, (view, utils) -> {
                    TextView dialogContent = view.findViewById(R.id.tv_matching_content);
                    TextView dialogBalance = view.findViewById(R.id.tv_account_balance);
                    Button btn_left = view.findViewById(R.id.btn_left);
                    Button btn_right = view.findViewById(R.id.btn_right);
                    dialogBalance.setText(isBalance + "");
                    String dStr = getResources().getString(R.string.dialog_user_matching_content);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(dStr);
                    ForegroundColorSpan dialogColor = new ForegroundColorSpan(Color.parseColor("#FFFD9B23"));
                    // The span runs from index 4 up to 5, exclusive, so only the fifth character
                    // of the string resource is colored. The resource must therefore be at least
                    // five characters long.
                    spannableStringBuilder.setSpan(dialogColor, 4,
                            5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    dialogContent.setText(spannableStringBuilder);
                    btn_left.setOnClickListener(v -> {
                        utils.close();
                    });
                    btn_right.setOnClickListener(v -> {
                        getMatching();
                        utils.close();
                    });
                });
    }

    /**
     * @Description: 举报或拉黑TA
     */
    private void getReportUser() {
        xLog.d("getAlterPhoto---------");
        DialogUtils.getInstance().showBottomDialog(this, R.layout.dialog_report_user, R.style.dialog_lhp,
                (view, utils) -> {
                    TextView mBlackListTa = view.findViewById(R.id.tv_blacklist_ta);
                    TextView mReportContent = view.findViewById(R.id.tv_report_content);
                    TextView mCancelDialog = view.findViewById(R.id.dialog_cancel);
                    mReportContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each option closes the bottom sheet before it acts.
                            utils.close();
                            // nimPushBean is only set when audioInfo was present, so without it
                            // there is no user to report.
                            if (nimPushBean == null) {
                                return;
                            }
                            Intent intent = new Intent(VoiceTalkFinishActivity.this, ReportOthersActivity.class);
                            intent.putExtra("user_id", nimPushBean.user_id + "");
                            startActivity(intent);
                        }
                    });
                    mBlackListTa.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            utils.close();
                            // Blacklisting is not done here. It first opens a second confirmation
                            // dialog.
                            getBlackListTa();
                        }
                    });
                    mCancelDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            utils.close();
                        }
                    });
                });
    }

    /**
     * @Description: 拉黑TA
     */
    final void getBlackListTa() {
        // In this dialog the left button confirms blacklisting and the right button cancels, the
        // reverse of the button roles in the balance dialog.
        DialogUtils.getInstance().showSimpleDialog(this, R.layout.dialog_blacklist_matching_ta,
                R.style.dialog_lhp, (view, utils) -> {
                    Button btn_left = view.findViewById(R.id.btn_left);
                    Button btn_right = view.findViewById(R.id.btn_right);
                    btn_left.setOnClickListener(v -> {
                        AddBlacklist();
                        utils.close();
                    });
                    btn_right.setOnClickListener(v -> {
                        utils.close();
                    });
                });
    }

    /**
     * Posts the other user's id to the blacklist endpoint. When the response parses, it shows a
     * toast and closes this screen. Failures are ignored, and without a user it returns at once.
     */
    private void AddBlacklist() {
        if (nimPushBean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", nimPushBean.user_id + "");
        OkGoService.POST(this, "https://api.app.example/black/0", params, new OnRequestListener() {
            @Override
            public void requestSuccess(int responseCode, JSONObject jsonObject, String result) {
                BaseBean baseBean = GsonUtils.jsonToBean(jsonObject.toString(), BaseBean.class);
                // Success here only means the body parsed into a BaseBean. No field inside it is
                // checked.
                if (baseBean != null) {
                    toast("拉黑成功");
                    finish();
                }
            }

            @Override
            public void requestFailure(int responseCode, String message) {

            }
        });
    }
}
