/*
 * Exercises the flight time calculator: pick() types a prefix into the departure or destination
 * field and taps the first suggestion, and the test reads back the chosen airport name, the
 * estimate panel and its distance and time lines. Picking a destination before any departure is
 * refused with a toast and leaves the typed text in place. Once both airports are picked the
 * estimate shows at once; after the departure changes, the calculate button refreshes it. The
 * expected numbers fit a speed of about 800 km/h, with miles and minutes cut down rather than
 * rounded.
 */
package com.torrilia.moscowsvoairportguide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrilia.moscowsvoairportguide.activity.TimeCalculatorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The flight time calculator. */
@RunWith(RobolectricTestRunner.class)
public class TimeCalculatorTest {

    /**
     * The calculator activity, built again and brought to the resumed state before each test.
     */
    Activity screen;

    @Before
    public void setUp() {
        HostSupport.setUp();
        screen = Robolectric.buildActivity(TimeCalculatorActivity.class).setup().get();
    }

    /** A finger's tap on a row of a list, as the lists' touch listeners read it. */
    static void tap(RecyclerView list, int position) {
        // Idling a second first lets the list receive its filtered results and lay out, so a view
        // holder exists for the position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Centre of the row in the list's own coordinates, because getX and getY are measured from
        // the parent RecyclerView.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point, with no move in between, are read as a
        // tap by the list's touch listener.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types into a field and taps the first result. */
    void pick(int field, int list, String prefix) {
        EditText edit = screen.findViewById(field);
        shadowOf(screen).setCurrentFocus(edit); // the finger on the field (Robolectric keeps no focus)
        edit.setText(prefix);
        tap(screen.findViewById(list), 0);
    }

    @Test
    public void distanceAndDurationOfThePickedAirports() {
        // Destination first: the calculator refuses with a toast, keeps the typed prefix and
        // leaves the estimate hidden.
        pick(R.id.et_destination, R.id.rv_destination, "par");
        assertEquals("Please select the airport of departure first", ShadowToast.getTextOfLatestToast());
        assertEquals("par", text(R.id.et_destination));
        assertEquals(View.GONE, screen.findViewById(R.id.lay_estimate).getVisibility());

        pick(R.id.et_departure, R.id.rv_departure, "she");
        assertEquals("Sheremetyevo International Airport", text(R.id.et_departure));
        RecyclerView list = screen.findViewById(R.id.rv_departure);
        // After another idle, the suggestion list still shows its first row, whose city line reads
        // the airport code and city.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("SVO, Moscow", ((TextView) list.getChildAt(0).findViewById(R.id.city)).getText());

        // 2461 km: 3.08 h, that is 3 h and 4.8 min.
        pick(R.id.et_destination, R.id.rv_destination, "cdg");
        assertEquals("Paris Charles de Gaulle Airport", text(R.id.et_destination));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lay_estimate).getVisibility());
        // 2461 × 0.6214 = 1529.3 miles, shown as 1529; 2461 / 800 = 3.076 h, that is 3 h 4.6 min,
        // shown as 4 min.
        assertEquals("Distance: 2461 Km / 1529 Miles", text(R.id.tv_distance));
        assertEquals("Flight time: 3 h 4 min", text(R.id.tv_time));

        // Another departure, then the button: 450 km, 0.56 h.
        pick(R.id.et_departure, R.id.rv_departure, "fra");
        screen.findViewById(R.id.btn_calculate).performClick();
        // 450 × 0.6214 = 279.6 miles shows as 279, and 450 / 800 = 0.5625 h, 33.75 min, shows as
        // 33, so both values are cut down.
        assertEquals("Distance: 450 Km / 279 Miles", text(R.id.tv_distance));
        assertEquals("Flight time: 0 h 33 min", text(R.id.tv_time));
    }
}
