/*
 * Lets the user pick a departure and a destination airport from a bundled JSON list, then shows
 * the distance between them and an estimated flight time. onCreate applies the night-mode setting,
 * binds the views and calls initializer, which parses the asset into detailsLight and attaches a
 * prefix-search watcher to each text field. Both watchers share searchList and adapter, so the
 * field typed in last owns them. A tap on a result stores the airport in departure or
 * destination. A destination tap or the calculate button then runs calculateFlightTime, which
 * needs both airports to be set.
 */
package com.torrilia.moscowsvoairportguide.activity;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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

import com.google.gson.Gson;
import com.torrilia.moscowsvoairportguide.App;
import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.RecyclerItemClickListener;
import com.torrilia.moscowsvoairportguide.adapter.SearchAdapter;
import com.torrilia.moscowsvoairportguide.model.AirportDetailsLight;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TimeCalculatorActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_distance)
    public TextView tvDistance;

    @BindView(R.id.tv_time)
    public TextView tvTime;

    @BindView(R.id.et_departure)
    public EditText etDeparture;

    @BindView(R.id.et_destination)
    public EditText etDestination;

    @BindView(R.id.rv_departure)
    public RecyclerView mDeparture;

    @BindView(R.id.rv_destination)
    public RecyclerView mDestination;

    @BindView(R.id.lay_estimate)
    public LinearLayout layestimate;

    /**
     * Holds the parsed airport list; it stays null if the asset could not be read.
     */
    private AirportDetailsLight detailsLight;

    /**
     * Shared by both search lists and replaced on each keystroke in either field, so a click
     * position indexes the list from the latest search.
     */
    SearchAdapter adapter;
    List<AirportDetailsLight.AirportLight> searchList;

    /**
     * Holds the chosen airports. A destination pick is accepted only after departure is set, and
     * calculateFlightTime reads both.
     */
    private AirportDetailsLight.AirportLight departure;
    private AirportDetailsLight.AirportLight destination;
    /** The row listeners of the two lists, replaced on each keystroke. */
    private RecyclerItemClickListener departureClick, destinationClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The night-mode default is set before setContentView so the layout is inflated with the
        // chosen theme.
        if (App.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_time_calculator);
        // Binding must follow setContentView, because ButterKnife looks up the annotated views in
        // the inflated layout.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.flight_time_calc));

        initializer();
    }

    private void initializer() {

        // The asset is read once for the null check and again for parsing; if the read fails,
        // detailsLight stays null.
        if (readJSONFromAssets() != null) {
            detailsLight = new Gson().fromJson(readJSONFromAssets(), AirportDetailsLight.class);
        }

        mDeparture.setHasFixedSize(true);
        RecyclerView.LayoutManager departureManager = new LinearLayoutManager(this);
        mDeparture.setLayoutManager(departureManager);

        mDestination.setHasFixedSize(true);
        RecyclerView.LayoutManager destinationManager = new LinearLayoutManager(this);
        mDestination.setLayoutManager(destinationManager);

        // The estimate panel stays hidden until a calculation has run.
        layestimate.setVisibility(View.GONE);

        etDeparture.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Clearing a field empties the shared list and hides both result lists; the chosen
                // airports keep their values.
                if (s.length() <= 0) {
                    if (null != searchList) {
                        searchList.clear();
                    }
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                    mDeparture.setVisibility(View.GONE);
                    mDestination.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Input that is only whitespace does nothing; otherwise the estimate is hidden and
                // only the departure list is shown.
                if (s.toString().trim().length() > 0) {
                    layestimate.setVisibility(View.GONE);
                    mDeparture.setVisibility(View.VISIBLE);
                    mDestination.setVisibility(View.GONE);
                    String key = s.toString().trim().toLowerCase();
                    searchList = new ArrayList<>();
                    for (AirportDetailsLight.AirportLight airport : detailsLight.getAirports()) {
                        // An airport matches when its name, IATA code or city starts with the
                        // lower-cased key, so "lon" matches the city "London" but not a name that
                        // contains it further in.
                        if (airport.getName().toLowerCase().startsWith(key) || airport.getIATA().toLowerCase().startsWith(key) || airport.getCity().toLowerCase().startsWith(key))
                            searchList.add(airport);
                    }
                    adapter = new SearchAdapter(TimeCalculatorActivity.this, searchList);
                    mDeparture.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // A click stores that airport and writes its name into the field. That setText
                    // fires this watcher again, which rebuilds the list using the full name as the
                    // key.
                    if (departureClick != null) {
                        mDeparture.removeOnItemTouchListener(departureClick);
                    }
                    mDeparture.addOnItemTouchListener(departureClick = new RecyclerItemClickListener(TimeCalculatorActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            departure = searchList.get(position);
                            etDeparture.setText(searchList.get(position).getName());
                        }
                    }));

                }
            }
        });

        etDestination.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {
                    if (null != searchList) {
                        searchList.clear();
                    }
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                    mDeparture.setVisibility(View.GONE);
                    mDestination.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Mirrors the departure watcher but shows only the destination list.
                if (s.toString().trim().length() > 0) {
                    layestimate.setVisibility(View.GONE);
                    mDeparture.setVisibility(View.GONE);
                    mDestination.setVisibility(View.VISIBLE);
                    String key = s.toString().trim().toLowerCase();
                    searchList = new ArrayList<>();
                    for (AirportDetailsLight.AirportLight airport : detailsLight.getAirports()) {
                        if (airport.getName().toLowerCase().startsWith(key) || airport.getIATA().toLowerCase().startsWith(key) || airport.getCity().toLowerCase().startsWith(key))
                            searchList.add(airport);
                    }
                    adapter = new SearchAdapter(TimeCalculatorActivity.this, searchList);
                    mDestination.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    if (destinationClick != null) {
                        mDestination.removeOnItemTouchListener(destinationClick);
                    }
                    mDestination.addOnItemTouchListener(destinationClick = new RecyclerItemClickListener(TimeCalculatorActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // A destination is accepted only once a departure is chosen; otherwise
                            // a toast asks for the departure and nothing is stored.
                            if (departure != null) {
                                destination = searchList.get(position);
                                etDestination.setText(searchList.get(position).getName());
                                // Picking a destination starts the calculation at once, without
                                // the button.
                                calculateFlightTime();
                            } else {
                                Toast.makeText(TimeCalculatorActivity.this, getString(R.string.select_airport_of_departure), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }));

                }
            }
        });

    }

    @OnClick(R.id.btn_calculate)
    public void onCalculateClick() {
        // Returns silently until both airports are picked.
        if (departure == null || destination == null) {
            return;
        }
        calculateFlightTime();
    }

    private void calculateFlightTime() {
        // Hides the keyboard and both result lists, then shows the estimate panel before its
        // values are filled in.
        hideKeyboardFrom(this, getCurrentFocus());

        mDeparture.setVisibility(View.GONE);
        mDestination.setVisibility(View.GONE);
        layestimate.setVisibility(View.VISIBLE);

        double kilometres = 0.0, calculatedTime = 0.0;
        int mDuration = 0;
        String duration = "", distance = "";

        // Coordinates are stored as strings, and Double.parseDouble throws on a value that is not
        // numeric.
        double departure_lat = Double.parseDouble(departure.getLat());
        double departure_lng = Double.parseDouble(departure.getLng());
        double destination_lat = Double.parseDouble(destination.getLat());
        double destination_lng = Double.parseDouble(destination.getLng());

        float[] results = new float[2];
        // Location.distanceBetween writes the distance in metres to results[0] and the initial
        // bearing to results[1].
        Location.distanceBetween(departure_lat, departure_lng, destination_lat, destination_lng, results);
        // A zero distance, as when both picks are the same airport, leaves the texts as they were.
        if (results[0] != 0) {
            kilometres = results[0] / 1000.0f;

            // flight time in hours at an assumed speed of 800 km/h
            calculatedTime = kilometres / 800.0;
            // Worked example: 1,000,000 m gives 1000 km, and 1000 / 800 = 1.25 h, which stays 1.25
            // after rounding. getMinutesFromDecimal turns the digits 25 into 15 minutes.
            calculatedTime = roundTwoDecimals(calculatedTime);

            mDuration = getMinutesFromDecimal(calculatedTime);
            // The hour part is calculatedTime truncated to an int, so 1.25 shows as "1 h 15 min".
            duration = getString(R.string.duration) + (int) calculatedTime + " h " + mDuration + " min";

            // Kilometres are truncated for display. Miles come from the rounded kilometres, so
            // 1000 km gives 621.371, rounded to 621.37 and shown as 621.
            distance = getString(R.string.distance) + (int) kilometres + " Km " + "/ " + convertKmsToMiles(roundTwoDecimals(kilometres)) + " Miles";

            tvTime.setText(duration);
            tvDistance.setText(distance);

        }
    }

    /**
     * Multiplies by 0.621371 miles per kilometre, rounds to two places, then truncates to an int,
     * so any fraction is dropped.
     */
    public int convertKmsToMiles(double kms) {
        return (int) roundTwoDecimals(kms * 0.621371);
    }

    public static void hideKeyboardFrom(Context context, View view) {
        // Needs a non-null view, because the window token is taken from it.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Rounds by formatting to two decimals and parsing the text back, so 1.256 becomes "1.26" and
     * then 1.26. The comma swap handles a decimal comma, and any parse failure returns 0.0.
     */
    private double roundTwoDecimals(double d) {
        double db = 0.0;
        try {
            String stringToFloat = String.format(Locale.US, "%.2f", d);
            Log.i("flight", stringToFloat);
            if (stringToFloat.contains(",")) {
                stringToFloat = stringToFloat.replace(",", ".");
            }
            Log.i("flight on return", stringToFloat);
            db = Double.valueOf(stringToFloat);
        } catch (Exception e) {

        }
        return db;
    }

    private int getMinutesFromDecimal(double decimalDuration) {
        // Reads the two digits after the point as a whole number and takes 60% of it, so 1.25 gives
        // 25 and then 15 minutes, and 3.08 gives 8 and then 4 minutes.
        String str[] = String.format(Locale.US, "%.2f", decimalDuration).split("[.]");
        int number = Integer.parseInt(str[1]);
        int minutes = (int) (number * 0.6);
        return minutes;
    }

    private String readJSONFromAssets() {
        String json = null;
        try {
            InputStream is = getAssets().open("airport_light.json");
            // Sizes the buffer from available() and fills it in one read call before decoding it
            // as UTF-8. An IOException is printed and the method returns null.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow acts as back, and the event is still passed on to the superclass.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
