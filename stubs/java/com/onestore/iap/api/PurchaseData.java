package com.onestore.iap.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for OneStore's purchase data, over its JSON (purchaseId, packageName, productId). */
public class PurchaseData {
    private final String purchaseData;
    private final JSONObject json;

    public PurchaseData(String purchaseData) throws JSONException {
        this.purchaseData = purchaseData;
        this.json = new JSONObject(purchaseData);
    }

    public String getPurchaseId() {
        return json.optString("purchaseId");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getPurchaseData() {
        return purchaseData;
    }
}
