/*
 * Shows the help center as an expandable question and answer list. After BaseActivity setup,
 * initViews configures the title bar and initData starts one GET request. On success, the JSON
 * response is parsed into HelpCenterBean. Each entry becomes a top-level item with its question
 * and one child item with its answer. The list is then given to a new HelpCenterAdapter and
 * attached to the RecyclerView bound by Butter Knife.
 */
package com.ralbeno.lover.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralbeno.lover.R;
import com.ralbeno.lover.adapter.HelpCenterAdapter;
import com.ralbeno.lover.base.BaseActivity;
import com.ralbeno.lover.bean.HelpCenterBean;
import com.ralbeno.lover.bean.Level1Item;
import com.ralbeno.lover.bean.Level2Item;
import com.ralbeno.lover.common.OkGoService;
import com.ralbeno.lover.common.OnRequestListener;
import com.ralbeno.lover.utils.GsonUtils;
import com.ralbeno.lover.utils.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class HelpCenterActivity extends BaseActivity {
    /**
     * Set by HelpCenterActivity_ViewBinding during base setup, so it is usable by the time the
     * request callback runs.
     */
    @BindView(R.id.rv_help_center)
    RecyclerView mRvHelpCenter;
    private HelpCenterAdapter helpCenterAdapter;

    @Override
    protected int getContentResId() {
        return R.layout.activity_help_center;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The title bar shows only the title text and the back image; the triangle image, the
        // image title and the right text are hidden.
        tb.showTitleBar(tb);
        tb.setContent(getString(R.string.help_center_title));
        tb.showTitleContent();
        tb.hiddenSanjiaoImg();
        tb.hiddenImgTitle();
        tb.showBackImg();
        tb.hiddenRightTxt();
    }

    @Override
    public void initData() {
        super.initData();
        getHelpCenterApi();
    }

    /**
     * 获取帮助中心列表
     */
    private void getHelpCenterApi() {
        // Sends the request with an empty parameter map, so the endpoint receives no query
        // arguments.
        OkGoService.GET(HelpCenterActivity.this, "https://chat.app.example/writing/usebook", new HashMap<>(), new OnRequestListener() {
            @Override
            public void requestSuccess(int state, JSONObject response, String msg) {
                HelpCenterBean helpCenterBean = GsonUtils.jsonToBean(response.toString(), HelpCenterBean.class);
                // The list is built only when parsing produced a bean.
                if (helpCenterBean != null) {
                    ArrayList<MultiItemEntity> helpCenterItems = new ArrayList<>();
                    // Each data entry becomes one Level1Item with its q text and exactly one
                    // Level2Item child with its an text. For example, three entries give three
                    // top-level rows, and each row expands to show one answer.
                    for (int i = 0; i < helpCenterBean.data.size(); i++) {
                        Level1Item level1Item = new Level1Item(helpCenterBean.data.get(i).q);
                        level1Item.addSubItem(new Level2Item(helpCenterBean.data.get(i).an));
                        helpCenterItems.add(level1Item);
                    }
                    // The adapter, layout manager and 5-unit spacing decoration are set only after
                    // the data arrives, so the list stays empty until a successful response.
                    helpCenterAdapter = new HelpCenterAdapter(helpCenterItems);
                    mRvHelpCenter.setLayoutManager(new LinearLayoutManager(HelpCenterActivity.this));
                    mRvHelpCenter.setAdapter(helpCenterAdapter);
                    mRvHelpCenter.addItemDecoration(new SpacesItemDecoration(5));
                }
            }

            @Override
            public void requestFailure(int state, String msg) {

            }
        });
    }

}
