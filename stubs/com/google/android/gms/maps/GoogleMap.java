/*
 * Stand-in for the Google Maps SDK's GoogleMap (the real one renders tiles through the Play
 * services host). It draws no map: its view is a panel coloured by map type and style, holding a
 * camera line and one tappable TextView a marker (text and content description = the marker's
 * title), plus the controls layer: a view with id 1 and, beside it, the my-location button with
 * id 2 laid out by RelativeLayout.LayoutParams. A marker tap reaches the OnMarkerClickListener, a
 * tap on the panel the OnMapClickListener with the camera target.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    final FrameLayout view;
    private final LinearLayout markers;
    private final TextView camera;
    private final View myLocationButton;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition position = new CameraPosition(new LatLng(0, 0), 2);
    private int mapType = MAP_TYPE_NORMAL;
    /** Background colour of the applied style, or null without a style. */
    private Integer styleColor;
    private int nextMarkerId;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;

    GoogleMap(Context context) {
        view = new FrameLayout(context);
        markers = new LinearLayout(context);
        markers.setOrientation(LinearLayout.VERTICAL);
        camera = new TextView(context);
        markers.addView(camera);
        ScrollView scroll = new ScrollView(context);
        scroll.setFillViewport(true);
        scroll.addView(markers);
        view.addView(scroll);
        View.OnClickListener mapClick = v -> {
            if (mapClickListener != null) {
                mapClickListener.onMapClick(position.target);
            }
        };
        view.setOnClickListener(mapClick);
        markers.setOnClickListener(mapClick);

        RelativeLayout controls = new RelativeLayout(context);
        View compass = new View(context);
        compass.setId(1);
        controls.addView(compass);
        ImageView button = new ImageView(context);
        button.setId(2);
        button.setImageResource(android.R.drawable.ic_menu_mylocation);
        button.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        controls.addView(button, lp);
        myLocationButton = button;
        view.addView(controls, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        paint();
    }

    public Marker addMarker(MarkerOptions options) {
        TextView markerView = new TextView(view.getContext());
        Marker marker = new Marker("m" + nextMarkerId++, options, markerView);
        markerView.setText(options.getTitle());
        markerView.setContentDescription(options.getTitle());
        markerView.setCompoundDrawablesWithIntrinsicBounds(
                options.getIcon().toDrawable(view.getContext()), null, null, null);
        markerView.setCompoundDrawablePadding(8);
        markerView.setPadding(16, 8, 16, 8);
        markerView.setOnClickListener(v -> {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                marker.showInfoWindow();
            }
        });
        markers.addView(markerView);
        paint();
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.removeViews(1, markers.getChildCount() - 1);
    }

    public void animateCamera(CameraUpdate update) {
        position = update.position;
        paint();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(position);
        }
    }

    public CameraPosition getCameraPosition() {
        return position;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        paint();
    }

    /**
     * Applies a JSON style: the panel takes the colour of the first styler without a feature
     * type. Returns false when the JSON cannot be parsed; null removes the style.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style == null) {
            styleColor = null;
        } else {
            try {
                JSONArray rules = new JSONArray(style.getJson());
                int color = Color.DKGRAY;
                for (int i = 0; i < rules.length(); i++) {
                    JSONObject rule = rules.getJSONObject(i);
                    JSONObject styler = rule.getJSONArray("stylers").getJSONObject(0);
                    if (!rule.has("featureType") && styler.has("color")) {
                        color = Color.parseColor(styler.getString("color"));
                        break;
                    }
                }
                styleColor = color;
            } catch (JSONException | IllegalArgumentException e) {
                return false;
            }
        }
        paint();
        return true;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    /** Shows or hides the my-location button (id 2). */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** No buildings layer is drawn. */
    public void setBuildingsEnabled(boolean enabled) {
    }

    /** No indoor maps are drawn. */
    public void setIndoorEnabled(boolean enabled) {
    }

    /** No traffic layer is drawn. */
    public void setTrafficEnabled(boolean enabled) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** Colours the panel by style or map type and writes the camera line. */
    private void paint() {
        boolean dark = styleColor != null || mapType != MAP_TYPE_NORMAL;
        view.setBackgroundColor(styleColor != null ? styleColor
                : mapType == MAP_TYPE_NORMAL ? 0xFFE8E4D8 : 0xFF3B4A2F);
        camera.setText(String.format(Locale.US, "%.4f, %.4f  zoom %.0f",
                position.target.latitude, position.target.longitude, position.zoom));
        for (int i = 0; i < markers.getChildCount(); i++) {
            ((TextView) markers.getChildAt(i)).setTextColor(dark ? Color.WHITE : Color.BLACK);
        }
    }
}
