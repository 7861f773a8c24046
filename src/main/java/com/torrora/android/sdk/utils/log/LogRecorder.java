/*
 * Appends the SDK's log lines to one file in the app's files directory, but only while recording
 * is on. A single lazily made instance owns the file. startRecording and stopRecording flip a
 * static flag, and record, which QGLog calls for each line, checks that flag before writing.
 */
package com.torrora.android.sdk.utils.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Records the SDK's log lines to a file (qg_log.txt in the app's files) between start and stop. */
public class LogRecorder {
    private static LogRecorder sInstance;
    /**
     * Static and volatile, so a start or stop made on one thread is seen by the next record call
     * on any thread.
     */
    private static volatile boolean sRecording;
    private final File file;

    private LogRecorder(Context context) {
        file = new File(context.getFilesDir(), "qg_log.txt");
    }

    /**
     * The first caller's context fixes the file. Later contexts are ignored, because the instance
     * is made only once.
     */
    public static synchronized LogRecorder getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LogRecorder(context);
        }
        return sInstance;
    }

    public File getFile() {
        return file;
    }

    public void startRecording() {
        sRecording = true;
    }

    public void stopRecording() {
        sRecording = false;
    }

    static synchronized void record(String tag, String msg) {
        // No instance means getInstance was never called, so there is no file to write to yet.
        if (!sRecording || sInstance == null) return;
        // The file is reopened in append mode for each line, so earlier lines are kept. For
        // example, tag "QGLog" and msg "x" at 1000 ms write the line "1000 QGLog: x".
        try (FileWriter writer = new FileWriter(sInstance.file, true)) {
            writer.write(System.currentTimeMillis() + " " + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }
}
