/*
 * Binds each view field of a ResetPasswordActivity, or a subclass, to the view with the matching
 * id and clears those fields again. inject finds each of the nine ids in the given source through
 * the finder and casts it to the field's type. reset sets the same nine fields to null, so the
 * fields are usable only between an inject and the following reset.
 */
package com.fenrelix.wlzx.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrelix.wlzx.R;

public class ResetPasswordActivity$$ViewInjector<T extends ResetPasswordActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, whose last argument names the target field for the
   * error reported when a required id is absent. The layout used as the source must therefore
   * contain all nine ids. The single view variable is reused for each lookup before being cast.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'mTvMobile'");
    target.mTvMobile = finder.castView(view, R.id.tv_mobile, "field 'mTvMobile'");
    view = finder.findRequiredView(source, R.id.tv_verification, "field 'mTvVerification'");
    target.mTvVerification = finder.castView(view, R.id.tv_verification, "field 'mTvVerification'");
    view = finder.findRequiredView(source, R.id.tv_password, "field 'mTvPassword'");
    target.mTvPassword = finder.castView(view, R.id.tv_password, "field 'mTvPassword'");
    view = finder.findRequiredView(source, R.id.txt_mobile, "field 'mTxtMobile'");
    target.mTxtMobile = finder.castView(view, R.id.txt_mobile, "field 'mTxtMobile'");
    view = finder.findRequiredView(source, R.id.txt_verification, "field 'mTxtVerification'");
    target.mTxtVerification = finder.castView(view, R.id.txt_verification, "field 'mTxtVerification'");
    view = finder.findRequiredView(source, R.id.txt_password, "field 'mTxtPassword'");
    target.mTxtPassword = finder.castView(view, R.id.txt_password, "field 'mTxtPassword'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
  }

  /**
   * Nulls exactly the fields inject assigned, dropping the activity's references to its views;
   * ResetPasswordActivity reaches this through ButterKnife.reset in onDestroy.
   */
  @Override public void reset(T target) {
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mTvMobile = null;
    target.mTvVerification = null;
    target.mTvPassword = null;
    target.mTxtMobile = null;
    target.mTxtVerification = null;
    target.mTxtPassword = null;
    target.mBtnSubmit = null;
  }
}
