/*
 * Holds no view and exists only to start one media flow and receive its activity result. A
 * GalleryManager or a MediaPicker must be set before the fragment is added, because onCreate reads
 * them to launch the flow, and onActivityResult routes the gallery, crop and shoot request codes
 * back to whichever is set, the manager taking priority. When neither is set, or the code is
 * unknown, the fragment removes itself.
 */
package com.cyteno.media.manager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import e.o.a.media.picker.MediaPicker;

public class PhotoFragmentX extends Fragment{

    /**
     * The three request codes are distinct, so each result can be routed to the right branch in
     * GalleryManager.dealActivityResult.
     */
    public static final int GALLERY_REQUEST_CODE = 10;
    public static final int CROP_REQUEST_CODE = 2222;

    public static final int SHOOT_REQUEST_CODE = 1111;

    private GalleryManager galleryManager;
    private MediaPicker picker;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("recordVideoBack", "PhotoFragmentX data: " + data);
        // A fragment recreated without its manager or picker falls through to the final branch and
        // only removes itself.
        if (galleryManager != null && (requestCode == GALLERY_REQUEST_CODE || requestCode == CROP_REQUEST_CODE || requestCode == SHOOT_REQUEST_CODE)) {
            galleryManager.dealActivityResult(getActivity(), this, requestCode, resultCode, data);
        } else if (picker != null && (requestCode == GALLERY_REQUEST_CODE || requestCode == CROP_REQUEST_CODE || requestCode == SHOOT_REQUEST_CODE)) {
            picker.handleActivityResult(getActivity(), this, requestCode, resultCode, data);
        } else {
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment instance; if setPhotoManager or setPicker was not called before
        // the add, nothing is launched.
        if (galleryManager != null) {
            galleryManager.startInFragment(this);
        } else if (picker != null) {
            picker.launchGallery(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Must be called before the fragment is added, since onCreate reads this field to start the
     * flow.
     */
    public void setPhotoManager(GalleryManager galleryManager) {
        this.galleryManager = galleryManager;
    }

    /** A picker set instead of a manager gets the same start and result calls. */
    public void setPicker(MediaPicker picker) {
        this.picker = picker;
    }
}
