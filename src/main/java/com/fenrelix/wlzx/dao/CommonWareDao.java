/*
 * Wraps an ORMLite Dao for CommonWare rows obtained from the shared DatabaseHelper, offering
 * insert, lookups by Id or WareId, a full listing and a raw delete of the whole table.
 */
package com.fenrelix.wlzx.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.fenrelix.wlzx.models.CommonWare;

import java.sql.SQLException;
import java.util.List;

/**
 * 常用物资操作服务
 */

public class CommonWareDao {
    private Dao<CommonWare, Integer> mCommonWareDao;

    /**
     * Throws SQLException when the Dao cannot be obtained, so no instance exists without a working
     * Dao.
     */
    public CommonWareDao(Context context) throws SQLException {
        DatabaseHelper databaseHelper = DatabaseHelper.getHelper(context);
        mCommonWareDao = databaseHelper.getDao(CommonWare.class);
    }

    public void create(CommonWare commonWare) throws SQLException {
        mCommonWareDao.create(commonWare);
    }

    /**
     * Returns the first row whose Id matches, or null when none does; any further matches are
     * ignored.
     */
    public CommonWare searchById(String id) throws SQLException {
        CommonWare commonWare = null;
        List<CommonWare> commonWareList = mCommonWareDao.queryBuilder().where().eq("Id", id).query();
        if(commonWareList.size() > 0){
            commonWare = commonWareList.get(0);
        }
        return commonWare;
    }

    public CommonWare searchByWareId(String wareId) throws SQLException {
        CommonWare commonWare = null;
        List<CommonWare> commonWareList = mCommonWareDao.queryBuilder().where().eq("WareId", wareId).query();
        if(commonWareList.size() > 0){
            commonWare = commonWareList.get(0);
        }
        return commonWare;
    }

    public List<CommonWare> searchAll( ) throws SQLException {
        return mCommonWareDao.queryForAll();
    }

    public int clearCommonWare() throws SQLException {
        // The table name commonwares is written directly in this SQL, so it must match the table
        // mapped for CommonWare; the result is the int returned by executeRawNoArgs.
        String sql = "delete from commonwares";
        return mCommonWareDao.executeRawNoArgs(sql);
    }
}
