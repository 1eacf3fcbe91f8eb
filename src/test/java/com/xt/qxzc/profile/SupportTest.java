/*
 * Tests the feedback, support, about and customer-service chat screens, and holds the static
 * helpers that ProfileTest also imports. start builds an activity and runs it through setup. type
 * and click drive views, and click idles the main looper so posted work and toasts land before the
 * next check. toast, waitToast and next read back what a screen produced. Each test logs in as its
 * own e-mail, acts through these helpers, then checks toasts, the server's Store through
 * ProfileApi, or the intents and WebView loads the screen caused.
 */
package com.xt.qxzc.profile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.xt.qxzc.AppTest;
import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.my.about.AboutActivity;
import com.xt.qxzc.ui.activity.my.feedback.FeedbackActivity;
import com.xt.qxzc.ui.activity.my.support.SupportActivity;
import com.xt.qxzc.ui.activity.webview.KefuActivity;
import com.xt.qxzc.ui.activity.webview.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import standin.backend.ProfileApi;
import standin.backend.Store;

/** Feedback, support, about and the customer-service web chat (J12-J15) against the stand-in. */
public class SupportTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume to visible. The returned screen
     * therefore has its views laid out and has already sent whatever its creation requests.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Sets the text directly on the view; the id must belong to a TextView or a subclass, or the
     * cast fails.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * ShadowToast keeps the latest toast until a newer one replaces it. A check after a click that
     * shows nothing new would therefore read an older message.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Polls until the latest toast equals text exactly; this is used for toasts that follow a
     * server reply rather than the click itself.
     */
    static void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /**
     * Unlike started in ProfileTest, this only asserts that something was started and leaves the
     * action and data checks to the caller.
     */
    static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        return i;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // J12: the empty and special-character checks on title and content, then the entry reaches the server.
    @Test
    public void submitFeedback() {
        // ProfileApi.feedback reads the entries stored for this account id; it is used below to
        // show that refused submissions stored nothing.
        Store.Account acc = loginAs("fb@example.com");
        FeedbackActivity a = start(FeedbackActivity.class, null);
        // Each step repairs the previous fault and breaks the next rule: empty title, title
        // characters, empty content, then content characters.
        click(a, R.id.submit);
        assertEquals("请先输入标题", toast());
        type(a, R.id.lianxiren, "登录问题!");
        click(a, R.id.submit);
        assertEquals("标题不允许输入特殊字符等!", toast());
        type(a, R.id.lianxiren, "登录问题");
        click(a, R.id.submit);
        assertEquals("请先输入内容", toast());
        type(a, R.id.contents, "<script>");
        click(a, R.id.submit);
        assertEquals("内容不允许输入特殊字符等!", toast());
        assertTrue(ProfileApi.feedback(server.store(), acc.id).isEmpty());

        type(a, R.id.contents, "验证码收不到");
        click(a, R.id.submit);
        waitToast("反馈成功");
        List<Map<String, String>> sent = ProfileApi.feedback(server.store(), acc.id);
        assertEquals(1, sent.size());
        assertEquals("登录问题", sent.get(0).get("title"));
        assertEquals("验证码收不到", sent.get(0).get("remark"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(a.isFinishing());
    }

    // J13: the support entry with its phone (dialer), e-mail (mail app) and web page (WebActivity on the stand-in's chat page).
    @Test
    public void contactSupport() {
        Store.Account acc = loginAs("kf@example.com");
        SupportActivity a = start(SupportActivity.class, null);
        // Title and content arrive from the server after start, so the test waits for the title
        // before reading the content.
        waitFor(() -> text(a, R.id.tvSupportTitle).equals("联系客服"));
        assertTrue(text(a, R.id.tvSupportContent).contains("工作时间"));

        click(a, R.id.tvPhone);
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        click(a, R.id.tvEmail);
        Intent mail = next(a);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());

        click(a, R.id.tvUrl);
        Intent web = next(a);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("key");
        // The URL is built from the server's base URL, a fixed path, the account's memberNo and
        // the name guest. WebActivity receives it under the extra "key" and loads it unchanged.
        assertEquals(server.baseUrl() + "index/index/kefu/u/support/uid/" + acc.memberNo + "/name/guest", url);
        WebActivity page = start(WebActivity.class, web);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    // J14: about us shows the enabled ABOUT entry.
    @Test
    public void aboutUs() {
        loginAs("about@example.com");
        AboutActivity a = start(AboutActivity.class, null);
        waitFor(() -> text(a, R.id.tvAboutTitle).equals("关于我们"));
        assertTrue(text(a, R.id.tvAboutContent).contains("数字资产服务"));
    }

    // J15: the chat page from the stand-in in KefuActivity: the JS bridge and an <input type=file> answered by the host's picker.
    @Test
    public void customerServiceChat() throws Exception {
        // Fetches the page over HTTP first to prove the server serves what the app depends on: the
        // title text, a call on the Android bridge and a file input.
        String url = server.baseUrl() + "index/index/kefu/u/support/uid/100001/name/guest";
        try (InputStream in = new URL(url).openStream()) {
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html.contains("在线客服") && html.contains("Android.getVersion()") && html.contains("type=\"file\""));
        }
        KefuActivity a = start(KefuActivity.class, new Intent().putExtra("url", url));
        WebView wv = a.findViewById(R.id.wv);
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        // The object registered under the name Android is the activity's JsObject, which the page
        // calls as Android.getVersion().
        KefuActivity.JsObject bridge = (KefuActivity.JsObject) shadowOf(wv).getJavascriptInterface("Android");
        assertEquals("1.3.4", bridge.getVersion());
        assertTrue(bridge.getScreenHeight() > 0);

        // A one-element array lets the lambda record the value, because a local captured by a
        // lambda must be effectively final.
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        // Hand-built parameters in place of the ones a WebView would pass; createIntent returns
        // the picker intent the chrome client should start.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return pick; }
        };
        // A true result means the client kept the callback and will answer it from the picker
        // result.
        assertTrue(shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, callback, params));
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
        Uri file = Uri.parse("content://media/external/images/media/7");
        // RESULT_OK with a data URI must reach the saved callback as its only element.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen[0][0]);

        // The left view in the title bar closes the chat screen.
        a.findViewById(R.id.comn_title_left).performClick();
        assertTrue(a.isFinishing());
    }
}
