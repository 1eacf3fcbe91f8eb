/*
 * Drives the account screens end to end against the test server. Each test seeds accounts or codes
 * through server.store(), fills fields and clicks through the small helpers, then checks toasts,
 * started intents, preferences and server state. Clicks idle the paused main looper, while answers
 * that arrive from HTTP threads are awaited with waitFor. Started activities are not run
 * automatically: next() reads the intent, and the test builds the target screen itself when it
 * needs it.
 */
package com.xt.qxzc.account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xt.qxzc.AppTest;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.UtilPreferences;
import com.xt.qxzc.MyApplication;
import com.xt.qxzc.ui.activity.MainActivity;
import com.xt.qxzc.ui.activity.login.LoginActivity;
import com.xt.qxzc.ui.activity.login.RegisterActivity;
import com.xt.qxzc.ui.activity.login.RegisterSecActivity;
import com.xt.qxzc.ui.activity.my.AreaCodeActivity;
import com.xt.qxzc.ui.activity.my.ChangeLoginpwdActivity;
import com.xt.qxzc.ui.activity.webview.WebActivity;
import com.xt.qxzc.ui.bean.user.VcodeBean;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.backend.Store;

/** Account jobs A1-A12 through the login, registration and password screens against the stand-in. */
public class AccountTest extends AppTest {

    private static final String EMAIL = "alice@example.com";

    /**
     * sendEmailCode routes the computation scheduler to a TestScheduler; without this reset, later
     * tests' timers would sit on a clock nobody advances.
     */
    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so it is ready for
     * clicks; the intent may be null.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Only sets the text; nothing is clicked or idled.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Idling right after the click runs whatever the click posted to the main thread, so local
     * validation toasts can be read at once; server answers still need waitFor.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /**
     * Pops the next intent the activity started, so each call consumes one; it asserts the target
     * class and returns the intent for its extras.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Agreement pages are shown through loadDataWithBaseURL; this waits until that call is
     * recorded and returns the HTML that was passed.
     */
    private static String page(WebActivity web) {
        WebView view = web.findViewById(R.id.webview);
        waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Opens a fresh LoginActivity, fills both fields and clicks login; the caller waits for the
     * outcome.
     */
    private LoginActivity login(String name, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.username, name);
        type(login, R.id.password, password);
        click(login, R.id.login);
        return login;
    }

    // A1: validation toasts, the wrong password, then a remembered login that opens MainActivity.
    @Test
    public void logIn() {
        server.store().addAccount(EMAIL, "secret1", "654321", "Alice", null);
        // The checks come in the screen's order: empty name, empty password, a password under six
        // characters ("123" has three), then the server's refusal of wrong1.
        LoginActivity a = login("", "");
        assertEquals("请输入邮箱/帐号！", toast());
        type(a, R.id.username, EMAIL);
        click(a, R.id.login);
        assertEquals("请输入密码！", toast());
        type(a, R.id.password, "123");
        click(a, R.id.login);
        assertEquals("密码少于6位！", toast());
        type(a, R.id.password, "wrong1");
        click(a, R.id.login);
        waitToast("账号或密码错误");
        // A refused login leaves no token behind.
        assertEquals("", AccountManager.getToken());

        type(a, R.id.password, "secret1");
        ((android.widget.CheckBox) a.findViewById(R.id.cbRem)).setChecked(true);
        // With cbRem checked, the screen keeps the credentials, which the fresh LoginActivity
        // below shows prefilled.
        click(a, R.id.login);
        waitFor(a::isFinishing);
        next(a, MainActivity.class);
        String token = AccountManager.getToken();
        assertTrue(token.startsWith("Bearer "));
        // The saved token is "Bearer " plus the raw token; substring(7) drops that seven-character
        // prefix to look the account up on the server.
        assertTrue(server.store().accountFor(token.substring(7)) != null);
        assertEquals(EMAIL, AccountManager.getUserName());

        LoginActivity again = start(LoginActivity.class, null);
        assertEquals(EMAIL, ((TextView) again.findViewById(R.id.username)).getText().toString());
        assertEquals("secret1", ((TextView) again.findViewById(R.id.password)).getText().toString());
    }

