package com.ellerix.famiguard.util;

/**
 * Great-circle distance on a sphere of radius 6378.137 km, the WGS-84 equatorial radius.
 */
public class DistanceUtils {
    // 球面余弦公式计算两点距离，单位：米
    public static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        // Degrees to radians: the factor is π/180.
        double radLat1 = lat1 * 0.017453292519943295;
        double radLat2 = lat2 * 0.017453292519943295;
        // For a point compared with itself, rounding can push the acos argument slightly above 1,
        // which would give NaN, so it is clamped to 1.
        double c = Math.acos(Math.min(1, Math.sin(radLat1) * Math.sin(radLat2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(lng2 * 0.017453292519943295 - lng1 * 0.017453292519943295)));
        // Central angle in radians times the radius in metres. For example, 1° of latitude gives
        // 0.01745 × 6378137 ≈ 111319 m.
        c = c * 6378.137 * 1000;
        return c;
    }

    /*** 根据经纬度，获取具体距离
     * @param lat1 origin latitude,double
     * @param lng1 origin longitude.double
     * @param lat2 targrt latitude.double
     * @param lng2 target longitude.double
     * @return Distance.Unit:meters.float
     * */
    public static float distanceMetersFloat(double lat1, double lng1, double lat2, double lng2) {
        double c = distanceMeters( lat1,  lng1, lat2, lng2);
        return (float) c;
    }
}
