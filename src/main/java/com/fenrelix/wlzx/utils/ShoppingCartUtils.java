package com.fenrelix.wlzx.utils;

import android.content.Context;

import com.fenrelix.wlzx.dao.CommonWareDao;
import com.fenrelix.wlzx.dao.ShoppingCartItemDao;
import com.fenrelix.wlzx.models.CommonWare;
import com.fenrelix.wlzx.models.ShoppingCartItem;
import com.fenrelix.wlzx.ui.MainActivity;

import java.sql.SQLException;
import java.util.List;

/**
 * 购物车操作; database errors are printed and otherwise ignored, except where noted.
 */
public class ShoppingCartUtils {

    /**
     * The cart item of this ware, or null when it is not in the cart.
     */
    public static ShoppingCartItem getSCItemByWareID(Context context, String wareId) {
        try {
            return new ShoppingCartItemDao(context).searchByWareId(wareId);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The last remark given for this ware in the common wares, or "" when there is none.
     */
    public static String getDescriptionByWareIdInCommonWares(Context context, String wareId) {
        try {
            CommonWare commonWare = new CommonWareDao(context).searchByWareId(wareId);
            if (commonWare != null && commonWare.getDescription() != null) {
                return commonWare.getDescription();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void addSCItem(Context context, ShoppingCartItem shoppingCartItem) {
        try {
            new ShoppingCartItemDao(context).create(shoppingCartItem);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void updateSCItem(Context context, ShoppingCartItem shoppingCartItem) {
        try {
            new ShoppingCartItemDao(context).update(shoppingCartItem);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void deleteSCItemByWareId(Context context, String wareId) {
        try {
            new ShoppingCartItemDao(context).deleteByWareID(wareId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every cart item, or null when the database fails.
     */
    public static List<ShoppingCartItem> getAllSCItems(Context context) {
        try {
            return new ShoppingCartItemDao(context).searchAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void clearSC(Context context) {
        try {
            new ShoppingCartItemDao(context).clearShoppingCartItem();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the number of cart items on the main screen's badge, when the main screen exists.
     */
    public static void refreshSCCount(Context context) {
        List<ShoppingCartItem> items = getAllSCItems(context);
        if (items != null && MainActivity.instance != null) {
            MainActivity.instance.updateCartCount(items.size());
        }
    }
}
