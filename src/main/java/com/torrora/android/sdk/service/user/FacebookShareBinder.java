/*
 * Reports in-game social events (activity init, like, invite, share and reward claim) to the SDK
 * server for the signed-in user, and relays each server reply back as a broadcast. Every public
 * method follows one pattern. It wraps the work in a Runnable and passes it to service.runTask.
 * Inside run(), it puts the current user's uid and the caller's strings into a parameter map,
 * turns that into a request with RequestBuilder.build, calls the matching ApiRequests endpoint,
 * and sends one result broadcast under an action fixed for that method. The service given at
 * construction is the only shared state, used both to build requests and to broadcast.
 */
package com.torrora.android.sdk.service.user;

import android.os.Binder;

import com.torrora.android.sdk.network.ApiRequests;
import com.torrora.android.sdk.network.RequestBuilder;
import com.torrora.android.sdk.service.AccountManager;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.HashMap;

import org.json.JSONObject;

public class FacebookShareBinder extends Binder {

  /**
   * Service used to build every request and send every result broadcast; it is set once in the
   * constructor and not reassigned here.
   */
  private QuickGameSdkService service;

  public FacebookShareBinder(QuickGameSdkService service) {
    this.service = service;
  }

  /**
   * Reports activity init under FB_ACT_INIT. The uid is read inside run() rather than at call
   * time, so it reflects whatever account AccountManager holds when the task executes. Success and
   * failure share one action, and listeners tell them apart by the boolean flag passed to
   * sendResultBroadcast.
   */
  public void fbActInit(final String serverInfo,
      final String roleInfo) {
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        try {
          HashMap<String, Object> paramMap = new HashMap<String, Object>();
          paramMap.put("serverInfo", serverInfo);
          paramMap.put("roleInfo", roleInfo);
          // If there is no user info or user data, this chain throws NullPointerException. That
          // lands in the catch below and produces the fallback failure broadcast instead of ending
          // the task with an uncaught exception.
          paramMap.put("uid", AccountManager.getInstance().getUserInfo().getUserData().getUid());
          JSONObject responseData = ApiRequests.initFacebookActivity(RequestBuilder.build(service, paramMap));
          // getBoolean throws JSONException when "result" is absent, so a reply without it also
          // ends in the catch branch.
          boolean isSuccess = responseData.getBoolean("result");
          QGLog.d("qg.facebookshare.binder",
              "QGHttpHelper.fbActInit isSuccess = " + isSuccess);
          if (isSuccess) {
            // getJSONArray requires "data" to be a JSON array. A success reply whose "data" is an
            // object or is missing throws here and is reported through the catch as a failure.
            service.sendResultBroadcast("com.torrora.android.sdk.FB_ACT_INIT",
                true,
                responseData.getJSONArray("data").toString());
          } else {
            // On a false result the server's "error" object is forwarded as its JSON string,
            // unchanged.
            service.sendResultBroadcast("com.torrora.android.sdk.FB_ACT_INIT",
                false,
                responseData.getJSONObject("error").toString());
          }
        } catch (Exception e) {
          // Any exception in the try block is reported as a failure under the same action, using a
          // synthetic error object with only "id" and "message" keys, so listeners get a JSON
          // object string on this path too.
          JSONObject errorData = new JSONObject();
          try {
            errorData.put("id", 0);
            errorData.put("message", "");
            service.sendResultBroadcast("com.torrora.android.sdk.FB_ACT_INIT",
                false,
                errorData.toString());
          } catch (Exception ef) {
            ef.printStackTrace();
          }
        }
      }
    };
    // Only the Runnable is built here. The request, parsing and broadcast all happen when runTask
    // runs it, so no result is available to the caller when this method returns.
    service.runTask(runnable);
  }

  /**
   * Same flow as fbActInit, reporting a like event under FB_LIKE_EVENT. edgeType and fburl go to
   * the server unchanged, alongside the server and role strings.
   */
  public void fbLikeEvent(final String serverInfo,
      final String roleInfo, final String edgeType,
      final String fburl) {
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        try {
          HashMap<String, Object> paramMap = new HashMap<String, Object>();
          paramMap.put("uid", AccountManager.getInstance().getUserInfo().getUserData().getUid());
          paramMap.put("serverInfo", serverInfo);
          paramMap.put("roleInfo", roleInfo);
          paramMap.put("edgeType", edgeType);
          paramMap.put("fburl", fburl);
          JSONObject responseData = ApiRequests.facebookLikeEvent(RequestBuilder.build(service, paramMap));
          // Decoding matches fbActInit: a true "result" broadcasts the "data" array, a false one
          // broadcasts the "error" object, and any exception falls to the synthetic error below.
          boolean isSuccess = responseData.getBoolean("result");
          QGLog.d("qg.facebookshare.binder",
              "QGHttpHelper.fbLikeEvent isSuccess = " + isSuccess);
          if (isSuccess) {
            service.sendResultBroadcast("com.torrora.android.sdk.FB_LIKE_EVENT",
                true,
                responseData.getJSONArray("data").toString());
          } else {
            service.sendResultBroadcast("com.torrora.android.sdk.FB_LIKE_EVENT",
                false,
                responseData.getJSONObject("error").toString());
          }
        } catch (Exception e) {

          // Fallback payload for missing user, network or parse failures, sent under FB_LIKE_EVENT
          // with the flag false.
          JSONObject errorData = new JSONObject();
          try {
            errorData.put("id", 0);
            errorData.put("message", "");
            service.sendResultBroadcast("com.torrora.android.sdk.FB_LIKE_EVENT",
                false,
                errorData.toString());
          } catch (Exception ef) {
            ef.printStackTrace();
          }

        }
      }
    };
    service.runTask(runnable);
  }

  /**
   * Reports an invite event under FB_INVITE_EVENT. totalUser is passed on as the given string,
   * with no numeric parsing or range check here.
   */
  public void fbInviteEvent(final String serverInfo,
      final String roleInfo, final String totalUser) {
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        try {
          HashMap<String, Object> paramMap = new HashMap<String, Object>();
          paramMap.put("uid", AccountManager.getInstance().getUserInfo().getUserData().getUid());
          paramMap.put("serverInfo", serverInfo);
          paramMap.put("roleInfo", roleInfo);
          paramMap.put("totalUser", totalUser);
          JSONObject responseData = ApiRequests.facebookInviteEvent(RequestBuilder.build(service, paramMap));
          // A missing "result" key throws and is reported through the catch, not treated as false.
          boolean isSuccess = responseData.getBoolean("result");
          QGLog.d("qg.facebookshare.binder",
              "QGHttpHelper.fbInviteEvent isSuccess = " + isSuccess);
          if (isSuccess) {
            service.sendResultBroadcast("com.torrora.android.sdk.FB_INVITE_EVENT",
                true,
                responseData.getJSONArray("data").toString());
          } else {
            service.sendResultBroadcast("com.torrora.android.sdk.FB_INVITE_EVENT",
                false,
                responseData.getJSONObject("error").toString());
          }
        } catch (Exception e) {
          // Fallback failure payload under FB_INVITE_EVENT, built the same way as in the other
          // methods.
          JSONObject errorData = new JSONObject();
          try {
            errorData.put("id", 0);
            errorData.put("message", "");
            service.sendResultBroadcast("com.torrora.android.sdk.FB_INVITE_EVENT",
                false,
                errorData.toString());
          } catch (Exception ef) {
            ef.printStackTrace();
          }

        }
      }
    };
    service.runTask(runnable);
  }

  /**
   * Reports a share event under FB_SHARE_EVENT, forwarding fburl and shareStatus unchanged.
   */
  public void fbShareEvent(final String serverInfo,
      final String roleInfo, final String fburl, final String shareStatus) {
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        try {
          HashMap<String, Object> paramMap = new HashMap<String, Object>();
          paramMap.put("uid", AccountManager.getInstance().getUserInfo().getUserData().getUid());
          paramMap.put("serverInfo", serverInfo);
          paramMap.put("roleInfo", roleInfo);
          paramMap.put("fburl", fburl);
          paramMap.put("shareStatus", shareStatus);
          JSONObject responseData = ApiRequests.facebookShareEvent(RequestBuilder.build(service, paramMap));
          boolean isSuccess = responseData.getBoolean("result");
          QGLog.d("qg.facebookshare.binder",
              "QGHttpHelper.fbShareEvent isSuccess = " + isSuccess);
          // As in the other methods, a success reply must carry a "data" array, or the catch
          // reports a failure instead.
          if (isSuccess) {
            service.sendResultBroadcast("com.torrora.android.sdk.FB_SHARE_EVENT",
                true,
                responseData.getJSONArray("data").toString());
          } else {
            service.sendResultBroadcast("com.torrora.android.sdk.FB_SHARE_EVENT",
                false,
                responseData.getJSONObject("error").toString());
          }
        } catch (Exception e) {
          JSONObject errorData = new JSONObject();
          try {
            errorData.put("id", 0);
            errorData.put("message", "");
            service.sendResultBroadcast("com.torrora.android.sdk.FB_SHARE_EVENT",
                false,
                errorData.toString());
          } catch (Exception ef) {
            ef.printStackTrace();
          }

        }
      }
    };
    service.runTask(runnable);
  }

  /**
   * Reports a reward claim under FB_USER_CLAIM_EVENT, forwarding actId and claimStatus unchanged.
   * The uid is added from AccountManager as in the other methods.
   */
  public void fbUserClaimEvent(final String serverInfo,
      final String roleInfo, final String actId, final String claimStatus) {
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        try {
          HashMap<String, Object> paramMap = new HashMap<String, Object>();
          paramMap.put("uid", AccountManager.getInstance().getUserInfo().getUserData().getUid());
          paramMap.put("serverInfo", serverInfo);
          paramMap.put("roleInfo", roleInfo);
          paramMap.put("actId", actId);
          paramMap.put("claimStatus", claimStatus);
          JSONObject responseData = ApiRequests.facebookUserClaimEvent(RequestBuilder.build(service, paramMap));
          boolean isSuccess = responseData.getBoolean("result");
          QGLog.d("qg.facebookshare.binder",
              "QGHttpHelper.fbUserClaimEvent isSuccess = " + isSuccess);
          if (isSuccess) {
            service.sendResultBroadcast("com.torrora.android.sdk.FB_USER_CLAIM_EVENT",
                true,
                responseData.getJSONArray("data").toString());
          } else {
            service.sendResultBroadcast("com.torrora.android.sdk.FB_USER_CLAIM_EVENT",
                false,
                responseData.getJSONObject("error").toString());
          }
        } catch (Exception e) {
          // Fallback failure payload under FB_USER_CLAIM_EVENT for any exception raised while
          // building, sending or decoding the request.
          JSONObject errorData = new JSONObject();
          try {
            errorData.put("id", 0);
            errorData.put("message", "");
            service.sendResultBroadcast("com.torrora.android.sdk.FB_USER_CLAIM_EVENT",
                false,
                errorData.toString());
          } catch (Exception ef) {
            ef.printStackTrace();
          }

        }
      }
    };
    // Queues the task. The claim result reaches listeners only through the broadcast.
    service.runTask(runnable);
  }
}
