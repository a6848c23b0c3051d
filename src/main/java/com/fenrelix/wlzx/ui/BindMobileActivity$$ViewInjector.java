/*
 * Binds the views of BindMobileActivity's layout to its fields and clears them again. inject looks
 * up each id in the given source with findRequiredView, casts the view to the field's type with
 * castView, and stores it in the target. reset sets the same nine fields back to null, which
 * releases the view references once the activity is destroyed.
 */
package com.fenrelix.wlzx.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrelix.wlzx.R;

public class BindMobileActivity$$ViewInjector<T extends com.fenrelix.wlzx.ui.BindMobileActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required. If the source has no view with that id, findRequiredView fails and
   * the quoted description names the field that could not be bound, and castView does the same
   * when the view has another class. The single view variable is reused for every id.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.txt_mobile, "field 'mTxtMobile'");
    target.mTxtMobile = (EditText) finder.castView(view, R.id.txt_mobile, "field 'mTxtMobile'");
    view = finder.findRequiredView(source, R.id.txt_verification, "field 'mTxtVerification'");
    target.mTxtVerification = (EditText) finder.castView(view, R.id.txt_verification, "field 'mTxtVerification'");
    view = finder.findRequiredView(source, R.id.txt_password, "field 'mTxtPassword'");
    target.mTxtPassword = (EditText) finder.castView(view, R.id.txt_password, "field 'mTxtPassword'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = (Button) finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'mTvMobile'");
    target.mTvMobile = (TextView) finder.castView(view, R.id.tv_mobile, "field 'mTvMobile'");
    view = finder.findRequiredView(source, R.id.tv_verification, "field 'mTvVerification'");
    target.mTvVerification = (TextView) finder.castView(view, R.id.tv_verification, "field 'mTvVerification'");
    view = finder.findRequiredView(source, R.id.tv_password, "field 'mTvPassword'");
    target.mTvPassword = (TextView) finder.castView(view, R.id.tv_password, "field 'mTvPassword'");
  }

  /**
   * Nulls exactly the fields that inject sets, so both lists must be changed together when a field
   * is added or removed.
   */
  @Override public void reset(T target) {
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mTxtMobile = null;
    target.mTxtVerification = null;
    target.mTxtPassword = null;
    target.mBtnSubmit = null;
    target.mTvMobile = null;
    target.mTvVerification = null;
    target.mTvPassword = null;
  }
}
