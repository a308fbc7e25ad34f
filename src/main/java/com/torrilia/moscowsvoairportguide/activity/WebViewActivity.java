package com.torrilia.moscowsvoairportguide.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.torrilia.moscowsvoairportguide.App;
import com.torrilia.moscowsvoairportguide.R;

/**
 * Shows the page of the "URL" extra in a WebView that keeps links inside. The title is whichever
 * title extra the caller passed, else the app name. Subclasses give their own page and title.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (App.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_web_view);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getPageTitle());

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getPageUrl());
    }

    String getPageUrl() {
        return getIntent().getStringExtra("URL");
    }

    /**
     * The first title extra present, e.g. "Wikipedia" from the airport and airline screens.
     */
    String getPageTitle() {
        for (String key : new String[]{"Airport", "Wikipedia", "Airline", "Flight_Search"}) {
            if (getIntent().getStringExtra(key) != null)
                return getIntent().getStringExtra(key);
        }
        return getString(R.string.app_name);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
