/*
 * Drives the home screen's review dialog, rate reminder card and promotion dialog by building
 * AirportDetailsActivity again and again against the App_Promotion shared preferences. Time is
 * advanced by moving the stored first-launch timestamps back, not by changing the clock, so each
 * later launch sees more elapsed hours. review() and promotions() read the dialogs Robolectric
 * recorded as shown. The promotion test clears the preferences for each language it tries, and
 * restore() resets the default locale and CommonMethods.mProgress after each test.
 */
package com.torrilia.moscowsvoairportguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.torrilia.moscowsvoairportguide.activity.AirportDetailsActivity;
import com.torrilia.moscowsvoairportguide.utils.CommonMethods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** The review dialog, the rate reminder card and the promotion dialog of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ReviewAndPromotionTest {

    /**
     * One hour in milliseconds; pass() subtracts multiples of it from the stored launch times.
     */
    private static final long HOUR = 3600_000L;
    private final Locale locale = Locale.getDefault();
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = HostSupport.setUp();
        // Mode 0 is MODE_PRIVATE; pass() moves the first-launch times in this file, and the
        // promotion test clears it.
        prefs = app.getSharedPreferences("App_Promotion", 0);
    }

    @After
    public void restore() {
        Locale.setDefault(locale);
        HostSupport.clear(CommonMethods.class, "mProgress");
    }

    private Activity launch() {
        return Robolectric.buildActivity(AirportDetailsActivity.class).setup().get();
    }

    /** Lets the hours pass: the first-launch times the app saved move back by them. */
    private void pass(long hours) {
        // Both key spellings are moved back by the same amount, so whichever key a feature reads
        // sees the same elapsed hours; a missing key is read as 0 before the subtraction.
        for (String key : new String[]{"date_firstlaunch", "date_first_launch"}) {
            prefs.edit().putLong(key, prefs.getLong(key, 0) - hours * HOUR).commit();
        }
    }

    /** The review dialog on screen, or null. */
    private static AlertDialog review() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog that is still showing and contains reviewBtn counts, so a dismissed review
        // dialog or any other AlertDialog yields null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.reviewBtn) != null ? dialog : null;
    }

    @Test
    public void reviewAfterTwoLaunchesAnd48HoursThenNotNowWaits45Days() {
        // The first launch shows nothing; after 47 hours the second launch still shows nothing;
        // one more hour makes 48, and the third launch shows the dialog.
        launch();
        assertNull(review());
        pass(47);
        launch();
        assertNull(review());
        pass(1);
        launch();
        AlertDialog dialog = review();
        assertEquals("Do you like the app? Please leave us a review \uD83D\uDE4F",
                ((TextView) dialog.findViewById(R.id.tvReviewTitle)).getText().toString());
        dialog.findViewById(R.id.tvNotNow).performClick();
        assertFalse(dialog.isShowing());

        // "not now": two launches again, and 45 days
        pass(45 * 24);
        // After "not now", 45 days alone are not enough: the first launch after them shows
        // nothing, and the next launch brings the dialog back.
        launch();
        assertNull(review());
        launch();
        review().findViewById(R.id.tvNotNow).performClick();
        // In the second round, 45 days less one hour still gives nothing, and the final hour
        // brings the dialog back.
        launch();
        pass(45 * 24 - 1);
        launch();
        assertNull(review());
        pass(1);
        launch();
        review().findViewById(R.id.reviewBtn).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertNull(review());

        // "review": never again
        pass(100 * 24);
        // After the review was chosen, 100 days and two more launches show no dialog.
        launch();
        launch();
        assertNull(review());
    }

    @Test
    public void rateCardAfter30DaysClosesOrOpensStore() throws Exception {
        launch();
        // 30 × 24 − 1 = 719 hours leaves the card hidden on that launch; one more hour shows it on
        // the next two launches.
        pass(30 * 24 - 1);
        Activity early = launch();
        pass(1);
        Activity closing = launch();
        Activity tapping = launch();
        // A single settle after all three launches lets every activity's pending work run before
        // the cards are checked.
        HostSupport.settle();
        assertFalse(early.findViewById(R.id.rateReminder).isShown());
        assertTrue(closing.findViewById(R.id.rateReminder).isShown());
        assertTrue(tapping.findViewById(R.id.rateReminder).isShown());
        // Close hides the card; tapping the card hides it and opens the store page; a launch after
        // both no longer shows it.
        closing.findViewById(R.id.closeBtn).performClick();
        assertFalse(closing.findViewById(R.id.rateReminder).isShown());
        tapping.findViewById(R.id.rateReminder).performClick();
        assertFalse(tapping.findViewById(R.id.rateReminder).isShown());
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
        Activity later = launch();
        HostSupport.settle();
        assertFalse(later.findViewById(R.id.rateReminder).isShown());
    }

    /** Promotion dialogs shown so far. */
    private static int promotions() {
        // Counts only MaterialDialog instances among all dialogs shown so far, so review
        // AlertDialogs are left out.
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog) count++;
        }
        return count;
    }

    /** Opens the drawer and closes it again (without the slide, which needs frames drawn). */
    private static void openAndCloseDrawer(Activity home) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Passing false skips the slide animation; idling the looper between open and close lets
        // the drawer's open callbacks run.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        drawer.closeDrawer(GravityCompat.START, false);
    }

    @Test
    public void promotionOnFirstDrawerOpenInEnglishAndGermanOnly() throws Exception {
        // The counts add up across languages because the shown-dialog list is not reset: English
        // shows one promotion, German a second and French none, so the total stays 2.
        int[] expected = {1, 2, 2};
        String[] languages = {"en", "de", "fr"};
        for (int i = 0; i < 3; i++) {
            Locale.setDefault(new Locale(languages[i]));
            // Clearing the preferences makes each language's launch start from empty promotion
            // state.
            prefs.edit().clear().commit();
            Activity home = launch();
            HostSupport.settle();
            openAndCloseDrawer(home);
            assertEquals(expected[i], promotions());
            // A second drawer open on the same screen must not show another promotion.
            openAndCloseDrawer(home);
            assertEquals(expected[i], promotions());
        }
        // The first MaterialDialog shown, from the English round, is titled "Welcome!".
        MaterialDialog promotion = (MaterialDialog) ShadowDialog.getShownDialogs().stream()
                .filter(MaterialDialog.class::isInstance).findFirst().get();
        assertEquals("Welcome!", promotion.getTitleView().getText().toString());
    }
}
