/*
 * A product of the game's store: id, name, description and price, all as strings.
 */
package com.norratix.channelSDK.Common;

/**
 * Plain holder in which only the name can change after construction, through setProductName.
 */
public class ProductInfo {
    private final String productID;
    private String productName;
    private final String productDes;
    private final String productPrice;

    public ProductInfo(String productID, String productName, String productDes, String productPrice) {
        this.productID = productID;
        this.productName = productName;
        this.productDes = productDes;
        this.productPrice = productPrice;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDes() {
        return productDes;
    }

    /**
     * Kept as the string it was given, with no parsing; Start passes "2" and "8".
     */
    public String getProductPrice() {
        return productPrice;
    }
}
