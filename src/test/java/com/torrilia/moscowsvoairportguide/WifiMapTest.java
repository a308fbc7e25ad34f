/*
 * Drives WifiMapActivity in Robolectric with location granted and the device placed at SVO,
 * reading Wi-Fi places and reviews from FirebaseDatabase. open() builds the activity and settles,
 * tap() clicks a place's marker, and the checks read the place sheet: its title, password line,
 * feedback count, review list and the comment box that writes to place_review. Other tests cover a
 * place that is not a listed airport, a title tapped while the airports are still loading, and
 * review deliveries for an earlier place arriving after another place's sheet is shown.
 */
package com.torrilia.moscowsvoairportguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.torrilia.moscowsvoairportguide.activity.AirportDetailsActivity;
import com.torrilia.moscowsvoairportguide.activity.WifiMapActivity;
import com.torrilia.moscowsvoairportguide.model.AirportDetails;
import com.torrilia.moscowsvoairportguide.model.UserReview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Wi-Fi places map, its sheet, feedback and comments. */
@RunWith(RobolectricTestRunner.class)
public class WifiMapTest {
    private Application app;
    /**
     * Set by open(); each test calls open() before touching it.
     */
    private WifiMapActivity wifi;
    /**
     * The place sheet view, found once in open() and reused for every marker tapped afterwards.
     */
    private View sheet;

    @Before
    public void setUp() {
        app = HostSupport.setUp();
        // Permission and position are set before open(), so the map starts with both in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FavoritesTest.atSvo(app);
    }

    private void open() throws Exception {
        wifi = Robolectric.buildActivity(WifiMapActivity.class, new Intent(app, WifiMapActivity.class)).setup().get();
        // settle() lets the database reads finish, so the markers exist before tap() looks them
        // up.
        HostSupport.settle();
        sheet = wifi.findViewById(R.id.pop_up);
    }

    private void tap(String code) {
        // Clicks the first marker with the given code, then idles the main looper so work posted
        // by the click updates the sheet.
        MapsAndPermissionTest.markers(wifi, code).get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void placeSheetShowsPasswordFeedbackAndSavesComment() throws Exception {
        open();
        for (String code : new String[]{"SVO", "DME", "LED", "FRA"}) {
            // Each of the four codes must have exactly one marker; the code doubles as the failure
            // message.
            assertEquals(code, 1, MapsAndPermissionTest.markers(wifi, code).size());
        }
        tap("SVO");
        assertEquals("Sheremetyevo International Airport (SVO)", FavoritesTest.text(sheet, R.id.pTitle));
        assertEquals("Free Wi-Fi, no password", FavoritesTest.text(sheet, R.id.streetNo));
        assertEquals("Feedback (2)", FavoritesTest.text(sheet, R.id.review_count));
        RecyclerView reviews = sheet.findViewById(R.id.review_recyclerView);
        // The review list starts hidden and only opens when the feedback count is clicked.
        assertEquals(View.GONE, reviews.getVisibility());
        sheet.findViewById(R.id.review_count).performClick();
        assertEquals(View.VISIBLE, reviews.getVisibility());
        assertEquals(2, reviews.getAdapter().getItemCount());

        // An empty send only shows a toast and adds nothing, which is why the one real send below
        // moves the count from 2 to 3.
        sheet.findViewById(R.id.send).performClick();
        assertEquals(app.getString(R.string.please_enter_comment), ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.comments)).setText("Works at gate 5");
        sheet.findViewById(R.id.send).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.your_review_has_been_taken), ShadowToast.getTextOfLatestToast());
        assertEquals("Feedback (3)", FavoritesTest.text(sheet, R.id.review_count));
        // Reads place_review once and treats the last child as the comment just saved; it must
        // carry the place code SVO and the typed text.
        List<UserReview> stored = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference().child("place_review").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    stored.add(child.getValue(UserReview.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        ShadowLooper.idleMainLooper();
        UserReview last = stored.get(stored.size() - 1);
        assertEquals("SVO", last.getId());
        assertEquals("Works at gate 5", last.getReview());
    }

    @Test
    public void reviewCountFollowsThePlaceAndTitleOpensOnlyListedAirports() throws Exception {
        // ZRH is written to both wifilocation/4 and wifimap/ZRH before the map opens, so it gets a
        // marker and a sheet showing its password even though it is not a listed airport.
        Map<String, Object> zrh = new HashMap<>();
        zrh.put("cod", "ZRH");
        zrh.put("nam", "Zurich Airport");
        zrh.put("pas", "grueezi24");
        zrh.put("lat", 47.4581);
        zrh.put("lng", 8.5555);
        FirebaseDatabase.getInstance().getReference().child("wifilocation/4").setValue(zrh);
        FirebaseDatabase.getInstance().getReference().child("wifimap/ZRH").setValue(zrh);
        open();
        tap("ZRH");
        assertEquals("grueezi24", FavoritesTest.text(sheet, R.id.streetNo));
        sheet.findViewById(R.id.pTitle).performClick();
        // Tapping the title of a place that is not a listed airport shows airport_not_available.
        assertEquals(app.getString(R.string.airport_not_available), ShadowToast.getTextOfLatestToast());

        tap("LED");
        assertEquals("Feedback (1)", FavoritesTest.text(sheet, R.id.review_count));
        tap("DME");
        // DME has no feedback, so the count line shows no_review_yet instead of a number; its
        // title then opens AirportDetailsActivity carrying DME's AirportDetails under extra_data.
        assertEquals(app.getString(R.string.no_review_yet), FavoritesTest.text(sheet, R.id.review_count));
        sheet.findViewById(R.id.pTitle).performClick();
        HostSupport.settle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AirportDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("DME", ((AirportDetails) open.getSerializableExtra("extra_data")).getIATA());
    }

    @Test
    public void titleTappedBeforeTheAirportsHaveLoadedOpensTheAirport() throws Exception {
        // The marker and the title are both tapped while the airport query is held back; the
        // airport still opens once settle() lets the query finish.
        HostSupport.whileDatabaseIsSlow(() -> {
            open();
            tap("DME");
            sheet.findViewById(R.id.pTitle).performClick();
            HostSupport.settle();
        });
        HostSupport.settle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("DME", ((AirportDetails) open.getSerializableExtra("extra_data")).getIATA());
    }

    @Test
    public void anEarlierPlaceNeverWritesItsReviewsIntoTheSheet() throws Exception {
        open();
        tap("SVO");
        // SVO and then DME: any delivery still queued for SVO must not reach DME's sheet.
        tap("DME");
        ((EditText) sheet.findViewById(R.id.comments)).setText("Quick at the food court");
        sheet.findViewById(R.id.send).performClick();
        // each delivery after the write in turn
        for (int i = 0; i < 10 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertNotEquals("Feedback (2)", FavoritesTest.text(sheet, R.id.review_count));
        }
        assertEquals("Feedback (1)", FavoritesTest.text(sheet, R.id.review_count));
    }
}
