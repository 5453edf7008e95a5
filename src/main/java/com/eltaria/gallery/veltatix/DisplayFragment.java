/*
 * Shows remote and locally usable assets of one type in a five-column grid and passes the tapped
 * asset to the selection listener inherited from DisplayAndEffectFragment. loadData asks the
 * shared NvAssetManager for local and remote asset info, and the manager answers through the
 * NvAssetManagerListener callbacks. onRemoteAssetsChanged rebuilds mAssetDataList and posts a
 * message to m_handler, which inserts a null entry at index 0 and pushes the list into the
 * adapter. Download callbacks look up an asset by uuid from index 1 onward and refresh only its
 * row. mAssetDataList is shared by the callbacks, the handler and the click listener, and a full
 * reload replaces it with a new list instead of clearing it.
 */
package com.eltaria.gallery.veltatix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.gallery.R;
import com.eltaria.gallery.veltatix.render.RenderCacheHelper;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class DisplayFragment extends DisplayAndEffectFragment implements NvAssetManager.NvAssetManagerListener {
    private String TAG = DisplayFragment.class.getSimpleName();
    /**
     * Asset type sent with each NvAssetManager request. The handler passes the literal 15 to the
     * adapter, so the two values must change together.
     */
    public int assetType = 15;
    static final int DOWNLOADASSETINPROGRESS = 202;
    static final int GETASSETLISTFAIL = 201;
    static final int GETASSETLISTSUCCESS = 200;
    static final int mPageSize = Integer.MAX_VALUE;
    /**
     * These fields hide the same-named fields of DisplayAndEffectFragment. Because initViews below
     * does not call super, only these copies are set and read in this class.
     */
    LRecyclerView mLRecyclerView;
    NvAssetManager mAssetManager;
    /**
     * Page index used by the refresh and load-more branches of onRemoteAssetsChanged. loadData
     * resets it to 0, and each onRemoteAssetsChanged call increments it.
     */
    int mCurrentRequestPage = 0;
    boolean mHasNext;
    /**
     * These flags choose the branch in onRemoteAssetsChanged. When both are false, as loadData
     * leaves them, the list is rebuilt from scratch.
     */
    boolean mIsLoadingMoreFlag = false;
    /**
     * Stays true until the first GETASSETLISTSUCCESS is handled, and only while it is true does a
     * failure replace the list and show a toast.
     */
    boolean mIsFirstRequest = true;
    boolean mIsRefreshFlag = false;
    ArrayList<NvAsset> mAssetDataList = new ArrayList<>();
    /**
     * Carries the list results from the manager callbacks onto the looper of the thread that built
     * the fragment before the adapter is touched.
     */
    Handler m_handler;
    FilterAndEffectAdapter mAdapter;

    /**
     * 请求资源数据数据
     */
    private void assetDataRequest() {
        // Only the type is sent, so the page counter does not reach this request; paging is
        // applied later, when onRemoteAssetsChanged reads pages from the manager.
        mAssetManager.downloadRemoteAssetsInfo(assetType);
    }

    /**
     * 获取新实例
     */
    public static DisplayFragment newInstance() {
        Bundle args = new Bundle();
        DisplayFragment fragment = new DisplayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets this fragment as the listener of the shared NvAssetManager, as initViews also does, so
     * that download and remote-list callbacks reach it.
     */
    public void addDataChangeListener() {
        NvAssetManager tempAssetManager = NvAssetManager.sharedInstance();
        tempAssetManager.setManagerlistener(this);
    }

    /**
     * 异步请求处理
     */
    public DisplayFragment() {
        m_handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case GETASSETLISTSUCCESS:
                        //看是否是首次成功获取
                        if (mIsFirstRequest) {
                            mIsFirstRequest = false;
                        }
                        // If the list is null or empty on success, the adapter is left unchanged.
                        if (mAssetDataList != null && mAssetDataList.size() > 0) {
                            if (mAssetDataList.get(0) != null) {
                                // Index 0 is kept as a null slot, added only when missing so a
                                // list reused across messages does not get a second one. For
                                // example, [a, b] becomes [null, a, b] and b sits at adapter
                                // position 2, which is why the uuid searches below start at 1.
                                mAssetDataList.add(0, null);
                            }
                            mAdapter.setAssetDatalist(mAssetDataList, 15);
                            mAdapter.setInitPosition(RenderCacheHelper.getDisplayIndex(mAssetDataList));
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case GETASSETLISTFAIL:
                        // A failure after a first success keeps the current list and shows
                        // nothing.
                        if (mIsFirstRequest) {
                            mAssetDataList = new ArrayList<>();
                            // Even on failure the grid keeps its leading null slot, so position 0
                            // still exists for resetSelectStatus.
                            mAssetDataList.add(0, null);
                            mAdapter.setAssetDatalist(mAssetDataList, 15);
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        mAdapter = new FilterAndEffectAdapter(mContext);
        mLRecyclerView = (LRecyclerView) view.findViewById(R.id.recyclerView);
        float mDensity = getResources().getDisplayMetrics().scaledDensity;
        int spacingLevel = (int) (12 * mDensity);
        mLRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingLevel,5));
        GridLayoutManager mLinearLayoutManager = new GridLayoutManager(mContext, 5);
        mLRecyclerView.setLayoutManager(mLinearLayoutManager);
        mLRecyclerView.setAdapter(new FilterWrapperAdapter(mAdapter));
        // mAssetManager must be set here because loadData uses it.
        mAssetManager = NvAssetManager.sharedInstance();
        mAssetManager.setManagerlistener(this);
        mAdapter.setAdapterClickerListener(new FilterAndEffectAdapter.OnDownloadClickListener() {
            @Override
            public void onItemClick(SuperViewHolder holder, int position) {
                // Position 0 holds the null slot, so tapping it passes null to the listener.
                if(mListener != null)
                    mListener.selectItem(mAssetDataList.get(position));
            }

            @Override
            public void onItemDownloadClick(SuperViewHolder holder, int position) {
                int count = mAssetDataList.size();
                // Ignores positions past the end of the list, which may have been replaced since
                // the row was bound.
                if (position >= count) {
                    return;
                }
                if (count > 0) {
                    NvAsset asset = mAssetDataList.get(position);
                    mAssetManager.downloadAsset(assetType, asset);
                }
            }
        });
        // Both gestures are turned off here. The load-more listener still sets mIsLoadingMoreFlag,
        // so a later onRemoteAssetsChanged would append a page instead of rebuilding the list.
        mLRecyclerView.setPullRefreshEnabled(false);
        mLRecyclerView.setLoadMoreEnabled(false);
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mIsLoadingMoreFlag = true;
                assetDataRequest();
            }
        });
    }

    @Override
    public void loadData() {
        // Resets paging state so the next onRemoteAssetsChanged takes the full-rebuild branch.
        mCurrentRequestPage = 0;
        mIsLoadingMoreFlag = false;
        mIsFirstRequest = true;
        mIsRefreshFlag = false;
        // Local assets are searched before the remote request is sent. Results come back through
        // the listener callbacks, not as return values.
        mAssetManager.searchLocalAssets(assetType);
        assetDataRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDonwloadAssetFailed(String assetUuid) {
        int i = 1;
        // The search starts at 1 to skip the null slot. If nothing matches, the loop ends with i
        // equal to size, which is then set to 0 so no row is refreshed. For example, with size 3 a
        // match at index 2 refreshes row 2, while no match gives i = 3 and then 0.
        for (i = 1; i < mAssetDataList.size(); i++) {
            if (mAssetDataList.get(i).uuid.compareTo(assetUuid) == 0) {
                break;
            }
        }
        if (i >= mAssetDataList.size()) {
            i = 0;
        }
        if (i > 0) {
            mAdapter.notifyItemChanged(i);
        }
    }

    @Override
    public void onDonwloadAssetSuccess(String assetUuid, String str) {
        // Uses the same uuid search as onDonwloadAssetFailed, and i ends at 0 when nothing
        // matches.
        int i = 1;
        for (i = 1; i < mAssetDataList.size(); i++) {
            if (mAssetDataList.get(i).uuid.compareTo(assetUuid) == 0) {
                break;
            }
        }
        if (i >= mAssetDataList.size()) {
            i = 0;
        }
        if (i > 0) {
            NvAsset asset = mAssetDataList.get(i);
            // The string from the manager is stored as the asset's effectId before the row is
            // redrawn or selected.
            asset.effectId = str;

            // The asset is auto-selected and sent to the listener only when downloadStatus is 4
            // and the manager's cache map holds 0 for this uuid; otherwise only its row is
            // redrawn.
            if (asset.downloadStatus == 4) {
                HashMap<String, Integer> downloadAsset = NvAssetManager.sharedInstance().getCacheMap();
                if (downloadAsset.containsKey(assetUuid) && downloadAsset.get(assetUuid) == 0) {
                    mAdapter.setSelectPositon(i);
                    mAdapter.notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.selectItem(asset);
                    }
                } else {
                    mAdapter.notifyItemChanged(i);
                }
            } else {
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onDownloadAssetProgress(String assetUuid, int downloadedProgress) {
        int i = 1;
        for (i = 1; i < mAssetDataList.size(); i++) {
            if (mAssetDataList.get(i).uuid.compareTo(assetUuid) == 0) {
                NvAsset nvAsset = mAssetDataList.get(i);
                // Progress is written into the matching asset before the row refresh, so the
                // adapter reads the new value when it rebinds the row.
                nvAsset.downloadProgress = downloadedProgress;
                break;
            }
        }
        if (i >= mAssetDataList.size()) {
            i = 0;
        }
        if (i > 0) {
            mAdapter.notifyItemChanged(i);
        }
    }

    @Override
    public void onFinishAssetPackageInstallation(String s) {

    }

    @Override
    public void onFinishAssetPackageUpgrading(String s) {

    }

    @Override
    public void onGetRemoteAssetsFailed() {
        // The failure is posted to m_handler rather than handled here, so the adapter is updated
        // on the handler's looper.
        Message msg = m_handler.obtainMessage();
        if (msg == null) {
            msg = new Message();
        }
        msg.what = GETASSETLISTFAIL;
        m_handler.sendMessage(msg);
    }

    @Override
    public void onRemoteAssetsChanged(boolean hasNext) {
        // If mAssetManager has not been set yet, the manager is initialised here with the
        // application context.
        if (mAssetManager == null) {
            mAssetManager = NvAssetManager.init(APPConfigs.getInstance().getAppContext());
        }
        mHasNext = hasNext;
        ArrayList<NvAsset> responseAssets = null;
        //首次请求成功
        if (!mIsLoadingMoreFlag && !mIsRefreshFlag) {
            mAssetDataList = new ArrayList<>();
            // Usable local assets go in first, followed by the remote page; the handler adds the
            // null slot later.
            ArrayList<NvAsset> downloadAssets = mAssetManager.getUsableAssets(assetType, 31, 0);
            if (downloadAssets != null && downloadAssets.size() > 0) {
                mAssetDataList.addAll(downloadAssets);
            }
            // With mPageSize at Integer.MAX_VALUE one page holds everything, so the first page is
            // read each time and a repeated callback rebuilds the whole list.
            responseAssets = mAssetManager.getRemoteAssetsWithPage(assetType, 31, 0, 0, mPageSize);
            if (responseAssets.size() > 0) {
                mAssetDataList.addAll(responseAssets);
            }
            //刷新数据
        } else if (!mIsLoadingMoreFlag && mIsRefreshFlag) {
            mIsRefreshFlag = false;
            // The list is replaced only when the page is not empty, so an empty refresh keeps the
            // current entries.
            responseAssets = mAssetManager.getRemoteAssetsWithPage(assetType, 31, 0, mCurrentRequestPage, mPageSize);
            if (responseAssets.size() > 0) {
                mAssetDataList = responseAssets;
            }
            // 加载更多数据
        } else if (!mIsRefreshFlag && mIsLoadingMoreFlag) {
            mIsLoadingMoreFlag = false;
            responseAssets = mAssetManager.getRemoteAssetsWithPage(assetType, 31, 0, mCurrentRequestPage, mPageSize);
            // Appends page mCurrentRequestPage. For example, after the first load the counter is
            // 1, so the first load-more reads page 1.
            mAssetDataList.addAll(responseAssets);
        }
        // The list view is told that loading has finished before the handler updates the adapter.
        mLRecyclerView.refreshComplete(0);
        mCurrentRequestPage++;
        Message msg = m_handler.obtainMessage();
        if (msg == null) {
            msg = new Message();
        }
        msg.what = GETASSETLISTSUCCESS;
        m_handler.sendMessage(msg);
        // The list view is told there is no more to load exactly when the manager reports hasNext
        // as false.
        if (mHasNext) {
            mLRecyclerView.setNoMore(false);
        } else {
            mLRecyclerView.setNoMore(true);
        }
    }

    @Override
    public void resetSelectStatus() {
        // Returns early when initViews has not yet created the adapter.
        if(mAdapter == null){
            return;
        }
        // Position 0 is the null slot, so resetting the selection selects that slot.
        mAdapter.setSelectPositon(0);
        mAdapter.notifyDataSetChanged();
    }
}