    // The member record (member/getInfoByUsdt) is stored with frozen and extractable USDT each under its own key.
    @Test
    public void memberInfoKeepsFrozenAndExtractApart() {
        Store.Account acc = loginAs(EMAIL);
        // The balances are written while holding the store's monitor, as every direct write to
        // Account.balances in these tests is.
        synchronized (server.store()) {
            acc.balances.put("USDT_FROZEN", new java.math.BigDecimal("2"));
            acc.balances.put("USDT_EXTRACT", new java.math.BigDecimal("3"));
        }
        LoginActivity a = start(LoginActivity.class, null);
        // Called directly with the saved token instead of through the login flow; the screen
        // finishing shows the reply was handled.
        a.Accesspersonalinformation(AccountManager.getToken());
        waitFor(a::isFinishing);
        // The amounts come back as the plain strings of the BigDecimals set above.
        assertEquals("2", UtilPreferences.getString(a, "frozenUsdt", ""));
        assertEquals("3", UtilPreferences.getString(a, "extractUsdt", ""));
        assertEquals(acc.memberNo, UtilPreferences.getString(a, "memberNo", ""));
    }

    // A2, A3, A4: registration, forgot password, and the agreements through XYSureDialog and WebActivity.
    @Test
    public void loginLinksAndAgreements() {
        LoginActivity a = start(LoginActivity.class, null);
        // Each link's intent is consumed by next() and checked by its extras only; the target
        // screens are not started.
        click(a, R.id.register);
        assertEquals("注册", next(a, RegisterActivity.class).getStringExtra("common_title"));
        click(a, R.id.forgetPassword);
        assertEquals("login", next(a, ChangeLoginpwdActivity.class).getStringExtra("from"));

        // Opens a dialog whose two links start WebActivity and whose right button dismisses it;
        // the dialog stays open across the link clicks.
        click(a, R.id.tvServercelayer);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_fwxy).performClick();
        Intent web = next(a, WebActivity.class);
        // The intent from the link is replayed into a real WebActivity to see which page it loads.
        assertTrue(page(start(WebActivity.class, web)).contains("用户服务协议"));
        dialog.findViewById(R.id.tv_yszc).performClick();
        WebActivity privacy = start(WebActivity.class, next(a, WebActivity.class));
        assertTrue(page(privacy).contains("隐私政策"));
        dialog.findViewById(R.id.tv_right).performClick();
        assertFalse(dialog.isShowing());

