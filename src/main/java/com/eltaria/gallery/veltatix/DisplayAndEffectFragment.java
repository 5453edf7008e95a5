/*
 * Base fragment for the display-asset grid. It inflates fragment_display and puts a
 * FilterAndEffectAdapter, wrapped in FilterWrapperAdapter, into a five-column LRecyclerView whose
 * spacing scales with the screen. Unlike AbsMakeUpSkinFragment, it leaves the title bar shown.
 * Subclasses supply the data and must implement resetSelectStatus. addListener keeps a single
 * OnSelectFilterListener for them to call with the chosen asset.
 */
package com.eltaria.gallery.veltatix;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.gallery.R;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;

import java.util.ArrayList;

public abstract class DisplayAndEffectFragment extends BaseFragment {
    private String TAG = DisplayAndEffectFragment.class.getSimpleName();
    static final int DOWNLOADASSETINPROGRESS = 202;
    static final int GETASSETLISTFAIL = 201;
    static final int GETASSETLISTSUCCESS = 200;
    static final int mPageSize = Integer.MAX_VALUE;
    LRecyclerView mLRecyclerView;
    NvAssetManager mAssetManager;
    ArrayList<NvAsset> mAssetDataList = new ArrayList<>();
    OnSelectFilterListener mListener;
    FilterAndEffectAdapter mAdapter;


    /**
     * A later call replaces the earlier listener, and null is stored as given; DisplayFragment
     * checks for null before calling it.
     */
    public void addListener(OnSelectFilterListener listener){
        mListener= listener;
    }

    @Override
    public Object layout() {

        return R.layout.fragment_display;
    }
    public abstract void resetSelectStatus();


    public interface OnSelectFilterListener {
        void selectItem(NvAsset asset);
    }

    @Override
    public void initViews(View view) {
        mAdapter = new FilterAndEffectAdapter(mContext);
        mLRecyclerView =  view.findViewById(R.id.recyclerView);
        // Spacing is 12 scaled pixels, for example 24 px at a scaledDensity of 2.0. The 5 matches
        // the grid's span count.
        float mDensity = getResources().getDisplayMetrics().scaledDensity;
        int spacingLevel = (int) (12 * mDensity);
        mLRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingLevel,5));
        GridLayoutManager mLinearLayoutManager = new GridLayoutManager(mContext, 5);
        mLRecyclerView.setLayoutManager(mLinearLayoutManager);
        mLRecyclerView.setAdapter(new FilterWrapperAdapter(mAdapter));
    }
}
