/*
 * Binds the change-password screen's six view fields from their layout ids and clears them again.
 * inject looks up each required view and casts it into the matching field on the target. reset
 * nulls the same six fields.
 */
package com.fenrelix.wlzx.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrelix.wlzx.R;

public class ChangePasswordActivity$$ViewInjector<T extends ChangePasswordActivity> implements ButterKnife.Injector<T> {
  /**
   * For each field, the finder fetches the view by id from source and reports the quoted field
   * name if it is missing, then casts the view to the field's declared type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.txt_password_old, "field 'mTxtPasswordOld'");
    target.mTxtPasswordOld = finder.castView(view, R.id.txt_password_old, "field 'mTxtPasswordOld'");
    view = finder.findRequiredView(source, R.id.txt_password_new, "field 'mTxtPasswordNew'");
    target.mTxtPasswordNew = finder.castView(view, R.id.txt_password_new, "field 'mTxtPasswordNew'");
    view = finder.findRequiredView(source, R.id.txt_password_new_confirm, "field 'mTxtPasswordNewConfirm'");
    target.mTxtPasswordNewConfirm = finder.castView(view, R.id.txt_password_new_confirm, "field 'mTxtPasswordNewConfirm'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
  }

  /**
   * Nulls every field that inject set, so the target no longer refers to any view.
   */
  @Override public void reset(T target) {
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mTxtPasswordOld = null;
    target.mTxtPasswordNew = null;
    target.mTxtPasswordNewConfirm = null;
    target.mBtnSubmit = null;
  }
}
