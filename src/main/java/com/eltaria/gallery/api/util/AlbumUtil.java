/*
 * Static helpers for album features: great-circle distance between two points, the locality name
 * for a coordinate, and the epoch milliseconds for the start of today. The methods share no state
 * and can be called in any order.
 */
package com.eltaria.gallery.api.util;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class AlbumUtil {
    /**
     * Arguments are latitude1, longitude1, latitude2, longitude2 in degrees, and only the
     * latitudes go through cos. The rounding works like this: 1.23456 km times 10000 is 12345.6,
     * which rounds to 12346, and dividing gives 1.2346.
     */
    public static float getDistance(double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4) {
        double d3 = paramDouble1 * Math.PI / 180.0D;
        double d4 = paramDouble3 * Math.PI / 180.0D;
        double d1 = d3 - d4;
        double d2 = paramDouble2 * Math.PI / 180.0D - paramDouble4 * Math.PI / 180.0D;
        // Haversine distance in kilometres, rounded to four decimal places
        return (float) (Math.round(Math.asin(Math.sqrt(Math.pow(Math.sin(d1 / 2.0D), 2.0D) + Math.cos(d3) * Math.cos(d4) * Math.pow(Math.sin(d2 / 2.0D), 2.0D))) * 2.0D * 6378.137D * 10000.0D) / 10000.0D);
    }

    /**
     * Uses only the first match. Returns null when the geocoder finds nothing, when it throws
     * IOException, or when the address has no locality.
     */
    public static String getLocation(Geocoder geocoder, double latitude, double longitude) {
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            return addresses.get(0).getLocality();
        } catch (IOException e) {
            e.printStackTrace();
         }
        return null;
    }

    public static long getTodayMillis() {
        // Keeps today's date in the default time zone and sets the hour, minute and second to
        // zero.
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
        return calendar.getTimeInMillis();
    }
}
