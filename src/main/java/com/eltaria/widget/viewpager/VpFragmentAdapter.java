/*
 * Fragment pager adapter that builds pages from a VpFactory and can present them as a loop by
 * reporting a very large page count and reducing each raw position modulo the factory's count. It
 * records the fragments currently instantiated by raw position, so callers can reach a live page.
 * Item ids carry a factory version, so swapping factories yields new fragments rather than reusing
 * ones cached under old tags.
 */
package com.eltaria.widget.viewpager;

import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 单一不变性能较好的Fragment适配器
 */
public class VpFragmentAdapter extends FragmentPagerAdapter implements VpLoop {

    //fragment的缓存集合
    private final SparseArray<Fragment> fragmentHolders = new SparseArray<>();

    //视图获取工厂
    protected VpFactory<Fragment> vpFactory;

    //最大的值
    private static final int MAX_COUNT = 1000000;

    //工厂版本，更换工厂后用于区分新旧fragment的tag
    private int factoryVersion = 0;

    public VpFragmentAdapter(@NonNull FragmentManager fm, VpFactory<Fragment> vpFactory) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.vpFactory = vpFactory;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Keeps the record in step with the pager, so only live fragments stay in it.
        fragmentHolders.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            Log.d("finishUpdate", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    /**
     * Takes a shown index. In loop mode it scans the live raw positions for one that maps to it;
     * with 4 views, index 1 could be raw page 5 or 9, and whichever comes first in key order is
     * returned. Returns null if none is live.
     */
    public Fragment getAttachedFragment(int position) {
        if (!vpFactory.loopInfinitly()) return fragmentHolders.get(position);
        for (int i = 0; i < fragmentHolders.size(); i++) {
            int key = fragmentHolders.keyAt(i);
            if (key % vpFactory.totalCount() == position) {
                return fragmentHolders.get(key);
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return vpFactory.loopInfinitly() ? maxCount() : vpFactory.totalCount();
    }

    @Override
    public Fragment getItem(int position) {
        return vpFactory.createView(getShowPosition(position));
    }

    @Override
    public long getItemId(int position) {
        // Puts the factory version in the high 32 bits and the raw position in the low bits, so
        // page 3 under version 1 gets id 0x100000003. FragmentPagerAdapter builds fragment tags
        // from this id, so fragments from an earlier factory are not matched.
        return ((long) factoryVersion << 32) | position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Fragments still recorded stay in place; once setVpFactory has cleared the record, every
        // page reports POSITION_NONE and the pager rebuilds it.
        return fragmentHolders.indexOfValue((Fragment) object) >= 0 ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The raw position is mapped to the shown position, so in loop mode the factory gets values
        // within totalCount.
        return vpFactory.getTitle(getShowPosition(position));
    }

    @Override
    public int getShowPosition(int position) {
        // In loop mode raw page 7 over 3 views shows view 1; a positive totalCount is required
        // there, since the modulo divides by it.
        return vpFactory.loopInfinitly() ? position % vpFactory.totalCount() : position;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment instantiateItem = (Fragment) super.instantiateItem(container, position);
        fragmentHolders.put(position, instantiateItem);
        return instantiateItem;
    }

    @Override
    public boolean loopInfinitly() {
        return vpFactory.loopInfinitly();
    }

    @Override
    public int maxCount() {
        return MAX_COUNT;
    }

    public Fragment removeFragment(int pagePosition) {
        Fragment fragment = fragmentHolders.get(pagePosition);
        if (null != fragment) fragmentHolders.remove(pagePosition);
        return fragment;
    }

    /**
     * The version bump and the clearing must come before notifying, so getItemPosition reports
     * every old fragment as gone and getItemId gives new pages fresh tags.
     */
    public void setVpFactory(VpFactory<Fragment> factory) {
        vpFactory = factory;
        factoryVersion++;
        fragmentHolders.clear();
        notifyDataSetChanged();
    }

    @Override
    public int viewCount() {
        return vpFactory.totalCount();
    }
}
