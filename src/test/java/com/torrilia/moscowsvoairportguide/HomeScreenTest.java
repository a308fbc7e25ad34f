/*
 * Drives the home screen under Robolectric. Each test builds AirportDetailsActivity, either
 * through home() or through the launcher entry, then waits with HostSupport.settle() for the
 * database and weather work before it reads views, toasts, saved preferences and started intents.
 * The static helpers pick one weather source at a time by editing singletons through reflection,
 * read airports from the packaged Room database, and type searches into the autocomplete field.
 * setUp() must run before any screen is built. restore() puts back the default locale and nulls
 * the weather and CommonMethods singletons, so a locale or weather setup from one test does not
 * reach the next.
 */
package com.torrilia.moscowsvoairportguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.torrilia.moscowsvoairportguide.activity.AirportDetailsActivity;
import com.torrilia.moscowsvoairportguide.activity.InfoActivity;
import com.torrilia.moscowsvoairportguide.activity.MainActivity;
import com.torrilia.moscowsvoairportguide.activity.MapsActivity;
import com.torrilia.moscowsvoairportguide.model.AirportDetails;
import com.torrilia.moscowsvoairportguide.room.AirportDetailsDB;
import com.torrilia.moscowsvoairportguide.utils.CommonMethods;
import com.torrilia.moscowsvoairportguide.utils.SharedPrefUtil;
import com.torrilia.moscowsvoairportguide.utils.weather.WeatherRequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import zh.wang.android.yweathergetter4a.YahooWeather;
import zh.wang.android.yweathergetter4a.YahooWeatherInfoListener;

