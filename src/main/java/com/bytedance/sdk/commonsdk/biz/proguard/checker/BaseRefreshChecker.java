package com.bytedance.sdk.commonsdk.biz.proguard.checker;

import android.graphics.PointF;
import android.view.View;

/**
 * Decides whether the content may be pulled to refresh or to load more.
 */
public abstract class BaseRefreshChecker {
    /** Where the touch went down, in the content's coordinates; null when unknown. */
    public PointF point;
    /** Load more even when the content does not fill the view. */
    public boolean force;

    public abstract boolean canRefresh(View targetView);

    public abstract boolean canLoadMore(View targetView);
}
