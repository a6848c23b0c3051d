/*
 * Binds the views of DisplayOrderActivity's layout into its five annotated fields, and clears them
 * again. inject looks up each id under source through the finder and casts the view to the field's
 * type. reset sets the same five fields to null; the activity reaches it from onDestroy through
 * ButterKnife.reset.
 */
package com.fenrelix.wlzx.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrelix.wlzx.R;

public class DisplayOrderActivity$$ViewInjector<T extends com.fenrelix.wlzx.ui.DisplayOrderActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field text when the id is absent, so each field is
    // non-null once inject returns normally.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.lv_ware, "field 'mLvWare'");
    target.mLvWare = finder.castView(view, R.id.lv_ware, "field 'mLvWare'");
    view = finder.findRequiredView(source, R.id.tv_statue, "field 'mTvStatue'");
    target.mTvStatue = finder.castView(view, R.id.tv_statue, "field 'mTvStatue'");
    view = finder.findRequiredView(source, R.id.btn_additional, "field 'mBtnAdditional'");
    target.mBtnAdditional = finder.castView(view, R.id.btn_additional, "field 'mBtnAdditional'");
  }

  @Override public void reset(T target) {
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mLvWare = null;
    target.mTvStatue = null;
    target.mBtnAdditional = null;
  }
}
