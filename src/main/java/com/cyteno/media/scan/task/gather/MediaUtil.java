/*
 * Location and time helpers: great-circle distance between two coordinates, reverse geocoding to a
 * locality name, and the start of the current day.
 */
package com.cyteno.media.scan.task.gather;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class MediaUtil {

    /**
     * Haversine distance in kilometres on a sphere of radius 6378.137, rounded to four decimals;
     * e.g. two points one degree of latitude apart on a meridian give about 111.3195.
     */
    public static float getDistance(double lat1, double lon1, double lat2, double lon2) {
        double radLat1 = (lat1 * Math.PI / 180.0);
        double radLat2 = (lat2 * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lon1 * Math.PI / 180.0) - (lon2 * Math.PI / 180.0);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1)
                * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * 6378.137;// EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000.0F;
        return (float) s;
    }

    /**
     * Asks the Geocoder for one address and returns its locality; returns null when there is no
     * result or the lookup throws IOException.
     */
    public static String getLocation (Geocoder gc, double la, double lo) {
        try {
            List<Address> list = gc.getFromLocation(la, lo, 1);
            if (list != null && !list.isEmpty()) {
                return list.get(0).getLocality();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Sets the clock fields to 00:00:00 on today's date in the default time zone and returns that
     * time in milliseconds.
     */
    public static long getTodayMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
        return calendar.getTimeInMillis();
    }

}
