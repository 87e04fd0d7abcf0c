/*
 * Shows the privacy and service agreements before first use, and records the user's consent before
 * starting the app proper. onCreate starts a worker thread that reads the tracker ids from
 * meta-data and then calls loadLicense. That method compares the version in the bundled agreement1
 * page with the server's copy. When the server is newer, it downloads agreement1, agreement2 and
 * agreement3 in a chain of asynchronous callbacks and saves each one to app storage. Every path
 * through that chain ends in exactly one showLicense on the UI thread, which loads agreement1 and
 * wires up the links and buttons. Agreeing saves the consent flags, does the deferred crash and
 * plugin setup, and opens MainActivity.
 */
package com.ixnorix.dalvevex.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ixnorix.plugin.default_plugin.util.AppInfoUtils;
import com.ixnorix.plugin.default_plugin.util.PluginInitializer;
import com.ixnorix.tracker.Tracker;
import com.rewan.qrql.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LicenseActivity extends Activity {
    String TAG="LicenseActivity";
    WebView webView;
    /**
     * Starts at 5. loadLicense replaces it with the version read from the bundled agreement1, and
     * fetchAgreement raises it to a higher server version once all three of its pages are saved.
     * The agree button saves whatever value it holds at that moment.
     */
    int licenseVersion = 5;
    /** The server's newer version, kept aside until all three of its pages are saved. */
    int newLicenseVersion;
    /**
     * All three URLs start as bundled asset pages. Each is swapped for a "file:" URL in app
     * storage only when its download and write both succeed. OkHttp callback threads write them
     * and showLicense reads them on the UI thread.
     */
    String agreement1Url = "file:///android_asset/flutter_assets/assets/html/agreement1.html";
    String agreement2Url = "file:///android_asset/flutter_assets/assets/html/agreement2.html";
    String agreement3Url = "file:///android_asset/flutter_assets/assets/html/agreement3.html";
    Button disagreeButton;
    Button agreeButton;
    /**
     * Set on the worker thread in onCreate from manifest meta-data. They stay null when the
     * meta-data is missing or empty, which turns all tracking into a no-op.
     */
    String releaseTrackerAppId;
    String debugTrackerAppId;

    /**
     * Reads a version only from the first line, and only when the text has a newline. A null or
     * single-line text gives 0, as does a first line without "version=". Otherwise every digit on
     * that first line is joined: "<!-- version=7 -->" gives 7, and "v2 version=7" gives 27.
     */
    private int parseLicenseVersion(String content)
    {
        int version = 0;

        if(content != null && content.contains("\n"))
        {
            String firstLine = content.substring(0, content.indexOf("\n"));
            if(firstLine.contains("version="))
            {
                // A first line with "version=" but no digits hands parseInt an empty string, which
                // throws NumberFormatException. Both callers catch it.
                version = Integer.parseInt(firstLine.replaceAll("[^0-9]", ""));
            }
            else
            {
                version = 0;
            }
        }

        return version;
    }

    /**
     * showLicense touches views, so the worker thread and the OkHttp callbacks must go through
     * this method.
     */
    void showLicenseOnUiThread()
    {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLicense();
            }
        });
    }

    /**
     * Runs on the worker thread started in onCreate, after the tracker ids are assigned. It blocks
     * only on reading the asset; the server check is queued and finishes in a callback.
     */
    void loadLicense()
    {
        Log.d(TAG, "updateLicense");

        // Sent before any network call, so the popup is counted even when the download fails.
        trackPopupShown();

        try
        {
            AssetManager assetManager = getAssets();
            InputStream inputStream = assetManager.open("flutter_assets/assets/html/agreement1.html");
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            int len =0;
            byte[] buffer  = new byte[1024];
            while((len=inputStream.read(buffer))!=-1){
                byteOut.write(buffer, 0, len);
            }
            // The whole asset is buffered in memory and decoded with the default charset, just to
            // read its first line.
            String content = byteOut.toString();
            inputStream.close();

            licenseVersion = parseLicenseVersion(content);
        }
        catch (Exception e)
        {
            e.printStackTrace();

            // Same value as the field's initial value, so a missing or unparsable asset behaves
            // like version 5.
            licenseVersion = 5;
        }

        String url = buildHelpUrl("agreement1");

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        try {
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    showLicenseOnUiThread();
                }

                @Override
                public void onResponse(Call call, Response response )throws IOException {
                    try {
                        String responseResult = response.body().string();

                        int serverLicenseVersion = parseLicenseVersion(responseResult);
                        String agreementFileName = "agreement1";

                        Log.d(TAG, "serverLicenseVersion: " + serverLicenseVersion + ", licenseVersion: " + licenseVersion);

                        // Worked case: asset version 5 and server version 5 show the bundled pages
                        // at once, and agreement2 and agreement3 are never fetched. Server version
                        // 6 replaces all three.
                        if (serverLicenseVersion <= licenseVersion) {
                            showLicenseOnUiThread();
                        } else {
                            // Kept aside: consent is recorded against the server's version only
                            // when this page and the other two are all saved and shown.
                            newLicenseVersion = serverLicenseVersion;

                            // getDir returns the app-private "flutter" directory and creates it if
                            // absent. The same path is rebuilt into the "file:" URL below.
                            String path = getDir("flutter", MODE_PRIVATE).getAbsolutePath();
                            if (writeAgreementFile(responseResult, path, agreementFileName + ".html")) {
                                agreement1Url = "file:" + getDir("flutter", MODE_PRIVATE).getAbsolutePath() + File.separator + agreementFileName + ".html";
                            }

                            // showLicense is not called here; the chain ends it after agreement3.
                            fetchAgreement("agreement2");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Parsing errors, including the NumberFormatException from
                        // parseLicenseVersion, still lead to the bundled page being shown.
                        showLicenseOnUiThread();
                    }
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
            showLicenseOnUiThread();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.license_layout);

        Window window = getWindow();
        // Clears the translucent bar flags and asks for a layout behind the status and navigation
        // bars, which are then painted transparent on Lollipop and later.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        Log.d(TAG, "LicenseActivity onCreate");

        webView = this.findViewById(R.id.webView);
        disagreeButton = this.findViewById(R.id.disagreeButton);
        agreeButton = this.findViewById(R.id.agreeButton);

        // Meta-data lookup and the license chain run off the main thread. The ids are assigned
        // before loadLicense because trackPopupShown reads them on this same thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String releaseTrackerAppIdStr = AppInfoUtils.getMetaData(LicenseActivity.this.getApplicationContext(), "RELEASE_TRACKER_APPID");
                if (releaseTrackerAppIdStr != null && !releaseTrackerAppIdStr.isEmpty()) {
                    releaseTrackerAppId = releaseTrackerAppIdStr;
                }

                String debugTrackerAppIdStr = AppInfoUtils.getMetaData(LicenseActivity.this.getApplicationContext(), "DEBUG_TRACKER_APPID");
                if (debugTrackerAppIdStr != null && !debugTrackerAppIdStr.isEmpty()) {
                    debugTrackerAppId = debugTrackerAppIdStr;
                }

                loadLicense();
            }
        }).start();
    }

    /**
     * Puts the file name in the path and the app's package name in the query, so each package gets
     * its own copy of the agreement.
     */
    String buildHelpUrl(String fileName) {
        String packageName = getPackageName();
        return "https://api.app-vendor.example/help/" + fileName + "?package=" + packageName;
    }

    /**
     * Unlike agreement1, the response body is saved without a version check. Only "agreement2"
     * continues the chain; any other name is handled as agreement3 and ends it with showLicense.
     */
    void fetchAgreement(String fileName)
    {
        String url = buildHelpUrl(fileName);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        try {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    showLicenseOnUiThread();
                }

                @Override
                public void onResponse(Call call, Response response ) throws IOException{
                    try {
                        String responseResult = response.body().string();

                        String path = getDir("flutter",MODE_PRIVATE).getAbsolutePath();
                        // If the server answers with an error status or the write fails, the
                        // matching URL keeps its bundled asset value.
                        boolean isWriteSuccessful = response.isSuccessful() && writeAgreementFile(responseResult, path, fileName + ".html");

                        if("agreement2".equals(fileName))
                        {
                            if (isWriteSuccessful) {
                                agreement2Url = "file:" + getDir("flutter", MODE_PRIVATE).getAbsolutePath() + File.separator + fileName + ".html";
                            }

                            fetchAgreement("agreement3");
                        }
                        else {
                            if (isWriteSuccessful) {
                                agreement3Url = "file:" + getDir("flutter", MODE_PRIVATE).getAbsolutePath() + File.separator + fileName + ".html";
                                if (agreement1Url.startsWith("file:" + path) && agreement2Url.startsWith("file:" + path)) {
                                    licenseVersion = newLicenseVersion;
                                }
                            }

                            showLicenseOnUiThread();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showLicenseOnUiThread();
                    }
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
            showLicenseOnUiThread();
        }
    }

    /**
     * Uses the debug id on debuggable builds and the release id otherwise.
     */
    private void trackPopupShown() {
        try {
            String appId = releaseTrackerAppId;
            if (isDebuggable(getApplicationContext())) {
                appId = debugTrackerAppId;
            }

            // Without an id, neither the event nor the hasShowPrivacyAgreement flag is written.
            if (appId == null || appId.isEmpty()) {
                return;
            }

            Map<String, Object> props = new HashMap<>();
            props.put("is_first", true);

            Tracker.track(getApplicationContext(), appId, "https://data.analytics-vendor.example/", "privacy_agreement_popup", props);

            Context context = getApplicationContext();
            SharedPreferences preferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Written to FlutterSharedPreferences with the "flutter." key prefix, so the Flutter
            // side can read it as hasShowPrivacyAgreement.
            editor.putBoolean("flutter.hasShowPrivacyAgreement", true);
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must run on the UI thread, via showLicenseOnUiThread. It reveals the layout, which stays
     * hidden while the versions are checked.
     */
    void showLicense()
    {
        Log.d(TAG, "showLicense, agreement1Path: " + agreement1Url);
        Log.d(TAG, "showLicense, agreement2Path: " + agreement2Url);
        Log.d(TAG, "showLicense, agreement3Path: " + agreement3Url);

        View view = findViewById(R.id.license_layout);
        view.setVisibility(View.VISIBLE);

        // Every link in the agreement1 page is intercepted. A URL containing "agreement3" opens
        // agreement3Url under the privacy-policy title. Any other link opens agreement2Url under
        // the user-service-agreement title.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String _url = agreement2Url;
                String _title = "用户服务协议";

                Log.d(TAG, "shouldOverrideUrlLoading, url: " + url);

                if(null != url && url.contains("agreement3"))
                {
                    _url = agreement3Url;
                    _title = "隐私政策";
                }

                Intent intent = new Intent(LicenseActivity.this, WebViewActivity.class);
                intent.putExtra("url", _url);
                intent.putExtra("title", _title);
                startActivity(intent);

                // Returning true keeps the WebView on agreement1 while the chosen page opens in
                // WebViewActivity.
                return true;
            }
        });
        webView.loadUrl(agreement1Url);

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining saves nothing and keeps the user on this screen.
                Toast toast = Toast.makeText(LicenseActivity.this, "请同意《用户服务协议》和《隐私政策》后我们才能继续为您提供服务 ", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                trackAgreementClick(false);
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "has_agree_license" in "android_license" is the flag that MainActivity and
                // MainApplication check on every start.
                SharedPreferences sp_license = LicenseActivity.this.getSharedPreferences("android_license", MODE_PRIVATE);
                SharedPreferences.Editor edit_license = sp_license.edit();
                edit_license.putBoolean("has_agree_license", true);
                edit_license.apply();

                Context context = getApplicationContext();
                context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                        .putString("flutter.userlicense.version", "" + licenseVersion).apply();

                // Repeats the setup that MainApplication.onCreate skipped because the flag was
                // still false when this process started.
                new CrashHandler(context);
                String buglyAppId = AppInfoUtils.getMetaData(context, "BUGLY_APPID");
                CrashReport.initCrashReport(context, buglyAppId, false);
                new PluginInitializer().init(context);

                trackAgreementClick(true);

                Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mainIntent.setClass(getApplicationContext(), MainActivity.class);
                Log.d(TAG, "start main");
                startActivity(mainIntent);
                // Finishing removes this screen from the back stack, so back from MainActivity
                // does not return here.
                finish();
            }
        });
    }

    /**
     * mkdir creates only the last path level. Failures are logged, not thrown.
     */
    private void ensureDirectory(String dir){
        try{
            File file = new File(dir);
            if(!file.exists()){
                file.mkdir();
            }
        }catch (Exception e){
            Log.i(TAG,"" + e);
        }
    }

    /**
     * Returns true only when the whole text has been written. Any exception gives false, and
     * callers then keep the bundled URL.
     */
    private boolean writeAgreementFile(String content, String path, String fileName)
    {
        // The returned File is ignored; the call only makes sure the directory and an empty file
        // exist.
        getOrCreateFile(path, fileName);
        String filePath = path + File.separator + fileName;
        try
        {
            File file = new File(filePath);
            if (!file.exists()) {
                File dir = new File(file.getParentFile().getAbsolutePath());
                dir.mkdirs();
                file.createNewFile();
            }
            // Mode "rwd" writes content changes to storage synchronously.
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
            // drop any longer content left from an earlier download
            randomAccessFile.setLength(0);
            // Encodes with the platform default charset.
            randomAccessFile.write(content.getBytes());
            randomAccessFile.close();

            return true;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the File even when createNewFile fails; that error is only printed.
     */
    private File getOrCreateFile(String path, String fileName){
        File file = null;
        ensureDirectory(path);
        try{
            file = new File(path + File.separator + fileName);
            if(!file.exists()){
                file.createNewFile();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return file;
    }

    private boolean isDebuggable(Context context){
        // True when the app's FLAG_DEBUGGABLE bit is set, which chooses the debug tracker id.
        return context.getApplicationInfo() != null && ( 0 != ( context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ));
    }

    private void trackAgreementClick(Boolean isAgreed) {
        try {
            String appId = releaseTrackerAppId;
            if (isDebuggable(getApplicationContext())) {
                appId = debugTrackerAppId;
            }

            if (appId == null || appId.isEmpty()) {
                return;
            }

            Map<String, Object> props = new HashMap<>();
            // Records the button choice: true for agree, false for disagree.
            props.put("is_agreed", isAgreed);

            Tracker.track(getApplicationContext(), appId, "https://data.analytics-vendor.example/", "privacy_agreement_popup_click", props);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
