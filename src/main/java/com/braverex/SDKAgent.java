/*
 * Bridges the game engine to the QuickGame SDK and to the TapDB, AIHelp, Facebook events and
 * CohesionAgent hooks. The engine calls methods such as login, charge and trackEvent with string
 * maps, and the results come back later through the SDK callbacks, which report a numeric code and
 * JSON through SDKUtils.getCallbacker().finish. onCreate must run first, because it stores the
 * Activity and calls initAgent, which creates the QuickGameManager that every other call uses.
 * charge stores the pending product, and onPaySuccess copies its id to mLastSucceedProductId so
 * that later funnel events in trackEvent can name it.
 */
package com.braverex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.pelroto.CohesionAgent;
import com.drarevex.fyaihelp.AIHelpManager;
import com.drarevex.fyfacebook.FacebookEventsAgent;
import com.drarevex.fytapdb.TapDBManager;
import com.qhdfentwelve.and.R;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.QGUserHolder;
import com.utils.core.SDKUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codes reported to the engine: 0 and 1 for init success and failure, 2, 3 and 4 for login
 * outcomes, 5 for logout, and 8, 9 and 10 for payment success, failure and cancel. Code 9 is also
 * used for charge arguments that fail validation.
 */
public class SDKAgent implements ISDKBase, QuickGameManager.SDKCallback, QuickGameManager.QGUserBindCallback, QuickGameManager.QGPaymentCallback {
    public static String TAG                = "MysterySDKAgent" ;
    /**
     * Becomes true when the first onInitFinished arrives; initAgent re-reports the init status
     * only after that.
     */
    boolean bIsInitAgent     = false ;
    /**
     * Result of the last reported init callback; a false value lets a later onInitFinished report
     * again.
     */
    private        boolean bInitAgentSuccess     = false ;

    private    static SDKAgent sInstance = null;
    /**
     * Null until initAgent runs; login, charge and the lifecycle forwards use it directly, so they
     * need initAgent to have run first.
     */
    QuickGameManager mQuickGameManager   = null;
    Activity            mActivity;
    /**
     * Methods this agent reports as supported, each mapped to "1"; getSupportedMethods and
     * isMethodSupported read this map.
     */
    private    HashMap<String, String> mSuperMethods = new HashMap<String, String>();
    /**
     * Product id and price from the latest charge call; a second charge before the first order's
     * callback replaces both.
     */
    private    String                  mProductId = null;
    private    Double                  mProductPrice = null;
    /**
     * Set only in onPaySuccess; trackEvent prefers it over mProductId.
     */
    private    String                  mLastSucceedProductId = null;

    public static SDKAgent getInstance(){
        if(sInstance == null) {
            sInstance = new SDKAgent();
        }
        return sInstance;
    }

    /**
     * Leaves every SDK reference null; the real setup happens in onCreate and initAgent.
     */
    public SDKAgent() {
        mQuickGameManager          = null                     ;
        mActivity                  = null                     ;
        bIsInitAgent               = false                    ;
        bInitAgentSuccess          = false                    ;
        mSuperMethods.put("login", "1");
        mSuperMethods.put("logout", "1");
        mSuperMethods.put("showCustomService", "1");
        mSuperMethods.put("Adjust", "1");
    }

