package com.leo.stat.internal;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log output of the stat service. Debug and trace lines are written only after enableDebug();
 * failed checks, warnings and errors are always written.
 */
public class DebugLogger {
    private static volatile boolean debugEnabled = false;

    public static void enableDebug() {
        debugEnabled = true;
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void logException(Throwable t, String tag, String msg) {
        Log.w(tag, msg, t);
    }

    /**
     * Logs msg when the condition does not hold; the caller goes on either way.
     */
    public static void check(boolean condition, String tag, String msg) {
        if (!condition) {
            Log.e(tag, "check failed: " + msg);
        }
    }

    /**
     * Logs when the current thread is not the given one.
     */
    public static void checkThread(Thread thread, String tag, String msg) {
        check(Thread.currentThread() == thread, tag, msg + " called on " + Thread.currentThread().getName()
                + ", expected " + (thread == null ? "null" : thread.getName()));
    }

    /**
     * Logs the name of the calling method.
     */
    public static void trace() {
        if (debugEnabled) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            if (stack.length > 1) {
                Log.d("StatService", "trace " + stack[1].getClassName() + "." + stack[1].getMethodName());
            }
        }
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(millis));
    }
}
