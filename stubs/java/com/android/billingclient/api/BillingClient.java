package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the store billing client (v3 API as called). The store is this process: it answers
 * every purchase as not paid, unless a test's own call sets the next purchase (or a cancel), and it
 * keeps the purchases not yet consumed. Answers arrive through the main looper.
 */
public class BillingClient {
    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static final List<Purchase> sOwned = Collections.synchronizedList(new ArrayList<Purchase>());
    private static int sSetupResponse = BillingResponseCode.OK;
    private static Purchase sNextPurchase;
    private static boolean sNextCancelled;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This does nothing here, while the real builder needs this call before build, which
         * otherwise throws.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, while the real builder needs it to reach the store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** A test's own call: how the next setup answers (BillingResponseCode). */
    public static void setSetupResponse(int responseCode) {
        sSetupResponse = responseCode;
    }

    /** A test's own call: the next purchase flow is paid with this purchase (null: not paid). */
    public static void setNextPurchase(Purchase purchase) {
        sNextPurchase = purchase;
    }

    /** A test's own call: the player cancels the next purchase flow. */
    public static void setNextPurchaseCancelled(boolean cancelled) {
        sNextCancelled = cancelled;
    }

    /** A test's own call: a purchase paid earlier and not consumed. */
    public static void addOwnedPurchase(Purchase purchase) {
        sOwned.add(purchase);
    }

    public static List<Purchase> getOwnedPurchases() {
        return new ArrayList<>(sOwned);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        final int response = sSetupResponse;
        ready = response == BillingResponseCode.OK;
        sMain.post(() -> stateListener.onBillingSetupFinished(new BillingResult(response, ready ? "" : "Billing is unavailable.")));
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The type is ignored and every unconsumed purchase is returned, while the real call lists
     * only purchases of that type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), getOwnedPurchases());
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        // Every requested sku gets details, even an unknown one, while the real store answers only
        // for products it has.
        for (String sku : params.skus) details.add(new SkuDetails(sku));
        sMain.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    /**
     * No purchase screen is shown; activity and params are ignored and the answer follows the
     * test's settings.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase purchase = sNextPurchase;
        final boolean cancelled = sNextCancelled;
        sNextPurchase = null;
        sNextCancelled = false;
        if (purchase != null) sOwned.add(purchase);
        sMain.post(() -> {
            if (purchase != null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
            } else if (cancelled) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "Cancelled."), null);
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ERROR, "The payment was not made."), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        boolean owned = false;
        synchronized (sOwned) {
            for (Purchase p : sOwned) {
                if (p.getPurchaseToken().equals(params.purchaseToken)) {
                    owned = sOwned.remove(p);
                    break;
                }
            }
        }
        final int response = owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        sMain.post(() -> consumeListener.onConsumeResponse(new BillingResult(response, owned(response)), params.purchaseToken));
    }

    private static String owned(int response) {
        return response == BillingResponseCode.OK ? "" : "Item not owned.";
    }
}
