/*
 * Stand-in for the Google Maps SDK's BitmapDescriptor: a drawable resource, or a default marker
 * of a hue drawn as a dot.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class BitmapDescriptor {
    private final int resId;
    private final float hue;

    BitmapDescriptor(int resId, float hue) {
        this.resId = resId;
        this.hue = hue;
    }

    /** The marker's picture, as the stand-in map shows it. */
    public Drawable toDrawable(Context context) {
        if (resId != 0) {
            return context.getDrawable(resId);
        }
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.HSVToColor(new float[]{hue, 1, 1}));
        dot.setSize(32, 32);
        return dot;
    }
}
