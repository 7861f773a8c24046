/*
 * Drives the SDK's payment steps: creating a server-side order for the signed-in user, and asking
 * the server to verify Google Play or OneStore purchases, including ones found outside a live
 * checkout. Each public method builds a Runnable and passes it to service.runTask. Inside, it
 * first checks that AccountManager holds user info and user data, then builds a parameter map,
 * sends it through RequestBuilder.build and the matching ApiRequests call, and finishes with one
 * success or error broadcast. A reply counts as success only when it has a "result" key that reads
 * true. Every other reply, and every exception, goes through broadcastErrorMessage, which extracts
 * a readable message or falls back to a resource string.
 */
package com.torrora.android.sdk.service.user;

import android.os.Binder;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.onestore.iap.api.PurchaseData;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.billing.GooglePlayHelper;
import com.torrora.android.sdk.network.ApiRequests;
import com.torrora.android.sdk.network.RequestBuilder;
import com.torrora.android.sdk.service.AccountManager;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.utils.log.QGLog;
import com.torrora.android.sdk.utils.SdkKeys;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentInterface extends Binder {

  /**
   * Service used to build requests, read resource strings and send success and error broadcasts.
   */
  private QuickGameSdkService service;

  public PaymentInterface(QuickGameSdkService service) {
    this.service = service;
  }

  /**
   * 创建订单
   */
  public void payOrder(final QGOrderInfo orderInfo,
                       final QGRoleInfo roleInfo) {
    // Builds the create-order task. Order fields come from orderInfo and role fields from
    // roleInfo; a null in either causes a NullPointerException that the catch turns into a default
    // error broadcast under PAY_ORDER.
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        // The user check runs inside the task, so it sees account state at execution time. With no
        // user, a default-message error is broadcast and no request is made.
        if(AccountManager.getInstance().getUserInfo() == null
            || AccountManager.getInstance().getUserInfo().getUserData() == null) {
          broadcastErrorMessage("com.torrora.android.sdk.PAY_ORDER",
              null);
          return;
        }
        try {
          QGUserData userData = AccountManager.getInstance().getUserInfo().getUserData();
          Log.d("QGPaymentBinder", "userData.getUid() = " + userData.getUid());
          HashMap<String, Object> paramMap = new HashMap<String, Object>();

          paramMap.put("uid", userData.getUid());
          paramMap.put("payType", orderInfo.getPayType());
          paramMap.put("orderSubject", orderInfo.getOrderSubject());
          paramMap.put("productOrderNo", orderInfo.getProductOrderId());
          paramMap.put("extrasParams", orderInfo.getExtrasParams());
          paramMap.put("serverName", roleInfo.getServerName());
          paramMap.put("roleName", roleInfo.getRoleName());
          paramMap.put("roleLevel", roleInfo.getRoleLevel());
          paramMap.put("goodsId", orderInfo.getGoodsId());
          paramMap.put("callbackUrl", orderInfo.getCallbackURL());

          JSONObject responseData = ApiRequests.createOrder(RequestBuilder.build(service, paramMap));
          Log.d("QGPaymentBinder", "orderPay=" + responseData.toString());
          if (responseData.has("result")) {
            Log.d("QGPaymentBinder", responseData.getBoolean("result") + "");
          }
          // has("result") guards getBoolean, so a reply without "result" takes the error branch
          // instead of throwing. A "result" of false takes the same branch.
          if (responseData.has("result") && responseData.getBoolean("result")) {
            Log.d("QGPaymentBinder", "11111111111");

            // On success, if the reply carries data.orderNo, that value is written into the
            // caller's orderInfo through setQkOrderNo before the broadcast, so anyone holding that
            // object sees it once PAY_ORDER success arrives. For example,
            // {"result":true,"data":{"orderNo":"A1"}} sets it to "A1" and broadcasts the whole
            // reply. If "data" or "orderNo" is missing, orderInfo is left unchanged but the reply
            // still counts as success.
            if (responseData.has("data")) {
              JSONObject jsonObject = responseData.getJSONObject("data");
              if (jsonObject.has("orderNo")) {
                Log.d("QGPaymentBinder", "orderNo==" + jsonObject.getString("orderNo"));
                orderInfo.setQkOrderNo(jsonObject.getString("orderNo"));
              }
            }
            service.sendSuccessBroadcast("com.torrora.android.sdk.PAY_ORDER", responseData.toString());
          } else {
            Log.d("QGPaymentBinder", "2222222222222");
            // The whole reply is passed so broadcastErrorMessage can pull the server's own message
            // from its "error" object.
            broadcastErrorMessage("com.torrora.android.sdk.PAY_ORDER", responseData);
          }
        } catch (Exception e) {
          Log.d("QGPaymentBinder", "3333333333");
          broadcastErrorMessage("com.torrora.android.sdk.PAY_ORDER", null);
        }
      }
    };
    service.runTask(runnable);
  }

  /**
   * 重新创建订单
   */
  public void repayOrder(final QGOrderInfo orderInfo,
                         final QGRoleInfo roleInfo, final Purchase purchase, final boolean isHaveOrder) {
    // Builds a create-order task with the same user check, parameters and endpoint as payOrder,
    // but every broadcast after the user check uses REPAY_ORDER, so listeners can tell this flow
    // apart from a first order.
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        if(AccountManager.getInstance().getUserInfo() == null
            || AccountManager.getInstance().getUserInfo().getUserData() == null) {
          broadcastErrorMessage("com.torrora.android.sdk.REPAY_ORDER",
              null);
          return;
        }
        try {
          QGUserData userData = AccountManager.getInstance().getUserInfo().getUserData();
          Log.d("QGPaymentBinder", "userData.getUid() = " + userData.getUid());
          HashMap<String, Object> paramMap = new HashMap<String, Object>();

          paramMap.put("uid", userData.getUid());
          paramMap.put("payType", orderInfo.getPayType());
          paramMap.put("orderSubject", orderInfo.getOrderSubject());
          paramMap.put("productOrderNo", orderInfo.getProductOrderId());
          paramMap.put("extrasParams", orderInfo.getExtrasParams());
          paramMap.put("serverName", roleInfo.getServerName());
          paramMap.put("roleName", roleInfo.getRoleName());
          paramMap.put("roleLevel", roleInfo.getRoleLevel());
          paramMap.put("goodsId", orderInfo.getGoodsId());
          paramMap.put("callbackUrl", orderInfo.getCallbackURL());

          JSONObject responseData = ApiRequests.createOrder(RequestBuilder.build(service, paramMap));
          Log.d("QGPaymentBinder", "orderPay=" + responseData.toString());
          if (responseData.has("result")) {
            Log.d("QGPaymentBinder", responseData.getBoolean("result") + "");
          }
          if (responseData.has("result") && responseData.getBoolean("result")) {
            QGLog.d("QGPaymentBinder", "重新生成订单");

            // As in payOrder, a returned orderNo is stored in the caller's orderInfo before the
            // REPAY_ORDER success broadcast.
            if (responseData.has("data")) {
              JSONObject jsonObject = responseData.getJSONObject("data");
              if (jsonObject.has("orderNo")) {
                Log.d("QGPaymentBinder", "orderNo==" + jsonObject.getString("orderNo"));
                orderInfo.setQkOrderNo(jsonObject.getString("orderNo"));
              }
            }
            service.sendSuccessBroadcast("com.torrora.android.sdk.REPAY_ORDER", responseData.toString());
          } else {
            Log.d("QGPaymentBinder", "2222222222222");
            broadcastErrorMessage("com.torrora.android.sdk.REPAY_ORDER", responseData);
          }
        } catch (Exception e) {
          Log.d("QGPaymentBinder", "3333333333");
          broadcastErrorMessage("com.torrora.android.sdk.REPAY_ORDER", null);
        }
      }
    };
    service.runTask(runnable);
  }

  /**
   * 谷歌验证
   */
  public void verifyGooglePlay(final String purchaseData, final String signature,
                               final String orderNum) {
    Log.d("QGPaymentBinder", "verifyGooglePlay");
    // Sends the purchase JSON, its signature and the order number for server-side verification.
    // Once past the user check, the outcome is broadcast under VERIFY_GOOGLE_PLAY, with the full
    // reply on success.
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        if(AccountManager.getInstance().getUserInfo() == null
            || AccountManager.getInstance().getUserInfo().getUserData() == null) {
          broadcastErrorMessage("com.torrora.android.sdk.PAY_ORDER",
              null);
          return;
        }
        Log.d("QGPaymentBinder", "signature:" + signature);
        Log.d("QGPaymentBinder", "purchaseData" + purchaseData);
        Log.d("QGPaymentBinder", "orderNum" + orderNum);
        try {
          HashMap<String, Object> paramMap = new HashMap<String, Object>();
          paramMap.put("signature", signature);
          paramMap.put("purchaseData", purchaseData);
          paramMap.put("orderNum", orderNum);

          JSONObject responseData = ApiRequests.verifyGooglePlay(RequestBuilder.build(service, paramMap));
          Log.d("QGPaymentBinder", "return:" + responseData);

          // Only a present and true "result" counts as verified. Any other reply, including one
          // without "result", goes to the error path with the reply attached.
          if (responseData.has("result") && responseData.getBoolean("result")) {
            service.sendSuccessBroadcast("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY", responseData.toString());
          } else {
            broadcastErrorMessage("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY", responseData);
          }

        } catch (Exception e) {
          broadcastErrorMessage("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY", null);
        }
      }
    };
    service.runTask(runnable);
  }

  /**
   * 历史订单 谷歌验证
   */
  public void verifyGooglePlayHistoryOrder(final String purchaseData, final String signature,
                                           final String orderNum) {
    Log.d("QGPaymentBinder", "verifyGooglePlayHistoryOrder");
    // Verifies a purchase found outside a live checkout, using the same endpoint and parameters as
    // verifyGooglePlay. The action is chosen from GooglePlayHelper.historyPending as read after
    // the request returns, not when this method was called: true selects
    // VERIFY_GOOGLE_PLAY_ON_START and false selects VERIFY_GOOGLE_PLAY_ON_NOT_PAYING, for success,
    // server failure and exceptions alike.
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        if(AccountManager.getInstance().getUserInfo() == null
            || AccountManager.getInstance().getUserInfo().getUserData() == null) {
          Log.e("QGPaymentBinder", "userdata is null");
          broadcastErrorMessage("com.torrora.android.sdk.PAY_ORDER",
              null);
          return;
        }
        Log.d("QGPaymentBinder", "signature:" + signature);
        Log.d("QGPaymentBinder", "purchaseData" + purchaseData);
        Log.d("QGPaymentBinder", "orderNum" + orderNum);
        try {
          HashMap<String, Object> paramMap = new HashMap<String, Object>();
          paramMap.put("signature", signature);
          paramMap.put("purchaseData", purchaseData);
          paramMap.put("orderNum", orderNum);

          JSONObject responseData = ApiRequests.verifyGooglePlay(RequestBuilder.build(service, paramMap));

          if (responseData.has("result") && responseData.getBoolean("result")) {
            if (GooglePlayHelper.historyPending) {
              service.sendSuccessBroadcast("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_START", responseData.toString());
            } else {
              service.sendSuccessBroadcast("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_NOT_PAYING", responseData.toString());
            }
          } else {
            // For example, with historyPending true and a reply of {"result":false,...}, the error
            // is broadcast under VERIFY_GOOGLE_PLAY_ON_START.
            if (GooglePlayHelper.historyPending) {
              broadcastErrorMessage("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_START", responseData);
            } else {
              broadcastErrorMessage("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_NOT_PAYING", responseData);
            }
          }

        } catch (Exception e) {
          // An exception carries no reply, so the error broadcast uses the default message, still
          // routed by the same flag.
          if (GooglePlayHelper.historyPending) {
            broadcastErrorMessage("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_START", null);
          } else {
            broadcastErrorMessage("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_NOT_PAYING", null);
          }
        }
      }
    };
    service.runTask(runnable);
  }

  /**
   * 验证 OneStore 支付
   */
  public void verifyOnestore(final PurchaseData purchaseData, final String extra) {
    Log.d("QGPaymentBinder", "verifyOnestore");
    // Verifies a OneStore purchase by sending only its purchase id, its package name, and its
    // product id under the key goodsId. The raw purchase data is logged but not sent. Past the
    // user check, the outcome is broadcast under VERIFY_ONESTORE.
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        if(AccountManager.getInstance().getUserInfo() == null
            || AccountManager.getInstance().getUserInfo().getUserData() == null) {
          broadcastErrorMessage("com.torrora.android.sdk.PAY_ORDER",
              null);
          return;
        }
        try {
          HashMap<String, Object> paramMap = new HashMap<String, Object>();
          paramMap.put("purchaseId", purchaseData.getPurchaseId());
          paramMap.put("packageName", purchaseData.getPackageName());
          paramMap.put("goodsId", purchaseData.getProductId());
          Log.d("QGPaymentBinder", "mapParam===" + paramMap.toString());
          Log.d("QGPaymentBinder", "purchaseData == " + purchaseData.getPurchaseData());

          JSONObject responseData = ApiRequests.verifyOnestore(RequestBuilder.build(service, paramMap));

          if (responseData.has("result") && responseData.getBoolean("result")) {
            service.sendSuccessBroadcast("com.torrora.android.sdk.VERIFY_ONESTORE", responseData.toString());
          } else {
            broadcastErrorMessage("com.torrora.android.sdk.VERIFY_ONESTORE", responseData);
          }
        } catch (Exception e) {
          broadcastErrorMessage("com.torrora.android.sdk.VERIFY_ONESTORE", null);
        }
      }
    };
    service.runTask(runnable);
  }

  /**
   * OneStore 历史订单验证
   */
  public void verifyOnestoreHistoryOrder(final PurchaseData purchaseData, final String extra) {
    Log.d("QGPaymentBinder", "verifyOnestoreHistoryOrder");
    // Sends the same request as verifyOnestore for a purchase found outside a live checkout. There
    // is no flag check here, so success, server failure and exceptions all broadcast under
    // VERIFY_ONESTORE_ON_START.
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        if(AccountManager.getInstance().getUserInfo() == null
            || AccountManager.getInstance().getUserInfo().getUserData() == null) {
          broadcastErrorMessage("com.torrora.android.sdk.PAY_ORDER",
              null);
          return;
        }
        try {
          HashMap<String, Object> paramMap = new HashMap<String, Object>();
          paramMap.put("purchaseId", purchaseData.getPurchaseId());
          paramMap.put("packageName", purchaseData.getPackageName());
          paramMap.put("goodsId", purchaseData.getProductId());
          Log.d("QGPaymentBinder", "mapParam===" + paramMap.toString());
          Log.d("QGPaymentBinder", "purchaseData == " + purchaseData.getPurchaseData());
          JSONObject responseData = ApiRequests.verifyOnestore(RequestBuilder.build(service, paramMap));
          if (responseData.has("result") && responseData.getBoolean("result")) {
            service.sendSuccessBroadcast("com.torrora.android.sdk.VERIFY_ONESTORE_ON_START", responseData.toString());
          } else {
            broadcastErrorMessage("com.torrora.android.sdk.VERIFY_ONESTORE_ON_START", responseData);
          }
        } catch (Exception e) {
          broadcastErrorMessage("com.torrora.android.sdk.VERIFY_ONESTORE_ON_START", null);
        }
      }
    };
    service.runTask(runnable);
  }

  /**
   * Reduces a failed reply to one message string and sends it as an error broadcast under the
   * given action. A null error, a reply without "error", an "error" lacking "message" or "id", or
   * an empty message all fall back to the defaultError resource string. For example,
   * {"result":false,"error":{"id":7,"message":"Order closed"}} broadcasts "Order closed", while
   * {"result":false} broadcasts the default string.
   */
  private void broadcastErrorMessage(String action, JSONObject error) {
    Log.d("QGPaymentBinder", "broadcastErrorMessage &&error:" + error);
    String errorMsg = null;
    if (error != null && error.has("error")) {
      try {
        JSONObject errorData = error.getJSONObject("error");
        errorMsg = errorData.getString("message");
        // The id is read only for logging. Even so, a missing id throws here, and the catch then
        // replaces the message already read with the default.
        String errorID = errorData.getString("id");

        Log.d("QGPaymentBinder", "errorData message" + errorMsg);
        Log.d("QGPaymentBinder", "errorData id" + errorID);
      } catch (JSONException e) {
        errorMsg = service.getString(SdkKeys.ResourceIds.defaultError);
      }
    }
    // Covers both a message that was never parsed (still null) and an empty message from the
    // server.
    if (TextUtils.isEmpty(errorMsg)) {
      errorMsg = service.getString(SdkKeys.ResourceIds.defaultError);
    }
    service.sendErrorBroadcast(action, errorMsg);
  }

}
