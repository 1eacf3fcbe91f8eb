/*
 * Shows a page in a WebView. A key that is an http or https address is loaded directly. Otherwise
 * the page's HTML is fetched from the server's page endpoint with the type, key and token, then
 * rendered. initData uses webView, so it relies on BaseActivity calling initView first.
 */
package com.xt.qxzc.ui.activity.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.article.YiReadBean;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 网页：extras title、type、key、titlecolor。key 是网址时直接打开，
 * 否则向服务器取该 type/key 的页面（协议、公告、规则等）显示
 */
public class WebActivity extends BaseActivity {

    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        super.initView();
        String title = getIntent().getStringExtra("title");
        mToolbar.setTitle(title == null ? "" : title);
        // Any titlecolor other than 1 paints the toolbar gray, including a missing extra, which
        // reads as 0.
        if (getIntent().getIntExtra("titlecolor", 0) != 1) {
            mToolbar.setBackgroundColor(getResources().getColor(R.color.gray));
        }
        initToolbarBack(mToolbar);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links open inside this WebView rather than being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        super.initData();
        String key = getIntent().getStringExtra("key");
        if (key != null && (key.startsWith("http://") || key.startsWith("https://"))) {
            webView.loadUrl(key);
            return;
        }
        // String.valueOf sends a missing type or key as the text "null" instead of leaving the
        // parameter out.
        OkHttpUtils
                .get()
                .url(ComnConfig.www + "page")
                .addParams("type", String.valueOf(getIntent().getStringExtra("type")))
                .addParams("key", String.valueOf(key))
                .addHeader("token", AccountManager.getToken())
                .build()
                .execute(new MyCallback<YiReadBean>(mContext) {
                    @Override
                    public void onSuccess(YiReadBean page) {
                        webView.loadDataWithBaseURL(ComnConfig.www, page.data, "text/html", "utf-8", null);
                    }
                });
    }
}
