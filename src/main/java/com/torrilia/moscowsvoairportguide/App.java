/*
 * Starts the OneSignal push SDK, works out whether night mode is on, and prepares the
 * shared-preferences helper when the process starts. The night-mode flag is read from default
 * shared preferences under NIGHT_MODE and then turned on if the system is currently in night mode.
 * Activities read and change the flag through the static instance, which onCreate assigns to the
 * running application.
 */
package com.torrilia.moscowsvoairportguide;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.onesignal.OneSignal;
import com.torrilia.moscowsvoairportguide.utils.SharedPrefUtil;

public class App extends Application {

    public static final String NIGHT_MODE = "NIGHT_MODE";
    /**
     * Set to the running application in onCreate; getInstance constructs its own object only while
     * this is still null.
     */
    private static App instance;
    private boolean isNightModeEnabled = false;
    private String push_url = null;
    public static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    public static App getInstance() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);

        isNightModeEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(NIGHT_MODE, false);

        // Masking uiMode keeps only the night bits. A system in night mode turns the flag on and
        // saves it, but a system in day mode never turns a saved true back off.
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            setIsNightModeEnabled(true);
        }

        initSharedHelper();



    }

    private void initSharedHelper() {
        SharedPrefUtil.init(this);
    }

    public boolean isNightModeEnabled() {
        return isNightModeEnabled;
    }

    /**
     * The new value is written to preferences with apply, so the disk write finishes later while
     * the in-memory field changes at once.
     */
    public void setIsNightModeEnabled(boolean isNightModeEnabled) {
        this.isNightModeEnabled = isNightModeEnabled;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(NIGHT_MODE, isNightModeEnabled);
        editor.apply();
    }


}
