package com.eltaria.search;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 推荐关注: the recommended users of the user search list, loaded at start without any search
 * text. showSearchHead shows the list's search header.
 */
public class SearchRecommendUserFragment extends com.eltaria.island.fragment.SearchUserFragment {

    public static Fragment newInstance(boolean showSearchHead) {
        SearchRecommendUserFragment fragment = new SearchRecommendUserFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showSearchHead", showSearchHead);
        // isHideRecommend true is what makes the list fetch the recommended users at start.
        bundle.putBoolean("isHideRecommend", true);
        fragment.setArguments(bundle);
        return fragment;
    }
}
