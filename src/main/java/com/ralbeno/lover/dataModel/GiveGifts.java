/*
 * Drives a bottom-sheet gift picker: it loads either the full gift catalogue or the user's gift
 * bag from the backend and lays the items out as pages of eight in grids inside a ViewPager, with
 * one dot per page. It tracks which item was tapped, and the give button sends that gift through
 * the matching API. On success it plays the gift's SVGA animation once in a separate dialog and
 * posts a custom P2P IM message describing the gift to the recipient's account. Every step reads
 * one shared set of fields: the tab in isGiftType, the page in curIndex, and the selected index,
 * id and bean for each tab. showGiveGiftDialog must run first, since it binds the views the other
 * methods write to.
 */
package com.ralbeno.lover.dataModel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.lzy.okgo.utils.HttpUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.GiftBagPagerAdapter;
import com.ralbeno.lover.adapter.GiftPagerAdapter;
import com.ralbeno.lover.adapter.GridViewAdapter;
import com.ralbeno.lover.adapter.ViewPagerAdapter;
import com.ralbeno.lover.bean.AccountHotBean;
import com.ralbeno.lover.bean.AllGiftListBean;
import com.ralbeno.lover.bean.BaseBean;
import com.ralbeno.lover.bean.GiftBagBean;
import com.ralbeno.lover.bean.Model;
import com.ralbeno.lover.entrance.AccountHotApi;
import com.ralbeno.lover.entrance.AllGiftListApi;
import com.ralbeno.lover.entrance.BagGiveGiftsApi;
import com.ralbeno.lover.entrance.GiveGiftsApi;
import com.ralbeno.lover.entrance.MyGiftBagListApi;
import com.ralbeno.lover.listener.GiveGiftListener;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.ToastUtils;
import com.ralbeno.lover.utils.xLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiveGifts {

    private GiveGiftListener giveGiftListener;
    private LayoutInflater inflater;

    //金币余额
    private int isBalance = 0;

    /**
     * Index into giftBagBean.data of the selected bag item; startGiftAm uses it to find the
     * animation.
     */
    private int isBagPos = 0;
    /**
     * gift_id of the selected bag item, sent to the bag-giving API.
     */
    private int giftBagID = 0;
    /**
     * Index into allGiftListBean.data of the selected catalogue gift; startGiftAm uses it to find
     * the animation.
     */
    private int isPos = 0;

    /**
     * id of the selected catalogue gift, sent to the giving API.
     */
    private int giftID = 0;
    /**
     * One GridView per catalogue page, in page order; item clicks walk it to move the highlight on
     * every page.
     */
    private List<View> mPagerList;
    /**
     * One GridView per bag page, used like mPagerList for the bag tab.
     */
    private List<View> mBagPagerList;

    /**
     * Last parsed catalogue reply, kept so startGiftAm can read the selected item's SVGA path
     * after the grid is built.
     */
    private AllGiftListBean allGiftListBean;
    private AccountHotBean accountHotBean;
    /**
     * Selected catalogue item, read for the price check, the success listener and the IM payload.
     */
    private AllGiftListBean.DataBean dataBean;

    private String pushContent;
    private SessionTypeEnum sessionType;
    /**
     * Rebuilt on each send; the attachment lambda reads this field when asked for its content.
     */
    private Map<String, Object> ext;

    //礼包
    private GiftBagBean giftBagBean;
    //礼包
    private GiftBagBean.DataBean dataBagBean;

    private GridViewAdapter gridViewAdapter;
    private List<Model> mDatas;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Only read by the parse-error toasts in startGiftAm.
     */
    private Activity mActivity;

    public GiveGifts(Activity act) {
        this.mActivity = act;
    }

    /**
     * One shared instance: later calls to init return the first one, switched to the Activity
     * passed.
     */
    private static volatile GiveGifts mInstance;

    public static GiveGifts init(Activity act) {
        if (mInstance == null) {
            synchronized (GiveGifts.class) {
                if (mInstance == null) {
                    mInstance = new GiveGifts(act);
                }
            }
        }
        // Reassigned on every call, so an existing instance also switches to the latest Activity
        // for its toasts.
        mInstance.mActivity = act;
        return mInstance;
    }

    private int pageCount = 0; // 总页数
    private int pageSize = 8; // 每页显示的个数
    private int curIndex = 0; // 当前页面

    /**
     * Binds the dialog's views into fields, opens on the catalogue tab, starts the catalogue and
     * balance requests, and wires the tab, recharge and give buttons. The give handler reads
     * whatever selection the grids last stored, so the network replies must arrive before a give
     * makes sense.
     */
    public void showGiveGiftDialog(Context context, String userId, String account, GiveGiftListener giveGiftListener) {

        DialogUtils.getInstance().showBottomDialog(context, R.layout.dialog_give_gift, R.style.Theme_Dialog_From_Bottom, (view, dialog) -> {

            mVpGift = view.findViewById(R.id.vp_gift);
            mLlDot = view.findViewById(R.id.ll_dot);
            mLlGoldRecharge = view.findViewById(R.id.ll_gold_recharge);
            mRlGiftGive = view.findViewById(R.id.rl_gift_give);
            mRlVpGift = view.findViewById(R.id.rl_vp_gift);
            mRlEmptyData = view.findViewById(R.id.rl_gift_empty);

            mLlSelectGift = view.findViewById(R.id.ll_select_gift);
            mLlGiftKnapsack = view.findViewById(R.id.ll_gift_knapsack);

            mTvGoldNum = view.findViewById(R.id.tv_user_gold_num);

            mTvSelectGift = view.findViewById(R.id.tv_select_gift);
            mViSelectGift = view.findViewById(R.id.v_select_gift);

            mTvKnapsack = view.findViewById(R.id.tv_gift_knapsack);
            mViKnapsack = view.findViewById(R.id.v_knapsack);

            mTvGoldRecharge = view.findViewById(R.id.tv_gold_recharge);

            // The dialog always opens on the catalogue tab, whatever tab was active when it was
            // last closed.
            isGiftType = 0;
            Activity activity = (Activity) context;

            initGiftData(activity);

            // The balance arrives asynchronously; until it does, isBalance keeps its previous
            // value (0 on first use).
            getAccountHot(activity, mTvGoldNum);

            // Switching to the catalogue tab refetches the catalogue and shows the grid and give
            // button, since the bag tab may have hidden them.
            mLlSelectGift.setOnClickListener(view12 -> {
                pageCount = 0;
                isGiftType = 0;
                initGiftData((Activity) context);

                mViSelectGift.setVisibility(View.VISIBLE);
                mViKnapsack.setVisibility(View.INVISIBLE);

                mTvSelectGift.setTextColor(Color.parseColor("#ffffff"));
                mTvKnapsack.setTextColor(Color.parseColor("#80ffffff"));

                mRlEmptyData.setVisibility(View.GONE);
                mRlVpGift.setVisibility(View.VISIBLE);

                mLlGoldRecharge.setVisibility(View.VISIBLE);
                mRlGiftGive.setVisibility(View.VISIBLE);
            });

            // The bag tab leaves the grid, empty view and give button to initBagGiftList, which
            // shows or hides them depending on whether the bag has items.
            mLlGiftKnapsack.setOnClickListener(view1 -> {

                pageCount = 0;
                isGiftType = 1;

                initBagGiftList(activity, mRlVpGift, mRlEmptyData, mRlGiftGive);

                mViKnapsack.setVisibility(View.VISIBLE);
                mViSelectGift.setVisibility(View.INVISIBLE);

                mTvKnapsack.setTextColor(Color.parseColor("#ffffff"));
                mTvSelectGift.setTextColor(Color.parseColor("#80ffffff"));

                mLlGoldRecharge.setVisibility(View.VISIBLE);
            });

            // Recharge closes this dialog before opening the recharge dialog on the same Activity.
            mTvGoldRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.close();
                    GoldRecharge.init((Activity) context).openRechargeDialog();
                }
            });

            /**
             * 赠送礼物
             */
            mRlGiftGive.setOnClickListener(view13 -> {
                //普通礼物
                if (isGiftType == 0) {
                    // A balance of 0 is rejected without checking the price, so the give is
                    // refused if the balance reply has not arrived.
                    if (isBalance != 0) {
                        if (dataBean != null) {
                            // A balance equal to the price is enough, as the backend accepts it.
                            if (isBalance >= dataBean.price) {
                                dialog.close();
                                getUserGiveVip(activity, userId, account, giveGiftListener);
                            } else {
                                ToastUtils.showToast("金币余额不足，请充值");
                            }
                        }
                    } else {
                        ToastUtils.showToast("金币余额不足，请充值");
                    }
                    //礼包
                } else {
                    // The bag branch skips the balance check because bag items are already owned;
                    // getUserBagGiveGift does nothing when no bag item is selected.
                    dialog.close();
                    getUserBagGiveGift(activity, userId, account, giveGiftListener);
                }
            });

        });
    }

    /**
     * 赠送礼物
     */
    private void getUserGiveVip(Activity activity, String userId, String account, GiveGiftListener giveGiftListener) {
        // Posts the selected giftID and the receiver's userId; the result arrives in the listener
        // below.
        GiveGiftsApi.init(activity).setParam(giftID + "", userId).getGiveGifts().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int requestCode, String jsonStr) {
                BaseBean baseBean = (BaseBean) GsonUtils.jsonToBean(jsonStr, BaseBean.class);
                // Success is judged only by the reply parsing into BaseBean; the IM message and
                // toast below run whether or not it parsed.
                if (baseBean != null) {
                    if (giveGiftListener != null && dataBean != null) {
                        giveGiftListener.GiveSuccess(dataBean);
                    }

                    DialogUtils.getInstance().showGiftDialog(activity, R.layout.dialog_gift_show, R.style.dialog_lhp, (dialogView, dialog) -> {
                        SVGAImageView svgImageView = dialogView.findViewById(R.id.svg_view);
                        SVGAParser parser = new SVGAParser(activity);
                        // One loop, so the callback set in startGiftAm sees onFinished after a
                        // single play and closes the dialog.
                        svgImageView.setLoops(1);
                        startGiftAm(parser, svgImageView, dialog);
                    });
                }
                getSendNimMsg(account);
                ToastUtils.showToast("赠送成功");
            }

            @Override
            public void reqFailure(int requestCode, String jsonStr) {
                ToastUtils.showToast(jsonStr);
            }
        });

    }

    private LinearLayout mLlDot;
    private ViewPager mVpGift;
    private TextView mTvGoldNum;
    private TextView mTvGoldRecharge;
    private LinearLayout mLlGoldRecharge;
    private RelativeLayout mRlGiftGive;
    private RelativeLayout mRlVpGift;
    private RelativeLayout mRlEmptyData;

    private LinearLayout mLlSelectGift;
    private LinearLayout mLlGiftKnapsack;

    private TextView mTvSelectGift;
    private View mViSelectGift;

    private TextView mTvKnapsack;
    private View mViKnapsack;
    private int isGiftType = 0; //0礼物 1礼包


    /**
     * Same flow as getUserGiveVip but for a bag item, keyed by giftBagID, and without notifying
     * the listener.
     */
    private void getUserBagGiveGift(Activity activity, String userId, String account, GiveGiftListener giveGiftListener) {
        if (dataBagBean != null) {

            BagGiveGiftsApi.init(activity).setParam(giftBagID + "", userId).getBagGiveGifts().setReqListener(new ReqClickListener() {
                @Override
                public void reqSuccess(int requestCode, String jsonStr) {
                    BaseBean baseBean = (BaseBean) GsonUtils.jsonToBean(jsonStr, BaseBean.class);
                    if (baseBean != null) {
                        DialogUtils.getInstance().showGiftDialog(activity, R.layout.dialog_gift_show, R.style.dialog_lhp, (dialogView, dialog) -> {
                            SVGAImageView svgImageView = dialogView.findViewById(R.id.svg_view);
                            SVGAParser parser = new SVGAParser(activity);
                            svgImageView.setLoops(1);
                            startGiftAm(parser, svgImageView, dialog);
                        });
                    }
                    getSendNimMsg(account);
                    ToastUtils.showToast("赠送成功");
                }

                @Override
                public void reqFailure(int requestCode, String jsonStr) {
                    ToastUtils.showToast(jsonStr);
                }
            });

        }

    }


    /**
     * Fetches the account balance, stores its whole-number part in isBalance for the give check,
     * and shows it in the passed TextView. A failed request leaves both unchanged.
     */
    private void getAccountHot(Activity activity, TextView mTvGoldNum) {
        AccountHotApi.init(activity).getAccountHot().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int requestCode, String jsonStr) {

                accountHotBean = (AccountHotBean) GsonUtils.jsonToBean(jsonStr,
                        AccountHotBean.class);
                if (accountHotBean != null) {

                    String balance = String.valueOf(accountHotBean.data.balance);
                    // Drops everything from the last '.', e.g. a balance printed as "120.0"
                    // becomes "120".
                    String balanceInt = balance.substring(0, balance.lastIndexOf("."));

                    isBalance = Integer.parseInt(balanceInt);
                    mTvGoldNum.setText(isBalance + "");
                }

            }

            @Override
            public void reqFailure(int requestCode, String jsonStr) {
            }
        });
    }

    /**
     * Sends the recipient a custom P2P IM message whose JSON body describes the gift just given.
     * The branch, and so the bean read, follows isGiftType; with no selection nothing is sent.
     */
    private void getSendNimMsg(String account) {

        sessionType = SessionTypeEnum.P2P;
        pushContent = "[礼物赠送]";

        if (isGiftType == 0) {
            if (dataBean != null) {
                ext = new HashMap<>();
                ext.put("ObjType", "1");//1代表礼物
                ext.put("GiftImageUrl", dataBean.picture);
                ext.put("GiftSvgaUrl", dataBean.svga);
                ext.put("GiftName", dataBean.name);
                ext.put("GiftNum", "1");
                ext.put("GiftID", dataBean.id);

                xLog.e("getSendNimMsg--" + GsonUtils.beanToJson(ext));

                // The custom attachment's content is the ext map serialised to JSON by GsonUtils.
                MsgAttachment customAttachment = send -> GsonUtils.beanToJson(ext); // 设置自定义消息体内容
                IMMessage message = MessageBuilder.createCustomMessage(account, sessionType, pushContent, customAttachment);
                // false sends this as a new message rather than a resend.
                NIMClient.getService(MsgService.class).sendMessage(message, false);

            }
        } else if (isGiftType == 1) {
            if (dataBagBean != null) {
                ext = new HashMap<>();
                ext.put("ObjType", "1");//1代表礼物
                // Bag items wrap the gift in a nested gift object, so the fields are read one
                // level deeper than in the catalogue branch.
                ext.put("GiftImageUrl", dataBagBean.gift.picture);
                ext.put("GiftSvgaUrl", dataBagBean.gift.svga);
                ext.put("GiftName", dataBagBean.gift.name);
                ext.put("GiftNum", "1");
                ext.put("GiftID", dataBagBean.gift.id);

                xLog.e("getSendNimMsg--" + GsonUtils.beanToJson(ext));

                MsgAttachment customAttachment = send -> GsonUtils.beanToJson(ext);
                IMMessage message = MessageBuilder.createCustomMessage(account, sessionType, pushContent, customAttachment);
                NIMClient.getService(MsgService.class).sendMessage(message, false);

            }
        }


    }

    /**
     * Builds the animation address from the selected item's SVGA path (isPos or isBagPos,
     * depending on isGiftType), parses it and plays it in the passed view. Parse errors show a
     * toast, and a malformed address is only printed.
     */
    private void startGiftAm(SVGAParser parser, SVGAImageView svgImageView, DialogUtils dialog) {

        String url;
        if (isGiftType == 0) {
            if (allGiftListBean != null) {

                // The selected catalogue item's relative svga path is appended to a fixed base
                // address.
                url = "http://files.gift-cdn.example/" + allGiftListBean.data.get(isPos).svga;

                try {
                    parser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);

                            svgImageView.setImageDrawable(drawable);
                            svgImageView.startAnimation();

                        }

                        @Override
                        public void onError() {
                            Toast.makeText(mActivity, "parse error!", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

            }
        } else {
            if (giftBagBean != null) {

                url = "http://files.gift-cdn.example/" + giftBagBean.data.get(isBagPos).gift.svga;

                try {
                    parser.parse(new URL(url), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            svgImageView.setImageDrawable(drawable);
                            svgImageView.startAnimation();
                        }

                        @Override
                        public void onError() {
                            Toast.makeText(mActivity, "parse error!", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

            }
        }

        // Closing the dialog on onFinished ties the dialog's lifetime to one play of the
        // animation.
        svgImageView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                dialog.close();
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {

            }
        });

    }

    /**
     * Starts a fresh catalogue request; on a non-empty reply it stores the result in
     * allGiftListBean and rebuilds the pages on the UI thread. An empty list or a failed request
     * leaves the current pages as they are.
     */
    private void initGiftData(Activity activity) {

        mDatas = new ArrayList<>();

        AllGiftListApi.init(activity).getAllGiftList().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int requestCode, String jsonStr) {

                allGiftListBean = GsonUtils.jsonToBean(jsonStr, AllGiftListBean.class);
                if (allGiftListBean != null) {
                    if (allGiftListBean.data != null && allGiftListBean.data.size() != 0) {
                        // The work is handed back to the UI thread through
                        // HttpUtils.runOnUiThread, because the grids and ViewPager are built
                        // there.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                HttpUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initGiftData(activity, allGiftListBean.data);
                                    }
                                });

                            }
                        }).start();
                    }

                }

            }

            @Override
            public void reqFailure(int requestCode, String jsonStr) {
            }
        });

    }

    private String[] titles = new String[]{"巧克力", "玫瑰", "为爱鼓掌", "香水", "仙女魔法棒", "桃花朵朵",
            "流星雨", "流星雨", "为爱鼓掌", "巧克力", "桃花朵朵", "生日蛋糕", "仙女魔法棒", "仙女魔法棒", "巧克力"};

    /**
     * Loads the user's gift bag and toggles the grid, empty view and give button. With items it
     * shows the grid and builds the pages on the UI thread; with an empty list it shows the empty
     * view and hides the give button.
     */
    private void initBagGiftList(Activity activity, RelativeLayout mRlVpGift, RelativeLayout mRlEmptyData, RelativeLayout mRlGiftGive) {

        mDatas = new ArrayList<>();

        MyGiftBagListApi.init(activity).getMyGiftBagList().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int requestCode, String jsonStr) {
                xLog.e("");

                giftBagBean = GsonUtils.jsonToBean(jsonStr, GiftBagBean.class);

                if (giftBagBean != null) {
                    if (giftBagBean.data != null && giftBagBean.data.size() != 0) {
                        mRlVpGift.setVisibility(View.VISIBLE);
                        mRlEmptyData.setVisibility(View.GONE);

                        mRlGiftGive.setVisibility(View.VISIBLE);

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                HttpUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initGiftBag(activity, giftBagBean.data);
                                    }
                                });
                            }
                        }).start();

                    } else {
                        mRlVpGift.setVisibility(View.GONE);
                        mRlEmptyData.setVisibility(View.VISIBLE);

                        mRlGiftGive.setVisibility(View.INVISIBLE);
                    }

                }

            }

            @Override
            public void reqFailure(int requestCode, String jsonStr) {

            }
        });
    }

    /**
     * Builds the bag pages: one GridView per group of pageSize items, each with its own adapter,
     * set into mVpGift and followed by a fresh dot row. Until the user taps, the first bag item is
     * the selection.
     */
    private void initGiftBag(Activity activity, List<GiftBagBean.DataBean> dataBean) {
        if (dataBean == null || dataBean.size() == 0)
            return;

        inflater = LayoutInflater.from(activity);
        if (pageCount != 0) {
            pageCount = 0;
        }

        if (mVpGift != null)
            mVpGift.removeAllViews();

        // 总页数
        pageCount = (int) Math.ceil(dataBean.size() * 1.0 / pageSize);

        xLog.e("initGift--Bag-" + pageCount);

        mBagPagerList = new ArrayList<>();

        //每个页面都是inflater出来的
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview, mVpGift, false);

            GiftBagPagerAdapter pagerAdapter = new GiftBagPagerAdapter(activity, dataBean, i, pageSize);

            pagerAdapter.setIsType(false);

            // Every page iteration resets the selection to the list's first item and the page to
            // 0, so a rebuild always starts with item 0 selected.
            isBagPos = 0;
            curIndex = 0;
            dataBagBean = dataBean.get(0);
            giftBagID = dataBean.get(0).gift_id;
            gridView.setAdapter(pagerAdapter);
            mBagPagerList.add(gridView);

            gridView.setOnItemClickListener((adapterView, view, position, id) -> {
                // The tap position is local to the page, so the page offset is added, e.g.
                // position 2 on page 1 gives 2 + 1 * 8 = 10.
                int pos = position + curIndex * pageSize;
                isBagPos = position + curIndex * pageSize;

                xLog.e("onItemClick---position" + position + "--pos--" + pos + "-giftID-" + giftBagID);

                giftBagID = dataBean.get(pos).gift_id;
                dataBagBean = dataBean.get(pos);
                // Every page adapter gets the same absolute index, so the highlight moves off any
                // other page when an item is tapped.
                for (int j = 0; j < mBagPagerList.size(); j++) {
                    GiftBagPagerAdapter childPagerAdapter = (GiftBagPagerAdapter) ((GridView) mBagPagerList.get(j)).getAdapter();
                    childPagerAdapter.setIsType(true);
                    childPagerAdapter.setSelection(pos);
                    childPagerAdapter.notifyDataSetChanged();
                }

                pagerAdapter.setSelection(pos);
                pagerAdapter.setIsType(true);
                pagerAdapter.notifyDataSetChanged();

            });

        }

        viewPagerAdapter = new ViewPagerAdapter(mBagPagerList);
        mVpGift.setAdapter(viewPagerAdapter);

        setOvalLayout();

    }

    /**
     * 初始化GridView数据
     */
    private void initGiftData(Activity activity, List<AllGiftListBean.DataBean> dataBean) {
        // Builds the catalogue pages the same way initGiftBag builds the bag pages, setting giftID
        // and dataBean; the first gift is the selection until the user taps.
        if (dataBean == null || dataBean.size() == 0)
            return;

        inflater = LayoutInflater.from(activity);
        if (pageCount != 0) {
            pageCount = 0;
        }

        if (mVpGift != null)
            mVpGift.removeAllViews();

        // 总页数
        pageCount = (int) Math.ceil(dataBean.size() * 1.0 / pageSize);

        xLog.e("initGift--Data-" + pageCount);

        mPagerList = new ArrayList<>();

        //每个页面都是inflater出来的
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) inflater.inflate(R.layout.gridview, mVpGift, false);

            GiftPagerAdapter pagerAdapter = new GiftPagerAdapter(activity, dataBean, i, pageSize);

            pagerAdapter.setIsType(false);

            isPos = 0;
            curIndex = 0;

            this.dataBean = dataBean.get(0);
            giftID = dataBean.get(0).id;
            gridView.setAdapter(pagerAdapter);
            mPagerList.add(gridView);

            gridView.setOnItemClickListener((adapterView, view, position, id) -> {
                // Absolute index from the page-local position plus curIndex pages of pageSize,
                // e.g. position 0 on page 2 gives 16.
                int pos = position + curIndex * pageSize;

                isPos = position + curIndex * pageSize;

                giftID = dataBean.get(pos).id;
                this.dataBean = dataBean.get(pos);
                xLog.e("onItemClick---" + pos + "-giftID-" + giftID);
                for (int j = 0; j < mPagerList.size(); j++) {
                    GiftPagerAdapter childPagerAdapter = (GiftPagerAdapter) ((GridView) mPagerList.get(j)).getAdapter();
                    childPagerAdapter.setIsType(true);
                    childPagerAdapter.setSelection(pos);
                    childPagerAdapter.notifyDataSetChanged();
                }

                // Marks the tapped item's selected flag on the shared list itself, besides telling
                // the adapters.
                dataBean.get(pos).selected = 1;

                pagerAdapter.setSelection(pos);
                pagerAdapter.setIsType(true);
                pagerAdapter.notifyDataSetChanged();

            });

        }

        viewPagerAdapter = new ViewPagerAdapter(mPagerList);
        mVpGift.setAdapter(viewPagerAdapter);

        setOvalLayout();

    }

    /**
     * Rebuilds the page dots, one per page, and marks the first as selected. It also adds a
     * page-change listener that moves the selected dot and updates curIndex, which item clicks use
     * to compute absolute indexes. It needs pageCount and inflater set by the page builders first.
     */
    private void setOvalLayout() {
        if (mLlDot != null)
            mLlDot.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.layout_gift_dot, null));
        }
        // 默认第一个选中
        mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        mVpGift.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                xLog.e("onPageSelected---" + position);
                // curIndex still holds the previous page here, so its dot is reset before curIndex
                // is updated to the new position.
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                mLlDot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                curIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

}
