/*
 * Sends named game-progress and purchase events to Facebook App Events through a single
 * AppEventsLogger shared by every method. init must run first; until then logger is null and each
 * log call throws NullPointerException. Each method packs its arguments into a fresh Bundle under
 * fixed keys and logs it under a fixed event name, while the two summon methods log a numeric
 * value instead of parameters. Boolean flags are stored as the int 1 or 0 under "Success", so a
 * failed PVE run logs Success=0.
 */
package com.drarevex.fyfacebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

public class FacebookEventsAgent {
    private AppEventsLogger logger = null;
    private static FacebookEventsAgent sInstance;

    /**
     * Lazily created singleton; the logger set by init lives on this instance, so callers must
     * reach it through getInstance.
     */
    public static FacebookEventsAgent getInstance(){
        if(sInstance == null){
            sInstance = new FacebookEventsAgent();
        }
        return sInstance;
    }

    /**
     * Calling init again replaces the logger with one bound to the new activity.
     */
    public void init(Activity activity){
        logger = AppEventsLogger.newLogger(activity);
    }

    public  void logCompletedRegistrationEvent(String RegistrationMethod){
        Bundle bundle=new Bundle();
        bundle.putString("RegistrationMethod",RegistrationMethod);
        logger.logEvent("Completed Registration", bundle);
    }

    public  void logCompletedCreatedRoleEvent(String UserName){
        Bundle bundle=new Bundle();
        bundle.putString("UserName",UserName);
        logger.logEvent("Completed Created Role", bundle);
    }

    /**
     * For example, Success true with TutorialStep "3" logs Success=1 and TutorialStep="3" under
     * "Completed Tutorial".
     */
    public  void logCompletedTutorialEvent(boolean Success,String TutorialStep) {
        Bundle bundle=new Bundle();
        bundle.putInt("Success",Success? 1 : 0);
        bundle.putString("TutorialStep",TutorialStep);
        logger.logEvent("Completed Tutorial", bundle);
    }

    public  void logAchievedLevelEvent(int LevelNumber){
        Bundle bundle=new Bundle();
        bundle.putInt("LevelNumber",LevelNumber);
        logger.logEvent("Achieved Level", bundle);
    }

    /**
     * Score is sent as a string parameter, not a number.
     */
    public  void logAchievedPVEEvent(boolean Success,String Score){
        Bundle bundle=new Bundle();
        bundle.putInt("Success",Success? 1 : 0);
        bundle.putString("Score",Score);
        logger.logEvent("Achieved PVE", bundle);
    }

    public void logAchievedAdvancedPVEEvent(boolean Success,String AdvancedScore){
        Bundle bundle=new Bundle();
        bundle.putInt("Success",Success? 1 : 0);
        bundle.putString("AdvancedScore",AdvancedScore);
        logger.logEvent("Achieved Advanced PVE", bundle);

    }
    public void logPVPRankEvent(int ArenaRankNumber){
        Bundle bundle=new Bundle();
        bundle.putInt("ArenaRankNumber",ArenaRankNumber);
        logger.logEvent("PVP Rank", bundle);
    }

    public void logPVPParticipantEvent(int ArenaBattleTimes){
        Bundle bundle=new Bundle();
        bundle.putInt("ArenaBattleTimes",ArenaBattleTimes);
        logger.logEvent("PVP Participant", bundle);
    }

    public void logMightEvent(int MightValue){
        Bundle bundle=new Bundle();
        bundle.putInt("MightValue",MightValue);
        logger.logEvent("Might", bundle);
    }

    public void logOverallRolesEvent(int RolesAmount){
        Bundle bundle=new Bundle();
        bundle.putInt("RolesAmount",RolesAmount);
        logger.logEvent("Overall Roles", bundle);
    }

    public void logHighLevelRolesEvent(int RolesAmount){
        Bundle bundle=new Bundle();
        bundle.putInt("RolesAmount",RolesAmount);
        logger.logEvent("High Level Roles", bundle);
    }

    public void logGroupEvent(boolean Success,int LevelNumber){
        Bundle bundle=new Bundle();
        bundle.putInt("Success",Success? 1 : 0);
        bundle.putInt("LevelNumber",LevelNumber);
        logger.logEvent("Group", bundle);
    }

    /**
     * The event name keeps the spelling shown, and the parameter key is "ContentID" rather than
     * the argument's name; changing either logs under a different name.
     */
    public void logPurchasedFisrtPackEvent(String ContentId){
        Bundle bundle=new Bundle();
        bundle.putString("ContentID",ContentId);
        logger.logEvent("PurchasedFisrtPack", bundle);
    }

    /**
     * Same "ContentID" key as the first-pack event, plus the Success flag as 1 or 0.
     */
    public void logPurchasedMonthlyCardEvent(String ContentId,boolean Success){
        Bundle bundle=new Bundle();
        bundle.putString("ContentID",ContentId);
        bundle.putInt("Success",Success? 1 : 0);
        logger.logEvent("PurchasedMonthlyCard", bundle);
    }

    public void logPurchasedWeeklyCardEvent(String ContentId,boolean Success){
        Bundle bundle=new Bundle();
        bundle.putString("ContentID",ContentId);
        bundle.putInt("Success",Success? 1 : 0);
        logger.logEvent("PurchasedWeeklyCard", bundle);
    }

    public void logVIPLevelEvent(int LevelNumber){
        Bundle bundle=new Bundle();
        bundle.putInt("LevelNumber",LevelNumber);
        logger.logEvent("VIP Level", bundle);
    }

    /**
     * Uses the valueToSum overload: a value such as 10.0 is attached as the event's sum rather
     * than as a Bundle parameter.
     */
    public void log10TimesSummonEvent(double value){
        logger.logEvent("10 Times Summon", value);
    }

    /**
     * Same valueToSum form as the ten-times summon event.
     */
    public void logSummonTotalTimesEvent(double value){
        logger.logEvent("Summon Total Times", value);
    }

}
