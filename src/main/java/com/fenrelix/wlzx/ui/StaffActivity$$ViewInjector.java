/*
 * Binds StaffActivity's toolbar title, toolbar and staff list fields to views found by id in the
 * source, and nulls them again on reset. inject has to run after the layout holding these ids is
 * in place.
 */
package com.fenrelix.wlzx.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrelix.wlzx.R;

public class StaffActivity$$ViewInjector<T extends StaffActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and the message names the field
    // that could not be bound.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.lv_staff, "field 'mLvStaff'");
    target.mLvStaff = finder.castView(view, R.id.lv_staff, "field 'mLvStaff'");
  }

  /**
   * Clears every injected field so the activity keeps no view references after ButterKnife.reset.
   */
  @Override public void reset(T target) {
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mLvStaff = null;
  }
}
