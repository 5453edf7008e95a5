/*
 * Shows the skin beauty items, built from local and remote assets from the shared NvAssetManager
 * plus categories from a SkinResponse, and resets their effect values. loadData resets the paging
 * flags, reuses or fetches the SkinResponse, searches local assets and asks for remote asset info.
 * The manager then calls onRemoteAssetsChanged, which builds mAssetDataList from the flags and
 * posts message 200. m_handler then puts a null placeholder at index 0, adds the categories, sets
 * strengths and passes the list to the adapter. loadData uses mAssetManager, which initViews
 * assigns. addDataChangeListener registers this fragment as the manager's listener.
 */
package com.eltaria.gallery.veltatix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.meicam.effect.sdk.NvsEffect;
import com.meicam.sdk.NvsCaptureVideoFx;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.gallery.veltatix.render.RenderCacheHelper;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SkinFragment extends AbsMakeUpSkinFragment implements NvAssetManager.NvAssetManagerListener {
    private String TAG = SkinFragment.class.getSimpleName();

    /**
     * Passed as the asset type to every manager call here: local search, remote paging,
     * usable-asset lookup and download.
     */
    public int assetType = 34;
    /**
     * Page index for the refresh and load-more branches; loadData resets it to 0 and each remote
     * callback increments it.
     */
    int mCurrentRequestPage = 0;

    /**
     * Set by the load-more listener and cleared when onRemoteAssetsChanged takes the append
     * branch.
     */
    boolean mIsLoadingMoreFlag = false;
    /**
     * Stays true until the first 200 message; while true, a 201 message replaces the list with a
     * lone placeholder.
     */
    boolean mIsFirstRequest = true;
    /**
     * When true and no load-more is pending, the next remote callback replaces the list with the
     * fetched page.
     */
    boolean mIsRefreshFlag = false;

    public static SkinFragment newInstance() {
        Bundle args = new Bundle();

        SkinFragment fragment = new SkinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();

    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        Log.d(TAG, "initViews");
        mAssetManager = NvAssetManager.sharedInstance();

        mAdapter.setAdapterClickerListener(new FilterAndEffectAdapter.OnDownloadClickListener() {
            @Override
            public void onItemDownloadClick(SuperViewHolder holder, int position) {
                // A position outside the list returns without starting a download.
                int asstSize = mAssetDataList.size();
                if (position >= asstSize)
                    return;
                if (asstSize > 0) {
                    mAssetManager.downloadAsset(assetType, mAssetDataList.get(position));
                }
            }

            @Override
            public void onItemClick(SuperViewHolder holder, int position) {
                if (mListener != null) {
                    // After message 200 the item at position 0 is the null placeholder, so that
                    // row passes null to the listener.
                    mListener.selectItem(mAssetDataList.get(position));
                }

            }
        });
        //LOAD MORE
        mLRecyclerView.setPullRefreshEnabled(false);
        mLRecyclerView.setLoadMoreEnabled(false);
        // Marks the next remote callback as a load-more so that it appends the next page.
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
        super.loadData();
        // With every flag cleared, the next remote callback takes the first-load branch and
        // rebuilds the list.
        mCurrentRequestPage = 0;
        mIsLoadingMoreFlag = false;
        mIsFirstRequest = true;
        mIsRefreshFlag = false;
        // If the response is not cached, it is fetched asynchronously. Categories are added only
        // by a 200 message handled after it arrives.
        mSkinResponse = NvAssetManager.sharedInstance().getSkinResponse();

        if (mSkinResponse == null) {
            NvAssetManager.sharedInstance().fetchBeautyData(mContext, new JsonConsumer<SkinResponse>(mContext) {
                @Override
                public void onSuccess(SkinResponse skinResponse) throws Exception {
                    mSkinResponse = skinResponse;
                }
            });
        }

        // The first-load branch later reads these local results through getUsableAssets.
        mAssetManager.searchLocalAssets(assetType);
        assetDataRequest();
    }

    public void addDataChangeListener() {
        NvAssetManager.sharedInstance().setManager2listener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void assetDataRequest() {
        mAssetManager.downloadRemoteAssetsInfo(assetType);
    }


    @Override
    public void onRemoteAssetsChanged(boolean mHasFullLoaded) {
        // If the callback arrives before initViews, the manager is created here from the
        // application context.
        if (mAssetManager == null) {
            mAssetManager = NvAssetManager.init(APPConfigs.getInstance().getAppContext());
        }
        // Drives setNoMore at the end of this callback.
        mHasNext = mHasFullLoaded;
        Log.e(TAG, "mHasNext = " + mHasNext);
        ArrayList<NvAsset> localAssetList = null;
        ArrayList<NvAsset> remoteAssetList = null;
        // With neither flag set this is the first load: local assets then the first remote page
        // make up a new list, so a repeated callback does not add them twice.
        if (!mIsLoadingMoreFlag && !mIsRefreshFlag) {
            mAssetDataList = new ArrayList<>();
            localAssetList = mAssetManager.getUsableAssets(assetType, 31, 0);
            if (localAssetList != null && localAssetList.size() > 0) {
                mAssetDataList.addAll(localAssetList);
            }
            //Handle remote assets (downloaded remote assets)
            remoteAssetList = mAssetManager.getRemoteAssetsWithPage(assetType, 31, 0, 0, Integer.MAX_VALUE);
            if (remoteAssetList.size() > 0)
                mAssetDataList.addAll(remoteAssetList);
        } else if (!mIsLoadingMoreFlag && mIsRefreshFlag) {
            mIsRefreshFlag = false;
            //REFRESH = FIRST REQUEST
            remoteAssetList = mAssetManager.getRemoteAssetsWithPage(assetType, 31, 0, mCurrentRequestPage, Integer.MAX_VALUE);
            if (remoteAssetList.size() > 0)
                mAssetDataList = remoteAssetList;
        } else if (!mIsRefreshFlag && mIsLoadingMoreFlag) {
            mIsLoadingMoreFlag = false;
            remoteAssetList = mAssetManager.getRemoteAssetsWithPage(assetType, 31, 0, mCurrentRequestPage, Integer.MAX_VALUE);
            mAssetDataList.addAll(remoteAssetList);
        }
        mLRecyclerView.refreshComplete(0);
        // Advances after every callback, so the first load leaves it at 1 and the first load-more
        // asks for page 1.
        mCurrentRequestPage++;

        // m_handler is bound to the looper of the thread that built the fragment, so the list is
        // finished on that thread.
        Message msg = m_handler.obtainMessage();

        if (msg == null) {
            msg = new Message();
        }

        msg.what = 200;
        m_handler.sendMessage(msg);

        if (mHasNext) {
            mLRecyclerView.setNoMore(false);
        } else {
            mLRecyclerView.setNoMore(true);
        }
    }

    @Override
    public void onGetRemoteAssetsFailed() {
        Log.e(TAG, "onGetRemoteAssetsFailed");
        Message msg = m_handler.obtainMessage();
        if (msg == null) {
            msg = new Message();
        }
        // Message 201 changes the list only while no 200 message has been handled yet.
        msg.what = 201;
        m_handler.sendMessage(msg);
    }

    @Override
    public void onDownloadAssetProgress(String uuid, int progress) {
        Log.e(TAG, "onDownloadAssetProgress uuid" + uuid + " progress: " + progress);
        // Index 0 doubles as "not found", because the search starts at 1.
        int index = 0;
        // 取值从 1 开始，0 代表 None 保持按钮不变
        for (int i = 1; i < mAssetDataList.size(); i++) {
            if (TextUtils.equals(mAssetDataList.get(i).uuid, uuid)) {
                index = i;
                // The progress is stored on the item, so the redrawn row can show it.
                mAssetDataList.get(i).downloadProgress = progress;
                break;
            }
        }

        if (0 < index) {
            mAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onDonwloadAssetSuccess(String uuid, String packageId) {
        int index = 0;
        // 取值从 1 开始，0 代表 None 保持按钮不变
        for (int i = 1; i < mAssetDataList.size(); i++) {
            if (TextUtils.equals(mAssetDataList.get(i).uuid, uuid)) {
                index = i;
                break;
            }
        }

        if (0 < index) {
            NvAsset nvAsset = mAssetDataList.get(index);
            // resetSkinParams later writes effectId as the package string value.
            nvAsset.effectId = packageId;
            Log.e(TAG, "onDonwloadAssetSuccess uuid" + uuid + " nvAsset.downloadStatus: " + nvAsset.downloadStatus);
            // When downloadStatus equals 4, the item becomes the selection and is sent to the
            // listener. Otherwise only its row is redrawn.
            if (nvAsset.downloadStatus == 4) {
                mAdapter.setSelectPositon(index);
                mAdapter.notifyDataSetChanged();
                if (mListener != null) {
                    mListener.selectItem(nvAsset);
                }
            } else {
                mAdapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onDonwloadAssetFailed(String uuid) {
        Log.e(TAG, "onDonwloadAssetFailed uuid" + uuid);
        int index = 0;
        // 取值从 1 开始，0 代表 None 保持按钮不变
        for (int i = 1; i < mAssetDataList.size(); i++) {
            if (TextUtils.equals(mAssetDataList.get(i).uuid, uuid)) {
                index = i;
                break;
            }
        }
        if (0 < index) {
            mAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onFinishAssetPackageInstallation(String uuid) {

    }

    @Override
    public void onFinishAssetPackageUpgrading(String uuid) {

    }

    /**
     * Handles 200 (list built) and 201 (remote fetch failed). It always returns false.
     */
    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 200: {
                    // Cleared on the first success, so later failures no longer wipe the list.
                    if (mIsFirstRequest) {
                        mIsFirstRequest = false;
                    }
                    if (mAssetDataList == null || mAssetDataList.size() <= 0)
                        return false;
                    // The placeholder is added only when slot 0 holds an item, so repeated
                    // messages on the same list do not stack nulls.
                    if (mAssetDataList.get(0) != null) {
                        mAssetDataList.add(0, null);
                    }

                    if (mSkinResponse != null && mSkinResponse.category != null
                            && mSkinResponse.category.size() > 0) {
                        // Counts only newly inserted categories. For example, three new categories
                        // get types 1, 2 and 3 and go to positions 1, 2 and 3, right after the
                        // placeholder.
                        int index = 0;
                        for (NvAsset asset : mSkinResponse.category) {
                            asset.beautyCategoryType = index + 1;
                            if (asset.children != null && asset.children.size() > 0) {
                                for (NvAsset child : asset.children) {
                                    if (child == null){
                                        continue;
                                    }
                                    child.beautyCategoryType = asset.beautyCategoryType;
                                    // Children take their code as uuid; a category with no
                                    // children uses its own code instead.
                                    child.uuid = child.code;
                                }
                            } else {
                                asset.uuid = asset.code;
                            }
                            if (!mAssetDataList.contains(asset)) {
                                mAssetDataList.add(index + 1, asset);
                                index++;
                            }
                        }
                    }

                    for (NvAsset asset : mAssetDataList) {
                        if (asset == null) {
                            continue;
                        }
                        // Each item's strength is reloaded from the render cache whenever the list
                        // is rebuilt.
                        asset.strength = RenderCacheHelper.getSkinPro(asset);
                    }

                    mAdapter.setAssetDatalist(mAssetDataList, 34);
                    // The adapter's second argument is true when the selected entry is the
                    // placeholder or a category other than types 1 and 2.
                    int select = RenderCacheHelper.getSkinIndex(mAssetDataList);
                    NvAsset nvAsset = mAssetDataList.get(select);
                    mAdapter.setInitPosition(select, nvAsset == null || (nvAsset.beautyCategoryType != 1
                            && nvAsset.beautyCategoryType != 2));
                    mAdapter.notifyDataSetChanged();

                    break;
                }

                case 201: {
                    if (mIsFirstRequest) {
                        // A failed first request leaves only the placeholder row and shows a
                        // network-error toast.
                        mAssetDataList = new ArrayList<NvAsset>();
                        mAssetDataList.add(0, null);

                        mAdapter.setAssetDatalist(mAssetDataList, 34);
                        mAdapter.notifyDataSetChanged();
                        Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
            return false;
        }
    });

    /**
     * Resets every installed item to its defaultValue and writes its package id and strength into
     * the capture effect. Null entries and items not fully installed are skipped.
     */
    public void resetSkinParams(NvsCaptureVideoFx videoFx) {
        if(null == mAdapter){
            return;
        }
        List<NvAsset> nvAssetList = mAdapter.getDataList();
        for (NvAsset asset : nvAssetList) {
            if (asset == null || !asset.isInstallingFinished()) {
                continue;
            }

            asset.strength = (double) asset.defaultValue;
            videoFx.setStringVal(asset.getBeautyPackageId(), asset.effectId);
            videoFx.setFloatVal(asset.getBeautyShapeId(), asset.strength);
        }
    }


    /**
     * Does nothing for a null effect. Category types 1 and 2 are skipped, and 3 and 4 are reset
     * without an install check. The others are reset like the capture variant, and then the cached
     * skin map is cleared.
     */
    public void resetSkinParams(NvsEffect effect) {
        if (null == mAdapter) {
            return;
        }

        if(effect != null) {
            List<NvAsset> nvAssetList = mAdapter.getDataList();
            for (NvAsset asset : nvAssetList) {
                if(asset != null && (asset.beautyCategoryType == 1
                || asset.beautyCategoryType == 2)){
                    continue;
                }

                // categories 3 and 4 are set through their class name only
                if(asset != null && (asset.beautyCategoryType == 3
                        || asset.beautyCategoryType == 4)){
                    asset.strength = (double) asset.defaultValue;
                    effect.setFloatVal(asset.className, asset.strength);
                    continue;
                }

                if (asset == null || !asset.isInstallingFinished()) {
                    continue;
                }

                asset.strength = (double) asset.defaultValue;
                effect.setStringVal(asset.getBeautyPackageId(), asset.effectId);
                effect.setFloatVal(asset.getBeautyShapeId(), asset.strength);
            }

            if(RenderCacheHelper.renderHelper != null
                    && RenderCacheHelper.renderHelper.skinNvAssetMap != null) {
                RenderCacheHelper.renderHelper.skinNvAssetMap.clear();
            }
        }
    }

    @Override
    public void resetSelectStatus() {
        if(mAdapter == null){
            return;
        }

        // Position 0 is the placeholder row, so this clears any visible selection.
        mAdapter.setSelectPositon(0);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the adapter entry that matches the given asset, first by uuid and then by id. It
     * stops at the first match and skips null placeholders.
     */
    public void updateSkinItem(NvAsset nvAsset) {
        List<NvAsset> nvAssetList = mAdapter.getDataList();
        for (int i = 0; i < nvAssetList.size(); i++) {
            NvAsset asset = nvAssetList.get(i);
            if (asset == null) {
                continue;
            }

            if(!TextUtils.isEmpty(asset.uuid)
                    && asset.uuid.equals(nvAsset.uuid)){
                LogUtil.d("nvAsset uuid: "+nvAsset.uuid +" strength: "+nvAsset.strength +" index: " + i);
                mAdapter.getDataList().set(i, nvAsset);
                break;
            }

            if (asset.id.equals(nvAsset.id)) {
                LogUtil.d("nvAsset id: "+nvAsset.id +" strength: "+nvAsset.strength +" index: " + i);
                mAdapter.getDataList().set(i, nvAsset);
                break;
            }
        }
    }

    /**
     * Assigned by loadData, from the cache or the async fetch, and read when message 200 adds
     * categories.
     */
    SkinResponse mSkinResponse;
    boolean mHasNext;
}
