/*
 * Binds EditOrderActivity's seven annotated view fields from its layout, and clears them again.
 * inject resolves each id under source with the finder and casts the view to the field's type: the
 * toolbar views, the three delivery EditTexts, the ware list and the cancel button. reset nulls
 * the same seven fields; onDestroy reaches it through ButterKnife.reset.
 */
package com.fenrelix.wlzx.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrelix.wlzx.R;

public class EditOrderActivity$$ViewInjector<T extends com.fenrelix.wlzx.ui.EditOrderActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids makes inject throw, with the
    // quoted field text in the message.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.txt_delivery_date, "field 'mTxtDeliveryDate'");
    target.mTxtDeliveryDate = finder.castView(view, R.id.txt_delivery_date, "field 'mTxtDeliveryDate'");
    view = finder.findRequiredView(source, R.id.txt_delivery_time, "field 'mTxtDeliveryTime'");
    target.mTxtDeliveryTime = finder.castView(view, R.id.txt_delivery_time, "field 'mTxtDeliveryTime'");
    view = finder.findRequiredView(source, R.id.txt_delivery_description, "field 'mTxtDeliveryDescription'");
    target.mTxtDeliveryDescription = finder.castView(view, R.id.txt_delivery_description, "field 'mTxtDeliveryDescription'");
    view = finder.findRequiredView(source, R.id.lv_ware, "field 'mLvWare'");
    target.mLvWare = finder.castView(view, R.id.lv_ware, "field 'mLvWare'");
    view = finder.findRequiredView(source, R.id.btn_cancel_order, "field 'mBtnCancelOrder'");
    target.mBtnCancelOrder = finder.castView(view, R.id.btn_cancel_order, "field 'mBtnCancelOrder'");
  }

  /**
   * Runs when the activity is destroyed; dropping these references stops the activity from keeping
   * the old view tree reachable.
   */
  @Override public void reset(T target) {
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mTxtDeliveryDate = null;
    target.mTxtDeliveryTime = null;
    target.mTxtDeliveryDescription = null;
    target.mLvWare = null;
    target.mBtnCancelOrder = null;
  }
}
