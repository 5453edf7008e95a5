// Stand-in for ConsecutiveScroller (donkingliang, not served by any registry here): a child that tells the layout which view scrolls.
package com.donkingliang.consecutivescroller;

import android.view.View;

import java.util.List;

public interface IConsecutiveScroller {
    /** The view that currently scrolls inside this child. */
    View getCurrentScrollerView();

    /** All views inside this child that scroll. */
    List<View> getScrolledViews();
}
