/*
 * Checks that MainApplication.onCreate sets up crash reporting and the game SDK only when the
 * consent flag is saved. With consent, the default handler is, or wraps, a CrashHandler, Bugly has
 * its app id, and GameSdk is initialized with the application as its context. Without consent, the
 * default handler and the SDK flag stay as the setup left them.
 */
package com.ixnorix.dalvevex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldalor.player.interactivegame.GameSdk;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    /**
     * A do-nothing handler whose identity shows whether onCreate replaced the default.
     */
    private final Thread.UncaughtExceptionHandler marker = (thread, throwable) -> { };
    private Thread.UncaughtExceptionHandler original;

    @Before
    public void setUp() {
        original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(marker);
        // The flag is static and would otherwise carry over from an earlier test.
        GameSdk.initialized = false;
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    /** Whether the handler is a CrashHandler or holds one (Bugly's handler wraps the one before it). */
    static boolean wrapsCrashHandler(Object handler) throws IllegalAccessException {
        if (handler instanceof CrashHandler) {
            return true;
        }
        for (Field field : handler.getClass().getDeclaredFields()) {
            if (field.getType() == Thread.UncaughtExceptionHandler.class) {
                field.setAccessible(true);
                Object inner = field.get(handler);
                if (inner != null && inner != handler && wrapsCrashHandler(inner)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void processStartWithoutConsentDefersCrashReportingAndPlugins() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // onCreate is called again by hand after the test has set its preferences, so it reads
        // this test's consent state.
        app.onCreate();

        assertEquals(marker, Thread.getDefaultUncaughtExceptionHandler());
        assertFalse(GameSdk.isInitialized());
    }

    @Test
    public void processStartWithConsentSetsUpCrashReportingAndPlugins() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("android_license", 0).edit().putBoolean("has_agree_license", true).commit();
        app.onCreate();

        assertTrue(wrapsCrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
        assertEquals("bugly-app-id", CrashReport.getAppID());
        assertTrue(GameSdk.isInitialized());
        assertEquals(app, GameSdk.getAppContext());
    }
}
