/*
 * Location row for the publish screen that attaches the current place name and coordinates to a
 * post. init binds the views and listeners. It then shows a given name or, when a location
 * permission is already granted and location services are on, fetches the position automatically.
 * A tap requests permissions through PermissionRequest and checks the system location mode, then
 * either fetches the location or shows a dialog that leads to the system location settings. Each
 * LocalManager result passes through refreshLocation, which switches between the filled state
 * (name and clear button) and the empty prompt state, and getAddressInfo hands the result to the
 * caller.
 */
package com.eltaria.discovery.v6800;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.mobagent.V8900Agent;
import com.eltaria.util.AppToast;
import com.eltaria.util.LocalManager;
import com.eltaria.util.log.LogUtil;

/**
 * 选择位置控件
 */
public class V6800PublishSelectLocationView extends RelativeLayout {
    
    private String TAG = V6800PublishSelectLocationView.class.getSimpleName();
    private LinearLayout locationSelectLl;
    private ProgressBar proBar;
    private TextView publishLocationTv;
    private ImageView locationArrowIv, clearLocationIv;

    /**
     * Starts empty, so getAddressInfo returns null until a place is set.
     */
    private String addressName ="";
    private double latitude;
    private double longitude;
    // 是否准许修改位置
    private boolean isSelect = true;

    public V6800PublishSelectLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Asynchronous; the answer is handled by refreshLocation.
     */
    private void fetchLocation() {
        LocalManager.getInstance().getCurrentLocation(new LocalManager.LocationListener() {
            @Override
            public void onResult(double latitude, double longitude, String[] add) {
                refreshLocation(latitude, longitude, add);
            }
        });
    }

    /**
     * Used both by the fetch callback and by the clear button, which passes 0, 0 and null to force
     * the empty state.
     */
    private void refreshLocation(double latitude, double longitude, String[] add) {
        try {
            // Needs a non-empty address array and both coordinates positive; indexes 0, 2, 3 and 4
            // are read, so an array shorter than five elements throws and ends in the catch, which
            // shows the same prompt state as the else branch. Neither of those paths resets
            // addressName or the coordinates.
            if (add != null && add.length > 0 && latitude > 0 && longitude > 0) {
                locationSelectLl.setVisibility(GONE);
                proBar.setVisibility(GONE);
                publishLocationTv.setVisibility(VISIBLE);
                locationArrowIv.setVisibility(GONE);
                clearLocationIv.setVisibility(VISIBLE);

                String city = add[0];
                String detailAddress = add[2];
                String adCode = add[3];
                String district = add[4];
                Log.d(TAG, "city: " + city + " detailAddress: " + detailAddress + " adCode: " + adCode + " district: " + district);
                // For example, city X and district Y give "X Y"; index 1 is not read.
                addressName = city + " " + district;
                this.latitude = latitude;
                this.longitude = longitude;

                publishLocationTv.setText(addressName);

                MobAgentUtils.addAgent(getContext(), "xqd_release_location", new Pair<>("location", addressName));
            } else {
                locationSelectLl.setVisibility(VISIBLE);
                proBar.setVisibility(GONE);
                publishLocationTv.setVisibility(GONE);
                locationArrowIv.setVisibility(VISIBLE);
                clearLocationIv.setVisibility(GONE);
            }
        } catch (Exception e) {
            // 定位错误
            locationSelectLl.setVisibility(VISIBLE);
            proBar.setVisibility(GONE);
            publishLocationTv.setVisibility(GONE);
            locationArrowIv.setVisibility(VISIBLE);
            clearLocationIv.setVisibility(GONE);
            // Only the exception message is logged; the view has already been set to the prompt
            // state above.
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Cancel only dismisses the dialog, and confirm opens the system location settings; nothing is
     * refetched on return, so the user must tap the row again.
     */
    private void showLocationDialog() {
        ADialog.newBuilder()
                .with(getContext())
                .layoutId(R.layout.layout_appfloat_permission)
                .width(0.8f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View rootView, DismissController dController) {
                        TextView titleTV = rootView.findViewById(R.id.titleTV);
                        titleTV.setText("获取位置信息，需要打开位置权限");
                    }
                })
                .viewOnClickDismissListener(R.id.cancelTV, (view, dController) -> {
                })
                .viewOnClickDismissListener(R.id.confirmTV, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View v) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        getContext().startActivity(intent);
                    }
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    /**
     * Returns the name and the two coordinates as strings; a name given without coordinates yields
     * "0.0" for both until a fetch sets them.
     */
    public String[] getAddressInfo() {
        if (TextUtils.isEmpty(addressName))
            return null;

        return new String[] {addressName, String.valueOf(latitude), String.valueOf(longitude)};
    }

