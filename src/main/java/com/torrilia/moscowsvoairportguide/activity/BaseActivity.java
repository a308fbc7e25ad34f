/*
 * Base for activities that use view binding. onCreate applies the stored night-mode choice, gets
 * the binding from the subclass, sets its root as the content view, then calls configureView and
 * then initData, in that order.
 */
package com.torrilia.moscowsvoairportguide.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewbinding.ViewBinding;

import com.torrilia.moscowsvoairportguide.App;

abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {

    /**
     * Set in onCreate before configureView and initData run, so both can use it.
     */
    VB mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (App.getInstance().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        mBinding = getViewBinding();
        setContentView(mBinding.getRoot());
        configureView();
        initData();
    }

    abstract VB getViewBinding();
    abstract void configureView();
    abstract void initData();
}
