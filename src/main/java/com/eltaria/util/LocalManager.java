package com.eltaria.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.NearLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Device location with the platform LocationManager and Geocoder. The last position is saved as
 * "LAT"/"LON" in the common preferences, where the request headers read it. Results are delivered
 * on the main thread; address lookups run on a background thread.
 */
public class LocalManager {
    /** Indexes of the address array passed to LocationListener. */
    public static final int ADDR_CITY = 0;
    public static final int ADDR_PROVINCE = 1;
    public static final int ADDR_DETAIL = 2;
    public static final int ADDR_AD_CODE = 3;
    public static final int ADDR_DISTRICT = 4;

    private static final int MAX_RESULTS = 20;
    private static final LocalManager INSTANCE = new LocalManager();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Context context;

    /**
     * latitude and longitude are 0 when no position is known; address always has five entries
     * (city, province, detail address, area code, district), "" where unknown.
     */
    public interface LocationListener {
        void onResult(double latitude, double longitude, String[] address);
    }

    public interface Callback<T> {
        void onResult(T data);
    }

    private LocalManager() {
    }

    public static LocalManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Finds the current position, saves it, resolves its address and reports both to listener
     * (which may be null when only the saved position is wanted).
     */
    public void getCurrentLocation(final LocationListener listener) {
        final Location location = lastKnownLocation(context);
        if (location == null) {
            if (listener != null) {
                MAIN.post(() -> listener.onResult(0, 0, emptyAddress()));
            }
            return;
        }
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        SpManager.getCommonInstance().putFloat("LAT", (float) latitude);
        SpManager.getCommonInstance().putFloat("LON", (float) longitude);
        final Context ctx = context;
        EXECUTOR.execute(() -> {
            String[] address = emptyAddress();
            Address a = firstAddress(ctx, latitude, longitude);
            if (a != null) {
                address[ADDR_CITY] = nonNull(a.getLocality());
                address[ADDR_PROVINCE] = nonNull(a.getAdminArea());
                address[ADDR_DETAIL] = nonNull(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
                address[ADDR_AD_CODE] = nonNull(a.getPostalCode());
                address[ADDR_DISTRICT] = nonNull(a.getSubLocality());
            }
            if (listener != null) {
                MAIN.post(() -> listener.onResult(latitude, longitude, address));
            }
        });
    }

    /** Resolves a position to a short address ("city district street"), "" when unknown. */
    public void getLocationBy(Context context, double latitude, double longitude, final Callback<String> callback) {
        final Context ctx = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            Address a = firstAddress(ctx, latitude, longitude);
            String text = "";
            if (a != null) {
                text = a.getMaxAddressLineIndex() >= 0 ? nonNull(a.getAddressLine(0))
                        : (nonNull(a.getLocality()) + nonNull(a.getSubLocality()) + nonNull(a.getThoroughfare()));
            }
            final String result = text;
            MAIN.post(() -> callback.onResult(result));
        });
    }

    /** Places matching a search text, nearest first when the position is known. */
    public static void getLocationAsync(Context context, final String keyword, final Callback<List<NearLocation>> callback) {
        final Context ctx = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            List<NearLocation> result = new ArrayList<>();
            if (!TextUtils.isEmpty(keyword) && Geocoder.isPresent()) {
                try {
                    List<Address> list = new Geocoder(ctx, Locale.getDefault()).getFromLocationName(keyword, MAX_RESULTS);
                    float lat = SpManager.getCommonInstance().getFloat("LAT");
                    float lon = SpManager.getCommonInstance().getFloat("LON");
                    if (list != null) {
                        for (Address a : list) {
                            result.add(toNearLocation(a, lat, lon));
                        }
                    }
                } catch (Exception ignored) {
                    // No geocoder service or no network: an empty list.
                }
            }
            MAIN.post(() -> callback.onResult(result));
        });
    }

    /** Places around a position, given in the order LocationListener reports it. */
    public static void getLocationAsync(Context context, final double latitude, final double longitude,
                                        final Callback<List<NearLocation>> callback) {
        final Context ctx = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            List<NearLocation> result = new ArrayList<>();
            if (Geocoder.isPresent()) {
                try {
                    List<Address> list = new Geocoder(ctx, Locale.getDefault()).getFromLocation(latitude, longitude, MAX_RESULTS);
                    if (list != null) {
                        for (Address a : list) {
                            result.add(toNearLocation(a, latitude, longitude));
                        }
                    }
                } catch (Exception ignored) {
                    // No geocoder service or no network: an empty list.
                }
            }
            MAIN.post(() -> callback.onResult(result));
        });
    }

    private static NearLocation toNearLocation(Address a, double fromLat, double fromLon) {
        String name = a.getFeatureName();
        if (TextUtils.isEmpty(name)) {
            name = a.getThoroughfare();
        }
        String address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getLocality();
        int distance = 0;
        if ((fromLat != 0 || fromLon != 0) && a.hasLatitude() && a.hasLongitude()) {
            float[] d = new float[1];
            Location.distanceBetween(fromLat, fromLon, a.getLatitude(), a.getLongitude(), d);
            distance = (int) d[0];
        }
        return new NearLocation(nonNull(name), distance, nonNull(address));
    }

    private static Address firstAddress(Context ctx, double latitude, double longitude) {
        if (ctx == null || !Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> list = new Geocoder(ctx, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressLint("MissingPermission")
    private static Location lastKnownLocation(Context ctx) {
        if (ctx == null) {
            return null;
        }
        boolean fine = ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            return null;
        }
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    private static String[] emptyAddress() {
        return new String[]{"", "", "", "", ""};
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
