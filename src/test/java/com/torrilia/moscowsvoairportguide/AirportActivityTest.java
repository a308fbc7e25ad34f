/*
 * Robolectric tests for the flight plans screen. Each test fakes a GPS fix at a given spot, lets
 * the home screen put the airport database in place, then starts AirportActivity and settles its
 * pending work. It then reads the nearby list and the search field's suggestions. Picking a nearby
 * row or a suggestion must start AirportDetailsActivity with that airport as extra_data.
 */
package com.torrilia.moscowsvoairportguide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrilia.moscowsvoairportguide.activity.AirportActivity;
import com.torrilia.moscowsvoairportguide.activity.AirportDetailsActivity;
import com.torrilia.moscowsvoairportguide.model.AirportDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The flight plans screen: airports near the device and the airport search. */
@RunWith(RobolectricTestRunner.class)
public class AirportActivityTest {

    Application app;

    @Before
    public void setUp() {
        app = HostSupport.setUp();
        // Granted before any screen starts, so AirportActivity can read the faked position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    Activity at(double lat, double lng) throws InterruptedException {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        FlightBoardAndWebTest.home(); // puts the airport database in place, as on every start
        Activity screen = Robolectric.buildActivity(AirportActivity.class).setup().get();
        HostSupport.settle();
        return screen;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    Intent opened() {
        // Removes the next started intent and checks that it targets the airport details screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AirportDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void nearestFirstAndPicks() throws Exception {
        Activity screen = at(55.7558, 37.6173); // Moscow's centre
        RecyclerView list = screen.findViewById(R.id.nearbyList);
        assertEquals(3, list.getAdapter().getItemCount());
        String[] names = {"Sheremetyevo International Airport", "Vnukovo International Airport",
                "Domodedovo International Airport"};
        // Rows come nearest first, each with the distance in whole kilometres and whole miles.
        String[] distances = {"27 Km / 17 miles", "29 Km / 18 miles", "43 Km / 27 miles"};
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], text(row, R.id.tv_name));
            assertEquals(distances[i], text(row, R.id.distance));
        }
        // When airports are found, the empty-list message stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tvMessage).getVisibility());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = opened();
        assertEquals("VKO", ((AirportDetails) intent.getSerializableExtra("extra_data")).getIATA());
        // The default passed here is true, so the check also fails if the extra is missing; rows
        // from the nearby list must send false.
        assertEquals(false, intent.getBooleanExtra("intentExtra", true));

        AutoCompleteTextView search = screen.findViewById(R.id.editText);
        search.setText("fra");
        HostSupport.settle();
        // Builds the first suggestion's row and clicks it, as a tap on the dropdown would.
        search.getAdapter().getView(0, null, list).performClick();
        assertEquals("FRA", ((AirportDetails) opened().getSerializableExtra("extra_data")).getIATA());
        // Picking a suggestion clears the search field.
        assertEquals("", search.getText().toString());
    }

    @Test
    public void noAirportNearby() throws Exception {
        // The South Pacific spot is far from every airport in the database, so the nearby list is
        // empty.
        Activity screen = at(-33.0, -140.0); // the South Pacific
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.nearbyList)).getAdapter().getItemCount());
        TextView message = screen.findViewById(R.id.tvMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("No airports near you", message.getText());
    }
}
