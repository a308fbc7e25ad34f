/*
 * Shows one airport's details screen and is the app's main hub, with a navigation drawer, an
 * airport search field, weather, local time and links to the other screens. onCreate picks the
 * airport: from the "extra_data" intent extra, or else from the Room database on the single-thread
 * loader, where a second queued task shows the result on the main thread. updateAirportDetails
 * fills the views and starts three asynchronous requests: a Volley forecast, an HtmlParser time
 * lookup and a YahooWeather query. Each one calls back into this activity. The airportDetails
 * field holds the airport on screen and is shared by every click handler and callback. Launch
 * counters in the "App_Promotion" preferences decide when the promotion, review dialog and rate
 * card appear.
 */
package com.torrilia.moscowsvoairportguide.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Duration;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.torrilia.moscowsvoairportguide.App;
import com.torrilia.moscowsvoairportguide.ConnectionCheck;
import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.adapter.AirportSearchAdapter;
import com.torrilia.moscowsvoairportguide.airportTracking.TrackingService;
import com.torrilia.moscowsvoairportguide.model.AirportDetails;
import com.torrilia.moscowsvoairportguide.model.AirportDetailsLight;
import com.torrilia.moscowsvoairportguide.model.AirportDetailsMain;
import com.torrilia.moscowsvoairportguide.response.weatherResponse.WeatherResponse;
import com.torrilia.moscowsvoairportguide.room.AirportDetailsDB;
import com.torrilia.moscowsvoairportguide.scraptime.HtmlParser;
import com.torrilia.moscowsvoairportguide.scraptime.ParserResponseInterface;
import com.torrilia.moscowsvoairportguide.utils.CommonMethods;
import com.torrilia.moscowsvoairportguide.utils.DatabaseHelper;
import com.torrilia.moscowsvoairportguide.utils.MyWorker;
import com.torrilia.moscowsvoairportguide.utils.OnRecyclerItemClickListener;
import com.torrilia.moscowsvoairportguide.utils.PermissionManager;
import com.torrilia.moscowsvoairportguide.utils.SharedPrefUtil;
import com.torrilia.moscowsvoairportguide.utils.fetchLocation.MapUtility;
import com.torrilia.moscowsvoairportguide.utils.weather.WeatherRequest;
import com.torrilia.moscowsvoairportguide.utils.weather.WeatherRequestManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import zh.wang.android.yweathergetter4a.WeatherInfo;
import zh.wang.android.yweathergetter4a.YahooWeather;
import zh.wang.android.yweathergetter4a.YahooWeatherInfoListener;

/**
 * Receives view clicks, parser results, Yahoo weather results, search item taps and drawer
 * selections, all routed to the methods below through the implemented interfaces.
 */
