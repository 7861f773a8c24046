/*
 * Carries one payment from order creation to the game's callback. onCreate takes the order, role
 * and callback from the SDK singleton and connects to the payment service. The binder creates the
 * order, and the PAY_ORDER broadcast then starts store setup, a product query, the purchase,
 * platform verification (VERIFY) and consumption, after which onConsumed reports success. Any
 * broadcast carrying "error_data" ends the flow through fail. An earlier undelivered purchase goes
 * through VERIFY_HISTORY and consumeHistory, and then resumes with the product query.
 */
package com.torrora.android.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.qk.sdk.core.EventReporter;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.QuickGameSDKImpl;
import com.torrora.android.sdk.account.ui.BaseDialog;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.billing.GooglePlayHelper;
import com.torrora.android.sdk.billing.PurchaseCallback;
import com.torrora.android.sdk.fragment.MessageDialogFragment;
import com.torrora.android.sdk.resource.ResourceIds;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.service.user.PaymentInterface;

/**
 * The pay screen: creates the order on the platform, buys the product through the store, has the
 * platform verify the purchase, consumes it, and tells the game how the payment ended.
 */
public class PayActivity extends ServiceActivity implements PurchaseCallback {
    private static final String TAG = "QGPayActivity";
    /**
     * Result actions broadcast by the payment service: order created, purchase verified, and
     * earlier purchase verified.
     */
    static final String PAY_ORDER = "com.torrora.android.sdk.PAY_ORDER";
    static final String VERIFY = "com.torrora.android.sdk.VERIFY_GOOGLE_PLAY";
    static final String VERIFY_HISTORY = "com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_START";
    /**
     * Order, role and callback are captured once in onCreate and used for every report until
     * finish.
     */
    private QGOrderInfo order;
    private QGRoleInfo role;
    private QuickGameManager.QGPaymentCallback callback;
    private PaymentInterface payment;
    private GooglePlayHelper helper;
    /**
     * The purchase under verification, kept so the verification broadcast can consume it.
     */
    private Purchase current;
    /**
     * Progress dialog shown while a new purchase is verified and consumed. It is null when not
     * showing.
     */
    private MessageDialogFragment committing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.activityGoogleplay);
        QuickGameSDKImpl sdk = QuickGameSDKImpl.getInstance();
        order = sdk.orderInfo;
        role = sdk.orderRoleInfo;
        callback = sdk.paymentCallback;
        connect(QuickGameSdkService.PAYMENT_SERVICE, PAY_ORDER, VERIFY, VERIFY_HISTORY);
    }

    @Override
    protected void onServiceReady(IBinder binder) {
        payment = (PaymentInterface) binder;
        // The order is created only once the binder arrives. Its result comes back as the
        // PAY_ORDER broadcast.
        payment.payOrder(order, role);
    }

    @Override
    protected void onServiceResult(String action, Intent result) {
        // The error is checked before the action, so an error from any step dismisses the progress
        // dialog and fails the payment.
        String error = result.getStringExtra("error_data");
        if (error != null) {
            dismissCommitting();
            fail(error);
        } else if (PAY_ORDER.equals(action)) {
            // Store setup starts only after the platform order exists, because the purchase later
            // needs its order number.
            helper = GooglePlayHelper.getInstance(this);
            helper.setCallback(this);
            helper.startSetup(this);
        } else if (VERIFY.equals(action)) {
            GooglePlayHelper.consumeCurrent(current);
        } else if (VERIFY_HISTORY.equals(action)) {
            GooglePlayHelper.consumeHistory(current);
        }
    }

    private void fail(String message) {
        Log.d(TAG, "pay failed: " + message);
        // The game receives its own order id, the platform order number and the message, and the
        // screen closes.
        callback.onPayFailed(order.getProductOrderId(), order.getQkOrderNo(), message);
        finish();
    }

    private void dismissCommitting() {
        if (committing != null) {
            // The AllowingStateLoss variant lets it close even after the activity state is saved.
            // Nulling the field makes repeated calls do nothing.
            committing.dismissAllowingStateLoss();
            committing = null;
        }
    }

    @Override
    public void onSetupFinished() {
        helper.querySkuDetails(order.getGoodsId());
    }

    /** The store could not be reached: the player may retry or give up. */
    @Override
    public void onSetupFailed(final String msg) {
        new BaseDialog(this, new BaseDialog.DialogListener() {
            @Override
            public void onConfirm() {
                // Confirm retries store setup, and cancel ends the payment with the setup error.
                helper.startSetup(PayActivity.this);
            }

            @Override
            public void onCancel() {
                fail(msg);
            }
        }).show();
    }

    @Override
    public void onSkuDetailsLoaded() {
        // Buys the order's product, tagging the purchase with the platform order number.
        GooglePlayHelper.purchase(this, order.getGoodsId(), order.getQkOrderNo());
    }

    @Override
    public void onSkuQueryFailed(String msg) {
        fail(msg);
    }

    /** A purchase paid earlier and not delivered is verified and consumed first. */
    @Override
    public void onPurchaseHistory(Purchase purchase) {
        current = purchase;
        // Verified against the order number kept in preferences "quickOrder" under "quickNum", or
        // an empty string if none is saved.
        payment.verifyGooglePlayHistoryOrder(purchase.getOriginalJson(), GooglePlayHelper.signature,
                getSharedPreferences("quickOrder", MODE_PRIVATE).getString("quickNum", ""));
    }

    @Override
    public void onPurchaseUpdated(Purchase purchase, String orderNum) {
        current = purchase;
        committing = MessageDialogFragment.newInstance();
        committing.show(getSupportFragmentManager(), getString(ResourceIds.StringRes.msgCommitting));
        // The verification result arrives as the VERIFY broadcast, which consumes current.
        payment.verifyGooglePlay(purchase.getOriginalJson(), GooglePlayHelper.signature, orderNum);
    }

    @Override
    public void onPurchaseCancelled() {
        // Cancellation is reported with the message "cancel" and closes the screen.
        callback.onPayCancel(order.getProductOrderId(), order.getQkOrderNo(), "cancel");
        finish();
    }

    @Override
    public void onPurchaseFailed(String msg) {
        fail(msg);
    }

    @Override
    public void onConsumed() {
        dismissCommitting();
        QGUserData user = QuickGameManager.getInstance().getUser();
        // The amount is reported as text, so 4.99 becomes "4.99". The order subject and role
        // fields pass through QuickGameManager.text.
        EventReporter.reportPaySuccess(String.valueOf(order.getAmount()), order.getProductOrderId(), order.getGoodsId(),
                QuickGameManager.text(order.getOrderSubject()), user.getUid(), user.getUserName(), "", QuickGameManager.text(role.getRoleId()),
                QuickGameManager.text(role.getRoleName()), QuickGameManager.text(role.getRoleLevel()), QuickGameManager.text(role.getServerId()), QuickGameManager.text(role.getServerName()));
        callback.onPaySuccess(order.getProductOrderId(), order.getQkOrderNo(), order.getExtrasParams());
        finish();
    }

    @Override
    public void onConsumeFailed(String msg) {
        // The dialog is dismissed before fail finishes the screen.
        dismissCommitting();
        fail(msg);
    }

    /** The store helper keeps this screen as its callback: once finished, a history purchase found on resume ends here. */
    @Override
    public void onHistoryConsumed() {
        if (!isFinishing()) helper.querySkuDetails(order.getGoodsId());
    }

    @Override
    public void onHistoryConsumeFailed(String msg) {
        if (!isFinishing()) fail(msg);
    }
}
