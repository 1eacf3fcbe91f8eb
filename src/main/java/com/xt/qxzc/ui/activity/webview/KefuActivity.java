/*
 * Hosts a customer-service web page in a WebView whose address comes from the launching Intent's
 * url extra. The page can open file pickers, start downloads and call back into the app through an
 * object exposed to JavaScript as Android. A file request from the page stores its callback in
 * uploadMessage and launches a picker with startActivityForResult; onActivityResult then answers
 * and clears that callback. Keyboard events arrive through FKeyBoardHeightUtils: a show caches the
 * height for the page to read, and a hide runs a page script.
 */
package com.xt.qxzc.ui.activity.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.xt.qxzc.R;
import com.xt.qxzc.common.utils.AndroidBug5497Workaround;
import com.xt.qxzc.common.utils.feishu.DisplayUtil;
import com.xt.qxzc.common.utils.feishu.FKeyBoardHeightUtils;

/**
 * 客服网页页面
 * 功能：
 * 1. 显示客服H5页面
 * 2. 支持文件选择器(<input type="file">)和下载链接
 * 3. 处理键盘弹出/隐藏事件
 */
public class KefuActivity extends AppCompatActivity implements FKeyBoardHeightUtils.KeyBoardVisibleListener, View.OnClickListener {

    // ==================== 常量定义 ====================

    /**
     * 文件选择请求码 (Android 5.0+使用的ValueCallback方式)
     */
    private final int REQUEST_SELECT_FILE = 100;

    // ==================== 视图组件 ====================

    private WebView mWebView;
    /**
     * Title-bar back arrow; its click finishes the activity directly.
     */
    private ImageView comn_title_left;
    private LinearLayout tabbar;

    // ==================== 成员变量 ====================

    /**
     * 页面地址,默认为空字符串
     */
    private String mUrl = "";

    /**
     * 键盘高度缓存值
     * 用于JavaScript获取键盘信息
     */
    private int keyBoardHeight;

    /**
     * Android 5.0+文件选择回调
     * 用于处理<input type="file">选择的文件
     */
    private ValueCallback uploadMessage;

    // ==================== 生命周期方法 ====================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置布局
        setContentView(R.layout.activity_kefu);

        // Must be assigned before initWebView() runs at the end of onCreate, since that method
        // dereferences it.
        mWebView = findViewById(R.id.wv);

        //添加键盘状态监听
        FKeyBoardHeightUtils.setKeyBoardHeightListener(this, this);

        comn_title_left = findViewById(R.id.comn_title_left);
        comn_title_left.setOnClickListener(this);

        tabbar = findViewById(R.id.tabbar);
        // true asks for dark status-bar icons over a transparent bar; it is the only value passed
        // here.
        initStatusBar(true);
        AndroidBug5497Workaround.assistActivity(this);

