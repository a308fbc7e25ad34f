/*
 * Stand-in for the Google Maps SDK's UiSettings. The stand-in map has no gestures, zoom controls
 * or indoor picker, so these settings change nothing.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setIndoorLevelPickerEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
