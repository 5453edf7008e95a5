/*
 * Shows the makeup list, built from usable local assets followed by remote ones fetched through
 * the shared NvAssetManager, and sends picks to mListener. loadData resets the paging state and
 * asks for the remote list. The manager replies through onRemoteAssetsChanged or
 * onGetRemoteAssetsFailed, which rebuild mAssetDataList and post 200 or 201 to m_handler. The
 * handler adds a leading null entry, restores each asset's cached strength and gives the list to
 * the adapter. Download callbacks locate rows by uuid from index 1 onward and redraw them.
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

/**
 * 美妆
 */

public class MakeUpFragment extends AbsMakeUpSkinFragment implements NvAssetManager.NvAssetManagerListener{
	private String TAG = MakeUpFragment.class.getSimpleName();

	//资源列表
	public int assetType = 31;               //美妆资源数据类型  用于拉取网络列表

	//网络拉取参数
	int mCurrentRequestPage = 0;
	/**
	 * These flags and mCurrentRequestPage decide which branch onRemoteAssetsChanged takes.
	 * mIsLoadingMoreFlag is set by the load-more listener and cleared by its branch. While
	 * mIsFirstRequest is still true, a failure replaces the list; after the first success it is
	 * false and failures leave the list alone.
	 */
	boolean mIsLoadingMoreFlag = false;
	boolean mIsFirstRequest = true;
	boolean mIsRefreshFlag = false;
	boolean mHasNext;

