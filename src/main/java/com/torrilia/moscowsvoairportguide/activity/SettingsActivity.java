/*
 * onCreate applies the stored night mode, inflates the layout and binds the views with
 * ButterKnife. It then gives each row its click action. The dark theme switch writes to App before
 * applying the mode, so any screen recreated by the mode change reads the new value.
 */
package com.torrilia.moscowsvoairportguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrilia.moscowsvoairportguide.App;
import com.torrilia.moscowsvoairportguide.BuildConfig;
import com.torrilia.moscowsvoairportguide.R;

/**
 * Shows the version and opens the app's notification settings, the share sheet and the privacy
 * policy. The dark theme switch stores the choice in App and applies it, which recreates the
 * open screens.
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * Package-private, because ButterKnife assigns bound fields directly.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.version)
    TextView tvVersion;
    @BindView(R.id.notificationSettings)
    TextView tvNotificationSettings;
    @BindView(R.id.share)
    TextView tvShare;
    @BindView(R.id.privacyPolicy)
    TextView privacyPolicy;
    @BindView(R.id.darkThemeBtn)
    SwitchCompat darkThemeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is inflated in the chosen mode.
        if (App.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_settings);
        // Must follow setContentView, since the views are looked up in the inflated content.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.settings_title));

        // The version name from BuildConfig is formatted into the version string.
        tvVersion.setText(getString(R.string.settings_version, BuildConfig.VERSION_NAME));
        // Opens the system notification settings for this app's package.
        tvNotificationSettings.setOnClickListener(v -> startActivity(
                new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())));
        // The same text as the flight share: the app name and its store link.
        tvShare.setOnClickListener(v -> startActivity(Intent.createChooser(
                new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                        String.format(getString(R.string.share_body), getString(R.string.app_name),
                                " https://play.google.com/store/apps/details?id=" + getPackageName())),
                getText(R.string.sharetitle))));
        // No title extra is passed, so WebViewActivity titles the page with the app name.
        privacyPolicy.setOnClickListener(v -> startActivity(new Intent(this, WebViewActivity.class)
                .putExtra("URL", getString(R.string.url_privacy_policy))));

        // Checked before the listener is set, so showing the state stores nothing.
        darkThemeBtn.setChecked(App.getInstance().isNightModeEnabled());
        darkThemeBtn.setOnCheckedChangeListener((button, checked) -> {
            // Stored first, so a screen recreated by the mode change reads the new choice in its
            // own onCreate.
            App.getInstance().setIsNightModeEnabled(checked);
            AppCompatDelegate.setDefaultNightMode(checked
                    ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this screen and returns to the previous one.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
