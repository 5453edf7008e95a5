/*
 * Shows a fixed list of skin-smoothing assets handed in by the caller and reports taps to an
 * OnSkinBuffingListener. newInstance packs the title and list into the arguments, and initParams
 * unpacks them. initViews prepends a null entry as the cancel choice, fills each asset's strength
 * from RenderCacheHelper, and gives the list and starting selection to the adapter.
 * updateSkinBuffingItem later swaps in a changed asset with the same id.
 */
package com.eltaria.gallery.veltatix;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltaria.gallery.R;
import com.eltaria.gallery.veltatix.render.RenderCacheHelper;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 美白磨皮
 */
public class SkinBuffingFragment extends AbsMakeUpSkinFragment {
    private String title;

    private AbsMakeUpSkinFragment.OnSkinBuffingListener listener;
    // 美白磨皮数据
    private List<NvAsset> list;

    public static SkinBuffingFragment newInstance(@NonNull String title, List<NvAsset> list) {
        SkinBuffingFragment fragment = new SkinBuffingFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        // The list must be a Serializable type. initViews also casts it to ArrayList for the
        // starting index, so an ArrayList meets both needs.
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

        mAdapter.setAdapterClickerListener(new FilterAndEffectAdapter.OnDownloadClickListener() {
            @Override
            public void onItemClick(SuperViewHolder holder, int position) {
                if (listener != null) {
                    // position counts the null entry, so position 0 hands null to onSelectItem and
                    // position 1 hands over the first real asset.
                    listener.onSelectItem(list.get(position));
                }
            }

            @Override
            public void onItemDownloadClick(SuperViewHolder holder, int position) {

            }
        });

        if (list == null) {
            list = new ArrayList<>();
        }

        // 添加一个null占坑，点击取消
        if (!list.isEmpty() && list.get(0) != null) {
            // For [A, B] this gives [null, A, B]. A list that already starts with null is left as
            // is, and an empty list gets no placeholder and so never reaches the adapter.
            list.add(0, null);
        }

        if (list.size() > 0) {
            for (NvAsset nvAsset : list) {
                if (nvAsset == null) continue;
                nvAsset.strength = RenderCacheHelper.getSkinPro(nvAsset);
            }
            mAdapter.setDataList(list);
            mAdapter.setInitPosition(RenderCacheHelper.getSkinBuffingIndex((ArrayList<NvAsset>) list));
        }
    }

    @Override
    public Object layout() {
        return R.layout.fragment_skin_buffing;
    }

    @Override
    public void resetSelectStatus() {
        if (mAdapter == null) return;
        // Index 0 is the null cancel entry, so a reset selects nothing.
        mAdapter.setSelectPositon(0);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the first non-null entry whose id equals the given asset's id, then stops. No
     * notify is sent here, so the changed row only shows after the next redraw.
     */
    public void updateSkinBuffingItem(NvAsset nvAsset) {
        if (mAdapter == null) return;
        List<NvAsset> dataList = mAdapter.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            NvAsset a = dataList.get(i);
            if (a != null) {
                if (a.id.equals(nvAsset.id)) {
                    LogUtil.d("nvAsset id: " + nvAsset.id + " strength: " + nvAsset.strength + " index: "+i);
                    mAdapter.getDataList().set(i, nvAsset);
                    break;
                }
            }
        }
    }

}
