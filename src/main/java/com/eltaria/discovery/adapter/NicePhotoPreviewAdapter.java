/*
 * Supplies a ViewPager2 with fragments taken straight from a list held by reference. Item ids are
 * positions, so containsItem accepts exactly the ids from 0 to count minus 1.
 */
package com.eltaria.discovery.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class NicePhotoPreviewAdapter extends FragmentStateAdapter {

    private List<Fragment> fragments;

    public NicePhotoPreviewAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> list) {
        super(fragmentActivity);
        this.fragments = list;
    }

    @Override
    @NonNull
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean containsItem(long itemId) {
        // With three fragments, ids 0, 1 and 2 are contained, while 3 and -1 are not.
        return itemId >=0 && itemId < getItemCount();
    }
}
