/*
 * Robolectric tests for AirportMapActivity. Without the location permission, the map finishes
 * during setup and sends the user to InfoActivity. With the permission, and the device placed by
 * FavoritesTest.atSvo, the map shows one marker per airport, and clicking a marker fills and
 * expands the bottom sheet. The sheet's buttons toggle the favourite, start a route and open the
 * airport details. The first back press collapses the sheet, and only a second back press closes
 * the map.
 */
package com.torrilia.moscowsvoairportguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torrilia.moscowsvoairportguide.activity.AirportDetailsActivity;
import com.torrilia.moscowsvoairportguide.activity.AirportMapActivity;
import com.torrilia.moscowsvoairportguide.activity.InfoActivity;
import com.torrilia.moscowsvoairportguide.model.AirportDetails;
import com.torrilia.moscowsvoairportguide.utils.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The map of all airports and its bottom sheet. */
@RunWith(RobolectricTestRunner.class)
public class AirportMapTest {
    private Application app;

    @Before
    public void setUp() {
        app = HostSupport.setUp();
    }

    @Test
    public void withoutPermissionGoesToInfo() throws Exception {
        AirportMapActivity map = Robolectric.buildActivity(AirportMapActivity.class, new Intent(app, AirportMapActivity.class)).setup().get();
        // No permission is granted in this test, so the screen gives up during setup.
        assertTrue(map.isFinishing());
        Intent info = shadowOf(app).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("airportMapActivity", info.getStringExtra("intentExtra"));
    }

    @Test
    public void markersSheetFavouriteNavigateTitleAndBack() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FavoritesTest.atSvo(app);
        AirportMapActivity map = Robolectric.buildActivity(AirportMapActivity.class, new Intent(app, AirportMapActivity.class)).setup().get();
        HostSupport.settle();
        for (String iata : new String[]{"SVO", "DME", "VKO", "LED", "FRA", "LHR", "CDG", "JFK", "DXB", "IST", "AMS", "FCO"}) {
            // Each of the twelve airports has exactly one marker; the code is passed as the
            // assertion message to show which one failed.
            assertEquals(iata, 1, MapsAndPermissionTest.markers(map, iata).size());
        }

        MapsAndPermissionTest.markers(map, "DME").get(0).performClick();
        HostSupport.settle();
        View sheet = map.findViewById(R.id.airport_pop_up);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).getState());
        assertEquals("Domodedovo International Airport (DME)", FavoritesTest.text(sheet, R.id.pTitle));
        assertEquals("Moscow", FavoritesTest.text(sheet, R.id.streetNo));
        // Measured from the faked position to Domodedovo.
        assertEquals("70 Km / 43 miles", FavoritesTest.text(sheet, R.id.distance));

        sheet.findViewById(R.id.favorite).performClick();
        // The first click adds DME to the favourites table and the second removes it, each time
        // with its own toast.
        assertEquals(app.getString(R.string.added_to_favorites), ShadowToast.getTextOfLatestToast());
        assertEquals("DME", new DatabaseHelper(app).getFavoritesList().get(0).getIATA());
        sheet.findViewById(R.id.favorite).performClick();
        assertEquals(app.getString(R.string.removed_from_favorites), ShadowToast.getTextOfLatestToast());
        assertTrue(new DatabaseHelper(app).getFavoritesList().isEmpty());

        sheet.findViewById(R.id.navigate).performClick();
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // saddr and daddr are latitude,longitude pairs for the start and for the airport shown in
        // the sheet.
        assertEquals("http://maps.google.com/maps?saddr=55.9726,37.4146&daddr=55.4086,37.9061", route.getDataString());

        // Clicking the title opens the details screen for the marker's airport.
        sheet.findViewById(R.id.pTitle).performClick();
        HostSupport.settle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AirportDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("DME", ((AirportDetails) open.getSerializableExtra("extra_data")).getIATA());

        map.onBackPressed();
        // Runs the main looper for a second so the sheet can finish settling before its state is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(sheet).getState());
        // The first back press only collapsed the sheet, so the map stays open until the second.
        assertFalse(map.isFinishing());
        map.onBackPressed();
        assertTrue(map.isFinishing());
    }
}
