/*
 * Binds each view field that AccountApproveActivity reads to the view with the matching id, and
 * later clears those fields. The inject method finds each view by id in the given source through
 * the finder, then casts it to the field's type and stores it on the target. Because every lookup
 * is a required one, a layout missing any of these ids makes injection fail with the quoted field
 * name instead of leaving a null field. The reset method nulls the same eleven fields, so
 * injection has to happen after the layout is set and reset after the views are no longer used.
 */
package com.fenrelix.wlzx.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrelix.wlzx.R;

public class AccountApproveActivity$$ViewInjector<T extends AccountApproveActivity> implements ButterKnife.Injector<T> {

  /**
   * Each lookup passes the field description so that a missing view or a wrong type reports which
   * field could not be bound.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each found view is stored on the target right
    // after its cast.
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.layout_mobile, "field 'mLayoutMobile'");
    target.mLayoutMobile = (RelativeLayout) finder.castView(view, R.id.layout_mobile, "field 'mLayoutMobile'");
    view = (View) finder.findRequiredView(source, R.id.tv_mobile, "field 'mTvMobile'");
    target.mTvMobile = (TextView) finder.castView(view, R.id.tv_mobile, "field 'mTvMobile'");
    view = (View) finder.findRequiredView(source, R.id.layout_wx, "field 'mLayoutWx'");
    target.mLayoutWx = (RelativeLayout) finder.castView(view, R.id.layout_wx, "field 'mLayoutWx'");
    view = (View) finder.findRequiredView(source, R.id.tv_wx, "field 'mTvWx'");
    target.mTvWx = (TextView) finder.castView(view, R.id.tv_wx, "field 'mTvWx'");
    view = (View) finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
    target.mTvLocation = (TextView) finder.castView(view, R.id.tv_location, "field 'mTvLocation'");
    view = (View) finder.findRequiredView(source, R.id.tv_company, "field 'mTvCompany'");
    target.mTvCompany = (TextView) finder.castView(view, R.id.tv_company, "field 'mTvCompany'");
    view = (View) finder.findRequiredView(source, R.id.tv_supplier, "field 'mTvSupplier'");
    target.mTvSupplier = (TextView) finder.castView(view, R.id.tv_supplier, "field 'mTvSupplier'");
    view = (View) finder.findRequiredView(source, R.id.btn_return, "field 'mBtnReturn'");
    target.mBtnReturn = (Button) finder.castView(view, R.id.btn_return, "field 'mBtnReturn'");
    view = (View) finder.findRequiredView(source, R.id.tv_msg, "field 'mTvMsg'");
    target.mTvMsg = (TextView) finder.castView(view, R.id.tv_msg, "field 'mTvMsg'");
  }

  /**
   * Clearing the fields drops the activity's references to its views; any use of them after this
   * point would hit null.
   */
  @Override public void reset(T target) {
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mLayoutMobile = null;
    target.mTvMobile = null;
    target.mLayoutWx = null;
    target.mTvWx = null;
    target.mTvLocation = null;
    target.mTvCompany = null;
    target.mTvSupplier = null;
    target.mBtnReturn = null;
    target.mTvMsg = null;
  }
}
