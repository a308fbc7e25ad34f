/*
 * Shows a localized info image, then moves on to another screen named by the "intentExtra" string.
 * For "arrival" or "departure" the screen is a plain intro: a tap on the image, skip or allow
 * stores showInfo as false and continues straight away. For any other target it explains location
 * use. Allow asks for fine location, and onRequestPermissionsResult (request code 4) continues,
 * shows a settings dialog or shows a rationale dialog, depending on the answer. startNextActivity
 * maps the stored target to an activity and always finishes this one.
 */
package com.torrilia.moscowsvoairportguide.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrilia.moscowsvoairportguide.App;
import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.model.AirportDetails;
import com.torrilia.moscowsvoairportguide.utils.PermissionManager;
import com.torrilia.moscowsvoairportguide.utils.SharedPrefUtil;

import java.util.Locale;

public class InfoActivity extends AppCompatActivity {

    @BindView(R.id.iv_info)
    public ImageView ivInfo;
    @BindView(R.id.tv_skip)
    public TextView tvSkip;
    @BindView(R.id.tv_allow)
    public TextView tvAllow;
    /**
     * Filled from the "intentExtra" extra; the launching intent must carry it, because every click
     * handler calls equals on it.
     */
    private String nextActivity = "";
    /**
     * Read from "extra_data" and only passed on to the arrivals/departures and airport map
     * screens.
     */
    private AirportDetails airportDetails;
    private PermissionManager permissionManager;
    /**
     * Values sent as the "flight_mode" extra to ArrivalsDeparturesActivity.
     */
    private String modeArrivals = "arrivals", modeDepartures = "departures";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The night mode is set before setContentView so the layout inflates with the chosen
        // theme.
        if (App.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_info);
        // Binding must follow setContentView, because the bound views have to exist.
        ButterKnife.bind(this);
        initializer(getIntent());
    }

    private void initializer(Intent intent) {
        nextActivity = intent.getStringExtra("intentExtra");
        // Reads getIntent() rather than the parameter; they are the same here because onCreate
        // passes getIntent(). The intent must carry extras.
        airportDetails = (AirportDetails) getIntent().getExtras().getSerializable("extra_data");
        permissionManager = new PermissionManager(this);
        Log.i("language", Locale.getDefault().getDisplayLanguage());
        // Intro mode: skip is hidden and allow is relabelled, since no permission is requested.
        if (nextActivity.equals("arrival") || nextActivity.equals("departure")) {
            tvSkip.setVisibility(View.GONE);
            tvAllow.setText(getString(R.string.lets_go));
            // Picks the image by the default locale's two-letter language code; an unlisted code
            // such as "ja" falls back to the English image.
            switch (Locale.getDefault().getLanguage()) {
                case "en":
                    ivInfo.setImageResource(R.drawable.main_en);
                    break;
                case "nl":
                    ivInfo.setImageResource(R.drawable.main_nl);
                    break;
                case "fr":
                    ivInfo.setImageResource(R.drawable.main_fr);
                    break;
                case "pt":
                    ivInfo.setImageResource(R.drawable.main_pt);
                    break;
                case "es":
                    ivInfo.setImageResource(R.drawable.main_es);
                    break;
                case "pl":
                    ivInfo.setImageResource(R.drawable.main_pl);
                    break;
                case "de":
                    ivInfo.setImageResource(R.drawable.main_de);
                    break;
                case "it":
                    ivInfo.setImageResource(R.drawable.main_it);
                    break;
                case "ru":
                    ivInfo.setImageResource(R.drawable.main_ru);
                    break;
                case "th":
                    ivInfo.setImageResource(R.drawable.main_th);
                    break;
                case "ar":
                    ivInfo.setImageResource(R.drawable.main_ar);
                    break;
                default:
                    ivInfo.setImageResource(R.drawable.main_en);
                    break;
            }
        } else {
            // Same language choice, but for the location explanation images, again with English as
            // the fallback.
            switch (Locale.getDefault().getLanguage()) {
                case "en":
                    ivInfo.setImageResource(R.drawable.geoindooren);
                    break;
                case "nl":
                    ivInfo.setImageResource(R.drawable.geoindoornl);
                    break;
                case "fr":
                    ivInfo.setImageResource(R.drawable.geoindoorfr);
                    break;
                case "pt":
                    ivInfo.setImageResource(R.drawable.geoindoorpt);
                    break;
                case "es":
                    ivInfo.setImageResource(R.drawable.geoindoores);
                    break;
                case "pl":
                    ivInfo.setImageResource(R.drawable.geoindoorpl);
                    break;
                case "de":
                    ivInfo.setImageResource(R.drawable.geoindoorde);
                    break;
                case "it":
                    ivInfo.setImageResource(R.drawable.geoindoorit);
                    break;
                case "ru":
                    ivInfo.setImageResource(R.drawable.geoindoorru);
                    break;
                case "th":
                    ivInfo.setImageResource(R.drawable.geoindoorth);
                    break;
                case "ar":
                    ivInfo.setImageResource(R.drawable.geoindoorar);
                    break;
                default:
                    ivInfo.setImageResource(R.drawable.geoindooren);
                    break;
            }
        }
    }

    /**
     * Each known target starts its screen and then finishes this activity, so Back does not return
     * here. An unknown value only finishes. For example, "arrival" opens
     * ArrivalsDeparturesActivity with flight_mode "arrivals" plus an "Arrivals" extra.
     */
    private void startNextActivity() {
        switch (nextActivity) {
            case "arrival":
                startActivity(new Intent(this, ArrivalsDeparturesActivity.class)
                        .putExtra("extra_data", airportDetails)
                        .putExtra("flight_mode", modeArrivals)
                        .putExtra("Arrivals", "Arrivals"));
                finish();
                break;
            case "departure":
                startActivity(new Intent(this, ArrivalsDeparturesActivity.class)
                        .putExtra("extra_data", airportDetails)
                        .putExtra("flight_mode", modeDepartures)
                        .putExtra("Departures", "Departures"));
                finish();
                break;
            case "airportActivity":
                startActivity(new Intent(this, MapsActivity.class)
                        .putExtra("extra_data", airportDetails)
                        .putExtra("airport_map", true)
                        .putExtra("AirportMap", getIntent().getStringExtra("AirportMap")));
                finish();
                break;
            case "wifiMapActivity":
                startActivity(new Intent(this, WifiMapActivity.class));
                finish();
                break;
            case "sameActivity":
                startActivity(new Intent(this, AirportDetailsActivity.class));
                finish();
                break;
            case "favorite_activity":
                startActivity(new Intent(this, FavoriteActivity.class));
                finish();
                break;
            case "airportMapActivity":
                startActivity(new Intent(this, AirportMapActivity.class));
                finish();
                break;
            default:
                finish();
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code of PermissionManager's requests and of this class's own ones.
        if (requestCode == PermissionManager.LOCATION_REQUEST_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                // Stores "never ask again" as the inverse of shouldShowRequestPermissionRationale.
                // That call also returns false once a permission is granted, so a granted
                // permission is stored as true here too.
                SharedPrefUtil.getInstance().setNeverAskAgain(permissions[i], !showRationale);
                // A fine-location grant goes straight on to the next screen.
                if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    startNextActivity();

                } else if (SharedPrefUtil.getInstance().getNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)) {

                    // The user chose not to be asked again, so another system prompt would not
                    // appear; PermissionManager's location dialog is shown instead.
                    PermissionManager.showDialogLocation(this);

                } else {
                    // Otherwise this explains why the permission is needed. OK asks again with
                    // the same code, which loops back into this method, and cancelling closes the
                    // activity.
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.alert_title)
                            .setMessage(R.string.permission_required_message)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ActivityCompat.requestPermissions(InfoActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PermissionManager.LOCATION_REQUEST_CODE);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    finish();

                                }
                            })
                            .create()
                            .show();
                }
            }
        }
    }

    @OnClick({R.id.tv_allow})
    public void onAllowClick() {
        if (nextActivity.equals("arrival") || nextActivity.equals("departure")) {
            SharedPrefUtil.getInstance().saveBoolean("showInfo", false);
            startNextActivity();
        } else {
            permissionManager.requestPermissionForLocation();
        }
    }

    @OnClick({R.id.tv_skip})
    public void onSkipClick() {
        // In location mode skip never continues; it only shows the toast, so the user stays here
        // until permission is granted or Back is pressed.
        if (nextActivity.equals("arrival") || nextActivity.equals("departure")) {
            SharedPrefUtil.getInstance().saveBoolean("showInfo", false);
            startNextActivity();
        } else {
            Toast.makeText(this, getString(R.string.permission_required_message), Toast.LENGTH_LONG).show();
        }
    }

    @OnClick({R.id.iv_info})
    public void onInfoImageClick() {
        // Same behaviour as onSkipClick, for a tap on the image.
        if (nextActivity.equals("arrival") || nextActivity.equals("departure")) {
            SharedPrefUtil.getInstance().saveBoolean("showInfo", false);
            startNextActivity();
        } else {
            Toast.makeText(this, getString(R.string.permission_required_message), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true when the API level is below 23 or the permission is already held. Otherwise it
     * starts a request and returns false, and the answer comes later through
     * onRequestPermissionsResult with PermissionManager.LOCATION_REQUEST_CODE.
     */
    public boolean checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                // True when the user denied before without choosing "don't ask again", so an
                // explanation comes before the system prompt.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    new androidx.appcompat.app.AlertDialog.Builder(this)
                            .setTitle(R.string.alert_title)
                            .setMessage(R.string.permission_required_message)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ActivityCompat.requestPermissions(InfoActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PermissionManager.LOCATION_REQUEST_CODE);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    finish();
                                }
                            })
                            .create()
                            .show();


                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PermissionManager.LOCATION_REQUEST_CODE);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen and never opens the next one.
        finish();
    }
}
