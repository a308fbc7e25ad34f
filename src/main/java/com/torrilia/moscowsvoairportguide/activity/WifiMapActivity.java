/*
 * Shows wifi places read once from the Firebase "wifilocation" node as clustered markers on a
 * Google map, and opens a bottom sheet for a tapped marker with its details, a live review list
 * and a form to post a review. After the location-permission check, the map and the Firebase read
 * start together, and whichever finishes second draws the markers through updateMap. A marker tap
 * reads "wifimap/<title>" and fills the sheet through addBottomSheet. A tap on the sheet title
 * checks the place code against the bundled airport_light.json and then against the Room data
 * loaded in onCreate before opening AirportDetailsActivity.
 */
package com.torrilia.moscowsvoairportguide.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.torrilia.moscowsvoairportguide.App;
import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.adapter.ReviewAdapter;
import com.torrilia.moscowsvoairportguide.model.AirportDetails;
import com.torrilia.moscowsvoairportguide.model.AirportDetailsLight;
import com.torrilia.moscowsvoairportguide.model.AirportDetailsMain;
import com.torrilia.moscowsvoairportguide.model.UserReview;
import com.torrilia.moscowsvoairportguide.model.WifiModel;
import com.torrilia.moscowsvoairportguide.room.AirportDetailsDB;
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

