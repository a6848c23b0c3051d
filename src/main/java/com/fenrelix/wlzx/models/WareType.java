/*
 * Maps one ware category onto a row of the local "waretypes" table through ORMLite's annotated
 * private fields. Each value is read through a getter, and the name can also be replaced in
 * memory.
 */
package com.fenrelix.wlzx.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 物资类别
 */
@DatabaseTable(tableName = "waretypes")
public class WareType {
    @DatabaseField
    private String Id;
    /**
     * "" for a root type, else the Id of its root.
     */
    @DatabaseField
    private String ParentId;
    @DatabaseField
    private String Code;
    @DatabaseField
    private String Name;

    public String getId() {
        return Id;
    }

    public String getParentId() {
        return ParentId;
    }

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }

    /**
     * Changes only this object; the stored row keeps its old name unless the object is saved
     * again.
     */
    public void setName(String name) {
        Name = name;
    }
}
