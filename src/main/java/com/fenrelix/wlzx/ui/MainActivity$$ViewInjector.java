/*
 * Binds each of the fourteen annotated view fields of MainActivity to the view with its id in a
 * source, and later clears them. inject looks up every id with findRequiredView, then casts the
 * result to the field's declared type with castView, and stores it straight into the target's
 * package-visible field. reset sets the same fields back to null. MainActivity reaches inject
 * through ButterKnife.inject right after setting its layout, and reaches reset through
 * ButterKnife.reset in onDestroy.
 */
package com.fenrelix.wlzx.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenrelix.wlzx.R;

public class MainActivity$$ViewInjector<T extends com.fenrelix.wlzx.ui.MainActivity> implements butterknife.ButterKnife.Injector<T> {
  /**
   * The text passed with each id names the field being filled, so that a failure can report which
   * binding broke. findRequiredView is ButterKnife's required lookup: a missing id fails with an
   * exception instead of leaving the field null.
   */
  @Override public void inject(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.icon_order, "field 'mIconOrder'");
    target.mIconOrder = finder.castView(view, R.id.icon_order, "field 'mIconOrder'");
    view = finder.findRequiredView(source, R.id.tv_order, "field 'mTvOrder'");
    target.mTvOrder = finder.castView(view, R.id.tv_order, "field 'mTvOrder'");
    view = finder.findRequiredView(source, R.id.navi_order, "field 'mNaviOrder'");
    target.mNaviOrder = finder.castView(view, R.id.navi_order, "field 'mNaviOrder'");
    view = finder.findRequiredView(source, R.id.icon_orderList, "field 'mIconOrderList'");
    target.mIconOrderList = finder.castView(view, R.id.icon_orderList, "field 'mIconOrderList'");
    view = finder.findRequiredView(source, R.id.tv_orderList, "field 'mTvOrderList'");
    target.mTvOrderList = finder.castView(view, R.id.tv_orderList, "field 'mTvOrderList'");
    view = finder.findRequiredView(source, R.id.navi_orderList, "field 'mNaviOrderList'");
    target.mNaviOrderList = finder.castView(view, R.id.navi_orderList, "field 'mNaviOrderList'");
    view = finder.findRequiredView(source, R.id.icon_cart, "field 'mIconCart'");
    target.mIconCart = finder.castView(view, R.id.icon_cart, "field 'mIconCart'");
    view = finder.findRequiredView(source, R.id.tv_cart, "field 'mTvCart'");
    target.mTvCart = finder.castView(view, R.id.tv_cart, "field 'mTvCart'");
    view = finder.findRequiredView(source, R.id.navi_cart, "field 'mNaviCart'");
    target.mNaviCart = finder.castView(view, R.id.navi_cart, "field 'mNaviCart'");
    view = finder.findRequiredView(source, R.id.icon_my, "field 'mIconMy'");
    target.mIconMy = finder.castView(view, R.id.icon_my, "field 'mIconMy'");
    view = finder.findRequiredView(source, R.id.tv_my, "field 'mTvMy'");
    target.mTvMy = finder.castView(view, R.id.tv_my, "field 'mTvMy'");
    view = finder.findRequiredView(source, R.id.navi_my, "field 'mNaviMy'");
    target.mNaviMy = finder.castView(view, R.id.navi_my, "field 'mNaviMy'");
    // mTvCartCount is the badge that MainActivity.updateCartCount shows or hides. Each lookup
    // stands alone, so the order of these pairs has no effect.
    view = finder.findRequiredView(source, R.id.tv_cart_count, "field 'mTvCartCount'");
    target.mTvCartCount = finder.castView(view, R.id.tv_cart_count, "field 'mTvCartCount'");
  }

  /**
   * Nulls exactly the fields that inject set. Once this has run, any MainActivity method that
   * touches these views would throw NullPointerException, which is why it is called only from
   * onDestroy.
   */
  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mIconOrder = null;
    target.mTvOrder = null;
    target.mNaviOrder = null;
    target.mIconOrderList = null;
    target.mTvOrderList = null;
    target.mNaviOrderList = null;
    target.mIconCart = null;
    target.mTvCart = null;
    target.mNaviCart = null;
    target.mIconMy = null;
    target.mTvMy = null;
    target.mNaviMy = null;
    target.mTvCartCount = null;
  }
}
