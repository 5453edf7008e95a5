/*
 * Theater tab page that hides its title bar, inflates fragment_theater_home and does no data
 * loading of its own.
 */
package com.eltaria.found.v7000;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;

public class TheaterFragment extends BaseFragment {
    private static final String TAG = "TheaterFragment";
    public TheaterFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty arguments bundle, so getArguments returns a non-null bundle for instances
     * made here.
     */
    public static TheaterFragment newInstance() {

        Bundle args = new Bundle();
        TheaterFragment fragment = new TheaterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        BaseBundle bundle=new Bundle();
        bundle.putBoolean("params1",false);
        bundle.putBoolean("shortBack",false);
        bundle.putBoolean("shortSearch",false);
        bundle.putString("shortTitleName","短剧");
    }

    @Override
    public Object layout() {
        return R.layout.fragment_theater_home;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the film-list page-view event with this page's id each time the fragment
        // resumes, not only on first display.
        MobAgentUtils.addPageAgent(mContext,"xqd_show_entertainment_filmlist",pageId);
    }
}
