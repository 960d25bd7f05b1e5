/*
 * A mutable data holder for one order line: header and line ids, order number, date, order and
 * line status, several quantities, a total amount, and links to retailer, distributor, product and
 * user beans. Every getter returns its field as stored, and every setter stores its argument with
 * no checks. Three static fields sit beside the instance data and are shared by all instances and
 * all callers.
 */
package com.lorralix.atulmart.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderDataClass {

    /**
     * Static, so there is one list for the whole process and not one per order; any code that adds
     * to or clears it changes what every other reader sees.
     */
    public static List<OrderDataClass> singleOrderDetails = new ArrayList<>();
    /**
     * Static counter that starts at 0; nothing in this class changes it.
     */
    public static int iRefOrderNumber = 0;
    /**
     * A second static list, separate from singleOrderDetails; this class never copies entries
     * between the two.
     */
    public static List<OrderDataClass> singleOrderDetailsPre = new ArrayList<>();

    /**
     * Package-private, so code in the same package can read and write these fields directly
     * without going through the setters.
     */
    int headerId;
    int lineId;
    int orderNumber;
    String orderDate;
    String orderStatus;
    /**
     * Quantities are doubles, so fractional amounts are allowed, and each defaults to 0.0 until
     * set. Nothing here keeps remainingQty, suppliedQty and requestQty consistent with one
     * another; callers must set each one.
     */
    double requestQty;
    double suppliedQty;
    double actualSuppliedQty;
    double remainingQty;
    double rejectedQty;
    double totalAmount;
    double newRequestQty;

    /**
     * These bean references stay null until a setter is called, and their getters then return
     * null.
     */
    RetailerClass retailerClass;
    DistributorClass distributorClass;
    ProductClass productClass;
    UserClass userClass;

    String lineOrderStatus;

    /**
     * Starts as an empty string rather than null, so calling equals on it is safe before a value
     * is set.
     */
    String orderEditFlag = "";

    /**
     * Defaults to "Y" for each new line until setLineDisplayFlag changes it.
     */
    String lineDisplayFlag = "Y";

    /**
     * Defaults to false. The accessors are named isbLineChangeFlag and setbLineChangeFlag because
     * the field name begins with the letter b.
     */
    boolean bLineChangeFlag = false;

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public double getRequestQty() {
        return requestQty;
    }

    public void setRequestQty(double requestQty) {
        this.requestQty = requestQty;
    }

    public double getSuppliedQty() {
        return suppliedQty;
    }

    public void setSuppliedQty(double suppliedQty) {
        this.suppliedQty = suppliedQty;
    }

    public RetailerClass getRetailerClass() {
        return retailerClass;
    }

    public void setRetailerClass(RetailerClass retailerClass) {
        this.retailerClass = retailerClass;
    }

    public DistributorClass getDistributorClass() {
        return distributorClass;
    }

    public void setDistributorClass(DistributorClass distributorClass) {
        this.distributorClass = distributorClass;
    }

    public ProductClass getProductClass() {
        return productClass;
    }

    public void setProductClass(ProductClass productClass) {
        this.productClass = productClass;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getLineOrderStatus() {
        return lineOrderStatus;
    }

    public void setLineOrderStatus(String lineOrderStatus) {
        this.lineOrderStatus = lineOrderStatus;
    }

    public double getRemainingQty() {
        return remainingQty;
    }

    public void setRemainingQty(double remainingQty) {
        this.remainingQty = remainingQty;
    }

    public double getRejectedQty() {
        return rejectedQty;
    }

    public void setRejectedQty(double rejectedQty) {
        this.rejectedQty = rejectedQty;
    }

    public UserClass getUserClass() {
        return userClass;
    }

    public void setUserClass(UserClass userClass) {
        this.userClass = userClass;
    }

    public String getOrderEditFlag() {
        return orderEditFlag;
    }

    public void setOrderEditFlag(String orderEditFlag) {
        this.orderEditFlag = orderEditFlag;
    }

    public String getLineDisplayFlag() {
        return lineDisplayFlag;
    }

    public void setLineDisplayFlag(String lineDisplayFlag) {
        this.lineDisplayFlag = lineDisplayFlag;
    }

    public double getActualSuppliedQty() {
        return actualSuppliedQty;
    }

    public void setActualSuppliedQty(double actualSuppliedQty) {
        this.actualSuppliedQty = actualSuppliedQty;
    }

    public boolean isbLineChangeFlag() {
        return bLineChangeFlag;
    }

    public void setbLineChangeFlag(boolean bLineChangeFlag) {
        this.bLineChangeFlag = bLineChangeFlag;
    }

    public double getNewRequestQty() {
        return newRequestQty;
    }

    public void setNewRequestQty(double newRequestQty) {
        this.newRequestQty = newRequestQty;
    }
}
