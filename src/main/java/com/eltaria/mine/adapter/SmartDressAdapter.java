/*
 * Supplies a list of fragments built by the caller to the pager adapter base through a VpFactory.
 * The page count is the list's size, and the page at each position is the list element at that
 * position. The list is read on each call rather than copied.
 */
package com.eltaria.mine.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import java.util.List;

public class SmartDressAdapter extends VpStateFragmentAdapter {

    public SmartDressAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm,new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragments.size();
            }

            @Override
            public Fragment createView(int position) {
                return fragments.get(position);
            }
        });


    }

}
