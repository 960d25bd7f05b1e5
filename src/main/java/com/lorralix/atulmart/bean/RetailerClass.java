/*
 * Carries one retailer's values with a getter and setter per field and no checks, in the same
 * shape as DistributorClass without its distributor and invoice fields. It has no toString, so a
 * spinner or log shows the default Object text instead of the retailer's name.
 */
package com.lorralix.atulmart.bean;

/**
 * One retailer as the parsers fill it: ids, names, address and contact details on a UserClass.
 */
public class RetailerClass {

    /**
     * Reads 0 until setRmId runs, which cannot be told apart from an id of 0.
     */
    int rmId;
    String retailerCode;
    String retailerName;
    String outletName;
    String city;
    String state;
    String zipCode;
    /**
     * Zip code and GSTN stay unchecked text, so leading zeros and any formatting survive as given.
     */
    String gstnNumber;
    String address;
    /**
     * Contact details hang on this UserClass and stay null until setUserClass stores one.
     */
    UserClass userClass;

    public int getRmId() {
        return rmId;
    }

    public void setRmId(int rmId) {
        this.rmId = rmId;
    }

    public String getRetailerCode() {
        return retailerCode;
    }

    public void setRetailerCode(String retailerCode) {
        this.retailerCode = retailerCode;
    }

    public String getRetailerName() {
        return retailerName;
    }

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getGstnNumber() {
        return gstnNumber;
    }

    public void setGstnNumber(String gstnNumber) {
        this.gstnNumber = gstnNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public UserClass getUserClass() {
        return userClass;
    }

    public void setUserClass(UserClass userClass) {
        this.userClass = userClass;
    }
}
