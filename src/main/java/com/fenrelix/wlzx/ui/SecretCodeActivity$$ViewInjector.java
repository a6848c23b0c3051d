/*
 * Copies four views from an inflated layout into a SecretCodeActivity's fields and later clears
 * them. inject looks up each id with findRequiredView, which names the field in its failure
 * message, and then castView converts the view to the field's type. reset nulls the same four
 * fields so the activity stops holding the views.
 */
package com.fenrelix.wlzx.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fenrelix.wlzx.R;

public class SecretCodeActivity$$ViewInjector<T extends SecretCodeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing one of these ids fails here and does not leave
    // a null field.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_secretCode, "field 'mTvSecretCode'");
    target.mTvSecretCode = finder.castView(view, R.id.tv_secretCode, "field 'mTvSecretCode'");
    view = finder.findRequiredView(source, R.id.btn_reset_secret, "field 'mBtnResetSecret'");
    target.mBtnResetSecret = finder.castView(view, R.id.btn_reset_secret, "field 'mBtnResetSecret'");
  }

  @Override public void reset(T target) {
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mTvSecretCode = null;
    target.mBtnResetSecret = null;
  }
}
