/*
 * Sets up the process: MultiDex and, on pre-Marshmallow devices, stopping the finalizer watchdog
 * in attachBaseContext; then per-process WebView data directories in onCreate. Crash reporting and
 * plugin setup run only after the user has accepted the license; on the first run LicenseActivity
 * does them instead.
 */
package com.ixnorix.dalvevex.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.ixnorix.plugin.default_plugin.util.AppInfoUtils;
import com.ixnorix.plugin.default_plugin.util.PluginInitializer;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MainApplication extends Application {
    /**
     * Runs only below API 23. It stops the daemon instance that times out long-running finalizers,
     * by invoking its superclass stop() through reflection. Any failure is only printed.
     */
    private void disableFinalizerWatchdog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }

        try {
            Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);

            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);

            method.invoke(field.get(null));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, before other code loads classes from
        // secondary dex files.
        MultiDex.install(this);

        disableFinalizerWatchdog();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // On Pie and later, each non-main process gets its own WebView data directory suffix. The
        // platform does not allow processes to share one, and the call throws if WebView is
        // already in use, which is caught here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            if (!getPackageName().equals(processName)) {
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        SharedPreferences sp_license = this.getSharedPreferences("android_license", MODE_PRIVATE);
        boolean hasAgree = sp_license.getBoolean("has_agree_license", false);
        // Stops here until consent exists, leaving crash reporting and plugins uninitialised.
        if(!hasAgree)
        {
            return;
        }

        new CrashHandler(this);

        String buglyAppId = AppInfoUtils.getMetaData(this, "BUGLY_APPID");
        CrashReport.initCrashReport(this.getApplicationContext(), buglyAppId, false);

        // 插件初始化
        new PluginInitializer().init(this.getApplicationContext());
    }
}
