/*
 * Wraps the Play Billing client for one-time products. It connects the client, looks up product
 * details, launches purchases, consumes finished purchases and sends owned purchases from earlier
 * sessions for verification. All state lives in static fields shared by the single instance.
 * setCallback and init or startSetup must run before querySkuDetails, purchase or a consume call,
 * because those use billingClient and callback directly. Each purchase stores its order number and
 * SKU in the "quickOrder" preferences. Owned purchases found later are sent with that stored order
 * to the bound payment service, whose answer comes back as a broadcast that VerifyReceiver passes
 * to verifyHandler; on success verifyHandler consumes the purchase and the preferences are
 * cleared.
 */
package com.torrora.android.sdk.billing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.service.user.PaymentInterface;
import com.torrora.android.sdk.service.AccountManager;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Receives purchase results from the billing client. onPurchasesUpdated forwards each purchase to
 * the callback together with the order number saved by the last purchase call.
 */
public class GooglePlayHelper implements PurchasesUpdatedListener {

  private static final String TAG = "Overseas.GPHelper";
  /**
   * Message code for a verification broadcast. verifyHandler ignores every other what value, and
   * what stays 0 when the broadcast action differs.
   */
  private static final int VERIFY_GOOGLE_PLAY_ON_NOT_PAYING = 1003;
  private static BillingClient billingClient;
  //key: sku | value: SkuDetail
  private static Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
  /**
   * Activity from the latest getInstance call. Receiver registration, service binding and
   * preference reads all go through it, so it must be set before init.
   */
  private static Activity activity;
  /**
   * Last purchase visited by the init or resumeQuery loop. verifyHandler consumes this purchase
   * after a successful verification.
   */
  private static Purchase currentPurchase = null;
  /**
   * Set in onServiceConnected and cleared on disconnect. init's setup listener and resumeQuery
   * call it directly, so the service must be connected before they run.
   */
  private static PaymentInterface paymentService = null;
  private static VerifyReceiver verifyReceiver = null;
  private static SharedPreferences preferences;
  private static SharedPreferences.Editor editor;
  /**
   * Order number from the last purchase call. It is handed to the callback with every updated
   * purchase.
   */
  private static String orderNum = "";
  private static PurchaseCallback callback;
  /**
   * Polling timer started by resumeQuery, or null after stopQuery.
   */
  private static Timer timer;
  public static String signature = "SIGNATURE-V3";
  /**
   * Set to true by startSetup, and to false once a purchase query returns a list.
   */
  public static boolean historyPending = true;
  public static boolean destroyed = false;

