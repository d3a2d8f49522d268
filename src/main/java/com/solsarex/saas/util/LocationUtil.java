package com.solsarex.saas.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location switches of the phone.
 */
public class LocationUtil {

    private LocationUtil() {
    }

    /**
     * Whether location (GPS or network) is switched on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
