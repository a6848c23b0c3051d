/*
 * Binds the order screen's thirteen views to SingleWareOrderActivity's fields and clears them
 * again. inject finds each view by its resource id in the given source through the Finder, casts
 * it to the field's type and stores it on the target. reset sets the same thirteen fields back to
 * null. The activity calls ButterKnife.inject in setContentView, after the layout is set, and
 * ButterKnife.reset in onDestroy, so the fields hold views only between those two calls.
 */
package com.fenrelix.wlzx.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrelix.wlzx.R;

public class SingleWareOrderActivity$$ViewInjector<T extends SingleWareOrderActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws if an id is absent from the source, with the quoted field name in the
   * message. A layout missing any of these views therefore fails here rather than later with a
   * null field. castView casts to the type of the field being assigned, so a view of another type,
   * such as an img_delete that is not a TextView, also fails here.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_ware, "field 'mImgWare'");
    target.mImgWare = finder.castView(view, R.id.img_ware, "field 'mImgWare'");
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'mTvUnit'");
    target.mTvUnit = finder.castView(view, R.id.tv_unit, "field 'mTvUnit'");
    view = finder.findRequiredView(source, R.id.img_order_sub, "field 'mImgOrderSub'");
    target.mImgOrderSub = finder.castView(view, R.id.img_order_sub, "field 'mImgOrderSub'");
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'mTvOrderNum'");
    target.mTvOrderNum = finder.castView(view, R.id.tv_order_num, "field 'mTvOrderNum'");
    view = finder.findRequiredView(source, R.id.img_order_add, "field 'mImgOrderAdd'");
    target.mImgOrderAdd = finder.castView(view, R.id.img_order_add, "field 'mImgOrderAdd'");
    view = finder.findRequiredView(source, R.id.btn_record, "field 'mBtnRecord'");
    target.mBtnRecord = finder.castView(view, R.id.btn_record, "field 'mBtnRecord'");
    view = finder.findRequiredView(source, R.id.txt_remark, "field 'mTxtRemark'");
    target.mTxtRemark = finder.castView(view, R.id.txt_remark, "field 'mTxtRemark'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.img_delete, "field 'mImgDelete'");
    target.mImgDelete = finder.castView(view, R.id.img_delete, "field 'mImgDelete'");
    view = finder.findRequiredView(source, R.id.lyt_record, "field 'mLytRecord'");
    target.mLytRecord = finder.castView(view, R.id.lyt_record, "field 'mLytRecord'");
    view = finder.findRequiredView(source, R.id.lyt_record_play, "field 'mLytRecordPlay'");
    target.mLytRecordPlay = finder.castView(view, R.id.lyt_record_play, "field 'mLytRecordPlay'");
    view = finder.findRequiredView(source, R.id.tv_standard, "field 'mTvStandard'");
    target.mTvStandard = finder.castView(view, R.id.tv_standard, "field 'mTvStandard'");
  }

  /**
   * Called from onDestroy after super.onDestroy. It only drops the activity's references and
   * leaves the views themselves as they are.
   */
  @Override public void reset(T target) {
    target.mImgWare = null;
    target.mTvUnit = null;
    target.mImgOrderSub = null;
    target.mTvOrderNum = null;
    target.mImgOrderAdd = null;
    target.mBtnRecord = null;
    target.mTxtRemark = null;
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mImgDelete = null;
    target.mLytRecord = null;
    target.mLytRecordPlay = null;
    target.mTvStandard = null;
  }
}
