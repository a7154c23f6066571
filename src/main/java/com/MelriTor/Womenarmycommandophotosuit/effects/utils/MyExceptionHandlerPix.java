/*
 * Logs an uncaught exception with its thread's name and the activity's class name, then kills the
 * app's own process.
 */
package com.MelriTor.Womenarmycommandophotosuit.effects.utils;

import android.app.Activity;
import android.os.Process;
import android.util.Log;

/**
 * Default handler for uncaught exceptions: logs the exception and ends the app.
 */
public class MyExceptionHandlerPix implements Thread.UncaughtExceptionHandler {
    private final Activity activity;

    public MyExceptionHandlerPix(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("MyExceptionHandlerPix", "uncaught in " + thread.getName() + " on " + activity.getLocalClassName(), throwable);
        // Killing the process stops every thread, so nothing in the app runs after the log line.
        Process.killProcess(Process.myPid());
    }
}
