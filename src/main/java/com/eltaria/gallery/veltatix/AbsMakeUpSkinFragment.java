/*
 * Base fragment for a makeup asset grid. It inflates fragment_makeup, hides the title bar and puts
 * a FilterAndEffectAdapter, wrapped in FilterWrapperAdapter, into a five-column LRecyclerView.
 * Subclasses fill mAssetDataList and the adapter, and they must implement resetSelectStatus.
 * addListener stores a single OnSelectListener, replacing any earlier one, for subclasses to call
 * with the chosen asset. getJson reads a file from the app's assets into one string for subclasses
 * to parse.
 */
package com.eltaria.gallery.veltatix;

import android.content.res.AssetManager;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.gallery.R;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.util.log.LogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public abstract class AbsMakeUpSkinFragment extends BaseFragment {
    private String TAG = AbsMakeUpSkinFragment.class.getSimpleName();
    /**
     * These message codes have the same values as the ones DisplayFragment puts in its Handler
     * messages. Because mPageSize is Integer.MAX_VALUE, one page holds every asset.
     */
    static final int DOWNLOADASSETINPROGRESS = 202;
    static final int GETASSETLISTFAIL = 201;
    static final int GETASSETLISTSUCCESS = 200;
    static final int mPageSize = Integer.MAX_VALUE;
    LRecyclerView mLRecyclerView;
    NvAssetManager mAssetManager;
    ArrayList<NvAsset> mAssetDataList = new ArrayList<>();
    OnSelectListener mListener;
    FilterAndEffectAdapter mAdapter;

    public void addListener(OnSelectListener listener){
        mListener= listener;
    }

    @Override
    public Object layout() {

        return R.layout.fragment_makeup;
    }
    public abstract void resetSelectStatus();


    public interface OnSelectListener {
        void selectItem(NvAsset asset);
    }

    /**
     * Lines are joined with no separators, so line breaks disappear. On any exception the error is
     * logged and whatever was read so far is returned, which is an empty string if the file could
     * not be opened.
     */
    public String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = mContext.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            LogUtil. e(e.getMessage());
        }
        return stringBuilder.toString();
    }
    @Override
    public void initViews(View view) {

        getTitleBarHelper().hideTitleBar();
        mAdapter = new FilterAndEffectAdapter(mContext);
        mLRecyclerView =  view.findViewById(R.id.recyclerView);
        // Item spacing is 12 scaled pixels, for example 36 px at a scaledDensity of 3.0. The 5
        // passed to SpaceItemDecoration matches the grid's span count.
        float mDensity = getResources().getDisplayMetrics().scaledDensity;
        int spacingLevel = (int) (12 * mDensity);
        mLRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingLevel,5));
        GridLayoutManager mLinearLayoutManager = new GridLayoutManager(mContext, 5);
        mLRecyclerView.setLayoutManager(mLinearLayoutManager);
        mLRecyclerView.setAdapter(new FilterWrapperAdapter(mAdapter));
    }

    /**
     * Left empty, so each subclass loads its own data.
     */
    @Override
    public void loadData() {

    }


    /**
     * The class is abstract only so it cannot be created directly. Both callbacks have empty
     * bodies, so a subclass can override just the one it needs.
     */
    static public abstract class OnSkinBuffingListener {
        /**
         * 选择美肤效果
         */
        public void onSelectItem(NvAsset asset){

        }
        public void onBack(){

        }
    }
}
