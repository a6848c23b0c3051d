/*
 * Describes one ware that ORMLite stores in the wares table: thirty String fields, each a column
 * named after its field, with pass-through getters and setters. With no declared constructor,
 * ORMLite uses the implicit no-argument one to create an instance before filling its fields from a
 * row. Prices come in four tiers (purchase, personal, org and member), each with standard, max and
 * min values plus a separate Real value. Nothing here computes one price from another or checks
 * that they agree.
 */
package com.fenrelix.wlzx.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Wares
 */
@DatabaseTable(tableName = "wares")
public class Ware implements Serializable {
    /**
     * Id carries no id or generatedId flag, so ORMLite treats it as an ordinary column rather than
     * as the table key.
     */
    @DatabaseField
    private String Id;
    @DatabaseField
    private String WareTypeID;
    /**
     * Code, Name, EnName and AliasName are independent strings; none is derived from or checked
     * against another.
     */
    @DatabaseField
    private String Code;
    @DatabaseField
    private String Name;
    @DatabaseField
    private String EnName;
    @DatabaseField
    private String AliasName;
    @DatabaseField
    private String Summary;
    @DatabaseField
    private String Description;
    @DatabaseField
    private String Photo;
    /**
     * Three unit fields sit beside the purchase, personal and org price tiers; the member tier has
     * no unit field of its own in this class.
     */
    @DatabaseField
    private String PurchaseUnit;
    @DatabaseField
    private String PersonalUnit;
    @DatabaseField
    private String OrgUnit;
    /**
     * Prices are Strings, so nothing enforces min <= standard <= max, and comparing them as text
     * is lexicographic: "9".compareTo("10") is positive, which orders 9 after 10. Parse the values
     * before comparing or summing them.
     */
    @DatabaseField
    private String StandardPurchasePrice;
    @DatabaseField
    private String MaxPurchasePrice;
    @DatabaseField
    private String MinPurchasePrice;
    @DatabaseField
    private String StandardPersonalPrice;
    @DatabaseField
    private String MaxPersonalPrice;
    @DatabaseField
    private String MinPersonalPrice;
    @DatabaseField
    private String StandardOrgPrice;
    @DatabaseField
    private String MaxOrgPrice;
    @DatabaseField
    private String MinOrgPrice;
    @DatabaseField
    private String StandardMemberPrice;
    @DatabaseField
    private String MaxMemberPrice;
    @DatabaseField
    private String MinMemberPrice;
    /**
     * The Real fields are separate columns from the Standard, Max and Min ones, so setting
     * StandardPurchasePrice does not change RealPurchasePrise, or the reverse. Because columns
     * take their field names, renaming this field also renames its column, and rows stored under
     * the current name would no longer be read into it.
     */
    @DatabaseField
    private String RealPurchasePrise;
    @DatabaseField
    private String RealPersonalUserPrice;
    @DatabaseField
    private String RealOrgUserPrice;
    @DatabaseField
    private String RealMemberPrice;
    /**
     * Standard and Status are free text with no allowed values defined here, so any string a
     * setter receives is stored.
     */
    @DatabaseField
    private String Standard;
    @DatabaseField
    private String Status;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        // Setters assign straight to the capitalised fields with no this prefix, since the
        // parameter names differ in case; a null argument is stored as given.
        Id = id;
    }

    public String getWareTypeID() {
        return WareTypeID;
    }

    public void setWareTypeID(String wareTypeID) {
        WareTypeID = wareTypeID;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEnName() {
        return EnName;
    }

    public void setEnName(String enName) {
        EnName = enName;
    }

    public String getAliasName() {
        return AliasName;
    }

    public void setAliasName(String aliasName) {
        AliasName = aliasName;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getPurchaseUnit() {
        return PurchaseUnit;
    }

    public void setPurchaseUnit(String purchaseUnit) {
        PurchaseUnit = purchaseUnit;
    }

    public String getPersonalUnit() {
        return PersonalUnit;
    }

    public void setPersonalUnit(String personalUnit) {
        PersonalUnit = personalUnit;
    }

    public String getOrgUnit() {
        return OrgUnit;
    }

    public void setOrgUnit(String orgUnit) {
        OrgUnit = orgUnit;
    }

    public String getStandardPurchasePrice() {
        return StandardPurchasePrice;
    }

    public void setStandardPurchasePrice(String standardPurchasePrice) {
        StandardPurchasePrice = standardPurchasePrice;
    }

    public String getMaxPurchasePrice() {
        return MaxPurchasePrice;
    }

    public void setMaxPurchasePrice(String maxPurchasePrice) {
        MaxPurchasePrice = maxPurchasePrice;
    }

    public String getMinPurchasePrice() {
        return MinPurchasePrice;
    }

    public void setMinPurchasePrice(String minPurchasePrice) {
        MinPurchasePrice = minPurchasePrice;
    }

    public String getStandardPersonalPrice() {
        return StandardPersonalPrice;
    }

    public void setStandardPersonalPrice(String standardPersonalPrice) {
        StandardPersonalPrice = standardPersonalPrice;
    }

    public String getMaxPersonalPrice() {
        return MaxPersonalPrice;
    }

    public void setMaxPersonalPrice(String maxPersonalPrice) {
        MaxPersonalPrice = maxPersonalPrice;
    }

    public String getMinPersonalPrice() {
        return MinPersonalPrice;
    }

    public void setMinPersonalPrice(String minPersonalPrice) {
        MinPersonalPrice = minPersonalPrice;
    }

    public String getStandardOrgPrice() {
        return StandardOrgPrice;
    }

    public void setStandardOrgPrice(String standardOrgPrice) {
        StandardOrgPrice = standardOrgPrice;
    }

    public String getMaxOrgPrice() {
        return MaxOrgPrice;
    }

    public void setMaxOrgPrice(String maxOrgPrice) {
        MaxOrgPrice = maxOrgPrice;
    }

    public String getMinOrgPrice() {
        return MinOrgPrice;
    }

    public void setMinOrgPrice(String minOrgPrice) {
        MinOrgPrice = minOrgPrice;
    }

    public String getStandardMemberPrice() {
        return StandardMemberPrice;
    }

    public void setStandardMemberPrice(String standardMemberPrice) {
        StandardMemberPrice = standardMemberPrice;
    }

    public String getMaxMemberPrice() {
        return MaxMemberPrice;
    }

    public void setMaxMemberPrice(String maxMemberPrice) {
        MaxMemberPrice = maxMemberPrice;
    }

    public String getMinMemberPrice() {
        return MinMemberPrice;
    }

    public void setMinMemberPrice(String minMemberPrice) {
        MinMemberPrice = minMemberPrice;
    }

    public String getStandard() {
        return Standard;
    }

    public void setStandard(String standard) {
        Standard = standard;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * The Real getters and setters come after Status but read and write the fields declared above;
     * the order of methods in the class has no effect on the table's columns.
     */
    public String getRealPurchasePrise() {
        return RealPurchasePrise;
    }

    public void setRealPurchasePrise(String realPurchasePrise) {
        RealPurchasePrise = realPurchasePrise;
    }

    public String getRealPersonalUserPrice() {
        return RealPersonalUserPrice;
    }

    public void setRealPersonalUserPrice(String realPersonalUserPrice) {
        RealPersonalUserPrice = realPersonalUserPrice;
    }

    public String getRealOrgUserPrice() {
        return RealOrgUserPrice;
    }

    public void setRealOrgUserPrice(String realOrgUserPrice) {
        RealOrgUserPrice = realOrgUserPrice;
    }

    public String getRealMemberPrice() {
        return RealMemberPrice;
    }

    public void setRealMemberPrice(String realMemberPrice) {
        RealMemberPrice = realMemberPrice;
    }
}
