package com.eltaria.island.adapter;

import android.content.Context;

/**
 * This reuses the island member list rows unchanged for user search results.
 */
public class SearchUserAdapter extends IslandMemberListAdapter {

    public SearchUserAdapter(Context context) {
        super(context);
    }
}
