/*
 * Holds one phone order (手机订单) as a plain mutable bean: twenty private String fields, each read
 * and written through a matching getter and setter with no checks, parsing or derived values.
 * There is no declared constructor, so the implicit no-argument one leaves every field null until
 * a setter runs, and callers must treat any getter result as possibly null. Numbers, dates and the
 * total are all kept as text, so any conversion happens outside this class.
 */
package com.fenrelix.wlzx.models;

/**
 * 手机订单
 */

public class AppOrder {
    private String Id;
    /**
     * MainAppOrderID and MainAppOrderNo are two separate strings with nothing keeping them
     * consistent; setting one leaves the other as it was.
     */
    private String MainAppOrderID;
    private String MainAppOrderNo;
    private String AppOrderType;
    private String AppOrderNo;
    private String AppStatus;
    private String AppUserID;
    private String AppUserRealName;
    private String AppUserMobile;
    private String AppUserWx;
    /**
     * OrderId and OrderNo are stored apart from Id and AppOrderNo; no code here links the two
     * pairs or copies between them.
     */
    private String OrderId;
    private String OrderNo;
    private String CustomerID;
    /**
     * Dates and times are free text with no enforced format, so a value set here comes back
     * exactly as it was given.
     */
    private String SubmitDate;
    private String DeliveryDate;
    private String DeliveryTime;
    private String DeliveryTimeVoice;
    private String Description;
    private String DescriptionVoice;
    /**
     * Sum is a String, so totalling orders needs parsing first; with raw strings, "12" + "3"
     * concatenates to "123" instead of giving 15.
     */
    private String Sum;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        // The capitalised field name differs from the lower-case parameter, so the plain
        // assignment needs no this prefix; every setter below relies on the same naming.
        Id = id;
    }

    public String getMainAppOrderID() {
        return MainAppOrderID;
    }

    public void setMainAppOrderID(String mainAppOrderID) {
        MainAppOrderID = mainAppOrderID;
    }

    public String getMainAppOrderNo() {
        return MainAppOrderNo;
    }

    public void setMainAppOrderNo(String mainAppOrderNo) {
        MainAppOrderNo = mainAppOrderNo;
    }

    public String getAppOrderType() {
        return AppOrderType;
    }

    public void setAppOrderType(String appOrderType) {
        AppOrderType = appOrderType;
    }

    public String getAppOrderNo() {
        return AppOrderNo;
    }

    public void setAppOrderNo(String appOrderNo) {
        AppOrderNo = appOrderNo;
    }

    public String getAppStatus() {
        return AppStatus;
    }

    public void setAppStatus(String appStatus) {
        AppStatus = appStatus;
    }

    public String getAppUserID() {
        return AppUserID;
    }

    public void setAppUserID(String appUserID) {
        AppUserID = appUserID;
    }

    public String getAppUserRealName() {
        return AppUserRealName;
    }

    public void setAppUserRealName(String appUserRealName) {
        AppUserRealName = appUserRealName;
    }

    public String getAppUserMobile() {
        return AppUserMobile;
    }

    public void setAppUserMobile(String appUserMobile) {
        AppUserMobile = appUserMobile;
    }

    public String getAppUserWx() {
        return AppUserWx;
    }

    public void setAppUserWx(String appUserWx) {
        AppUserWx = appUserWx;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getSubmitDate() {
        return SubmitDate;
    }

    public void setSubmitDate(String submitDate) {
        SubmitDate = submitDate;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public String getDeliveryTime() {
        return DeliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        DeliveryTime = deliveryTime;
    }

    public String getDeliveryTimeVoice() {
        return DeliveryTimeVoice;
    }

    public void setDeliveryTimeVoice(String deliveryTimeVoice) {
        DeliveryTimeVoice = deliveryTimeVoice;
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

    public String getSum() {
        return Sum;
    }

    public void setSum(String sum) {
        Sum = sum;
    }
}
