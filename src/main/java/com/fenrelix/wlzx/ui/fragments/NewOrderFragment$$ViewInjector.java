/*
 * Binds the fragment's view fields to the views found under a source by resource id, and clears
 * them again. inject looks up each id through the finder and casts the view to the field's
 * declared type. reset sets the same eleven fields to null, so the fragment must not touch them
 * between reset and the next inject.
 */
package com.fenrelix.wlzx.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrelix.wlzx.R;

public class NewOrderFragment$$ViewInjector<T extends com.fenrelix.wlzx.ui.fragments.NewOrderFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required: the finder raises an error naming the field when an id is absent from
   * the source, so a layout missing one of these ids fails here instead of leaving a null field
   * behind.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_all_category, "field 'mTvAllCategory'");
    target.mTvAllCategory = finder.castView(view, R.id.tv_all_category, "field 'mTvAllCategory'");
    view = finder.findRequiredView(source, R.id.tv_frequent, "field 'mTvFrequent'");
    target.mTvFrequent = finder.castView(view, R.id.tv_frequent, "field 'mTvFrequent'");
    view = finder.findRequiredView(source, R.id.line_all_category, "field 'mLineAllCategory'");
    // The two underline fields are declared as plain View, so they need no cast step.
    target.mLineAllCategory = view;
    view = finder.findRequiredView(source, R.id.line_frequent, "field 'mLineFrequent'");
    target.mLineFrequent = view;
    view = finder.findRequiredView(source, R.id.lv_ware, "field 'mLvWare'");
    target.mLvWare = finder.castView(view, R.id.lv_ware, "field 'mLvWare'");
    view = finder.findRequiredView(source, R.id.lv_frequent, "field 'mLvFrequent'");
    target.mLvFrequent = finder.castView(view, R.id.lv_frequent, "field 'mLvFrequent'");
    view = finder.findRequiredView(source, R.id.lv_root, "field 'mLvRoot'");
    target.mLvRoot = finder.castView(view, R.id.lv_root, "field 'mLvRoot'");
    view = finder.findRequiredView(source, R.id.lv_children, "field 'mLvChildren'");
    target.mLvChildren = finder.castView(view, R.id.lv_children, "field 'mLvChildren'");
    view = finder.findRequiredView(source, R.id.lyt_select_type, "field 'mLytSelectType'");
    target.mLytSelectType = finder.castView(view, R.id.lyt_select_type, "field 'mLytSelectType'");
    view = finder.findRequiredView(source, R.id.layout_all_category, "field 'mLayoutAllCategory'");
    target.mLayoutAllCategory = finder.castView(view, R.id.layout_all_category, "field 'mLayoutAllCategory'");
    view = finder.findRequiredView(source, R.id.txt_search, "field 'mTxtSearch'");
    target.mTxtSearch = finder.castView(view, R.id.txt_search, "field 'mTxtSearch'");
  }

  /**
   * Called from the fragment's onDestroyView. It clears every field set in inject, so the fragment
   * holds no references to the destroyed views.
   */
  @Override public void reset(T target) {
    target.mTvAllCategory = null;
    target.mTvFrequent = null;
    target.mLineAllCategory = null;
    target.mLineFrequent = null;
    target.mLvWare = null;
    target.mLvFrequent = null;
    target.mLvRoot = null;
    target.mLvChildren = null;
    target.mLytSelectType = null;
    target.mLayoutAllCategory = null;
    target.mTxtSearch = null;
  }
}
