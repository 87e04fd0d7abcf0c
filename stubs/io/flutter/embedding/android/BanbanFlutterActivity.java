/*
 * Stand-in for the Flutter host activity (the Flutter engine is not served here). attach() makes
 * the engine, lets configureFlutterEngine register the app's plugins and shows a plain view where
 * Flutter would draw; onDestroy destroys the engine, which detaches the plugins.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class BanbanFlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    protected void attach() {
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        setContentView(new FrameLayout(this));
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /** Registers the plugins the way a Flutter app does, through its generated registrant. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class).invoke(null, flutterEngine);
        } catch (Exception e) {
            Log.w("BanbanFlutterActivity", "plugins not registered: " + e);
        }
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) {
            flutterEngine.destroy();
        }
        super.onDestroy();
    }
}