/** The home screen (AirportDetailsActivity) as the user starts and uses it. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Captured when the test instance is created, before any test changes the default, so
     * restore() can undo the UK and Germany settings used below.
     */
    private final Locale locale = Locale.getDefault();
    private Application app;

    @Before
    public void setUp() {
        // Clears the WorkManager, database and Firebase singletons, re-enables ButterKnife clicks
        // and starts WorkManager; any activity built before this would see the previous test's
        // state.
        app = HostSupport.setUp();
    }

    @After
    public void restore() {
        Locale.setDefault(locale);
        // Nulling the static instances drops the stopped Volley queue left by yahooOnly() and the
        // silent YahooWeather installed by volleyOnly(), so neither carries into the next test.
        HostSupport.clear(WeatherRequestManager.class, "instance");
        HostSupport.clear(YahooWeather.class, "instance");
        // Nulls the static CommonMethods.mProgress so the value this test's screens left there is
        // not seen by the next test.
        HostSupport.clear(CommonMethods.class, "mProgress");
    }

    /** Leaves the weather to the YahooWeather path alone: Volley's queue stops. */
    static void yahooOnly() throws Exception {
        // requestQueue is private, so reflection reads it from the singleton; Volley's stop()
        // halts its dispatchers, and queued requests then get no reply, leaving the YahooWeather
        // callback to fill the weather views.
        Field queue = WeatherRequestManager.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(WeatherRequestManager.getInstance(RuntimeEnvironment.getApplication()))).stop();
    }

    /** Leaves the weather to the Volley path alone: YahooWeather asks nothing. */
    static void volleyOnly() {
        // Installs an anonymous YahooWeather whose lat/lon query returns without calling the
        // listener, so only the Volley reply reaches the screen.
        HostSupport.set(YahooWeather.class, "instance", new YahooWeather() {
            @Override
            public void queryYahooWeatherByLatLon(Context context, double lat, double lon, YahooWeatherInfoListener l) {
            }
        });
    }

    /** Starts the home screen with the intent's extras (none: as the splash screen does) and waits. */
    static AirportDetailsActivity home(Intent intent) throws Exception {
        // setClass points the caller's intent at the home screen while keeping its extras; setup()
        // takes the activity through create, start, resume and visible before the wait.
        AirportDetailsActivity activity = Robolectric.buildActivity(AirportDetailsActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), AirportDetailsActivity.class)).setup().get();
        // The settle loop waits 20 × 150 ms = 3 s of real time for background threads and advances
        // the main looper 20 × 500 ms = 10 s, so database reads and weather replies have reached
        // the views.
        HostSupport.settle();
        return activity;
    }

    static String text(Activity activity, int id) {
        // The id must name a TextView or a subclass, or the cast throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The airport record of the prepackaged database, read off the main thread as the app does. */
    static AirportDetails airport(String iata) throws Exception {
        // Room rejects queries on the main thread by default, so the read runs on a one-thread
        // executor and get() blocks until the list returns.
        for (AirportDetails airport : Executors.newSingleThreadExecutor().submit(() -> AirportDetailsDB
                .getInstance(RuntimeEnvironment.getApplication()).airportDetailsMainDao()
                .getAirportDetailsData().getAirports()).get()) {
            // The IATA code must match exactly, including case; if no airport matches, the method
            // returns null.
            if (airport.getIATA().equals(iata)) return airport;
        }
        return null;
    }

    @Test
    public void launcherOpensSvoHomeScreen() throws Exception {
        // Starts the first MAIN/LAUNCHER activity in manifest order, then the activity it asked
        // for; the assertions need that second activity to be the home screen showing SVO.
        HostSupport.start(HostSupport.launcherEntries().get(0));
        HostSupport.settle();
        Activity home = HostSupport.startNext();
        HostSupport.settle();
        assertTrue(home instanceof AirportDetailsActivity);
        assertEquals("Sheremetyevo International Airport", text(home, R.id.airport_name));
    }

    @Test
    public void homeShowsDetailsWeatherAndLocalTime() throws Exception {
        // With YahooWeather silenced, the temperature, condition and icon checked below come from
        // the Volley reply.
        volleyOnly();
        Activity home = home(new Intent());
        // With no extras, the screen shows SVO's record.
        assertEquals("Russia", text(home, R.id.airport_address));
        assertEquals("SVO", text(home, R.id.iata));
        assertEquals("UUEE", text(home, R.id.icao));
        assertEquals("Russia", text(home, R.id.country));
        assertEquals("192.02m", text(home, R.id.altitude));
        // en_US: the condition, 4 °C as °F, the small icon
        assertEquals("Cloudy 39 ºF", text(home, R.id.tv_temp));
        // The 39 ºF above is 4 × 9/5 + 32 = 39.2, shown as a whole number; the small icon must be
        // visible and made from ic_cloudy.
        ImageView icon = home.findViewById(R.id.iv_temp);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.mipmap.ic_cloudy, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The clock is read after the screen was built and settled, so the shown Moscow time may
        // be a minute behind; both the current and the previous minute are accepted.
        LocalTime moscow = LocalTime.now(ZoneId.of("Europe/Moscow"));
        DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm");
        assertTrue(Arrays.asList(moscow.format(hhmm), moscow.minusMinutes(1).format(hhmm))
                .contains(text(home, R.id.time)));
    }

    @Test
    public void yahooWeatherShowsFahrenheitForUsOnlyAndTextForEnglishOnly() throws Exception {
        // Only YahooWeather answers here; under the UK locale the same 4 degrees stay Celsius and
        // keep their English condition text.
        yahooOnly();
        Locale.setDefault(Locale.UK);
        assertEquals("Cloudy 4 ºC", text(home(new Intent()), R.id.tv_temp));
        // Under Germany the condition text is dropped, which leaves the leading space in " 9 ºC",
        // and the large icon replaces the small one. The AMS screen is opened with extra_data
        // holding the database record and intentExtra false, as from a list.
        Locale.setDefault(Locale.GERMANY);
        // Amsterdam from a list screen: -11 ft, the weather of the nearest place (Hoofddorp)
        Activity ams = home(new Intent().putExtra("extra_data", airport("AMS")).putExtra("intentExtra", false));
        // -11 ft × 0.3048 = -3.3528, shown with two decimals as -3.35m.
        assertEquals("-3.35m", text(ams, R.id.altitude));
        assertEquals(" 9 ºC", text(ams, R.id.tv_temp));
        assertEquals(View.GONE, ams.findViewById(R.id.iv_temp).getVisibility());
        ImageView large = ams.findViewById(R.id.iv_temp_large);
        assertEquals(View.VISIBLE, large.getVisibility());
        assertEquals(R.mipmap.ic_shower, shadowOf(large.getDrawable()).getCreatedFromResId());
    }

    /** Types the text into the search field and returns the rows listed ("IATA, City"). */
    static List<String> search(Activity home, String typed) throws Exception {
        AutoCompleteTextView field = home.findViewById(R.id.editText);
        // setText starts the field's filtering; the settle lets the filter results reach the
        // adapter before the rows are counted.
        field.setText(typed);
        HostSupport.settle();
        List<String> rows = new ArrayList<>();
        // Each row is inflated fresh, with a null convertView and a throwaway FrameLayout parent,
        // and its city TextView is read as "IATA, City".
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            rows.add(((TextView) field.getAdapter().getView(i, null, new FrameLayout(home))
                    .findViewById(R.id.city)).getText().toString());
        }
        return rows;
    }

    @Test
    public void searchListsPrefixMatchesAndPickShowsAirport() throws Exception {
        Activity home = home(new Intent());
        // "mos" lists the three Moscow airports in this order; "Lhr" matches LHR despite the case;
        // "leonardo" finds FCO although its row shows only "FCO, Rome"; "york" lists nothing.
        assertEquals(Arrays.asList("SVO, Moscow", "DME, Moscow", "VKO, Moscow"), search(home, "mos"));
        assertEquals(Arrays.asList("LHR, London"), search(home, "Lhr"));
        assertEquals(Arrays.asList("FCO, Rome"), search(home, "leonardo"));
        assertEquals(Arrays.asList(), search(home, "york"));
        // After a search the clear button is visible; clicking it empties the field and hides the
        // button again.
        View clear = home.findViewById(R.id.search_close);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        AutoCompleteTextView field = home.findViewById(R.id.editText);
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        search(home, "heath");
        // Clicking the first row for "heath" picks Heathrow; the field is emptied and the screen
        // switches to LHR's details and its own weather.
        field.getAdapter().getView(0, null, new FrameLayout(home)).performClick();
        HostSupport.settle();
        assertEquals("", field.getText().toString());
        assertEquals("Heathrow Airport", text(home, R.id.airport_name));
        assertEquals("EGLL", text(home, R.id.icao));
        assertEquals("25.3m", text(home, R.id.altitude));
        assertEquals("Showers 53 ºF", text(home, R.id.tv_temp));
    }

    @Test
    public void slowDatabaseShowsTheAirportsOnceLoaded() throws Exception {
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the built activity out.
        AirportDetailsActivity[] home = new AirportDetailsActivity[1];
        // The whole block runs while this thread holds the database instance's monitor, so the
        // app's first lookup waits; the search and the pick happen during that wait.
        HostSupport.whileDatabaseIsSlow(() -> {
            home[0] = Robolectric.buildActivity(AirportDetailsActivity.class).setup().get();
            // a pick while the first lookup still runs
            search(home[0], "heath");
            ((AutoCompleteTextView) home[0].findViewById(R.id.editText)).getAdapter()
                    .getView(0, null, new FrameLayout(home[0])).performClick();
            HostSupport.settle();
        });
        // Once the block ends the lock is released and the waiting lookup completes; no toast may
        // have shown, and the pick made meanwhile must still land on Heathrow.
        HostSupport.settle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("Heathrow Airport", text(home[0], R.id.airport_name));
    }

    @Test
    public void starAddsAndRemovesFavouriteAndIsHiddenForSvo() throws Exception {
        // On the default SVO screen the star is hidden.
        assertEquals(View.GONE, home(new Intent()).findViewById(R.id.favorite).getVisibility());
        // DXB opened as from a list shows the star; each click toggles the favourite, shows a
        // toast and swaps the filled and border icons.
        Activity home = home(new Intent().putExtra("extra_data", airport("DXB")).putExtra("intentExtra", false));
        ImageView star = home.findViewById(R.id.favorite);
        assertEquals(View.VISIBLE, star.getVisibility());
        star.performClick();
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_fill, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_border, shadowOf(star.getDrawable()).getCreatedFromResId());

        // a search on a screen opened from a list reads the airports first
        search(home, "fra");
        ((AutoCompleteTextView) home.findViewById(R.id.editText)).getAdapter()
                .getView(0, null, new FrameLayout(home)).performClick();
        // After searching and picking on a screen opened from a list, the same star view stays
        // visible for Frankfurt.
        HostSupport.settle();
        assertEquals("Frankfurt Airport", text(home, R.id.airport_name));
        assertEquals(View.VISIBLE, star.getVisibility());
    }

    @Test
    public void offlineHomeSaysSoAndShowsNoAirport() throws Exception {
        // A null active network makes the screen report no connection; both toasts appear,
        // "Something went wrong" last, and the main layout stays hidden.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity home = home(new Intent());
        assertTrue(ShadowToast.showedToast("No internet connection"));
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.findViewById(R.id.mainLayout).getVisibility());
    }

    @Test
    public void locationPermissionDecidesAirportMapAndSavedPosition() throws Exception {
        // Without location permission, the airport map button opens InfoActivity with intentExtra
        // "airportActivity", and no latitude has been saved (it reads back as "").
        Activity home = home(new Intent());
        home.findViewById(R.id.airport_map).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("airportActivity", next.getStringExtra("intentExtra"));
        assertEquals("", SharedPrefUtil.getInstance().getString("lat"));

        // After fine location is granted and a GPS fix is fed in, a new home screen stores the fix
        // as strings under "lat" and "lag", and the button then opens MapsActivity with
        // airport_map true.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(55.75);
        here.setLongitude(37.62);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        home = home(new Intent());
        assertEquals("55.75", SharedPrefUtil.getInstance().getString("lat"));
        assertEquals("37.62", SharedPrefUtil.getInstance().getString("lag"));
        home.findViewById(R.id.airport_map).performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("airport_map", false));
    }

    static void backPressedLongAgo(Class<?> type) {
        // Zeroes the static back_pressed field so that a press stored by an earlier test cannot
        // pair with this test's first press.
        HostSupport.set(type, "back_pressed", 0L);
    }

    @Test
    public void twoBackPressesWithinTwoSecondsLeave() throws Exception {
        backPressedLongAgo(AirportDetailsActivity.class);
        Activity home = home(new Intent());
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // Sleeping 2.1 s puts the second press outside the two-second window, so it only shows the
        // prompt again and the screen stays; the third press, made at once, finishes it with
        // "Goodbye!".
        Thread.sleep(2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertEquals("Goodbye!", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());

        backPressedLongAgo(MainActivity.class);
        // MainActivity follows the same rule: the first press shows the prompt and the second,
        // right after it, finishes the activity.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
