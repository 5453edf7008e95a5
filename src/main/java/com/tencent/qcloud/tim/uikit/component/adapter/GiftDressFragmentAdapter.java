/*
 * Supplies pager pages for the dress-up screen: one per entry of loadDataType, each a
 * GiftDressFragment for that type and uid. Position 2 always becomes a GiftPropFragment, whatever
 * the list holds there.
 */
package com.tencent.qcloud.tim.uikit.component.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.qcloud.tim.uikit.component.face.GiftDressFragment;
import com.tencent.qcloud.tim.uikit.component.face.GiftPropFragment;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import java.util.List;

public class GiftDressFragmentAdapter extends VpStateFragmentAdapter {

    public GiftDressFragmentAdapter(FragmentManager fm, List<Integer> loadDataType, String uid) {
        super(fm, new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                // The page count follows the list, so the prop page exists only when the list has
                // at least three entries.
                return loadDataType.size();
            }

            @Override
            public Fragment createView(int position) {
                if (position == 2) {
                    return GiftPropFragment.newInstance(uid);
                }
                return GiftDressFragment.newInstance(loadDataType.get(position), uid);
            }
        });
    }

}