  /**
   * Uses the Looper of the thread that loaded the class. VerifyReceiver sets arg1 to 1 for a plain
   * result, 2 for an error and 3 for data.
   */
  static Handler verifyHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case VERIFY_GOOGLE_PLAY_ON_NOT_PAYING:
          switch (msg.arg1) {
            case 1:
              break;
            case 2:
              QGLog.e(TAG, "验证历史订单失败" + msg.obj.toString());
              break;
            case 3:
              QGLog.d(TAG, "验证历史订单成功" + msg.obj);
              try {
                JSONObject jsonObject = new JSONObject((String) msg.obj);
                JSONObject data = jsonObject.getJSONObject("data");
                String message = data.getString("message");
                // Only a message containing AsyRequestSuccess counts as verified. For example,
                // {"data":{"message":"AsyRequestSuccess"}} consumes currentPurchase; any other
                // message is only logged.
                if (message.contains("AsyRequestSuccess")) {
                  consumeHistory(currentPurchase);
                } else {
                  QGLog.e(TAG, "验证历史订单失败&& msg:" + msg.obj.toString());
                }
              } catch (Exception e) {
                QGLog.e(TAG, "verify history google play order Exception." + e.getMessage());
              }
              break;
            default:
              break;
          }
          break;
        default:
          break;
      }
    }
  };
  /**
   * True once bindService reports that the binding started. release unbinds only while this flag
   * is true and paymentService is set.
   */
  private boolean bound = false;

  /**
   * Overwrites the shared activity on every call, so all later work uses the latest caller's
   * activity. SingletonHolder creates the instance only once.
   */
  public static GooglePlayHelper getInstance(Activity activity) {
    GooglePlayHelper.activity = activity;
    return SingletonHolder.instance;
  }

  private void bindPaymentService() {
    Log.d(TAG, "bindService");
    Intent intent = new Intent(activity, QuickGameSdkService.class);
    intent.setAction("com.torrora.android.sdk.PAYMENT_SERVICE");
    // onServiceConnected expects the returned binder to implement PaymentInterface. A failed cast
    // is only printed, and paymentService keeps its old value.
    bound = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
      Log.d(TAG, "onServiceConnected");
      try {
        paymentService = (PaymentInterface) service;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
      Log.d(TAG, "onServiceDisconnected");
      paymentService = null;
    }
  };

  private void registerReceiver() {
    Log.d(TAG, "registerReceiver");
    // Registers only once. A second call does nothing while the receiver exists.
    if (verifyReceiver == null) {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_NOT_PAYING");
      verifyReceiver = new VerifyReceiver();
      // On API 33 and above the receiver is registered as not exported, so only broadcasts from
      // this app reach it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        activity.registerReceiver(verifyReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
      } else {
        activity.registerReceiver(verifyReceiver, intentFilter);
      }
    }
  }

  /**
   * Must run while activity is the one the receiver was registered on. Clearing the field lets
   * registerReceiver register again.
   */
  private static void unregisterReceiver() {
    Log.d(TAG, "unRegisterReceiver");
    if (verifyReceiver != null) {
      activity.unregisterReceiver(verifyReceiver);
      verifyReceiver = null;
    }
  }

  private static class SingletonHolder {

    //类加载的时候实例化，JVM帮我们保证了线程的安全性
    private static final GooglePlayHelper instance = new GooglePlayHelper();
  }

  /**
   * Writes the static callback shared by every listener here. Set it before startSetup,
   * querySkuDetails or purchase, because their listeners call it directly.
   */
  public void setCallback(PurchaseCallback callback) {
    this.callback = callback;
  }

  /**
   * Registers the receiver and starts the service binding, then connects a new billing client.
   * When setup succeeds, it scans owned purchases and asks the payment service to verify each one
   * that matches the stored order.
   */
  public void init(Activity activity) {
    registerReceiver();
    bindPaymentService();
    Log.i(TAG, "initBilling");
    billingClient = BillingClient.newBuilder(activity)
        .setListener(this)
        .enablePendingPurchases()
        .build();
    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
          // The BillingClient is ready. You can query purchases here.
          Log.d(TAG, "The BillingClient is ready");
          Purchase.PurchasesResult purchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
          if (purchase.getPurchasesList() != null) {
            historyPending = false;
            preferences = activity.getSharedPreferences("quickOrder", Context.MODE_PRIVATE);
            String orderNum = preferences.getString("quickNum", "");
            String sku = preferences.getString("sku", "");
            for (Purchase purchase1 : purchase.getPurchasesList()
            ) {
              QGLog.e(TAG, "history purchases:" + purchase1);
              QGLog.d(TAG, "缓存sdk订单：" + orderNum + "&&商品：" + sku);
              // When the loop ends, currentPurchase is the last owned purchase, and verifyHandler
              // consumes that one on a successful answer.
              currentPurchase = purchase1;
              Log.d(TAG, purchase1.getOriginalJson() + "&&&&" + orderNum);
              // Verification needs a stored order number and a matching SKU. For example, a stored
              // SKU "a" with an owned purchase of "b" is skipped, and an empty stored order skips
              // every purchase.
              if (orderNum != null && !orderNum.equals("") && sku.equals(purchase1.getSku())) {
                paymentService
                    .verifyGooglePlayHistoryOrder(purchase1.getOriginalJson(), signature,
                        orderNum);
              }
            }
          }
        } else {
          Log.e(TAG,
              "The BillingClient failed" + billingResult.getResponseCode() + billingResult
                  .getDebugMessage());
        }
      }

      @Override
      public void onBillingServiceDisconnected() {
        QGLog.e(TAG, "onBillingServiceDisconnected");
      }
    });
  }

  /**
   * Stops polling, resets historyPending and connects a fresh billing client. The outcome,
   * including a later disconnect, is reported only through the callback.
   */
  public void startSetup(Activity activity) {
    Log.i(TAG, "startSetup");
    stopQuery();
    historyPending = true;
    billingClient = BillingClient.newBuilder(activity)
        .setListener(this)
        .enablePendingPurchases()
        .build();

    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
          // The BillingClient is ready. You can query purchases here.
          Log.d(TAG, "The BillingClient is ready");
          callback.onSetupFinished();
        } else {
          Log.e(TAG, "The BillingClient failed" + billingResult.getDebugMessage());
          callback.onSetupFailed("code" + billingResult.getResponseCode() + billingResult
              .getDebugMessage());
        }
      }

      @Override
      public void onBillingServiceDisconnected() {
        // A disconnect after setup is also reported as a setup failure, with an empty message.
        callback.onSetupFailed("");
      }
    });
  }

  /**
   * Runs synchronously on the caller's thread, despite the Runnable. billingClient must already be
   * connected.
   */
  public void querySkuDetails(final String productId) {
    Log.d(TAG, "queryPurchases && productId:" + productId);
    new Runnable() {
      @Override
      public void run() {
        Purchase.PurchasesResult purchase = billingClient
            .queryPurchases(BillingClient.SkuType.INAPP);
        // If any purchase is owned, the first non-null one goes to onPurchaseHistory and the
        // method returns without querying the product. While such a purchase is unconsumed, the
        // product is never looked up.
        if (purchase.getPurchasesList() != null && !purchase.getPurchasesList().isEmpty()) {
          Log.e(TAG, "PurchasesList is not null");
          for (final Purchase purchase1 : purchase.getPurchasesList()
          ) {
            if (purchase1 != null) {
              callback.onPurchaseHistory(purchase1);
              QGLog.d(TAG, "历史：OriginalJson：" + purchase1.getOriginalJson() + "&&sku:" + purchase1.getSku());
              return;
            }
          }
        }
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
            new SkuDetailsResponseListener() {
              @Override
              public void onSkuDetailsResponse(BillingResult billingResult,
                  List<SkuDetails> skuDetailsList) {
                QGLog.d(TAG, "result code:" + billingResult.getResponseCode());
                // Process the result.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                    skuDetailsList != null && !skuDetailsList.isEmpty()) {
                  // Each SKU is cached before onSkuDetailsLoaded fires, so the callback can read
                  // it at once. The callback fires once per returned SKU.
                  for(SkuDetails skuDetails : skuDetailsList) {
                    String sku = skuDetails.getSku();
                    String price = skuDetails.getPrice();
                    skuDetailsMap.put(skuDetails.getSku(), skuDetails);
                    callback.onSkuDetailsLoaded();
                    QGLog.d(TAG, "sku" + sku);
                  }
                } else {
                  QGLog.e(TAG, "querry failed");
                  // Also reached when the code is OK but the list is empty, for example for an
                  // unknown product id. The message then carries code 0.
                  callback.onSkuQueryFailed(
                      "querry failed " + billingResult.getResponseCode() + billingResult
                          .getDebugMessage());
                }
              }
            });
      }
    }.run();
  }

  /**
   * Commits the order number and SKU to preferences before launching, so init or resumeQuery can
   * later match an unconsumed purchase to its order. querySkuDetails must have cached the SKU
   * first, because the flow is built from skuDetailsMap.
   */
  public static void purchase(final Activity activity, final String sku, String orderNum1) {
    // The logged-in user's uid is attached to the purchase as its account id.
    final QGUserData userData = AccountManager.getInstance().getUserInfo().getUserData();
    orderNum = orderNum1;
    preferences = activity.getSharedPreferences("quickOrder", Context.MODE_PRIVATE);
    editor = preferences.edit();
    editor.putString("quickNum", orderNum1);
    editor.putString("sku", sku);
    editor.commit();
    new Runnable() {
      public void run() {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetailsMap.get(sku))
            .setAccountId(userData.getUid())
            .build();
        billingClient.launchBillingFlow(activity, billingFlowParams);
      }
    }.run();
  }

  /**
   * Every purchase in an OK result is reported with the one stored orderNum. User cancellation and
   * every other code each go to their own callback.
   */
  @Override
  public void onPurchasesUpdated(BillingResult billingResult,
      List<Purchase> purchases) {
    QGLog.d(TAG,
        "onPurchasesUpdated && responseCode:" + billingResult.getResponseCode() + "&&purchase:"
            + purchases);
    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
        && purchases != null) {
      Log.d(TAG, "onPurchasesUpdated");
      for (Purchase purchase : purchases) {
        QGLog.e(TAG, "purchase：" + purchase.toString() + "&&sku:"+ purchase.getSku());
        QGLog.e(TAG, "orderNum：" + orderNum);
        callback.onPurchaseUpdated(purchase, orderNum);
      }
    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
      Log.d(TAG, "user pay cancel");
      if (callback != null) {
        callback.onPurchaseCancelled();
      }
    } else {
      String msg = "code:" + billingResult.getResponseCode();
      Log.d(TAG, "user pay failed:" + msg);
      if (callback != null) {
        callback.onPurchaseFailed(msg);
      }
    }
  }

  /**
   * 消耗当前订单
   *
   * @param purchase 需要被消耗的订单
   */
  public static void consumeCurrent(Purchase purchase) {
    Log.d(TAG, "consumeCurrentAsync");
    consume(purchase);
  }

  /**
   * 消耗历史订单
   *
   * @param purchase 需要被消耗的历史订单
   */
  public static void consumeHistory(Purchase purchase) {
    Log.d(TAG, "consumeHistoryAsync");
    ConsumeParams consumeParams =
        ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.getPurchaseToken())
            .setDeveloperPayload(purchase.getDeveloperPayload())
            .build();
    ConsumeResponseListener listener = new ConsumeResponseListener() {
      @Override
      public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
          // Handle the success of the consume operation.
          Log.d(TAG, "历史消耗成功");
          if (callback != null) {
            preferences = activity.getSharedPreferences("quickOrder", Context.MODE_PRIVATE);
            editor = preferences.edit();
            // Clearing quickOrder drops the stored order and SKU, so later scans no longer match
            // any purchase to them.
            editor.clear();
            editor.commit();
            callback.onHistoryConsumed();
          }
        } else {
          Log.e(TAG, "历史消耗失败&&msg：" + billingResult.getResponseCode() + billingResult.getDebugMessage());
          if (callback != null) {
            callback
                .onHistoryConsumeFailed(billingResult.getResponseCode() + billingResult.getDebugMessage());
          }
        }
      }
    };
    billingClient.consumeAsync(consumeParams, listener);
  }

  /**
   * 消耗订单
   *
   * @param purchase 需要被消耗的订单
   */
  static void consume(Purchase purchase) {
    Log.e(TAG, "");
    ConsumeParams consumeParams =
        ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.getPurchaseToken())
            .setDeveloperPayload(purchase.getDeveloperPayload())
            .build();
    ConsumeResponseListener listener = new ConsumeResponseListener() {
      @Override
      public void onConsumeResponse(BillingResult billingResult,
          String purchaseToken) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
          Log.d(TAG, "消耗成功");
          preferences = activity.getSharedPreferences("quickOrder", Context.MODE_PRIVATE);
          editor = preferences.edit();
          editor.clear();
          editor.commit();
          callback.onConsumed();
        } else {
          Log.e(TAG, "消耗失败&&msg：" + billingResult.getResponseCode() + billingResult.getDebugMessage());
          callback.onConsumeFailed(billingResult.getDebugMessage());
        }
      }
    };
    billingClient.consumeAsync(consumeParams, listener);
  }

  /**
   * Starts a daemon timer that sends every owned purchase for verification with the stored order
   * number, starting at once and then every 5000 ms. Unlike init, it does not require the SKU to
   * match.
   */
  public void resumeQuery() {
    Log.d(TAG, "resumeQuery");
    timer = new Timer(true);
    TimerTask task = new TimerTask() {
      public void run() {
        //每次需要执行的代码放到这里面。
        if (billingClient != null && billingClient.isReady()) {
          Log.d(TAG, "The BillingClient is ready");
          Purchase.PurchasesResult purchase = billingClient
              .queryPurchases(BillingClient.SkuType.INAPP);
          if (purchase.getPurchasesList() != null) {
            historyPending = false;
            for (Purchase purchase1 : purchase.getPurchasesList()
            ) {
              preferences = activity.getSharedPreferences("quickOrder", Context.MODE_PRIVATE);
              String orderNum = preferences.getString("quickNum", "");
              String sku = preferences.getString("sku", "");
              currentPurchase = purchase1;
              QGLog.d(TAG, "历史GP订单" + purchase1.getOriginalJson() + "&&缓存订单：" + orderNum + "&&缓存商品id：" + sku);
              // Runs on the timer thread, but the answer still arrives as a broadcast handled by
              // verifyHandler.
              paymentService
                  .verifyGooglePlayHistoryOrder(purchase1.getOriginalJson(), signature,
                      orderNum);
            }
          }
        }
      }
    };

    timer.schedule(task, 0, 5000);
    // 延时0ms后执行，5000ms执行一次
  }

  /**
   * Does nothing when no timer is running. The field is nulled because a cancelled Timer cannot be
   * scheduled again.
   */
  public void stopQuery() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /**
   * Marks the helper destroyed, unregisters the receiver, unbinds the service only if it is bound
   * and connected, and stops polling. billingClient is not closed here.
   */
  public void release() {
    destroyed = true;
    unregisterReceiver();
    if (paymentService != null && bound) {
      activity.unbindService(serviceConnection);
      bound = false;
    }
    stopQuery();
  }

  /**
   * Left empty; billing results arrive through onPurchasesUpdated instead.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  /**
   * Turns a verification broadcast into a verifyHandler message. Later checks override earlier
   * ones, so a broadcast carrying both error_data and data is handled as data, with arg1 set to 3.
   */
  private static class VerifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action == null) {
        return;
      }

      Bundle extras = intent.getExtras();
      Message msg = verifyHandler.obtainMessage();

      if ("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_NOT_PAYING".equals(action)) {
        msg.what = VERIFY_GOOGLE_PLAY_ON_NOT_PAYING;
      }

      if (extras.containsKey("result")) {
        msg.arg1 = 1;
      }
      if (extras.containsKey("error_data")) {
        msg.arg1 = 2;
        msg.obj = extras.getString("error_data");
      }
      if (extras.containsKey("data")) {
        msg.arg1 = 3;
        msg.obj = extras.getString("data");
      }
      msg.sendToTarget();
    }
  }
}
