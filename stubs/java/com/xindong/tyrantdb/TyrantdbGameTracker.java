package com.xindong.tyrantdb;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

import org.json.JSONObject;

/** Stand-in for the TapDB analytics tracker: each call is recorded as a log line (tag "TyrantdbGameTracker"). */
public class TyrantdbGameTracker {
    public static final String TAG = "TyrantdbGameTracker";

    public enum TGTUserType {
        TGTTypeAnonymous(0), TGTTypeRegistered(1);

        private final int number;

        TGTUserType(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }

    public enum TGTUserSex {
        TGTSexMale(0), TGTSexFemale(1), TGTSexUnknown(2);

        private final int number;

        TGTUserSex(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }

    private static void record(String call, Object... args) {
        Log.i(TAG, call + " " + Arrays.toString(args));
    }

    /**
     * Here the activity is ignored and nothing leaves the device, whereas TapDB's own init uses
     * the activity to start tracking and sends events to the TapDB service.
     */
    public static void init(Activity activity, String appId, String channel, String version, boolean reopen) {
        record("init", appId, channel, version, reopen);
    }

    public static void setUser(String userId, TGTUserType userType, TGTUserSex sex, int age, String name) {
        record("setUser", userId, userType, sex, age, name);
    }

    public static void setLevel(int level) {
        record("setLevel", level);
    }

    public static void setServer(String server) {
        record("setServer", server);
    }

    public static void onChargeRequest(String orderId, String product, long amount, String currencyType, long virtualCurrencyAmount, String payment) {
        record("onChargeRequest", orderId, product, amount, currencyType, virtualCurrencyAmount, payment);
    }

    public static void onChargeSuccess(String orderId) {
        record("onChargeSuccess", orderId);
    }

    public static void onChargeFail(String orderId, String reason) {
        record("onChargeFail", orderId, reason);
    }

    public static void onChargeOnlySuccess(String orderId, String product, long amount, String currencyType, long virtualCurrencyAmount, String payment) {
        record("onChargeOnlySuccess", orderId, product, amount, currencyType, virtualCurrencyAmount, payment);
    }

    public static void onEvent(String eventName, JSONObject properties) {
        record("onEvent", eventName, properties);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
    }

    /**
     * Only the activity's class name is logged here, whereas TapDB uses these lifecycle calls to
     * count play sessions.
     */
    public static void onResume(Activity activity) {
        record("onResume", activity.getClass().getSimpleName());
    }

    public static void onStop(Activity activity) {
        record("onStop", activity.getClass().getSimpleName());
    }
}
