/*
 * Drives the profile screens under Robolectric against the test server set up by AppTest, and
 * checks both what the app shows and what the server stored. Each test logs in, usually with
 * loginAs and once through LoginActivity. It then starts a screen with SupportTest.start, fills
 * fields with type and taps with click. Finally it checks the toast text, the fields of the
 * server's Store.Account, or the session preferences. Replies from the server are awaited with
 * waitFor or waitToast, and main-looper work is flushed with idle or idleFor. One test swaps
 * RxJava's computation scheduler, so resetRx must run after every test.
 */
package com.xt.qxzc.profile;

import static android.os.Looper.getMainLooper;
import static com.xt.qxzc.profile.SupportTest.click;
import static com.xt.qxzc.profile.SupportTest.start;
import static com.xt.qxzc.profile.SupportTest.toast;
import static com.xt.qxzc.profile.SupportTest.type;
import static com.xt.qxzc.profile.SupportTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xt.qxzc.AppTest;
import com.xt.qxzc.R;
import com.xt.qxzc.common.CustomToolbar;
import com.xt.qxzc.MyApplication;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.UtilPreferences;
import com.xt.qxzc.ui.activity.MainActivity;
import com.xt.qxzc.ui.activity.login.LoginActivity;
import com.xt.qxzc.ui.activity.my.ChangeHeadActivity;
import com.xt.qxzc.ui.activity.my.ChangeLoginpwdActivity;
import com.xt.qxzc.ui.activity.my.ChangeNameActivity;
import com.xt.qxzc.ui.activity.my.ChangeZFpwdActivity;
import com.xt.qxzc.ui.activity.my.MyInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.backend.Store;

/** The profile edits (J5-J11) against the stand-in, and the rules they rest on. */
public class ProfileTest extends AppTest {

    /**
     * The login e-mail for every test here; the pay-password and profile screens also show it as
     * the account text.
     */
    private static final String EMAIL = "carol@example.com";

    /**
     * Without this reset, the TestScheduler installed by changePayPassword would stay the
     * computation scheduler for later tests, and their timed Rx work would never run.
     */
    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /**
     * The confirm action is the toolbar's right-hand text rather than a button. The looper is
     * idled so that the validation toast is posted before the caller reads it.
     */
    private static void confirm(ChangeNameActivity a) {
        ((CustomToolbar) a.findViewById(R.id.toolbar)).getTvRight().performClick();
        shadowOf(getMainLooper()).idle();
    }

    // J7: the stored nickname is offered; the new one is saved on the server and in the session.
    @Test
    public void changeNickname() {
        // The returned account object is read directly below to prove that the server itself
        // changed, not just the session.
        Store.Account acc = loginAs(EMAIL);
        // Seeds a known session nickname so the screen's prefill can be compared against it.
        putSession("nickName", "tester");
        ChangeNameActivity a = start(ChangeNameActivity.class, null);
        assertEquals("tester", ((TextView) a.findViewById(R.id.userName)).getText().toString());
        // The spaces around the name are typed on purpose: the saved value has none, which shows
        // the screen trims before sending.
        type(a, R.id.userName, "  星海小白  ");
        confirm(a);
        waitToast("修改成功");
        assertEquals("星海小白", acc.nickName);
        assertEquals("星海小白", AccountManager.getUserNickName());
        // The screen finishes after a delay; advancing the looper by 500 ms lets that delayed
        // finish run before isFinishing is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(a.isFinishing());
    }

    // Nickname rules: 1-10 characters after trimming, letters, digits and Chinese only; a refused one sends nothing.
    @Test
    public void nicknameRules() {
        Store.Account acc = loginAs(EMAIL);
        ChangeNameActivity a = start(ChangeNameActivity.class, null);
        // Both inputs fail on length: three spaces trim to 0 characters, and the other has 11, one
        // over the limit of 10.
        for (String bad : new String[]{"   ", "abcdefghijk"}) {
            type(a, R.id.userName, bad);
            confirm(a);
            assertEquals("昵称长度在1-10个字符之内", toast());
        }
        // Each of these has an allowed length but contains a space, an exclamation mark or an
        // underscore, which the character rule refuses.
        for (String bad : new String[]{"a b", "小白!", "x_y"}) {
            type(a, R.id.userName, bad);
            confirm(a);
            assertEquals("昵称不允许输入特殊字符等!", toast());
        }
        // Exactly 10 characters is accepted, so the upper bound is inclusive. acc.nickName changes
        // only here, which proves the refused inputs reached nothing on the server.
        type(a, R.id.userName, "abcdefghij");
        confirm(a);
        waitToast("修改成功");
        assertEquals("abcdefghij", acc.nickName);
    }

