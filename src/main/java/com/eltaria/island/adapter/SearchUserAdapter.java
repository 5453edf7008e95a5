package com.eltaria.island.adapter;

import android.content.Context;

/**
 * This reuses the island member list rows unchanged for user search results.
 */
public class SearchUserAdapter extends IslandMemberListAdapter {

    /** Whether the rows shown are recommended users rather than search results. */
    private boolean isRecommend = false;

    public SearchUserAdapter(Context context) {
        super(context);
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }
}
