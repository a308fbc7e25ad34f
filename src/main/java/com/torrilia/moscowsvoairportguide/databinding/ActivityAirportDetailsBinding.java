/*
 * Holds typed references to the views of the activity_airport_details layout, whose root is a
 * DrawerLayout. The inflate overloads build that layout and pass its root to bind. bind finds the
 * child views one by one in a fixed order and gives them to a private constructor that sets one
 * final field per view. Most lookups are checked, and the first missing one ends bind with an
 * exception that names its ID. The nav_view and rootLayout lookups are not checked, so bind goes
 * on whatever they return.
 */
package com.torrilia.moscowsvoairportguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.torrilia.moscowsvoairportguide.R;

/**
 * The constructor is private, so an instance can only be built through bind, after its lookups
 * have run.
 */
public final class ActivityAirportDetailsBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final RelativeLayout airlinesInfo;

  @NonNull
  public final TextView airportAddress;

  @NonNull
  public final TextView airportInfo;

  @NonNull
  public final RelativeLayout airportMap;

  @NonNull
  public final TextView airportName;

  @NonNull
  public final RelativeLayout airportWebsite;

  @NonNull
  public final TextView altitude;

  @NonNull
  public final RelativeLayout arrivals;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView country;

  @NonNull
  public final RelativeLayout departures;

  /**
   * This refers to the same object as rootView, because bind fills it by casting the root view and
   * not by searching for a child.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final AutoCompleteTextView editText;

  @NonNull
  public final ImageView favorite;

  @NonNull
  public final TextView flightPlans;

  @NonNull
  public final TextView iata;

  @NonNull
  public final TextView icao;

  @NonNull
  public final ImageView ivTemp;

  @NonNull
  public final ImageView ivTempLarge;

  @NonNull
  public final LinearLayout layTemp;

  @NonNull
  public final FrameLayout localTime;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final RelativeLayout navigateToAirport;

  @NonNull
  public final TextView navigation;

  /**
   * This is bound to the progress_bar ID, while progressBar1 below comes from the separate
   * progressBar ID, so the two fields hold different views.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final CardView rateReminder;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final ImageView searchClose;

  @NonNull
  public final FrameLayout searchLayout;

  @NonNull
  public final TextView time;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmoji;

  @NonNull
  public final TextView tvLeaveRateBtn;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTemp;

  @NonNull
  public final RelativeLayout vip;

  @NonNull
  public final RelativeLayout wikipedia;

  /**
   * The parameters follow the field order, and bind passes its local variables in exactly this
   * sequence. Adding or removing a view means changing the fields, this signature, the assignments
   * and the call in bind together.
   */
  private ActivityAirportDetailsBinding(@NonNull DrawerLayout rootView,
      @NonNull RelativeLayout airlinesInfo, @NonNull TextView airportAddress,
      @NonNull TextView airportInfo, @NonNull RelativeLayout airportMap,
      @NonNull TextView airportName, @NonNull RelativeLayout airportWebsite,
      @NonNull TextView altitude, @NonNull RelativeLayout arrivals, @NonNull ImageView closeBtn,
      @NonNull TextView country, @NonNull RelativeLayout departures,
      @NonNull DrawerLayout drawerLayout, @NonNull AutoCompleteTextView editText,
      @NonNull ImageView favorite, @NonNull TextView flightPlans, @NonNull TextView iata,
      @NonNull TextView icao, @NonNull ImageView ivTemp, @NonNull ImageView ivTempLarge,
      @NonNull LinearLayout layTemp, @NonNull FrameLayout localTime,
      @NonNull LinearLayout mainLayout, @NonNull NavigationView navView,
      @NonNull RelativeLayout navigateToAirport, @NonNull TextView navigation,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBar1,
      @NonNull CardView rateReminder, @NonNull CoordinatorLayout rootLayout,
      @NonNull ImageView searchClose, @NonNull FrameLayout searchLayout, @NonNull TextView time,
      @NonNull Toolbar toolbar, @NonNull TextView tvEmoji, @NonNull TextView tvLeaveRateBtn,
      @NonNull TextView tvMessage, @NonNull TextView tvTemp, @NonNull RelativeLayout vip,
      @NonNull RelativeLayout wikipedia) {
    this.rootView = rootView;
    this.airlinesInfo = airlinesInfo;
    this.airportAddress = airportAddress;
    this.airportInfo = airportInfo;
    this.airportMap = airportMap;
    this.airportName = airportName;
    this.airportWebsite = airportWebsite;
    this.altitude = altitude;
    this.arrivals = arrivals;
    this.closeBtn = closeBtn;
    this.country = country;
    this.departures = departures;
    this.drawerLayout = drawerLayout;
    this.editText = editText;
    this.favorite = favorite;
    this.flightPlans = flightPlans;
    this.iata = iata;
    this.icao = icao;
    this.ivTemp = ivTemp;
    this.ivTempLarge = ivTempLarge;
    this.layTemp = layTemp;
    this.localTime = localTime;
    this.mainLayout = mainLayout;
    this.navView = navView;
    this.navigateToAirport = navigateToAirport;
    this.navigation = navigation;
    this.progressBar = progressBar;
    this.progressBar1 = progressBar1;
    this.rateReminder = rateReminder;
    this.rootLayout = rootLayout;
    this.searchClose = searchClose;
    this.searchLayout = searchLayout;
    this.time = time;
    this.toolbar = toolbar;
    this.tvEmoji = tvEmoji;
    this.tvLeaveRateBtn = tvLeaveRateBtn;
    this.tvMessage = tvMessage;
    this.tvTemp = tvTemp;
    this.vip = vip;
    this.wikipedia = wikipedia;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAirportDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root has no container LayoutParams and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAirportDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build LayoutParams for the root. Attaching is done separately by
    // addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_airport_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAirportDetailsBinding bind(@NonNull View rootView) {
    // id tracks the ID of the checked lookup in progress. After a failed check it still holds that
    // ID for the exception message.
    int id;
    // Each null check breaks out of this labeled block, which skips the return and goes to the
    // throw after the block. The first missing view in lookup order is the one reported, even if
    // later views are also missing.
    missingId: {
      id = R.id.airlines_info;
      RelativeLayout airlinesInfo = rootView.findViewById(id);
      if (airlinesInfo == null) {
        break missingId;
      }

      id = R.id.airport_address;
      TextView airportAddress = rootView.findViewById(id);
      if (airportAddress == null) {
        break missingId;
      }

      id = R.id.airport_info;
      TextView airportInfo = rootView.findViewById(id);
      if (airportInfo == null) {
        break missingId;
      }

      id = R.id.airport_map;
      RelativeLayout airportMap = rootView.findViewById(id);
      if (airportMap == null) {
        break missingId;
      }

      id = R.id.airport_name;
      TextView airportName = rootView.findViewById(id);
      if (airportName == null) {
        break missingId;
      }

      id = R.id.airport_website;
      RelativeLayout airportWebsite = rootView.findViewById(id);
      if (airportWebsite == null) {
        break missingId;
      }

      id = R.id.altitude;
      TextView altitude = rootView.findViewById(id);
      if (altitude == null) {
        break missingId;
      }

      id = R.id.arrivals;
      RelativeLayout arrivals = rootView.findViewById(id);
      if (arrivals == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.country;
      TextView country = rootView.findViewById(id);
      if (country == null) {
        break missingId;
      }

      id = R.id.departures;
      RelativeLayout departures = rootView.findViewById(id);
      if (departures == null) {
        break missingId;
      }

      // The cast comes after eleven checked lookups. A root that is not a DrawerLayout therefore
      // only throws ClassCastException once those eleven views have been found, and that exception
      // is not the missing-view one.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.editText;
      AutoCompleteTextView editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.favorite;
      ImageView favorite = rootView.findViewById(id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.flight_plans;
      TextView flightPlans = rootView.findViewById(id);
      if (flightPlans == null) {
        break missingId;
      }

      id = R.id.iata;
      TextView iata = rootView.findViewById(id);
      if (iata == null) {
        break missingId;
      }

      id = R.id.icao;
      TextView icao = rootView.findViewById(id);
      if (icao == null) {
        break missingId;
      }

      id = R.id.iv_temp;
      ImageView ivTemp = rootView.findViewById(id);
      if (ivTemp == null) {
        break missingId;
      }

      id = R.id.iv_temp_large;
      ImageView ivTempLarge = rootView.findViewById(id);
      if (ivTempLarge == null) {
        break missingId;
      }

      id = R.id.lay_temp;
      LinearLayout layTemp = rootView.findViewById(id);
      if (layTemp == null) {
        break missingId;
      }

      id = R.id.localTime;
      FrameLayout localTime = rootView.findViewById(id);
      if (localTime == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      // This lookup neither updates id nor checks the result. Whatever it returns goes straight
      // into navView, and a missing nav_view never triggers the missing-view exception.
      NavigationView navView = rootView.findViewById(R.id.nav_view);

      id = R.id.navigate_to_airport;
      RelativeLayout navigateToAirport = rootView.findViewById(id);
      if (navigateToAirport == null) {
        break missingId;
      }

      id = R.id.navigation;
      TextView navigation = rootView.findViewById(id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // This ID is distinct from progress_bar above, which is why the second progress bar is kept
      // in a separate variable.
      id = R.id.progressBar;
      ProgressBar progressBar1 = rootView.findViewById(id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.rateReminder;
      CardView rateReminder = rootView.findViewById(id);
      if (rateReminder == null) {
        break missingId;
      }

      // Like navView, this lookup has no null check and leaves id unchanged, so its result is
      // passed to the constructor as it is.
      CoordinatorLayout rootLayout = rootView.findViewById(R.id.rootLayout);

      id = R.id.search_close;
      ImageView searchClose = rootView.findViewById(id);
      if (searchClose == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      FrameLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmoji;
      TextView tvEmoji = rootView.findViewById(id);
      if (tvEmoji == null) {
        break missingId;
      }

      id = R.id.tvLeaveRateBtn;
      TextView tvLeaveRateBtn = rootView.findViewById(id);
      if (tvLeaveRateBtn == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_temp;
      TextView tvTemp = rootView.findViewById(id);
      if (tvTemp == null) {
        break missingId;
      }

      id = R.id.vip;
      RelativeLayout vip = rootView.findViewById(id);
      if (vip == null) {
        break missingId;
      }

      id = R.id.wikipedia;
      RelativeLayout wikipedia = rootView.findViewById(id);
      if (wikipedia == null) {
        break missingId;
      }

      // Reached only when all checked lookups succeeded. The root is cast again here; this cannot
      // fail, because the earlier cast to drawerLayout already succeeded.
      return new ActivityAirportDetailsBinding((DrawerLayout) rootView, airlinesInfo, airportAddress,
          airportInfo, airportMap, airportName, airportWebsite, altitude, arrivals, closeBtn,
          country, departures, drawerLayout, editText, favorite, flightPlans, iata, icao, ivTemp,
          ivTempLarge, layTemp, localTime, mainLayout, navView, navigateToAirport, navigation,
          progressBar, progressBar1, rateReminder, rootLayout, searchClose, searchLayout, time,
          toolbar, tvEmoji, tvLeaveRateBtn, tvMessage, tvTemp, vip, wikipedia);
    }
    // For example, if the search goes past airlines_info and airport_address but airport_info is
    // absent, id holds R.id.airport_info. The NullPointerException message then ends with the full
    // resource name in the package:id/airport_info form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
