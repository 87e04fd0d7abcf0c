/*
 * Checks that constructing a CrashHandler is enough for it to take over uncaught exceptions. It
 * writes one log file under files/crash and then passes the throwable to the default handler that
 * was set before it. A recording lambda is installed as that earlier handler, and the original
 * default is restored in finally so later tests keep theirs.
 */
package com.ixnorix.dalvevex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void uncaughtExceptionIsLoggedThenPassedToThePreviousHandler() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Throwable> seen = new ArrayList<>();
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> seen.add(throwable));
        RuntimeException crash = new RuntimeException("boom");
        try {
            new CrashHandler(context);
            Thread thread = new Thread(() -> {
                throw crash;
            });
            thread.start();
            // The handler runs on the dying thread before that thread ends, so once join returns,
            // the log and the seen list are complete. The 10-second bound keeps a hang from
            // blocking the run.
            thread.join(10000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }

        assertEquals(List.of(crash), seen);
        File[] logs = new File(context.getFilesDir(), "crash").listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().matches("\\d+_crash\\.log"));
        String log = new String(Files.readAllBytes(logs[0].toPath()));
        // The log starts with a time line: a four-digit year, month and day joined by dots, then
        // hours, minutes and seconds. Lines for versionCode, manufacturer, model and os follow,
        // then the stack trace, whose first frame lies in this test's thread lambda.
        assertTrue(log, log.matches("(?s)time:\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d\nversionCode:1\nmanufacturer:.*\nmodel:.*\nos:.*\n"
                + "java.lang.RuntimeException: boom\n\tat com.ixnorix.dalvevex.android.CrashHandlerTest.*"));
    }
}
