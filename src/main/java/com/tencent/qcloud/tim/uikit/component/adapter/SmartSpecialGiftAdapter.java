/*
 * Pager adapter that builds one SpecialGiftFragment per ScenesBean, passing the same source string
 * to each. The page count is read live from the list given to the constructor.
 */
package com.tencent.qcloud.tim.uikit.component.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.qcloud.tim.uikit.component.face.SpecialGiftFragment;
import com.eltaria.bean.ScenesBean;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import java.util.List;

public class SmartSpecialGiftAdapter extends VpStateFragmentAdapter {

    public SmartSpecialGiftAdapter(FragmentManager fm, final List<ScenesBean> datas, String source) {
        super(fm, new VpFactory<Fragment>() {

            @Override
            public int totalCount() {
                return datas.size();
            }

            @Override
            public Fragment createView(int position) {
                // A page is created from the list entry at its position when the pager asks for
                // it.
                return SpecialGiftFragment.newInstance(datas.get(position), source);
            }

        });
    }
}
