/*
 * Shows a user's blind-date photos in a three-column grid, or an empty-state layout when there are
 * none. newInstance keeps the info bean on the instance and puts the uid and name into the
 * arguments. initParams reads those arguments back and works out whether the viewer owns the
 * profile. loadData passes the bean's image URLs to handleData, which needs initViews to have
 * created the views and adapter first. Tapping a photo opens the gallery preview route with the
 * photo list, the tapped index and the uid.
 */
package com.eltaria.matchmaking;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.media.base.BaseFragment;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.matchmaking.bean.BlindInfoBean;
import com.eltaria.mine.adapter.UserPhotoWallAdapter;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：相亲图片
 */
public class BlindPictureFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "BlindPictureFragment";
    /**
     * Held per instance and set by newInstance; it is not restored with the arguments, so a
     * fragment recreated by the system sees null.
     */
    private BlindInfoBean blindBean;
    private String uid;
    private String nickName;
    private LinearLayout emptyLl;
    private RecyclerView recyclerView;
    private UserPhotoWallAdapter photoWallAdapter;
    private boolean isSelf;
    private int mPosition = 0;

    /**
     * The uid and name go into the argument bundle under "UID" and "NAME", the keys initParams
     * reads back.
     */
    public static Fragment newInstance(BlindInfoBean bean, String uid, String name) {
        BlindPictureFragment homeBlindFragment = new BlindPictureFragment();
        homeBlindFragment.blindBean = bean;
        Bundle bundle = new Bundle();
        bundle.putString("UID", uid);
        bundle.putString("NAME", name);
        homeBlindFragment.setArguments(bundle);
        return homeBlindFragment;
    }


    /**
     * Each URL becomes a PreviewBean with only its URL field filled. When isShowAddImage is true,
     * one null entry is appended as the add-slot placeholder. For example, two URLs with the flag
     * set give three entries, the last one null. A null list gives an empty list with no
     * placeholder.
     */
    public List<PreviewBean> getAdapterList(List<String> list, boolean isShowAddImage, String uid) {
        List<PreviewBean> imgList = new ArrayList<>();
        if (list != null) {
            for (String url : list) {
                PreviewBean previewBean = new PreviewBean("", url, null, "");
                imgList.add(previewBean);
            }
            if (isShowAddImage) {
                imgList.add(null);
            }
        }
        return imgList;
    }


    /**
     * A null or empty list only swaps visibility and leaves the adapter's old data in place.
     * Otherwise isSelf is passed as the add-slot flag, so only the owner's grid gets the trailing
     * null entry.
     */
    public void handleData(List<String> list) {
        if (list == null || list.size() == 0) {
            emptyLl.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        emptyLl.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        photoWallAdapter.setDataList(getAdapterList(list, isSelf, uid));
    }


    @Override
    public boolean initParams() {
        uid = getArguments().getString("UID");
        nickName = getArguments().getString("NAME");
        try {
            // If reading the stored uid throws, isSelf keeps its default of false, so no add slot
            // is shown.
            isSelf = UserConfig.getInstance().getUid().equals(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void initViews(View mRootView) {
        emptyLl = mRootView.findViewById(R.id.emptyLl);
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        photoWallAdapter = new UserPhotoWallAdapter(mContext);
        photoWallAdapter.setSelect(false, 0);
        photoWallAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mPosition = position;
                PreviewBean previewBean = photoWallAdapter.getDataList().get(position);
                // Tapping the null add-slot entry opens nothing here.
                if (previewBean != null) {
                    List<PreviewBean> beans = photoWallAdapter.getDataList();
                    // Drop the trailing add-slot placeholder so the preview list holds only photos
                    if (beans.get(beans.size() - 1) == null) {
                        // The list is copied before the placeholder is removed, so the adapter's
                        // own list keeps its add slot. For example, [a, b, null] becomes [a, b]
                        // for the preview. The tapped index still lines up because the placeholder
                        // is always last.
                        beans = new ArrayList<>(beans);
                        beans.remove(beans.size() - 1);
                    }

                    // The preview receives the photos under "photo_datas", the tapped index under
                    // "POS" and the profile uid under "UID".
                    ARouter.getInstance().build("/gallery/PreviewActivity").withSerializable("photo_datas", (ArrayList<PreviewBean>) beans).withInt("POS", mPosition).withString("UID", uid).navigation(mContext);
                }
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(photoWallAdapter);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_blind_data_picture;
    }

    @Override
    public void loadData() {
        try {
            // Any null along the chain, including an unset bean, is caught and logged,
            // leaving the views as first laid out.
            handleData(blindBean.getBlindDateInfo().getImages());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


}