public class AirportDetailsActivity extends AppCompatActivity implements
        View.OnClickListener, ParserResponseInterface, YahooWeatherInfoListener,
        OnRecyclerItemClickListener, NavigationView.OnNavigationItemSelectedListener {

    private NavigationView navigationView;
    private Toolbar toolbar;
    private DatabaseHelper databaseHelper;
    /**
     * Static, so the time of the last back press outlives a single instance of the activity for as
     * long as the process lives; it is compared against TIME_DELAY in onBackPressed.
     */
    private static long back_pressed;
    /**
     * Window in milliseconds within which a second back press on the home screen closes the app.
     */
    private static final int TIME_DELAY = 2000;
    private LinearLayout mainLayout;
    private ProgressBar progressBar;
    private ProgressBar mProgressBar;
    /**
     * Reloaded from DatabaseHelper each time the favourite icon is tapped, so this copy is only as
     * fresh as the last tap.
     */
    private List<AirportDetails> favoritesList;
    /**
     * The airport currently on screen: set from the intent extras, from the database lookup in
     * onCreate or from a search result, then read by onClick and by both weather callbacks.
     */
    private AirportDetails airportDetails;
    private TextView airportName, airportAddress, iata, icao, country, altitude, showTime, tvTemp;
    private ImageView ivTemp, ivTempLarge, ivFavorites;
    private RelativeLayout arrivals, departures, navigateToMap, airportMap, vip, website, wikipedia, airlinesInfo;
    /**
     * Passed as the "flight_mode" extra to ArrivalsDeparturesActivity so that one screen can serve
     * both boards.
     */
    private String modeArrivals = "arrivals";
    private String modeDepartures = "departures";
    private YahooWeather mYahooWeather;
    /**
     * When true, back presses need a double tap to exit the app; when false, back simply finishes
     * this activity.
     */
    private boolean isHomeScreen = true;
    private Double latitude;
    private Double longitude;
    /**
     * Backing store for the promotion, review dialog and rate card flags and counters; it is
     * opened in onCreate before any of them are read.
     */
    private SharedPreferences prefs;
    private ConnectionCheck mConCheck;
    private PermissionManager permissionManager;
    /**
     * Latitude at index 0 and longitude at index 1, replaced by the MapUtility result in onCreate.
     */
    double[] currentLatLng = new double[2];
    private Double pLatitude = 0.0;
    private Double pLongitude = pLatitude;
    private AutoCompleteTextView editText;
    private ImageView searchClose;
    AirportSearchAdapter adapter;
    /**
     * Lightweight airport list parsed from the JSON asset; only its airports list is used, to feed
     * the search adapter.
     */
    AirportDetailsLight detailsLight;
    /**
     * Full airport list from Room. It is written on the loader thread and read on the main thread,
     * and the onItemClick path depends on whether it is still null.
     */
    AirportDetailsMain airportDetailsMain;
    /**
     * Runs the database lookups one after another off the main thread; the task queued after a
     * lookup shows its result on the main thread.
     */
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    /**
     * IATA code of the airport shown when no extras are given; that airport also never shows the
     * favourite icon.
     */
    private String FIXED_IATA = "SVO";
    private CardView rateReminderView;
    /**
     * Code point passed to getEmojiByUnicode for the review dialog title.
     */
    int unicode = 0x1F64F;


    /**
     * Sets up the theme, views, drawer, background tracking, airport selection, search field and
     * rating prompts. It queues the background lookup before the display task so that the
     * single-thread loader runs them in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Night mode is set before setContentView, so the layout inflates with the chosen mode.
        if (App.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }else{
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        setContentView(R.layout.activity_airport_details);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigationView = findViewById(R.id.nav_view);
        permissionManager = new PermissionManager(this);

        mConCheck = new ConnectionCheck(this);
        databaseHelper = new DatabaseHelper(this);
        favoritesList = databaseHelper.getFavoritesList();

        mainLayout = findViewById(R.id.mainLayout);
        mProgressBar = findViewById(R.id.progressBar);
        progressBar = findViewById(R.id.progress_bar);
        airportName = findViewById(R.id.airport_name);
        airportAddress = findViewById(R.id.airport_address);
        ivTemp = findViewById(R.id.iv_temp);
        iata = findViewById(R.id.iata);
        icao = findViewById(R.id.icao);
        country = findViewById(R.id.country);
        altitude = findViewById(R.id.altitude);
        showTime = findViewById(R.id.time);
        tvTemp = findViewById(R.id.tv_temp);
        ivTempLarge = findViewById(R.id.iv_temp_large);
        arrivals = findViewById(R.id.arrivals);
        departures = findViewById(R.id.departures);
        navigateToMap = findViewById(R.id.navigate_to_airport);
        airportMap = findViewById(R.id.airport_map);
        vip = findViewById(R.id.vip);
        website = findViewById(R.id.airport_website);
        wikipedia = findViewById(R.id.wikipedia);
        airlinesInfo = findViewById(R.id.airlines_info);
        editText = findViewById(R.id.editText);
        searchClose = findViewById(R.id.search_close);
        ivFavorites = findViewById(R.id.favorite);
        rateReminderView = findViewById(R.id.rateReminder);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Besides syncing the hamburger icon, this toggle triggers the one-time promotion check
        // whenever the drawer opens.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                showInfoAndRatingPopup();
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        drawer.addDrawerListener(toggle);
        mYahooWeather = YahooWeather.getInstance();
        // Callers that open this screen as a sub-page pass false here, which switches
        // onBackPressed to a plain finish.
        isHomeScreen = getIntent().getBooleanExtra("intentExtra", true);

        prefs = this.getSharedPreferences("App_Promotion", MODE_PRIVATE);
        // Background tracking and the periodic worker are only set up when location permission is
        // already granted; without it, this whole block is skipped on every launch.
        if (permissionManager.checkPermissionForLocation()){
            if (!isMyServiceRunning(TrackingService.class)) {
                startTrackingService();
            }
            // When the "fromGrofence" extra is true, the stored location and the periodic worker
            // are left as they are.
            if (!getIntent().getBooleanExtra("fromGrofence",false)) {
                String id = SharedPrefUtil.getInstance().getString("work");

                currentLatLng = new MapUtility().getCurrentLatLong(this);
                // A null location result is stored as 0 for both coordinates rather than skipped,
                // so "lat" and "lag" always hold a number after this block.
                latitude = currentLatLng != null ? currentLatLng[0] : 0;
                longitude = currentLatLng != null ? currentLatLng[1] : 0;
                SharedPrefUtil.getInstance().saveString("lat", String.valueOf(latitude));
                SharedPrefUtil.getInstance().saveString("lag",String.valueOf(longitude));
                // Cancelling the saved work id before enqueueing keeps a single periodic worker;
                // otherwise every launch would add another 15-minute job next to the old ones.
                if (!SharedPrefUtil.getInstance().getString("work").equals("")) {
                    WorkManager.getInstance().cancelWorkById(UUID.fromString(SharedPrefUtil.getInstance().getString("work")));
                }

                // Fifteen minutes is the shortest repeat interval WorkManager accepts for periodic
                // work. The new request id is saved under "work" so the next launch can cancel it.
                PeriodicWorkRequest workRequest = new PeriodicWorkRequest
                        .Builder(MyWorker.class, 15, TimeUnit.MINUTES)
                        .build();
                SharedPrefUtil.getInstance().saveString("work", String.valueOf(workRequest.getId()));
                WorkManager.getInstance(getApplicationContext()).enqueue(workRequest);
            }
        }

        // The asset is read once for this null check and read again for parsing; the parsed list
        // feeds the search adapter further down.
        if (readJSONFromAssets() != null) {
            Gson gson = new Gson();
            detailsLight = gson.fromJson(readJSONFromAssets(), AirportDetailsLight.class);
        }

        // Runs before any database lookup is queued; it copies the bundled file only when none
        // exists yet at the database path.
        copyAttachedDatabase("airport_db.db");
        // Any extras at all take this branch. The airport comes from "extra_data", and nothing is
        // read from Room.
        if (getIntent().getExtras() != null) {
            CommonMethods.showProgress(this);
            this.airportDetails = (AirportDetails) getIntent().getExtras().getSerializable("extra_data");
            if (airportDetails != null) {
                if (mConCheck.isNetworkAvailable()) {
                    updateAirportDetails(airportDetails);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                    mainLayout.setVisibility(View.GONE);
                }
            }
        }else{
            // Without extras, the airport with the FIXED_IATA code is looked up in Room, but only
            // when the network is available.
            if (mConCheck.isNetworkAvailable()) {
                CommonMethods.showProgress(this);
                try {
                    AirportDetailsDB airportDetailsDB = AirportDetailsDB.getInstance(this);
                    // The Room lookup runs off the main thread. It writes airportDetailsMain and
                    // airportDetails, and the task queued after it below reads them on the main
                    // thread.
                    loader.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                airportDetailsMain = airportDetailsDB.airportDetailsMainDao().getAirportDetailsData();
                                if (airportDetailsMain != null){
                                    for (AirportDetails airport : airportDetailsMain.getAirports()){
                                        // Picks the airport whose IATA code equals FIXED_IATA. If
                                        // none matches, airportDetails stays null and the check
                                        // queued after the lookup shows the error toast.
                                        if (airport.getIATA().equals(FIXED_IATA)){
                                            airportDetails = airport;
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    AirportDetailsDB.encryptDB(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The display task queued below still runs afterwards. Since airportDetails is
                // still null here, it also shows the error toast.
                Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
            }
        }

        // Shows the details once the background database lookup has finished
        loader.execute(() -> runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An airport from the extras was shown above, or hidden while offline.
                if (airportDetails!=null && getIntent().getExtras() == null){
                    updateAirportDetails(airportDetails);
                }else if (airportDetails == null){
                    Toast.makeText(AirportDetailsActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }
        }));


        // Suggestions come from the light JSON list. Taps come back through onItemClick because
        // this activity is passed as the listener.
        adapter = new AirportSearchAdapter(this, R.layout.search_item, R.id.editText, detailsLight.getAirports(), this);
        editText.setAdapter(adapter);
        // Anchoring to the toolbar lets the dropdown span the toolbar width and open 2 pixels
        // below it instead of under the text field.
        editText.setDropDownAnchor(toolbar.getId());
        editText.setDropDownVerticalOffset(2);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon appears only while the field has text. Tapping it sets the text
                // to "", which hides the icon again through this same watcher.
                if (s.toString().isEmpty()){
                    searchClose.setVisibility(View.GONE);
                }else{
                    searchClose.setVisibility(View.VISIBLE);
                }
            }
        });

        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });

        // Each onCreate counts as one launch, and the time of the first launch is recorded only
        // once, when the stored value is still 0.
        SharedPreferences.Editor editor = prefs.edit();
        boolean neverShowAgain = prefs.getBoolean("never_show_again", false);
        boolean showAfterDays = prefs.getBoolean("show_after_days", false);
        long launch_count = prefs.getLong("launch_count", 0);
        launch_count++;
        editor.putLong("launch_count", launch_count);
        long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        editor.apply();

        // The review dialog needs at least 2 launches and 48 hours since first launch:
        // 1000*60*60*48 = 172,800,000 ms, which still fits in an int. If "never_show_again" is
        // set, it never appears.
        if (!neverShowAgain && launch_count >= 2 &&
                System.currentTimeMillis() >= date_firstLaunch + (1000 * 60 * 60 * 48)) {

            // After "not now", show_after_days is true and date_firstlaunch was reset, so the
            // dialog waits a further 45 days (3,888,000,000 ms, computed as a long).
            if (!showAfterDays || System.currentTimeMillis() >= date_firstLaunch + (1000L * 60 * 60 * 24 * 45))
                showReviewDialog();
        }

        // The rate card uses its own "date_first_launch" key, separate from the "date_firstlaunch"
        // key used by the review dialog above.
        showRateView();

        // All of these views share the single onClick switch below, which tells them apart by view
        // id.
        navigateToMap.setOnClickListener(this);
        airportMap.setOnClickListener(this);
        arrivals.setOnClickListener(this);
        departures.setOnClickListener(this);
        vip.setOnClickListener(this);
        website.setOnClickListener(this);
        wikipedia.setOnClickListener(this);
        airlinesInfo.setOnClickListener(this);
        ivFavorites.setOnClickListener(this);
    }

    /**
     * Shutting down the loader lets tasks already queued finish but rejects any new ones.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        loader.shutdown();
    }

    /**
     * Starts the forecast request, the HTML time parser and the Yahoo query for the given airport,
     * then fills the views at once. The weather and time views are filled later, when their
     * callbacks arrive. Lat, lng and alt must be numeric strings; Double.parseDouble throws
     * NumberFormatException otherwise.
     */
    private void updateAirportDetails(AirportDetails airportDetails) {
        getForecast(airportDetails.getLat(), airportDetails.getLng());
        new HtmlParser(this).execute(airportDetails.getUrl());
        mYahooWeather.queryYahooWeatherByLatLon(AirportDetailsActivity.this,
                Double.parseDouble(airportDetails.getLat()),
                Double.parseDouble(airportDetails.getLng()),
                AirportDetailsActivity.this);
        // The altitude is converted from feet to metres and rounded half-up to two decimals. For
        // example, "630" gives 630 * 0.3048 = 192.024, which is shown as "192.02m".
        Double feet = Double.parseDouble(airportDetails.getAlt());
        Double result = feet * 0.3048;
        result = new BigDecimal(result.toString()).setScale(2, RoundingMode.HALF_UP).doubleValue();
        altitude.setText(result + "m");
        CommonMethods.hideProgress();
        progressBar.setVisibility(View.GONE);
        airportName.setText(airportDetails.getName());
        airportAddress.setText(airportDetails.getCou());
        iata.setText(airportDetails.getIATA());
        icao.setText(airportDetails.getICAO());
        country.setText(airportDetails.getCou());
        mainLayout.setVisibility(View.VISIBLE);

        // The fixed home airport cannot be favourited, so its heart icon is hidden; every other
        // airport shows it.
        if (airportDetails.getIATA().equals(FIXED_IATA)){
            ivFavorites.setVisibility(View.GONE);
        }else{
            ivFavorites.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The request goes through the shared WeatherRequestManager queue. On success the view is
     * updated; on failure only a log line is written, and the views keep their earlier state.
     */
    private void getForecast(String lat, String lng) {
        WeatherRequestManager.getInstance(this).addToRequestQueue(new WeatherRequest<WeatherResponse>(Request.Method.GET, lat, lng, null, null,
                new Response.Listener<WeatherResponse>() {
                    @Override
                    public void onResponse(WeatherResponse response) {
                        updateWeatherView(response);
                        Log.i("Yeah Success", "" + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("Yeah Failure", "" + error);
                    }
                }
        ));
    }

    /**
     * Draws the Volley forecast result, then refills the airport fields from the airportDetails
     * field rather than from the response. A late response therefore shows whichever airport is
     * current when it arrives.
     */
    private void updateWeatherView(WeatherResponse weatherInfo) {
        if (weatherInfo != null) {
            if (weatherInfo.getCurrentObservation().getCondition() != null){
                int imageRes;
                // The condition text must match exactly, including case. Any text not listed here,
                // and also "Partly Cloudy", "Mostly Cloudy" and "Cloudy", uses the cloudy icon.
                switch (weatherInfo.getCurrentObservation().getCondition().getText()) {
                    case "Showers":
                        imageRes = R.mipmap.ic_shower;
                        break;
                    case "Clear":
                        imageRes = R.mipmap.ic_clear;
                        break;
                    case "Partly Cloudy":
                    case "Mostly Cloudy":
                    case "Cloudy":
                        imageRes = R.mipmap.ic_cloudy;
                        break;
                    case "Sunny":
                        imageRes = R.mipmap.ic_sunny;
                        break;
                    default:
                        imageRes = R.mipmap.ic_cloudy;
                        break;

                }

                String strTemp;
                // Only the device country "US" switches to Fahrenheit. For example, 12 ºC becomes
                // 53 ºF, and in an English locale the text reads "Showers 53 ºF".
                if (Locale.getDefault().getCountry().equals("US")) {
                    strTemp = convertCelciusToFahrenheit(weatherInfo.getCurrentObservation().getCondition().getTemperature()) + " ºF";
                } else {
                    strTemp = weatherInfo.getCurrentObservation().getCondition().getTemperature() + " ºC";
                }
                // English shows the condition words with the small icon. Other languages show only
                // the temperature, because the condition text is untranslated, and use the large
                // icon instead.
                if (Locale.getDefault().getLanguage().equals("en")) {
                    tvTemp.setText(weatherInfo.getCurrentObservation().getCondition().getText() + " " + strTemp);
                    ivTemp.setVisibility(View.VISIBLE);
                    ivTemp.setImageResource(imageRes);
                    ivTempLarge.setVisibility(View.GONE);
                } else {
                    tvTemp.setText(" " + strTemp);
                    ivTempLarge.setVisibility(View.VISIBLE);
                    ivTempLarge.setImageResource(imageRes);
                    ivTemp.setVisibility(View.GONE);
                }
            }
        }
        // This runs even when weatherInfo is null, so the progress UI is cleared and the layout
        // shown whether or not weather arrived.
        CommonMethods.hideProgress();
        progressBar.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        airportName.setText(airportDetails.getName());
        airportAddress.setText(airportDetails.getCou());
        iata.setText(airportDetails.getIATA());
        icao.setText(airportDetails.getICAO());
        country.setText(airportDetails.getCou());
    }


    /**
     * Starts TrackingService as a foreground service right away and also schedules it as a
     * persisted job that needs charging and any network. startForegroundService requires API 26 or
     * higher.
     */
    private void startTrackingService() {
        startForegroundService(new Intent(this, TrackingService.class));
        ComponentName serviceComponentName = new ComponentName(this, TrackingService.class);
        // Job id 0 is fixed, so scheduling again replaces the pending job with that id instead of
        // adding a second one.
        JobInfo.Builder builder = new JobInfo.Builder(0, serviceComponentName);
        builder.setRequiresCharging(true);
        builder.setMinimumLatency(5 * 1000); // wait at least
        builder.setOverrideDeadline(2 * 1000); // maximum delay
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setPersisted(true);
        JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }

    /**
     * Matches by fully qualified class name. On API 26 and above, getRunningServices reports only
     * the caller's own services, which is enough for this check.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each tile passes the current airportDetails to its target screen. The tiles work only after
     * an airport has been loaded, because most branches dereference that field.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arrivals:
                // While the "showInfo" preference is true (its default), the flight boards open
                // through InfoActivity first. The "intentExtra" value tells InfoActivity which
                // board follows.
                if (SharedPrefUtil.getInstance().getBoolean("showInfo", true)) {
                    startActivity(new Intent(this, InfoActivity.class)
                            .putExtra("extra_data", airportDetails)
                            .putExtra("intentExtra", "arrival")
                            .putExtra("Arrivals", "Arrivals"));
                } else {
                    startActivity(new Intent(this, ArrivalsDeparturesActivity.class)
                            .putExtra("extra_data", airportDetails)
                            .putExtra("flight_mode", modeArrivals)
                            .putExtra("Arrivals", "Arrivals"));
                }
                break;
            case R.id.departures:
                if (SharedPrefUtil.getInstance().getBoolean("showInfo", true)) {
                    startActivity(new Intent(this, InfoActivity.class)
                            .putExtra("extra_data", airportDetails)
                            .putExtra("intentExtra", "departure")
                            .putExtra("Departures", "Departures"));
                } else {
                    startActivity(new Intent(this, ArrivalsDeparturesActivity.class)
                            .putExtra("extra_data", airportDetails)
                            .putExtra("flight_mode", modeDepartures)
                            .putExtra("Departures", "Departures"));
                }
                break;
            case R.id.navigate_to_airport:
                startActivity(new Intent(this, MapsActivity.class)
                        .putExtra("extra_data", airportDetails)
                        .putExtra("airport_map", false)
                        .putExtra("NavigateToAirport", "Navigate to airport"));
                break;
            case R.id.airport_map:
                // Without location permission, the airport map goes through InfoActivity with
                // "airportActivity" instead of opening MapsActivity directly.
                if (permissionManager.checkPermissionForLocation()) {
                    startActivity(new Intent(this, MapsActivity.class)
                            .putExtra("extra_data", airportDetails)
                            .putExtra("airport_map", true)
                            .putExtra("AirportMap", "Airport Map"));
                } else
                    startActivity(new Intent(this, InfoActivity.class)
                            .putExtra("extra_data", airportDetails)
                            .putExtra("intentExtra", "airportActivity")
                            .putExtra("AirportMap", "Airport Map"));
                break;
            case R.id.vip:
                // A null or empty lounge URL shows a toast; the website and Wikipedia branches
                // below check only for an empty string.
                if (airportDetails.getVip() != null && !airportDetails.getVip().isEmpty()) {
                    startActivity(new Intent(this, WebViewActivity.class)
                            .putExtra("URL", airportDetails.getVip()));
                } else {
                    Toast.makeText(this, R.string.lounge_missing, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.airport_website:
                if (!airportDetails.getWeb().isEmpty()) {
                    startActivity(new Intent(this, WebViewActivity.class)
                            .putExtra("URL", airportDetails.getWeb())
                            .putExtra("Airport", "Airport Website"));
                } else
                    Toast.makeText(this, R.string.airport_missing, Toast.LENGTH_SHORT).show();
                break;
            case R.id.wikipedia:
                if (!airportDetails.getWik().isEmpty()) {
                    startActivity(new Intent(this, WebViewActivity.class)
                            .putExtra("URL", airportDetails.getWik())
                            .putExtra("Wikipedia", "Wikipedia"));
                } else
                    Toast.makeText(this, R.string.wiki_missing, Toast.LENGTH_SHORT).show();
                break;
            case R.id.airlines_info:
                startActivity(new Intent(this, AirlineActivity.class));
                break;
            case R.id.favorite:
                // The favourite state is decided by matching IATA codes against a fresh read of
                // the table, so tapping toggles between insert and remove. The loop variable
                // shadows the field, which is why this.airportDetails is written out.
                boolean exists = false;
                favoritesList = databaseHelper.getFavoritesList();
                for (AirportDetails airportDetails : favoritesList) {
                    if (airportDetails.getIATA().equals(this.airportDetails.getIATA())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    databaseHelper.insertFavoriteInTable(this.airportDetails);
                    Toast.makeText(this, getString(R.string.added_to_favorites), Toast.LENGTH_SHORT).show();
                    ivFavorites.setImageResource(R.drawable.ic_favorite_fill);
                } else {
                    databaseHelper.removeFromFavorite(this.airportDetails);
                    Toast.makeText(this, getString(R.string.removed_from_favorites), Toast.LENGTH_SHORT).show();
                    ivFavorites.setImageResource(R.drawable.ic_favorite_border);
                }
                break;
        }
    }

    /**
     * Uses integer math, so the result is truncated toward zero. For example, 21 gives 189/5 = 37
     * and then 37 + 32 = 69; -3 gives -27/5 = -5 and then -5 + 32 = 27.
     */
    private int convertCelciusToFahrenheit(int temperature) {
        return temperature * 9 / 5 + 32;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    /**
     * Only the settings item is handled here; every item is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An open drawer is closed first. Otherwise a home screen needs two presses within TIME_DELAY
     * to exit, and a sub-screen just finishes.
     */
    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            if (isHomeScreen) {
                // For example, if the first press is at t=10,000 ms it only shows the hint. A
                // second press at t=11,500 satisfies 10,000 + 2,000 > 11,500 and exits every
                // activity in the task.
                if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
                    Toast.makeText(getApplicationContext(), getText(R.string.exit_message), Toast.LENGTH_SHORT).show();
                    finishAffinity();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.exit_press), Toast.LENGTH_SHORT).show();
                }
                back_pressed = System.currentTimeMillis();

            } else finish();
        }
    }

    /**
     * Yahoo weather callback, with the same icon, unit and language rules as updateWeatherView but
     * reading the WeatherInfo getters. errorType is not consulted; a null weatherInfo just skips
     * to the view refresh.
     */
    @Override
    public void gotWeatherInfo(WeatherInfo weatherInfo, YahooWeather.ErrorType errorType) {

        if (weatherInfo != null) {
            int imageRes;
            switch (weatherInfo.getCurrentText()) {
                case "Showers":
                    imageRes = R.mipmap.ic_shower;
                    break;
                case "Clear":
                    imageRes = R.mipmap.ic_clear;
                    break;
                case "Partly Cloudy":
                case "Mostly Cloudy":
                case "Cloudy":
                    imageRes = R.mipmap.ic_cloudy;
                    break;
                case "Sunny":
                    imageRes = R.mipmap.ic_sunny;
                    break;
                default:
                    imageRes = R.mipmap.ic_cloudy;
                    break;

            }

            String strTemp;
            if (Locale.getDefault().getCountry().equals("US")) {
                strTemp = convertCelciusToFahrenheit(weatherInfo.getCurrentTemp()) + " ºF";
            } else {
                strTemp = weatherInfo.getCurrentTemp() + " ºC";
            }
            if (Locale.getDefault().getLanguage().equals("en")) {
                tvTemp.setText(weatherInfo.getCurrentText() + " " + strTemp);
                ivTemp.setVisibility(View.VISIBLE);
                ivTemp.setImageResource(imageRes);
                ivTempLarge.setVisibility(View.GONE);
            } else {
                tvTemp.setText(" " + strTemp);
                ivTempLarge.setVisibility(View.VISIBLE);
                ivTempLarge.setImageResource(imageRes);
                ivTemp.setVisibility(View.GONE);
            }
        }
        // Like the Volley path, this refresh runs even without weather data. Whichever weather
        // callback arrives last sets the final weather view.
        CommonMethods.hideProgress();
        progressBar.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        airportName.setText(airportDetails.getName());
        airportAddress.setText(airportDetails.getCou());
        iata.setText(airportDetails.getIATA());
        icao.setText(airportDetails.getICAO());
        country.setText(airportDetails.getCou());

    }

    /**
     * Copies the named asset into the app's database directory only on first run. An existing
     * file, even an older one, is never overwritten.
     */
    private void copyAttachedDatabase(String dbName) {
        File dbPath = getDatabasePath(dbName);
        if (dbPath.exists())
            return;
        // Creates the databases directory, which may not exist yet on a fresh install, before the
        // FileOutputStream opens the file.
        dbPath.getParentFile().mkdirs();
        try {
            InputStream inputStream = getAssets().open(dbName);
            OutputStream outputStream = new FileOutputStream(dbPath);
            byte[] buffer = new byte[8192];
            int length;

            // read returns -1 at the end of the asset, which ends the loop; each chunk writes only
            // the bytes actually read, up to 8192.
            while ((length = inputStream.read(buffer, 0, 8192)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            Log.d("Database File", "Failed to open file", e);
            e.printStackTrace();
        }
    }

    /**
     * Shows the promotion at most once per install. The flag is stored before the dialog opens, so
     * dismissing it or closing the app still counts as shown. Only English and German devices see
     * it.
     */
    private void showInfoAndRatingPopup() {
        boolean ifFirstLaunch = prefs.getBoolean("first_launch", false);
        if (!ifFirstLaunch) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first_launch", true);
            editor.apply();
            String deviceLanguage = Locale.getDefault().getLanguage();
            Log.e("Language...", deviceLanguage);
            if ((deviceLanguage.equals("en")) || (deviceLanguage.equals("de")))
                showAppPromotion();
        }
    }

    /**
     * Non-cancelable, so only the positive button closes it. That button sets the same
     * "first_launch" flag again.
     */
    private void showAppPromotion() {
        new MaterialStyledDialog.Builder(this)
                .setTitle(R.string.promotion_title)
                .setDescription(R.string.promotion_text)
                .setStyle(Style.HEADER_WITH_TITLE)
                .setHeaderColor(R.color.logoColor)
                .withDialogAnimation(false, Duration.SLOW)
                .setCancelable(false)
                .setScrollable(true, 15)
                .setPositiveText(R.string.lets_go)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("first_launch", true);
                        editor.apply();
                    }
                }).show();
    }

    /**
     * Reads the whole asset into one buffer and decodes it as UTF-8. It returns null on
     * IOException, and the caller checks for that null.
     */
    private String readJSONFromAssets() {
        String json = null;
        try {
            InputStream is = getAssets().open("airport_light.json");
            // available() is used as the full asset length, so the single read call fills the
            // buffer in one pass.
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
     * HtmlParser reports the airport's local time string here, after the parse started in
     * updateAirportDetails completes.
     */
    @Override
    public void onParsingDone(String time) {
        showTime.setText(time);
    }

    /**
     * Opens the screen for the chosen drawer entry. It returns true for every item, so the tapped
     * entry shows as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        switch (item.getItemId()) {
            case R.id.favorite:
                startActivity(new Intent(this, FavoriteActivity.class));
                break;
            case R.id.missed_flight:
                Intent intent = new Intent(this, ComparisonActivity.class);
                intent.putExtra("extra", 3);
                startActivity(intent);
                break;
            case R.id.airport:
                startActivity(new Intent(this, AirportMapActivity.class));
                break;
            case R.id.wifi_map:
                startActivity(new Intent(this, WifiMapActivity.class));
                break;
            case R.id.single_flight_search:
                startActivity(new Intent(this, SingleFlightSearchActivity.class));
                break;
            case R.id.flight_comp:
                // Tries the store app through a market: URI first. If no app handles it,
                // ActivityNotFoundException falls back to the same listing in a browser.
                Uri uri = Uri.parse("market://details?id=" + "com.torrilia.skyscan");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + "com.torrilia.skyscan")));
                }
                break;
            case R.id.all_in_one_airport_guide:
                uri = Uri.parse("market://details?id=" + "com.torrilia.flightboard");
                goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + "com.torrilia.flightboard")));
                }
                break;
            case R.id.time_calc:
                startActivity(new Intent(this, TimeCalculatorActivity.class));
                break;

            // Closes the drawer and finishes every activity in the task, the same exit as the
            // double back press.
            case R.id.close:
                Toast.makeText(getApplicationContext(), getText(R.string.exit_message), Toast.LENGTH_SHORT).show();
                drawer.closeDrawer(GravityCompat.START);
                finishAffinity();
                break;
        }
        return true;
    }

    /**
     * The argument is a position in the drawer menu, not a menu resource id. A position outside
     * the menu makes getItem throw.
     */
    public void setNavMenuItemChecked(int id) {
        navigationView.getMenu().getItem(id).setChecked(true);
    }

    /**
     * Search result tapped. The field is cleared and the keyboard hidden, then the chosen airport
     * is looked up by IATA: after a fixed delay when the list is loaded, else once it has loaded.
     */
    @Override
    public void onItemClick(Object object) {
        final AirportDetailsLight.AirportLight airportLight = (AirportDetailsLight.AirportLight) object;
        editText.setText("");
        editText.dismissDropDown();
        hideKeyboard(editText);

        // Offline, nothing is looked up: the current airport stays on screen and a toast is shown.
        if (mConCheck.isNetworkAvailable()) {
            progressBar.setVisibility(View.VISIBLE);
            // With the full list already in memory, the IATA search runs on the main thread after
            // a 1500 ms delay, during which the progress bar stays visible.
            if (airportDetailsMain != null){
                // The no-argument Handler binds to the calling thread's Looper, which here is the
                // main thread, so the delayed search can touch views.
                final Handler progressHandler = new Handler();
                progressHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (AirportDetails airport : airportDetailsMain.getAirports()){
                            if (airport.getIATA().equals(airportLight.getIATA())){
                                airportDetails = airport;
                                break;
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                        updateAirportDetails(airportDetails);
                    }
                }, 1500);
            }else{
                try {
                    AirportDetailsDB airportDetailsDB = AirportDetailsDB.getInstance(this);
                    // First search before any list was loaded: the list is read on a background
                    // thread, and the task queued after it uses the result.
                    loader.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                airportDetailsMain = airportDetailsDB.airportDetailsMainDao().getAirportDetailsData();
                                if (airportDetailsMain != null){
                                    for (AirportDetails airport : airportDetailsMain.getAirports()){
                                        if (airport.getIATA().equals(airportLight.getIATA())){
                                            airportDetails = airport;
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    loader.execute(() -> runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            // A failed lookup shows the error, not the previous airport.
                            if (airportDetailsMain != null && airportDetails != null) {
                                updateAirportDetails(airportDetails);
                            } else {
                                Toast.makeText(AirportDetailsActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }));
                    AirportDetailsDB.encryptDB(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null view is ignored. The keyboard is closed through the view's window token, so the view
     * must be attached for this to have an effect.
     */
    protected void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Builds the review prompt from a custom layout. Both buttons reset the launch counter and the
     * first-launch time, so the 48-hour and 2-launch rules in onCreate start over.
     */
    private void showReviewDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AirportDetailsActivity.this);
        View dialogView = LayoutInflater.from(AirportDetailsActivity.this).inflate(R.layout.layout_app_rate, null);
        builder.setView(dialogView);
        // Not cancelable, so the dialog can only be closed through one of its two buttons.
        builder.setCancelable(false);

        AlertDialog reviewDialog = builder.create();
        reviewDialog.show();

        TextView dialogTitle = dialogView.findViewById(R.id.tvReviewTitle);
        Button reviewBtn = dialogView.findViewById(R.id.reviewBtn);
        TextView tvNotNow = dialogView.findViewById(R.id.tvNotNow);

        // The title string takes the emoji text as its format argument.
        dialogTitle.setText(getString(R.string.leave_us_review_msg, getEmojiByUnicode(unicode)));

        reviewBtn.setOnClickListener(view -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
            // Choosing review sets "never_show_again", which blocks the dialog for good through
            // the first check in onCreate.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("date_firstlaunch", System.currentTimeMillis());
            editor.putLong("launch_count", 0); // reset counter
            editor.putBoolean("never_show_again", true);
            editor.apply();
            reviewDialog.dismiss();
        });

        tvNotNow.setOnClickListener(view -> {
            // "Not now" sets "show_after_days", so onCreate waits 45 days from this moment before
            // showing the dialog again.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("date_firstlaunch", System.currentTimeMillis());
            editor.putLong("launch_count", 0); // reset counter
            editor.putBoolean("show_after_days", true); // show again after some days
            editor.apply();
            reviewDialog.dismiss();
        });
    }

    /**
     * Converts a code point into a String. A value above 0xFFFF, such as the unicode field,
     * becomes a surrogate pair of two chars; an invalid code point makes Character.toChars throw
     * IllegalArgumentException.
     */
    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }


    /**
     * Shows the rate card 30 days after its own first recorded launch, unless it was closed or
     * tapped earlier. Its click listeners are attached whether or not the card is visible.
     */
    private void showRateView() {
        SharedPreferences.Editor editor = prefs.edit();
        boolean showAgainList = prefs.getBoolean("show_again_list", true);
        // The first call stores the current time, so on a fresh install the card stays hidden for
        // the next 30 days.
        long date_first_launch = prefs.getLong("date_first_launch", 0);
        if (date_first_launch == 0) {
            date_first_launch = System.currentTimeMillis();
            editor.putLong("date_first_launch", date_first_launch);
        }
        editor.apply();

        // 1000L * 60 * 60 * 24 * 30 = 2,592,000,000 ms. The L suffix keeps this product from
        // overflowing an int.
        if (showAgainList &&
                System.currentTimeMillis() >= date_first_launch + (1000L * 60 * 60 * 24 * 30)) { // 30days
            rateReminderView.setVisibility(View.VISIBLE);
        }else rateReminderView.setVisibility(View.GONE);


        // Closing the card only turns off "show_again_list"; no store page is opened.
        findViewById(R.id.closeBtn).setOnClickListener(view -> {
            rateReminderView.setVisibility(View.GONE);
            SharedPreferences.Editor editor1 = prefs.edit();
            editor1.putBoolean("show_again_list", false);
            editor1.apply();
        });

        // Tapping the card opens the store page in the same way as the review dialog and turns the
        // card off for good.
        rateReminderView.setOnClickListener(view -> {
            rateReminderView.setVisibility(View.GONE);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
            SharedPreferences.Editor editor1 = prefs.edit();
            editor1.putBoolean("show_again_list", false);
            editor1.apply();
        });
    }
}