    /**
     * Overwrites all three fields on every call, so one case's input never carries into the next
     * one.
     */
    private static void payForm(ChangeZFpwdActivity a, String code, String one, String two) {
        type(a, R.id.code, code);
        type(a, R.id.passwordOne, one);
        type(a, R.id.passwordTwo, two);
        click(a, R.id.commit);
    }

    // J9 and its rules: a code, six digits, both entries alike; the code is checked by the server.
    @Test
    public void changePayPassword() {
        // From here on, anything the screen schedules on RxJava's computation scheduler runs only
        // when this clock is advanced, and this test never advances it.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Store.Account acc = loginAs(EMAIL);
        ChangeZFpwdActivity a = start(ChangeZFpwdActivity.class, null);
        TextView account = a.findViewById(R.id.phone);
        assertEquals(EMAIL, account.getText().toString());
        // The account field is shown but disabled, so the code always goes to the logged-in
        // account.
        assertFalse(account.isEnabled());

        // Each case breaks exactly one rule and keeps the others, so each toast pins down a single
        // check. 11223a has six characters, so it gets past the length check and fails the
        // digits-only check.
        payForm(a, "", "112233", "112233");
        assertEquals("请输入验证码", toast());
        payForm(a, "1", "11223", "11223");
        assertEquals("请输入6位支付密码", toast());
        payForm(a, "1", "11223a", "11223a");
        assertEquals("输入正确的支付密码", toast());
        payForm(a, "1", "112233", "112234");
        assertEquals("输入密码不一致", toast());

        // The send tap asks the server for a code; the test then polls the Store until a code is
        // recorded for this e-mail.
        click(a, R.id.tvSendMessage2);
        waitFor(() -> server.store().lastCode(EMAIL) != null);
        String code = server.store().lastCode(EMAIL);
        // Builds a six-digit code that surely differs from the sent one: 111111 if the sent code
        // is 000000, otherwise 000000.
        payForm(a, code.equals("000000") ? "111111" : "000000", "112233", "112233");
        waitToast("验证码错误或已过期");
        // After the rejected code, the pay password still holds 654321, the value it had before
        // the test.
        assertEquals("654321", acc.payPassword);

        // sendCode on the Store issues a new code directly, without the screen's send button, and
        // the form then succeeds with it.
        code = server.store().sendCode(EMAIL);
        payForm(a, code, "112233", "112233");
        waitToast("支付密码修改成功");
        assertEquals("112233", acc.payPassword);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(a.isFinishing());
    }

    /**
     * Fixed image bytes, written as the picked or cropped photo; assertUploaded compares the
     * downloaded avatar with them byte for byte.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT);

    /**
     * Uses null as the default, so a removed key reads as null rather than as an empty string.
     */
    private static String pref(String key) {
        return UtilPreferences.getString(MyApplication.getInstance(), key, null);
    }

    /**
     * Consumes one started intent per call and fails unless it targets cls. Clicks and checks must
     * therefore alternate one to one.
     */
    private static Intent started(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    // J5 and J8: after a real login the profile shows the nickname, the account and the avatar; its rows open the edit screens.
    @Test
    public void viewProfile() {
        // The account is created on the server and logged in through the real LoginActivity, so
        // the profile shows what that login stored rather than what loginAs writes.
        server.store().addAccount(EMAIL, "secret1", "654321", "Carol", null);
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.username, EMAIL);
        type(login, R.id.password, "secret1");
        click(login, R.id.login);
        // LoginActivity finishes on success; waiting for that ensures the session is written
        // before MyInfoActivity reads it.
        waitFor(login::isFinishing);

        MyInfoActivity a = start(MyInfoActivity.class, null);
        assertEquals("Carol", ((TextView) a.findViewById(R.id.nc)).getText().toString());
        assertEquals(EMAIL, ((TextView) a.findViewById(R.id.phone)).getText().toString());
        click(a, R.id.gohead);
        started(a, ChangeHeadActivity.class);
        click(a, R.id.gonick);
        started(a, ChangeNameActivity.class);
        click(a, R.id.forgetPassword);
        // The change-login-password screen learns through the "from" extra, with the value "my",
        // that it was opened from the profile.
        assertEquals("my", started(a, ChangeLoginpwdActivity.class).getStringExtra("from"));
        click(a, R.id.forPayPassword);
        started(a, ChangeZFpwdActivity.class);
    }

    /**
     * Checks that the session's avatar URL equals the account's, then downloads that URL from the
     * server to confirm the stored file holds exactly content.
     */
    private void assertUploaded(Store.Account acc, byte[] content) throws Exception {
        waitToast("修改成功");
        assertEquals(acc.avatarUrl, AccountManager.getAvatarUrl());
        try (InputStream in = new URL(acc.avatarUrl).openStream()) {
            assertTrue(java.util.Arrays.equals(content, in.readAllBytes()));
        }
    }

