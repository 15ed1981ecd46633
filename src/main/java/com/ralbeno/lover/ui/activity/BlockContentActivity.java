/*
 * Lists the articles the user has blocked and lets each one be unblocked. initViews loads page 0
 * through BlockContentApi into dataBeanList and hands that list to the adapter. Tapping a row
 * opens a bottom dialog whose unblock action calls ArticleShieldApi with the row's article id; on
 * a parsed reply, the row is removed from both dataBeanList and the adapter at the same position.
 * An empty-state layout is shown when the server returns no rows.
 */
package com.ralbeno.lover.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.BlockContentAdapter;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.BaseBean;
import com.ralbeno.lover.bean.BlockContentBean;
import com.ralbeno.lover.entrance.ArticleShieldApi;
import com.ralbeno.lover.entrance.BlockContentApi;
import com.ralbeno.lover.listener.ReqClickListener;
import com.ralbeno.lover.utils.DialogUtils;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.ToastUtils;
import com.ralbeno.lover.viewModel.MyBaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>desc:屏蔽列表
 */
public class BlockContentActivity extends BaseActivity {

    @BindView(R.id.rv_black_content)
    RecyclerView mRvBlackContent;
    @BindView(R.id.ll_empty_black_content)
    LinearLayout mLlEmpty;
    private BlockContentAdapter blockContentAdapter;
    /**
     * Mirrors the adapter's rows: the tap position indexes this list, so it must stay in step with
     * every adapter change.
     */
    private List<BlockContentBean.DataBean> dataBeanList;
    private BlockContentBean blockContentBean;
    /**
     * Sent to BlockContentApi; while it is 0, a reply replaces the current rows instead of being
     * appended to them.
     */
    private int page = 0;
    private BlockContentBean.DataBean dataBean;


    @Override
    protected int getContentResId() {
        return R.layout.activity_block_content;
    }

    @Override
    public void initViews() {
        super.initViews();
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.block_content_title));
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();

        dataBeanList = new ArrayList<>();
        blockContentAdapter = new BlockContentAdapter(this);
        mRvBlackContent.setLayoutManager(new LinearLayoutManager(this));
        mRvBlackContent.setAdapter(blockContentAdapter);

        getBlockContentList();
        blockContentAdapter.setOnItemClickListener(new MyBaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores taps while the list is empty or not yet loaded, so get(position) is
                // never called on an empty list.
                if (dataBeanList == null || dataBeanList.size() == 0) {
                    return;
                }
                getUnBlockContentTa(position, dataBeanList.get(position));
            }
        });
    }

    /**
     * The dialog captures the position and row from the moment of the tap; article_id is turned
     * into a string by concatenation.
     */
    private void getUnBlockContentTa(int position, BlockContentBean.DataBean dataBean) {
        DialogUtils.getInstance().showBottomDialog(this, R.layout.dialog_un_block_content, R.style.dialog_lhp, (view, dialog) -> {
            TextView unBlockTa = view.findViewById(R.id.tv_unblock_ta);
            TextView cancel = view.findViewById(R.id.dialog_cancel);
            unBlockTa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is passed along so the request callbacks can close it on success
                    // and on failure.
                    getArticleShield(position, dataBean.article_id + "", dialog);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.close();
                }
            });
        });
    }


    /**
     * 去除文章屏蔽
     */
    final void getArticleShield(int position, String result, DialogUtils dialog) {
        ArticleShieldApi.init(this).setParam(1, result).getArticleShield().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int code, String result) {
                BaseBean baseBean = GsonUtils.jsonToBean(result, BaseBean.class);
                // Only a reply that parses as BaseBean closes the dialog and removes the row;
                // otherwise the dialog stays open and the list is untouched.
                if (baseBean != null) {
                    dialog.close();
                    // The row leaves both the adapter and dataBeanList, so later taps keep
                    // matching positions.
                    dataBeanList.remove(position);
                    blockContentAdapter.deleteItem(position);
                    ToastUtils.showToast(baseBean.message);
                }
            }

            @Override
            public void reqFailure(int code, String result) {
                dialog.close();
                toast(result);
            }
        });
    }

    /**
     * 获取屏模文章
     */
    private void getBlockContentList() {
        BlockContentApi.init(this).setParam(page).getBlockContent().setReqListener(new ReqClickListener() {
            @Override
            public void reqSuccess(int code, String result) {
                blockContentBean = GsonUtils.jsonToBean(result, BlockContentBean.class);
                // On a page-0 reply, existing rows are cleared first, so reloading does not
                // duplicate them.
                if (page == 0 && dataBeanList.size() != 0) {
                    dataBeanList.clear();
                    blockContentAdapter.notifyDataSetChanged();
                }
                if (blockContentBean != null) {
                    // A null or empty data list shows the empty layout and returns; if rows were
                    // cleared just before, the list stays empty.
                    if (blockContentBean.data == null || blockContentBean.data.size() == 0) {
                        mLlEmpty.setVisibility(View.VISIBLE);
                        return;
                    }
                    mLlEmpty.setVisibility(View.GONE);
                    dataBeanList.addAll(blockContentBean.data);
                    // The whole accumulated list is handed to the adapter, not just the newly
                    // arrived rows.
                    blockContentAdapter.setData(dataBeanList);
                }
            }

            @Override
            public void reqFailure(int code, String result) {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }


}
