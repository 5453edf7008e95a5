/*
 * Shows a list of downloadable effect assets and keeps it in step with NvAssetManager listener
 * callbacks. loadData resets the paging flags, searches local assets, then asks for remote asset
 * info. onRemoteAssetsChanged rebuilds or extends mAssetDataList, and onGetRemoteAssetsFailed
 * reports failure; both post a message (200 or 201) to m_handler, which hands the list to the
 * adapter. Index 0 of the list is kept as a null placeholder, so the per-uuid lookups in the
 * download callbacks start at 1 and use 0 to mean "not found". Callbacks reach this fragment only
 * after addDataChangeListener registers it with the shared manager.
 */
package com.eltaria.gallery.veltatix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.gallery.veltatix.render.RenderCacheHelper;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;

public class SpecialEffectFragment extends DisplayAndEffectFragment implements NvAssetManager.NvAssetManagerListener {
    private String TAG = SpecialEffectFragment.class.getSimpleName();
    /**
     * Asset category passed to every asset manager call in this class; the adapter calls pass the
     * literal 18 rather than this field.
     */
    public  int assetType = 18;
    boolean mHasNext;
    /**
     * Reset to 0 by loadData and incremented after every remote-assets callback, whichever branch
     * ran.
     */
    int     mCurrentRequestPage     = 0;
    boolean mIsLoadingMoreFlag      = false;
    boolean mIsFirstRequest         = true;
    boolean mIsRefreshFlag          = false;

