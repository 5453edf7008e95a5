package com.eltaria.widget.recyclerview;

import android.content.Context;

/**
 * The lists' linear layout manager that smooth-scrolls the target item to the centre; the
 * scrolling is the tab strip's (com.eltaria.widget.tablayout.CenterLayoutManager).
 */
public class CenterLayoutManager extends com.eltaria.widget.tablayout.CenterLayoutManager {

    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
