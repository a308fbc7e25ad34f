/*
 * Drives the SVO home screen's buttons into web screens and checks, through the shadow WebView,
 * which URL each one loaded and which title it put on the action bar. Arrivals and departures go
 * through InfoActivity on the first tap, and later taps open the board directly. The offline test
 * switches the shadow ConnectivityManager's active network between null and the saved one to show
 * and clear the error view, and calls the WebViewClient's onReceivedError directly with PART.
 * home() and the lookup helpers are static; home() is also used by DrawerAndMainMenuTest.
 */
package com.torrilia.moscowsvoairportguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.torrilia.moscowsvoairportguide.activity.AirportDetailsActivity;
import com.torrilia.moscowsvoairportguide.activity.ComparisonActivity;
import com.torrilia.moscowsvoairportguide.activity.FlightRadarActivity;
import com.torrilia.moscowsvoairportguide.activity.InfoActivity;
import com.torrilia.moscowsvoairportguide.model.AirportDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Arrivals / departures, the home screen's web links, the radar and the comparison pages. */
@RunWith(RobolectricTestRunner.class)
public class FlightBoardAndWebTest {

    /**
     * Each board URL is this prefix followed by "arrivals" or "departures".
     */
    static final String BOARD = "https://www.flightradar24.com/airport/SVO/";
    /**
     * Re-assigned before every test.
     */
    Application app;

    @Before
    public void setUp() {
        app = HostSupport.setUp();
    }

    /** The SVO home screen as the launcher leaves it. */
    static AirportDetailsActivity home() throws InterruptedException {
        // Built with no extras, unlike the airport screen built from a record in
        // homeLinksOpenPagesOrSayMissing.
        AirportDetailsActivity home = Robolectric.buildActivity(AirportDetailsActivity.class).setup().get();
        HostSupport.settle();
        return home;
    }

