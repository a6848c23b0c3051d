/*
 * Hosts a four-page ViewPager with a bottom navigation bar of four tabs, each made of an icon, a
 * label and a clickable container, plus a cart count badge. The overrides setContentView, getData
 * and showContent do three jobs in turn: they inflate and bind the layout, cache Resources, and
 * attach the pager adapter. onCreate wires the click and page listeners after super.onCreate. Tab
 * clicks move the pager and page changes recolor the tabs, so both paths first gray every tab
 * through resetNavi and then highlight one. Fragments are built lazily per position and cached,
 * and back must be pressed twice within two seconds to quit.
 */
package com.fenrelix.wlzx.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenrelix.wlzx.R;
import com.fenrelix.wlzx.ui.fragments.MyFragment;
import com.fenrelix.wlzx.ui.fragments.NewOrderFragment;
import com.fenrelix.wlzx.ui.fragments.OrderListFragment;
import com.fenrelix.wlzx.ui.fragments.ShoppingCartFragment;
import com.fenrelix.wlzx.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @InjectView(R.id.view_pager)
    ViewPager mViewPager;
    @InjectView(R.id.icon_order)
    ImageView mIconOrder;
    @InjectView(R.id.tv_order)
    TextView mTvOrder;
    @InjectView(R.id.navi_order)
    LinearLayout mNaviOrder;

    @InjectView(R.id.icon_orderList)
    ImageView mIconOrderList;
    @InjectView(R.id.tv_orderList)
    TextView mTvOrderList;
    @InjectView(R.id.navi_orderList)
    LinearLayout mNaviOrderList;

    @InjectView(R.id.icon_cart)
    ImageView mIconCart;
    @InjectView(R.id.tv_cart)
    TextView mTvCart;
    @InjectView(R.id.navi_cart)
    RelativeLayout mNaviCart;

    @InjectView(R.id.icon_my)
    ImageView mIconMy;
    @InjectView(R.id.tv_my)
    TextView mTvMy;
    @InjectView(R.id.navi_my)
    LinearLayout mNaviMy;

    @InjectView(R.id.tv_cart_count)
    TextView mTvCartCount;

    /**
     * Cached in getData and read by resetNavi, onClick and onPageSelected, so getData must have
     * run before any tab is clicked or any page is selected.
     */
    private Resources mRes;

    /**
     * Holds the latest created activity once setContentView runs, until it is destroyed, so other
     * classes can call methods such as updateCartCount on it.
     */
    public static MainActivity instance = null;

    /**
     * Position-to-fragment cache filled by getFragment. It is created in showContent before the
     * adapter is set, so getItem always finds a map.
     */
    private Map<Integer, Fragment> mFragmentMap;

    /**
     * Static, so it is shared by every MainActivity instance. It is true between a first back
     * press and the handler message that arrives 2000 ms later.
     */
    private static boolean isExit = false;
    /**
     * Any message clears isExit, whatever its what value. exit posts one with a 2000 ms delay to
     * close the double-press window.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        // Set only after inject succeeds, so instance never points at an activity whose views are
        // still unbound.
        instance = MainActivity.this;
    }

    @Override
    public void getData() {
        mRes = getResources();
    }

    @Override
    public void showContent() {
        mFragmentMap = new HashMap<Integer, Fragment>();
        // With four pages, a limit of 3 keeps every other page retained whichever page is current,
        // so swiping does not tear pages down.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new PageAdapter(getSupportFragmentManager()));
    }

    private void initEvent() {
        mNaviOrder.setOnClickListener(this);
        mNaviCart.setOnClickListener(this);
        mNaviOrderList.setOnClickListener(this);
        mNaviMy.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * Grays all four icons and labels. Each caller then highlights just the tab it picks, leaving
     * one colored tab.
     */
    private void resetNavi() {
        mIconOrder.setImageResource(R.drawable.icon_navi_order_gray);
        mIconCart.setImageResource(R.drawable.icon_navi_cart_gray);
        mIconOrderList.setImageResource(R.drawable.icon_navi_list_gray);
        mIconMy.setImageResource(R.drawable.icon_navi_my_gray);
        mTvOrder.setTextColor(mRes.getColor(R.color.secondary_text));
        mTvOrderList.setTextColor(mRes.getColor(R.color.secondary_text));
        mTvCart.setTextColor(mRes.getColor(R.color.secondary_text));
        mTvMy.setTextColor(mRes.getColor(R.color.secondary_text));
    }

    /**
     * Pager positions follow getFragment: 0 new order, 1 cart, 2 order list, 3 my. setCurrentItem
     * also fires onPageSelected when the page actually changes, which repeats this highlighting.
     * The highlight done here still matters when the clicked tab is already current, because the
     * listener then does not fire.
     */
    @Override
    public void onClick(View v) {
        resetNavi();

        switch (v.getId()) {
            case R.id.navi_order:
                mViewPager.setCurrentItem(0);
                mIconOrder.setImageResource(R.drawable.icon_navi_order);
                mTvOrder.setTextColor(mRes.getColor(R.color.primary));
                break;
            case R.id.navi_cart:
                mViewPager.setCurrentItem(1);
                mIconCart.setImageResource(R.drawable.icon_navi_cart);
                mTvCart.setTextColor(mRes.getColor(R.color.primary));
                break;
            case R.id.navi_orderList:
                mViewPager.setCurrentItem(2);
                mIconOrderList.setImageResource(R.drawable.icon_navi_list);
                mTvOrderList.setTextColor(mRes.getColor(R.color.primary));
                break;
            case R.id.navi_my:
                mViewPager.setCurrentItem(3);
                mIconMy.setImageResource(R.drawable.icon_navi_my);
                mTvMy.setTextColor(mRes.getColor(R.color.primary));
                break;
            default:
                break;
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for that
     * position yet. getFragment's map adds a second cache keyed by position.
     */
    class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            // Must match the four cases in getFragment, onClick and onPageSelected. Any higher
            // position would fall to getFragment's default and come back null.
            return 4;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * position ranges over 0 to 3 given getCount, and the mapping mirrors onClick minus the pager
     * move.
     */
    @Override
    public void onPageSelected(int position) {
        resetNavi();
        switch (position) {
            case 0:
                mIconOrder.setImageResource(R.drawable.icon_navi_order);
                mTvOrder.setTextColor(mRes.getColor(R.color.primary));
                break;
            case 1:
                mIconCart.setImageResource(R.drawable.icon_navi_cart);
                mTvCart.setTextColor(mRes.getColor(R.color.primary));
                break;
            case 2:
                mIconOrderList.setImageResource(R.drawable.icon_navi_list);
                mTvOrderList.setTextColor(mRes.getColor(R.color.primary));
                break;
            case 3:
                mIconMy.setImageResource(R.drawable.icon_navi_my);
                mTvMy.setTextColor(mRes.getColor(R.color.primary));
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * For position 1, the first call builds a ShoppingCartFragment and stores it, and later calls
     * return that same object. A position outside 0 to 3 leaves fragment null, and that null is
     * stored in the map too.
     */
    private Fragment getFragment(int position) {
        Fragment fragment = mFragmentMap.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new NewOrderFragment();
                    break;
                case 1:
                    fragment = new ShoppingCartFragment();
                    break;
                case 2:
                    fragment = new OrderListFragment();
                    break;
                case 3:
                    fragment = new MyFragment();
                    break;
                default:
                    break;
            }
            mFragmentMap.put(position, fragment);
        }

        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
    }

    /**
     * ButterKnife.reset nulls the bound fields. instance is cleared only if it still refers to
     * this activity, so a newer MainActivity that has already replaced it keeps its reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * With count 3 the badge becomes visible showing 3, while zero or a negative count hides it
     * with GONE. The empty-string concatenation turns the int into text, because setText with a
     * plain int is read as a resource id.
     */
    public void updateCartCount(int count) {
        if (count > 0) {
            mTvCartCount.setVisibility(View.VISIBLE);
            mTvCartCount.setText("" + count);
        } else {
            mTvCartCount.setVisibility(View.GONE);
        }
    }

    /**
     * Back never reaches super here, so the default finish on back is skipped and exit decides
     * instead. Every other key falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first press sets isExit, shows a short toast and schedules the reset 2000 ms later. A
     * second press inside that window finishes the activity and then ends the whole process with
     * System.exit(0).
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            ToastUtils.showShort("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }
}
