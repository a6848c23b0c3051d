/*
 * Binds the four view fields of a SearchWareActivity to the views with ids lv_search, txt_search,
 * img_delete and toolbar in the given source, casting each to its field's type; reset nulls the
 * same four fields.
 */
package com.fenrelix.wlzx.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrelix.wlzx.R;

public class SearchWareActivity$$ViewInjector<T extends SearchWareActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_search, "field 'mLvSearch'");
    target.mLvSearch = finder.castView(view, R.id.lv_search, "field 'mLvSearch'");
    view = finder.findRequiredView(source, R.id.txt_search, "field 'mTxtSearch'");
    target.mTxtSearch = finder.castView(view, R.id.txt_search, "field 'mTxtSearch'");
    // mImgDelete is declared as a TextView in the activity, so the view with id img_delete must be
    // a TextView or a subclass for this cast to succeed.
    view = finder.findRequiredView(source, R.id.img_delete, "field 'mImgDelete'");
    target.mImgDelete = finder.castView(view, R.id.img_delete, "field 'mImgDelete'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void reset(T target) {
    target.mLvSearch = null;
    target.mTxtSearch = null;
    target.mImgDelete = null;
    target.mToolbar = null;
  }
}
