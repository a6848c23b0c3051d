/*
 * Binds the six TextViews of one order-detail row into an EditOrderActivity.MyAdapter.ViewHolder.
 * The holder's constructor calls ButterKnife.inject(this, view) with the inflated row as source,
 * so every lookup searches that row and not the activity. reset nulls the same six fields.
 */
package com.fenrelix.wlzx.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrelix.wlzx.R;

public class EditOrderActivity$MyAdapter$ViewHolder$$ViewInjector<T extends com.fenrelix.wlzx.ui.EditOrderActivity.MyAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must exist in the row layout, because findRequiredView throws when a view is
    // missing, which would fail getView for every newly inflated row.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_standard, "field 'mTvStandard'");
    target.mTvStandard = finder.castView(view, R.id.tv_standard, "field 'mTvStandard'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'mTvWeight'");
    target.mTvWeight = finder.castView(view, R.id.tv_weight, "field 'mTvWeight'");
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'mTvUnit'");
    target.mTvUnit = finder.castView(view, R.id.tv_unit, "field 'mTvUnit'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'mTvRemark'");
    target.mTvRemark = finder.castView(view, R.id.tv_remark, "field 'mTvRemark'");
    view = finder.findRequiredView(source, R.id.tv_gg, "field 'mTvGg'");
    target.mTvGg = finder.castView(view, R.id.tv_gg, "field 'mTvGg'");
  }

  @Override public void reset(T target) {
    target.mTvName = null;
    target.mTvStandard = null;
    target.mTvWeight = null;
    target.mTvUnit = null;
    target.mTvRemark = null;
    target.mTvGg = null;
  }
}
