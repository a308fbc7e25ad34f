package com.torrilia.moscowsvoairportguide.utils.fetchLocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's last known position.
 */
public class MapUtility {

    /**
     * Returns {latitude, longitude} of the most recent last known location of the GPS, network and
     * passive providers, or null when none has one or the permission is missing.
     */
    @SuppressLint("MissingPermission")
    public double[] getCurrentLatLong(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return best != null ? new double[]{best.getLatitude(), best.getLongitude()} : null;
    }
}
