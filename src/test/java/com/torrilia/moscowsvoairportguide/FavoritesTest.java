/*
 * Tests the favourites screen: it hands over to the info screen when location permission is
 * missing, lists airports stored through DatabaseHelper with distances from a faked GPS fix,
 * removes them through the heart icon until the empty layout shows, and lists favourite flights
 * stored through SharedPrefUtil. The static helpers let other tests place the device and build
 * airports; atSvo is public. Each test starts from HostSupport.setUp and calls HostSupport.settle
 * after building the screen or clicking, before it reads views filled by later work.
 */
package com.torrilia.moscowsvoairportguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrilia.moscowsvoairportguide.activity.AirportDetailsActivity;
import com.torrilia.moscowsvoairportguide.activity.AirportMapActivity;
import com.torrilia.moscowsvoairportguide.activity.FavoriteActivity;
import com.torrilia.moscowsvoairportguide.activity.InfoActivity;
import com.torrilia.moscowsvoairportguide.activity.SingleFlightSearchActivity;
import com.torrilia.moscowsvoairportguide.activity.WebViewActivity;
import com.torrilia.moscowsvoairportguide.model.AirportDetails;
import com.torrilia.moscowsvoairportguide.model.SearchFlight;
import com.torrilia.moscowsvoairportguide.utils.DatabaseHelper;
import com.torrilia.moscowsvoairportguide.utils.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The favourite airports and flights. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    /**
     * Re-assigned before every test; used for permissions, the location shadow and started
     * intents.
     */
    private Application app;

    @Before
    public void setUp() {
        app = HostSupport.setUp();
    }

    /** Puts the device at SVO. */
    public static void atSvo(Application app) {
        // The SVO coordinates from which the favourite distances in these tests are measured.
        locate(app, 55.9726, 37.4146);
    }

    /**
     * Sets the shadow LocationManager's last known GPS location to a fix at the given coordinates,
     * stamped with the current time; only the GPS provider is set.
     */
    public static void locate(Application app, double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * Sets only IATA, name, city and coordinates, leaving every other field at its default;
     * coordinates are passed as strings because the setters take strings.
     */
    static AirportDetails airport(String iata, String name, String city, String lat, String lng) {
        AirportDetails airport = new AirportDetails();
        airport.setIATA(iata);
        airport.setName(name);
        airport.setCity(city);
        airport.setLat(lat);
        airport.setLng(lng);
        return airport;
    }

    /**
     * Casts the view found by id to TextView, so an id that names another kind of view throws
     * ClassCastException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutPermissionHandsOverToInfoAndComesBack() throws Exception {
        FavoriteActivity fav = Robolectric.buildActivity(FavoriteActivity.class, new Intent(app, FavoriteActivity.class)).setup().get();
        // With no location permission granted, the screen finishes as soon as it is set up.
        assertTrue(fav.isFinishing());
        InfoActivity info = (InfoActivity) HostSupport.startNext();
        // The grant is made before the callback so that the shadow permission state agrees with
        // the GRANTED result passed in with request code 4.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        info.onRequestPermissionsResult(4, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the permission is granted, the info screen starts the favourites screen again.
        assertTrue(HostSupport.startNext() instanceof FavoriteActivity);
    }

    @Test
    public void airportsWithDistanceHeartRemovesTapOpensFlightsListed() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        atSvo(app);
        DatabaseHelper db = new DatabaseHelper(app);
        // DME is inserted before LED and is expected at row 0 below.
        db.insertFavoriteInTable(airport("DME", "Domodedovo International Airport", "Moscow", "55.4086", "37.9061"));
        db.insertFavoriteInTable(airport("LED", "Pulkovo Airport", "Saint Petersburg", "59.8003", "30.2625"));
        // SU100 is flagged favourite (true) and SU200 is not, so only SU100 is expected in the
        // favourite flight list.
        SharedPrefUtil.getInstance().addFlight(app, new SearchFlight("SU100", "https://example.org/SU100", true));
        SharedPrefUtil.getInstance().addFlight(app, new SearchFlight("SU200", "https://example.org/SU200", false));
        FavoriteActivity fav = Robolectric.buildActivity(FavoriteActivity.class, new Intent(app, FavoriteActivity.class)).setup().get();
        // Lets loading run so that the airport rows and their distances are filled before any view
        // is read.
        HostSupport.settle();

        RecyclerView airports = fav.findViewById(R.id.rv_favorite);
        assertEquals(View.GONE, fav.findViewById(R.id.no_record_layout).getVisibility());
        View dme = airports.getChildAt(0);
        assertEquals("Domodedovo International Airport", text(dme, R.id.tv_name));
        assertEquals("Moscow", text(dme, R.id.tv_city));
        // SVO (55.9726, 37.4146) to DME (55.4086, 37.9061) is about 70 km; 70 km is about 43.5
        // miles, and the row shows 43.
        assertEquals("70 Km / 43 miles", text(dme, R.id.distance));

        dme.findViewById(R.id.lay_main).performClick();
        HostSupport.settle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AirportDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The airport travels as a Serializable under "extra_data", and its IATA code identifies
        // which row was tapped.
        assertEquals("DME", ((AirportDetails) open.getSerializableExtra("extra_data")).getIATA());
        // The default is true, so the assertion only passes if "intentExtra" was explicitly put as
        // false.
        assertFalse(open.getBooleanExtra("intentExtra", true));

        dme.findViewById(R.id.iv_fav).performClick();
        assertEquals(app.getString(R.string.removed_from_favorites), ShadowToast.getTextOfLatestToast());
        // Runs pending main-thread work so the removal reaches the adapter before its count is
        // read: LED is left, and the empty layout stays hidden.
        ShadowLooper.idleMainLooper();
        assertEquals(1, airports.getAdapter().getItemCount());
        assertEquals(View.GONE, fav.findViewById(R.id.no_record_layout).getVisibility());
        airports.getChildAt(0).findViewById(R.id.iv_fav).performClick();
        // Removing the last airport shows the empty layout and leaves the database table empty.
        assertEquals(View.VISIBLE, fav.findViewById(R.id.no_record_layout).getVisibility());
        assertTrue(db.getFavoritesList().isEmpty());
        fav.findViewById(R.id.letsGoBtn).performClick();
        assertEquals(AirportMapActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        RecyclerView flights = fav.findViewById(R.id.favFlightList);
        // Only SU100, the flight saved with the favourite flag, is listed; SU200 is not.
        assertEquals(1, flights.getAdapter().getItemCount());
        View su100 = flights.getChildAt(0);
        assertEquals("SU100", text(su100, R.id.tvFlightNo));
        su100.performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/SU100", web.getStringExtra("URL"));
        // Unfavouriting the only flight removes its row at once and shows the empty-flights
        // layout.
        su100.findViewById(R.id.favBtn).performClick();
        assertEquals(0, flights.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, fav.findViewById(R.id.no_flight_record_layout).getVisibility());
        ShadowLooper.idleMainLooper();
        fav.findViewById(R.id.letsSearchBtn).performClick();
        assertEquals(SingleFlightSearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapBeforeTheAirportsHaveLoadedOpensTheAirport() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        atSvo(app);
        new DatabaseHelper(app).insertFavoriteInTable(airport("DME", "Domodedovo International Airport", "Moscow", "55.4086", "37.9061"));
        // The row is clicked while HostSupport.whileDatabaseIsSlow is active; the opened intent is
        // read only after the block and one more settle, and it must still carry DME.
        HostSupport.whileDatabaseIsSlow(() -> {
            FavoriteActivity fav = Robolectric.buildActivity(FavoriteActivity.class, new Intent(app, FavoriteActivity.class)).setup().get();
            HostSupport.settle();
            ((RecyclerView) fav.findViewById(R.id.rv_favorite)).getChildAt(0).findViewById(R.id.lay_main).performClick();
            HostSupport.settle();
        });
        HostSupport.settle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("DME", ((AirportDetails) open.getSerializableExtra("extra_data")).getIATA());
    }
}
