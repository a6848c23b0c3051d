/*
 * Represents one cart line (购物车商品) that ORMLite stores in the ShoppingCartItem table, where each
 * of the fourteen String fields maps to a column of the same name. The no-argument constructor
 * lets ORMLite build an instance and then fill its fields from a row. The full constructor assigns
 * all fourteen at once in declaration order. Getters and setters pass values through unchanged.
 */
package com.fenrelix.wlzx.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 购物车商品
 */
@DatabaseTable(tableName = "ShoppingCartItem")
public class ShoppingCartItem implements Serializable {
    @DatabaseField
    private String  Id;
    @DatabaseField
    private String  WareTypeID;
    @DatabaseField
    private String  WareID;
    @DatabaseField
    private String  WareName;
    @DatabaseField
    private String  Photo;
    @DatabaseField
    private String  Standard;
    @DatabaseField
    private String  OrgUnit;
    /**
     * Weight is text like every other column, so any arithmetic on it requires parsing by the
     * caller.
     */
    @DatabaseField
    private String  Weight;
    @DatabaseField
    private String  Description;
    @DatabaseField
    private String  DescriptionVoice;
    @DatabaseField
    private String  ParentTypeID;
    @DatabaseField
    private String  ParentTypeName;
    @DatabaseField
    private String  ParentTypeCode;
    /**
     * Column names follow the field names, so renaming any field here renames its column, which
     * then no longer matches rows saved under the old name.
     */
    @DatabaseField
    private String  WareCode;

    /**
     * Needed by ORMLite, which creates the object first and sets each annotated field from the row
     * afterwards.
     */
    public ShoppingCartItem() {
    }

    /**
     * Arguments are positional and all Strings, so swapping two of them, such as wareID and
     * wareTypeID, still compiles and stores each value in the wrong column.
     */
    public ShoppingCartItem(String id, String wareTypeID, String wareID, String wareName, String photo, String standard, String orgUnit, String weight, String description, String descriptionVoice, String parentTypeID, String parentTypeName, String parentTypeCode, String wareCode) {
        Id = id;
        WareTypeID = wareTypeID;
        WareID = wareID;
        WareName = wareName;
        Photo = photo;
        Standard = standard;
        OrgUnit = orgUnit;
        Weight = weight;
        Description = description;
        DescriptionVoice = descriptionVoice;
        ParentTypeID = parentTypeID;
        ParentTypeName = parentTypeName;
        ParentTypeCode = parentTypeCode;
        WareCode = wareCode;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getWareTypeID() {
        return WareTypeID;
    }

    public void setWareTypeID(String wareTypeID) {
        WareTypeID = wareTypeID;
    }

    public String getWareID() {
        return WareID;
    }

    public void setWareID(String wareID) {
        WareID = wareID;
    }

    public String getWareName() {
        return WareName;
    }

    public void setWareName(String wareName) {
        WareName = wareName;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getStandard() {
        return Standard;
    }

    public void setStandard(String standard) {
        Standard = standard;
    }

    public String getOrgUnit() {
        return OrgUnit;
    }

    public void setOrgUnit(String orgUnit) {
        OrgUnit = orgUnit;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDescriptionVoice() {
        return DescriptionVoice;
    }

    public void setDescriptionVoice(String descriptionVoice) {
        DescriptionVoice = descriptionVoice;
    }

    public String getParentTypeID() {
        return ParentTypeID;
    }

    public void setParentTypeID(String parentTypeID) {
        ParentTypeID = parentTypeID;
    }

    public String getParentTypeName() {
        return ParentTypeName;
    }

    public void setParentTypeName(String parentTypeName) {
        ParentTypeName = parentTypeName;
    }

    public String getParentTypeCode() {
        return ParentTypeCode;
    }

    public void setParentTypeCode(String parentTypeCode) {
        ParentTypeCode = parentTypeCode;
    }

    public String getWareCode() {
        return WareCode;
    }

    public void setWareCode(String wareCode) {
        WareCode = wareCode;
    }
}
