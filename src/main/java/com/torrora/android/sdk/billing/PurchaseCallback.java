/*
 * Events the billing helper reports back: the setup outcome, product detail loading, owned
 * purchases found before a lookup, purchase results with their order number, and consumption
 * results for current and earlier purchases.
 */
package com.torrora.android.sdk.billing;

import com.android.billingclient.api.Purchase;

public interface PurchaseCallback {

  void onSetupFinished();

  void onSetupFailed(String msg);

  void onSkuDetailsLoaded();

  void onSkuQueryFailed(String msg);

  void onPurchaseHistory(Purchase purchase);

  void onPurchaseUpdated(Purchase purchase, String orderNum);

  void onPurchaseCancelled();

  void onPurchaseFailed(String msg);

  void onConsumed();

  void onConsumeFailed(String msg);

  void onHistoryConsumed();

  void onHistoryConsumeFailed(String msg);
}
