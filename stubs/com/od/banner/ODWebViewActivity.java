// Stand-in for the OD ad SDK's landing page (ad services are not rebuilt): a WebView on extra "url".
package com.od.banner;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class ODWebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
