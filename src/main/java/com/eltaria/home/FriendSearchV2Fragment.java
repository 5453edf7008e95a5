package com.eltaria.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 找朋友: the user search list of FindFriendActivity, with its own search header and the
 * recommended users loaded at start. The host's intent extras are its arguments, so search
 * parameters pass straight through; showSearchHead and isHideRecommend default to true.
 */
public class FriendSearchV2Fragment extends com.eltaria.island.fragment.SearchUserFragment {

    public static Fragment newInstance(Bundle extras) {
        FriendSearchV2Fragment fragment = new FriendSearchV2Fragment();
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        bundle.putBoolean("showSearchHead", bundle.getBoolean("showSearchHead", true));
        bundle.putBoolean("isHideRecommend", bundle.getBoolean("isHideRecommend", true));
        fragment.setArguments(bundle);
        return fragment;
    }
}
