/*
 * Binds the views of the favorites layout into a FavoriteActivity's fields and routes its two
 * buttons to the activity's click handlers. The constructor looks up each id under a root view,
 * casts it to the field's type, and keeps the two clickable views. unbind later uses them to
 * detach the listeners and clear every field. The target field doubles as the "still bound"
 * marker, so unbind can run only once.
 */
package com.torrilia.moscowsvoairportguide.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.torrilia.moscowsvoairportguide.R;

public class FavoriteActivity_ViewBinding implements Unbinder {
  private FavoriteActivity target;

  /**
   * Kept only so unbind can remove the click listener from the letsGoBtn view.
   */
  private View viewLetsGo;

  private View viewLetsSearch;

  public FavoriteActivity_ViewBinding(FavoriteActivity target) {
    // The window's decor view is the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public FavoriteActivity_ViewBinding(final FavoriteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvFavorites = Utils.findRequiredViewAsType(source, R.id.rv_favorite, "field 'rvFavorites'", RecyclerView.class);
    target.favFlightList = Utils.findRequiredViewAsType(source, R.id.favFlightList, "field 'favFlightList'", RecyclerView.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.no_record, "field 'tvNoRecord'", TextView.class);
    target.animProgress = Utils.findRequiredViewAsType(source, R.id.anim_progress, "field 'animProgress'", LottieAnimationView.class);
    target.noRecordLayout = Utils.findRequiredViewAsType(source, R.id.no_record_layout, "field 'noRecordLayout'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.letsGoBtn, "field 'letsGoBtn' and method 'onLetsGoBtnClick'");
    target.letsGoBtn = Utils.castView(view, R.id.letsGoBtn, "field 'letsGoBtn'", Button.class);
    viewLetsGo = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap reaches the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to Button, to match the handler's parameter type.
        target.onLetsGoBtnClick(Utils.castParam(p0, "doClick", 0, "onLetsGoBtnClick", 0, Button.class));
      }
    });
    target.noFlightRecordLayout = Utils.findRequiredViewAsType(source, R.id.no_flight_record_layout, "field 'noFlightRecordLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.letsSearchBtn, "field 'letsSearchBtn' and method 'onLetsSearchBtnClick'");
    target.letsSearchBtn = Utils.castView(view, R.id.letsSearchBtn, "field 'letsSearchBtn'", Button.class);
    viewLetsSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLetsSearchBtnClick(Utils.castParam(p0, "doClick", 0, "onLetsSearchBtnClick", 0, Button.class));
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvFavorites = null;
    target.favFlightList = null;
    target.tvNoRecord = null;
    target.animProgress = null;
    target.noRecordLayout = null;
    target.letsGoBtn = null;
    target.noFlightRecordLayout = null;
    target.letsSearchBtn = null;

    // Clearing the listeners drops the anonymous classes' captured reference to target, so the
    // views no longer hold the activity.
    viewLetsGo.setOnClickListener(null);
    viewLetsGo = null;
    viewLetsSearch.setOnClickListener(null);
    viewLetsSearch = null;
  }
}
