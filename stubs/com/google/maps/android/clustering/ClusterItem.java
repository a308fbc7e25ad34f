/*
 * Stand-in for android-maps-utils' ClusterItem (the served library needs the real Maps SDK).
 * Title and snippet default to null, as items that only give a position (model.AirportModel)
 * come from the library's older form.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    default String getTitle() {
        return null;
    }

    default String getSnippet() {
        return null;
    }
}