        // With a key extra, WebActivity loads that URL directly rather than HTML data, which
        // getLastLoadedUrl shows.
        Intent url = new Intent().putExtra("title", "客服").putExtra("type", "lxkf").putExtra("key", server.baseUrl() + "kefu");
        WebActivity direct = start(WebActivity.class, url);
        assertEquals(server.baseUrl() + "kefu", shadowOf((WebView) direct.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    // A5: the e-mail code: empty and bad addresses refused, then sent with a 60 s countdown.
    @Test
    public void sendEmailCode() {
        // Installed before the activity starts, so the countdown's timer is created on this
        // TestScheduler, which only moves when the test advances it.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RegisterActivity a = start(RegisterActivity.class, null);
        TextView send = a.findViewById(R.id.tvSendMessage);
        click(a, R.id.tvSendMessage);
        assertEquals("邮箱不能为空", toast());
        type(a, R.id.phone, "not-an-email");
        click(a, R.id.tvSendMessage);
        assertEquals("请输入正确的邮箱!", toast());
        type(a, R.id.phone, EMAIL);
        click(a, R.id.tvSendMessage);
        waitToast("发送成功");
        assertNotNull(server.store().lastCode(EMAIL));
        // triggerActions runs the tick due at time zero, which shows 60s and disables the button;
        // advancing 60 seconds runs the rest, so the button resets. The looper is idled after each
        // step so any work the ticks post to the main thread runs.
        clock.triggerActions();
        shadowOf(getMainLooper()).idle();
        assertEquals("60s", send.getText().toString());
        assertFalse(send.isEnabled());
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());
    }

    // A6, A7, A8: area code, the agreement toggle and page, the checks before step 2.
    @Test
    public void registrationStepOne() {
        RegisterActivity a = start(RegisterActivity.class, null);
        click(a, R.id.reg_state_select);
        Intent pick = next(a, AreaCodeActivity.class);
        // AreaCodeActivity is started by hand with the intent RegisterActivity sent; picking row 1
        // finishes it with RESULT_OK.
        AreaCodeActivity area = start(AreaCodeActivity.class, pick);
        ListView list = area.findViewById(R.id.lv_area);
        shadowOf(list).performItemClick(1);
        assertTrue(area.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(area).getResultCode());
        // The result is handed back with the same request intent so RegisterActivity can match it
        // to its request; row 1 gives +852.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(area).getResultIntent());
        assertEquals("+852", ((TextView) a.findViewById(R.id.reg_state)).getText().toString());

        click(a, R.id.agreeText);
        Intent agreement = next(a, WebActivity.class);
        assertEquals("zcxy", agreement.getStringExtra("type"));
        assertTrue(page(start(WebActivity.class, agreement)).contains("注册协议"));

        // The agree box starts checked, so this click unchecks it. performClick still calls the
        // listener on an unclickable view, so the screen's own check produces the toast.
        click(a, R.id.agree);
        assertFalse(a.findViewById(R.id.next).isClickable());
        click(a, R.id.next);
        assertEquals("注册会员时必须同意条款", toast());
        click(a, R.id.agree);
        assertTrue(a.findViewById(R.id.next).isClickable());
        click(a, R.id.next);
        // Step one checks, in order, that the e-mail is present, that it is well formed, and that
        // a code is present. The code is not checked against the server here, since 123456 passes
        // without any code having been sent.
        assertEquals("请输入邮箱!", toast());
        type(a, R.id.phone, "bob@");
        click(a, R.id.next);
        assertEquals("请输入正确的邮箱!", toast());
        type(a, R.id.phone, EMAIL);
        click(a, R.id.next);
        assertEquals("请输入验证码!", toast());
        type(a, R.id.code, "123456");
        click(a, R.id.next);
        Intent step2 = next(a, RegisterSecActivity.class);
        assertEquals(EMAIL, step2.getStringExtra("PHONE"));
        assertEquals("123456", step2.getStringExtra("CODE"));
    }

    /**
     * Fills the second registration screen as step one leaves it, with PHONE and CODE extras.
     * passwordOne1 and passwordTwo1 always get matching 654321, so only the code, invite and first
     * password pair vary between calls.
     */
    private RegisterSecActivity stepTwo(String email, String code, String invite, String pwd, String pwd2) {
        RegisterSecActivity a = start(RegisterSecActivity.class,
                new Intent().putExtra("PHONE", email).putExtra("CODE", code));
        type(a, R.id.nickname, "Alice");
        type(a, R.id.inviter_parent, invite);
        type(a, R.id.passwordOne, pwd);
        type(a, R.id.passwordTwo, pwd2);
        type(a, R.id.passwordOne1, "654321");
        type(a, R.id.passwordTwo1, "654321");
        click(a, R.id.commit);
        return a;
    }

    // A9 and its rules: password mismatch, wrong code, unknown invite code, duplicate account; then log in.
    @Test
    public void completeRegistrationThenLogIn() {
        Store.Account inviter = server.store().addAccount("inviter@example.com", "123456", "654321", "Bob", null);
        // Mismatched passwords are refused on the screen before any request, so the toast is read
        // at once and 000000 need not be a valid code.
        stepTwo(EMAIL, "000000", "", "secret1", "secret2");
        assertEquals("两次输入的密码不一致", toast());
        String code = server.store().sendCode(EMAIL);
        // Picks a six-digit value that surely differs from the real code: 111111 if the code
        // happens to be 000000, otherwise 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        RegisterSecActivity bad = stepTwo(EMAIL, wrong, "", "secret1", "secret1");
        waitToast("验证码错误或已过期");
        // After a refused request the commit button is clickable again, so the user can resubmit.
        assertTrue(bad.findViewById(R.id.commit).isClickable());
        // The same code is used again after these refusals and is still accepted further down.
        stepTwo(EMAIL, code, "NOCODE", "secret1", "secret1");
        waitToast("邀请码不存在");

        RegisterSecActivity ok = stepTwo(EMAIL, code, inviter.inviteCode, "secret1", "secret1");
        waitToast("注册成功");
        // The move to LoginActivity comes after a delay; idling 500 ms of simulated time lets it
        // run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        LoginActivity filled = start(LoginActivity.class, next(ok, LoginActivity.class));
        assertEquals(EMAIL, ((TextView) filled.findViewById(R.id.username)).getText().toString());
        assertTrue(ok.isFinishing());
        assertEquals(inviter.id, (int) server.store().findByName(EMAIL).inviterId);

        // A fresh valid code, so the existing account is the only reason left for a refusal.
        String again = server.store().sendCode(EMAIL);
        stepTwo(EMAIL, again, "", "secret1", "secret1");
        waitToast("账号已存在");

        LoginActivity login = login(EMAIL, "secret1");
        waitFor(login::isFinishing);
        next(login, MainActivity.class);
    }

    /**
     * Fills the reset form as reached from the login screen (from=login), where the e-mail field
     * is editable.
     */
    private ChangeLoginpwdActivity reset(String code, String pwd, String pwd2) {
        ChangeLoginpwdActivity a = start(ChangeLoginpwdActivity.class, new Intent().putExtra("from", "login"));
        type(a, R.id.phone, EMAIL);
        type(a, R.id.code, code);
        type(a, R.id.passwordOne, pwd);
        type(a, R.id.passwordTwo, pwd2);
        click(a, R.id.commit);
        return a;
    }

    // A10 and A11: reset the login password with the e-mail code (wrong code, mismatch), then the captcha.
    @Test
    public void resetLoginPassword() {
        Store.Account acc = loginAs(EMAIL);
        // The raw token without its seven-character "Bearer " prefix, kept to check below that the
        // server dropped it.
        String oldToken = AccountManager.getToken().substring(7);
        // An empty code is refused first, then mismatched passwords; code "1" is there only to get
        // past the first check.
        ChangeLoginpwdActivity a = reset("", "newpass1", "newpass1");
        assertEquals("请输入验证码", toast());
        a = reset("1", "newpass1", "newpass2");
        assertEquals("输入密码不一致", toast());
        // Sends a real code; lastCode turns non-null once the server holds one for the address.
        click(a, R.id.tvSendMessage2);
        waitFor(() -> server.store().lastCode(EMAIL) != null);
        String code = server.store().lastCode(EMAIL);
        reset(code.equals("000000") ? "111111" : "000000", "newpass1", "newpass1");
        waitToast("验证码错误或已过期");

        ChangeLoginpwdActivity done = reset(code, "newpass1", "newpass1");
        // The screen waits 500 ms (simulated time) after the answer before showing the dialog.
        waitFor(() -> "newpass1".equals(acc.password));
        // Advances simulated time in 100 ms steps between checks so the delayed dialog gets
        // posted; the message text picks out the right dialog.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowAlertDialog.getLatestDialog() != null && "密码修改成功，回到首页请重新登录".equals(
                ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        });
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming clears the local token, finishes the screen and leaves the old token unknown
        // to the server.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("", AccountManager.getToken());
        assertTrue(done.isFinishing());
        assertEquals(null, server.store().accountFor(oldToken));

