/*
 * Checks the chain from the home screen to a geofence welcome. Opening AirportDetailsActivity
 * stores the device position in SharedPrefUtil and enqueues periodic work whose id is kept under
 * work; that work adds fences to GeofencingClient.FENCES, a static map emptied before each test.
 * welcome() replays the captured GeofenceReceiver entry intent through GeofenceTrasitionService's
 * onHandleWork and returns the notifications it posted, which shows the once-a-day rule. The
 * second test runs MyWorker directly and expects the same fences.
 */
package com.torrilia.moscowsvoairportguide.airportTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.android.gms.location.GeofencingClient;
import com.torrilia.moscowsvoairportguide.FavoritesTest;
import com.torrilia.moscowsvoairportguide.HostSupport;
import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.activity.AirportDetailsActivity;
import com.torrilia.moscowsvoairportguide.utils.MyWorker;
import com.torrilia.moscowsvoairportguide.utils.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * The home screen's periodic MyWorker registers the fences; an entry goes through
 * GeofenceReceiver to GeofenceTrasitionService's job (run here as JobScheduler would), which
 * welcomes once a day per airport. In this package, so the test can hand the job its work.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTest {
    private Application app;
    /**
     * Notification manager used both to clear old welcomes and to read new ones.
     */
    private NotificationManager notes;

    @Before
    public void setUp() {
        app = HostSupport.setUp();
        // FENCES is static and would otherwise carry fences over from an earlier test.
        GeofencingClient.FENCES.clear();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FavoritesTest.atSvo(app);
        notes = app.getSystemService(NotificationManager.class);
    }

    private List<Notification> welcome(Intent entry) throws InterruptedException {
        // Clearing first means the returned list holds only what this one job run posted.
        notes.cancelAll();
        // onHandleWork is called directly on a newly created service instead of waiting for
        // JobScheduler to run the job.
        Robolectric.buildService(GeofenceTrasitionService.class).create().get().onHandleWork(entry);
        HostSupport.settle();
        return shadowOf(notes).getAllNotifications();
    }

    @Test
    public void homeWorkFencesNearbyAirportsAndEntryWelcomesOncePerDay() throws Exception {
        Robolectric.buildActivity(AirportDetailsActivity.class, new Intent(app, AirportDetailsActivity.class)).setup();
        HostSupport.settle();
        SharedPrefUtil prefs = SharedPrefUtil.getInstance();
        // Position is stored as strings under lat and lag, matching where FavoritesTest.atSvo
        // placed the device.
        assertEquals("55.9726", prefs.getString("lat"));
        assertEquals("37.4146", prefs.getString("lag"));
        String work = prefs.getString("work");
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app).getWorkInfoById(UUID.fromString(work)).get().getState());
        // within 100 km of SVO: SVO, DME and VKO, not LED (600 km)
        assertEquals(new HashSet<>(Arrays.asList("SVO", "DME", "VKO")), GeofencingClient.FENCES.keySet());
        // Radius is 6000 m, the same 6 km as TrackingService's welcome range.
        assertEquals(6000f, GeofencingClient.FENCES.get("SVO").getRadius(), 0);
        // The entry intent is the broadcast addressed to GeofenceReceiver; it is replayed for
        // every welcome() below.
        Intent entry = shadowOf(app).getBroadcastIntents().stream().filter(sent -> sent.getComponent() != null
                && sent.getComponent().getClassName().equals(GeofenceReceiver.class.getName())).findFirst().get();
        // Job 573 must be pending with JobScheduler at this point.
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(573));

        List<Notification> shown = welcome(entry);
        assertEquals(1, shown.size());
        assertEquals("Welcome to Sheremetyevo International Airport",
                shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        // A second entry on the same day posts nothing.
        assertTrue(welcome(entry).isEmpty());
        // Moving the last-notified time back 86,500,000 ms, 100 s more than a day's 86,400,000,
        // makes the next entry welcome again.
        prefs.saveString("notifiedGrofenceTime", String.valueOf(System.currentTimeMillis() - 86_500_000L));
        shown = welcome(entry);
        assertEquals(1, shown.size());

        // Sending the notification's content intent opens AirportDetailsActivity for SVO and
        // leaves the stored work id unchanged.
        shown.get(0).contentIntent.send();
        AirportDetailsActivity airport = (AirportDetailsActivity) HostSupport.startNext();
        HostSupport.settle();
        assertEquals("Sheremetyevo International Airport", ((TextView) airport.findViewById(R.id.airport_name)).getText().toString());
        assertEquals(work, prefs.getString("work"));

        // A second plain launch cancels the earlier work and stores a new id.
        Robolectric.buildActivity(AirportDetailsActivity.class, new Intent(app, AirportDetailsActivity.class)).setup();
        HostSupport.settle();
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(app).getWorkInfoById(UUID.fromString(work)).get().getState());
        assertNotEquals(work, prefs.getString("work"));
    }

    @Test
    public void workerEndsWithTheFencesAdded() {
        // Parameters with a random id, empty input and no tags; the rest stay null because doWork
        // is called directly here.
        WorkerParameters run = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                null, 0, null, null, null, null, null);
        // FENCES is checked right after doWork returns with nothing idled, so success comes only
        // once the fences are in place.
        assertEquals(ListenableWorker.Result.success(), new MyWorker(app, run).doWork());
        assertEquals(new HashSet<>(Arrays.asList("SVO", "DME", "VKO")), GeofencingClient.FENCES.keySet());
    }
}