    // J6 from the album: without the storage permission nothing opens; the picked photo is uploaded (multipart) and shown from then on.
    @Test
    public void avatarFromAlbum() throws Exception {
        Store.Account acc = loginAs(EMAIL);
        ChangeHeadActivity a = start(ChangeHeadActivity.class, null);
        // Without the storage permission, the tap shows the toast and starts the system permission
        // request instead of the album.
        click(a, R.id.album);
        assertEquals("读取内存卡为必要权限！", toast());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivityForResult().intent.getAction());

        // The permission is granted on the application's shadow, so the next tap passes the check
        // and opens the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, R.id.album);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real file is needed because the uploaded bytes must equal PNG, so the screen has to
        // read them from the returned file: URI.
        File photo = File.createTempFile("album", ".png");
        Files.write(photo.toPath(), PNG);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertUploaded(acc, PNG);
        // Reopening the profile after the upload shows the head view, while the session still
        // holds the new avatar URL.
        MyInfoActivity info = start(MyInfoActivity.class, null);
        assertEquals(acc.avatarUrl, AccountManager.getAvatarUrl());
        assertTrue(info.findViewById(R.id.head).isShown());
    }

    // J6 from the camera: it needs the storage permission too, for the photo's folder; the shot goes
    // through the system crop (610x610) and the cropped file is uploaded.
    @Test
    public void avatarFromCamera() throws Exception {
        Store.Account acc = loginAs(EMAIL);
        // Only the camera permission is granted at first, so the first tap still has to request
        // the storage permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ChangeHeadActivity a = start(ChangeHeadActivity.class, null);
        click(a, R.id.camera);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, R.id.camera);
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The capture target is handed to the camera as a content: URI.
        assertEquals("content", ((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // Writes three bytes where the screen expects the shot. The crop result later overwrites
        // them with PNG, so the upload check proves that the cropped file is the one sent.
        File file = new File(Environment.getExternalStorageDirectory(), "qxzc/photo/UserHead.jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // The camera result carries no data intent; the screen uses the output location it chose
        // before starting the camera.
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(610, crop.intent.getIntExtra("outputX", 0));
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("file", output.getScheme()); // one the crop app can open for writing
        // The crop writes into the same file the camera used, so one path serves both steps.
        assertEquals(file.getPath(), output.getPath());
        Files.write(file.toPath(), PNG);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertUploaded(acc, PNG);
    }

    // J10: logging out asks, then clears the session but keeps the remembered account and password.
    @Test
    public void logOut() {
        // Seeds a saved password and a gpb value, so the test can show which session keys logout
        // removes and which it keeps.
        loginAs(EMAIL);
        putSession("password", "123456");
        putSession("gpb", "5");
        MyInfoActivity a = start(MyInfoActivity.class, null);
        click(a, R.id.button);
        // Only the positive button of this AlertDialog performs the logout; before it is pressed,
        // nothing is cleared.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("退出成功", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // After logout the token reads as an empty string, while removed preferences read as null
        // through pref.
        assertEquals("", AccountManager.getToken());
        assertEquals(null, pref("id"));
        assertEquals(null, pref("gpb"));
        assertEquals(EMAIL, pref("memberName"));
        assertEquals("123456", pref("password"));
        assertTrue(a.isFinishing());
        // The next screen is started from the application context, so it is read from the
        // application's shadow rather than the activity's.
        assertEquals(MainActivity.class.getName(),
                shadowOf(MyApplication.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }

    // J11: deleting asks in a SureDialog (取消 keeps all), then closes the account: session and saved credentials go, login fails.
    @Test
    public void deleteAccount() {
        Store.Account acc = loginAs(EMAIL);
        putSession("password", "123456");
        MyInfoActivity a = start(MyInfoActivity.class, null);
        click(a, R.id.zxbutton);
        // The delete confirmation is a custom dialog, fetched as the latest one shown and read
        // through its own view ids.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认注销用户?用户一旦注销成功，将无法继续使用该账号！",
                ((TextView) dialog.findViewById(R.id.tv_sure_content)).getText().toString());
        // The left button only closes the dialog; the account status stays 0, which shows no
        // request reached the server.
        dialog.findViewById(R.id.tv_sure_left).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, acc.status);

        // Each tap shows a new dialog, so the latest one is fetched again before confirming.
        click(a, R.id.zxbutton);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_right).performClick();
        waitToast("注销成功");
        // Unlike logout, deletion also removes the remembered memberName and password.
        assertEquals("", AccountManager.getToken());
        assertEquals(null, pref("memberName"));
        assertEquals(null, pref("password"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(MyApplication.getInstance()).getNextStartedActivity().getComponent().getClassName());

        // A new login for the same e-mail is answered with the closed-account toast, so the server
        // marked the account closed rather than the app only clearing its session.
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.username, EMAIL);
        type(login, R.id.password, "123456");
        click(login, R.id.login);
        waitToast("账号已注销");
    }
}
