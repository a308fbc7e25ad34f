/*
 * Robolectric test that opens the airlines screen from the home screen and drives its search. It
 * types into the search field, taps a result row, then checks the detail text views and the page
 * each link opens. HostSupport prepares the app and returns the activity that a click started.
 * FlightBoardAndWebTest.home supplies the home screen, and TimeCalculatorTest.tap taps a row of a
 * list.
 */
package com.torrilia.moscowsvoairportguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrilia.moscowsvoairportguide.activity.AirlineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The airlines screen, opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AirlinesTest {

    Activity screen;

    String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Types the text into the search field, then taps the row at the given position of the result
     * list.
     */
    void pick(String typed, int position) {
        ((EditText) screen.findViewById(R.id.editText)).setText(typed);
        TimeCalculatorTest.tap(screen.findViewById(R.id.recyclerView), position);
    }

    @Test
    public void searchPickAndLinks() throws Exception {
        Application app = HostSupport.setUp();
        FlightBoardAndWebTest.home().findViewById(R.id.airlines_info).performClick();
        screen = HostSupport.startNext();
        assertEquals(AirlineActivity.class, screen.getClass());

        // Labels containing the text, in the file's order.
        pick("AIR", 1);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The match ignores case: "AIR" finds Air France and "aeroflot" finds Aeroflot.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Air France", text(R.id.airline_name));

        pick("aeroflot", 0);
        assertEquals("Aeroflot", text(R.id.airline_name));
        assertEquals("SU", text(R.id.iata));
        assertEquals("AFL", text(R.id.icao));
        assertEquals("AEROFLOT", text(R.id.call_sign));
        assertEquals("1923", text(R.id.foundation));
        assertEquals("Sheremetyevo International Airport, Pulkovo Airport", text(R.id.hub_airports));
        assertEquals("Russia", text(R.id.headquarters));
        screen.findViewById(R.id.airline_website).performClick();
        // getNextStartedActivity removes intents in start order, so each click is checked by the
        // call that follows it.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("https://www.aeroflot.ru/", page.getStringExtra("URL"));
        assertEquals("Airline Website", page.getStringExtra("Airline"));
        screen.findViewById(R.id.wikipedia).performClick();
        assertEquals("https://en.wikipedia.org/wiki/Aeroflot", shadowOf(app).getNextStartedActivity().getStringExtra("URL"));

        pick("turk", 0);
        screen.findViewById(R.id.airline_website).performClick();
        // An airline without a website shows a toast and starts nothing, which the null next
        // intent confirms.
        assertEquals("Not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