    /**
     * Created without an explicit Looper, so it runs messages on the thread that built the
     * fragment; 200 follows a successful remote callback and 201 a failed one.
     */
    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 200: {
                    if (mIsFirstRequest) {
                        mIsFirstRequest = false;
                    }

                    //获取到数据刷新数据
                    if (mAssetDataList != null && mAssetDataList.size() > 0) {
                        // The null placeholder is inserted only when slot 0 is not already null,
                        // so repeated 200 messages do not stack placeholders.
                        if (mAssetDataList.get(0) != null) {
                            mAssetDataList.add(0, null);
                        }
                        mAdapter.setAssetDatalist(mAssetDataList, 18);
                        // The initially highlighted row comes from
                        // RenderCacheHelper.getEffectIndex, computed over the list that already
                        // includes the placeholder.
                        mAdapter.setInitPosition(RenderCacheHelper.getEffectIndex(mAssetDataList));
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
                case 201: {
                    //网络错误 无数据
                    if (mIsFirstRequest) {
                        // The placeholder-only list and the toast appear only while the first
                        // request is pending; a later failure leaves the current list as it is.
                        mAssetDataList = new ArrayList<>();
                        mAssetDataList.add(0, null);
                        mAdapter.setAssetDatalist(mAssetDataList, 18);
                        mAdapter.notifyDataSetChanged();
                        Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * The result comes back through the listener callbacks below, not as a return value.
     */
    private void assetDataRequest()
    {
        mAssetManager.downloadRemoteAssetsInfo(assetType);
    }

    public static SpecialEffectFragment newInstance() {
        Bundle             args     = new Bundle();
        SpecialEffectFragment fragment = new SpecialEffectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void addDataChangeListener()
    {
        NvAssetManager.sharedInstance().setManagerlistener(this);
    }
    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        getTitleBarHelper().hideTitleBar();

        mAssetManager = NvAssetManager.sharedInstance();
        // Positions index mAssetDataList directly, so a click on row 0 passes the null placeholder
        // to selectItem.
        mAdapter.setAdapterClickerListener(new FilterAndEffectAdapter.OnDownloadClickListener() {
            @Override
            public void onItemClick(SuperViewHolder holder, int position) {
                if (mListener != null) {
                    mListener.selectItem(mAssetDataList.get(position));
                }
            }

            @Override
            public void onItemDownloadClick(SuperViewHolder holder, int position) {
                int size = mAssetDataList.size();
                // Drops clicks whose position is past the end of the list, for example after the
                // list was replaced with a shorter one.
                if (position >= size)
                    return;
                if (size > 0)
                    mAssetManager.downloadAsset(assetType, mAssetDataList.get(position));
            }
        });
        // With load-more switched off here, the listener registered below does not run unless
        // load-more is turned back on.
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
        // Clearing both flags sends the next onRemoteAssetsChanged into the full-rebuild branch.
        mCurrentRequestPage = 0;
        mIsLoadingMoreFlag  = false;
        mIsFirstRequest     = true;
        mIsRefreshFlag      = false;
        mAssetManager.searchLocalAssets(assetType);
        assetDataRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onGetRemoteAssetsFailed() {
        Log.e(TAG,"onGetRemoteAssetsFailed");
        Message msg = null;
        if ((msg = m_handler.obtainMessage()) == null)
        {
            msg = new Message();
        }
        msg.what = 201;
        m_handler.sendMessage(msg);
    }

    @Override
    public void onRemoteAssetsChanged(boolean b) {
        // Covers a callback that arrives before initViews has assigned the manager.
        if (mAssetManager == null)
        {
            mAssetManager              = NvAssetManager.init(APPConfigs.getInstance().getAppContext());
        }

        // Stored so the footer below can show whether more pages exist.
        mHasNext = b;
        Log.e(TAG, "mHasNext = " + mHasNext);
        // Full rebuild: usable local assets first, then every remote asset from page 0, because
        // the page size is Integer.MAX_VALUE; the placeholder is added later by the handler.
        if (mIsLoadingMoreFlag == false && mIsRefreshFlag == false)
        {
            mAssetDataList = new ArrayList<>();
            ArrayList<NvAsset> localAssetDataList = mAssetManager.getUsableAssets(assetType, 31,0);
            if (localAssetDataList != null && localAssetDataList.size() > 0)
                mAssetDataList.addAll(localAssetDataList);
            ArrayList<NvAsset> manidateAssets = mAssetManager.getRemoteAssetsWithPage(assetType, 31, 0, 0, Integer.MAX_VALUE);
            if (manidateAssets.size() > 0) {
                mAssetDataList.addAll(manidateAssets);
            }
        }
        else if (mIsLoadingMoreFlag == false && mIsRefreshFlag == true)
        {
            mIsRefreshFlag = false;
            // A refresh replaces the list only when the page is non-empty; otherwise the old list
            // is kept.
            ArrayList<NvAsset> manidateAssets = mAssetManager.getRemoteAssetsWithPage(assetType, 31, 0, mCurrentRequestPage, Integer.MAX_VALUE);
            if (manidateAssets.size() > 0)
                mAssetDataList = manidateAssets;
        }
        else if (mIsRefreshFlag == false && mIsLoadingMoreFlag == true)
        {
            mIsLoadingMoreFlag = false;
            ArrayList<NvAsset> manidateAssets = mAssetManager.getRemoteAssetsWithPage(assetType, 31, 0, mCurrentRequestPage, Integer.MAX_VALUE);
            // Load-more appends the page for the current mCurrentRequestPage to the existing list.
            mAssetDataList.addAll(manidateAssets);
        }
        // Ends any pull-refresh or load-more indicator before the list is updated through the
        // handler.
        mLRecyclerView.refreshComplete(0);
        mCurrentRequestPage++;

        Message msg = null;
        if ((msg = m_handler.obtainMessage()) == null)
        {
            msg = new Message();
        }
        msg.what = 200;
        m_handler.sendMessage(msg);

        if (mHasNext == true)
        {
            mLRecyclerView.setNoMore(false);
        }
        else{
            mLRecyclerView.setNoMore(true);
        }
    }

    @Override
    public void onFinishAssetPackageInstallation(String s) {

    }

    @Override
    public void onFinishAssetPackageUpgrading(String s) {

    }

    @Override
    public void onDownloadAssetProgress(String uuid, int progress) {
        Log.e(TAG, "onDownloadAssetProgress uuid" + uuid + " progress: " + progress);
        // Because index 0 is the placeholder, 0 can serve as "not found"; for example, a match at
        // index 3 sets its progress and refreshes only row 3.
        int position = 0;
        int size = mAssetDataList.size();

        // 找到被安装这个素材包对应的 item 的位置
        for (int i = 1; i < size; i++) {
            if (     mAssetDataList.get(i).uuid.compareTo(uuid) == 0) {
                position = i;
                mAssetDataList.get(i).downloadProgress = progress;
                break;
            }
        }
        if (position > 0) {
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onDonwloadAssetSuccess(String s, String effectId) {
        Log.e(TAG, "onDonwloadAssetSuccess uuid" + s);
        int position = 0;
        int size = mAssetDataList.size();

        // 找到被安装这个素材包对应的 item 的位置
        for (int i = 1; i < size; i++) {
            if (     mAssetDataList.get(i).uuid.compareTo(s) == 0) {
                position = i;
                break;
            }
        }
        if (position > 0) {
            NvAsset item = mAssetDataList.get(position);
            item.effectId = effectId;
            // Only an item whose downloadStatus equals 4 is selected and passed to the listener
            // after download; any other item just has its row redrawn.
            if (item.downloadStatus == 4) {
                mAdapter.setSelectPositon(position);
                mAdapter.notifyDataSetChanged();

                if (mListener != null) {
                    mListener.selectItem(item);
                }
            } else {
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onDonwloadAssetFailed(String s) {
        Log.e(TAG, "onDonwloadAssetFailed uuid" + s);
        int position = 0;
        int size = mAssetDataList.size();

        // 找到被安装这个素材包对应的 item 的位置
        for (int i = 1; i < size; i++) {
            if (     mAssetDataList.get(i).uuid.compareTo(s) == 0) {
                position = i;
                break;
            }
        }
        if (position > 0) {
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void resetSelectStatus() {
        if (mAdapter == null)
            return;

        // Position 0 is the placeholder row, so selecting it clears the highlight on every real
        // asset.
        mAdapter.setSelectPositon(0);
        mAdapter.notifyDataSetChanged();
    }
}
