/*
 * Starts the home screen for SVO in setUp(), then follows its two map buttons into MapsActivity,
 * one of them through InfoActivity's location-permission screen. Robolectric only records the
 * intents the app starts, so the tests turn them into activities themselves with buildActivity or
 * HostSupport.startNext(). That lets each test control the order of lifecycle steps, menu clicks
 * and permission results. map() and markers() read the GoogleMap and the marker views of a map
 * screen. Permission results are delivered by calling onRequestPermissionsResult directly, with
 * request code 4, the code the app is seen to request with.
 */
package com.torrilia.moscowsvoairportguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.torrilia.moscowsvoairportguide.activity.AirportDetailsActivity;
import com.torrilia.moscowsvoairportguide.activity.InfoActivity;
import com.torrilia.moscowsvoairportguide.activity.MapsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Navigate to the airport, the airport map and the location permission flow before it. */
@RunWith(RobolectricTestRunner.class)
public class MapsAndPermissionTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private Application app;
    private AirportDetailsActivity home;

    @Before
    public void setUp() throws Exception {
        app = HostSupport.setUp();
        // Built with setup() and settled, so SVO's data is shown before any button is clicked;
        // each test starts from this screen.
        home = Robolectric.buildActivity(AirportDetailsActivity.class,
                new Intent(app, AirportDetailsActivity.class)).setup().get();
        HostSupport.settle();
    }

    /** The stand-in map of a map screen, as its fragment hands it out. */
    static GoogleMap map(androidx.fragment.app.FragmentActivity activity) {
        // getMapAsync hands the map over in a posted callback; idling the main looper runs it, and
        // otherwise the array would still hold null.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(m -> map[0] = m);
        ShadowLooper.idleMainLooper();
        return map[0];
    }

    /** The marker views titled {@code title} on a screen. */
    static ArrayList<View> markers(android.app.Activity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        // Markers are found as views whose content description equals the title, so the list size
        // is the number of markers with that title.
        activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found;
    }

    @Test
    public void navigateShowsMarkerAtZoom11AndMenuSwitchesType() throws Exception {
        home.findViewById(R.id.navigate_to_airport).performClick();
        // The controller only calls create() here, so the satellite menu click reaches the
        // activity before start, resume and map loading; the screen must survive that and still
        // work afterwards.
        ActivityController<MapsActivity> opening = Robolectric.buildActivity(
                MapsActivity.class, shadowOf(app).getNextStartedActivity()).create();
        shadowOf(opening.get()).clickMenuItem(R.id.satellite); // before the map has loaded
        MapsActivity maps = opening.start().resume().visible().get();
        HostSupport.settle();
        assertEquals("Navigate to airport", maps.getSupportActionBar().getTitle());
        GoogleMap map = map(maps);
        // In navigate mode the camera sits at zoom 11, centred on SVO's latitude 55.9726 within
        // 1e-4, and exactly one marker carries the airport's title.
        assertEquals(11f, map.getCameraPosition().zoom, 0);
        assertEquals(55.9726, map.getCameraPosition().target.latitude, 1e-4);
        assertEquals(1, markers(maps, "Sheremetyevo International Airport").size());
        // The menu items switch the map type, to satellite and back to normal.
        shadowOf(maps).clickMenuItem(R.id.satellite);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        shadowOf(maps).clickMenuItem(R.id.normal);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
    }

    @Test
    public void airportMapWithoutPermissionAsksThenShowsZoom18WithoutMarker() throws Exception {
        home.findViewById(R.id.airport_map).performClick();
        InfoActivity info = (InfoActivity) HostSupport.startNext();
        // Skip shows the permission-required toast without leaving; after the looper runs, Allow
        // requests the permission with code 4.
        info.findViewById(R.id.tv_skip).performClick();
        assertEquals(app.getString(R.string.permission_required_message), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        info.findViewById(R.id.tv_allow).performClick();
        assertEquals(4, shadowOf(info).getLastRequestedPermission().requestCode);

        // The grant is recorded on the app and also reported through the callback; InfoActivity
        // then finishes and starts MapsActivity.
        shadowOf(app).grantPermissions(FINE);
        info.onRequestPermissionsResult(4, new String[]{FINE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(info.isFinishing());
        MapsActivity maps = (MapsActivity) HostSupport.startNext();
        HostSupport.settle();
        assertEquals("Airport map", maps.getSupportActionBar().getTitle());
        GoogleMap map = map(maps);
        // In airport-map mode the camera zooms to 18 and no SVO marker is shown, unlike navigate
        // mode's 11 and one marker.
        assertEquals(18f, map.getCameraPosition().zoom, 0);
        assertEquals(0, markers(maps, "Sheremetyevo International Airport").size());
    }

    @Test
    public void deniedShowsRationaleThenNeverAskAgainOpensSettings() throws Exception {
        home.findViewById(R.id.airport_map).performClick();
        InfoActivity info = (InfoActivity) HostSupport.startNext();
        String[] asked = {FINE};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // When the rationale flag is true, a denial shows the permission-required dialog, and its
        // positive button requests the permission again with code 4.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, true);
        info.onRequestPermissionsResult(4, asked, denied);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.permission_required_message),
                shadowOf(rationale).getMessage().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, shadowOf(info).getLastRequestedPermission().requestCode);

        // When the flag is false, the same denial is treated as a permanent refusal: the settings
        // dialog's positive button opens the app's details page with "package:" plus the package
        // name.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, false);
        info.onRequestPermissionsResult(4, asked, denied);
        AlertDialog never = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.permission_settings_message),
                shadowOf(never).getMessage().toString());
        never.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
