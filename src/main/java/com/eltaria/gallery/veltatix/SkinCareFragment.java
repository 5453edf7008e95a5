/*
 * Lists face care options parsed with fastjson from the skincare.json text. Each option is wrapped
 * in an NvAsset and placed behind a leading null cancel entry, and taps go to
 * mListener.selectItem.
 */
package com.eltaria.gallery.veltatix;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.eltaria.gallery.bean.SkinCareBean;
import com.eltaria.gallery.veltatix.render.RenderCacheHelper;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

/**
 * 脸部护理
 */
public class SkinCareFragment extends AbsMakeUpSkinFragment {
    List<SkinCareBean> skinCareBeans;

    public static SkinCareFragment newInstance() {
        Bundle args = new Bundle();
        SkinCareFragment fragment = new SkinCareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // The list is built once from the local file, so pull refresh and load more are switched
        // off.
        mLRecyclerView.setPullRefreshEnabled(false);
        mLRecyclerView.setLoadMoreEnabled(false);

        mAdapter.setAdapterClickerListener(new FilterAndEffectAdapter.OnDownloadClickListener() {
            @Override
            public void onItemClick(SuperViewHolder holder, int position) {
                if (mListener != null) {
                    // position includes the null at index 0, so the first row passes null.
                    mListener.selectItem(mAssetDataList.get(position));
                }
            }

            @Override
            public void onItemDownloadClick(SuperViewHolder holder, int position) {

            }
        });
    }

    @Override
    public void resetSelectStatus() {

    }

    @Override
    public void loadData() {
        super.loadData();

        String mockData = getJson("skincare.json");
        skinCareBeans = JSON.parseArray(mockData, SkinCareBean.class);
        // The null goes in first, so bean n lands at index n + 1: with two beans the list becomes
        // [null, bean0, bean1].
        mAssetDataList.add(0, null);
        if (skinCareBeans != null && skinCareBeans.size() > 0) {
            for (int position = 0; position < skinCareBeans.size(); position++) {
                SkinCareBean skinCareBean = skinCareBeans.get(position);
                NvAsset skinCareAssets = new NvAsset();
                skinCareAssets.skinCareBean = skinCareBean;
                // No manager download is made for these entries. They get status 4, and their
                // cover, name and id come straight from the bean.
                skinCareAssets.downloadStatus = 4;
                skinCareAssets.coverUrl = skinCareBean.getCoverUrl();
                skinCareAssets.name = skinCareBean.getName();
                skinCareAssets.id = skinCareBean.getId();
                mAssetDataList.add(position + 1, skinCareAssets);
            }
        }

        mAdapter.setAssetDatalist(mAssetDataList, 2);
        mAdapter.setInitPosition(RenderCacheHelper.getSkinCareIndex(mAssetDataList));
        mAdapter.notifyDataSetChanged();
    }
}
