/*
 * Tests the single flight search screen. The search button is enabled only for non-blank input,
 * and a new number is trimmed, saved through SharedPrefUtil and opened in WebViewActivity at RADAR
 * plus the number. Repeating a saved number opens nothing. The saved list puts the newest number
 * first, and each row's heart toggles its favourite flag. setUp builds a fresh screen for each
 * test, and search() types, clicks and idles the main looper for one second so that delayed work
 * finishes before anything is asserted.
 */
package com.torrilia.moscowsvoairportguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrilia.moscowsvoairportguide.activity.SingleFlightSearchActivity;
import com.torrilia.moscowsvoairportguide.activity.WebViewActivity;
import com.torrilia.moscowsvoairportguide.utils.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The single flight search and its list of searched flights. */
@RunWith(RobolectricTestRunner.class)
public class FlightSearchTest {

    /**
     * A searched flight's page URL is this prefix followed by the trimmed number.
     */
    static final String RADAR = "https://www.radarbox.com/data/flights/";
    Application app;
    Activity screen;

    @Before
    public void setUp() {
        app = HostSupport.setUp();
        // Built after HostSupport.setUp so the screen sees the freshly reset environment.
        screen = Robolectric.buildActivity(SingleFlightSearchActivity.class).setup().get();
    }

    View button() {
        return screen.findViewById(R.id.searchBtn);
    }

    void search(String flight) {
        ((EditText) screen.findViewById(R.id.etFlightNo)).setText(flight);
        button().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so asking for
     * such a row throws NullPointerException.
     */
    View row(int position) {
        return ((RecyclerView) screen.findViewById(R.id.favFlightList))
                .findViewHolderForAdapterPosition(position).itemView;
    }

    String flightAt(int position) {
        return ((TextView) row(position).findViewById(R.id.tvFlightNo)).getText().toString();
    }

    int heartAt(int position) {
        // Returns the resource id the heart drawable was created from, for comparison with
        // R.drawable ids.
        return shadowOf(((ImageView) row(position).findViewById(R.id.favBtn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void searchSavesAndOpensTheFlight() {
        assertFalse(button().isEnabled());
        ((EditText) screen.findViewById(R.id.etFlightNo)).setText("   ");
        assertFalse(button().isEnabled());
        // The number is typed with surrounding spaces, yet the URL and the "Flight_Search" extra
        // below carry the trimmed "SU100".
        search(" SU100 ");
        assertTrue(button().isEnabled());
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(RADAR + "SU100", page.getStringExtra("URL"));
        assertEquals("SU100", page.getStringExtra("Flight_Search"));

        search("LH400");
        // Drains LH400's page intent so that the repeat search below can be checked against an
        // empty queue.
        shadowOf(app).getNextStartedActivity();
        // The newest search is at position 0, so LH400 comes before SU100.
        assertEquals("LH400", flightAt(0));
        assertEquals("SU100", flightAt(1));

        // A saved number opens nothing and saves nothing.
        search("SU100");
        assertNull(shadowOf(app).getNextStartedActivity());
        // The repeat left the saved count at two: SU100 and LH400.
        assertEquals(2, SharedPrefUtil.getInstance().getFlights(app).size());

        // Row 1 is SU100, and tapping it reopens its page.
        row(1).performClick();
        assertEquals(RADAR + "SU100", shadowOf(app).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void heartTogglesTheFavourite() {
        search("SU100");
        search("LH400");
        // Row 1 is SU100, because LH400 was searched last and sits at position 0.
        row(1).findViewById(R.id.favBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_fill, heartAt(1));
        assertEquals(R.drawable.ic_favorite_border, heartAt(0));
        // Only the toggled flight is stored as a favourite; LH400's heart stays outlined.
        assertEquals("SU100", SharedPrefUtil.getInstance().getFavFlights(app).get(0).getFlightNo());

        row(1).findViewById(R.id.favBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        // A second tap clears the flag, restores the outline and empties the favourite list.
        assertEquals(R.drawable.ic_favorite_border, heartAt(1));
        assertTrue(SharedPrefUtil.getInstance().getFavFlights(app).isEmpty());
    }
}
