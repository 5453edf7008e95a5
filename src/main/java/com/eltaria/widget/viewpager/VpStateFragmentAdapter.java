/*
 * State-saving fragment pager adapter that builds pages from a VpFactory and uses the same modulo
 * loop mapping as VpFragmentAdapter, but reports half as many raw pages in loop mode. It records
 * live fragments by raw position. Because every page reports POSITION_NONE, each data change makes
 * the pager rebuild all pages. clear() removes every recorded fragment through a transaction on
 * its own FragmentManager.
 */
package com.eltaria.widget.viewpager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

/**
 * 变化数据可能重复刷新的适配器很容易遇到bug
 */
public class VpStateFragmentAdapter extends FragmentStatePagerAdapter implements VpLoop {

    //碎片管理器
    private FragmentManager mFragmentManager;

    //使用fragment移除的时候需要使用
    private FragmentTransaction mFragmentTransaction;

    //fragment的缓存集合
    private final SparseArray<Fragment> fragmentHolders = new SparseArray<>();

    //视图获取工厂
    protected VpFactory<Fragment> vpFactory;

    //最大的值
    private static final int MAX_COUNT = 1000000;

    public VpStateFragmentAdapter(FragmentManager fm, VpFactory<Fragment> vpFactory) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragmentManager = fm;
        // A transaction is opened up front and held until clear() commits it.
        mFragmentTransaction = fm.beginTransaction();
        this.vpFactory = vpFactory;
    }

    /**
     * Queues a remove for each recorded fragment in one transaction and commits it allowing state
     * loss, so it may run after state has been saved; the next call opens a new transaction at its
     * start.
     */
    public void clear() {
        if (mFragmentTransaction == null) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
        }
        for (int i = 0; i < fragmentHolders.size(); i++) {
            int key = fragmentHolders.keyAt(i);
            mFragmentTransaction.remove(fragmentHolders.get(key));
        }
        mFragmentTransaction.commitAllowingStateLoss();
        fragmentHolders.clear();
        //已提交的事务不能再次使用
        mFragmentTransaction = null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Keeps the record limited to fragments the pager still holds.
        fragmentHolders.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getAttachedFragment(int position) {
        // Outside loop mode, the shown index equals the raw position; in loop mode, the first live
        // raw position that reduces to it wins.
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
    public int getItemPosition(Object object) {
        // Since every page is always reported as POSITION_NONE, notifyDataSetChanged destroys and
        // recreates all pages, and setVpFactory relies on this to show the new factory's
        // fragments.
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return vpFactory.getTitle(getShowPosition(position));
    }

    @Override
    public int getShowPosition(int position) {
        // With 5 views, raw page 12 shows view 2; loop mode needs a positive totalCount for the
        // modulo.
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
        // Loop mode exposes 500,000 raw pages here, half the constant.
        return MAX_COUNT / 2;
    }

    public Fragment removeFragment(int position) {
        Fragment fragment = fragmentHolders.get(position);
        if (null != fragment) fragmentHolders.remove(position);
        return fragment;
    }

    public void setVpFactory(VpFactory<Fragment> factory) {
        vpFactory = factory;
        notifyDataSetChanged();
    }

    @Override
    public int viewCount() {
        return vpFactory.totalCount();
    }
}
