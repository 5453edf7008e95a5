package com.eltaria.search;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.eltaria.InputOperation;

/**
 * User search results for a host page that owns the search box (an InputOperation): every
 * loadData runs the host's current text as a new search.
 */
public class SearchUserFragment extends com.eltaria.island.fragment.SearchUserFragment {

    private boolean searchByName;

    /**
     * showSearchHead: show the list's search header; isHideRecommend: load recommended users at
     * start; isSearchName: look the text up as a user id (one result) instead of a keyword.
     */
    public static Fragment newInstance(boolean showSearchHead, boolean isHideRecommend, boolean isSearchName) {
        SearchUserFragment fragment = new SearchUserFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showSearchHead", showSearchHead);
        bundle.putBoolean("isHideRecommend", isHideRecommend);
        bundle.putBoolean("isSearchName", isSearchName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean initParams() {
        searchByName = getArguments().getBoolean("isSearchName");
        return super.initParams();
    }

    @Override
    public void loadData() {
        super.loadData();
        if (getActivity() instanceof InputOperation) {
            String searchText = ((InputOperation) getActivity()).getSearchText();
            if (searchText != null && !searchText.isEmpty()) {
                refresh(searchText, searchByName);
            }
        }
    }
}