    static WebView web(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    static String loaded(Activity activity) {
        // Returns null when loadUrl was never called, which is how the offline case below checks
        // that nothing loaded.
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    static CharSequence title(Activity activity) {
        // Assumes the activity is an AppCompatActivity with a support action bar, otherwise the
        // call throws.
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle();
    }

    @Test
    public void introOnceThenBoardsWithRefreshAndShare() throws Exception {
        AirportDetailsActivity home = home();
        home.findViewById(R.id.arrivals).performClick();
        // The first tap on arrivals brings up InfoActivity, and its tv_allow view continues on to
        // the board.
        Activity info = HostSupport.startNext();
        assertTrue(info instanceof InfoActivity);
        info.findViewById(R.id.tv_allow).performClick();
        Activity board = HostSupport.startNext();
        assertEquals(BOARD + "arrivals", loaded(board));
        assertEquals("Arrivals", title(board));

        // The intro is not shown again.
        home.findViewById(R.id.departures).performClick();
        board = HostSupport.startNext();
        assertEquals(BOARD + "departures", loaded(board));
        assertEquals("Departures", title(board));

        // The refresh menu item must reload the page once, not load a new URL.
        shadowOf(board).clickMenuItem(R.id.menuRefresh);
        assertEquals(1, shadowOf(web(board)).getReloadInvocations());

        // A flight link leads to a Google page: the menu offers sharing it.
        String google = "https://www.google.com/search?q=su+1234";
        web(board).loadUrl(google);
        board.invalidateOptionsMenu();
        // The menu is invalidated and the looper idled so that it is rebuilt for the newly loaded
        // search page before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = board.findViewById(R.id.toolbar);
        // On the search page the refresh item is gone and the share item takes its place.
        assertNull(toolbar.getMenu().findItem(R.id.menuRefresh));
        toolbar.getMenu().findItem(R.id.shareFlight).getActionView().performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Checked with startsWith because the shared text may continue after the URL; the text
        // itself is passed as the failure message.
        assertTrue(text, text.startsWith("My flight:\n" + google));
    }

    @Test
    public void offlineBoardShowsErrorWhoseRetryReloads() throws Exception {
        AirportDetailsActivity home = home();
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // Kept so that the connection can be restored later in the test.
        NetworkInfo online = manager.getActiveNetworkInfo();
        // A null active network stands for no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        home.findViewById(R.id.arrivals).performClick();
        // State is fresh in each test, so the intro appears again; here its iv_info view is tapped
        // to reach the board.
        HostSupport.startNext().findViewById(R.id.iv_info).performClick();
        Activity board = HostSupport.startNext();
        View error = board.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("No internet connection", ((TextView) error.findViewById(R.id.msg)).getText());
        // While offline nothing is loaded into the WebView.
        assertNull(loaded(board));

        // Retrying while still offline keeps the error view shown.
        board.findViewById(R.id.retry_button).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        shadowOf(manager).setActiveNetworkInfo(online);
        // Once the network is restored, retry hides the error and loads the arrivals board.
        board.findViewById(R.id.retry_button).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(BOARD + "arrivals", loaded(board));

        // A load error shows the screen only when the connection is gone.
        shadowOf(web(board)).getWebViewClient().onReceivedError(web(board), PART, null);
        assertEquals(View.GONE, error.getVisibility());
        shadowOf(manager).setActiveNetworkInfo(null);
        // The same error with no connection brings the error view back.
        shadowOf(web(board)).getWebViewClient().onReceivedError(web(board), PART, null);
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    /** A failed part of a page. */
    static final WebResourceRequest PART = new WebResourceRequest() {
        public Uri getUrl() { return null; }
        public boolean isForMainFrame() { return false; }
        public boolean isRedirect() { return false; }
        public boolean hasGesture() { return false; }
        public String getMethod() { return "GET"; }
        public Map<String, String> getRequestHeaders() { return null; }
    };

    @Test
    public void homeLinksOpenPagesOrSayMissing() throws Exception {
        AirportDetailsActivity home = home();
        // links, urls and titles are parallel arrays indexed together.
        int[] links = {R.id.vip, R.id.airport_website, R.id.wikipedia};
        String[] urls = {"https://www.svo.aero/en/vip", "https://www.svo.aero/en/main",
                "https://en.wikipedia.org/wiki/Sheremetyevo_International_Airport"};
        String[] titles = {"Airport Guide", "Airport Website", "Wikipedia"};
        for (int i = 0; i < links.length; i++) {
            home.findViewById(links[i]).performClick();
            Activity page = HostSupport.startNext();
            assertEquals(urls[i], loaded(page));
            assertEquals(titles[i], title(page));
        }

        // An airport whose record lacks all three links, as passed by the airport screens.
        AirportDetails bare = new Gson().fromJson("{IATA:'DME',Lat:'55.4086',Lng:'37.9061',Alt:'588',"
                + "Url:'http://localhost:8089/time/Europe/Moscow',Vip:'',Web:'',Wik:''}", AirportDetails.class);
        // Passes the airport under "extra_data" with "intentExtra" false, the same extras the
        // favourites screen sends when a row is tapped.
        home = Robolectric.buildActivity(AirportDetailsActivity.class, new Intent(app, AirportDetailsActivity.class)
                .putExtra("extra_data", bare).putExtra("intentExtra", false)).setup().get();
        HostSupport.settle();
        String[] toasts = {"No VIP lounge information for this airport", "No website for this airport",
                "No Wikipedia page for this airport"};
        for (int i = 0; i < links.length; i++) {
            home.findViewById(links[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // None of the three taps on the bare airport started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void radarAndComparisonPages() {
        Activity radar = Robolectric.buildActivity(FlightRadarActivity.class).setup().get();
        // The radar URL comes from a string resource rather than a literal.
        assertEquals(app.getString(R.string.url_flight_radar), loaded(radar));
        assertEquals("Flight radar", title(radar));
        String[] urls = {"https://www.skyscanner.net/", "https://www.booking.com/", "https://www.airhelp.com/"};
        String[] titles = {"Flight comparison", "Hotel comparison", "Missed flight"};
        // Extras 1 to 3 select the page at index extra - 1, e.g. extra 3 gives "Missed flight".
        for (int extra = 1; extra <= 3; extra++) {
            Activity page = Robolectric.buildActivity(ComparisonActivity.class,
                    new Intent(app, ComparisonActivity.class).putExtra("extra", extra)).setup().get();
            assertEquals(urls[extra - 1], loaded(page));
            assertEquals(titles[extra - 1], title(page));
        }
    }
}