        // Reached from the profile (from=my), the e-mail field is disabled and a captcha image is
        // used; tapping it loads a drawable.
        ChangeLoginpwdActivity captcha = start(ChangeLoginpwdActivity.class, new Intent().putExtra("from", "my"));
        assertFalse(captcha.findViewById(R.id.phone).isEnabled());
        ImageView image = captcha.findViewById(R.id.tximage);
        click(captcha, R.id.tximage);
        waitFor(() -> image.getDrawable() != null);
    }

    // A12: a request with a token replaced by a newer login gets code 100: the dialog, the session cleared, MainActivity.
    @Test
    public void forcedReLogin() {
        Store.Account acc = server.store().addAccount(EMAIL, "secret1", "654321", "Alice", null);
        LoginActivity login = login(EMAIL, "secret1");
        waitFor(login::isFinishing);
        // A second login for the same account issues a newer token, so the one the app holds goes
        // stale.
        server.store().login(acc, "another-device");
        Activity screen = start(RegisterActivity.class, null);
        // The latest dialog before the request; waiting for a different one shows that the
        // callback reacted.
        android.app.Dialog progress = ShadowAlertDialog.getLatestDialog();
        // A bare request through MyCallback with the stale token; onSuccess is empty because only
        // the callback's handling of the refusal matters.
        OkHttpUtils.get().url(ComnConfig.www + "member/checkToken").addHeader("token", AccountManager.getToken())
                .build().execute(new MyCallback<VcodeBean>(screen) {
                    @Override
                    public void onSuccess(VcodeBean data) {
                    }
                });
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != progress);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您已在其他设备上登录，请重新登录",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("", AccountManager.getToken());
        // The stored member id is cleared along with the token.
        assertEquals("", UtilPreferences.getString(MyApplication.getInstance(), "id", ""));
        assertTrue(screen.isFinishing());
        // MainActivity is started from the application context, so its intent is read from the
        // application's shadow rather than the screen's.
        Intent main = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
