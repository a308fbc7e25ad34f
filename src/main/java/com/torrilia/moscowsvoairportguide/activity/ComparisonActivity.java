package com.torrilia.moscowsvoairportguide.activity;

import com.torrilia.moscowsvoairportguide.R;

/**
 * The flight (1), hotel (2) or missed-flight (3) comparison page in a WebView, chosen by the int
 * extra "extra".
 */
public class ComparisonActivity extends WebViewActivity {

    private int index() {
        return getIntent().getIntExtra("extra", 1) - 1;
    }

    @Override
    String getPageUrl() {
        return getString(new int[]{R.string.url_flight_comparison, R.string.url_hotel_comparison,
                R.string.url_missed_flight}[index()]);
    }

    @Override
    String getPageTitle() {
        return getString(new int[]{R.string.flight_comparison, R.string.hotel_comparison,
                R.string.missed_flight_comparison}[index()]);
    }
}
