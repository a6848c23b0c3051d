/*
 * Binds MyFragment's thirteen view fields to views found in a source and clears them again.
 * ButterKnife.inject calls inject, which pairs each field with its resource id: findRequiredView
 * looks the id up, and castView converts the result to the field's declared type. The quoted text
 * names the field, for the message given when a view is missing or has the wrong type. reset sets
 * the same thirteen fields to null so the fragment stops holding destroyed views. The two methods
 * must list the same fields, or a binding would outlive its view.
 */
package com.fenrelix.wlzx.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrelix.wlzx.R;

/**
 * T is bounded by MyFragment so that the fields can be assigned directly; this only compiles
 * because the fields are package-private and this class shares their package.
 */
public class MyFragment$$ViewInjector<T extends MyFragment> implements ButterKnife.Injector<T> {
    /**
     * The source is whatever was passed to ButterKnife.inject, here the fragment's inflated root
     * view, and the finder knows how to search it.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      // One local is reused for every lookup; each pair of lines overwrites it before casting into
      // the next field.
      View view;
      // The lookup is required: an id missing from the inflated layout stops binding with an error
      // instead of leaving the field null.
      view = finder.findRequiredView(source, R.id.icon_head_image, "field 'mIconHeadImage'");
      target.mIconHeadImage = finder.castView(view, R.id.icon_head_image, "field 'mIconHeadImage'");
      view = finder.findRequiredView(source, R.id.tv_realName, "field 'mTvRealName'");
      target.mTvRealName = finder.castView(view, R.id.tv_realName, "field 'mTvRealName'");
      view = finder.findRequiredView(source, R.id.tv_mobile, "field 'mTvMobile'");
      target.mTvMobile = finder.castView(view, R.id.tv_mobile, "field 'mTvMobile'");
      view = finder.findRequiredView(source, R.id.layout_account, "field 'mLayoutAccount'");
      target.mLayoutAccount = finder.castView(view, R.id.layout_account, "field 'mLayoutAccount'");
      view = finder.findRequiredView(source, R.id.layout_password, "field 'mLayoutPassword'");
      target.mLayoutPassword = finder.castView(view, R.id.layout_password, "field 'mLayoutPassword'");
      view = finder.findRequiredView(source, R.id.layout_staff, "field 'mLayoutStaff'");
      target.mLayoutStaff = finder.castView(view, R.id.layout_staff, "field 'mLayoutStaff'");
      view = finder.findRequiredView(source, R.id.layout_secretCode, "field 'mLayoutSecretCode'");
      target.mLayoutSecretCode = finder.castView(view, R.id.layout_secretCode, "field 'mLayoutSecretCode'");
      view = finder.findRequiredView(source, R.id.layout_feedback, "field 'mLayoutFeedback'");
      target.mLayoutFeedback = finder.castView(view, R.id.layout_feedback, "field 'mLayoutFeedback'");
      view = finder.findRequiredView(source, R.id.layout_more, "field 'mLayoutMore'");
      target.mLayoutMore = finder.castView(view, R.id.layout_more, "field 'mLayoutMore'");
      view = finder.findRequiredView(source, R.id.layout_upgrade, "field 'mLayoutUpgrade'");
      target.mLayoutUpgrade = finder.castView(view, R.id.layout_upgrade, "field 'mLayoutUpgrade'");
      view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
      target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
      view = finder.findRequiredView(source, R.id.layout_phone, "field 'mLayoutPhone'");
      target.mLayoutPhone = finder.castView(view, R.id.layout_phone, "field 'mLayoutPhone'");
      view = finder.findRequiredView(source, R.id.layout_wx, "field 'mLayoutWx'");
      target.mLayoutWx = finder.castView(view, R.id.layout_wx, "field 'mLayoutWx'");
    }

    /**
     * Runs from ButterKnife.reset in onDestroyView; after it, any access to these fields before
     * the next inject throws NullPointerException.
     */
    @Override public void reset(T target) {
      target.mIconHeadImage = null;
      target.mTvRealName = null;
      target.mTvMobile = null;
      target.mLayoutAccount = null;
      target.mLayoutPassword = null;
      target.mLayoutStaff = null;
      target.mLayoutSecretCode = null;
      target.mLayoutFeedback = null;
      target.mLayoutMore = null;
      target.mLayoutUpgrade = null;
      target.mTvPhone = null;
      target.mLayoutPhone = null;
      target.mLayoutWx = null;
    }
  }
