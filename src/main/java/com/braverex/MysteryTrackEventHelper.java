/*
 * Routes trackEvent calls to handlers that were registered while a given activity was current.
 * setCurrentActivity has to come first: registration files each handler in a two-level map keyed
 * by that activity and then by event name, and runTrackEvent looks in the same activity's map. A
 * handler registered under one activity is therefore not found once another activity becomes
 * current.
 */
package com.braverex;

import android.app.Activity;

import java.util.HashMap;

/**
 * Keeps the trackEvent handlers registered per activity and runs the one for params "event" under
 * the current activity.
 */
public class MysteryTrackEventHelper implements ITrackEventHelper {
    private static MysteryTrackEventHelper sInstance;
    private Activity mCurrentActivity;
    /**
     * The outer key is the activity that was current at registration and the inner key is the
     * event name; registering the same name again replaces the earlier handler.
     */
    private final HashMap<Activity, HashMap<String, ITrackEventHandler>> mHandlers = new HashMap<>();

    public static MysteryTrackEventHelper getInstance() {
        if (sInstance == null) {
            sInstance = new MysteryTrackEventHelper();
        }
        return sInstance;
    }

    @Override
    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    @Override
    public boolean registerTrackEventHandler(String event, ITrackEventHandler handler) {
        // Nothing is stored without a current activity, so setCurrentActivity must run before any
        // registration.
        if (mCurrentActivity == null || event == null || handler == null) {
            return false;
        }
        HashMap<String, ITrackEventHandler> handlers = mHandlers.get(mCurrentActivity);
        if (handlers == null) {
            handlers = new HashMap<>();
            mHandlers.put(mCurrentActivity, handlers);
        }
        handlers.put(event, handler);
        return true;
    }

    @Override
    public boolean runTrackEvent(HashMap<String, String> params) {
        HashMap<String, ITrackEventHandler> handlers = mHandlers.get(mCurrentActivity);
        // The event name comes from the params' "event" entry; with no map for the current
        // activity, null params or an unknown name, the method returns false without running
        // anything.
        ITrackEventHandler handler = handlers == null || params == null ? null : handlers.get(params.get("event"));
        return handler != null && handler.run(params);
    }
}
