package com.torrora.android.sdk.utils.log;

import android.util.Log;

/** The SDK's log: to logcat, and to the log file while LogRecorder records. */
public class QGLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        LogRecorder.record(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        LogRecorder.record(tag, msg);
    }

    /**
     * Goes through e, so the stack trace is also written to the file while recording.
     */
    public static void LogException(Exception e) {
        e("QGLog", Log.getStackTraceString(e));
    }
}
