/*
 * Binds each widget of the account-creation screen to its matching field on the activity, then
 * clears those fields again. inject is given a Finder and the object to search, which is the
 * activity or a view. It looks up each view by its resource ID, requires it to exist, and stores
 * it in the target's field, casting it where the field is narrower than View. reset nulls the same
 * 25 fields so the activity no longer holds its views once the screen is torn down.
 */
package com.fenrelix.wlzx.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.fenrelix.wlzx.R;

/**
 * T is bounded by the activity, so the injector writes the activity's fields directly, and those
 * fields must not be private.
 */
public class AccountCreateActivity$$ViewInjector<T extends com.fenrelix.wlzx.ui.AccountCreateActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call takes the field description as its last argument, which ButterKnife
   * uses in its error if the ID is absent from the layout, so one missing view stops injection at
   * that field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; each assignment to a target field copies the
    // reference before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    // castView converts the found View to the declared type of mToolbarTitle, using the same ID
    // and description for its error message.
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_boss, "field 'mTvBoss'");
    target.mTvBoss = finder.castView(view, R.id.tv_boss, "field 'mTvBoss'");
    // mLineBoss is declared as a plain View, so the found view is assigned without a castView
    // step.
    view = finder.findRequiredView(source, R.id.line_boss, "field 'mLineBoss'");
    target.mLineBoss = view;
    view = finder.findRequiredView(source, R.id.tv_staff, "field 'mTvStaff'");
    target.mTvStaff = finder.castView(view, R.id.tv_staff, "field 'mTvStaff'");
    // mLineStaff is also a plain View, so no cast is needed here either.
    view = finder.findRequiredView(source, R.id.line_staff, "field 'mLineStaff'");
    target.mLineStaff = view;
    view = finder.findRequiredView(source, R.id.txt_company_name, "field 'mTxtCompanyName'");
    target.mTxtCompanyName = finder.castView(view, R.id.txt_company_name, "field 'mTxtCompanyName'");
    view = finder.findRequiredView(source, R.id.companyNameWrapper, "field 'mCompanyNameWrapper'");
    target.mCompanyNameWrapper = finder.castView(view, R.id.companyNameWrapper, "field 'mCompanyNameWrapper'");
    view = finder.findRequiredView(source, R.id.txt_supplier_name, "field 'mTxtSupplierName'");
    target.mTxtSupplierName = finder.castView(view, R.id.txt_supplier_name, "field 'mTxtSupplierName'");
    view = finder.findRequiredView(source, R.id.supplierNameWrapper, "field 'mSupplierNameWrapper'");
    target.mSupplierNameWrapper = finder.castView(view, R.id.supplierNameWrapper, "field 'mSupplierNameWrapper'");
    view = finder.findRequiredView(source, R.id.layout_boss, "field 'mLayoutBoss'");
    // The layout containers for the owner and staff panels are cast to LinearLayout so the
    // activity can toggle their visibility.
    target.mLayoutBoss = finder.castView(view, R.id.layout_boss, "field 'mLayoutBoss'");
    view = finder.findRequiredView(source, R.id.txt_secret_code, "field 'mTxtSecretCode'");
    target.mTxtSecretCode = finder.castView(view, R.id.txt_secret_code, "field 'mTxtSecretCode'");
    view = finder.findRequiredView(source, R.id.secretCodeWrapper, "field 'mSecretCodeWrapper'");
    target.mSecretCodeWrapper = finder.castView(view, R.id.secretCodeWrapper, "field 'mSecretCodeWrapper'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'mTvDescription'");
    target.mTvDescription = finder.castView(view, R.id.tv_description, "field 'mTvDescription'");
    view = finder.findRequiredView(source, R.id.layout_staff, "field 'mLayoutStaff'");
    target.mLayoutStaff = finder.castView(view, R.id.layout_staff, "field 'mLayoutStaff'");
    view = finder.findRequiredView(source, R.id.tv_province, "field 'mTvProvince'");
    target.mTvProvince = finder.castView(view, R.id.tv_province, "field 'mTvProvince'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'mTvCity'");
    target.mTvCity = finder.castView(view, R.id.tv_city, "field 'mTvCity'");
    view = finder.findRequiredView(source, R.id.tv_district, "field 'mTvDistrict'");
    target.mTvDistrict = finder.castView(view, R.id.tv_district, "field 'mTvDistrict'");
    view = finder.findRequiredView(source, R.id.txt_boss_name, "field 'mTxtBossName'");
    target.mTxtBossName = finder.castView(view, R.id.txt_boss_name, "field 'mTxtBossName'");
    view = finder.findRequiredView(source, R.id.bossNameWrapper, "field 'mBossNameWrapper'");
    target.mBossNameWrapper = finder.castView(view, R.id.bossNameWrapper, "field 'mBossNameWrapper'");
    view = finder.findRequiredView(source, R.id.txt_staff_name, "field 'mTxtStaffName'");
    target.mTxtStaffName = finder.castView(view, R.id.txt_staff_name, "field 'mTxtStaffName'");
    view = finder.findRequiredView(source, R.id.staffNameWrapper, "field 'mStaffNameWrapper'");
    target.mStaffNameWrapper = finder.castView(view, R.id.staffNameWrapper, "field 'mStaffNameWrapper'");
    view = finder.findRequiredView(source, R.id.btn_select, "field 'mBtnSelect'");
    target.mBtnSelect = finder.castView(view, R.id.btn_select, "field 'mBtnSelect'");
    view = finder.findRequiredView(source, R.id.btn_create, "field 'mBtnCreate'");
    target.mBtnCreate = finder.castView(view, R.id.btn_create, "field 'mBtnCreate'");
    view = finder.findRequiredView(source, R.id.btn_join, "field 'mBtnJoin'");
    target.mBtnJoin = finder.castView(view, R.id.btn_join, "field 'mBtnJoin'");
  }

  /**
   * Nulls every field that inject set, in the same order, so the references can be collected after
   * the views are gone.
   */
  @Override public void reset(T target) {
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mTvBoss = null;
    target.mLineBoss = null;
    target.mTvStaff = null;
    target.mLineStaff = null;
    target.mTxtCompanyName = null;
    target.mCompanyNameWrapper = null;
    target.mTxtSupplierName = null;
    target.mSupplierNameWrapper = null;
    target.mLayoutBoss = null;
    target.mTxtSecretCode = null;
    target.mSecretCodeWrapper = null;
    target.mTvDescription = null;
    target.mLayoutStaff = null;
    target.mTvProvince = null;
    target.mTvCity = null;
    target.mTvDistrict = null;
    target.mTxtBossName = null;
    target.mBossNameWrapper = null;
    target.mTxtStaffName = null;
    target.mStaffNameWrapper = null;
    target.mBtnSelect = null;
    target.mBtnCreate = null;
    target.mBtnJoin = null;
  }
}
