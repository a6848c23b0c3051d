/*
 * Binds the four views of the feedback screen into FeedbackActivity's fields and clears them
 * again. ButterKnife.inject and ButterKnife.reset, called from that activity, dispatch to the
 * inject and reset methods here.
 */
package com.fenrelix.wlzx.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrelix.wlzx.R;

public class FeedbackActivity$$ViewInjector<T extends com.fenrelix.wlzx.ui.FeedbackActivity> implements ButterKnife.Injector<T> {

  /**
   * Each view is looked up by id with findRequiredView, which fails with the quoted field name in
   * its message if the id is missing from the layout. castView then checks the type before the
   * field is assigned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.txt_feedback, "field 'mTxtFeedback'");
    target.mTxtFeedback = (EditText) finder.castView(view, R.id.txt_feedback, "field 'mTxtFeedback'");
    view = (View) finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = (Button) finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
  }

  /**
   * Nulls every injected field so the activity stops referencing its views. The fields must not be
   * used again until inject runs.
   */
  @Override public void reset(T target) {
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mTxtFeedback = null;
    target.mBtnSubmit = null;
  }
}
