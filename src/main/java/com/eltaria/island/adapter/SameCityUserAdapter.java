/*
 * Reuses PredestinedMemberAdapter for a group, built with a zero third argument and same-city mode
 * switched on.
 */
package com.eltaria.island.adapter;

import android.content.Context;

import com.eltaria.home.adapter.PredestinedMemberAdapter;

public class SameCityUserAdapter extends PredestinedMemberAdapter {

    public SameCityUserAdapter(Context context, String groupId) {
        super(context, groupId, 0);
        super.setSameCity(true);
    }

}
