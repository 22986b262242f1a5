/*
 * What a payment charges for: the product's name and its price.
 */
package com.myapp.sdkproxy;

public class PayOrder {
    private final String productName;
    private final int price;

    public PayOrder(String productName, int price) {
        this.productName = productName;
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public int getPrice() {
        return price;
    }
}
