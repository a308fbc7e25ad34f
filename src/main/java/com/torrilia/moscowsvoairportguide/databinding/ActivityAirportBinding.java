/*
 * Holds typed references to the views of the activity_airport layout, whose root is a
 * DrawerLayout. Either inflate overload builds the layout and passes its root to bind. bind looks
 * up each required child by ID and throws at the first one that is missing; otherwise it hands all
 * of them to the private constructor. Every view field is final and set once, and getRoot returns
 * the same view that bind received.
 */
package com.torrilia.moscowsvoairportguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.torrilia.moscowsvoairportguide.R;

/**
 * Instances come only from bind, because the constructor is private, so every instance has passed
 * the full lookup of its nine child views.
 */
public final class ActivityAirportBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of searching
   * for a child.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final AutoCompleteTextView editText;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final RecyclerView nearbyList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final ImageView searchClose;

  @NonNull
  public final FrameLayout searchLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvMessage;

  private ActivityAirportBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull AutoCompleteTextView editText,
      @NonNull NavigationView navView, @NonNull RecyclerView nearbyList,
      @NonNull ProgressBar progressBar, @NonNull CoordinatorLayout rootLayout,
      @NonNull ImageView searchClose, @NonNull FrameLayout searchLayout, @NonNull Toolbar toolbar,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.editText = editText;
    this.navView = navView;
    this.nearbyList = nearbyList;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.searchClose = searchClose;
    this.searchLayout = searchLayout;
    this.toolbar = toolbar;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAirportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is not attached anywhere and gets no LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAirportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build matching LayoutParams for the root;
    // attaching is left to the explicit addView below. If attachToParent is true and parent is
    // null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_airport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAirportBinding bind(@NonNull View rootView) {
    // A root of any type other than DrawerLayout throws ClassCastException here, before any child
    // lookup runs.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;
    int id;
    // Before each findViewById, id is set to the ID being looked up. When a lookup returns null,
    // the break leaves this labeled block with that ID still in id, and control skips the return
    // and goes to the error below.
    missingId: {
      id = R.id.editText;
      AutoCompleteTextView editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.nearbyList;
      RecyclerView nearbyList = rootView.findViewById(id);
      if (nearbyList == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      CoordinatorLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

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

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // This is reached only when all nine lookups returned non-null views, so every @NonNull
      // field gets a real view.
      return new ActivityAirportBinding((DrawerLayout) rootView, drawerLayout, editText, navView,
          nearbyList, progressBar, rootLayout, searchClose, searchLayout, toolbar, tvMessage);
    }
    // For example, if every view up to nearbyList is found but progress_bar is absent, id holds
    // R.id.progress_bar, and the message ends with that resource's full name in the
    // package:id/progress_bar form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
