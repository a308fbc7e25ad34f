/*
 * Holds typed references to the views of the activity_single_flight_search layout, whose root is a
 * CoordinatorLayout. inflate builds the layout and bind checks, in a fixed order, that its six
 * required children exist. The first child missing causes an exception naming its ID. When all are
 * found, they become final fields of a new instance, and getRoot returns the root view that bind
 * received.
 */
package com.torrilia.moscowsvoairportguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.torrilia.moscowsvoairportguide.R;

/**
 * Only bind creates instances, because the constructor is private, so every field refers to a view
 * that bind found.
 */
public final class ActivitySingleFlightSearchBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final EditText etFlightNo;

  @NonNull
  public final RecyclerView favFlightList;

  @NonNull
  public final TextView searchBtn;

  @NonNull
  public final CardView searchLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySingleFlightSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull EditText etFlightNo,
      @NonNull RecyclerView favFlightList, @NonNull TextView searchBtn,
      @NonNull CardView searchLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.etFlightNo = etFlightNo;
    this.favFlightList = favFlightList;
    this.searchBtn = searchBtn;
    this.searchLayout = searchLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleFlightSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given a container's LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleFlightSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater choose LayoutParams. Attaching is done by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_single_flight_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleFlightSearchBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a failed null check leaves it pointing at the view that was
    // not found. The break then skips the return and reaches the throw.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.etFlightNo;
      EditText etFlightNo = rootView.findViewById(id);
      if (etFlightNo == null) {
        break missingId;
      }

      id = R.id.favFlightList;
      RecyclerView favFlightList = rootView.findViewById(id);
      if (favFlightList == null) {
        break missingId;
      }

      id = R.id.searchBtn;
      TextView searchBtn = rootView.findViewById(id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      CardView searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all six lookups succeed. A root of
      // another type throws ClassCastException here and not the missing-view exception.
      return new ActivitySingleFlightSearchBinding((CoordinatorLayout) rootView, appbar, etFlightNo,
          favFlightList, searchBtn, searchLayout, toolbar);
    }
    // For example, if appbar, etFlightNo and favFlightList are found but searchBtn is not, id
    // holds R.id.searchBtn, and the message ends with its full package:id/searchBtn name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