	/**
	 * Factory method to create a new instance of this fragment.
	 * @return A new instance of fragment MakeUpFragment.
	 */
	public static MakeUpFragment newInstance() {
		Bundle args = new Bundle();
		MakeUpFragment fragment = new MakeUpFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Registers through setManager2listener, which loadData also calls, unlike FilterFragment's
	 * setManagerlistener.
	 */
	public void addDataChangeListener() {
		NvAssetManager.sharedInstance().setManager2listener(this);
	}

	@Override
	public void initParams() {
		super.initParams();
	}

	@Override
	public void initViews(View view) {
		super.initViews(view);
		mAssetManager = NvAssetManager.sharedInstance();  //获取资源管理器
		mAdapter.setAdapterClickerListener(new FilterAndEffectAdapter.OnDownloadClickListener() {
            @Override
            public void onItemClick(SuperViewHolder holder, int position) {
                // Index 0 holds the null entry, so tapping the first row hands null to selectItem.
                if (mListener != null) {
                    mListener.selectItem(mAssetDataList.get(position));
                }
            }
            @Override
            public void onItemDownloadClick(SuperViewHolder holder, int position) {
                // Drops positions beyond the list end, possible when mAssetDataList was swapped
                // after the row was bound.
                if (position >= mAssetDataList.size()) {
                    return;
                }
                if (mAssetDataList.size() > 0) {
                    mAssetManager.downloadAsset(assetType,mAssetDataList.get(position));
                }
            }
        });
        // Both pull-to-refresh and load-more are disabled. The load-more listener still flags
        // load-more before requesting, so its reply would take the append branch.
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
		super.loadData();
		// Re-registers and clears the flags so the reply is handled by the first-load branch,
		// which builds a new list.
		mAssetManager.setManager2listener(this);

		mCurrentRequestPage = 0;
		mIsLoadingMoreFlag = false;
		mIsFirstRequest = true;
		mIsRefreshFlag = false;

		mAssetManager.searchLocalAssets(assetType);
		assetDataRequest();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	private void assetDataRequest(){
		mAssetManager.downloadRemoteAssetsInfo(assetType);
	}

	@Override
	public void resetSelectStatus() {
		// Puts the selection on row 0, the null entry, and redraws every row. Does nothing if the
		// adapter has not been created yet.
		if(mAdapter == null) {
			return;
		}
		mAdapter.setSelectPositon(0);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * With no Looper given, this handler runs on the looper of the thread that constructs the
	 * fragment, so adapter updates triggered by manager callbacks happen there.
	 */
	Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what){
				case 200://请求成功
					if(mIsFirstRequest){
						mIsFirstRequest = false;
					}
					// The null entry is inserted only when index 0 is not already null, so repeat
					// messages keep exactly one: [A, B] becomes [null, A, B]. An empty list gets
					// no entry and no adapter update.
					if(mAssetDataList != null && mAssetDataList.size() > 0){
						if(mAssetDataList.get(0) != null){
							NvAsset a = null;
							mAssetDataList.add(0, a);
						}
						// Overwrites each asset's strength with the value RenderCacheHelper
						// returns for it, skipping the null entry. This runs on every 200, so it
						// also covers rows appended by load-more.
						for (NvAsset a:mAssetDataList) {
							if(a == null){
								continue;
							}
							a.strength = RenderCacheHelper.getMakeUpPro(a);
						}
						mAdapter.setAssetDatalist(mAssetDataList, 31);
						// The initial selection is the index RenderCacheHelper reports for this
						// list.
						mAdapter.setInitPosition(RenderCacheHelper.getMakeUpIndex(mAssetDataList));
						mAdapter.notifyDataSetChanged();
					}

					break;
				case 201://请求失败
					// Only a failure before any success replaces the list with the lone null entry
					// and shows the toast.
					if (mIsFirstRequest) {
						mAssetDataList = new ArrayList<>();
                        mAssetDataList.add(0,null);
                        mAdapter.setAssetDatalist(mAssetDataList, 31);
                        mAdapter.notifyDataSetChanged();
                        Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
					}
					break;
			}

			return false;
		}
	});

	/**
	 * 获取asset资源文件列表成功
	 *
	 * @param hasNext 列表没有拉取完 还有更多
	 */
	@Override
	public void onRemoteAssetsChanged( boolean hasNext ) {
		// Rebuilds the manager from the application context if the field is null when this
		// callback arrives.
		if(mAssetManager == null){
			mAssetManager = NvAssetManager.init(APPConfigs.getInstance().getAppContext());
		}
		mHasNext = hasNext;
		Log.e(TAG, "mHasNext = " + mHasNext);
		//首次加载走这里
		if(!mIsLoadingMoreFlag && !mIsRefreshFlag){
			mAssetDataList = new ArrayList<>();
			//自己在本地导入的资源
			ArrayList<NvAsset> dataListLocal = mAssetManager.getUsableAssets(assetType, 31,0);  //获取本地符合条件的assetpackagelist 包含本地资源
			if(dataListLocal!=null && dataListLocal.size()>0){
				mAssetDataList.addAll(dataListLocal);
			}
			ArrayList<NvAsset> dataList = mAssetManager.getRemoteAssetsWithPage(assetType, 31,0,0, Integer.MAX_VALUE);
			if(dataList.size() > 0){
				mAssetDataList.addAll(dataList);
			}
		}
		//刷新走这里
		else if(!mIsLoadingMoreFlag && mIsRefreshFlag){
			mIsRefreshFlag = false;
			ArrayList<NvAsset> dataList = mAssetManager.getRemoteAssetsWithPage(assetType, 31, 0, mCurrentRequestPage, Integer.MAX_VALUE);
			if(dataList.size() > 0){
				mAssetDataList = dataList;//此种确保mAssetDataList一定是数据源
			}
		}
		//加载更多走这里
		else if(!mIsRefreshFlag && mIsLoadingMoreFlag){
			mIsLoadingMoreFlag = false;
			ArrayList<NvAsset> dataList = mAssetManager.getRemoteAssetsWithPage(assetType, 31, 0,  mCurrentRequestPage, Integer.MAX_VALUE);
			mAssetDataList.addAll(dataList);
		}
		mLRecyclerView.refreshComplete(0);
		// Incremented after every reply, whichever branch ran, so after the first reply following
		// loadData a load-more requests page 1.
		mCurrentRequestPage++;
		//更新
		Message msg = m_handler.obtainMessage();
		if(msg == null){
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
		if(msg == null){
			msg = new Message();
		}
		msg.what = 201;
		m_handler.sendMessage(msg);
	}

	@Override
	public void onDownloadAssetProgress( String assetUUId, int progress ) {
		Log.e(TAG, "onDownloadAssetProgress uuid" + assetUUId +" progress: " + progress);
		int position = 0;
		// Index 0 is skipped because it holds the null entry. If the uuid is absent, position
		// stays 0 and no row is redrawn.
		for(int i = 1; i < mAssetDataList.size(); ++i) {
			if(mAssetDataList.get(i).uuid.compareTo(assetUUId) == 0){
				position = i;
				mAssetDataList.get(i).downloadProgress = progress;
				break;
			}
		}
		if(position > 0) {
			mAdapter.notifyItemChanged(position);
		}
	}

	@Override
	public void onFinishAssetPackageInstallation( String assetPackageId ) {

	}

	@Override
	public void onFinishAssetPackageUpgrading( String assetPackageId ) {

	}

	@Override
	public void onDonwloadAssetFailed( String assetUUId ) {
		Log.e(TAG, "onDonwloadAssetFailed uuid" + assetUUId);
		int position = 0;
		// Only redraws the matching row; this method does not touch the asset's fields.
		for(int i = 1; i < mAssetDataList.size(); ++i) {
			if(mAssetDataList.get(i).uuid.compareTo(assetUUId) == 0){
				position = i;
				break;
			}
		}
		if(position > 0) {
			mAdapter.notifyItemChanged(position);
		}
	}

	@Override
	public void onDonwloadAssetSuccess( String assetUUId,  final String assetPackageId ) {
		Log.e(TAG, "onDonwloadAssetSuccess uuid" + assetUUId);
		int position = 0;
		for(int i = 1; i < mAssetDataList.size(); ++i) {
			if(mAssetDataList.get(i).uuid.compareTo(assetUUId) == 0){
				position = i;
				break;
			}
		}
		if(position > 0) {
			// Saves the package id on the asset. A downloadStatus of 4 selects the row and
			// notifies mListener; any other value only redraws the row.
			final NvAsset asset = mAssetDataList.get(position);
			asset.effectId = assetPackageId;
			if(asset.downloadStatus == 4) {
				//当下载确认完成时 主动触发选择动作
				mAdapter.setSelectPositon(position);
				mAdapter.notifyDataSetChanged();
				if(mListener != null){
					mListener.selectItem(asset);
				}
			}
			else {
				mAdapter.notifyItemChanged(position);
			}
		}
	}
}
