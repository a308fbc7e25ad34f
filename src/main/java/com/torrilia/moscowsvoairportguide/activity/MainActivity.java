/*
 * Home screen that lists eight fixed menu entries in a RecyclerView and opens the matching screen
 * when an entry is tapped. Entries are matched by their label text. It also offers a settings menu
 * and exits on a second back press within two seconds. On launch it shows a promotion dialog to
 * English or German locales until the user confirms it, which is tracked by "first_launch" in the
 * "App_Promotion" preferences.
 */
package com.torrilia.moscowsvoairportguide.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Duration;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.torrilia.moscowsvoairportguide.App;
import com.torrilia.moscowsvoairportguide.ConnectionCheck;
import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.adapter.MainMenuAdapter;
import com.torrilia.moscowsvoairportguide.model.MainMenu;
import com.torrilia.moscowsvoairportguide.utils.ItemOffsetDecoration;
import com.torrilia.moscowsvoairportguide.utils.OnRecyclerItemClickListener;
import com.torrilia.moscowsvoairportguide.utils.PermissionManager;
import com.torrilia.moscowsvoairportguide.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements OnRecyclerItemClickListener {
    double[] currentLatLng = new double[2];
    private Double pLatitude = 0.0, pLongitude = 0.0;
    /**
     * Time in ms of the last back press. It is static, so it persists across instances in the same
     * process, and it starts at 0, so the first press never exits.
     */
    private static long back_pressed;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mainMenuList)
    RecyclerView mainMenuList;
    private ConnectionCheck mConCheck;
    private Double latitude, longitude;
    private PermissionManager permissionManager;
    private SharedPreferences prefs;
    /**
     * Length in ms of the double-press exit window.
     */
    private static final int TIME_DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The night mode is applied before setContentView so the layout inflates with the right
        // theme.
        if (App.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        permissionManager = new PermissionManager(this);
        initAction();
        // prefs must be set before showAppPromotion, because its positive-button callback writes
        // through it.
        prefs = getSharedPreferences("App_Promotion", MODE_PRIVATE);
        // The default is false, and only the dialog's positive button stores true, so the dialog
        // returns on every launch until it is confirmed.
        if (!prefs.getBoolean("first_launch", false)) {
            String lang = Locale.getDefault().getLanguage();
            Log.e("Language...", lang);
            // Only English and German locales see the promotion; other languages never get it, and
            // the flag stays false.
            if (lang.equals("en") || lang.equals("de"))
                showAppPromotion();
        }
    }

    /* Builds the main menu list */
    private void initAction() {
        mConCheck = new ConnectionCheck(this);
        mainMenuList.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mainMenuList.setLayoutManager(manager);
        // Converts 16 dp to pixels for the spacing around each row.
        mainMenuList.addItemDecoration(new ItemOffsetDecoration(Utils.dpToPx(this, 16)));
        MainMenuAdapter adapter = new MainMenuAdapter(this, this);
        mainMenuList.setAdapter(adapter);
        List<MainMenu> menuList = new ArrayList<>();
        menuList.add(new MainMenu(R.drawable.ic_flight_radar, getString(R.string.flight_radar)));
        menuList.add(new MainMenu(R.drawable.ic_menu_flight_plans, getString(R.string.flight_plans)));
        menuList.add(new MainMenu(R.mipmap.menu_airport, getString(R.string.airport_drawer)));
        menuList.add(new MainMenu(R.mipmap.ic_menu_fav, getString(R.string.favroties)));
        menuList.add(new MainMenu(R.drawable.ic_wifi, getString(R.string.wifi_map_info)));
        menuList.add(new MainMenu(R.mipmap.ic_time_calc, getString(R.string.flight_time_calc)));
        menuList.add(new MainMenu(R.mipmap.ic_flight_comp, getString(R.string.flight_comparison)));
        menuList.add(new MainMenu(R.mipmap.ic_hotel_comp, getString(R.string.hotel_comparison)));
        // The list order sets the on-screen order. onItemClick matches by label, so reordering
        // entries needs no change there.
        adapter.onDataChange(menuList);

    }

    @Override
    public void onItemClick(Object data) {
        // Assumes the clicked item is a MainMenu. Labels are compared with the same strings used
        // to build the menu, so the first matching branch wins. Flight and hotel comparison both
        // open ComparisonActivity and are told apart by "extra" 1 or 2.
        MainMenu menu = (MainMenu) data;
        if (menu.getMenuName().equals(getString(R.string.flight_radar))) {
            startActivity(new Intent(this, FlightRadarActivity.class));
        } else if (menu.getMenuName().equals(getString(R.string.flight_plans))) {
            startActivity(new Intent(this, AirportActivity.class));
        } else if (menu.getMenuName().equals(getString(R.string.airport_drawer))) {
            startActivity(new Intent(this, AirportMapActivity.class));
        } else if (menu.getMenuName().equals(getString(R.string.favroties))) {
            startActivity(new Intent(this, FavoriteActivity.class));
        } else if (menu.getMenuName().equals(getString(R.string.wifi_map_info))) {
            startActivity(new Intent(this, WifiMapActivity.class));
        } else if (menu.getMenuName().equals(getString(R.string.flight_time_calc))) {
            startActivity(new Intent(this, TimeCalculatorActivity.class));
        }  else if (menu.getMenuName().equals(getString(R.string.flight_comparison)))
        {
            startActivity(new Intent(this, ComparisonActivity.class).putExtra("extra", 1));
        } else if (menu.getMenuName().equals(getString(R.string.hotel_comparison)))
        {
            startActivity(new Intent(this, ComparisonActivity.class).putExtra("extra", 2));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
        // Settings is opened here, but the result still comes from super rather than marking the
        // item as handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // For example, a press at 10000 ms shows a hint and records 10000. A press at 11500 falls
        // within 10000 + 2000, so finishAffinity closes the whole task. A press at 12500 would
        // only show the hint again.
        if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
            Toast.makeText(getApplicationContext(), getText(R.string.exit_message), Toast.LENGTH_SHORT).show();
            finishAffinity();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.exit_press), Toast.LENGTH_SHORT).show();
        }
        // Updated on every press, so each press restarts the two-second window.
        back_pressed = System.currentTimeMillis();
    }

    private void showAppPromotion() {

        // setCancelable(false) leaves the positive button as the only way to dismiss the dialog,
        // which makes it the only path that sets first_launch.
        new MaterialStyledDialog.Builder(this)
                .setTitle(R.string.promotion_title)
                .setDescription(R.string.promotion_text)
                .setStyle(Style.HEADER_WITH_TITLE)
                .setHeaderColor(R.color.logoColor)
                .withDialogAnimation(true, Duration.SLOW)
                .setCancelable(false)
                .setScrollable(true, 15)
                .setPositiveText(R.string.lets_go)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Setting first_launch to true stops the promotion on later launches;
                        // apply writes in the background.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("first_launch", true);
                        editor.apply();
                    }
                }).show();

    }

}
