package com.lorralix.atulmart.bean;

/**
 * One product of the product master with its NRV price.
 */
public class ProductClass {

    int pmId;
    String productCode;
    String productName;
    double nrvPrice;

    public int getPmId() {
        return pmId;
    }

    public void setPmId(int pmId) {
        this.pmId = pmId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getNrvPrice() {
        return nrvPrice;
    }

    public void setNrvPrice(double nrvPrice) {
        this.nrvPrice = nrvPrice;
    }

    /**
     * A spinner shows an item by its toString, so it gives the name.
     */
    @Override
    public String toString() {
        return productName;
    }
}
