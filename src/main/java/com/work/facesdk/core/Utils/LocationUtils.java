/*
 * Reads the device's last known position into a LocationBean. It chooses among enabled providers
 * in the order network, GPS, passive, and fills latitude and longitude only when fine or coarse
 * location permission is granted. It never returns null: no provider, no permission or any
 * exception each yield a bean whose coordinates this method has not set.
 */
package com.work.facesdk.core.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.work.facesdk.core.Bean.LocationBean;

import java.util.List;

public class LocationUtils {

    public static LocationBean getLoation(Activity activity) {
        String locationProvider;
        try {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            //获取所有可用的位置提供器
            List<String> providers = locationManager.getProviders(true);
            if (providers.size() == 0) {
                locationProvider = null;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                //如果是Network
                locationProvider = LocationManager.NETWORK_PROVIDER;
            } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                //如果是GPS
                locationProvider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
                locationProvider = LocationManager.PASSIVE_PROVIDER;
            } else {
                locationProvider = null;
            }
            LocationBean locationBean = new LocationBean();
            if (locationProvider != null) {
                if (ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // getLastKnownLocation can return null when the provider has no cached fix.
                    // The resulting NullPointerException is caught below and gives an empty bean,
                    // as a SecurityException would.
                    Location location = locationManager.getLastKnownLocation(locationProvider);
                    double lat = location.getLatitude();//纬度
                    double lng = location.getLongitude();//经度
                    // Coordinates are stored as decimal strings through concatenation, so 31.5
                    // becomes "31.5".
                    locationBean.setLatitude("" + lat);
                    locationBean.setLongitude("" + lng);
                }
            }
            return locationBean;
        } catch (Exception e) {
            return new LocationBean();
        }

    }
}
