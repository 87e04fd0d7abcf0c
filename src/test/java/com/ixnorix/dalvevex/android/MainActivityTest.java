/*
 * Covers MainActivity's launch gate and intent handling. Without the saved consent flag it
 * finishes, starts LicenseActivity and never attaches an engine; with the flag, the engine carries
 * the live-video and device channels and the status bar is transparent. Push intents get their
 * appData appended to the data URI, and the device channel's getDeviceId waits for the phone-state
 * permission before answering.
 */
package com.ixnorix.dalvevex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.telephony.TelephonyManager;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void consent() {
        // This is the same file and flag that LicenseActivity writes when the user agrees.
        app.getSharedPreferences("android_license", 0).edit().putBoolean("has_agree_license", true).commit();
    }

    @Test
    public void launchWithoutConsentOpensLicenseScreenInstead() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertTrue(activity.isFinishing());
        assertEquals(LicenseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(activity.getFlutterEngine());
    }

    @Test
    public void launchWithConsentAttachesFlutterWithItsPlugins() {
        consent();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertFalse(activity.isFinishing());
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        assertTrue(dart.hasMethodHandler("dalvevex_lvb"));
        assertTrue(dart.hasMethodHandler("com.rewan.qrql/device"));
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void pushIntentsGetTheirAppData() {
        consent();
        // The appData inside the "options" JSON extra is appended to the existing query, so
        // "?id=1" becomes "?id=1&room=7".
        Intent rong = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.rewan.qrql/conversation?id=1"))
                .putExtra("options", "{\"appData\":\"room=7\"}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, rong).setup().get();
        assertEquals("rong://com.rewan.qrql/conversation?id=1&room=7", activity.getIntent().getDataString());

        // A plain MAIN intent with an appData extra is turned into a VIEW of the conversation list
        // URI, marked isFromPush and carrying "room=8", and it becomes the activity's intent.
        Intent push = new Intent(Intent.ACTION_MAIN).putExtra("appData", "room=8");
        activity.onNewIntent(push);
        assertEquals(push, activity.getIntent());
        assertEquals(Intent.ACTION_VIEW, push.getAction());
        assertEquals("rong://com.rewan.qrql/conversationlist?isFromPush=true&room=8", push.getDataString());
    }

    @Test
    public void intentsWithoutAppDataStayAsTheyAre() {
        consent();
        // Without appData in options the URI stays as it is. An empty appData extra leaves the new
        // intent untouched, and the activity keeps its earlier intent.
        Intent rong = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.rewan.qrql/conversation?id=1"))
                .putExtra("options", "{\"other\":1}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, rong).setup().get();
        assertEquals("rong://com.rewan.qrql/conversation?id=1", activity.getIntent().getDataString());

        Intent plain = new Intent(Intent.ACTION_MAIN).putExtra("appData", "");
        activity.onNewIntent(plain);
        assertEquals(Intent.ACTION_MAIN, plain.getAction());
        assertNull(plain.getData());
        assertEquals(rong, activity.getIntent());
    }

    @Test
    public void deviceIdIsAnsweredOncePhoneStatePermissionIsGranted() {
        consent();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei-1");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();

        // Before the permission is granted the call gets no answer, so the reply's kind stays null
        // while the activity asks for READ_PHONE_STATE with request code 99998.
        DartExecutor.Reply reply = dart.call("com.rewan.qrql/device", "getDeviceId", null);
        assertNull(reply.kind);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(99998, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Granting the permission and reporting the result answers the pending call with the
        // device id; after that, new calls answer at once.
        activity.onRequestPermissionsResult(99998, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("success(imei-1)", reply.toString());
        assertEquals("success(imei-1)", dart.call("com.rewan.qrql/device", "getDeviceId", null).toString());
    }
}
