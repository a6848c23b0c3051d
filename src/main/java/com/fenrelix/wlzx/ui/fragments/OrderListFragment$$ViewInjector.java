/*
 * Binds OrderListFragment's view fields to the views with matching ids in an inflated layout, and
 * clears them again. inject looks up each id in source through the Finder, casts the view to the
 * field's type and assigns it to target. reset sets the same eleven fields back to null, so the
 * fragment keeps no references to a destroyed view tree.
 */
package com.fenrelix.wlzx.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.fenrelix.wlzx.R;

public class OrderListFragment$$ViewInjector<T extends com.fenrelix.wlzx.ui.fragments.OrderListFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a layout that lacks any of these ids makes injection fail instead
   * of leaving a field null. The quoted field name is the description used in that failure.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_unfinished, "field 'mTvUnfinished'");
    target.mTvUnfinished = finder.castView(view, R.id.tv_unfinished, "field 'mTvUnfinished'");
    view = finder.findRequiredView(source, R.id.tv_history, "field 'mTvHistory'");
    target.mTvHistory = finder.castView(view, R.id.tv_history, "field 'mTvHistory'");
    view = finder.findRequiredView(source, R.id.lv_unfinished, "field 'mLvUnfinished'");
    target.mLvUnfinished = finder.castView(view, R.id.lv_unfinished, "field 'mLvUnfinished'");
    view = finder.findRequiredView(source, R.id.lyt_history, "field 'mLytHistory'");
    target.mLytHistory = finder.castView(view, R.id.lyt_history, "field 'mLytHistory'");
    view = finder.findRequiredView(source, R.id.lv_history, "field 'mLvHistory'");
    target.mLvHistory = finder.castView(view, R.id.lv_history, "field 'mLvHistory'");
    // The two underline views are stored in plain View fields, so they are assigned without a
    // cast.
    view = finder.findRequiredView(source, R.id.line_unfinished, "field 'mLineUnfinished'");
    target.mLineUnfinished = view;
    view = finder.findRequiredView(source, R.id.line_history, "field 'mLineHistory'");
    target.mLineHistory = view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.menu_title, "field 'mMenuTitle'");
    target.mMenuTitle = finder.castView(view, R.id.menu_title, "field 'mMenuTitle'");
    view = finder.findRequiredView(source, R.id.tv_fragment_search, "field 'mTvFragmentSearch'");
    target.mTvFragmentSearch = finder.castView(view, R.id.tv_fragment_search, "field 'mTvFragmentSearch'");
    view = finder.findRequiredView(source, R.id.tv_month_search, "field 'mTvMonthSearch'");
    target.mTvMonthSearch = finder.castView(view, R.id.tv_month_search, "field 'mTvMonthSearch'");
  }

  /**
   * Called through ButterKnife.reset in the fragment's onDestroyView. It clears every field that
   * inject set, so inject must run again before the fragment uses these views.
   */
  @Override public void reset(T target) {
    target.mTvUnfinished = null;
    target.mTvHistory = null;
    target.mLvUnfinished = null;
    target.mLytHistory = null;
    target.mLvHistory = null;
    target.mLineUnfinished = null;
    target.mLineHistory = null;
    target.mToolbarTitle = null;
    target.mMenuTitle = null;
    target.mTvFragmentSearch = null;
    target.mTvMonthSearch = null;
  }
}
