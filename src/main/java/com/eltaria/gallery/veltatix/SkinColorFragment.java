/*
 * Lists skin color assets from the shared NvAssetManager, both installed and remote, and lets the
 * user pick or download them. loadData registers this fragment as the manager's listener, then
 * asks the manager to search local assets and to add the remote ones passed in the arguments.
 * refreshData then appends usable local assets, followed by remote ones, to mAssetDataList and
 * posts message 200. The handler prepends a null cancel entry, sets strengths and hands the list
 * to the adapter. Download callbacks find rows by uuid to redraw progress, or on success store the
 * effect id and possibly select the row.
 */
package com.eltaria.gallery.veltatix;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.eltaria.gallery.R;
import com.eltaria.gallery.veltatix.render.RenderCacheHelper;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 肤色调节
 */
public class SkinColorFragment extends AbsMakeUpSkinFragment implements NvAssetManager.NvAssetManagerListener {

    private String TAG = SkinColorFragment.class.getSimpleName();

    private String title;

    private AbsMakeUpSkinFragment.OnSkinBuffingListener listener;
    // 肤色数据
    private List<NvAsset> list;
    /**
     * Stays true until the first 200 message is handled. Message 201 acts only while it is still
     * true, so it cannot wipe a list already shown.
     */
    boolean mIsFirstRequest = true;

    /**
     * Used as the asset type for every manager query and download here, and as the adapter's type.
     */
    public int assetType = 35;

    public static SkinColorFragment newInstance(@NonNull String title, List<NvAsset> list) {
        Bundle args = new Bundle();
        SkinColorFragment fragment = new SkinColorFragment();
        args.putString("title", title);
        args.putSerializable("dataList", (Serializable) list);
        fragment.setArguments(args);
        return fragment;
    }

    public void addListener(AbsMakeUpSkinFragment.OnSkinBuffingListener listener) {
        this.listener = listener;
    }

    @Override
    public void initParams() {
        super.initParams();
        Bundle bundle = getArguments();
        if (null != bundle) {
            title = bundle.getString("title");
            list = (List<NvAsset>) bundle.getSerializable("dataList");
        }
    }


