/*
 * Stand-in for Play services location's GeofencingEvent (not served here): reads the extras that
 * the stand-in GeofencingClient puts on the pending intent it sends.
 */
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    static final String EXTRA_ERROR = "com.google.android.gms.location.GEOFENCE_ERROR";
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.GEOFENCE_TRANSITION";
    static final String EXTRA_IDS = "com.google.android.gms.location.GEOFENCE_IDS";

    private final Intent intent;

    private GeofencingEvent(Intent intent) {
        this.intent = intent;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent);
    }

    public boolean hasError() {
        return getErrorCode() != -1;
    }

    public int getErrorCode() {
        return intent.getIntExtra(EXTRA_ERROR, -1);
    }

    public int getGeofenceTransition() {
        return intent.getIntExtra(EXTRA_TRANSITION, -1);
    }

    /** The triggering fences, as registered with the client. */
    public List<Geofence> getTriggeringGeofences() {
        List<Geofence> fences = new ArrayList<>();
        String[] ids = intent.getStringArrayExtra(EXTRA_IDS);
        if (ids != null) {
            for (String id : ids) {
                fences.add(GeofencingClient.FENCES.get(id));
            }
        }
        return fences;
    }
}
