/*
 * Installs itself as the process-wide uncaught-exception handler and saves the one it replaces; on
 * a crash it writes the stack trace to a time-stamped file, then hands the exception on.
 */
package com.chat.zeda.utils;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception to a file in CommonUtils.crashDir, then lets the default handler end
 * the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Saved before the swap so the previous handler still runs; call init only once, or this
        // handler would be saved as its own predecessor.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Named to the second, so two crashes in the same second get the same file name.
        String name = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        try {
            FileUtils.writeBytes(CommonUtils.crashDir + "/crash-" + name + ".txt", Log.getStackTraceString(e).getBytes("UTF-8"));
        } catch (Exception ignored) {
        }
        if (defaultHandler != null) defaultHandler.uncaughtException(thread, e);
    }
}
