package com.torrilia.moscowsvoairportguide.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A Wi-Fi place read from the database (Gson maps the fields by name): its code, name, Wi-Fi
 * password and position.
 */
public class WifiModel implements ClusterItem {
    private String cod, nam, pas;
    private double lat, lng;

    public WifiModel() {
    }

    public String getCod() {
        return cod;
    }

    public String getNam() {
        return nam;
    }

    public String getPas() {
        return pas;
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(lat, lng);
    }
}
