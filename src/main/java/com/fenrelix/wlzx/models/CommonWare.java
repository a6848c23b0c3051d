package com.fenrelix.wlzx.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 常用物资: a ware the shop has ordered before
 */
@DatabaseTable(tableName = "commonwares")
public class CommonWare {
    @DatabaseField
    private String Id;
    @DatabaseField
    private String WareId;
    /**
     * The last remark given for this ware.
     */
    @DatabaseField
    private String Description;

    public String getWareId() {
        return WareId;
    }

    public String getDescription() {
        return Description;
    }
}
