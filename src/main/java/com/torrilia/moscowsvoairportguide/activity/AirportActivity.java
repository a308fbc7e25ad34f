/*
 * Sets up the nearby list and the search box, then loads every airport from the database on a
 * worker thread. There it computes the distance from the device and keeps the airports within 100
 * km, nearest first, before handing them back to the UI thread. A row tap or a search pick opens
 * AirportDetailsActivity; a search pick is matched by IATA against the loaded airports.
 */
package com.torrilia.moscowsvoairportguide.activity;

import android.content.Intent;
import android.location.Location;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.adapter.AirportSearchAdapter;
import com.torrilia.moscowsvoairportguide.adapter.FavoriteAdapter;
import com.torrilia.moscowsvoairportguide.databinding.ActivityAirportBinding;
import com.torrilia.moscowsvoairportguide.model.AirportDetails;
import com.torrilia.moscowsvoairportguide.model.AirportDetailsLight;
import com.torrilia.moscowsvoairportguide.room.AirportDetailsDB;
import com.torrilia.moscowsvoairportguide.utils.OnRecyclerItemClickListener;
import com.torrilia.moscowsvoairportguide.utils.callbacks.OnItemClickListener;
import com.torrilia.moscowsvoairportguide.utils.fetchLocation.MapUtility;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Flight plans: the airports within 100 km of the device (the radius MyWorker uses), nearest
 * first with their distance, and the home screen's airport search. A pick opens the airport.
 */
public class AirportActivity extends BaseActivity<ActivityAirportBinding> implements
        OnItemClickListener<AirportDetails>, OnRecyclerItemClickListener {

    /**
     * Every airport of the database, empty until the background load has finished.
     */
    private List<AirportDetails> airports = new ArrayList<>();
    /**
     * Shows the nearby airports; this activity receives both its row and heart clicks.
     */
    private FavoriteAdapter adapter;
    /**
     * Stays null when the current location cannot be read.
     */
    private double[] latLng;

    @Override
    ActivityAirportBinding getViewBinding() {
        return ActivityAirportBinding.inflate(getLayoutInflater());
    }

    @Override
    void configureView() {
        setSupportActionBar(mBinding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // The drawer is locked closed so it cannot be opened on this screen.
        mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mBinding.tvMessage.setText(R.string.no_airports_nearby);

        adapter = new FavoriteAdapter(this, this);
        mBinding.nearbyList.setLayoutManager(new LinearLayoutManager(this));
        mBinding.nearbyList.setAdapter(adapter);

        // Suggestions come from the airport_light.json asset; if it cannot be read, the box has no
        // adapter and only the stack trace is logged.
        try {
            mBinding.editText.setAdapter(new AirportSearchAdapter(this, R.layout.search_item, R.id.editText,
                    new Gson().fromJson(new InputStreamReader(getAssets().open("airport_light.json"), "UTF-8"),
                            AirportDetailsLight.class).getAirports(), this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBinding.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while there is text.
                mBinding.searchClose.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        mBinding.searchClose.setOnClickListener(view -> mBinding.editText.setText(""));
    }

    @Override
    void initData() {
        try {
            latLng = new MapUtility().getCurrentLatLong(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBinding.progressBar.setVisibility(View.VISIBLE);
        // The database is read off the UI thread; results reach the views only through
        // runOnUiThread.
        Executors.newSingleThreadExecutor().execute(() -> {
            List<AirportDetails> near = new ArrayList<>();
            try {
                // Assigned on the worker thread, so a search pick made before this finishes sees
                // the empty list.
                airports = AirportDetailsDB.getInstance(this).airportDetailsMainDao()
                        .getAirportDetailsData().getAirports();
                float[] results = new float[1];
                for (AirportDetails airport : airports) {
                    // Distances are in metres; for example an airport 42,300 m away is kept, while
                    // one at 120,000 m is not.
                    Location.distanceBetween(latLng[0], latLng[1], Double.parseDouble(airport.getLat()),
                            Double.parseDouble(airport.getLng()), results);
                    airport.setDistance(results[0]);
                    if (results[0] < 100000) near.add(airport);
                }
                // Sorted ascending, so the nearest airport is first.
                Collections.sort(near, (a, b) -> Double.compare(a.getDistance(), b.getDistance()));
            } catch (Exception e) {
                // No database row or no location: nothing is near.
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                mBinding.progressBar.setVisibility(View.GONE);
                mBinding.tvMessage.setVisibility(near.isEmpty() ? View.VISIBLE : View.GONE);
                // Only reached when near is not empty, which also means the location was read.
                if (!near.isEmpty()) adapter.onDataChange(near, latLng[0], latLng[1]);
            });
        });
        // Runs on the calling thread right after the load is queued, without waiting for it.
        AirportDetailsDB.encryptDB(this);
    }

    @Override
    public void onItemClick(int pos, AirportDetails model) {
        // The full record goes in "extra_data"; "intentExtra" is passed as false.
        startActivity(new Intent(this, AirportDetailsActivity.class)
                .putExtra("extra_data", model)
                .putExtra("intentExtra", false));
    }

    /**
     * The row's heart has no favourite role here; it opens the airport like the row.
     */
    @Override
    public void onFavoriteClick(int pos, AirportDetails model) {
        onItemClick(pos, model);
    }

    /**
     * Search result tapped: its full record is looked up by IATA in the loaded airports.
     */
    @Override
    public void onItemClick(Object object) {
        // The search adapter delivers AirportLight objects; only the IATA code is used.
        String iata = ((AirportDetailsLight.AirportLight) object).getIATA();
        // Clearing the text also hides the clear button through the watcher.
        mBinding.editText.setText("");
        mBinding.editText.dismissDropDown();
        for (AirportDetails airport : airports) {
            if (airport.getIATA().equals(iata)) {
                // Position 0 is passed because a search pick has no row position.
                onItemClick(0, airport);
                return;
            }
        }
        // Also shown when the database load has not finished yet.
        Toast.makeText(this, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like back.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
