/*
 * Holds an order summary (订单) whose fields are filled by one of two constructors, each setting a
 * different subset, with the rest changed through setters. Fields a constructor skips keep Java
 * defaults: null for strings, 0 for ints and 0.0 for doubles. No no-argument constructor is
 * declared, so every instance starts through one of the two.
 */
package com.fenrelix.wlzx.models;

/**
 * 订单
 */

public class Order {
    private String id;
    private String orderTime;
    private int categroyCount;
    private int productCount;
    private double sumWeight;
    private double orderMoney;
    private String distributionTime;//配送时间
    private String distributionTimeRemark;
    private String distributionDate;//送货日期
    private String distributionRemark;
    /**
     * Kept as an int; the code here assigns it but gives no meaning to particular values.
     */
    private int additionalOrder;//是否有附加订单
    private String status;

    /**
     * Sets id, orderTime, categroyCount and sumWeight only; for example, new Order("A1", "t", 3,
     * 2.5) leaves productCount 0, orderMoney 0.0, status null and additionalOrder 0.
     */
    public Order(String id, String orderTime, int categroyCount, double sumWeight) {
        this.id = id;
        this.orderTime = orderTime;
        this.categroyCount = categroyCount;
        this.sumWeight = sumWeight;
    }

    /**
     * Sets id, productCount, orderMoney, distributionDate, status and additionalOrder. orderTime
     * stays null and categroyCount and sumWeight stay zero, while distributionTime and both
     * remarks can only be filled through setters.
     */
    public Order(String id, int productCount, double orderMoney, String distributionDate, String status, int additionalOrder) {
        this.id = id;
        this.productCount = productCount;
        this.orderMoney = orderMoney;
        this.distributionDate = distributionDate;
        this.status = status;
        this.additionalOrder = additionalOrder;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public int getCategroyCount() {
        return categroyCount;
    }

    public void setCategroyCount(int categroyCount) {
        this.categroyCount = categroyCount;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public double getSumWeight() {
        return sumWeight;
    }

    public void setSumWeight(double sumWeight) {
        this.sumWeight = sumWeight;
    }

    public double getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(double orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getDistributionTime() {
        return distributionTime;
    }

    public void setDistributionTime(String distributionTime) {
        this.distributionTime = distributionTime;
    }

    public String getDistributionTimeRemark() {
        return distributionTimeRemark;
    }

    public void setDistributionTimeRemark(String distributionTimeRemark) {
        this.distributionTimeRemark = distributionTimeRemark;
    }

    public String getDistributionDate() {
        return distributionDate;
    }

    public void setDistributionDate(String distributionDate) {
        this.distributionDate = distributionDate;
    }

    public String getDistributionRemark() {
        return distributionRemark;
    }

    public void setDistributionRemark(String distributionRemark) {
        this.distributionRemark = distributionRemark;
    }

    public int getAdditionalOrder() {
        return additionalOrder;
    }

    public void setAdditionalOrder(int additionalOrder) {
        this.additionalOrder = additionalOrder;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Despite the setStatue name, this is the only writer of status after construction, and it
     * pairs with getStatus.
     */
    public void setStatue(String status) {
        this.status = status;
    }
}
