/*
 * Adapts a VpFactory of views to a ViewPager and can report a very large page count so that
 * swiping appears to wrap around. When the factory asks for looping, getCount returns MAX_COUNT
 * and every pager position is folded back to a real index with modulo before a view or title is
 * requested. Otherwise positions pass through unchanged. Each instantiated view is kept in
 * viewHolders under its pager position until destroyItem removes it, which lets getAttachedView
 * find the live view for a real index.
 */
package com.eltaria.widget.viewpager;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

public class VpViewAdapter extends PagerAdapter implements VpLoop {
    private static final int MAX_COUNT = 1000000;
    private final VpFactory<View> vpFactory;
    /**
     * Per-instance map keyed by pager position.
     */
    private final SparseArray<View> viewHolders = new SparseArray<>();

    public VpViewAdapter(VpFactory<View> vpFactory) {
        this.vpFactory = vpFactory;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        viewHolders.remove(position);
        container.removeView((View) object);
    }

    /**
     * In looping mode many pager positions map to one real index, so this scans the live keys and
     * returns the first whose remainder matches, or null if no such page is attached; with 5
     * views, key 500002 matches position 2.
     */
    public View getAttachedView(int position) {
        if (!loopInfinitly()) {
            return viewHolders.get(position);
        }
        for (int i = 0; i < viewHolders.size(); i++) {
            int key = viewHolders.keyAt(i);
            if (key % viewCount() == position) {
                return viewHolders.get(key);
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return loopInfinitly() ? maxCount() : vpFactory.totalCount();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return vpFactory.getTitle(getShowPosition(position));
    }

    @Override
    public int getShowPosition(int position) {
        // Folds a pager position to a factory index, e.g. 500003 with 5 views gives 3.
        return loopInfinitly() ? position % vpFactory.totalCount() : position;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = vpFactory.createView(getShowPosition(position));
        viewHolders.put(position, view);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public boolean loopInfinitly() {
        return vpFactory.loopInfinitly();
    }

    @Override
    public int maxCount() {
        return MAX_COUNT;
    }

    @Override
    public int viewCount() {
        return vpFactory.totalCount();
    }
}
