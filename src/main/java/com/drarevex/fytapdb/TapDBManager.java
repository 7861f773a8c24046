/*
 * A lazily created singleton that forwards game analytics calls one-to-one to the static
 * TyrantdbGameTracker API. Two enums hold the app's own integer codes for user type and sex. Each
 * converts itself to the tracker's matching enum by comparing getNumber values, so the two sides
 * line up by number rather than by name. An init overload must be called before the other calls.
 * The three-argument init reads the app id and channel from string resources.
 */
package com.drarevex.fytapdb;

import android.app.Activity;

import com.xindong.tyrantdb.TyrantdbGameTracker;

import org.json.JSONObject;

public class TapDBManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static TapDBManager sTapDBManager;
    public static TapDBManager getInstance(){
        if(sTapDBManager == null){
            sTapDBManager = new TapDBManager();
        }
        return  sTapDBManager;
    }

    public enum TapDBUserType {
        TypeAnonymous(0),    //游客 匿名用户
        TypeRegistered(1);    //注册玩家 非游客用户

        /**
         * A linear scan by code. A number with no match, such as 5, falls back to TypeAnonymous.
         */
        public static TapDBUserType numberConvertTo(int number) {
            TapDBUserType[] types = values();
            for (int i = 0; i < types.length; i++) {
                if (types[i].getNumber() == number) {
                    return types[i];
                }
            }
            return TypeAnonymous;
        }

        TapDBUserType(int value) {
            number = value;
        }
        private int number;

        public int getNumber() {
            return number;
        }

        /**
         * Finds the tracker's user type with the same number. TypeRegistered(1) maps to the
         * tracker constant whose getNumber is 1. If none matches, the result is TGTTypeAnonymous.
         */
        public TyrantdbGameTracker.TGTUserType convertToTGTUserType()
        {
            TyrantdbGameTracker.TGTUserType[] types = TyrantdbGameTracker.TGTUserType.values();
            for (int i = 0; i < types.length; i++) {
                if (types[i].getNumber() == number) {
                    return types[i];
                }
            }
            return TyrantdbGameTracker.TGTUserType.TGTTypeAnonymous;
        }
    }

    public enum TapDBUserSex{
        SexMale(0),
        SexFemale(1),
        SexUnknown(2);

        /**
         * A number with no match, such as -1, falls back to SexUnknown rather than to the first
         * constant.
         */
        public static TapDBUserSex numberConvertTo(int number) {
            TapDBUserSex[] sexs = values();
            for (int i = 0; i < sexs.length; i++) {
                if (sexs[i].getNumber() == number) {
                    return sexs[i];
                }
            }
            return SexUnknown;
        }

        TapDBUserSex(int value) {
            number = value;
        }
        private int number;

        public int getNumber() {
            return number;
        }

        /**
         * Matches by number in the same way as convertToTGTUserType. A missing match gives
         * TGTSexUnknown.
         */
        public TyrantdbGameTracker.TGTUserSex convertToTGTUserSex()
        {
            TyrantdbGameTracker.TGTUserSex[] sexs = TyrantdbGameTracker.TGTUserSex.values();
            for (int i = 0; i < sexs.length; i++) {
                if (sexs[i].getNumber() == number) {
                    return sexs[i];
                }
            }
            return TyrantdbGameTracker.TGTUserSex.TGTSexUnknown;
        }
    }



    /**
     * Always returns true whatever the tracker's init does. bReopen is passed through unchanged.
     */
    public boolean init(Activity activity, String appId, String channels, String secretKey, boolean bReopen) {
        TyrantdbGameTracker.init(activity,appId,channels,secretKey, bReopen);
        return true;
    }

    public boolean init( Activity activity, String secretKey, boolean bReopen) {
        // Reads the app id and channel from the resources named TAPDB_APP_ID and TAPDAB_CHANNEL
        // and then uses the five-argument init.
        return init(activity, activity.getString(R.string.TAPDB_APP_ID),activity.getString(R.string.TAPDAB_CHANNEL) ,secretKey, bReopen);
    }

    public void setUser(String userId, TapDBUserType userType, TapDBUserSex sex, int age, String nickname){
        // userType and sex are converted to the tracker's enums first, so neither may be null.
        TyrantdbGameTracker.setUser(userId,userType.convertToTGTUserType(),sex.convertToTGTUserSex(),age,nickname);
    }

    public void setLevel(int level) {
        TyrantdbGameTracker.setLevel(level);
    }

    public void setServer(String serveName)
    {
        TyrantdbGameTracker.setServer(serveName);
    }

    public void onChargeRequest(String orderId,String productName, long iapAmount, String currencyType, long currencyAmount, String charger)
    {
        // Both amounts are forwarded as given, and no unit conversion happens here.
        TyrantdbGameTracker.onChargeRequest(orderId,productName,iapAmount,currencyType,currencyAmount,charger);
    }

    public void onChargeSuccess(String orderId){
        TyrantdbGameTracker.onChargeSuccess(orderId);
    }

    public void onChargeFail(String orderId, String item){
        TyrantdbGameTracker.onChargeFail(orderId,item);
    }

    public void onChargeOnlySuccess(String orderId,String productName, long iapAmount, String currencyType, long currencyAmount, String charger)
    {
        TyrantdbGameTracker.onChargeOnlySuccess(orderId,productName,iapAmount,currencyType,currencyAmount,charger);
    }

    public void onEvent(String eventName, JSONObject params){
        TyrantdbGameTracker.onEvent(eventName,params);
    }
    /**
     * The calls from here on forward the host activity's permission results, onResume and onStop
     * to the tracker.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){
        TyrantdbGameTracker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    public void onResume(Activity activity){
        TyrantdbGameTracker.onResume(activity);
    }
    public void onStop(Activity activity){
        TyrantdbGameTracker.onStop(activity);
    }

}
