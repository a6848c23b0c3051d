package com.fenrelix.wlzx.models;

/**
 * 店铺, filled by Gson from the server's "shop" object
 */
public class Shop {
    private String ShopId;
    private String SupplierId;
    private String SupplierPhone;
    /**
     * Base address that ware photos (Ware.Photo) are appended to.
     */
    private String SupplierUrl;
    /**
     * Defaults for a new order's delivery time and requirement.
     */
    private String DeliveryTime;
    private String DeliveryRequired;

    public String getShopId() {
        return ShopId;
    }

    public String getSupplierId() {
        return SupplierId;
    }

    public String getSupplierPhone() {
        return SupplierPhone;
    }

    public String getSupplierUrl() {
        return SupplierUrl;
    }

    public String getDeliveryTime() {
        return DeliveryTime;
    }

    public String getDeliveryRequired() {
        return DeliveryRequired;
    }
}
