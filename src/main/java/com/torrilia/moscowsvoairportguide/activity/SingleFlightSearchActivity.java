/*
 * Lets the user search a flight number, saves each new search through SharedPrefUtil, and lists
 * saved flights with favourite toggles. configureView wires the toolbar, a text watcher that
 * enables the search button, and the list adapter; initData then fills the list. A search or a row
 * click opens WebViewActivity with a URL and the flight number. Toggling a favourite saves the
 * change and reloads the list from storage.
 */
package com.torrilia.moscowsvoairportguide.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.adapter.FavoriteFlightAdapter;
import com.torrilia.moscowsvoairportguide.databinding.ActivitySingleFlightSearchBinding;
import com.torrilia.moscowsvoairportguide.model.SearchFlight;
import com.torrilia.moscowsvoairportguide.utils.OnFavoriteFlightClickInterface;
import com.torrilia.moscowsvoairportguide.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SingleFlightSearchActivity extends BaseActivity<ActivitySingleFlightSearchBinding> implements OnFavoriteFlightClickInterface {

    /**
     * Replaced as a whole on every updateFlightData call by the reversed list from storage.
     */
    private List<SearchFlight> favoriteFlight = new ArrayList<>();
    private FavoriteFlightAdapter favoriteFlightAdapter;

    @Override
    ActivitySingleFlightSearchBinding getViewBinding() {
        return ActivitySingleFlightSearchBinding.inflate(getLayoutInflater());
    }

    @Override
    void configureView() {

        setSupportActionBar(mBinding.toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.single_flight_search));

        mBinding.etFlightNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enabled only when the trimmed text is non-empty, so input of only spaces keeps
                // the button disabled.
                mBinding.searchBtn.setEnabled(!editable.toString().trim().isEmpty());
            }
        });

        // updateFlightData calls onDataChange on favoriteFlightAdapter, so the adapter has to
        // exist before any refresh.
        configureFavoriteFlightView();

        mBinding.searchBtn.setOnClickListener(view -> {
            // The trimmed number is used for both the lookup and the URL, e.g. input "ab12 "
            // becomes "ab12".
            if (!mBinding.etFlightNo.getText().toString().trim().isEmpty()) {

                String flightNo = mBinding.etFlightNo.getText().toString().trim();
                // A number already saved does nothing at all, with no save and no navigation; it
                // can be opened from the list instead.
                if (!SharedPrefUtil.getInstance().isSavedFlight(this, flightNo)) {

                    // The flight number is appended as is, without encoding.
                    String searchUrl = "https://www.radarbox.com/data/flights/".concat(flightNo);

                    // Save the flight, then update the list.
                    SharedPrefUtil.getInstance().addFlight(this, new SearchFlight(flightNo, searchUrl, false));
                    // Refreshing before navigating means the new entry is already listed when the
                    // user comes back.
                    updateFlightData();

                    startActivity(new Intent(this, WebViewActivity.class)
                            .putExtra("URL", searchUrl)
                            .putExtra("Flight_Search", flightNo));
                }
            }
        });
    }

    @Override
    void initData() {
        updateFlightData();
    }

    private void updateFlightData() {
        favoriteFlight = SharedPrefUtil.getInstance().getFlights(this);
        // Reverses in place the list from getFlights before it reaches the adapter, so stored
        // order A, B, C displays as C, B, A.
        Collections.reverse(favoriteFlight);
        favoriteFlightAdapter.onDataChange(favoriteFlight);
    }


    private void configureFavoriteFlightView() {
        mBinding.favFlightList.setHasFixedSize(true);
        mBinding.favFlightList.setLayoutManager(new LinearLayoutManager(this));
        // The activity serves as both the context and the click listener for rows.
        favoriteFlightAdapter = new FavoriteFlightAdapter(this, this);
        mBinding.favFlightList.setAdapter(favoriteFlightAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFavoriteFlightClick(Object data, int position) {
        SearchFlight searchFlight = (SearchFlight) data;
        // Flips the flag on the object the adapter passed in, then stores it; the toast below
        // reports the new state.
        searchFlight.isFavorite = !searchFlight.isFavorite;

        // update
        SharedPrefUtil.getInstance().updateFlight(this, searchFlight);

        if (searchFlight.isFavorite) {
            Toast.makeText(this, getString(R.string.added_to_favorites), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.removed_from_favorites), Toast.LENGTH_SHORT).show();
        }


        // Reloads from storage so the list shows the stored state, not the edited object.
        updateFlightData();
    }

    @Override
    public void onFlightClick(Object data, int position) {
        // Reuses the stored URL rather than building it again from the number.
        SearchFlight flight = (SearchFlight) data;
        startActivity(new Intent(SingleFlightSearchActivity.this, WebViewActivity.class)
                .putExtra("URL", flight.searchUrl)
                .putExtra("Flight_Search", flight.flightNo));
    }
}
