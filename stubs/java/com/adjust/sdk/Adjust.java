package com.adjust.sdk;

import android.util.Log;

/** Stand-in for the ad-measurement SDK: each tracked event is recorded as a log line (tag "Adjust"). */
public class Adjust {
    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "trackEvent " + event.token + (event.revenue == null ? "" : " " + event.revenue + " " + event.currency));
    }
}
