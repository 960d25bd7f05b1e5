/*
 * A user bean with two kinds of data. Static fields hold a single process-wide set of id, name,
 * type, password, profile status, mobile number and owner name. Instance fields hold a mobile
 * number, an email id and links to a retailer or distributor bean for one particular user.
 */
package com.lorralix.atulmart.bean;

public class UserClass {

    /**
     * Static, so each screen reads the same values. userId is 0 and the strings are null until
     * some code assigns them.
     */
    public static int userId;
    public static String userName;
    public static String userType;
    public static String password;
    public static String profileFillingStatus;
    public static String sMobileNumber;
    public static String ownerName;

    /**
     * Per-object fields. Unlike sMobileNumber above, each instance keeps its own value.
     */
    String mobileNumber;
    String emailId;
    RetailerClass retailerClass;
    DistributorClass distributorClass;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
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
}
