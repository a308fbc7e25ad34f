/*
 * Gives typed references to the child views of the dialog_bottom_airport layout, so callers never
 * have to look them up by id. Both inflate overloads build the view tree from that layout and pass
 * its root to bind. bind finds every required child, fails fast on the first one that is absent,
 * and hands them all to the private constructor. Every field is final and set once there, so a
 * binding never changes which views it points at. getRoot returns the outer RelativeLayout, which
 * is also exposed as airportPopUp.
 */
package com.torrilia.moscowsvoairportguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torrilia.moscowsvoairportguide.R;

public final class DialogBottomAirportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout airportPopUp;

  @NonNull
  public final LinearLayout atmDetailsLayout;

  @NonNull
  public final CardView cardCenter;

  @NonNull
  public final CardView cardFooter;

  @NonNull
  public final CardView cardHeader;

  @NonNull
  public final CardView cardReview;

  @NonNull
  public final TextView city;

  @NonNull
  public final EditText comments;

  @NonNull
  public final TextView distance;

  @NonNull
  public final LinearLayout distanceLayout;

  @NonNull
  public final ImageView favorite;

  @NonNull
  public final ImageView ivNav;

  @NonNull
  public final ImageView ivPlace;

  @NonNull
  public final RelativeLayout layNavigation;

  @NonNull
  public final TextView navigate;

  @NonNull
  public final TextView noReview;

  @NonNull
  public final TextView pTitle;

  @NonNull
  public final LinearLayout ratingLayout;

  @NonNull
  public final TextView reviewCount;

  @NonNull
  public final LinearLayout reviewHeader;

  @NonNull
  public final ProgressBar reviewProgress;

  @NonNull
  public final RecyclerView reviewRecyclerView;

  @NonNull
  public final Button send;

  @NonNull
  public final TextView showReview;

  @NonNull
  public final TextView streetNo;

  @NonNull
  public final View tranView;

  @NonNull
  public final View viewLine;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has returned a view; no field of a live binding is null.
   */
  private DialogBottomAirportBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout airportPopUp, @NonNull LinearLayout atmDetailsLayout,
      @NonNull CardView cardCenter, @NonNull CardView cardFooter, @NonNull CardView cardHeader,
      @NonNull CardView cardReview, @NonNull TextView city, @NonNull EditText comments,
      @NonNull TextView distance, @NonNull LinearLayout distanceLayout, @NonNull ImageView favorite,
      @NonNull ImageView ivNav, @NonNull ImageView ivPlace, @NonNull RelativeLayout layNavigation,
      @NonNull TextView navigate, @NonNull TextView noReview, @NonNull TextView pTitle,
      @NonNull LinearLayout ratingLayout, @NonNull TextView reviewCount,
      @NonNull LinearLayout reviewHeader, @NonNull ProgressBar reviewProgress,
      @NonNull RecyclerView reviewRecyclerView, @NonNull Button send, @NonNull TextView showReview,
      @NonNull TextView streetNo, @NonNull View tranView, @NonNull View viewLine) {
    this.rootView = rootView;
    this.airportPopUp = airportPopUp;
    this.atmDetailsLayout = atmDetailsLayout;
    this.cardCenter = cardCenter;
    this.cardFooter = cardFooter;
    this.cardHeader = cardHeader;
    this.cardReview = cardReview;
    this.city = city;
    this.comments = comments;
    this.distance = distance;
    this.distanceLayout = distanceLayout;
    this.favorite = favorite;
    this.ivNav = ivNav;
    this.ivPlace = ivPlace;
    this.layNavigation = layNavigation;
    this.navigate = navigate;
    this.noReview = noReview;
    this.pTitle = pTitle;
    this.ratingLayout = ratingLayout;
    this.reviewCount = reviewCount;
    this.reviewHeader = reviewHeader;
    this.reviewProgress = reviewProgress;
    this.reviewRecyclerView = reviewRecyclerView;
    this.send = send;
    this.showReview = showReview;
    this.streetNo = streetNo;
    this.tranView = tranView;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view to place on screen or in a dialog; every other view field is this view or a
    // descendant of it.
    return rootView;
  }

  @NonNull
  public static DialogBottomAirportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes from XML get no LayoutParams and
    // the caller must supply them when adding the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomAirportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; passing parent still lets it generate
    // LayoutParams for the root, and attaching is done by hand just below.
    View root = inflater.inflate(R.layout.dialog_bottom_airport, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // May throw from bind if the inflated layout lacks any required id.
    return bind(root);
  }

  @NonNull
  public static DialogBottomAirportBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Labelled block: a break jumps past the return to the exception code after it, while success
    // returns from inside.
    missingId: {
      // The root itself is the popup layout; a root of any other class fails here with a
      // ClassCastException before any lookup runs.
      RelativeLayout airportPopUp = (RelativeLayout) rootView;

      // Each id is stored before its lookup, so on a break id holds exactly the one that failed.
      // Lookups run in this fixed order, so when card_center and city are both absent the error
      // names card_center.
      id = R.id.atm_details_layout;
      // findViewById searches the root and all its descendants and returns the first match, so
      // with a duplicate id the view found first wins.
      LinearLayout atmDetailsLayout = rootView.findViewById(id);
      if (atmDetailsLayout == null) {
        break missingId;
      }

      id = R.id.card_center;
      CardView cardCenter = rootView.findViewById(id);
      if (cardCenter == null) {
        break missingId;
      }

      id = R.id.card_footer;
      CardView cardFooter = rootView.findViewById(id);
      if (cardFooter == null) {
        break missingId;
      }

      id = R.id.card_header;
      CardView cardHeader = rootView.findViewById(id);
      if (cardHeader == null) {
        break missingId;
      }

      id = R.id.card_review;
      CardView cardReview = rootView.findViewById(id);
      if (cardReview == null) {
        break missingId;
      }

      id = R.id.city;
      TextView city = rootView.findViewById(id);
      if (city == null) {
        break missingId;
      }

      id = R.id.comments;
      EditText comments = rootView.findViewById(id);
      if (comments == null) {
        break missingId;
      }

      id = R.id.distance;
      TextView distance = rootView.findViewById(id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.distanceLayout;
      LinearLayout distanceLayout = rootView.findViewById(id);
      if (distanceLayout == null) {
        break missingId;
      }

      id = R.id.favorite;
      ImageView favorite = rootView.findViewById(id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.iv_nav;
      ImageView ivNav = rootView.findViewById(id);
      if (ivNav == null) {
        break missingId;
      }

      id = R.id.iv_place;
      ImageView ivPlace = rootView.findViewById(id);
      if (ivPlace == null) {
        break missingId;
      }

      id = R.id.lay_navigation;
      RelativeLayout layNavigation = rootView.findViewById(id);
      if (layNavigation == null) {
        break missingId;
      }

      id = R.id.navigate;
      TextView navigate = rootView.findViewById(id);
      if (navigate == null) {
        break missingId;
      }

      id = R.id.no_review;
      TextView noReview = rootView.findViewById(id);
      if (noReview == null) {
        break missingId;
      }

      id = R.id.pTitle;
      TextView pTitle = rootView.findViewById(id);
      if (pTitle == null) {
        break missingId;
      }

      id = R.id.ratingLayout;
      LinearLayout ratingLayout = rootView.findViewById(id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.review_count;
      TextView reviewCount = rootView.findViewById(id);
      if (reviewCount == null) {
        break missingId;
      }

      id = R.id.review_header;
      LinearLayout reviewHeader = rootView.findViewById(id);
      if (reviewHeader == null) {
        break missingId;
      }

      id = R.id.reviewProgress;
      ProgressBar reviewProgress = rootView.findViewById(id);
      if (reviewProgress == null) {
        break missingId;
      }

      id = R.id.review_recyclerView;
      RecyclerView reviewRecyclerView = rootView.findViewById(id);
      if (reviewRecyclerView == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = rootView.findViewById(id);
      if (send == null) {
        break missingId;
      }

      id = R.id.show_review;
      TextView showReview = rootView.findViewById(id);
      if (showReview == null) {
        break missingId;
      }

      id = R.id.streetNo;
      TextView streetNo = rootView.findViewById(id);
      if (streetNo == null) {
        break missingId;
      }

      id = R.id.tran_view;
      // Typed as plain View, so any widget class carrying this id passes; the same holds for
      // view_line below.
      View tranView = rootView.findViewById(id);
      if (tranView == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // rootView is cast again here for the rootView field; the same cast already succeeded at the
      // top of the block.
      return new DialogBottomAirportBinding((RelativeLayout) rootView, airportPopUp,
          atmDetailsLayout, cardCenter, cardFooter, cardHeader, cardReview, city, comments,
          distance, distanceLayout, favorite, ivNav, ivPlace, layNavigation, navigate, noReview,
          pTitle, ratingLayout, reviewCount, reviewHeader, reviewProgress, reviewRecyclerView, send,
          showReview, streetNo, tranView, viewLine);
    }
    // Reached only by a break; getResourceName turns the numeric id into a readable name of the
    // form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers get either a complete binding or an exception,
    // never a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
