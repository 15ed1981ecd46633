/*
 * Reuses SearchRecommendAdapter's row layout, binding and click handling unchanged, under a
 * separate type.
 */
package com.ralbeno.lover.adapter;

import android.content.Context;

/**
 * 匹配等待时推荐的用户，行与搜索页推荐列表相同。
 */
public class RecommendUserAdapter extends SearchRecommendAdapter {

    public RecommendUserAdapter(Context context) {
        super(context);
    }
}
