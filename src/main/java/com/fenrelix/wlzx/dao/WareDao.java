/*
 * Reads and writes Ware rows through ORMLite Daos taken from the shared DatabaseHelper: insert,
 * lookup by Id, listings by ware type or by text, and a raw delete of all rows. Every list method
 * sorts by Code ascending.
 */
package com.fenrelix.wlzx.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.fenrelix.wlzx.models.Ware;
import com.fenrelix.wlzx.models.WareType;

import java.sql.SQLException;
import java.util.List;

/**
 * 物资与物资类别操作服务
 */

public class WareDao {
    private Dao<Ware, Integer> mWareDao;
    private Dao<WareType, Integer> mWareTypeDao;

    public WareDao(Context context) throws SQLException {
        DatabaseHelper databaseHelper = DatabaseHelper.getHelper(context);
        mWareDao = databaseHelper.getDao(Ware.class);
        mWareTypeDao = databaseHelper.getDao(WareType.class);
    }

    public void create(Ware ware) throws SQLException {
        mWareDao.create(ware);
    }

    /**
     * Returns the first ware with a matching Id, or null when there is none.
     */
    public Ware searchById(String id) throws SQLException {
        Ware ware = null;
        List<Ware> wareList = mWareDao.queryBuilder().where().eq("Id", id).query();
        if(wareList.size() > 0){
            ware = wareList.get(0);
        }
        return ware;
    }

    public List<Ware> searchAll( ) throws SQLException {
        return mWareDao.queryBuilder().orderBy("Code" ,true).query();
    }

    public List<Ware> searchByWareTypeID(String wareTypeID) throws SQLException {
        List<Ware> wareList = mWareDao.queryBuilder()
                .orderBy("Code" ,true).where().eq("WareTypeID", wareTypeID).query();
        return wareList;
    }

    public int clearWare() throws SQLException {
        // The table name wares is written directly here and must match the table mapped for Ware.
        String sql = "delete from wares";
        return mWareDao.executeRawNoArgs(sql);
    }

    /**
     * Matches text as a substring of Name, EnName or AliasName, so "oil" becomes "%oil%" in each
     * LIKE; an empty text becomes "%%" and matches every row with a non-null value in any of the
     * three. Any % or _ inside text acts as a wildcard.
     */
    public List<Ware> searchByText(String text) throws SQLException {
        List<Ware> wareList = mWareDao.queryBuilder().orderBy("Code" ,true)
                .where().like("Name", "%" + text + "%").or()
                .like("EnName", "%" + text + "%").or()
                .like("AliasName", "%" + text + "%").query();
        return wareList;
    }
}
