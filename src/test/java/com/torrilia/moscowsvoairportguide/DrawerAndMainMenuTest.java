/*
 * Checks under Robolectric that each entry of the home screen's navigation drawer and each row of
 * the main menu list starts the expected activity with the expected int extra "extra". It also
 * checks that the store entries hand over a market URI, or a web URL once activity resolution is
 * enforced, and that the close entry finishes the home screen. Each test starts from the
 * Application returned by HostSupport.setUp, and reads started intents one at a time from the
 * shadow application's queue, so each click is paired with one next() call before the following
 * click. The menu test then counts shown dialogs across restarts and a locale change to follow the
 * promotion until it is confirmed.
 */
package com.torrilia.moscowsvoairportguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.torrilia.moscowsvoairportguide.activity.AirportActivity;
import com.torrilia.moscowsvoairportguide.activity.AirportDetailsActivity;
import com.torrilia.moscowsvoairportguide.activity.AirportMapActivity;
import com.torrilia.moscowsvoairportguide.activity.ComparisonActivity;
import com.torrilia.moscowsvoairportguide.activity.FavoriteActivity;
import com.torrilia.moscowsvoairportguide.activity.FlightRadarActivity;
import com.torrilia.moscowsvoairportguide.activity.MainActivity;
import com.torrilia.moscowsvoairportguide.activity.SingleFlightSearchActivity;
import com.torrilia.moscowsvoairportguide.activity.TimeCalculatorActivity;
import com.torrilia.moscowsvoairportguide.activity.WifiMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

/** The home screen's drawer, MainActivity's menu and promotion. */
@RunWith(RobolectricTestRunner.class)
public class DrawerAndMainMenuTest {

    /**
     * Re-assigned before every test; used to read started intents and to reach the package
     * manager.
     */
    Application app;

    @Before
    public void setUp() {
        app = HostSupport.setUp();
    }

    /**
     * Removes and returns the oldest intent started since the last call, or null when none is
     * queued, in which case assertOpens fails with a NullPointerException.
     */
    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A missing int extra reads as 0, so an expected extra of 0 also passes when the screen was
     * started with no extra at all.
     */
    void assertOpens(Class<?> screen, int extra, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(extra, intent.getIntExtra("extra", 0));
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        AirportDetailsActivity home = FlightBoardAndWebTest.home();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // items and screens are parallel arrays: the entry at index i must open the class at index
        // i.
        int[] items = {R.id.favorite, R.id.missed_flight, R.id.airport, R.id.wifi_map,
                R.id.single_flight_search, R.id.time_calc};
        Class<?>[] screens = {FavoriteActivity.class, ComparisonActivity.class, AirportMapActivity.class,
                WifiMapActivity.class, SingleFlightSearchActivity.class, TimeCalculatorActivity.class};
        for (int i = 0; i < items.length; i++) {
            drawer.performIdentifierAction(items[i], 0);
            // Only the missed_flight entry (i == 1) expects extra 3, e.g. ComparisonActivity with
            // 3, while FavoriteActivity and the rest expect 0.
            assertOpens(screens[i], i == 1 ? 3 : 0, next());
        }

        // The store links: the store app, else its web page.
        drawer.performIdentifierAction(R.id.flight_comp, 0);
        // Activity checking is still off here, so the market URI is recorded even though nothing
        // in the test environment resolves it.
        assertEquals("market://details?id=com.torrilia.skyscan", next().getDataString());
        // From now on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so the next entry can only succeed through its web fallback.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.torrilia.flightboard"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // The fake browser is registered for this exact web intent only, so the web URL resolves
        // while a market URI would not.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        drawer.performIdentifierAction(R.id.all_in_one_airport_guide, 0);
        assertEquals(web.getDataString(), next().getDataString());

        // The close entry must both show the farewell toast and finish the home screen.
        drawer.performIdentifierAction(R.id.close, 0);
        assertEquals("Goodbye!", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h1280dp")
    public void menuRowsOpenScreensAndPromotionStaysUntilConfirmed() throws Exception {
        // The menu has a launcher entry of its own, after the splash's.
        Intent entry = HostSupport.launcherEntries().get(1);
        // Index 1 is the second launcher entry, the one after the splash's, as the existing
        // comment states.
        assertEquals(MainActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("Airport Guide menu",
                app.getPackageManager().getActivityInfo(entry.getComponent(), 0).loadLabel(app.getPackageManager()));
        Activity main = HostSupport.start(entry);
        // Advances the main looper by one second so that posted and delayed work, such as filling
        // the list, runs before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tall w360dp-h1280dp qualifier gives room for all eight rows, which matters because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        RecyclerView rows = main.findViewById(R.id.mainMenuList);
        Class<?>[] screens = {FlightRadarActivity.class, AirportActivity.class, AirportMapActivity.class,
                FavoriteActivity.class, WifiMapActivity.class, TimeCalculatorActivity.class,
                ComparisonActivity.class, ComparisonActivity.class};
        assertEquals(8, rows.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            // Rows 0 to 5 expect extra 0; rows 6 and 7 both open ComparisonActivity, with extras i
            // - 5, i.e. 6 gives 1 and 7 gives 2.
            assertOpens(screens[i], i < 6 ? 0 : i - 5, next());
        }

        // Shown to English and German users on each start until confirmed.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        HostSupport.start(entry);
        // A second start before confirming shows it again, making two.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // Under French the promotion is not shown, so the count stays at 2; the locale goes back
        // to US before the assertion so that later starts are measured under English.
        Locale.setDefault(Locale.FRENCH);
        HostSupport.start(entry);
        Locale.setDefault(Locale.US);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        HostSupport.start(entry);
        // After confirmation a fresh start adds no dialog, so the count stays at 2.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
