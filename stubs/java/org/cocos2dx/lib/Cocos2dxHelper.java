package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the engine's helper: the engine queues work on its GL thread; with no renderer here
 * the queue is the main looper, so the work runs in order after the current call.
 */
public class Cocos2dxHelper {
    private static final Handler sGLThread = new Handler(Looper.getMainLooper());

    public static void runOnGLThread(Runnable runnable) {
        sGLThread.post(runnable);
    }
}
