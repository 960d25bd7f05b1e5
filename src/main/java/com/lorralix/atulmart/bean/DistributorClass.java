/*
 * Carries one distributor's values between the code that sets them and the code that reads them,
 * with one getter and one setter per field and no checks or conversions. Unset int fields read 0
 * and unset references read null. The invoice fields sit beside the distributor's own, so one
 * instance can stand for a distributor, an invoice row, or both.
 */
package com.lorralix.atulmart.bean;

/**
 * One distributor as the parsers fill it: ids, names, address, contact details on a UserClass and, for an invoice, its number, date, amount and attachment link.
 */
public class DistributorClass {

    /**
     * Both ids are plain ints, so 0 is what an instance reports until its setter runs; nothing
     * here tells a missing id from a real 0.
     */
    int dmId;
    int rmId;
    String distributorCode;
    String distributorName;
    String mappedDistributor;
    String outletName;
    String city;
    String state;
    String zipCode;
    /**
     * GSTN and zip code are kept as text with no length or digit check, so a zip code such as
     * 011234 keeps its leading zero.
     */
    String gstnNumber;
    String address;
    /**
     * Contact details live on this UserClass, not on fields of this class; it stays null until
     * setUserClass is called, so callers reading through it must check for null.
     */
    UserClass userClass;
    String invoiceNumber;
    String invoiceDate;
    /**
     * Invoice amount and date are kept as the strings given; any parsing, comparison or arithmetic
     * is left to the reader.
     */
    String invoiceAmount;
    String attachment;

    public int getDmId() {
        return dmId;
    }

    public void setDmId(int dmId) {
        this.dmId = dmId;
    }

    public int getRmId() {
        return rmId;
    }

    public void setRmId(int rmId) {
        this.rmId = rmId;
    }

    public String getDistributorCode() {
        return distributorCode;
    }

    public void setDistributorCode(String distributorCode) {
        this.distributorCode = distributorCode;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }

    public String getMappedDistributor() {
        return mappedDistributor;
    }

    public void setMappedDistributor(String mappedDistributor) {
        this.mappedDistributor = mappedDistributor;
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

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    /**
     * A spinner shows an item by its toString, so it gives the name.
     */
    @Override
    public String toString() {
        return distributorName;
    }
}
