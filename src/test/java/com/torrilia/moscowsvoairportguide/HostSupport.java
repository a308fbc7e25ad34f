package com.torrilia.moscowsvoairportguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.JobIntentService;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import butterknife.internal.DebouncingOnClickListener;

import com.google.firebase.database.FirebaseDatabase;
import com.torrilia.moscowsvoairportguide.room.AirportDetailsDB;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.WebStandIn;

/**
 * What the device does for the app and Robolectric does not (WorkManager's start-up, the web
 * services on this machine), and the reset of static singletons that outlive a test.
 */
public final class HostSupport {

    private HostSupport() {
    }

    /** Call before each test. */
    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        clear(WorkManagerImpl.class, "sDefaultInstance");
        clear(AirportDetailsDB.class, "instance");
        clear(FirebaseDatabase.class, "instance");
        // ButterKnife enables clicks again by a post that the looper's reset between tests drops.
        set(DebouncingOnClickListener.class, "enabled", true);
        // Earlier tests' activities stay registered with AppCompat, which a night-mode change
        // would recreate: this device runs only this test's screens. JobIntentService keeps the
        // JobScheduler of the test that first enqueued work.
        ((Collection<?>) get(AppCompatDelegate.class, "sActivityDelegates")).clear();
        ((Map<?, ?>) get(JobIntentService.class, "sClassWorkEnqueuer")).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        WorkManager.initialize(app, new Configuration.Builder()
                .setDefaultProcessName(app.getPackageName()).build());
        try {
            WebStandIn.start(8089);
        } catch (IOException alreadyRunning) {
            // started by an earlier test or by the README's command
        }
        return app;
    }

    /** Lets background work (database, web requests) finish and the main looper run its posts. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(150);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /** Steps of a test that may throw. */
    public interface Steps {
        void run() throws Exception;
    }

    /**
     * Runs the steps while the airport database keeps its lookups waiting, as on a slow device's
     * cold start: Room makes the first DAO under the database's lock, which this holds.
     */
    public static void whileDatabaseIsSlow(Steps steps) throws Exception {
        synchronized (AirportDetailsDB.getInstance(RuntimeEnvironment.getApplication())) {
            steps.run();
        }
    }

    /** Starts the next activity that the app asked for, as Android would, or returns null. */
    public static Activity startNext() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        return start(intent);
    }

    /** The launcher's intents for the manifest's MAIN / LAUNCHER entries, in manifest order. */
    public static List<Intent> launcherEntries() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager packages = app.getPackageManager();
        Set<String> launchable = new HashSet<>();
        for (ResolveInfo entry : packages.queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0)) {
            launchable.add(entry.activityInfo.name);
        }
        List<Intent> entries = new ArrayList<>();
        try {
            for (ActivityInfo activity : packages.getPackageInfo(app.getPackageName(),
                    PackageManager.GET_ACTIVITIES).activities) {
                if (launchable.contains(activity.name)) {
                    entries.add(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                            .setClassName(activity.packageName, activity.name));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return entries;
    }

    /** Starts the activity that the intent names, as Android would. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void clear(Class<?> type, String name) {
        set(type, name, null);
    }

    static void set(Class<?> type, String name, Object value) {
        try {
            field(type, name).set(null, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object get(Class<?> type, String name) {
        try {
            return field(type, name).get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }
}
