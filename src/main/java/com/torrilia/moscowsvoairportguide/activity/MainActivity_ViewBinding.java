/*
 * Binds MainActivity's toolbar and menu list into its fields. unbind nulls them and can be called
 * only once.
 */
package com.torrilia.moscowsvoairportguide.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrilia.moscowsvoairportguide.R;

/**
 * Both views must be in the layout under these ids or construction fails.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // With only the activity given, views are found under its window's root view.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mainMenuList = Utils.findRequiredViewAsType(source, R.id.mainMenuList, "field 'mainMenuList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws, as the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mainMenuList = null;
  }
}
