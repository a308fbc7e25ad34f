/*
 * Drives the settings screen in Robolectric, reached once from the home screen's menu and once
 * from MainActivity's, and checks the intents its rows start and the dark-theme button. Each row
 * click starts an activity that next() pops from the shadow application's started-activity queue,
 * so clicks and next() calls must stay paired and in order. Night mode is switched on during the
 * first visit and off during the second, so the second half depends on the first.
 */
package com.torrilia.moscowsvoairportguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.torrilia.moscowsvoairportguide.activity.MainActivity;
import com.torrilia.moscowsvoairportguide.activity.SettingsActivity;
import com.torrilia.moscowsvoairportguide.activity.TimeCalculatorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings, from the home screen's and MainActivity's menus. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Application from HostSupport.setUp(); its shadow records the activities and intents the
     * screens start.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        app = HostSupport.setUp();
    }

    /**
     * Pops the oldest started-activity intent not yet taken, so each call answers exactly one
     * earlier click.
     */
    Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void settingsRowsAndDarkTheme() throws Exception {
        Activity home = FlightBoardAndWebTest.home();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        Activity settings = HostSupport.startNext();
        assertTrue(settings instanceof SettingsActivity);
        assertEquals("Version 2.0", ((TextView) settings.findViewById(R.id.version)).getText());

        settings.findViewById(R.id.notificationSettings).performClick();
        Intent intent = next();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(app.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        settings.findViewById(R.id.share).performClick();
        // The share row starts a chooser; the outgoing send intent sits inside it under
        // EXTRA_INTENT, and its text must end with the store link built from this package name.
        intent = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        settings.findViewById(R.id.privacyPolicy).performClick();
        assertEquals("https://www.torrilia.com/privacy-policy", next().getStringExtra("URL"));

        // The first click turns night mode on both in App and in the default shared preferences
        // under App.NIGHT_MODE.
        settings.findViewById(R.id.darkThemeBtn).performClick();
        assertTrue(App.getInstance().isNightModeEnabled());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(App.NIGHT_MODE, false));
        // A later screen applies it, whatever the default was.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Activity screen = Robolectric.buildActivity(TimeCalculatorActivity.class).setup().get();
        // Only the night bits of uiMode are compared, so other configuration bits cannot affect
        // the check.
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                screen.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

        // Reaching settings the second way, from MainActivity's menu, and clicking the same button
        // again turns night mode off and sets AppCompat's default to MODE_NIGHT_NO.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        settings = HostSupport.startNext();
        settings.findViewById(R.id.darkThemeBtn).performClick();
        assertFalse(App.getInstance().isNightModeEnabled());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
