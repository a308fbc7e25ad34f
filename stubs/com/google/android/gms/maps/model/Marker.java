/*
 * Stand-in for the Google Maps SDK's Marker: its view on the stand-in map is a TextView whose
 * text and content description are the title; a click on that view is the marker tap.
 */
package com.google.android.gms.maps.model;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

public final class Marker {
    private final String id;
    private final MarkerOptions options;
    private final TextView view;
    private boolean infoWindowShown;

    public Marker(String id, MarkerOptions options, TextView view) {
        this.id = id;
        this.options = options;
        this.view = view;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    /** The info window is the title in bold. */
    public void showInfoWindow() {
        infoWindowShown = true;
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
