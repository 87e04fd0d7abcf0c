/*
 * The app's start under Robolectric: the process starts as the manifest declares it
 * (MainApplication), the launcher activity is launched, and each screen is printed as a user goes
 * through it. Run it with the README's start command.
 */
package com.ixnorix.dalvevex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.rewan.qrql.R;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static void print(String line) {
        System.out.println("[app] " + line);
    }

    /**
     * Loads the class named by the intent's component, builds that activity with the intent
     * through setup, and prints its simple name, adding "(finishing)" when it has already called
     * finish. Class.forName fails for an unknown name, and asSubclass throws when the class is not
     * an Activity.
     */
    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        print("screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        return activity;
    }

    private static String pageText(String url) throws Exception {
        String asset = "file:///android_asset/";
        try (InputStream in = url.startsWith(asset) ? RuntimeEnvironment.getApplication().getAssets().open(url.substring(asset.length()))
                : new java.io.FileInputStream(url.substring("file:".length()))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        }
    }

    @Test
    public void start() throws Exception {
        // Kept so that it can be put back once the run ends.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        print("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.rewan.qrql");
        Activity main = launch(launcher);

        // The intent that MainActivity started; the cast fails if that screen is not
        // LicenseActivity.
        LicenseActivity license = (LicenseActivity) launch(shadowOf(main).getNextStartedActivity());
        // Waits up to 15 s for license_layout to become visible, idling the main looper every 20
        // ms so posted work can run. On timeout the run still goes on with whatever URL was loaded
        // last.
        long end = System.currentTimeMillis() + 15000;
        while (license.findViewById(R.id.license_layout).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String url = shadowOf(license.webView).getLastLoadedUrl();
        print("license page loaded: " + url);
        print("  page text: " + pageText(url));
        print("  buttons: [" + ((Button) license.findViewById(R.id.disagreeButton)).getText() + "] [" + license.agreeButton.getText() + "]");

        // Simulates following a link to agreement3.html in the web view; the intent this starts
        // carries the "title" and "url" extras printed below.
        shadowOf(license.webView).getWebViewClient().shouldOverrideUrlLoading(license.webView, "agreement3.html");
        Intent link = shadowOf(license).getNextStartedActivity();
        launch(link);
        print("  title: " + link.getStringExtra("title") + ", page: " + link.getStringExtra("url"));
        print("  page text: " + pageText(link.getStringExtra("url")));

        print("tap: " + license.disagreeButton.getText());
        // Disagree is tapped first, so its toast is shown; the agree tap that follows is what
        // stores the consent values printed below.
        license.disagreeButton.performClick();
        print("  toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        print("tap: " + license.agreeButton.getText());
        license.agreeButton.performClick();
        print("  has_agree_license=" + license.getSharedPreferences("android_license", 0).getBoolean("has_agree_license", false)
                + ", flutter.userlicense.version=" + license.getSharedPreferences("FlutterSharedPreferences", 0).getString("flutter.userlicense.version", null)
                + ", license screen finishing=" + license.isFinishing());

        // After agreeing, LicenseActivity started another screen; the cast expects it to be
        // MainActivity.
        MainActivity attached = (MainActivity) launch(shadowOf(license).getNextStartedActivity());
        DartExecutor dart = attached.getFlutterEngine().getDartExecutor();
        // hasMethodHandler shows whether these channels got a handler on this engine once consent
        // existed.
        print("  Flutter attached; channel dalvevex_lvb registered=" + dart.hasMethodHandler("dalvevex_lvb")
                + ", com.rewan.qrql/device registered=" + dart.hasMethodHandler("com.rewan.qrql/device"));
        print("  dalvevex_lvb getPlatformVersion -> " + dart.call("dalvevex_lvb", "getPlatformVersion", null));
        // Bugly, set up on agree, ends the JVM on any later uncaught exception: hand that back.
        Thread.setDefaultUncaughtExceptionHandler(original);
    }
}
