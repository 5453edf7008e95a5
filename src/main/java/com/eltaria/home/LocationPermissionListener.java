/*
 * Handles a click in a dialog by asking for fine and coarse location permission, then reading the
 * current location and reloading the list in FindFriendV2Fragment. A progress dialog covers the
 * location lookup and is cancelled when the result arrives.
 */
package com.eltaria.home;

import android.Manifest;
import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.LocalManager;

class LocationPermissionListener implements OnClickDismissListener {
    final FindFriendV2Fragment fragment;
    /**
     * May be null; it decides which refresh method the fragment receives once the location
     * arrives.
     */
    final SmartRefreshLayout smartRefreshLayout;

    public LocationPermissionListener(FindFriendV2Fragment fragment, SmartRefreshLayout smartRefreshLayout) {
        this.fragment = fragment;
        this.smartRefreshLayout = smartRefreshLayout;
    }

    @Override
    public void onClick(View view, View dialog) {
        PermissionRequest.requestPermissions(new CompletionListener() {
                    @Override
                    public void onComplete(boolean result, String description) {
                        ProgressDialog.show(fragment.getContext(), true, "定位中...");
                        LocalManager.getInstance().getCurrentLocation(new LocalManager.LocationListener() {
                            @Override
                            public void onResult(double latitude, double longitude, String[] result) {
                                ProgressDialog.cancel();
                                if (smartRefreshLayout != null) {
                                    // The coordinates are not used here; the fragment only
                                    // receives a refresh call.
                                    fragment.refresh(smartRefreshLayout);
                                } else {
                                    fragment.refreshOrLoadMore();
                                }
                            }
                        });
                    }
                }, fragment.getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
