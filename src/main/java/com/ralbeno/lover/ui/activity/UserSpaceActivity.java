/*
 * Shows a user's profile: a collapsing header with avatar, blurred background, tags, age, sex, VIP
 * badge and follow counts, above a two-tab ViewPager of pagers. initViews builds the pagers and
 * the header-collapse behaviour, then initData fetches the profile if the intent carried a user
 * id. The parsed userTaInfoBean is shared state that most click handlers check before acting.
 * Following re-fetches the profile to refresh the icon and counts. The chat button runs an API
 * call, an IM account lookup and a greeting message, then opens the chat screen.
 */
package com.ralbeno.lover.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.AVChatAction;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.business.session.actions.LocationAction;
import com.netease.nim.uikit.utils.AgeUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.opensource.svgaplayer.SVGAParser;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.UserSpaceAdapter;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.AccountHotBean;
import com.ralbeno.lover.bean.AllGiftListBean;
import com.ralbeno.lover.bean.BaseBean;
import com.ralbeno.lover.bean.SessionListBean;
import com.ralbeno.lover.bean.UserOpinionBean;
import com.ralbeno.lover.bean.UserTaInfoBean;
import com.ralbeno.lover.dataModel.GiveGifts;
import com.ralbeno.lover.entrance.AttentionTaApi;
import com.ralbeno.lover.entrance.OpenChatApi;
import com.ralbeno.lover.entrance.UserInfoApi;
import com.ralbeno.lover.listener.GiveGiftListener;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.listener.StateListener;
import com.ralbeno.lover.nim.SnapChatAction;
import com.ralbeno.lover.nim.TakePictureAction;
import com.ralbeno.lover.nim.account.NimQuery;
import com.ralbeno.lover.nim.account.NimQueryCallBack;
import com.ralbeno.lover.ui.viewPager.AboutTaPager;
import com.ralbeno.lover.ui.viewPager.BaseTsPager;
import com.ralbeno.lover.ui.viewPager.UserDynamicPager;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SaveUtils;
import com.ralbeno.lover.utils.ToastUtils;
import com.ralbeno.lover.utils.Tools;
import com.ralbeno.lover.utils.xLog;
import com.ralbeno.lover.widget.LoadingDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.LabelAdapter;
import com.zhy.view.flowlayout.LabelFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class UserSpaceActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Tab titles, in the same order as the pagers added to mBasePagers, since setViewPager pairs
     * them by index.
     */
    String[] mTitles = {"动态", "关于Ta"};
    @BindView(R.id.tab_my_pages)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.vp_my_pages)
    ViewPager mViewPager;

    @BindView(R.id.tv_nickname)
    TextView mNickname;
    @BindView(R.id.label_layout)
    LabelFlowLayout mLabelLayout;
    @BindView(R.id.iv_attention_ta)
    ImageView mAttentionTa;
    @BindView(R.id.iv_break)
    ImageView mIvBreak;
    @BindView(R.id.iv_couple_back)
    ImageView mIvCoupleBack;
    @BindView(R.id.tv_toolbar_title)
    TextView mTopTitle;
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.activity_my_pages_appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.tv_attention_num)
    TextView mAttentionNum;
    @BindView(R.id.tv_fans_num)
    TextView mFansNum;

    private TextView mTvTag;
    private SVGAParser parser;
    private LoadingDialog mLoadingDialog;
    private UserTaInfoBean userTaInfoBean;
    private AccountHotBean accountHotBean;
    private List<BaseTsPager> mBasePagers;
    /**
     * Last ViewPager scroll state seen by onPageScrollStateChanged, read by onPageSelected to
     * decide whether to load a page.
     */
    private int scrollState = 0;
    private String mTitle;
    private List<String> strList;
    private String userInfoStr;
    /**
     * Id of the profile being shown, read from the "user_id" intent extra; it stays empty only if
     * initViews never ran.
     */
    private String userID = "";
    /**
     * Id of the signed-in user, read from saved preferences; comparing it with userID decides
     * whether the page is the user's own.
     */
    private String oneselfID = "";
    private int pos = 0;
    private String userSign = "";
    @BindView(R.id.ll_user_sex)
    LinearLayout mUserSex;
    @BindView(R.id.tv_user_age)
    TextView mUserAge;
    @BindView(R.id.iv_personal_bg)
    ImageView mIvPersonalBg;
    @BindView(R.id.civ_header)
    CircularImageView mCivHeader;
    @BindView(R.id.iv_vip_icon)
    ImageView mVipIcon;
    @BindView(R.id.tv_user_id)
    TextView mUserID;
    @BindView(R.id.ll_user_exchange)
    LinearLayout mUserExchange;


    @Override
    public void initViews() {
        super.initViews();

        // getStringExtra returns null when the extra is absent; initData's TextUtils.isEmpty check
        // treats null and empty alike and skips the fetch.
        userID = getIntent().getStringExtra("user_id");
        oneselfID = (String) SaveUtils.getSp("user_id", "");
        mBasePagers = new ArrayList<>();
        mLoadingDialog = new LoadingDialog(UserSpaceActivity.this);

        mBasePagers.add(new UserDynamicPager(getActivity(), getActivity()));
        mBasePagers.add(new AboutTaPager(getActivity()));
        //初始化数据
        mBasePagers.get(0).initData(0, "" + userID);
        UserSpaceAdapter adapter = new UserSpaceAdapter(mBasePagers);
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager, mTitles);
        mViewPager.addOnPageChangeListener(this);
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Height the header can collapse through, excluding the toolbar and tab strip that
            // stay pinned.
            int collapsibleHeight = mAppBarLayout.getHeight() - mToolbar.getHeight() - mTabLayout.getHeight();
            // Collapse percentage; for example, with 600 px collapsible and an offset of -570, f
            // is 95, so the collapsed look applies.
            float f = (Math.abs(verticalOffset) / (float) collapsibleHeight) * 100;
            // Past 90 percent the header is treated as collapsed: dark icons replace the white
            // ones and the title appears.
            if (f > 90.0f) {
                mIvBreak.setImageResource(R.mipmap.img_back_titlebar);
                mIvCoupleBack.setImageResource(R.mipmap.img_three_dot);
                mTopTitle.setVisibility(View.VISIBLE);
                // The profile may not have loaded yet, so the title falls back to a fixed text
                // until userTaInfoBean is set.
                if (userTaInfoBean != null) {
                    mTopTitle.setText(userTaInfoBean.data.nickname);
                } else {
                    mTopTitle.setText("素面");
                }
            } else {

                mIvBreak.setImageResource(R.mipmap.img_back_white);
                mIvCoupleBack.setImageResource(R.mipmap.img_three_white_dot);
                mTopTitle.setVisibility(View.GONE);
            }
            // Fades the toolbar to white in step with the scroll: the offset over the total scroll
            // range gives a fraction from 0 (expanded) to 1 (fully collapsed), and changeAlpha
            // scales white's alpha by it.
            mToolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.white), Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
        });
    }

    @Override
    public void initData() {
        super.initData();
        if(!TextUtils.isEmpty(userID)){
            getUserInfo();
        }
    }

    /**
     * 获取用户资料
     */
    private void getUserInfo() {
        mLoadingDialog.show();
        UserInfoApi.init(UserSpaceActivity.this).setParam(userID).getUserInfo().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int type, String values) {
                mLoadingDialog.dismiss();
                // If parsing gives null, the header keeps its previous values and the loading
                // dialog is still dismissed.
                userTaInfoBean = GsonUtils.jsonToBean(values, UserTaInfoBean.class);
                if (userTaInfoBean != null) {
                    mNickname.setText(userTaInfoBean.data.nickname);
                    mUserID.setText(userID + "");
                    // The avatar path from the response is appended to a fixed base address and
                    // used for both the blurred background and the round head image.
                    String imgUrl = "http://files.example/" + userTaInfoBean.data.head_portrait;
                    Tools.loadImageBlurBg(getActivity(), imgUrl, mIvPersonalBg);
                    Tools.loadHeadImage(getActivity(), imgUrl, mCivHeader);

                    if (userTaInfoBean.data.is_vip == 1) {
                        mVipIcon.setVisibility(View.VISIBLE);
                        mVipIcon.setImageResource(R.mipmap.img_user_vip_icon);
                    } else {
                        mVipIcon.setVisibility(View.GONE);
                    }
                    // Labels come as one JSON string turned into a list; an empty value leaves the
                    // label layout untouched.
                    if (!TextUtils.isEmpty(userTaInfoBean.data.label)) {
                        strList = new ArrayList<>();
                        strList.addAll(GsonUtils.StringToList(userTaInfoBean.data.label));
                        getTagLabel();
                    }

                    if (userTaInfoBean.data.sex == 1) {
                        mUserSex.setBackgroundResource(R.mipmap.img_man_sex_a);
                    } else {
                        mUserSex.setBackgroundResource(R.mipmap.img_woman_sex_a);
                    }
                    // The age shown is derived from the birth value, not stored directly.
                    mUserAge.setText("" + AgeUtils.getAgeFromBirthTime(userTaInfoBean.data.birth));

                    // On one's own page the follow button, the more menu and the exchange bar are
                    // hidden, so none of their actions can start.
                    if (oneselfID.equals(userID)) {
                        mAttentionTa.setVisibility(View.GONE);
                        mIvCoupleBack.setVisibility(View.GONE);
                        mIvCoupleBack.setVisibility(View.GONE);
                        mUserExchange.setVisibility(View.GONE);
                    } else {
                        mUserExchange.setVisibility(View.VISIBLE);
                        // hasFan picks the icon for the follow state; it only changes after a
                        // re-fetch, since the follow request itself does not update it.
                        if (userTaInfoBean.data.hasFan) {
                            mAttentionTa.setImageResource(R.mipmap.img_suc_attention);
                        } else {
                            mAttentionTa.setImageResource(R.mipmap.img_go_attention);
                        }
                    }

                    mAttentionNum.setText("" + userTaInfoBean.data.focus_num);
                    mFansNum.setText("" + userTaInfoBean.data.fans_num);
                }
            }

            @Override
            public void reqFailure(int type, String values) {
                mLoadingDialog.dismiss();
            }

        });
    }

    /**
     * 符签展示
     */
    private void getTagLabel() {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        LabelAdapter<String> stringLabelAdapter = new LabelAdapter<String>(strList, getActivity(), 1) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                mTvTag = (TextView) mInflater.inflate(R.layout.tag_label_pages_txt,
                        mLabelLayout, false);
                xLog.e("getView---strList.size()---" + strList.size() + "-position-" + position);
                mTvTag.setText(s);
                return mTvTag;
            }
        };
        mLabelLayout.setAdapter(stringLabelAdapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_user_space;
    }

    /**
     * Several buttons act only when userTaInfoBean is loaded, because they need the nickname,
     * avatar or IM identity from it.
     */
    @OnClick({R.id.iv_id_copy, R.id.iv_attention_ta, R.id.ll_give_gift, R.id.ll_send_chat, R.id.iv_couple_back, R.id.ll_my_attention, R.id.ll_my_fans, R.id.iv_break})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_break:
                finish();
                break;
            case R.id.iv_id_copy:
                copyUserId();
                break;
            //关注TA
            case R.id.iv_attention_ta:
                getAttentionTa();
                break;
            //我的关注
            case R.id.ll_my_attention:
                // The attention and fans lists receive the viewed user's id plus a userType of 1.
                Intent attentionIntent = new Intent(this, MyAttentionActivity.class);
                attentionIntent.putExtra("userID", userID);
                attentionIntent.putExtra("userType", 1);
                startActivity(attentionIntent);
                break;
            //我的粉丝
            case R.id.ll_my_fans:
                Intent fansIntent = new Intent(this, MyFansActivity.class);
                fansIntent.putExtra("userID", userID);
                fansIntent.putExtra("userType", 1);
                startActivity(fansIntent);
                break;
            //more
            case R.id.iv_couple_back:
                if (userTaInfoBean != null) {
                    UserOpinionBean mUserInfo = new UserOpinionBean();
                    mUserInfo.userID = "" + userID;
                    mUserInfo.nickname = userTaInfoBean.data.nickname;
                    mUserInfo.headUrl = userTaInfoBean.data.head_portrait;
                    // The report/block dialog closes this page when a block succeeds; the other
                    // two state callbacks do nothing here.
                    DialogUtils.getInstance().showReportBlockDialog(this, mUserInfo, new StateListener() {
                        @Override
                        public void BlacklistState(String s) {
                            finish();
                        }

                        @Override
                        public void AttentionState(String s) {
                        }

                        @Override
                        public void ShieldState(String s) {
                        }
                    });
                }
                break;
            //send chat
            case R.id.ll_send_chat:
                if (userTaInfoBean != null) {
                    getOpenChat(userTaInfoBean);
                }
                break;
            ///give gift
            case R.id.ll_give_gift:
                if (userTaInfoBean != null) {
                    // The gift dialog takes both the numeric userID and the IM identity of the
                    // receiver.
                    GiveGifts.init(UserSpaceActivity.this).showGiveGiftDialog(UserSpaceActivity.this, userID, userTaInfoBean.data.identity, new GiveGiftListener() {
                        @Override
                        public void GiveSuccess(AllGiftListBean.DataBean dataBean) {
                            xLog.e("GiveGifts--ll_give_gift-赠送成功");

                        }

                        @Override
                        public void GiveFailure() {

                        }
                    });
                }
                break;
        }
    }


    //开通聊天
    private void getOpenChat(UserTaInfoBean userTaInfoBean) {
        OpenChatApi.init(UserSpaceActivity.this).setParam(1, "" + userID).getOpenChat().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int type, String values) {
                BaseBean mBaseBean = GsonUtils.jsonToBean(values, BaseBean.class);
                if (mBaseBean != null) {
                    NimQuery.init().queryUserInfo(userTaInfoBean.data.identity, new NimQueryCallBack() {
                        @Override
                        public void OnSuccess(SessionListBean contactPagerList) {

                            textMessageChat(userTaInfoBean);
                            // The set of input actions (image, audio call, camera, location, snap)
                            // is installed as the common P2P customization and also passed to the
                            // chat screen.
                            SessionCustomization sessionCustomization = new SessionCustomization();
                            ArrayList<BaseAction> BaseAction = new ArrayList<>();
                            BaseAction.add(new ImageAction());
                            BaseAction.add(new AVChatAction(ChannelType.AUDIO));
                            BaseAction.add(new TakePictureAction());
                            BaseAction.add(new LocationAction());
                            BaseAction.add(new SnapChatAction());
                            sessionCustomization.actions = BaseAction;
                            NimUIKit.setCommonP2PSessionCustomization(sessionCustomization);
                            PrivateChatActivity.start(UserSpaceActivity.this, userTaInfoBean.data.identity, sessionCustomization, null, userTaInfoBean.data.nickname);
                        }

                        @Override
                        public void OnFail(String errorCode) {

                        }
                    });
                }
            }

            @Override
            public void reqFailure(int type, String values) {

            }

        });
    }

    /**
     * 自定义文本发送消息
     */
    private void textMessageChat(UserTaInfoBean userTaInfoBean) {

        String nickname = (String) SaveUtils.getSp("user_nickname", "");

        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        String content = "hi，我是" + nickname + "很高兴认识你～";
        IMMessage textMessage = MessageBuilder.createTextMessage(userTaInfoBean.data.identity, sessionType, content);
        NIMClient.getService(MsgService.class).sendMessage(textMessage, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                xLog.e("hangupAudioChat----------");
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * 关注TA
     */
    private void getAttentionTa() {
        AttentionTaApi.init(UserSpaceActivity.this).setParam(userID).getAttentionTa().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int type, String values) {
                getUserInfo();
            }

            @Override
            public void reqFailure(int type, String values) {

            }

        });
    }


    @Override
    public void onPageScrollStateChanged(int currentStage) {
        xLog.e("当前滚动状态:" + currentStage);
        // 1 is ViewPager's dragging state, which onPageSelected checks.
        scrollState = currentStage;
    }

    @Override
    public void onPageSelected(int position) {
        //当前位置 可以根据位置操作加载网络数据
        if (scrollState != 1) {
            pos = position;
            mBasePagers.get(position).initData(position, "" + userID);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }


    private void copyUserId() {
        // Copies whatever the id view shows, which is the user id only after the profile has
        // loaded.
        String str = mUserID.getText().toString().trim();
        //处理ClipboardManager
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(str.trim());
        ToastUtils.showToast("复制成功");
    }

    /**
     * Keeps the colour's RGB and scales its alpha by fraction; for white with fraction 0.5, alpha
     * becomes (int)(255 × 0.5) = 127.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

}
