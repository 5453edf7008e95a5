/*
 * Gives the great-circle distance in kilometres between two points given in degrees, using the
 * haversine formula on a sphere of the stated radius.
 */
package app.album.scan.group;

public class GeoUtils {

    /**
     * 根据经纬度，计算两点间的距离，返回距离是：千米
     */
    public static float distance(double lat1, double lng1, double lat2,
                                 double lng2) {
        double radLat1 = (lat1 * Math.PI / 180.0);
        double radLat2 = (lat2 * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng1 * Math.PI / 180.0) - (lng2 * Math.PI / 180.0);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * 6378.137;// 取WGS84标准参考椭球中的地球长半径(单位:千米)
        // Rounds to four decimals: 1.23456 becomes 12345.6, rounds to 12346, and divides back to
        // 1.2346.
        s = Math.round(s * 10000) / 10000.f;
        return (float) s;
    }
}
