/*
 * Drives LicenseActivity, which shows the consent screen using agreement pages bundled in the
 * Flutter assets at version 5. It replaces all three pages with downloaded copies only when the
 * server's agreement1 announces a higher version in its leading version comment. Tests run either
 * with no server or with a TLS MockWebServer on port 443 whose certificate the JVM is made to
 * trust. Agreement links open WebViewActivity, disagreeing only shows a toast, and agreeing saves
 * consent, sets up crash reporting and the game SDK, and opens MainActivity.
 */
package com.ixnorix.dalvevex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caldalor.player.interactivegame.GameSdk;
import com.rewan.qrql.R;
import com.tencent.bugly.crashreport.CrashReport;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.KeyStore;

@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {
    private static final String BUNDLED = "file:///android_asset/flutter_assets/assets/html/";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Saved before each test and restored after it, since agreeing installs a crash handler as the
     * process-wide default.
     */
    private Thread.UncaughtExceptionHandler original;
    /**
     * Stays null in tests that run offline, hence the null check on shutdown.
     */
    private MockWebServer server;

    @Before
    public void setUp() {
        original = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(original);
        if (server != null) {
            server.shutdown();
        }
    }

    /** Serves the agreement host (mapped to this machine by the hosts file) over TLS on port 443. */
    private void serve(String agreement1) throws Exception {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("api.app-vendor.example").build();
        // A PKCS12 trust store holding only the generated certificate is written to a temp file
        // and named in the javax.net.ssl properties, so the default JVM TLS setup accepts the
        // server. Nothing here clears these properties afterwards.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("server", certificate.certificate());
        File trustFile = File.createTempFile("trust", ".p12");
        try (OutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, "secret".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        server = new MockWebServer();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Segment 1 of "/help/agreement1" is "agreement1". Every other page gets a version
                // 6 body ending in "server " plus its name, such as "server agreement3".
                String name = request.getRequestUrl().pathSegments().get(1);
                return new MockResponse().setBody("agreement1".equals(name) ? agreement1 : "<!-- version=6 -->\nserver " + name);
            }
        });
        // Port 443 lets the activity's https URL reach the server without naming a port.
        server.start(443);
    }

    private LicenseActivity showLicense() throws InterruptedException {
        LicenseActivity activity = Robolectric.setupActivity(LicenseActivity.class);
        // Polls for up to ten seconds, idling the main looper each round so posted UI work runs,
        // until the license layout turns visible.
        long end = System.currentTimeMillis() + 10000;
        while (activity.findViewById(R.id.license_layout).getVisibility() != View.VISIBLE) {
            assertTrue("license not shown", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static String loadedUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void bundledPagesWhenServerIsOfflineNotNewerOrUnreadable() throws Exception {
        LicenseActivity offline = showLicense();
        // With no server the bundled first page loads, and showing the screen also records in
        // Flutter's preferences that the privacy agreement was shown.
        assertEquals(BUNDLED + "agreement1.html", loadedUrl(offline.webView));
        assertTrue(app.getSharedPreferences("FlutterSharedPreferences", 0).getBoolean("flutter.hasShowPrivacyAgreement", false));

        // A server version equal to the bundled 5 causes only the one agreement1 request, with the
        // package name as query, and the bundled pages are kept.
        serve("<!-- version=5 -->\nsame");
        LicenseActivity same = showLicense();
        assertEquals(BUNDLED + "agreement1.html", loadedUrl(same.webView));
        assertEquals(BUNDLED + "agreement3.html", same.agreement3Url);
        assertEquals(1, server.getRequestCount());
        assertEquals("/help/agreement1?package=com.rewan.qrql", server.takeRequest().getPath());

        // A version marker that is not a number counts as no update: the bundled page loads and
        // the version stays 5.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("<!-- version=x -->\nunreadable");
            }
        });
        LicenseActivity unreadable = showLicense();
        assertEquals(BUNDLED + "agreement1.html", loadedUrl(unreadable.webView));
        assertEquals(5, unreadable.licenseVersion);
    }

    @Test
    public void newerServerVersionReplacesAllThreePages() throws Exception {
        // Version 6 beats the bundled 5, so all three pages are fetched, saved verbatim in the
        // app's "flutter" directory and loaded as file: URLs, and the version becomes 6.
        serve("<!-- version=6 -->\nserver agreement1");
        LicenseActivity activity = showLicense();

        File dir = activity.getDir("flutter", Context.MODE_PRIVATE);
        assertEquals("file:" + dir + "/agreement1.html", loadedUrl(activity.webView));
        assertEquals("file:" + dir + "/agreement2.html", activity.agreement2Url);
        assertEquals("file:" + dir + "/agreement3.html", activity.agreement3Url);
        assertEquals("<!-- version=6 -->\nserver agreement3", new String(Files.readAllBytes(new File(dir, "agreement3.html").toPath())));
        assertEquals(6, activity.licenseVersion);
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void newerVersionIsKeptOnlyWhenAllThreePagesAreSaved() throws Exception {
        serve("<!-- version=6 -->\nserver agreement1");
        // agreement3's connection drops after the request, so one page fails to save; the bundled
        // agreement3 and version 5 are then kept.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().contains("agreement3") ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST) : new MockResponse().setBody("<!-- version=6 -->\nserver");
            }
        });
        LicenseActivity activity = showLicense();
        assertEquals(BUNDLED + "agreement3.html", activity.agreement3Url);
        assertEquals(5, activity.licenseVersion);
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        LicenseActivity activity = showLicense();
        // Links are handled by the WebView's client, which returns true and starts WebViewActivity
        // with title and url extras instead of loading the page inside this view.
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();

        // agreement3 opens with the privacy policy title, and agreement2 with the user service
        // agreement title.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, BUNDLED + "agreement3.html"));
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        assertEquals(BUNDLED + "agreement3.html", privacy.getStringExtra("url"));

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, BUNDLED + "agreement2.html"));
        Intent service = shadowOf(activity).getNextStartedActivity();
        // Building WebViewActivity from the started intent checks the receiving side: its title
        // view shows the extra and its WebView loads the url.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, service).setup().get();
        assertEquals("用户服务协议", ((TextView) page.findViewById(R.id.webView_title)).getText().toString());
        assertEquals(BUNDLED + "agreement2.html", loadedUrl(page.findViewById(R.id.webView_content)));
    }

    @Test
    public void disagreeOnlyShowsAToast() throws Exception {
        LicenseActivity activity = showLicense();
        // Disagreeing leaves no consent key behind and keeps the activity open.
        activity.disagreeButton.performClick();

        assertEquals("请同意《用户服务协议》和《隐私政策》后我们才能继续为您提供服务 ", ShadowToast.getTextOfLatestToast());
        assertFalse(app.getSharedPreferences("android_license", 0).contains("has_agree_license"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void agreeSavesConsentSetsUpAndOpensTheApp() throws Exception {
        // The SDK flag is static, so it is cleared for this test. The default handler is nulled so
        // the check below sees only what agreeing installs.
        GameSdk.initialized = false;
        LicenseActivity activity = showLicense();
        Thread.setDefaultUncaughtExceptionHandler(null);
        activity.agreeButton.performClick();

        assertTrue(app.getSharedPreferences("android_license", 0).getBoolean("has_agree_license", false));
        SharedPreferences flutter = app.getSharedPreferences("FlutterSharedPreferences", 0);
        // The accepted version is saved as the string "5" under a "flutter."-prefixed key,
        // alongside the boolean consent flag.
        assertEquals("5", flutter.getString("flutter.userlicense.version", null));
        assertTrue(MainApplicationTest.wrapsCrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
        assertEquals("bugly-app-id", CrashReport.getAppID());
        assertTrue(GameSdk.isInitialized());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
