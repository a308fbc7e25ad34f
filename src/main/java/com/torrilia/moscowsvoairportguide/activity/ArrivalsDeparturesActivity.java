/*
 * Shows an airport's arrivals or departures board by loading a flight-tracking web page in a
 * WebView and reshaping that page with injected JavaScript. onCreate applies the stored night-mode
 * choice, reads the airport and the mode from the intent extras, sets the toolbar title and calls
 * loadWebView, which installs the page client and touch hook and loads the board URL. Each
 * finished page load runs injectJS, which hides page elements, rewrites flight links into Google
 * searches, reveals the WebView and calls invalidateOptionsMenu. That call makes
 * onCreateOptionsMenu choose again between a share item, on a Google page, and a refresh item.
 * When the network is down, an error layout appears and its retry button runs loadWebView again.
 */
package com.torrilia.moscowsvoairportguide.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrilia.moscowsvoairportguide.App;
import com.torrilia.moscowsvoairportguide.ConnectionCheck;
import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.model.AirportDetails;
import com.torrilia.moscowsvoairportguide.utils.CommonMethods;

public class ArrivalsDeparturesActivity extends AppCompatActivity {

    private static final String TAG = ArrivalsDeparturesActivity.class.getSimpleName();
    /**
     * Board URL prefix; loadWebView appends the airport code and the mode, so for code ABC and
     * mode M the page loaded is baseUrl + "ABC/M".
     */
    private static final String baseUrl = "https://www.flightradar24.com/airport/";
    private Toolbar mToolbar;
    private WebView mWebView;
    private AirportDetails airportDetails;
    /**
     * Null when the extra holds no AirportDetails; string concatenation then writes the text null
     * into the URL.
     */
    private String airportCode;
    private ProgressBar mProgressBar;
    private ConnectionCheck mConCheck;

    /**
     * Last path segment of the board URL, taken as-is from the "flight_mode" extra.
     */
    private String flightMode;
    /**
     * Action view of the share item; set only when the Google-page menu is inflated.
     */
    private ImageView shareMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout inflates with the stored day or night choice.
        if (App.getInstance().isNightModeEnabled()){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_arrivals_departures);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Cleared first so the title stays blank when neither the Arrivals nor the Departures
        // extra is present.
        getSupportActionBar().setTitle("");

        mConCheck = new ConnectionCheck(this);

        // The launching intent must carry extras, since getExtras() is dereferenced without a
        // check here and on the next lines.
        airportDetails = (AirportDetails) getIntent().getExtras().getSerializable("extra_data");
        if (airportDetails != null)
            airportCode = airportDetails.getIATA();
        flightMode = getIntent().getExtras().getString("flight_mode");
        // Only the presence of these extras counts, not their values; Arrivals wins when both are
        // set.
        if (getIntent().getStringExtra("Arrivals") != null) {
            getSupportActionBar().setTitle(getString(R.string.arrivals));
        } else if (getIntent().getStringExtra("Departures") != null) {
            getSupportActionBar().setTitle(getString(R.string.departures));
        }

        mWebView = findViewById(R.id.webView);
        mProgressBar = findViewById(R.id.progressBar);

