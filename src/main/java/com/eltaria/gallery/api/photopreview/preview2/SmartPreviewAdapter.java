/*
 * Serves each PreviewBean as a full-page ImageFragment in a view pager. The page count is read
 * from the list each time it is asked, so it reflects the list's current size, and pages are
 * created on demand by position.
 */
package com.eltaria.gallery.api.photopreview.preview2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.eltaria.gallery.api.photopreview.ImageFragment;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import java.util.List;

public class SmartPreviewAdapter extends VpStateFragmentAdapter {



    public SmartPreviewAdapter(FragmentManager fm,List<PreviewBean> datas) {
        super(fm, new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return datas.size();
            }

            @Override
            public Fragment createView(int position) {
                PreviewBean previewBean = datas.get(position);
                return ImageFragment.newInstance(previewBean, 1);
            }
        });
    }


}
