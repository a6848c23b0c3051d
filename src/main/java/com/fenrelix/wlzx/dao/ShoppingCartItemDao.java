/*
 * Stores the shopping cart in the ShoppingCartItem table through ORMLite, with WareID used to
 * find, update and delete rows. Items are inserted, updated in place by raw SQL, looked up,
 * deleted per ware or cleared all at once. Two grouping queries return one row per ware type or
 * per parent type, and searchByWareTypeId and searchByParentTypeId then fetch the rows in each
 * group.
 */
package com.fenrelix.wlzx.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.fenrelix.wlzx.models.ShoppingCartItem;

import java.sql.SQLException;
import java.util.List;

/**
 * 购物车操作服务
 */

public class ShoppingCartItemDao {
    private Dao<ShoppingCartItem, Integer> mShoppingCartItemDao;

    public ShoppingCartItemDao(Context context) throws SQLException {
        DatabaseHelper databaseHelper = DatabaseHelper.getHelper(context);
        mShoppingCartItemDao = databaseHelper.getDao(ShoppingCartItem.class);
    }

    public void create(ShoppingCartItem shoppingCartItem) throws SQLException {
        mShoppingCartItemDao.create(shoppingCartItem);
    }

    /**
     * Changes only Weight, Description and DescriptionVoice on every row with the item's WareID
     * and returns the number of rows changed; when no row matches it returns 0 and inserts
     * nothing.
     */
    public int update(ShoppingCartItem shoppingCartItem) throws SQLException {
        String sql = "";
        sql += " update ShoppingCartItem ";
        sql += " set Weight = ?,";
        sql += " Description = ?,";
        sql += " DescriptionVoice = ?";
        sql += " where WareID = ?";
        // A null description or voice is passed as it is, so it is stored as null and not as the
        // text "null".
        return mShoppingCartItemDao.updateRaw(sql,
                String.valueOf(shoppingCartItem.getWeight()),
                shoppingCartItem.getDescription(),
                shoppingCartItem.getDescriptionVoice(),
                String.valueOf(shoppingCartItem.getWareID()));
    }

    /**
     * Looks up by WareID; it returns the first match, or null.
     */
    public ShoppingCartItem searchByWareId(String wareId) throws SQLException {
        ShoppingCartItem shoppingCartItem = null;
        List<ShoppingCartItem> shoppingCartItemList = mShoppingCartItemDao.queryBuilder().where().eq("WareID", wareId).query();
        if(shoppingCartItemList.size() > 0){
            shoppingCartItem = shoppingCartItemList.get(0);
        }
        return shoppingCartItem;
    }

    public List<ShoppingCartItem> searchAll( ) throws SQLException {
        return mShoppingCartItemDao.queryForAll();
    }

    /**
     * Removes every row with this WareID and returns how many were deleted, 0 when the ware is not
     * in the cart.
     */
    public int deleteByWareID(String wareID) throws SQLException {
        DeleteBuilder<ShoppingCartItem, Integer> deleteBuilder = mShoppingCartItemDao.deleteBuilder();
        deleteBuilder.where().eq("WareID", wareID);
        return deleteBuilder.delete();
    }

    public int clearShoppingCartItem() throws SQLException {
        String sql = "delete from ShoppingCartItem";
        return mShoppingCartItemDao.executeRawNoArgs(sql);
    }

    /**
     * GROUP BY without aggregates: SQLite returns one row per WareTypeID with the other columns
     * taken from an arbitrary row of that group, so only the grouping fields are dependable in the
     * results.
     */
    public List<ShoppingCartItem> searchGroupByWareTypeId( ) throws SQLException {
        List<ShoppingCartItem> shoppingCartItemList = mShoppingCartItemDao.queryBuilder()
                .groupBy("WareTypeID")
                .query();
        return shoppingCartItemList;
    }

    public List<ShoppingCartItem> searchByWareTypeId(String id) throws SQLException {
        return mShoppingCartItemDao.queryBuilder().where().eq("WareTypeID", id).query();
    }

    /**
     * ORMLite writes GROUP BY ahead of ORDER BY whatever the call order, so groups come out one
     * per ParentTypeID in ascending ParentTypeCode.
     */
    public List<ShoppingCartItem> searchGroupByParentWareTypeId( ) throws SQLException {
        List<ShoppingCartItem> shoppingCartItemList = mShoppingCartItemDao.queryBuilder()
                .orderBy("ParentTypeCode", true)
                .groupBy("ParentTypeID")
                .query();
        return shoppingCartItemList;
    }

    public List<ShoppingCartItem> searchByParentTypeId(String id) throws SQLException {
        // Returns the rows of one parent type ascending by WareCode; calling orderBy before where
        // is fine because the builder assembles the clauses itself.
        return mShoppingCartItemDao.queryBuilder().orderBy("WareCode", true).where().eq("ParentTypeID", id).query();
    }
}
