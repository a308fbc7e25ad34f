/*
 * Binds SettingsActivity's view fields by looking up each id in a source view and casting the
 * result to the field's type. unbind then nulls every field and can be called only once.
 */
package com.torrilia.moscowsvoairportguide.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrilia.moscowsvoairportguide.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Searches the whole window through the decor view, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'tvVersion'", TextView.class);
    target.tvNotificationSettings = Utils.findRequiredViewAsType(source, R.id.notificationSettings, "field 'tvNotificationSettings'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.share, "field 'tvShare'", TextView.class);
    target.privacyPolicy = Utils.findRequiredViewAsType(source, R.id.privacyPolicy, "field 'privacyPolicy'", TextView.class);
    target.darkThemeBtn = Utils.findRequiredViewAsType(source, R.id.darkThemeBtn, "field 'darkThemeBtn'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Because target is cleared just below, a second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvVersion = null;
    target.tvNotificationSettings = null;
    target.tvShare = null;
    target.privacyPolicy = null;
    target.darkThemeBtn = null;
  }
}
