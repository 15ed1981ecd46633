/*
 * Shows the user's gift records, with two toggle buttons that switch between gifts received and
 * gifts sent; initData loads the received list first. Each toggle disables the pressed button,
 * greys out the other, installs a fresh adapter and requests the matching list. Both request
 * methods share dataBeanList, the page index and the same empty view. They differ only in the API
 * called and the empty-state text and image. Failed requests change nothing on screen.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.MyGiftListAdapter;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.GiftListBean;
import com.ralbeno.lover.entrance.ReceiveGiftListApi;
import com.ralbeno.lover.entrance.SendGiftListApi;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyGiftActivity extends BaseActivity {
    @BindView(R.id.rv_gift_record)
    RecyclerView mRvGiftRecord;
    @BindView(R.id.super_receive_gift)
    SuperButton superReceiveGift;
    @BindView(R.id.super_send_gift)
    SuperButton superSendGift;
    @BindView(R.id.ll_empty_data)
    LinearLayout mLlEmptyData;
    @BindView(R.id.iv_gift_empty)
    ImageView mIvGiftEmpty;
    @BindView(R.id.tv_gift_empty)
    TextView mTvGiftEmpty;
    private MyGiftListAdapter myGiftListAdapter;
    /**
     * Shared by both tabs; since every request is for page 0, the success handler clears it first,
     * so received and sent rows never mix.
     */
    private List<GiftListBean.DataBean> dataBeanList;
    private GiftListBean giftListBean;
    /**
     * Only ever 0 in this class, so each request fetches the first page and replaces the list.
     */
    private int page = 0;

    @Override
    protected int getContentResId() {
        return R.layout.activity_my_gift;
    }

    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.my_gift_title));
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();
        dataBeanList = new ArrayList<>();
        // Receives the activity instead of an initial list; rows come later through setData.
        myGiftListAdapter = new MyGiftListAdapter(this);
        mRvGiftRecord.setLayoutManager(new LinearLayoutManager(this));
        mRvGiftRecord.setAdapter(myGiftListAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        getReceiveGiftList();
    }

    @OnClick({R.id.super_receive_gift, R.id.super_send_gift})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.super_receive_gift:
                // Disabling the active button stops a second tap on it from reloading the same
                // list.
                superReceiveGift.setEnabled(false);
                superReceiveGift.setTextColor(getResources().getColor(R.color.white));
                superReceiveGift.setUseShape();
                superSendGift.setEnabled(true);
                superSendGift.setTextColor(getResources().getColor(R.color.color_999));
                superSendGift.setUseShape();
                // A new adapter empties the screen at once, so the old tab's rows are not shown
                // while the request is pending.
                myGiftListAdapter = new MyGiftListAdapter(this);
                mRvGiftRecord.setLayoutManager(new LinearLayoutManager(this));
                mRvGiftRecord.setAdapter(myGiftListAdapter);
                getReceiveGiftList();
                break;
            case R.id.super_send_gift:
                superSendGift.setEnabled(false);
                superSendGift.setTextColor(getResources().getColor(R.color.white));
                superSendGift.setUseShape();
                superReceiveGift.setEnabled(true);
                superReceiveGift.setTextColor(getResources().getColor(R.color.color_999));
                superReceiveGift.setUseShape();
                myGiftListAdapter = new MyGiftListAdapter(this);
                mRvGiftRecord.setLayoutManager(new LinearLayoutManager(this));
                mRvGiftRecord.setAdapter(myGiftListAdapter);
                getSendGiftList();
                break;
        }
    }

    /**
     * 获取收到礼物列表接口
     */
    private void getReceiveGiftList() {
        // Uses the listener type nested in ReceiveGiftListApi, not the shared ReqClickListener
        // used by the send request.
        ReceiveGiftListApi.init(this).setParam(page).getReceiveGiftList().setReqListener(new ReceiveGiftListApi.ReqClickListener() {
            @Override
            public void reqSuccess(int code, String response) {
                giftListBean = GsonUtils.jsonToBean(response, GiftListBean.class);
                // A response that cannot be parsed leaves the list and empty view as they were.
                if (giftListBean != null) {
                    // With page fixed at 0 this always runs when rows exist, so a reload replaces
                    // the rows and does not append.
                    if (page == 0 && dataBeanList.size() != 0) {
                        dataBeanList.clear();
                        myGiftListAdapter.notifyDataSetChanged();
                    }
                    if (giftListBean.data != null && giftListBean.data.size() != 0) {
                        mLlEmptyData.setVisibility(View.GONE);
                        mRvGiftRecord.setVisibility(View.VISIBLE);
                        dataBeanList.addAll(giftListBean.data);
                        // Hands over the whole list, not only the new page.
                        myGiftListAdapter.setData(dataBeanList);
                    } else {
                        // An empty or missing data list shows the received-specific empty message
                        // and image.
                        mLlEmptyData.setVisibility(View.VISIBLE);
                        mRvGiftRecord.setVisibility(View.GONE);
                        mTvGiftEmpty.setText("还没收到礼物～");
                        mIvGiftEmpty.setImageResource(R.mipmap.img_receive_gift_empty_date);
                    }
                }
            }

            // Errors are not shown; the screen keeps its current state.
            @Override
            public void reqFailure(int code, String error) {

            }
        });
    }

    /**
     * 获取赠送礼物列表接口
     */
    private void getSendGiftList() {
        SendGiftListApi.init(this).setParam(page).getSendGiftList().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int code, String response) {
                giftListBean = GsonUtils.jsonToBean(response, GiftListBean.class);
                // As in the receive handler, a response that cannot be parsed is ignored.
                if (giftListBean == null) {
                    return;
                }
                if (page == 0 && dataBeanList.size() != 0) {
                    dataBeanList.clear();
                    myGiftListAdapter.notifyDataSetChanged();
                }
                if (giftListBean.data != null && giftListBean.data.size() != 0) {
                    mLlEmptyData.setVisibility(View.GONE);
                    mRvGiftRecord.setVisibility(View.VISIBLE);
                    dataBeanList.addAll(giftListBean.data);
                    myGiftListAdapter.setData(dataBeanList);
                } else {
                    // Same empty view as the receive list, with the text and image for gifts sent.
                    mLlEmptyData.setVisibility(View.VISIBLE);
                    mRvGiftRecord.setVisibility(View.GONE);
                    mTvGiftEmpty.setText("还没送过礼物～");
                    mIvGiftEmpty.setImageResource(R.mipmap.img_send_gift_empty_date);
                }
            }

            @Override
            public void reqFailure(int code, String error) {

            }
        });
    }
}
