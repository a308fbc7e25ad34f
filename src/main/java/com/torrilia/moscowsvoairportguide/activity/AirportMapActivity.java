/*
 * Shows airports as clustered markers on a Google map and opens a bottom sheet with details for
 * the airport whose marker is tapped. The call order is fixed: onCreate runs init, which asks for
 * the map asynchronously. onMapReady then reads the device location and starts FetchAirports,
 * which parses an asset JSON file and hands the result to updateMap to place the markers. Marker
 * taps look the airport up by IATA code in airportDetailsMain, which a background Room query fills
 * in onCreate. latitude and longitude are shared by the camera move, the distance label and the
 * navigation links.
 */
package com.torrilia.moscowsvoairportguide.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.torrilia.moscowsvoairportguide.App;
import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.model.AirportDetails;
import com.torrilia.moscowsvoairportguide.model.AirportDetailsLight;
import com.torrilia.moscowsvoairportguide.model.AirportDetailsMain;
import com.torrilia.moscowsvoairportguide.model.AirportModel;
import com.torrilia.moscowsvoairportguide.room.AirportDetailsDB;
import com.torrilia.moscowsvoairportguide.utils.DatabaseHelper;
import com.torrilia.moscowsvoairportguide.utils.PermissionManager;
import com.torrilia.moscowsvoairportguide.utils.Utils;
import com.torrilia.moscowsvoairportguide.utils.fetchLocation.MapUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AirportMapActivity extends AppCompatActivity implements OnMapReadyCallback {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  /**
   * Stays null until onMapReady assigns it, so any map work must come after that callback.
   */
  private GoogleMap mMap;
  private ClusterManager<AirportModel> mClusterManager;
  @BindView(R.id.progress_bar)
  public ProgressBar progressBar;
  private BottomSheetBehavior sheetBehavior;
  private View layoutBottomSheet;
  private SupportMapFragment mapFragment;
  /**
   * Maps each rendered marker's ID to the AirportModel behind it; MarkerClustering fills it as
   * cluster items are drawn.
   */
  private HashMap<String, AirportModel> mapPlaces = new HashMap<>();
  private List<AirportDetails> favoritesList;

  private DatabaseHelper databaseHelper;
  /**
   * Starts at 0.0 together with longitude. It changes only when getCurrentLocation gets a non-null
   * result, so both keep 0.0 if no fix is available.
   */
  private double latitude;
  private double longitude;
  private PermissionManager permissionManager;
  private boolean isDialogShowing = false;
  private DatabaseReference myRef, mRef;
  /**
   * Parsed from the airport_light.json asset; it feeds the markers and the availability check
   * before the details screen opens.
   */
  private AirportDetailsLight detailsLight;
  /**
   * Filled on a background thread from Room; marker taps queue their lookup after that load, and
   * find it null only if the load failed.
   */
  private AirportDetailsMain airportDetailsMain;
  private final ExecutorService loader = Executors.newSingleThreadExecutor();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The night mode is set before setContentView so the layout, and the uiMode that onMapReady
    // checks, follow the app's saved setting.
    if (App.getInstance().isNightModeEnabled()) {
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    } else {
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }


    setContentView(R.layout.activity_airport_map);

    ButterKnife.bind(AirportMapActivity.this);
    setSupportActionBar(toolbar);
    //noinspection ConstantConditions
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(getString(R.string.airport_drawer));

    // init may finish the activity and return early when location permission is missing, leaving
    // the map, the sheet and the database helper unset.
    init();

    /**load airport details main data from ROOM DB*/
    try {
      final AirportDetailsDB airportDetailsDB = AirportDetailsDB
          .getInstance(App.getInstance());

      // The Room query runs on its own single-thread executor to keep it off the main thread, so
      // airportDetailsMain gets its value at some later time.
      loader.execute(new Runnable() {
        @Override
        public void run() {
          try {
            airportDetailsMain = airportDetailsDB.airportDetailsMainDao().getAirportDetailsData();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
      AirportDetailsDB.encryptDB(App.getInstance());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    loader.shutdown();
  }

  @Override
  public void onBackPressed() {
    // Back first collapses an expanded airport sheet; only a second press, with the sheet
    // collapsed, leaves the screen.
    if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
      sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    } else {
      super.onBackPressed();
    }
  }

  private void init() {
    permissionManager = new PermissionManager(this);
    // Without location permission the user is sent to InfoActivity, tagged with
    // "airportMapActivity" as the caller, and this screen closes.
    if (!permissionManager.checkPermissionForLocation()) {
      startActivity(new Intent(this, InfoActivity.class)
          .putExtra("intentExtra", "airportMapActivity"));
      finish();
      return;
    }
    setBottomSheet();
    databaseHelper = new DatabaseHelper(this);
    favoritesList = new ArrayList<>();

    myRef = FirebaseDatabase.getInstance().getReference();
    mapFragment = (SupportMapFragment) getSupportFragmentManager()
        .findFragmentById(R.id.map);
    // getMapAsync triggers onMapReady later, which in turn starts loading the airports.
    mapFragment.getMapAsync(this);
    mapFragment.setRetainInstance(true);

    /** getting favorite airports list*/
    favoritesList = databaseHelper.getFavoritesList();
  }


  private void setBottomSheet() {

    /** bottom sheet for airport pop up data display when marker clicked on map
     * linked to layoutBottomSheet layout
     */
    layoutBottomSheet = findViewById(R.id.airport_pop_up);
    sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    // A peek height of 0 makes the collapsed state fully hidden, so the sheet shows only when
    // addBottomSheet expands it.
    sheetBehavior.setPeekHeight(0);

    sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
      @Override
      public void onStateChanged(@NonNull View bottomSheet, int newState) {

      }

      @Override
      public void onSlide(@NonNull View bottomSheet, float slideOffset) {
      }
    });
  }


  private void updateMap() {
    if (mMap != null) {
      try {
        // Clearing both the map and the cluster manager first means a repeated call rebuilds the
        // markers instead of adding duplicates.
        mMap.clear();
        mClusterManager.clearItems();
        /**
         * Add all airports to the cluster manager
         */
        for (AirportDetailsLight.AirportLight details : detailsLight.getAirports()) {
          AirportModel airportModel = new AirportModel();
          airportModel.setCity(details.getCity());
          airportModel.setIATA(details.getIATA());
          airportModel.setLat(details.getLat());
          airportModel.setLng(details.getLng());
          airportModel.setName(details.getName());

          mClusterManager.addItem(airportModel);
        }

        if (mMap != null) {
          // The renderer is attached after the items are added. The camera-change listener lets
          // the cluster manager recompute the clusters whenever the zoom or position changes.
          MarkerClustering markerClustering = new MarkerClustering(this, mMap, mClusterManager);

          mClusterManager.setRenderer(markerClustering);

          mMap.setOnCameraChangeListener(mClusterManager);
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // The progress bar is hidden and the camera is moved even when mMap was null and no markers
    // were added.
    progressBar.setVisibility(View.GONE);
    animateCameraToCurrentLocation();
  }

  private void animateCameraToCurrentLocation() {
    if (permissionManager.checkPermissionForLocation()) {
      // Zoom level 4 is a wide, continent-scale view centred on the last known device position.
      mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 4));
    } else {
      // Without permission the camera falls back to a fixed coordinate pair at the same zoom.
      mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.526, 8.2551), 4));
    }
  }

  public void getCurrentLocation() {
    try {
      MapUtility mapUtility = new MapUtility();
      double[] latLong = mapUtility.getCurrentLatLong(this);
      // MapUtility returns {latitude, longitude} or null; on null the previous values stay in
      // place.
      if (latLong != null) {
        latitude = latLong[0];
        longitude = latLong[1];

        Log.i("LOCATION", latitude + "   " + longitude);
      }
    } catch (Exception e) {
      e.getStackTrace();
    }
  }

  @Override
  public void onMapReady(final GoogleMap googleMap) {
    mMap = googleMap;
    mClusterManager = new ClusterManager<>(this, googleMap);
    // The top and bottom padding, 48 and 16 converted through Utils.dpToPx, move the map's
    // controls and camera centre away from the screen edges.
    mMap.setPadding(0, Utils.dpToPx(this, 48), 0, Utils.dpToPx(this, 16));
    // Masking uiMode with UI_MODE_NIGHT_MASK isolates the night bits, so the dark style loads only
    // when the resolved configuration is in night mode.
    if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
        == Configuration.UI_MODE_NIGHT_YES) {
      Log.e("Night Mode", "Enabled");

      try {
        // Customise the styling of the base map using a JSON object defined
        // in a raw resource file.
        boolean success = googleMap.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                this, R.raw.mapstyle_dark));

        if (!success) {
          Log.e("TAG", "Style parsing failed.");
        }
      } catch (Resources.NotFoundException e) {
        Log.e("TAG", "Can't find style. Error: ", e);
      }

    }

    // The location is read, and the my-location layer turned on, only after the fine or coarse
    // permission checks pass.
    if (permissionManager.checkPermissionForLocation()) {
      getCurrentLocation();
      if (ActivityCompat.checkSelfPermission(this,
          Manifest.permission.ACCESS_FINE_LOCATION)
          == PackageManager.PERMISSION_GRANTED ||
          ActivityCompat.checkSelfPermission(this,
              Manifest.permission.ACCESS_COARSE_LOCATION)
              == PackageManager.PERMISSION_GRANTED) {
        mMap.setMyLocationEnabled(true);
      }
    }

    /**
     * Changing the current location button position
     * */
    final View locationButton = (View) mapFragment.getView().findViewById(Integer.parseInt("1"))
        .getParent();
    // The view is found by the ID parsed from "1", then its parent is taken and the child with the
    // ID parsed from "2" is looked up there. That child's RelativeLayout params are then rewritten
    // so it sits at the parent's bottom with 30px right and bottom margins.
    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton
        .findViewById(Integer.parseInt("2"))
        .getLayoutParams();

    // Position on right bottom
    rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    rlp.setMargins(0, 0, 30, 30);

    mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
      @Override
      public boolean onMarkerClick(final Marker marker) {
        // Taps are ignored while isDialogShowing is set, and for markers without a title; cluster
        // bubbles get no title from MarkerClustering.
        if (!isDialogShowing && (marker != null) && (marker.getTitle() != null)) {

          progressBar.setVisibility(View.VISIBLE);
          // The lookup runs on the main thread once the background load has finished, with the
          // progress bar showing in the meantime.
          loader.execute(() -> runOnUiThread(new Runnable() {
            @Override
            public void run() {
              final List<AirportDetails> details = new ArrayList<>();
              if (airportDetailsMain != null) {
                for (AirportDetails airport : airportDetailsMain.getAirports()) {
                  // The marker title holds the IATA code set in MarkerClustering, so the first
                  // airport with a matching code is chosen.
                  if (airport.getIATA().equals(marker.getTitle())) {
                    details.add(airport);
                    break;
                  }
                }
              }


              progressBar.setVisibility(View.GONE);
              if (!details.isEmpty()) {

                if (details.get(0) != null) {
                  addBottomSheet(details.get(0));
                } else {
                  progressBar.setVisibility(View.GONE);
                  Toast.makeText(AirportMapActivity.this,
                      R.string.airport_not_available, Toast.LENGTH_SHORT).show();
                }
              } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AirportMapActivity.this,
                    R.string.airport_not_available, Toast.LENGTH_SHORT).show();
              }
            }
          }));
        }
        // Returning true consumes the click, so the map does not show its own info window or
        // re-centre on the marker.
        return true;
      }
    });

    mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
      @Override
      public void onMapClick(LatLng latLng) {
        // Tapping empty map space only closes an expanded sheet; a hidden sheet stays hidden.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
          sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
      }
    });

    progressBar.setVisibility(View.VISIBLE);
    // The airports load only after the map exists, because updateMap needs mMap and
    // mClusterManager.
    new FetchAirports().execute();
  }

  /**
   * Renders single airports with a custom icon and stores the marker-to-item link that the marker
   * click relies on.
   */
  private class MarkerClustering extends DefaultClusterRenderer<AirportModel> {

    public MarkerClustering(Context context, GoogleMap map,
                            ClusterManager<AirportModel> clusterManager) {
      super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(AirportModel item, MarkerOptions markerOptions) {
      // Setting the title to the IATA code is what lets the marker click listener find the airport
      // again.
      markerOptions.title(item.getIATA());
      markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));
    }

    @Override
    protected void onClusterItemRendered(AirportModel clusterItem, Marker marker) {
      // Records each drawn marker's ID so the marker can be traced back to its AirportModel.
      mapPlaces.put(marker.getId(), clusterItem);
      super.onClusterItemRendered(clusterItem, marker);
    }
  }


  /**
   * Reads the whole asset into memory as one UTF-8 string, or returns null when the file cannot be
   * opened or read.
   */
  private String readJSONFromAssets() {
    String json = null;
    try {
      InputStream is = getAssets().open("airport_light.json");
      // available() is used as the file size to size the buffer in a single step.
      int size = is.available();
      byte[] buffer = new byte[size];
      is.read(buffer);
      is.close();
      json = new String(buffer, "UTF-8");
    } catch (IOException ex) {
      ex.printStackTrace();
      return null;
    }
    return json;
  }

  /**
   * Parses the airport list off the main thread; onPostExecute then runs on the main thread, where
   * updating the map is allowed.
   */
  public class FetchAirports extends AsyncTask<String, Void, AirportDetailsLight> {

    @Override
    protected AirportDetailsLight doInBackground(String... strings) {
      // A null read skips Gson and passes null on, so detailsLight ends up null.
      if (readJSONFromAssets() != null) {
        return new Gson().fromJson(readJSONFromAssets(), AirportDetailsLight.class);
      }
      return null;
    }

    @Override
    protected void onPostExecute(AirportDetailsLight airportDetailsLight) {
      super.onPostExecute(airportDetailsLight);
      // detailsLight must be stored before updateMap, which iterates over it.
      detailsLight = airportDetailsLight;

      updateMap();
    }
  }

  /**
   * Rounds to the nearest whole mile: 100 km × 0.621371 = 62.1371, which returns 62.
   */
  public int convertKmsToMiles(float kms) {
    return (int) Math.round(kms * 0.621371);
  }

  @SuppressLint("SetTextI18n")
  private void addBottomSheet(final AirportDetails details) {
    // The favorites are reloaded from the database each time, so the heart icon reflects changes
    // made elsewhere.
    favoritesList = databaseHelper.getFavoritesList();

    progressBar.setVisibility(View.GONE);
    String airportName = details.getName() + " (" + details.getIATA() + ")";
    final TextView airportTitle = layoutBottomSheet.findViewById(R.id.pTitle);
    final ImageView imageView = layoutBottomSheet.findViewById(R.id.favorite);
    TextView streetNo = layoutBottomSheet.findViewById(R.id.streetNo);
    TextView distance = layoutBottomSheet.findViewById(R.id.distance);
    TextView navigate = layoutBottomSheet.findViewById(R.id.navigate);
    RelativeLayout layNavigate = layoutBottomSheet.findViewById(R.id.lay_navigation);
    final View viewLine = layoutBottomSheet.findViewById(R.id.view_line);

    float[] d = new float[2];
    // distanceBetween writes the distance in metres into d[0]; the airport's coordinates are
    // strings, parsed here to doubles.
    Location.distanceBetween(latitude, longitude,
        Double.parseDouble(details.getLat()), Double.parseDouble(details.getLng()), d);
    // For 12345 m, 12.345 km rounds to 12 Km, and 12.345 × 0.621371 ≈ 7.67 rounds to 8 miles.
    distance.setText(String.valueOf(Math.round(d[0] / 1000)) + " Km / "
        + String.valueOf(convertKmsToMiles(d[0] / 1000)) + " miles");

    // The sheet is reused across airports, so the icon is reset to the empty heart before checking
    // this airport's IATA code against the favorites.
    imageView.setImageResource(R.drawable.ic_favorite_border);
    for (AirportDetails favorite : favoritesList) {
      if (favorite.getIATA().equals(details.getIATA())) {
        imageView.setImageResource(R.drawable.ic_favorite_fill);
      }
    }

    navigate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Opens a Google Maps directions link from the current position to the airport's
        // coordinates through any app that handles ACTION_VIEW.
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("http://maps.google.com/maps?saddr=" + latitude + "," + longitude
                + "&daddr=" + details.getLat() + "," + details.getLng()));
        startActivity(intent);
      }
    });

    layNavigate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("http://maps.google.com/maps?saddr=" + latitude + "," + longitude
                + "&daddr=" + details.getLat() + "," + details.getLng()));
        startActivity(intent);
      }
    });

    imageView.setOnClickListener(new View.OnClickListener() {
      @SuppressLint("SetTextI18n")
      @Override
      public void onClick(View v) {
        // Rereads the favorites on every tap so the toggle decides from the stored state, not from
        // a list built when the sheet opened.
        favoritesList = databaseHelper.getFavoritesList();
        boolean isAlreadyAdded = false;
        for (AirportDetails favorite : favoritesList) {
          if (favorite.getIATA().equals(details.getIATA())) {
            isAlreadyAdded = true;
          }
        }
        // Tapping a favorite that is not yet stored adds it, and tapping a stored one removes it;
        // the icon and toast follow each case.
        if (!isAlreadyAdded) {
          databaseHelper.insertFavoriteInTable(details);
          Toast.makeText(AirportMapActivity.this, getString(R.string.added_to_favorites),
              Toast.LENGTH_SHORT).show();
          imageView.setImageResource(R.drawable.ic_favorite_fill);
        } else {
          databaseHelper.removeFromFavorite(details);
          Toast.makeText(AirportMapActivity.this, getString(R.string.removed_from_favorites),
              Toast.LENGTH_SHORT).show();
          imageView.setImageResource(R.drawable.ic_favorite_border);
        }
      }
    });


    // The title and line colours are reset to the normal colour on every bind, because a title tap
    // switches them to colorPressed.
    airportTitle.setTextColor(ContextCompat.getColor(this, R.color.colorDayNightBlue));
    viewLine.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDayNightBlue));

    airportTitle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        progressBar.setVisibility(View.VISIBLE);
        airportTitle.setTextColor(ContextCompat.getColor(AirportMapActivity.this, R.color.colorPressed));
        viewLine.setBackgroundColor(ContextCompat.getColor(AirportMapActivity.this, R.color.colorPressed));
        boolean isAvailable = false;
        // The details screen opens only if this IATA code is also in the light asset list;
        // otherwise a "not available" toast is shown right away.
        for (AirportDetailsLight.AirportLight airportLight : detailsLight.getAirports()) {
          if (airportLight.getIATA().equals(details.getIATA())) {
            isAvailable = true;
          }
        }
        if (isAvailable) {
          // After a 2000 ms delay, the full record is looked up again in airportDetailsMain.
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

              progressBar.setVisibility(View.GONE);
              final List<AirportDetails> matches = new ArrayList<>();
              for (AirportDetails airport : airportDetailsMain.getAirports()) {
                if (airport.getIATA().equals(details.getIATA())) {
                  matches.add(airport);
                  break;
                }
              }

              if (!matches.isEmpty()) {
                // The matched record is passed as "extra_data", and "intentExtra" is false for
                // this caller.
                startActivity(new Intent(AirportMapActivity.this, AirportDetailsActivity.class)
                    .putExtra("extra_data", matches.get(0))
                    .putExtra("intentExtra", false));
              } else {
                Toast.makeText(AirportMapActivity.this, R.string.airport_not_available,
                    Toast.LENGTH_SHORT).show();
              }
            }
          }, 2000);
        } else {
          progressBar.setVisibility(View.GONE);
          Toast.makeText(AirportMapActivity.this, R.string.airport_not_available,
              Toast.LENGTH_SHORT).show();
        }
      }
    });


    airportTitle.setText(airportName);
    streetNo.setText(details.getCity());

    // Expanding the sheet is the step that makes the filled-in sheet visible, since its collapsed
    // peek height is 0.
    if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
      sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    /*
     * This method will be invoked when an item in the Toolbar is clicked.
     * */

    // Handle presses on the action bar menu items
    switch (item.getItemId()) {
      // The toolbar's up arrow follows the back logic, so it closes an open sheet before leaving
      // the screen.
      case android.R.id.home:
        onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

}
