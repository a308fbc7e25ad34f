/*
 * Binds InfoActivity's image and two text views into its fields and routes a click on each one to
 * its handler: the image to onInfoImageClick, skip to onSkipClick, and allow to onAllowClick. The
 * three views are kept so unbind can clear their listeners along with the fields. unbind throws if
 * called twice.
 */
package com.torrilia.moscowsvoairportguide.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrilia.moscowsvoairportguide.R;

public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  private View viewInfo;

  private View viewSkip;

  private View viewAllow;

  public InfoActivity_ViewBinding(InfoActivity target) {
    // The decor view is the root, so ids are found anywhere in the activity window.
    this(target, target.getWindow().getDecorView());
  }

  public InfoActivity_ViewBinding(final InfoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent; the message names both the field and the method bound to it.
    view = Utils.findRequiredView(source, R.id.iv_info, "field 'ivInfo' and method 'onInfoImageClick'");
    target.ivInfo = Utils.castView(view, R.id.iv_info, "field 'ivInfo'", ImageView.class);
    viewInfo = view;
    // The debouncing listener collapses rapid repeated taps into one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onSkipClick'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_allow, "field 'tvAllow' and method 'onAllowClick'");
    target.tvAllow = Utils.castView(view, R.id.tv_allow, "field 'tvAllow'", TextView.class);
    viewAllow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllowClick();
      }
    });
  }

  @Override
  public void unbind() {
    InfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivInfo = null;
    target.tvSkip = null;
    target.tvAllow = null;

    // Removing the listeners releases the target captured by the anonymous listener classes.
    viewInfo.setOnClickListener(null);
    viewInfo = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewAllow.setOnClickListener(null);
    viewAllow = null;
  }
}
