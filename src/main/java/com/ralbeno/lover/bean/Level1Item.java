/*
 * A question row for an expandable list whose sub-items are Level2Item answers. getItemType
 * returns the adapter's level-0 type, so the adapter can choose the question layout and expand to
 * show answers.
 */
package com.ralbeno.lover.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralbeno.lover.adapter.HelpCenterAdapter;

/**
 * 帮助中心的问题行，展开后是它的回答 (Level2Item)
 */
public class Level1Item extends AbstractExpandableItem<Level2Item> implements MultiItemEntity {

    private String problem;

    public Level1Item(String problem) {
        this.problem = problem;
    }

    public String getProblem() {
        return problem;
    }

    @Override
    public int getItemType() {
        return HelpCenterAdapter.TYPE_LEVEL_0;
    }
}
