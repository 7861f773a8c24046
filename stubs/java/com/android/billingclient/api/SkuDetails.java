package com.android.billingclient.api;

/** Stand-in for the billing client's product details; the store here knows no prices. */
public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return "";
    }
}
