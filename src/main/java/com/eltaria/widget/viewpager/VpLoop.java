/*
 * Lets an adapter map raw pager positions to shown view indices for looping.
 */
package com.eltaria.widget.viewpager;

public interface VpLoop {
    int getShowPosition(int position);

    boolean loopInfinitly();

    int maxCount();

    int viewCount();
}
