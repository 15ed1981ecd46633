/*
 * Shows an expandable help list in which Level1Item question rows (TYPE_LEVEL_0) open and close to
 * reveal Level2Item answer rows (TYPE_LEVEL_1), using the base adapter's expand and collapse. The
 * constructor registers one layout for each type. convert casts each item to the class that
 * matches its view type, so data entries must report those item types. Each question item holds
 * its own expansion state, and that state drives both the arrow icon and the click toggle.
 */
package com.ralbeno.lover.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralbeno.lover.R;
import com.ralbeno.lover.bean.Level1Item;
import com.ralbeno.lover.bean.Level2Item;

import java.util.List;

/**
 * 帮助与问题Adapter
 */
public class HelpCenterAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    public HelpCenterAdapter(List<MultiItemEntity> data) {
        super(data);
        // 设置多布局item的类型和对应布局
        addItemType(TYPE_LEVEL_0, R.layout.item_help);
        addItemType(TYPE_LEVEL_1, R.layout.help_text);
    }

    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    @SuppressLint("NewApi")
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int position = helper.getAdapterPosition();
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                Level1Item lv0 = (Level1Item) item;
                helper.setText(R.id.problem, lv0.getProblem())
                        .setImageResource(R.id.iv_arrow, lv0.isExpanded() ? R.mipmap.ic_arrow_up : R.mipmap.ic_arrow_down);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not bind time, because expanding or
                        // collapsing rows above shifts this row's index.
                        int curAdapterPosition = helper.getAdapterPosition();
                        if (lv0.isExpanded()) {
                            // Animation is off, so rows are inserted or removed at once.
                            collapse(curAdapterPosition, false);
                        } else {
                            expand(curAdapterPosition, false);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                Level2Item lv1 = (Level2Item) item;
                // Answers are parsed as HTML, so markup in the text is rendered rather than shown.
                helper.setText(R.id.answer,  Html.fromHtml(lv1.getAnswer()));
                break;
        }
    }

    /**
     * Walks every entry and collapses all of them except position. That entry is collapsed when
     * isFold is true and expanded otherwise. It then returns the holder's position as it stands
     * after those changes.
     */
    private int close(BaseViewHolder helper, int position, boolean isFold) {
        if (mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                if (i != position) {
                    collapse(i, false);
                } else {
                    if (isFold) {
                        collapse(i, false);
                    } else {
                        expand(i, false);
                    }
                }
            }
        }
        return helper.getAdapterPosition();
    }


    @Override
    public int expand(int position, boolean animate, boolean shouldNotify) {
        // Delegates unchanged to the base implementation.
        return super.expand(position, animate, shouldNotify);
    }
}
