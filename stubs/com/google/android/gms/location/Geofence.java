/*
 * Stand-in for Play services location's Geofence (a device service, not served here): a circle
 * with a request id and the transitions it reports.
 */
package com.google.android.gms.location;

import android.location.Location;

public final class Geofence {
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final long NEVER_EXPIRE = -1L;

    private String requestId;
    private double latitude;
    private double longitude;
    private float radius;
    private int transitionTypes;

    private Geofence() {
    }

    public String getRequestId() {
        return requestId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    int getTransitionTypes() {
        return transitionTypes;
    }

    boolean contains(Location location) {
        float[] distance = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), latitude, longitude, distance);
        return distance[0] <= radius;
    }

    public static final class Builder {
        private final Geofence fence = new Geofence();

        public Builder setRequestId(String requestId) {
            fence.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            fence.latitude = latitude;
            fence.longitude = longitude;
            fence.radius = radius;
            return this;
        }

        /** Fences here do not expire (the app asks NEVER_EXPIRE). */
        public Builder setExpirationDuration(long durationMillis) {
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            fence.transitionTypes = transitionTypes;
            return this;
        }

        /**
         * Unlike Play services, build checks nothing: it does not throw when the request id,
         * region, transitions or expiry is unset, and each call returns this same fence.
         */
        public Geofence build() {
            return fence;
        }
    }
}
