/*
 * An answer row holding its text. getItemType returns the adapter's level-1 type, which sets it
 * apart from the question rows it expands under.
 */
package com.ralbeno.lover.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralbeno.lover.adapter.HelpCenterAdapter;

/**
 * 帮助中心的回答行 (html)
 */
public class Level2Item implements MultiItemEntity {

    private String answer;

    public Level2Item(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    @Override
    public int getItemType() {
        return HelpCenterAdapter.TYPE_LEVEL_1;
    }
}