        initWebView();
    }

    // ==================== 状态栏设置 ====================

    protected void initStatusBar(boolean isLight) {
        // On Lollipop and later the window paints its own bars, so the translucency flags are
        // cleared for the transparent status colour and black navigation colour to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 這裡清除所有透明標誌
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 創建系統UI可見度
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // LAYOUT_FULLSCREEN lets content extend under the status bar. The light-bar flag and
            // the stable-layout flag are alternatives here and are never combined.
            if (isLight) {
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                option |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            // 設置系統UI可見度
            window.getDecorView().setSystemUiVisibility(option);
            // 由窗口繪製系統欄背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 更改狀態欄顏色為透明
            window.setStatusBarColor(Color.TRANSPARENT);
            // 改變底部導航欄的顏色為黑色
            window.setNavigationBarColor(Color.BLACK);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4 上使用半透明狀態欄和導航欄
            Window window = getWindow();
            // KitKat has no status-bar colour call, so translucent flags are the way to draw under
            // the bars there.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    // ==================== WebView配置 ====================

    /**
     * WebView配置方法
     * 说明：
     * 1. 启用JavaScript支持
     * 2. 配置文件访问权限
     * 3. 启用本地存储功能
     * 4. 配置媒体播放策略
     * 5. 设置文件选择器上传
     * 6. 启用客服接口(JS与客服H5页面交互)
     * 7. 加载Intent中传入的网址
     * 8. 配置下载监听器
     */
    private final void initWebView() {
        WebSettings webSetting = mWebView.getSettings();

        /* ==================== 基础配置 ====================*/

        //启用JavaScript支持
        webSetting.setJavaScriptEnabled(true);
        // Lets page script call window.open without a user gesture.
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //启用缩放和拖动功能
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        //支持内容重新布局
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩放至屏幕大小
        webSetting.setLoadWithOverviewMode(true);
        //支持viewport
        webSetting.setUseWideViewPort(true);
        //允许访问文件
        webSetting.setAllowFileAccess(true);
        //支持自动加载图片
        webSetting.setLoadsImagesAutomatically(true);
        //默认编码
        webSetting.setDefaultTextEncodingName("utf-8");

        /* ==================== HTML5特性支持 ====================*/

        //启用DOM存储
        webSetting.setDomStorageEnabled(true);
        //启用插件
        webSetting.setPluginState(WebSettings.PluginState.ON);
        //允许播放音频/视频
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        //禁止从文件URL访问其他文件
        webSetting.setAllowFileAccessFromFileURLs(false);
        // Also stops file-scheme pages from reaching any origin, not just other files.
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        //不阻止加载网络图片
        webSetting.setBlockNetworkImage(false);
        //支持网页使用缓存
        webSetting.setAppCacheEnabled(true);

        /* ==================== 混合内容 ====================*/

        /// 允许HTTPS页面加载HTTP资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content is configurable only from Lollipop on; older versions keep their
            // default.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // 设置WebChromeClient,处理文件选择
        mWebView.setWebChromeClient(webChromeClient);

        //添加JS与客服H5接口(别名：与客服H5通信的接口,可以自定义)
        mWebView.addJavascriptInterface(new JsObject(), "Android");

        // With no url extra nothing is loaded and the WebView stays blank.
        if (getIntent().getStringExtra("url") != null) {
            mWebView.loadUrl(getIntent().getStringExtra("url"));
        }

        //下载文件
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            //交给浏览器处理下载
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Downloads go to another app as a browsable VIEW intent. userAgent, mimetype and
            // length are ignored, so the receiving app fetches the URL itself.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
        });
    }

    // ==================== 生命周期回调 ====================

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            // Forwarding the lifecycle lets the WebView pause and resume its own work along with
            // the activity.
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    // ==================== 返回键处理 ====================

    /**
     * 返回键处理
     * 说明：
     * 1. 优先处理WebView内部导航(canGoBack)
     * 2. 如果WebView无法返回,则退出Activity
     */
    @Override
    public void onBackPressed() {
        // Back walks the page history first; the activity finishes only when there is nothing to
        // go back to.
        if (mWebView != null && mWebView.canGoBack()) {
            if (mWebView != null) {
                mWebView.goBack();
            }
            return;
        }
        finish();
    }

    // ==================== 文件选择处理 ====================

    /**
     * 处理<input type="file">文件选择
     * 说明：
     * 1. 保存文件选择回调
     * 2. 启动文件选择器
     */
    private final WebChromeClient webChromeClient = new WebChromeClient() {

        // Android 5.0+文件选择处理
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback callback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Each callback must be answered, so an older pending request gets null before it is
            // replaced.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null); // 清空之前的回调
                uploadMessage = null;
            }

            uploadMessage = callback; // 保存回调

            Intent intent = null;
            if (fileChooserParams != null) {
                // Builds the picker intent from the file input's attributes.
                intent = fileChooserParams.createIntent(); // 获取文件选择 Intent
            }

            try {
                chooseFile(intent); // 启动文件选择器
            } catch (ActivityNotFoundException e) {
                // Returning false tells WebView the request was not handled, so the saved callback
                // is dropped instead of being answered later.
                uploadMessage = null;
                return false; // 文件管理器不存在
            }
            return true;
        }
    };

    // 接收 Android 5.0 以上 Web 回传的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only the picker's request code is handled; other results pass through untouched.
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null) {
                    return;
                }

                // Only the single URI from getData() is returned. A cancelled or empty result
                // sends null so the page's file input can be used again.
                if (resultCode == RESULT_OK && intent != null) {
                    /* 回调WebView的input file方法, 返回选择的文件 URI */
                    uploadMessage.onReceiveValue(new Uri[]{intent.getData()});
                } else {
                    uploadMessage.onReceiveValue(null);
                }
                // Cleared after answering, because a callback may be answered only once.
                uploadMessage = null;
            }
        }
    }

    // ==================== 键盘事件处理 ====================

    /**
     * 隐藏键盘
     * 说明：
     * 通过JavaScript通知页面键盘已隐藏
     *
     * @param height 键盘高度(像素)
     * @param rect   相关视图
     */
    @Override
    public void hideKeyBoard(int height, View rect) {
        if (mWebView != null) {
            // Calls a function the page itself must define; the height argument is not passed on.
            mWebView.loadUrl("javascript:isHideKeyboard()");
        }
    }

    /**
     * 显示键盘
     * 说明：
     * 保存键盘高度
     *
     * @param height 键盘高度(像素)
     * @param rect   相关视图
     */
    @Override
    public void showKeyBoard(int height, View rect) {
        // Updated only on show, so after a hide the page still reads the last shown height. It
        // stays 0 until the keyboard first appears.
        keyBoardHeight = height;
    }

    // ==================== 通用方法 ====================

    //选择文件
    private final void chooseFile(Intent intent) {
        // The request code links the picker's result back to onActivityResult.
        startActivityForResult(intent, REQUEST_SELECT_FILE);
    }

    // ==================== JavaScript接口 ====================

    /**
     * JS与客服H5页面交互接口类
     * 说明：
     * 1. 提供与客服H5页面交互的方法
     * 2. 通过@JavascriptInterface注解标记可调用方法
     */
    public final class JsObject {

        // 获取APP版本号
        @JavascriptInterface
        public final String getVersion() {
            // A fixed string rather than the installed package's version name.
            return "1.3.4";
        }

        // 获取键盘高度
        @JavascriptInterface
        public final int GetKeyBoardHeight() {
            // Called from page script on a WebView thread; returns the value cached by
            // showKeyBoard.
            return keyBoardHeight;
        }


        @JavascriptInterface
        public final int getScreenHeight() {
            // Delegates to DisplayUtil.
            return DisplayUtil.getScreenHeight();
        }


        // 数据埋点,空实现
        @JavascriptInterface
        public final void sendAnData(String actionCode) {
        }
    }


    @Override
    public void onClick(View v) {
        // Only the title back arrow uses this listener. Unlike the back key, it leaves without
        // stepping back through web history.
        if (v.getId() == R.id.comn_title_left) {
            finish();
        }
    }
}
