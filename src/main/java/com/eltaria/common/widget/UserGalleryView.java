/*
 * Grid of a user's photos, three per row, with an add-photo slot and delete buttons only when a
 * listener is supplied. setData binds the RecyclerView, builds a fresh adapter from the given
 * pictures and wires its callbacks. The pictures become preview entries only there, so later
 * changes to selectedList show only after setData runs again. Taps on the slot go to the listener,
 * and taps on a photo open the preview screen.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.bean.PictureBean;
import com.eltaria.gallery.api.photopreview.preview1.PreviewActivity;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.mine.adapter.PhotoAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserGalleryView extends RelativeLayout {

    public static final int MAX_PIC_COUNT = 9;
    private RecyclerView mRvGallery;
    private ArrayList<PictureBean> selectedList;
    private OnUserGalleryListener mListener;
    private PhotoAdapter selectedPhotoAdapter;

    public UserGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Must be called after the layout is inflated, since it looks up galleryRv; a null listener
     * makes the grid read-only, with no deletes and no add slot.
     */
    public void setData(ArrayList<PictureBean> selectedList, OnUserGalleryListener listener) {
        this.selectedList = selectedList;
        this.mListener = listener;
        mRvGallery = findViewById(R.id.galleryRv);
        mRvGallery.setLayoutManager(new GridLayoutManager(getContext(), 3));
        selectedPhotoAdapter = new PhotoAdapter(getContext(), 0);
        selectedPhotoAdapter.setDelete(mListener != null);
        mRvGallery.setAdapter(selectedPhotoAdapter);
        mRvGallery.setVisibility(VISIBLE);
        selectedPhotoAdapter.setDataList(getAdapterList());
        addListener();
    }


    private List<PreviewBean> getAdapterList() {
        List<PreviewBean> list = new ArrayList<>();
        // A null list gives an empty grid; with a listener, 4 pictures give 5 entries ending in
        // the add slot, while 9 give 9 and no slot.
        if (null != selectedList) {
            for (PictureBean photoInfo : selectedList) {
                PreviewBean preInfo = new PreviewBean(photoInfo.getPhotoUrl(), "", "");
                list.add(preInfo);
            }
            // "-1" entry is the add-photo slot, shown while more pictures can be added
            if (mListener != null && selectedList.size() < MAX_PIC_COUNT) {
                list.add(new PreviewBean("-1"));
            }
        }
        return list;
    }

    public void addListener() {
        // position is the adapter position; because the add slot is always last, it equals the
        // picture's index in selectedList.
        selectedPhotoAdapter.setOnDeleteListener(position -> {
            if (mListener != null) {
                mListener.onGalleryDeleteItem(position);
            }
        });

        selectedPhotoAdapter.setOnItemClickListener((view, position) -> {
            PreviewBean photoInfo = selectedPhotoAdapter.getDataList().get(position);
            if (!TextUtils.isEmpty(photoInfo.getId()) && photoInfo.getId().equals("-1")) {
                if (mListener != null) {
                    mListener.onSelectGallery();
                }
                return;
            }

            // The add slot is filtered out, and since it sits last, the tapped position still
            // points at the same photo in the filtered list.
            ArrayList<PreviewBean> previewPhotoInfos = new ArrayList<>();
            for (PreviewBean photoInfo1 : selectedPhotoAdapter.getDataList()) {
                if (photoInfo1 != null && !"-1".equals(photoInfo1.getId())) {
                    previewPhotoInfos.add(photoInfo1);
                }
            }

            PreviewActivity.startSelf(getContext(), previewPhotoInfos, position);
        });
    }

    public interface OnUserGalleryListener {

        void onGalleryDeleteItem(int position);

        void onSelectGallery();
    }
}
