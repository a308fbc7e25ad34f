/*
 * Shows a splash screen while an interstitial ad loads, then opens AirportDetailsActivity. Three
 * paths lead to startNextActivity: the ad fails to load, the shown ad is dismissed, or the delayed
 * mAdChecker runs after 7 seconds with no ad showing. isAdShowing is shared between the ad
 * callbacks and that timeout. Pausing or stopping removes the pending timeout, and pausing also
 * finishes the splash.
 */
package com.torrilia.moscowsvoairportguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.torrilia.moscowsvoairportguide.App;
import com.torrilia.moscowsvoairportguide.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * Milliseconds, so the timeout fires 7 seconds after onCreate.
     */
    private static final int SPLASH_MAXIMUM_DELAY = 7000;

    private InterstitialAd mInterstitialAd;
    private boolean isAdShowing = false;
    private Handler mHandler;
    private AdRequest adRequest;

    /**
     * Skipped while an ad is showing, because dismissal navigates, or while finishing, because
     * another path already navigated; this keeps the next activity from starting twice.
     */
    private Runnable mAdChecker = () -> {
        if (!isAdShowing && !isFinishing()) {
            Log.e("SPLASH", "MAXIMUM TIME FINISHED");
            startNextActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (App.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        setContentView(R.layout.activity_splash);

        // The callback does nothing, and loading below starts without waiting for it.
        MobileAds.initialize(this, (initializationStatus) -> {
            // Nothing is called when done
        });

        adRequest = new AdRequest.Builder().build();

        // A Handler built with no arguments uses the current thread's looper, here the main
        // thread, so mAdChecker runs on the UI thread.
        mHandler = new Handler();

        loadInterstitialAd();

        // Execute the runnable later, until maximum fetching time completes
        mHandler.postDelayed(mAdChecker, SPLASH_MAXIMUM_DELAY);
    }

    private void startNextActivity() {
        // Drops the ad reference before leaving.
        mInterstitialAd = null;

        startActivity(new Intent(SplashActivity.this, AirportDetailsActivity.class));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.e("onPause", "FINISHED ACTIVITY");

        if (mHandler != null) {
            mHandler.removeCallbacks(mAdChecker);
            Log.e("onStop", "Remove Callbacks");
        }

        // Any pause finishes the splash, so the app never returns to it.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mHandler != null) {
            mHandler.removeCallbacks(mAdChecker);
            Log.e("onStop", "Remove Callbacks");
        }
    }

    private void loadInterstitialAd() {

        InterstitialAd.load(this, getResources().getString(R.string.ad_interstitial_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");

                        // Show the ad only while the activity is not finishing
                        if (!isFinishing() && mInterstitialAd != null) {
                            // Show interstitial ad here
                            mInterstitialAd.show(SplashActivity.this);
                            // Set right after show(), so a timeout running before
                            // onAdShowedFullScreenContent still sees true and does not navigate.
                            isAdShowing = true;
                            Log.e("Interstitial", "Has Shown");
                        }

                        // The callback is attached after show() is called; dismissing the ad is
                        // what moves on to the next screen.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                startNextActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                isAdShowing = true;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // The timeout skips navigation once isAdShowing is set, so a
                                // failed show moves on here.
                                startNextActivity();
                            }

                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("TAG", loadAdError.getMessage());
                        // On failure the splash moves on at once rather than waiting for the
                        // 7-second timeout.
                        mInterstitialAd = null;

                        startNextActivity();
                    }
                });
    }
}
