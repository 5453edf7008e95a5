/*
 * Base class for screens that show filter or effect assets in a five-column grid. initViews
 * creates a FilterAndEffectAdapter, wraps it in a FilterWrapperAdapter and sets that wrapper on
 * the LRecyclerView. Subclasses supply resetSelectStattus, and a single OnSelectFilterListener can
 * be registered through addListener.
 */
package com.eltaria.gallery.veltatix;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.cyteno.media.base.BaseFragment;
import com.eltaria.gallery.R;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;

import java.util.ArrayList;

public abstract class FilterAndEffectFragment extends BaseFragment {
    private String TAG = FilterAndEffectFragment.class.getSimpleName();

    public LRecyclerView mLRecyclerView;
    public FilterAndEffectAdapter mAdapter;
    public ArrayList<NvAsset> mAssetDataList = new ArrayList<>();
    public static final int mPageSize = Integer.MAX_VALUE;
    public static final int DOWNLOADASSETINPROGRESS = 202;
    public static final int GETASSETLISTFAIL = 201;
    public static final int GETASSETLISTSUCCESS = 200;
    public NvAssetManager mAssetManager;
    public OnSelectFilterListener mListener;
    /**
     * Replaces any listener set before, so only one listener is kept at a time.
     */
    public void addListener(OnSelectFilterListener listener) {
        mListener = listener;
    }

    public abstract void resetSelectStattus();
    public interface OnSelectFilterListener {
        public void selectItem(NvAsset asset);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mAdapter = new FilterAndEffectAdapter(mContext);
        mLRecyclerView = (LRecyclerView)view.findViewById(R.id.recyclerView);
        // Spacing of 12 scaled pixels, cut down to an int; at a scaledDensity of 2.625 this is
        // 31.5, which becomes 31.
        int spacingInPixels = (int)(this.getResources().getDisplayMetrics().scaledDensity*12);
        // The 5 passed here matches the five columns of the grid layout manager below.
        mLRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels, 5));

        GridLayoutManager layoutManager=new GridLayoutManager(mContext, 5);
        mLRecyclerView.setLayoutManager(layoutManager);
        FilterWrapperAdapter lRecyclerViewAdapter = new FilterWrapperAdapter(mAdapter);//通过FilterWrapperAdapter 将mAdapter封装一下
        mLRecyclerView.setAdapter(lRecyclerViewAdapter);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_filter;
    }
}