    /**
     * On the first call, creates and initializes QuickGameManager with the key from string
     * resources and this agent as its callback, then initializes TapDB and AIHelp; onInitFinished
     * reports the result later. On later calls, once init has finished, it re-reports the stored
     * result as code 0 or 1, and while init is still pending it reports nothing. args is not read,
     * so onCreate passes null, and the method always returns true.
     */
    @Override
    public  boolean initAgent        (HashMap<String, String> args) {
        if(mQuickGameManager == null) {
            // Queued on the engine's GL thread, so it can run after the SDK init below has
            // started; onInitFinished queues the matching appSdkInitLater.
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    CohesionAgent.appSdkInitBefore(mActivity);
                }
            });

            //初始化 quickgame sdk
            mQuickGameManager = QuickGameManager.getInstance();
            // mActivity must already be set, which onCreate does before it calls here.
            String QuickKey = mActivity.getString(R.string.SDK_QuickKey);
            mQuickGameManager.init(mActivity,
                    QuickKey, this);

            mQuickGameManager.onCreate(mActivity);
            mQuickGameManager.setShowFloatDialog(false);
            mQuickGameManager.setUserBindCallback(this);

            //初始化TapDB sdk
            TapDBManager.getInstance().init(this.mActivity, null, false);

            //初始化AIHelp sdk
            AIHelpManager.getInstance().init(this.mActivity, null, true);

            //设置一下Activity
            MysteryTrackEventHelper.getInstance().setCurrentActivity(this.mActivity);
        } else if(isInitAgent() ){
            if(bInitAgentSuccess) {
                SDKUtils.getCallbacker().finish(0, "") ;
            }else {
                SDKUtils.getCallbacker().finish(1, "") ;
            }
        }
        return true;
    }

    @Override
    public boolean isInitAgent() {
        return  bIsInitAgent ;
    }


    /**
     * Queues appSdkRegisterBefore on the GL thread and opens the QuickGame login. The outcome
     * arrives in onLoginFinished, which queues appSdkRegisterLater.
     */
    @Override
    public boolean login             (HashMap<String, String> args) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            CohesionAgent.appSdkRegisterBefore(mActivity);
            }
        });
        mQuickGameManager.login(mActivity);
        return true;
    }

    /**
     * The outcome arrives through onLogout, which reports code 5.
     */
    @Override
    public boolean logout            (HashMap<String, String> args) {
        mQuickGameManager.logout(mActivity);
        return true;
    }

    /**
     * Not listed in mSuperMethods; it only logs and returns false.
     */
    @Override
    public boolean switchUser        (HashMap<String, String> args) {
        Log.d(TAG, "switchUser: nonsuper method!!");
        return false;
    }

    /**
     * Validates the order, starts a QuickGame payment and records a TapDB charge request. The
     * result arrives later through onPaySuccess, onPayFailed or onPayCancel.
     */
    @Override
    public boolean charge            (HashMap<String, String> args) {
        String  product_id           ;
        String  product_name         ;
        String  transaction_id       ;
        String  price                ;
        String  ext                  ;
        String  verifyUrl            ;
        String  currency_type        ;
        double  price_double         ;
        long    price_number         ;

        String  virtual_currency     ;
        double  virtual_currency_double;
        long    virtual_currency_number;
        String  rid                  ;
        String  role_name            ;
        String  sec                  ;
        String  sec_name             ;
        String  level                ;
        String  vip                  ;
        String  balance              ;
        String  club_name            ;


        // Called before the arguments are checked, so it also runs for orders refused with code 9.
        CohesionAgent.appChongqian(mActivity);
        product_id      = args.get("product_id")        ;
        product_name    = args.get("product_name")      ;
        transaction_id  = args.get("transaction_id")    ;
        price           = args.get("price")             ;
        virtual_currency= args.get("virtual_currency")  ;
        ext             = args.get("ext")               ;
        verifyUrl       = args.get("verifyUrl")         ;
        currency_type   = args.get("currency_type")     ;
        price_double    = 0                             ;
        virtual_currency_double = 0                    ;

        // A missing or non-numeric "price" or "virtual_currency" leaves price_double at 0, so the
        // order is refused with code 9 below.
        try {
            price_double = Double.parseDouble(price) ;
            if(virtual_currency != null && !virtual_currency.isEmpty()){
                virtual_currency_double = Double.parseDouble(virtual_currency);
            }
        } catch (NullPointerException | NumberFormatException e) {
            price_double = 0;
        }

        // A refused order reports code 9 with a msg field, and nothing is sent to QuickGame or
        // TapDB.
        if(price_double <= 0                                    ||
           product_id   == null || product_id.isEmpty()         ||
           transaction_id == null || transaction_id.isEmpty()){
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("msg", "invalid arguments!!");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SDKUtils.getCallbacker().finish(9, jsonObj.toString());
            return false;
        }

        // The default currency reaches only the TapDB charge request; the QuickGame order carries
        // no currency.
        if(currency_type == null || currency_type.isEmpty()){
            currency_type   = "USD"             ;
        }

        //向快游戏下单
        QGOrderInfo qgOrderInfo  = new QGOrderInfo();          // 支付所需要的订单信息
        qgOrderInfo.setOrderSubject(product_name);              // 订单名
        qgOrderInfo.setProductOrderId(transaction_id);          // 订单Id
        qgOrderInfo.setExtrasParams( ext!=null?ext:"");         // 扩展字段，在成功支付之后，该字段会作为附加参数被返回
        qgOrderInfo.setGoodsId(product_id);                     // 物品编号
        // QuickGame gets the unrounded price, while TapDB gets the rounded hundredths computed
        // below.
        qgOrderInfo.setAmount(price_double);

        // Converts to hundredths with rounding: price "4.99" gives 4.99*100, which may be inexact
        // in floating point, and rounds to 499.
        double price_final = Math.round(price_double*100);
        price_number = (long) price_final;
        // Truncates toward zero: virtual_currency "60.7" gives 60, and an absent value gives 0.
        virtual_currency_number = Double.valueOf(virtual_currency_double).longValue();

        // 设置回调地址
        if(verifyUrl != null){
            qgOrderInfo.setCallbackURL(verifyUrl);
        }


        //透传的角色信息
        rid             = args.get("rid")      ;
        role_name       = args.get("role_name");
        sec             = args.get("sec")      ;
        sec_name        = args.get("sec_name") ;
        level           = args.get("level")    ;
        vip             = args.get("vip")      ;
        balance         = args.get("balance")  ;
        club_name       = args.get("club_name");

        // 数据封装，角色信息由游戏传入
        QGRoleInfo info  = new QGRoleInfo();
        info.setRoleId(rid);                                 // 角色的Id
        info.setRoleName(role_name);                         // 角色名
        info.setServerId(sec);
        info.setServerName(sec_name);                        // 服务器的名字
        info.setRoleLevel(level);                            // 角色的等级
        info.setVipLevel(vip);
        info.setRoleBalance(balance);                        // 角色余额
        info.setRolePartyName(club_name);

        // Stored before pay so that onPaySuccess, onPayFailed and onPayCancel can report the
        // product; only one pending order is tracked.
        mProductId = product_id;
        mProductPrice = price_double;
        mQuickGameManager.pay(mActivity, qgOrderInfo, info, this);

        //Tapdb计费请求
        TapDBManager.getInstance().onChargeRequest(transaction_id,
                product_id,
                price_number,
                currency_type,
                virtual_currency_number,
                null);

        return true;
    }

    @Override
    public boolean openUserCenter   (HashMap<String, String> args) {
        mQuickGameManager.enterUserCenter(mActivity);
        return true;
    }

    /**
     * Reads the role id from the "role_id" key, while charge reads "rid", then submits and creates
     * or updates the role in QuickGame. Always returns false.
     */
    @Override
    public boolean sendUserInfo      (HashMap<String, String> args) {
        String scene       ;
        //透传的角色信息
        String rid         ;
        String role_name   ;
        String sec         ;
        String sec_name    ;
        String level       ;
        String vip         ;
        String balance     ;
        String club_name   ;

        scene       = args.get("scene"     )   ;
        rid         = args.get("role_id"   )   ;
        role_name   = args.get("role_name" )   ;
        sec         = args.get("sec"       )   ;
        sec_name    = args.get("sec_name"  )   ;
        level       = args.get("level"     )   ;
        vip         = args.get("vip"       )   ;
        balance     = args.get("balance"   )   ;
        club_name   = args.get("club_name" )   ;

        // 数据封装，角色信息由游戏传入
        QGRoleInfo info  = new QGRoleInfo();
        info.setRoleId(rid);                                 // 角色的Id
        info.setRoleName(role_name);                         // 角色名
        info.setServerId(sec);
        info.setServerName(sec_name);                        // 服务器的名字
        info.setRoleLevel(level);                            // 角色的等级
        info.setVipLevel(vip);
        info.setRoleBalance(balance);                        // 角色余额
        info.setRolePartyName(club_name);

        mQuickGameManager.submitRoleInfo(rid, info);//上传游戏角色
        // Only a level of exactly "1" counts as role creation; any other value, null included, is
        // an update.
        if("1".equals(level)){
            mQuickGameManager.updateRoleInfo(true, info);//创建角色
        }else {
            mQuickGameManager.updateRoleInfo(false, info);//更新角色
        }

        return false;
    }

    /**
     * Builds JSON such as {"login":"1","logout":"1",...} from mSuperMethods; the key order follows
     * HashMap iteration and is not fixed.
     */
    @Override
    public String getSupportedMethods (HashMap<String, String> args) {
        JSONObject jsonObj = new JSONObject();
        try {
            for (String key : mSuperMethods.keySet()) {
                jsonObj.put(key, mSuperMethods.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * True for the names put into the map in the constructor; false for any other name or null.
     */
    @Override
    public boolean isMethodSupported (String method_name) {
        String str_val = mSuperMethods.get(method_name) ;
        if(str_val != null && str_val == "1"){
            return true;
        }
        return false;
    }

    /**
     * MysteryTrackEventHelper gets the event first. Only when it returns false does this method
     * turn first_pay, monthly_card and weekly_card into Facebook purchase events; other names are
     * ignored. Returns true unless event is missing or empty.
     */
    @Override
    public boolean trackEvent(HashMap<String, String> args){
        if(!MysteryTrackEventHelper.getInstance().runTrackEvent(args)){
            int funnelType = 0;
            String strTmp = args.get("event");
            if(strTmp == null || strTmp.length() == 0){
                Log.d(TAG, "trackEvent: invaild arguments!!!");
                return false;
            }

            //[1] first_pay    -> 首充礼包
            //[2] monthly_card -> 月卡
            //[3] weekly_card  -> 周卡
            switch(strTmp){
                case "first_pay":
                    funnelType = 1;
                    break;
                case "monthly_card":
                    funnelType = 2;
                    break;
                case "weekly_card":
                    funnelType = 3;
                    break;
                default:
                    funnelType = 0;
            }

            switch(funnelType){
                case 1:{
                    // Prefers the last paid product and falls back to the pending one; if both are
                    // null, no event is logged.
                    String tmpProductId = mLastSucceedProductId != null ? mLastSucceedProductId : mProductId;
                    if(tmpProductId != null){
                        FacebookEventsAgent.getInstance().logPurchasedFisrtPackEvent(tmpProductId);
                    }
                    break;
                }
                case 2:{
                    String tmpProductId = mLastSucceedProductId;
                    if(mLastSucceedProductId == null) tmpProductId = mProductId;
                    // Unlike first_pay, these cases still log an event, with "unknown" as the
                    // product id.
                    tmpProductId = tmpProductId != null ? tmpProductId : "unknown";
                    FacebookEventsAgent.getInstance().logPurchasedMonthlyCardEvent(tmpProductId, true);
                    break;
                }
                case 3:{
                    String tmpProductId = mLastSucceedProductId;
                    if(mLastSucceedProductId == null) tmpProductId = mProductId;
                    tmpProductId = tmpProductId != null ? tmpProductId : "unknown";
                    FacebookEventsAgent.getInstance().logPurchasedWeeklyCardEvent(tmpProductId, true);
                    break;
                }
                default:{
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Only an isPay of "1" counts as a payment. Any other value or a missing key sends the token
     * with amount 0.0 and an empty currency.
     */
    @Override
    public boolean trackAdjustEvent(HashMap<String, String> args){
        String adjustToken  = args.get("token");
        String isPayStr     = args.get("isPay");
        boolean isPay  = isPayStr != null && isPayStr.equals("1");
        if(isPay){
            String amount       = args.get("amount") ;
            String currency     = args.get("currency");
            // For example, isPay "1" with amount "4.99" and no currency sends 4.99 in USD. With no
            // amount, nothing is sent.
            if(currency == null) currency = "USD";
            if(amount != null && currency != null){
                double amountValue = Double.parseDouble(amount);
                mQuickGameManager.trackAdjustEvent(adjustToken, amountValue, currency);
            }
        }else {
            mQuickGameManager.trackAdjustEvent(adjustToken, 0.0, "");
        }

        return true;
    }

    /**
     * Missing args or null fields become empty strings before the AIHelp view opens; always
     * returns the string "true".
     */
    @Override
    public String showCustomService(HashMap<String, String> args){
        String rid        = "";
        String role_name  = "";
        String sec        = "";
        if(args != null){
            if(args.get("role_id") != null)
                rid = args.get("role_id");
            if(args.get("role_name") != null)
                role_name = args.get("role_name");
            if(args.get("serverId") != null)
                sec = args.get("serverId");
        }
        AIHelpManager.getInstance().showElva(role_name, rid, sec, "1", null);
        return "true";
    }

    /**
     * Looks up a public method named method_name that takes one HashMap and calls it on this
     * agent. The called method's own return value is not passed back. A name with no such method
     * makes getMethod throw NoSuchMethodException to the caller.
     */
    public boolean callSuperMethod (String method_name, HashMap<String, String> args) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method method = this.getClass().getMethod(method_name, HashMap.class);
        if(null != method){
            method.invoke(this,args);
            return true;
        }
        return false;
    }

    /**
     * True only when QuickGame has a current user with a non-empty Facebook uid.
     */
    public boolean isFacebookAccount() {
        QGUserData data = mQuickGameManager.getUser();
        if(data == null
                || data.getFBUid() == null
                || data.getFBUid().isEmpty()){
            return false;
        }
        return true;
    }

    // Activity周期和系统返回各种标志的相关回调
    @Override public void initApp                       (Application app)       {
    }
    /**
     * mActivity is set before initAgent runs, because initAgent reads it.
     */
    @Override public void onCreate                      (Activity activity, Bundle bundle) {
        this.mActivity = activity;
        FacebookEventsAgent.getInstance().init(activity);
        initAgent(null);
    }
    @Override public void onSaveInstanceState           (Bundle bundle)         {}
    @Override public void onConfigurationChanged        (Configuration config)  {}
    @Override public void onAttachedToWindow            ()                      {}
    @Override public void onRestart                     ()                      {}
    @Override public void onNewIntent                   (Intent data)           {}
    @Override public void onStart                       () {
        QuickGameManager.getInstance().onStart(mActivity);
    }

    @Override
    public void onResume() {
        // The lifecycle, activity-result and permission calls below are forwarded to QuickGame,
        // and some also to TapDB; each needs mQuickGameManager from initAgent.
        mQuickGameManager.onResume(mActivity);
        //TapDB sdk
        TapDBManager.getInstance().onResume(mActivity);
    }

    @Override
    public void onPause()                     {
        mQuickGameManager.onPause(mActivity);
    }
    @Override public void onStop                        ()                      {
        mQuickGameManager.onStop(mActivity);
        //TapDB sdk
        TapDBManager.getInstance().onStop(mActivity);
    }
    @Override
    public void onDestroy               ()                      {
        mQuickGameManager.onDestroy(mActivity);
    }
    @Override public void finish                        ()                      {
    }
    @Override public boolean onKeyDown                  (int key, KeyEvent e)   { return false;}
    @Override public void onWindowFocusChanged          (boolean b)             {}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mQuickGameManager.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mQuickGameManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //TapDB SDK 动态权限申请回调
        TapDBManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Asks for no extra permissions at startup.
     */
    @Override public String[] listPermissions           ()                      { return new String[0]; }

    //QuickGame回调
    @Override
    public void onInitFinished(boolean bInitSuccess) {
        Log.d(TAG, "onInitFinished: callback!!!!!!=>>"+(bInitSuccess ? "yes":"no"));
        if(!bIsInitAgent || !bInitAgentSuccess){
            bIsInitAgent = true                                      ;
            bInitAgentSuccess = bInitSuccess                              ;
            if(bInitSuccess) {
                Log.d(TAG, "onInitFinished: init success!");
                SDKUtils.getCallbacker().finish(0,"");
            }else{
                Log.d(TAG, "onInitFinished: init failed!");
                SDKUtils.getCallbacker().finish(1,"");
            }
        }

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                CohesionAgent.appSdkInitLater(mActivity);
            }
        });
    }

    /**
     * Maps the SDK state code to an engine code. State 1 gives 2 with openid and token, 3 gives 3,
     * and 2 gives 4, each of the last two with the SDK message; any other state gives 3 with an
     * empty JSON object. Only a successful login is passed to TapDB, and appSdkRegisterLater is
     * queued in every case.
     */
    @Override
    public void onLoginFinished(QGUserData qgUserData, QGUserHolder qgUserHolder) {
        JSONObject jsonObj = new JSONObject();
        int        errCode=3;
        int        code = qgUserHolder.getStateCode();

        if (1 == code){
            Log.d(TAG, "onLoginFinished: login success");
            errCode = 2;

            String userName=qgUserData.getUserName();
            String openId=qgUserData.getUid();
            String token=qgUserData.getToken();

            try {
                jsonObj.put("code", code);
                jsonObj.put("type", "android");
                jsonObj.put("channel", "ShanDianNA");
                jsonObj.put("platformType", "ShanDianNA");
                jsonObj.put("openid",openId);
                jsonObj.put("token",token);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if (3 == code) {
            errCode = 3;
            try {
                jsonObj.put("code", code);
                jsonObj.put("msg", qgUserHolder.getMsg());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }  else if (2 == code) {
            errCode = 4;
            try {
                jsonObj.put("code", code);
                jsonObj.put("msg", qgUserHolder.getMsg());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SDKUtils.getCallbacker().finish(errCode, jsonObj.toString());
        if(errCode == 2){
            //Tapdb登录回调
            String userId = qgUserData.getUserName();
            String accountId = qgUserData.getUid();
            // Guests stay anonymous in TapDB and all other users are registered. The SDK uid is
            // the account id, and the user name is passed as the last argument.
            TapDBManager.TapDBUserType userType = TapDBManager.TapDBUserType.TypeAnonymous;
            if(!qgUserData.isGuest()) userType = TapDBManager.TapDBUserType.TypeRegistered;
            TapDBManager.TapDBUserSex userSex = TapDBManager.TapDBUserSex.SexUnknown;
            TapDBManager.getInstance().setUser(accountId, userType, userSex, 0, userId);
        }
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                CohesionAgent.appSdkRegisterLater(mActivity);
            }
        });
    }

    @Override
    public void onLogout() {
        SDKUtils.getCallbacker().finish(5, "");
    }

    @Override
    public void onBindInfoChanged(String uid, boolean bindEmail, boolean bindFacebook, boolean bindGoogle, boolean bindNaver, boolean bindTwitter, boolean bindLine) {
        //用户信息修改时的回调，不处理
    }

    /**
     * Records the paid product for trackEvent, then reports code 8 with both order ids, the extra
     * params and mProductId.
     */
    @Override
    public void onPaySuccess(String orderId, String orderNo, String ext) {
        mLastSucceedProductId = mProductId;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("orderId", orderId);
            jsonObj.put("sdkOrderId", orderNo);
            jsonObj.put("extParams",ext);
            jsonObj.put("product_id", mProductId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKUtils.getCallbacker().finish(8, jsonObj.toString());
        //TapDB sdk callback
        TapDBManager.getInstance().onChargeSuccess(orderId);
    }

    /**
     * Reports code 9. product_id is whatever the latest charge stored.
     */
    @Override
    public void onPayFailed(String orderId, String orderNo, String msg) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("msg", msg);
            jsonObj.put("orderId", orderId);
            jsonObj.put("product_id", mProductId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKUtils.getCallbacker().finish(9, jsonObj.toString());
        //TapDB sdk callback
        TapDBManager.getInstance().onChargeFail(orderId, msg);
    }

    /**
     * A cancel reports code 10 to the engine, but TapDB records it as a charge failure with the
     * message.
     */
    @Override
    public void onPayCancel(String orderId, String orderNo, String msg) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("msg", msg);
            jsonObj.put("orderId", orderId);
            jsonObj.put("product_id", mProductId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKUtils.getCallbacker().finish(10, jsonObj.toString());
        //TapDB sdk callback
        TapDBManager.getInstance().onChargeFail(orderId, msg);
    }

    /**
     * SDK exit is not supported: the engine is told so, and exitGame does nothing.
     */
    @Override public boolean askExitGame           ()     { return false; }
    @Override public void    exitGame              ()     {}
    @Override public boolean isSupportSDKExitGame  ()     { return false; }
    private  boolean onSdkLoginSeccuess  ()     { return true; }

    @Override public void    onexitUserCenter       ()   {

    }

}