    @Override
    public void initViews(View view) {
        super.initViews(view);
        TextView titleTv = view.findViewById(R.id.titleTv);
        titleTv.setText(title);
        view.findViewById(R.id.backTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBack();
            }
        });

        // mAssetManager is set here and used without a null check in loadData, so initViews must
        // run before loadData.
        mAssetManager = NvAssetManager.sharedInstance();
        mAdapter.setAdapterClickerListener(new FilterAndEffectAdapter.OnDownloadClickListener() {
            @Override
            public void onItemClick(SuperViewHolder holder, int position) {
                if (listener != null) {
                    // After a 200 message index 0 holds null, so tapping the first row passes null
                    // as the cancel choice.
                    listener.onSelectItem(mAssetDataList.get(position));
                }
            }

            @Override
            public void onItemDownloadClick(SuperViewHolder holder, int position) {
                int size = mAssetDataList.size();
                // A position past the end of the list is ignored before any download starts.
                if (position >= size) {
                    return;
                }
                if (size > 0) {
                    mAssetManager.downloadAsset(assetType, mAssetDataList.get(position));
                }
            }
        });

        mLRecyclerView.setPullRefreshEnabled(false);
        mLRecyclerView.setLoadMoreEnabled(false);
    }

    @Override
    public Object layout() {
        return R.layout.fragment_skin_buffing;
    }

    @Override
    public void loadData() {
        super.loadData();
        // The listener is set before the local search and the remote add, so any callbacks those
        // calls raise reach this fragment.
        mAssetManager.setManagerlistener(this);
        //下载管理器查询本地所有肤色素材
        mAssetManager.searchLocalAssets(assetType);

        // list is null when the arguments were missing, and the cast requires an ArrayList.
        mAssetManager.addSkinColorRemoteAssetData((ArrayList<NvAsset>) list, assetType);

        refreshData();
    }


    private void refreshData() {
        //查询本地所有肤色素材
        ArrayList<NvAsset> assets = mAssetManager.getUsableAssets(assetType, 31, 0);
        if (assets != null && assets.size() > 0) {
            // Items are appended to whatever mAssetDataList already holds, local ones first. Two
            // local and three remote assets become [L1, L2, R1, R2, R3], then [null, L1, L2, R1,
            // R2, R3] after message 200.
            mAssetDataList.addAll(assets);
        }

        //查询服务器端所有肤色素材数据，在addSkinColorRemoteAssetData之后调用此函数才有素材数据
        ArrayList<NvAsset> assetDownLoadableList = mAssetManager.getRemoteAssetsWithPage(assetType, 31, 0, 0, Integer.MAX_VALUE);
        if (assetDownLoadableList.size() > 0) {
            mAssetDataList.addAll(assetDownLoadableList);
        }

        Message msg = m_handler.obtainMessage();
        if (msg == null) {
            msg = new Message();
        }

        msg.what = 200;  //刷新数据的消息
        m_handler.sendMessage(msg);
    }

    /**
     * Created without a Looper, so it runs on the looper of the thread that constructs the
     * fragment. The list and adapter updates requested by refreshData are queued there rather than
     * made inline.
     */
    Handler m_handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 200:
                    if (mIsFirstRequest) {
                        mIsFirstRequest = false;
                    }
                    if (mAssetDataList != null && mAssetDataList.size() > 0) {
                        // 添加一个null占坑，点击取消
                        if (mAssetDataList.get(0) != null) {
                            // The insert is skipped when the list already starts with null, so
                            // repeated 200 messages add only one placeholder.
                            mAssetDataList.add(0, null);
                        }

                        for (NvAsset nvAsset : mAssetDataList) {
                            if (nvAsset == null) continue;
                            nvAsset.strength = RenderCacheHelper.getSkinPro(nvAsset);
                        }

                        mAdapter.setAssetDatalist(mAssetDataList, assetType);
                        // Set after the list, so the starting index from RenderCacheHelper refers
                        // to positions that include the placeholder.
                        mAdapter.setInitPosition(RenderCacheHelper.getSkinColorIndex(mAssetDataList));
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                // Replaces the list with just the null entry and shows a network error toast, but
                // only if no 200 message has been handled yet.
                case 201:
                    if (mIsFirstRequest) {
                        mAssetDataList = new ArrayList<>();
                        mAssetDataList.add(0, null);
                        mAdapter.setAssetDatalist(mAssetDataList, assetType);
                        mAdapter.notifyDataSetChanged();
                        Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * Points the shared manager's listener back at this fragment, the same call loadData makes.
     */
    public void addDataChangeListener() {
        NvAssetManager.sharedInstance().setManagerlistener(this);
    }

    @Override
    public void resetSelectStatus() {
        if (mAdapter == null) return;
        mAdapter.setSelectPositon(0);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Works like updateSkinBuffingItem but matches by uuid: the first non-null entry with an equal
     * uuid is replaced, and no notify is sent.
     */
    public void updateSkinColorItem(NvAsset nvAsset) {
        if (mAdapter == null) return;
        List<NvAsset> dataList = mAdapter.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            // 排除null元素
            NvAsset a = dataList.get(i);
            if (a != null) {
                if (a.uuid.equals(nvAsset.uuid)) {
                    LogUtil.d("nvAsset uuid: " + nvAsset.uuid + " strength: " + nvAsset.strength + " index: "+i);
                    mAdapter.getDataList().set(i, nvAsset);
                    break;
                }
            }

        }
    }

    @Override
    public void onFinishAssetPackageInstallation(String s) {

    }

    @Override
    public void onFinishAssetPackageUpgrading(String s) {

    }

    @Override
    public void onRemoteAssetsChanged(boolean b) {

    }

    @Override
    public void onGetRemoteAssetsFailed() {

    }

    @Override
    public void onDownloadAssetProgress(String uuid, int progress) {
        Log.e(TAG, "onDownloadAssetProgress uuid" + uuid + " progress: " + progress);
        int FoundIndex = 0;
        // The search starts at 1 because index 0 holds the null placeholder, which also lets
        // FoundIndex 0 mean no match. Entries from index 1 on must be non-null and have a uuid. A
        // match at index 3 stores the progress there and redraws row 3 only.
        for (int i = 1; i < mAssetDataList.size(); i++) {
            if (mAssetDataList.get(i).uuid.compareTo(uuid) == 0) {
                FoundIndex = i;
                mAssetDataList.get(i).downloadProgress = progress;
                break;
            }
        }
        if (FoundIndex > 0) {
            mAdapter.notifyItemChanged(FoundIndex);
        }
    }

    /**
     * Only the matching row is redrawn; no field of the asset changes here.
     */
    @Override
    public void onDonwloadAssetFailed(String uuid) {
        Log.e(TAG, "onDonwloadAssetFailed uuid" + uuid);
        int FoundIndex = 0;
        for (int i = 1; i < mAssetDataList.size(); i++) {
            if (mAssetDataList.get(i).uuid.compareTo(uuid) == 0) {
                FoundIndex = i;

                break;
            }
        }
        if (FoundIndex > 0) {
            mAdapter.notifyItemChanged(FoundIndex);
        }
    }

    @Override
    public void onDonwloadAssetSuccess(String uuid, String effectId) {
        Log.e(TAG, "onDonwloadAssetSuccess uuid" + uuid);
        int FoundIndex = 0;
        for (int i = 1; i < mAssetDataList.size(); i++) {
            if (mAssetDataList.get(i).uuid.compareTo(uuid) == 0) {
                FoundIndex = i;
                break;
            }
        }
        // The effect id is stored first. If the asset's downloadStatus is 4, the row is selected,
        // all rows are redrawn and the listener is told; otherwise only that row is redrawn.
        if (FoundIndex > 0) {
            NvAsset nvAsset = mAssetDataList.get(FoundIndex);
            nvAsset.effectId = effectId;
            if (nvAsset.downloadStatus == 4) {
                mAdapter.setSelectPositon(FoundIndex);
                mAdapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelectItem(nvAsset);
                }
            } else {
                mAdapter.notifyItemChanged(FoundIndex);
            }
        }
    }
}
