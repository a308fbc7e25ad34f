/*
 * Shows a Google map centred on an airport passed in the launching intent, either with a red
 * marker at city zoom or zoomed close without a marker. onCreate reads the extras, builds mLatLng,
 * picks the toolbar title and requests the map asynchronously. When the map is ready, onMapReady
 * stores it in mMap, applies initializeMap, adds a dark style in night mode, and turns on the
 * my-location layer if location permission is already held. The options menu switches between
 * normal and satellite map types, and leaving the screen by stop or back finishes the activity.
 */
package com.torrilia.moscowsvoairportguide.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torrilia.moscowsvoairportguide.App;
import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.model.AirportDetails;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private Toolbar mToolbar;
    private AirportDetails airportDetails;
    private LatLng mLatLng;
    private Boolean isAirportMap;
    private SupportMapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored preference is applied before setContentView, so the layout and the uiMode
        // read later in onMapReady follow it.
        if (App.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        setContentView(R.layout.activity_maps);

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getExtras() is dereferenced directly, so an intent without any extras throws
        // NullPointerException here.
        airportDetails = (AirportDetails) getIntent().getExtras().getSerializable("extra_data");

        // Defaults to false, so an intent without this flag gets the marker view.
        isAirportMap = getIntent().getBooleanExtra("airport_map", false);

        if (airportDetails != null) {
            // Both coordinates are strings parsed here, and a non-numeric value throws
            // NumberFormatException; with no airportDetails, mLatLng stays null and initializeMap
            // adds no marker or camera move.
            mLatLng = new LatLng(Double.parseDouble(airportDetails.getLat()), Double.parseDouble(airportDetails.getLng()));
        }

        // "AirportMap" is checked first; if neither string extra is present, the default title is
        // kept.
        if (getIntent().getStringExtra("AirportMap") != null) {
            getSupportActionBar().setTitle(getString(R.string.airport_map));
        } else if (getIntent().getStringExtra("NavigateToAirport") != null) {
            getSupportActionBar().setTitle(getString(R.string.navigate_to_airport));
        }

        // init
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // mMap stays null until onMapReady runs, and the menu handlers below check it.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Runs before the style step, so the camera move starts even if style loading fails.
        initializeMap();

        // Masks the current configuration's uiMode, which reflects the night mode chosen in
        // onCreate.
        int mNightModeFlags = this.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        if (mNightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            Log.e("Night Mode", "Enabled");
            try {
                // setMapStyle returns false when the JSON can't be parsed, while a missing
                // resource throws NotFoundException, caught below.
                boolean success = googleMap.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_dark));

                if (!success) {
                    Log.e("TAG", "Style parsing failed.");
                }
            } catch (Resources.NotFoundException e) {
                Log.e("TAG", "Can't find style. Error: ", e);
            }
        }

        // Either fine or coarse permission is enough; nothing here asks for permission, so the
        // layer only appears if it was granted earlier.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }
    }

    private void initializeMap() {
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        mMap.setBuildingsEnabled(false);

        mMap.setIndoorEnabled(true);

        mMap.getUiSettings().setIndoorLevelPickerEnabled(true);

        mMap.setTrafficEnabled(false);

        mMap.getUiSettings().setRotateGesturesEnabled(false);

        mMap.getUiSettings().setZoomControlsEnabled(false);

        // Example: with isAirportMap false the marker shows the airport name with its info window
        // already open at zoom 11; with true the camera goes to zoom 18 and no marker is added.
        if (mLatLng != null) {
            if (!isAirportMap) {
                mMap.addMarker(new MarkerOptions()
                        .position(mLatLng)
                        .title(airportDetails.getName())
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)))
                        .showInfoWindow();

                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 11));
            } else {
                // Zoom in, animating the camera.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 18));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map_type, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.normal:

                // Only changes the type when it differs from the current one, once the map has
                // loaded.
                if (mMap != null && mMap.getMapType() != GoogleMap.MAP_TYPE_NORMAL) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }

                break;

            case R.id.satellite:
                if (mMap != null && mMap.getMapType() != GoogleMap.MAP_TYPE_SATELLITE) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                }

                break;
        }
        // Every item, handled or not, still falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the map is not kept once hidden, so returning to it needs a new
        // launch.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar home button both end here and close the activity directly.
        finish();
    }
}
