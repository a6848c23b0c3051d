package com.fenrelix.wlzx.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.fenrelix.wlzx.models.CommonWare;
import com.fenrelix.wlzx.models.ShoppingCartItem;
import com.fenrelix.wlzx.models.Ware;
import com.fenrelix.wlzx.models.WareType;

import java.sql.SQLException;

/**
 * 本地数据库: wares, waretypes, commonwares and the shopping cart
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "wlzx.db";
    private static final int DATABASE_VERSION = 1;
    private static DatabaseHelper instance;

    private Context mContext;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * One helper for the application context; a new one only when that context changes (a new
     * process or, in tests, a new application).
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.mContext != appContext) {
            instance = new DatabaseHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Ware.class);
            TableUtils.createTable(connectionSource, WareType.class);
            TableUtils.createTable(connectionSource, CommonWare.class);
            TableUtils.createTable(connectionSource, ShoppingCartItem.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only one version exists so far, so there is nothing to upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
