package com.torrilia.moscowsvoairportguide.activity;

import com.torrilia.moscowsvoairportguide.R;

/**
 * The live flight radar page in a WebView.
 */
public class FlightRadarActivity extends WebViewActivity {

    @Override
    String getPageUrl() {
        return getString(R.string.url_flight_radar);
    }

    @Override
    String getPageTitle() {
        return getString(R.string.flight_radar);
    }
}
