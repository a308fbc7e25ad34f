/*
 * Runs TrackingService under Robolectric with fine location granted and the device placed by
 * FavoritesTest.locate, then looks for the welcome notification with id 1. The first test starts
 * the service the way the home screen does, checks its foreground notification, then moves the
 * device in and out of the 6 km range with nine-second waits between moves. The other two tests
 * cover a location known before the airports are read and a location that only appears after the
 * service has started.
 */
package com.torrilia.moscowsvoairportguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.torrilia.moscowsvoairportguide.airportTracking.TrackingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The home screen starts the foreground TrackingService, which welcomes within 6 km of an
 * airport, once until the device leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingServiceTest {

    @Test
    public void welcomesWithin6kmOnceUntilLeaving() throws Exception {
        Application app = HostSupport.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NotificationManager notes = app.getSystemService(NotificationManager.class);
        FavoritesTest.locate(app, 56.0176, 37.4146); // 5 km north of SVO
        FlightBoardAndWebTest.home();
        // The intent the home screen passed to startService; it is reused below to build the
        // service under test.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TrackingService.class.getName(), started.getComponent().getClassName());
        // create and then startCommand with flags 0 and start id 1, in the order the system
        // follows after startService.
        TrackingService service = Robolectric.buildService(TrackingService.class, started)
                .create().startCommand(0, 1).get();
        // Starting must put the service in the foreground under notification id 101, kept apart
        // from the welcome's id 1.
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        HostSupport.settle();
        assertEquals("Welcome to Sheremetyevo International Airport",
                shadowOf(notes).getNotification(1).extras.getString(Notification.EXTRA_TITLE));

        // With the welcome cancelled and the device still inside the range, nine seconds must pass
        // without a repeat.
        notes.cancel(1);
        nineSeconds();
        assertNull(shadowOf(notes).getNotification(1));
        FavoritesTest.locate(app, 56.0356, 37.4146); // 7 km
        nineSeconds();
        assertNull(shadowOf(notes).getNotification(1));
        FavoritesTest.locate(app, 56.0176, 37.4146);
        nineSeconds();
        assertNotNull(shadowOf(notes).getNotification(1));

        // a stopped service checks no more
        notes.cancel(1);
        // After onDestroy, a leave and a return that would otherwise welcome again post nothing.
        service.onDestroy();
        FavoritesTest.locate(app, 56.0356, 37.4146);
        nineSeconds();
        FavoritesTest.locate(app, 56.0176, 37.4146);
        nineSeconds();
        assertNull(shadowOf(notes).getNotification(1));
    }

    @Test
    public void welcomesWhenNearBeforeTheAirportsAreRead() throws Exception {
        Application app = HostSupport.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FavoritesTest.locate(app, 56.0176, 37.4146);
        // The service starts and runs its first check while the airport query is held back;
        // settle() afterwards lets the query finish, and the welcome must still arrive.
        HostSupport.whileDatabaseIsSlow(() -> { // the first run comes before the query
            Robolectric.buildService(TrackingService.class).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        });
        HostSupport.settle();
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1));
    }

    @Test
    public void keepsCheckingUntilTheDeviceHasAFix() throws Exception {
        Application app = HostSupport.setUp();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // No location is set yet, so the first checks find no fix; the welcome after the later fix
        // shows that checking continues.
        Robolectric.buildService(TrackingService.class).create().startCommand(0, 1);
        nineSeconds();
        FavoritesTest.locate(app, 56.0176, 37.4146);
        HostSupport.settle();
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1));
    }

    /**
     * Advances the main looper's clock nine seconds and runs every task due in that time; in these
     * tests that is enough for a check to run after each move.
     */
    private static void nineSeconds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
    }
}
