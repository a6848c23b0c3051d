/*
 * Holds process-wide state in static fields of the Application subclass: the application context,
 * a code string, the current user and shop, two flags and an in-memory shopping cart list. Every
 * accessor is static, so any class reads and writes the same values without a reference to the
 * Application object. getContext returns null until onCreate has run.
 */
package com.fenrelix.wlzx;

import android.app.Application;
import android.content.Context;

import com.fenrelix.wlzx.models.Shop;
import com.fenrelix.wlzx.models.ShoppingCartItem;
import com.fenrelix.wlzx.models.User;

import java.util.ArrayList;
import java.util.List;

public class App extends Application{
    private static Context mContext;
    private static String mWxCode;
    private static User mUser;
    private static Shop mShop;

    private static boolean isChanged=false;
    private static boolean hasSyncedWares=false;

    /**
     * Public and mutable, so callers add and remove cart items on this list directly instead of
     * through accessors.
     */
    public static List<ShoppingCartItem> mShoppingCart = new ArrayList<>();

    public static Context getContext() {
        return mContext;
    }

    public static String getWxCode() {
        return mWxCode;
    }

    public static void setWxCode(String wxCode) {
        mWxCode = wxCode;
    }

    public static User getCurrentUser() {
        return mUser;
    }

    public static void setUser(User user) {
        App.mUser = user;
    }

    public static Shop getShop() {
        return mShop;
    }

    public static void setShop(Shop shop) {
        mShop = shop;
    }

    public static boolean isChanged() {
        return isChanged;
    }

    public static void setIsChanged(boolean isChanged) {
        App.isChanged = isChanged;
    }

    public static boolean isHasSyncedWares() {
        return hasSyncedWares;
    }

    public static void setHasSyncedWares(boolean hasSyncedWares) {
        App.hasSyncedWares = hasSyncedWares;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Keeps the application context and not an activity, so holding it in a static field ties
        // no activity's lifetime to it.
        mContext = getApplicationContext();
    }
}
