/*
 * Supplies a state-saving pager with one NewGoldGiftFragment per scene, creating each page from
 * its list position when needed.
 */
package com.eltaria.gold.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.eltaria.bean.ScenesBean;
import com.eltaria.gold.NewGoldGiftFragment;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import java.util.List;

public class NewGoldGiftAdapter extends VpStateFragmentAdapter {

    public NewGoldGiftAdapter(FragmentManager fm, List<ScenesBean> scenes, boolean isSendGift,int giftId,String pageFrom, NewGoldGiftFragment.giftCheckListener giftCheckListener) {
        super(fm, new VpFactory<Fragment>() {

            @Override
            public int totalCount() {
                // The page count follows the size of the captured scenes list.
                return scenes.size();
            }

            @Override
            public Fragment createView(int position) {
                // Every page gets the same send flag, gift id, source page and listener; only the
                // scene changes with the position.
                return NewGoldGiftFragment.newInstance(scenes.get(position),isSendGift,giftId,pageFrom,giftCheckListener);
            }
        });
    }

}