    /**
     * Empty coordinate strings keep the current latitude and longitude.
     */
    public void init(String name) {
        init(name, "", "");
    }

    /**
     * Any LOCATION_MODE other than off counts as enabled; a missing setting is logged and yields
     * false.
     */
    public boolean isLocationEnabled() {
        try {
            // 获取定位服务模式
            //定位服务模式有三种
            //分别是高精度(LOCATION_MODE_HIGH_ACCURACY)
            //省电(LOCATION_MODE_BATTERY_SAVING)
            //仅限设备(LOCATION_MODE_SENSORS_ONLY)
            int locationMode = Settings.Secure.getInt(getContext().getContentResolver(), Settings.Secure.LOCATION_MODE);
            if (locationMode != Settings.Secure.LOCATION_MODE_OFF) {
                return true;
            }

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * With false, a tap only shows a toast instead of starting the permission flow; the clear
     * button does not check this flag.
     */
    public void setSelectLocation(boolean select) {
        isSelect = select;
    }

    /**
     * 指定位置信息
     */
    public void init(String name, String la, String lg) {

        addressName = name;
        // Both strings must be non-empty; non-numeric text makes Double.parseDouble throw out of
        // init.
        if (!TextUtils.isEmpty(la) && !TextUtils.isEmpty(lg)) {
            latitude = Double.parseDouble(la);
            longitude = Double.parseDouble(lg);
        }

        locationSelectLl = findViewById(R.id.locationSelectLl);
        proBar = findViewById(R.id.proBar);
        publishLocationTv = findViewById(R.id.publishLocationTv);
        locationArrowIv = findViewById(R.id.locationArrowIv);
        clearLocationIv = findViewById(R.id.clearLocationIv);

        clearLocationIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are reset here because the empty branch of refreshLocation leaves
                // them unchanged.
                addressName = "";
                latitude = 0;
                longitude = 0;
                refreshLocation(0,0,null);
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelect) {
                    MobAgentUtils.addAgent(getContext(), V8900Agent.XQD_RELEASE_ADDRESS_CLICK);
                    // Both coarse and fine location are requested; a positive result leads to the
                    // location-mode check, and a negative one shows a toast.
                    PermissionRequest.requestPermissions(new CompletionListener() {
                                                           @Override
                                                           public void onComplete(boolean res, String str) {
                                                               if (res) {
                                                                   if (isLocationEnabled()) {
                                                                       // 已开启定位开关
                                                                       proBar.setVisibility(VISIBLE);
                                                                       locationSelectLl.setVisibility(GONE);
                                                                       fetchLocation();
                                                                   } else {
                                                                       showLocationDialog();
                                                                   }
                                                               } else {
                                                                   AppToast.showCustomText1(getContext(), "添加位置需要获取您的授权");
                                                               }
                                                           }
                                                       }, getContext(),
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION);
                } else {
                    AppToast.showCustomText1(getContext(), "不可修改位置");
                }
                
            }
        });

        // Starts in the prompt state, and each branch below adjusts from there.
        locationSelectLl.setVisibility(VISIBLE);
        proBar.setVisibility(GONE);
        if (!TextUtils.isEmpty(name)) {
            locationSelectLl.setVisibility(GONE);
            proBar.setVisibility(GONE);
            publishLocationTv.setVisibility(VISIBLE);
            publishLocationTv.setText(name);
        } else {
            publishLocationTv.setVisibility(GONE);
            // 已有任一定位权限且定位开关打开时自动获取位置
            boolean isFineLoc = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean isCoarseLoc = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            // Either permission is enough here; no permission is requested on this path, so
            // opening the screen never shows a prompt.
            if ((isCoarseLoc || isFineLoc) && isLocationEnabled()) {
                proBar.setVisibility(VISIBLE);
                locationSelectLl.setVisibility(GONE);

                fetchLocation();
            }
        }
    }
}
