/*
 * Stand-in for android-maps-utils' DefaultClusterRenderer (the served library needs the real
 * Maps SDK): one marker an item, built through onBeforeClusterItemRendered and reported through
 * onClusterItemRendered; no cluster bubbles.
 */
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.List;

public class DefaultClusterRenderer<T extends ClusterItem> {
    private final GoogleMap map;
    private final List<Marker> markers = new ArrayList<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        if (item.getTitle() != null) {
            markerOptions.title(item.getTitle());
        }
    }

    protected void onClusterItemRendered(T clusterItem, Marker marker) {
    }

    /** Replaces this renderer's markers with one marker an item. */
    public void render(List<T> items) {
        onRemove();
        for (T item : items) {
            MarkerOptions options = new MarkerOptions().position(item.getPosition());
            onBeforeClusterItemRendered(item, options);
            Marker marker = map.addMarker(options);
            markers.add(marker);
            onClusterItemRendered(item, marker);
        }
    }

    /** Removes this renderer's markers from the map. */
    public void onRemove() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }
}
