/*
 * Binds TimeCalculatorActivity's views into its fields and routes a click on the calculate button
 * to onCalculateClick. unbind clears the fields and the listener and can be called only once.
 */
package com.torrilia.moscowsvoairportguide.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrilia.moscowsvoairportguide.R;

/**
 * The constructor fills eight view fields and hooks one click; unbind undoes both.
 */
public class TimeCalculatorActivity_ViewBinding implements Unbinder {
  private TimeCalculatorActivity target;

  /**
   * Kept only so unbind can remove the click listener from the calculate button.
   */
  private View viewBtnCalculate;

  public TimeCalculatorActivity_ViewBinding(TimeCalculatorActivity target) {
    // With only the activity given, views are found under its window's root view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so that the click listener below can call it.
   */
  public TimeCalculatorActivity_ViewBinding(final TimeCalculatorActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.etDeparture = Utils.findRequiredViewAsType(source, R.id.et_departure, "field 'etDeparture'", EditText.class);
    target.etDestination = Utils.findRequiredViewAsType(source, R.id.et_destination, "field 'etDestination'", EditText.class);
    target.mDeparture = Utils.findRequiredViewAsType(source, R.id.rv_departure, "field 'mDeparture'", RecyclerView.class);
    target.mDestination = Utils.findRequiredViewAsType(source, R.id.rv_destination, "field 'mDestination'", RecyclerView.class);
    target.layestimate = Utils.findRequiredViewAsType(source, R.id.lay_estimate, "field 'layestimate'", LinearLayout.class);
    // The description names the method, so a missing button is reported against onCalculateClick.
    view = Utils.findRequiredView(source, R.id.btn_calculate, "method 'onCalculateClick'");
    viewBtnCalculate = view;
    // A debouncing listener drops repeat clicks that arrive before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalculateClick();
      }
    });
  }

  @Override
  public void unbind() {
    TimeCalculatorActivity target = this.target;
    // A second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvDistance = null;
    target.tvTime = null;
    target.etDeparture = null;
    target.etDestination = null;
    target.mDeparture = null;
    target.mDestination = null;
    target.layestimate = null;

    // Clearing the listener stops the button from holding the activity after unbind.
    viewBtnCalculate.setOnClickListener(null);
    viewBtnCalculate = null;
  }
}
