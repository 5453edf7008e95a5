/*
 * Pager adapter that builds one gift page per ScenesBean through a VpFactory. The page count reads
 * the list's current size on each call. Every page gets the same source, uid and club status, and
 * only the first page gets a true position-0 flag.
 */
package com.tencent.qcloud.tim.uikit.component.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.qcloud.tim.uikit.component.face.NewGiftFragment;
import com.eltaria.bean.ScenesBean;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import java.util.List;

public class SmartGiftAdapter extends VpStateFragmentAdapter {

    public SmartGiftAdapter(FragmentManager fm, final List<ScenesBean> datas, String buriedSource, String uid, int joinLiveClubStatus) {
        super(fm, new VpFactory<Fragment>() {

            @Override
            public int totalCount() {
                return datas.size();
            }

            @Override
            public Fragment createView(int position) {
                // position == 0 is the only per-page flag; all other arguments are shared by every
                // page.
                return NewGiftFragment.newInstance(datas.get(position), buriedSource, uid, position == 0, joinLiveClubStatus);
            }

        });
    }
}
