/*
 * Manages WareType rows through ORMLite: insert, lookup by Id, listing all or the children of one
 * parent ordered by Code, a raw clear of the table, and a one-step walk to a type's parent.
 */
package com.fenrelix.wlzx.dao;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.fenrelix.wlzx.models.WareType;

import java.sql.SQLException;
import java.util.List;

/**
 * 物资类别操作服务
 */

public class WareTypeDao {

    private Dao<WareType, Integer> mWareTypeDao;

    public WareTypeDao(Context context) throws SQLException {
        DatabaseHelper databaseHelper = DatabaseHelper.getHelper(context);
        mWareTypeDao = databaseHelper.getDao(WareType.class);

    }

    public void create(WareType wareType) throws SQLException {
        mWareTypeDao.create(wareType);
    }

    public WareType searchById(String id) throws SQLException {
        WareType wareType = null;
        List<WareType> wareTypeList = mWareTypeDao.queryBuilder().where().eq("Id", id).query();
        if(wareTypeList.size() > 0){
            wareType = wareTypeList.get(0);
        }
        return wareType;
    }

    public List<WareType> searchAll( ) throws SQLException {

        return mWareTypeDao.queryForAll();
    }

    /**
     * Climbs exactly one level: a type with a non-empty ParentId yields its parent, even if that
     * parent has a parent of its own, and a type without one yields itself. It returns null when
     * id is unknown or when ParentId names a missing type.
     */
    public WareType searchParentByChildId(String id)  throws SQLException{
        WareType wareType = searchById(id);
        if (wareType != null) {
            if(!TextUtils.isEmpty(wareType.getParentId())){
                wareType = searchById(wareType.getParentId());
            }
        }
        return wareType;
    }

    public List<WareType> searchByParentId(String parentId) throws SQLException {
        // Returns the direct children of parentId ascending by Code, or an empty list when it has
        // none.
        List<WareType> wareTypeList = mWareTypeDao.queryBuilder().orderBy("Code", true).where().eq("ParentId", parentId).query();
        return wareTypeList;
    }

    public int clearWareType() throws SQLException {
        // The table name waretypes is written directly here and must match the table mapped for
        // WareType.
        String sql = "delete from waretypes";
        return mWareTypeDao.executeRawNoArgs(sql);
    }
}
