// Stand-in for LRecyclerView (jdsjlzx, not served by any registry here): only the members this app calls.
package com.github.jdsjlzx.interfaces;

import android.view.View;

/** The pull-to-refresh view at the top of an LRecyclerView. */
public interface IRefreshHeader {
    int STATE_NORMAL = 0;
    int STATE_RELEASE_TO_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_DONE = 3;

    int TYPE_HEADER_NORMAL = 0;
    int TYPE_HEADER_MATERIAL = 1;

    void onReset();

    /** Pulled far enough to refresh on release. */
    void onPrepare();

    void onRefreshing();

    void onMove(float offSet, float sumOffSet);

    /** Released; returns whether a refresh starts. */
    boolean onRelease();

    void refreshComplete();

    View getHeaderView();

    int getVisibleHeight();

    int getVisibleWidth();

    int getType();
}
