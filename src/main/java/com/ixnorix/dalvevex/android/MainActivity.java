/*
 * Hosts the Flutter UI and lets it start only after the license has been accepted. handleIntent
 * rewrites incoming intents into "rong" URIs that carry appData, both at launch and in
 * onNewIntent, before the superclass reads them. Without the saved consent flag it hands control
 * to LicenseActivity and never attaches.
 */
package com.ixnorix.dalvevex.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.ixnorix.plugin.default_plugin.util.AppInfoUtils;

import io.flutter.embedding.android.BanbanFlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class MainActivity extends BanbanFlutterActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    private MethodChannel.Result pendingResult;

    /**
     * Filled from the activity's referrer after attaching. It stays "" when the lookup fails.
     */
    public String mStartFrom = "";

    /**
     * Two cases. A "rong" URI with an "options" JSON extra gets its appData joined to the URI with
     * "&". Any other intent whose extras hold a non-empty appData becomes a VIEW intent for the
     * conversation list. In both cases setIntent stores the changed intent.
     */
    private void handleIntent(Intent intent) {
        Log.i(TAG, " handleIntent, data: " + intent.getData());
        if (intent.getData() != null && intent.getData().getScheme().equals("rong")) {
            String options = intent.getStringExtra("options");
            Log.i(TAG, " handleIntent, options: " + options);
            if (options != null && !options.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(options);
                    if (jsonObject.has("appData")) {
                        String dataExtra = jsonObject.getString("appData");
                        Log.i(TAG, " handleIntent, appData: " + dataExtra);
                        intent.setData(Uri.parse(intent.getData().toString() + "&" + dataExtra));
                        setIntent(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (intent.getExtras() != null) {
                String dataExtra = intent.getExtras().getString("appData", "");

                if (dataExtra == null || dataExtra.isEmpty()) {
                    return;
                }

                Log.i(TAG, " handleIntent, appData: " + dataExtra);
                try {
                    String packageName = this.getPackageName();
                    intent.setAction(Intent.ACTION_VIEW);
                    String data = "rong://" + packageName + "/conversationlist?isFromPush=true&" + dataExtra;
                    intent.setData(Uri.parse(data));
                    setIntent(intent);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();

        Log.i(TAG, " onCreate");
        // Runs before super.onCreate, so the superclass sees the rewritten intent.
        handleIntent(intent);
        super.onCreate(savedInstanceState);

        SharedPreferences sp_license = MainActivity.this.getSharedPreferences("android_license", MODE_PRIVATE);
        boolean hasAgree = sp_license.getBoolean("has_agree_license", false);
        // Redirects to the license screen and returns before attach, so the Flutter side is not
        // attached without consent.
        if(!hasAgree)
        {
            Intent licenseIntent = new Intent(this, LicenseActivity.class);
            startActivity(licenseIntent);
            finish();
            return;
        }

        Log.d(TAG, "mainActivity onCreate normal, attach");
        super.attach();

        mStartFrom = readReferrerField();

        getWindow().getDecorView().setBackground(null);
        //沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Opens the device channel: getDeviceId answers at once when READ_PHONE_STATE is granted, and
     * otherwise waits in pendingResult for onRequestPermissionsResult.
     */
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        new MethodChannel(flutterEngine.getDartExecutor(), "com.rewan.qrql/device").setMethodCallHandler((call, result) -> {
            if (!"getDeviceId".equals(call.method)) {
                result.notImplemented();
            } else if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                result.success(AppInfoUtils.getDeviceId(getApplicationContext()));
            } else {
                pendingResult = result;
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 99998);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
        super.onNewIntent(intent);
        Log.i(TAG, " onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Replies to the pending result with the device id once and then clears it, so the same
        // result is never answered twice.
        if (requestCode == 99998 && pendingResult != null) {
            String deviceId = AppInfoUtils.getDeviceId(getApplicationContext());

            pendingResult.success(deviceId);
            pendingResult = null;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the private mReferrer field of Activity by reflection. Any Throwable is logged and
     * turns into "".
     */
    private String readReferrerField() {
        try {
            @SuppressLint("PrivateApi") Class<?> clazz = Class.forName("android.app.Activity");
            Field field = clazz.getDeclaredField("mReferrer");
            field.setAccessible(true);
            return (String) field.get(this);
        } catch (Throwable throwable) {
            Log.e(TAG, throwable.toString());
        }
        return "";
    }
}
