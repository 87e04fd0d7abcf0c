/*
 * Shows one agreement page in a titled WebView. The "url" and "title" extras come from the link
 * handler in LicenseActivity, and both are used as given.
 */
package com.ixnorix.dalvevex.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rewan.qrql.R;

public class WebViewActivity extends Activity {
    WebView contentWebView;
    TextView titleView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_layout);

        String url =  getIntent().getStringExtra("url");
        String title =  getIntent().getStringExtra("title");

        Log.d("WebViewActivity", "WebViewActivity onCreate, url: " + url + ", title: " + title);

        titleView = this.findViewById(R.id.webView_title);
        titleView.setText(title);

        contentWebView = this.findViewById(R.id.webView_content);
        contentWebView.loadUrl(url);
    }
}
