/*
 * Gives each Robolectric test its own BackendServer on a free port, points ComnConfig's base
 * addresses at it, and tears down the static state the app keeps between tests. Helpers drive the
 * paused main looper: waitFor polls a condition, settle waits until OkHttp's dispatcher and the
 * looper are both idle, and the list, tab and text helpers build on them. loginAs seeds a session
 * the way the app stores one.
 */
package com.xt.qxzc;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.common.utils.UtilPreferences;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import standin.backend.BackendServer;
import standin.backend.Store;

/**
 * Base of the app's tests: the backend stand-in runs in-process on a free port and ComnConfig
 * points at it; helpers drive the paused main looper until a request's answer shows.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    protected BackendServer server;

    @Before
    public void startServer() {
        // Port 0 asks for any free port, so repeated runs do not collide; baseUrl then carries the
        // chosen port.
        server = new BackendServer().start(0);
        ComnConfig.www = server.baseUrl();
        ComnConfig.wwwt = server.baseUrl();
        ComnConfig.intitewww = server.baseUrl() + "invite?inviteCode=";
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // The loading dialog is held statically: close it within the test that showed it.
        UIUtils.cancelProgressDialog();
        // FileProvider keeps each authority's roots statically, and every test has new ones.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection opens it; get(null) reads the static map.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // AppManager lets one logout dialog show at a time: close one left open with 退出.
        String title = MyApplication.getInstance().getString(R.string.logout_notification);
        // (Closing one runs the looper, where a late answer may open the next.)
        for (boolean closed = true; closed; ) {
            closed = false;
            // A copy of the shown dialogs is walked, since clicking and idling can change
            // ShadowDialog's list during the pass.
            for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
                // Only AlertDialogs that are showing and carry the logout title are closed; any
                // other dialog is left as it is.
                if (dialog instanceof AlertDialog && dialog.isShowing()
                        && title.contentEquals(shadowOf((AlertDialog) dialog).getTitle())) {
                    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                    shadowOf(getMainLooper()).idle();
                    closed = true;
                }
            }
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is checked before each sleep, so a condition that never holds fails with
        // "timed out" after about 10 s instead of hanging.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                // Sleeping gives OkHttp's background threads time to deliver answers, which idle
                // then runs on the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Runs the main looper until no request is queued or under way and every answer, with the
     * requests it starts in turn, has been handled.
     */
    public static void settle() {
        Dispatcher calls = OkHttpUtils.getOkHttpClient().dispatcher();
        // Both counts must be zero and the looper idle at the same check, because an answer
        // handled on the looper may queue a new call, which the next pass then sees.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(getMainLooper()).isIdle());
    }

    /**
     * The list's next page fails while the stand-in is down: scrolls to the end until the footer
     * offers a retry, then brings the stand-in back on its port and taps the footer.
     */
    protected void failTheNextPageAndRetry(RecyclerView list) {
        // The port is kept so the restarted server answers at the same baseUrl the app already
        // uses.
        int port = server.port();
        server.stop();
        scrollUntilTheFooterSays(list, "加载失败，请点我重试");
        server.start(port);
        // The last adapter position is the load-more footer, so clicking it asks for the failed
        // page again; its view holder exists because the scrolling above laid it out.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
    }

    /** Scrolls to the list's end, again and again, until its footer shows that text. */
    protected static void scrollUntilTheFooterSays(RecyclerView list, String footer) {
        waitFor(() -> {
            // Scrolling to the last item on each pass triggers the next load-more, until the
            // footer shows the text or waitFor times out.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(list).contains(footer);
        });
    }

    /** Taps the MainActivity tab with that title, showing its fragment. */
    public static void selectTab(Activity main, String title) {
        ViewGroup tabs = main.findViewById(R.id.tab_main);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // contentEquals compares with the CharSequence that getText returns; every matching
            // tab is clicked.
            if (title.contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                tabs.getChildAt(i).performClick();
            }
        }
        // Idling lets the work the click posted run before the caller checks the screen.
        shadowOf(getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden
        // fragments add no text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, and each non-empty text ends with a newline, so tests can
        // match "title\n" at the start.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** A request sent straight to the stand-in as the app posts it, with the session's token; returns the answer. */
    protected String post(String path, String json) throws Exception {
        // Sent with a separate OkHttpClient, not through the app's callbacks, so no toast or
        // dialog runs; the body is posted as text/plain.
        Request request = new Request.Builder().url(server.baseUrl() + path)
                .header("Authorization", AccountManager.getToken())
                .post(RequestBody.create(json, MediaType.get("text/plain;charset=utf-8"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Stores a session value as LoginActivity does. */
    protected static void putSession(String key, String value) {
        UtilPreferences.putString(MyApplication.getInstance(), key, value);
    }

    /**
     * An account on the stand-in, logged in as LoginActivity leaves it (its token as "Bearer ...",
     * its id and names in the preferences), for tests of screens behind the login.
     */
    protected Store.Account loginAs(String memberName) {
        // Creates the account in the server's store with the fixed values shown, then logs it in
        // to get the token.
        Store.Account account = server.store().addAccount(memberName, "123456", "654321", "tester", null);
        // The token is stored with the "Bearer " prefix, so post can send AccountManager.getToken
        // as the Authorization header unchanged.
        putSession("token", "Bearer " + server.store().login(account, ""));
        putSession("id", String.valueOf(account.id));
        putSession("username", memberName);
        putSession("memberName", memberName);
        return account;
    }
}
