/*
 * Stand-in for Play services location's GeofencingRequest (not served here).
 */
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingRequest {
    public static final int INITIAL_TRIGGER_ENTER = 1;

    private final List<Geofence> geofences = new ArrayList<>();
    private int initialTrigger;

    private GeofencingRequest() {
    }

    public List<Geofence> getGeofences() {
        return geofences;
    }

    public int getInitialTrigger() {
        return initialTrigger;
    }

    public static final class Builder {
        private final GeofencingRequest request = new GeofencingRequest();

        public Builder setInitialTrigger(int initialTrigger) {
            request.initialTrigger = initialTrigger;
            return this;
        }

        public Builder addGeofences(List<Geofence> geofences) {
            request.geofences.addAll(geofences);
            return this;
        }

        /**
         * An empty fence list passes here, whereas Play services throws IllegalArgumentException.
         */
        public GeofencingRequest build() {
            return request;
        }
    }
}
