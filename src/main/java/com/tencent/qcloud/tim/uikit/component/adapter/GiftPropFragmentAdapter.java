/*
 * Supplies one GiftPropFragment per title for a pager, all built with the same uid. The titles
 * list only sets the page count, and the position does not change which fragment is made.
 */
package com.tencent.qcloud.tim.uikit.component.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.qcloud.tim.uikit.component.face.GiftPropFragment;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import java.util.List;

public class GiftPropFragmentAdapter extends VpStateFragmentAdapter {

    public GiftPropFragmentAdapter(FragmentManager fm, List<String> fragmentTitles, String uid) {
        super(fm, new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragmentTitles.size();
            }

            @Override
            public Fragment createView(int position) {
                return GiftPropFragment.newInstance(uid);
            }
        });
    }

}
