/*
 * Lists the user's favorite airports and favorite flights, and opens the details of a tapped
 * entry. onCreate applies night mode, binds the views and queues a load of the full airport list
 * on a single-thread executor. With location permission, onResume reads the current position and
 * rebuilds both lists: airports from DatabaseHelper, given the position for the adapter, and
 * flights from SharedPrefUtil. Without permission it opens InfoActivity and finishes. Airport taps
 * queue on the same executor so they see the loaded list; flight taps open WebViewActivity, and
 * heart taps remove or toggle favorites.
 */
package com.torrilia.moscowsvoairportguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.torrilia.moscowsvoairportguide.App;
import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.adapter.FavoriteAdapter;
import com.torrilia.moscowsvoairportguide.adapter.FavoriteFlightAdapter;
import com.torrilia.moscowsvoairportguide.model.AirportDetails;
import com.torrilia.moscowsvoairportguide.model.AirportDetailsMain;
import com.torrilia.moscowsvoairportguide.model.SearchFlight;
import com.torrilia.moscowsvoairportguide.room.AirportDetailsDB;
import com.torrilia.moscowsvoairportguide.utils.DatabaseHelper;
import com.torrilia.moscowsvoairportguide.utils.OnFavoriteFlightClickInterface;
import com.torrilia.moscowsvoairportguide.utils.PermissionManager;
import com.torrilia.moscowsvoairportguide.utils.SharedPrefUtil;
import com.torrilia.moscowsvoairportguide.utils.callbacks.OnItemClickListener;
import com.torrilia.moscowsvoairportguide.utils.fetchLocation.MapUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FavoriteActivity extends AppCompatActivity implements OnItemClickListener<AirportDetails>, OnFavoriteFlightClickInterface {
    @BindView(R.id.rv_favorite)
    public RecyclerView rvFavorites;
    @BindView(R.id.no_record)
    public TextView tvNoRecord;
    @BindView(R.id.no_record_layout)
    public LinearLayout noRecordLayout;

    @BindView(R.id.no_flight_record_layout)
    public LinearLayout noFlightRecordLayout;

    @BindView(R.id.letsGoBtn)
    public Button letsGoBtn;

    @BindView(R.id.letsSearchBtn)
    public Button letsSearchBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.anim_progress)
    public LottieAnimationView animProgress;

    @BindView(R.id.favFlightList)
    public RecyclerView favFlightList;

    private FavoriteFlightAdapter favoriteFlightAdapter;
    private DatabaseHelper databaseHelper;
    private List<AirportDetails> favList;
    private AirportDetailsMain airportDetailsMain;
    /** Loads the airport list off the main thread; a tap's lookup is queued after the load. */
    private final ExecutorService loader = Executors.newSingleThreadExecutor();

    private PermissionManager permissionManager;

    double[] currentLatLng = new double[2];
    /**
     * Stay 0.0 when no position is found; the airport adapter receives them in onDataChange.
     */
    private Double latitude = 0.0, longitude = 0.0;

    private List<SearchFlight> favoriteFlight = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (App.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_favorite);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.favroties));

        permissionManager = new PermissionManager(this);

        // Failures in getting the database or in encryptDB are only printed, and the activity
        // still opens.
        try {
            AirportDetailsDB airportDetailsDB = AirportDetailsDB.getInstance(App.getInstance());
            // The airport list loads on a background thread. airportDetailsMain stays null until
            // that finishes, or for good if the query fails.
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
        // shutdown lets tasks already queued finish but accepts no new ones.
        loader.shutdown();
    }

    /**
     * Called on every onResume, so both lists reload after returning from another screen.
     */
    private void initializer() {
        databaseHelper = new DatabaseHelper(this);
        favList = new ArrayList<>();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permissionManager.checkPermissionForLocation()) {
            try {
                currentLatLng = new MapUtility().getCurrentLatLong(this);
                // A null position gives 0; an exception keeps the previous values.
                latitude = currentLatLng != null ? currentLatLng[0] : 0;
                longitude = currentLatLng != null ? currentLatLng[1] : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            initializer();
        } else {
            startActivity(new Intent(this, InfoActivity.class).putExtra("intentExtra", "favorite_activity"));
            finish();
        }
    }

    private DatabaseReference myRef;

    private FavoriteAdapter adpFav;

    /**
     * The adapter is always attached, but the layout manager, the animation and the data are set
     * only when there is at least one favorite airport. The flight list is set up in either case.
     */
    private void initAdapter() {
        favList = databaseHelper.getFavoritesList();
        myRef = FirebaseDatabase.getInstance().getReference();
        adpFav = new FavoriteAdapter(this, this);
        rvFavorites.setAdapter(adpFav);
        if (favList.size() > 0) {
            noRecordLayout.setVisibility(View.GONE);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_up);
            rvFavorites.setLayoutAnimation(controller);
            rvFavorites.setLayoutManager(mLayoutManager);
            adpFav.onDataChange(favList, latitude, longitude);
        } else {
            noRecordLayout.setVisibility(View.VISIBLE);
        }
        configureFavoriteFlightView();
    }

    private void configureFavoriteFlightView() {
        favFlightList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        favFlightList.setLayoutManager(layoutManager);
        favoriteFlightAdapter = new FavoriteFlightAdapter(this, this);
        favFlightList.setAdapter(favoriteFlightAdapter);
        updateFlightData();
    }

    private void updateFlightData() {
        // Read again from shared preferences each time, so the list reflects the stored state
        // after a toggle.
        favoriteFlight = SharedPrefUtil.getInstance().getFavFlights(this);
        if (favoriteFlight.size() > 0) {
            noFlightRecordLayout.setVisibility(View.GONE);
        } else {
            noFlightRecordLayout.setVisibility(View.VISIBLE);
        }
        favoriteFlightAdapter.onDataChange(favoriteFlight);
    }

    /**
     * Latitude and longitude change only when a non-null position comes back; on null or an
     * exception they keep their old values.
     */
    public void getCurrentLocation() {
        try {
            double[] currentLatLng = new MapUtility().getCurrentLatLong(this);
            if (currentLatLng != null) {
                latitude = currentLatLng[0];
                longitude = currentLatLng[1];
                Log.i("LOCATION", latitude + "   " + longitude);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onItemClick(int pos, final AirportDetails model) {
        // The progress animation stays on until the queued lookup below has run on the UI thread.
        animProgress.setVisibility(View.VISIBLE);
        // Queued after the background load, so this runs once airportDetailsMain is filled, or
        // still null if the load failed.
        loader.execute(() -> runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<AirportDetails> listDetails = new ArrayList<>();
                if (airportDetailsMain != null) {
                    // The scan stops at the first airport whose IATA code equals the tapped one;
                    // that entry from the full list, not the tapped model, is what gets opened.
                    for (AirportDetails item : airportDetailsMain.getAirports()) {
                        if (item.getIATA().equals(model.getIATA())) {
                            listDetails.add(item);
                            break;
                        }
                    }
                }
                animProgress.setVisibility(View.GONE);
                if (!listDetails.isEmpty()) {
                    AirportDetails mAirportDetails = listDetails.get(0);
                    if (mAirportDetails != null) {
                        startActivity(new Intent(FavoriteActivity.this, AirportDetailsActivity.class)
                                .putExtra("extra_data", mAirportDetails)
                                .putExtra("intentExtra", false));
                    } else {
                        Toast.makeText(FavoriteActivity.this, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FavoriteActivity.this, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    @Override
    public void onFavoriteClick(int pos, AirportDetails model) {
        databaseHelper.removeFromFavorite(model);
        favList.remove(model);
        adpFav.notifyDataSetChanged();
        Toast.makeText(FavoriteActivity.this, getString(R.string.removed_from_favorites), Toast.LENGTH_SHORT).show();
        if (favList.isEmpty()) {
            noRecordLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.letsGoBtn)
    public void onLetsGoBtnClick(Button b) {
        startActivity(new Intent(this, AirportMapActivity.class));
    }

    @OnClick(R.id.letsSearchBtn)
    public void onLetsSearchBtnClick(Button b) {
        startActivity(new Intent(this, SingleFlightSearchActivity.class));
    }

    @Override
    public void onFavoriteFlightClick(Object object, int position) {
        SearchFlight searchFlight = (SearchFlight) object;
        searchFlight.isFavorite = !searchFlight.isFavorite;
        SharedPrefUtil.getInstance().updateFlight(this, searchFlight);
        updateFlightData();
    }

    @Override
    public void onFlightClick(Object object, int position) {
        SearchFlight searchFlight = (SearchFlight) object;
        // WebViewActivity gets the stored search URL and the flight number as extras.
        Intent iWebViewIntent = new Intent(this, WebViewActivity.class);
        iWebViewIntent.putExtra("URL", searchFlight.searchUrl);
        iWebViewIntent.putExtra("Flight_Search", searchFlight.flightNo);
        startActivity(iWebViewIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