        loadWebView();
    }

    /**
     * Runs from onCreate and from the retry button, and installs a fresh client and touch listener
     * each time. JavaScript must stay enabled for the javascript: URLs injected later.
     */
    private void loadWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        // Every request sends this fixed mobile-browser user agent in place of the WebView's own.
        mWebView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 9; ELE-L29) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.157 Mobile Safari/537.36");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The page stays hidden from each page start until injectJS has run in
                // onPageFinished, so it is shown only after its edits.
                view.setVisibility(View.GONE);
                CommonMethods.showBlueProgress(ArrivalsDeparturesActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                injectJS();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(TAG, "shouldOverrideUrlLoading");
                if (url.contains("https://www.flightradar24.com/data/flights/")) {
                    Log.e(TAG, "Flights URL");
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // An error while the network is still up leaves the page as it is; only lost
                // connectivity brings up the error screen.
                if (!mConCheck.isNetworkAvailable()) {
                    try {
                        showErrorScreen(getString(R.string.no_connection));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keep hiding the app download banner after each touch
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:(function() { setInterval( function(){ document.getElementsByClassName('dl-apps android show')[0].style.display='none'; },1) })()");
                    }
                }, 1);
                // Returning false passes the touch on to the WebView, so taps and scrolling still
                // work after the script is queued.
                return false;
            }
        });

        // When offline at start nothing is loaded; the error screen shows instead, and its retry
        // button runs this method again.
        if (mConCheck.isNetworkAvailable()) {
            mWebView.loadUrl(baseUrl + airportCode + "/" + flightMode);
            Log.e("WEB URL", baseUrl + airportCode + "/" + flightMode);
        } else {
            try {
                showErrorScreen(getString(R.string.no_connection));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each javascript: loadUrl runs its script inside the page currently shown. A script that
     * fails, for example on a missing element, fails inside the page and is not seen by the catch
     * below.
     */
    private void injectJS() {
        try {
            mWebView.loadUrl("javascript:(function() { document.getElementById('disable-page-text').style.display='none';})()");
            mWebView.loadUrl("javascript:(function() { document.getElementsByClassName('modalBlackout-logo')[0].style.display='none';})()");
            mWebView.loadUrl("javascript:(function() { document.getElementById('icon-close').style.display='none';})()");
            mWebView.loadUrl("javascript:(function() { document.getElementsByClassName('pnl-component airport-action-bar')[0].style.display='none';})()");
            mWebView.loadUrl("javascript:(function() { document.getElementsByClassName('btn btn-blue')[0].click();})()");
            // Repeats every 100 ms, so an ad slot added to the page later is hidden too.
            mWebView.loadUrl("javascript:(function() { setInterval( function(){ document.getElementsByClassName('adslot')[0].style.display='none'; },100) })()");
            // Every 500 ms, inside each "row buttons" row, hides the children that have more than
            // one CSS class. It also points every flight-data link to a web search with a plus
            // after the first two characters: a link ending in su1234 gives f = "su1234" and q =
            // "su+1234".
            mWebView.loadUrl("javascript:(function() {setInterval(function(){elems=document.getElementsByClassName('row buttons');for(var i=0;i<elems.length;i++){for(var j=0;j<elems[i].children.length;j++){let child=elems[i].children[j];if(child.classList.length > 1){child.style.display='none';}}}url='https://www.flightradar24.com/data/flights/';newurl='https://www.google.com/search?q=';links=document.getElementsByTagName('a');for(var i=0;i<links.length;i++){if(links[i].href.startsWith(url)){let f=links[i].href.replace(url,'');let q=f.substring(0,2)+'+'+f.substring(2);links[i].href=newurl+q;}}},500);})()");
            // Appends a style element that turns off pointer events for the listed selectors, so
            // those elements take no taps.
            mWebView.loadUrl("javascript:(function() {var css = '.imageLink, .item aircraftInfo, .item playback a{pointer-events: none; cursor: default;}',\n" +
                    " head = document.head || document.getElementsByTagName('head')[0],\n" +
                    " style = document.createElement('style');\n" +
                    "\n" +
                    " style.type = 'text/css';\n" +
                    " if (style.styleSheet){\n" +
                    " style.styleSheet.cssText = css;\n" +
                    " } else {\n" +
                    " style.appendChild(document.createTextNode(css));\n" +
                    " }\n" +
                    "\n" +
                    " head.appendChild(style); })()");
            // Makes onCreateOptionsMenu run again against the current URL, so the share item
            // appears once a search page is loaded.
            invalidateOptionsMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if an injection call threw, so the spinner never stays and the WebView is
        // always revealed.
        CommonMethods.hideProgress();
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the empty_view layout with the given message. Its retry button hides the layout and
     * runs loadWebView again; the WebView itself is left as it is.
     */
    private void showErrorScreen(String error) {
        View errorLayout = findViewById(R.id.empty_view);
        errorLayout.setVisibility(View.VISIBLE);
        TextView msg = errorLayout.findViewById(R.id.msg);
        msg.setText(error);
        Button retry_button = errorLayout.findViewById(R.id.retry_button);
        retry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideErrorScreen();
                loadWebView();
            }
        });
    }

    /**
     * Calling this while the layout is already hidden changes nothing.
     */
    public void hideErrorScreen() {
        View errorLayout = findViewById(R.id.empty_view);
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebView is paused and resumed along with the activity.
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView history, for example from a search page back to the
        // board; the activity finishes only when no history is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String webUrl = mWebView != null ? mWebView.getUrl() : null;
        if (webUrl != null && webUrl.contains("https://www.google")) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.menu_flight_share, menu);
            shareMenu = (ImageView) menu.findItem(R.id.shareFlight).getActionView();
            shareMenu.setPadding(0, 0, 30, 0);
            if (shareMenu != null) {
                shareMenu.setImageResource(R.drawable.ic_menu_share);
                try {
                    YoYo.with(Techniques.Bounce)
                            .delay(2000)
                            .duration(750)
                            .repeat(2)
                            .playOn(shareMenu);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        String title = getString(R.string.app_name);
                        // The shared text is the my_flight label, then the current page URL, then
                        // share_body filled with the app name and this package's store link.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.my_flight) + "\n" + mWebView.getUrl() + "\n\n\n" + String.format(getString(R.string.share_body), title, " https://play.google.com/store/apps/details?id=" + getPackageName()));
                        startActivity(Intent.createChooser(shareIntent, getText(R.string.sharetitle)));
                    }
                });
            }
        } else {
            getMenuInflater().inflate(R.menu.menu_refresh, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow goes through onBackPressed, so it also steps back through web history
        // first. Refresh reloads the current page, which runs the injections again.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menuRefresh) {
            mWebView.reload();
        }

        return super.onOptionsItemSelected(item);
    }
}
