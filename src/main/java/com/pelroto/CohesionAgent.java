/*
 * Gates lifecycle checkpoint calls into the native CohesionHandle behind one static switch. When
 * the switch is on, each checkpoint method passes its matching string resource to the native
 * function of the same name and returns 1. When the switch is off it returns 0 without calling
 * native code. Native results are dropped except in appInit and isCohesionEnabled, which return
 * them directly.
 */
package com.pelroto;

import android.content.Context;

import com.qhdfentwelve.and.R;

public class CohesionAgent{

    /**
     * Starts true; when false, every method returns 0 or false and no native method is called.
     */
    static private boolean sIsAgentEnabled = true;

    static public void setCohesionAgentEnabled(boolean enabled) {
        sIsAgentEnabled = enabled;
    }

    static public int appInit() {
        if(!sIsAgentEnabled) return 0;
        // Unlike the checkpoint methods, returns the native result, so a 0 may come from either
        // the switch or native code.
        return CohesionHandle.appInit();
    }

    static public int appSplashBefore(Context context) {
        if(!sIsAgentEnabled) return 0;
        // The native return value is ignored, so 1 only means the call was made; context is used
        // only to read the string resource.
        CohesionHandle.appSplashBefore(context.getString(R.string.CoshesionStringAppSplashBefore));
        return 1;
    }

    static public int appSplashLater(Context context) {
        if(!sIsAgentEnabled) return 0;
        CohesionHandle.appSplashLater(context.getString(R.string.CoshesionStringAppSplashLater));
        return 1;
    }

    static public int appLoadingBefore(Context context) {
        if(!sIsAgentEnabled) return 0;
        CohesionHandle.appLoadingBefore(context.getString(R.string.CoshesionStringAppLoadingBefore));
        return 1;
    }

    static public int appLoadingLater(Context context) {
        if(!sIsAgentEnabled) return 0;
        CohesionHandle.appLoadingLater(context.getString(R.string.CoshesionStringAppLoadingLater));
        return 1;
    }

    static public int appSdkInitBefore(Context context) {
        if(!sIsAgentEnabled) return 0;
        CohesionHandle.appSdkInitBefore(context.getString(R.string.CoshesionStringAppSdkInitBefore));
        return 1;
    }

    static public int appSdkInitLater(Context context) {
        if(!sIsAgentEnabled) return 0;
        CohesionHandle.appSdkInitLater(context.getString(R.string.CoshesionStringAppSdkInitLater));
        return 1;
    }

    static public int appSdkRegisterBefore(Context context) {
        if(!sIsAgentEnabled) return 0;
        CohesionHandle.appSdkRegisterBefore(context.getString(R.string.CoshesionStringAppSdkRegisterBefore));
        return 1;
    }

    static public int appSdkRegisterLater(Context context) {
        if(!sIsAgentEnabled) return 0;
        CohesionHandle.appSdkRegisterLater(context.getString(R.string.CoshesionStringAppSdkRegisterLater));
        return 1;
    }

    static public int appSelectRole(Context context) {
        if(!sIsAgentEnabled) return 0;
        CohesionHandle.appSelectRole(context.getString(R.string.CoshesionStringAppSelectRole));
        return 1;
    }

    static public int appEnterMainScene(Context context) {
        if(!sIsAgentEnabled) return 0;
        CohesionHandle.appEnterMainScene(context.getString(R.string.CoshesionStringAppEnterMainScene));
        return 1;
    }

    static public int appChongqian(Context context) {
        if(!sIsAgentEnabled) return 0;
        // Follows the same pattern as the other checkpoints, with its own resource string.
        CohesionHandle.appChongqian(context.getString(R.string.CoshesionStringAppChongqian));
        return 1;
    }

    /**
     * Returns false when disabled here, otherwise whatever the native side reports.
     */
    static public boolean isCohesionEnabled() {
        if(!sIsAgentEnabled) return false;
        return CohesionHandle.isCohesionEnabled();
    }
}
