/*
 * Binds WifiMapActivity's toolbar and progress bar into its fields. unbind nulls them and can be called
 * only once.
 */
package com.torrilia.moscowsvoairportguide.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrilia.moscowsvoairportguide.R;

/**
 * Both views must be in the layout under these ids or construction fails.
 */
public class WifiMapActivity_ViewBinding implements Unbinder {
  private WifiMapActivity target;

  public WifiMapActivity_ViewBinding(WifiMapActivity target) {
    // With only the activity given, views are found under its window's root view.
    this(target, target.getWindow().getDecorView());
  }

  public WifiMapActivity_ViewBinding(WifiMapActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WifiMapActivity target = this.target;
    // A second call throws, as the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progressBar = null;
  }
}
