/*
 * Supplies live device readings for analytics events by adding or overriding public getters that
 * query AppEnvironment, DeviceTypeUtil and RequestQueueHolder on every call. Because
 * PointEntitySuper.toMap invokes every public get method by reflection, each getter here becomes a
 * report key, such as getBattery_level as battery_level. Concrete subclasses still supply appId,
 * getDeviceContext and isAcTypeBlock.
 */
package com.milavex.sdk.share.common.mta;

import android.location.Location;
import android.text.TextUtils;
import android.util.Base64;

import com.milavex.sdk.AppEnvironment;
import com.milavex.sdk.DeviceContext;
import com.milavex.sdk.DeviceTypeUtil;
import com.milavex.sdk.RequestQueueHolder;

public abstract class PointEntityDevice extends PointEntitySuper {

    public String getBattery_level() {
        // Formatted to two decimals, so a level of 0.5 becomes "0.50".
        return String.format("%.2f", AppEnvironment.getEnvironment().getBatteryLevel());
    }

    public String getBattery_state() {
        return String.valueOf(AppEnvironment.getEnvironment().getBatteryState());
    }

    @Override
    public String getBrand() {
        return AppEnvironment.getBrand();
    }

    public String getClient_pixel() {
        // Width and height are joined with x, as in "1080x2340"; getc_px gives the same shape from
        // getRealMetrics.
        return String.format("%sx%s",
                AppEnvironment.getEnvironment().getDisplayMetrics().widthPixels,
                AppEnvironment.getEnvironment().getDisplayMetrics().heightPixels);
    }

    public String getD_height() {
        return String.valueOf(AppEnvironment.getEnvironment().getHeight());
    }

    public String getD_width() {
        return String.valueOf(AppEnvironment.getEnvironment().getWidth());
    }

    public String getDevice_model() {
        return AppEnvironment.getDeviceModel();
    }

    public String getDevice_type() {
        return DeviceTypeUtil.getDeviceType();
    }

    @Override
    public String getLat() {
        // A DeviceContext location wins over the environment's last known one; with neither, null
        // is returned and toMap omits the key. The fallback JSON in PointEntitySuper reads the lat
        // and lng fields, not these getters.
        DeviceContext context = getDeviceContext();
        Location location = context != null ? context.getLocation() : AppEnvironment.getEnvironment().getLastLocation();
        return location != null ? String.valueOf(location.getLatitude()) : null;
    }

    @Override
    public String getLng() {
        DeviceContext context = getDeviceContext();
        Location location = context != null ? context.getLocation() : AppEnvironment.getEnvironment().getLastLocation();
        return location != null ? String.valueOf(location.getLongitude()) : null;
    }

    /**
     * 获取ua参数
     */
    public String getUA() {
        return RequestQueueHolder.getUserAgent();
    }

    @Override
    public String getVender() {
        return AppEnvironment.getVendor();
    }

    public String getWifi_id() {
        String ssid = AppEnvironment.getEnvironment().getWifiSsid();
        // A null or empty SSID is returned unchanged, so toMap omits wifi_id; any other SSID is
        // sent as single-line Base64 of its default-charset bytes.
        if (TextUtils.isEmpty(ssid)) {
            return ssid;
        }
        return Base64.encodeToString(AppEnvironment.getEnvironment().getWifiSsid().getBytes(),
                Base64.NO_WRAP);
    }

    public String getWifi_mac() {
        return AppEnvironment.getEnvironment().getWifiMac();
    }

    public String getc_density() {
        return String.valueOf(AppEnvironment.getEnvironment().getDensity());
    }

    public String getc_px() {
        return String.format("%sx%s",
                AppEnvironment.getEnvironment().getRealMetrics().widthPixels,
                AppEnvironment.getEnvironment().getRealMetrics().heightPixels);
    }

    public String getscreenAngle() {
        // Rotation r maps to |r - 1| * 90: 0 gives 90, 1 gives 0, 2 gives 90, 3 gives 180.
        return String.valueOf(Math.abs(AppEnvironment.getEnvironment().getRotation().intValue() - 1) * 90);
    }

    public String gett_version() {
        return AppEnvironment.getEnvironment().getTemplateVersion();
    }

}
