/*
 * Records uncaught exceptions to a crash log file and then passes them to the handler that was
 * installed before it. The constructor installs the handler globally.
 */
package com.ixnorix.dalvevex.android;

import android.content.Context;
import android.os.Build;

import com.ixnorix.plugin.default_plugin.util.AppInfoUtils;
import com.ixnorix.plugin.default_plugin.util.DateUtils;
import com.ixnorix.plugin.default_plugin.util.DirUtils;
import com.ixnorix.plugin.default_plugin.util.IoUtils;

import java.io.File;
import java.io.PrintWriter;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Keeps the current default handler and installs itself. Each new instance wraps whatever
     * handler is current at that moment.
     */
    public CrashHandler(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private void handleException(Thread thread, Throwable throwable) {
        throwable.printStackTrace();

        writeCrashLog(throwable);

        try {
            // Pauses one second after writing the log and before the previous handler runs. An
            // interrupt is only printed.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        handleException(thread, throwable);

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private void writeCrashLog(Throwable throwable) {
        long timeMillis = System.currentTimeMillis();
        // One file per crash, named from the millisecond timestamp with "_crash.log", in the
        // "crash" directory from DirUtils. It holds header lines for time, version code, maker,
        // model and OS release, then the stack trace. Errors are printed and the writer is always
        // closed.
        File crashFile = new File(DirUtils.getDirectory(context, "crash"), timeMillis + "_crash.log");
        String time = DateUtils.format("yyyy.MM.dd HH:mm:ss", timeMillis);

        PrintWriter printWriter = null;
        try {
            printWriter = new PrintWriter(crashFile);
            printWriter.print("time:");
            printWriter.println(time);
            printWriter.print("versionCode:");
            printWriter.println(AppInfoUtils.getVersionCode(context));
            printWriter.print("manufacturer:");
            printWriter.println(Build.MANUFACTURER);
            printWriter.print("model:");
            printWriter.println(Build.MODEL);
            printWriter.print("os:");
            printWriter.println(Build.VERSION.RELEASE);

            throwable.printStackTrace(printWriter);
            printWriter.println();
            printWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(printWriter);
        }
    }
}