public class WifiMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady; updateMap treats null as "map not ready yet".
     */
    private GoogleMap mMap;
    private DatabaseReference myRef;
    /**
     * Filled once by getDataFromFirebase; stays null when init takes the no-permission branch.
     */
    private List<WifiModel> wifiList;
    private PermissionManager permissionManager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Both stay 0.0 until getCurrentLocation reads a position, and animateCameraToCurrentLocation
     * uses them either way.
     */
    private double latitude, longitude;
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    private ClusterManager<WifiModel> mClusterManager;
    /**
     * Marker id to rendered item, filled by MarkerClustering as items are drawn.
     */
    private HashMap<String, WifiModel> mapPlaces = new HashMap<>();
    private SupportMapFragment mapFragment;
    /**
     * A marker tap starts a place lookup only while this is false.
     */
    private boolean isDialogShowing = false;
    private BottomSheetBehavior sheetBehavior;
    private View layoutBottomSheet;
    /**
     * Written on the executor thread and read on the main thread by the title tap handler.
     */
    private AirportDetailsMain airportDetailsMain;
    /** Loads the airport list off the main thread; a title tap's lookup is queued after it. */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /** The live review query of the place in the sheet, and its listener. */
    private Query reviewQuery;
    private ValueEventListener reviewListener;
    /**
     * Parsed from the asset file in init; stays null if the asset cannot be read.
     */
    private AirportDetailsLight detailsLight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The night mode is set before setContentView so the layout is inflated in the chosen
        // mode.
        if(App.getInstance().isNightModeEnabled()){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_wifi_map);
        // Must run before init, which uses progressBar and the bottom sheet views.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.wifi_map_info));
        // init may call finish(), but the rest of onCreate still runs and queues the Room load.
        init();
        AirportDetailsDB airportDetailsDB = AirportDetailsDB.getInstance(App.getInstance());
        // The Room query runs on a single background thread because it must not run on the main
        // thread; the title click handler queues its lookup after it.
        executorService.execute(() -> {
            try {
                airportDetailsMain = airportDetailsDB.airportDetailsMainDao().getAirportDetailsData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        AirportDetailsDB.encryptDB(App.getInstance());
    }

    private void init() {
        permissionManager = new PermissionManager(this);
        // Without location permission the user is sent to InfoActivity with "intentExtra" set to
        // "wifiMapActivity", and this activity finishes without starting the map or the Firebase
        // read.
        if (!permissionManager.checkPermissionForLocation()) {
            startActivity(new Intent(this, InfoActivity.class).putExtra("intentExtra","wifiMapActivity"));
            finish();
        } else {
            setBottomSheet();
            progressBar.setVisibility(View.VISIBLE);
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // onMapReady arrives asynchronously, so the Firebase read below may finish before or
            // after it.
            mapFragment.getMapAsync(this);
            mapFragment.setRetainInstance(true);
            myRef = FirebaseDatabase.getInstance().getReference();
            wifiList = new ArrayList<>();
            // The asset is read twice: the first call only tests for null and the second result is
            // parsed.
            if (readJSONFromAssets() != null){
                detailsLight = new Gson().fromJson(readJSONFromAssets(), AirportDetailsLight.class);
            }
            getDataFromFirebase();
        }
    }

    private void setBottomSheet() {
        layoutBottomSheet = findViewById(R.id.pop_up);
        sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // With a peek height of 0 a collapsed sheet is fully hidden; addBottomSheet expands it,
        // and a back press or a map tap collapses it.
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

    /**
     * Reads the whole asset into a buffer sized by available() with a single read, and decodes it
     * as UTF-8; an IOException returns null.
     */
    private String readJSONFromAssets() {
        String json = null;
        try {
            InputStream is = getAssets().open("airport_light.json");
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
     * One-shot read, so later changes to "wifilocation" do not reach the map.
     */
    private void getDataFromFirebase() {
        myRef.child("wifilocation").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // If the node has no children, updateMap is not called and the progress bar stays
                // visible.
                if (dataSnapshot.hasChildren()) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        // Null values from getValue are added to the list unchanged.
                        wifiList.add(snapshot.getValue(WifiModel.class));
                    }
                    Log.i("wifiData", String.valueOf(wifiList));
                    updateMap();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a failed read the spinner is hidden and a toast shown; the map stays empty.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(WifiMapActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Clears the map and the cluster manager and then re-adds every item of wifiList, so running
     * it from both onMapReady and the Firebase callback does not duplicate markers.
     */
    private void updateMap() {
        // This is reached from the Firebase callback, which can arrive before onMapReady has set
        // mMap; onMapReady then calls it again for the places that have arrived.
        if (mMap != null) {
            try {
                mMap.clear();
                mClusterManager.clearItems();
                for (WifiModel wifiModel : wifiList) {
                    mClusterManager.addItem(wifiModel);
                    if (mMap != null) {
                        MarkerClustering markerClustering = new MarkerClustering(this, mMap, mClusterManager);
                        mClusterManager.setRenderer(markerClustering);
                        // Passes camera moves to the cluster manager so clusters are recomputed as
                        // the zoom changes.
                        mMap.setOnCameraChangeListener(mClusterManager);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the try block, so the spinner is hidden and the camera moved even if
            // adding markers threw.
            progressBar.setVisibility(View.GONE);
            animateCameraToCurrentLocation();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only collapses an expanded sheet; a second one leaves the activity.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }else {
            super.onBackPressed();
        }
    }

    private void animateCameraToCurrentLocation() {
        // With permission the camera zooms to level 4 on latitude and longitude, which are 0.0 if
        // no position was read; otherwise it uses fixed coordinates.
        if (permissionManager.checkPermissionForLocation()) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 4));

        } else {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.526, 8.2551), 4));
        }
    }

    /**
     * Get Current Latitude and Longitude
     */
    public void getCurrentLocation() {
        try {
            MapUtility mapUtility = new MapUtility();
            // MapUtility returns latitude at index 0 and longitude at index 1; a null result keeps
            // the earlier values.
            double[] currentLatLong = mapUtility.getCurrentLatLong(this);
            if (currentLatLong != null) {
                latitude = currentLatLong[0];
                longitude = currentLatLong[1];
                Log.i("LOCATION", latitude + "   " + longitude);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The cluster manager exists only from here on, which is why updateMap waits for mMap.
        mClusterManager = new ClusterManager<>(this, googleMap);
        // Keeps map controls clear of 48 dp at the top and 16 dp at the bottom.
        mMap.setPadding(0, Utils.dpToPx(this, 48), 0, Utils.dpToPx(this, 16));
        // Applies the dark map style only when the current configuration is in night mode; a parse
        // failure or missing resource is only logged, leaving the default style.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            Log.e("Night Mode", "Enabled");
            try {
                boolean success = googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_dark));
                if (!success) {
                    Log.e("TAG", "Style parsing failed.");
                }
            } catch (Resources.NotFoundException e) {
                Log.e("TAG", "Can't find style. Error: ", e);
            }
        }

        if (permissionManager.checkPermissionForLocation()) {
            getCurrentLocation();
            // setMyLocationEnabled needs fine or coarse permission granted, so it is checked
            // directly here besides the PermissionManager check.
            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                mMap.setMyLocationEnabled(true);
            }
        }

        // Finds a view inside the map fragment's view by numeric ids and re-anchors it from the
        // top to the bottom of its RelativeLayout parent, 30 px from the right and bottom edges.
        View locationButton = ((View) mapFragment.getView().findViewById(Integer.parseInt("1")).getParent())
                .findViewById(Integer.parseInt("2"));

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rlp.setMargins(0, 0, 30, 30);

        // The marker title is the place code set in MarkerClustering, used as the key under
        // "wifimap"; returning true skips the map's default marker handling.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (!isDialogShowing && marker != null && marker.getTitle() != null) {
                    myRef.child("wifimap").child(marker.getTitle()).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            WifiModel place = dataSnapshot.getValue(WifiModel.class);
                            // A place without a pas value gets a toast instead of the sheet; a
                            // cancelled read does nothing.
                            if (place != null && place.getPas() != null) {
                                addBottomSheet(place);
                            } else {
                                Toast.makeText(WifiMapActivity.this, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                }
                return true;
            }
        });

        // A tap on empty map collapses an expanded sheet.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if(sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        // Covers the case where the Firebase data arrived before the map; in the other order
        // onDataChange calls updateMap itself.
        if (!wifiList.isEmpty()) {
            updateMap();
        }
    }

    private class MarkerClustering extends DefaultClusterRenderer<WifiModel> {

        public MarkerClustering(Context context, GoogleMap map, ClusterManager<WifiModel> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(WifiModel item, MarkerOptions markerOptions) {
            // The title carries the place code that the marker click listener reads back, and
            // every item uses the same icon.
            markerOptions.title(item.getCod());
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker));
        }

        @Override
        protected void onClusterItemRendered(WifiModel clusterItem, Marker marker) {
            // Records which item each drawn marker shows, keyed by the marker's id.
            mapPlaces.put(marker.getId(), clusterItem);
            super.onClusterItemRendered(clusterItem, marker);
        }
    }

    /**
     * Fills the shared sheet views for one place; each call replaces the click listeners, so they
     * capture the latest place.
     */
    private void addBottomSheet(WifiModel place) {
        String dialogTitle = place.getNam() + " (" + place.getCod() + ")";
        TextView tvTitle = layoutBottomSheet.findViewById(R.id.pTitle);
        TextView tvReviewCount = layoutBottomSheet.findViewById(R.id.review_count);
        View viewLine = layoutBottomSheet.findViewById(R.id.view_line);
        final EditText editText = layoutBottomSheet.findViewById(R.id.comments);
        Button btnSend = layoutBottomSheet.findViewById(R.id.send);
        RecyclerView recyclerView = layoutBottomSheet.findViewById(R.id.review_recyclerView);
        // The list starts hidden and the count shows "Feedback (0)" until the review query
        // answers.
        recyclerView.setVisibility(View.GONE);
        tvReviewCount.setText("Feedback (0)");

        // addValueEventListener stays registered after the first result, so the previous place's
        // listener is removed first; onDestroy removes the last one.
        if (reviewQuery != null) {
            reviewQuery.removeEventListener(reviewListener);
        }
        // Matches reviews whose "id" child equals the place code, the same code the send button
        // passes first to UserReview.
        reviewQuery = myRef.child("place_review").orderByChild("id").equalTo(place.getCod());
        reviewListener = reviewQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.i("Comment", dataSnapshot.getChildren() + "");
                // The listener runs on every change; with 3 matching reviews the count reads
                // "Feedback (3)". The list is rebuilt and hidden each time until the count is
                // tapped.
                if (dataSnapshot.getChildrenCount() == 0) {
                    tvReviewCount.setText(getString(R.string.no_review_yet));
                    recyclerView.setVisibility(View.GONE);
                } else {
                    String reviewCount = "Feedback (" + dataSnapshot.getChildrenCount() + ")";
                    tvReviewCount.setText(reviewCount);
                    List<UserReview> userReviewList = new ArrayList<>();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        userReviewList.add(snapshot.getValue(UserReview.class));
                    }

                    ReviewAdapter adapter = new ReviewAdapter(WifiMapActivity.this, userReviewList);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(WifiMapActivity.this);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.i("Comment", databaseError.getMessage() + "");
            }
        });

        tvReviewCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the count is the only way the review list becomes visible.
                recyclerView.setVisibility(View.VISIBLE);
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input only shows a toast; any other text is written as a new review.
                if (!editText.getText().toString().equals("")) {
                    UserReview userReview = new UserReview(place.getCod(), editText.getText().toString(), System.currentTimeMillis());
                    // Each review is stored under place_review with its millisecond timestamp, as
                    // a string, as the child key.
                    myRef.child("place_review").child(String.valueOf(userReview.getTimestamp())).setValue(userReview).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                Toast.makeText(WifiMapActivity.this, R.string.your_review_has_been_taken, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(WifiMapActivity.this, R.string.some_error_occurred, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The field is cleared as soon as the write starts; the toast reports the
                    // result when it completes.
                    editText.setText("");
                } else {
                    Toast.makeText(WifiMapActivity.this, getString(R.string.please_enter_comment), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Resets the title and line from the pressed color a previous title tap may have left.
        tvTitle.setTextColor(ContextCompat.getColor(this, R.color.colorDayNightBlue));
        viewLine.setBackgroundColor(ContextCompat.getColor(this, R.color.colorDayNightBlue));

        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                tvTitle.setTextColor(ContextCompat.getColor(WifiMapActivity.this, R.color.colorPressed));
                viewLine.setBackgroundColor(ContextCompat.getColor(WifiMapActivity.this, R.color.colorPressed));
                boolean isAvailable = false;
                // Scans the whole light list from the asset; only a code found there leads to the
                // full lookup.
                for (AirportDetailsLight.AirportLight airport : detailsLight.getAirports()) {
                    if (airport.getIATA().equals(place.getCod())) {
                        isAvailable = true;
                    }
                }

                if (isAvailable) {
                    // Queued after the background load in onCreate, so airportDetailsMain is
                    // filled, or still null if that load failed.
                    executorService.execute(() -> runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<AirportDetails> airportDetailsList = new ArrayList<>();
                            if (airportDetailsMain != null) {
                                for(AirportDetails details : airportDetailsMain.getAirports()){
                                    if(details.getIATA().equals(place.getCod())){
                                        airportDetailsList.add(details);
                                        break;
                                    }
                                }
                            }
                            progressBar.setVisibility(View.GONE);
                            if(!airportDetailsList.isEmpty()){
                                // Only the first match is passed, as the "extra_data" extra, with
                                // the boolean extra "intentExtra" set to false.
                                startActivity(new Intent(WifiMapActivity.this, AirportDetailsActivity.class).putExtra("extra_data", airportDetailsList.get(0)).putExtra("intentExtra",false));
                            }else {
                                Toast.makeText(WifiMapActivity.this, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }));
                } else {
                    // An unknown code hides the spinner at once; the title keeps its pressed
                    // color.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(WifiMapActivity.this, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
                }
            }
        });

        TextView tvStreetNo = layoutBottomSheet.findViewById(R.id.streetNo);
        // The sheet text is set last and the sheet expanded only if it is not already expanded.
        tvTitle.setText(dialogTitle);
        tvStreetNo.setText(place.getPas());
        if(sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets an already queued task finish but accepts no new ones.
        executorService.shutdown();
        // Removing the review listener stops updates to the views of a destroyed activity.
        if (reviewQuery != null) {
            reviewQuery.removeEventListener(reviewListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button goes through onBackPressed, so an expanded sheet collapses before
        // the activity closes.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
