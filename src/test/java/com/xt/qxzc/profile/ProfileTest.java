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

import android.widget.TextView;

import com.xt.qxzc.AppTest;
import com.xt.qxzc.R;
import com.xt.qxzc.common.CustomToolbar;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.ui.activity.my.ChangeNameActivity;
import com.xt.qxzc.ui.activity.my.ChangeZFpwdActivity;

import org.junit.After;
import org.junit.Test;

import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.backend.Store;

/** The profile edits (J5-J11) against the stand-in, and the rules they rest on. */
public class ProfileTest extends AppTest {

    private static final String EMAIL = "carol@example.com";

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    private static void confirm(ChangeNameActivity a) {
        ((CustomToolbar) a.findViewById(R.id.toolbar)).getTvRight().performClick();
        shadowOf(getMainLooper()).idle();
    }

    // J7: the stored nickname is offered; the new one is saved on the server and in the session.
    @Test
    public void changeNickname() {
        Store.Account acc = loginAs(EMAIL);
        putSession("nickName", "tester");
        ChangeNameActivity a = start(ChangeNameActivity.class, null);
        assertEquals("tester", ((TextView) a.findViewById(R.id.userName)).getText().toString());
        type(a, R.id.userName, "  星海小白  ");
        confirm(a);
        waitToast("修改成功");
        assertEquals("星海小白", acc.nickName);
        assertEquals("星海小白", AccountManager.getUserNickName());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(a.isFinishing());
    }

    // Nickname rules: 1-10 characters after trimming, letters, digits and Chinese only; a refused one sends nothing.
    @Test
    public void nicknameRules() {
        Store.Account acc = loginAs(EMAIL);
        ChangeNameActivity a = start(ChangeNameActivity.class, null);
        for (String bad : new String[]{"   ", "abcdefghijk"}) {
            type(a, R.id.userName, bad);
            confirm(a);
            assertEquals("昵称长度在1-10个字符之内", toast());
        }
        for (String bad : new String[]{"a b", "小白!", "x_y"}) {
            type(a, R.id.userName, bad);
            confirm(a);
            assertEquals("昵称不允许输入特殊字符等!", toast());
        }
        type(a, R.id.userName, "abcdefghij");
        confirm(a);
        waitToast("修改成功");
        assertEquals("abcdefghij", acc.nickName);
    }

    private static void payForm(ChangeZFpwdActivity a, String code, String one, String two) {
        type(a, R.id.code, code);
        type(a, R.id.passwordOne, one);
        type(a, R.id.passwordTwo, two);
        click(a, R.id.commit);
    }

    // J9 and its rules: a code, six digits, both entries alike; the code is checked by the server.
    @Test
    public void changePayPassword() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Store.Account acc = loginAs(EMAIL);
        ChangeZFpwdActivity a = start(ChangeZFpwdActivity.class, null);
        TextView account = a.findViewById(R.id.phone);
        assertEquals(EMAIL, account.getText().toString());
        assertFalse(account.isEnabled());

        payForm(a, "", "112233", "112233");
        assertEquals("请输入验证码", toast());
        payForm(a, "1", "11223", "11223");
        assertEquals("请输入6位支付密码", toast());
        payForm(a, "1", "11223a", "11223a");
        assertEquals("输入正确的支付密码", toast());
        payForm(a, "1", "112233", "112234");
        assertEquals("输入密码不一致", toast());

        click(a, R.id.tvSendMessage2);
        waitFor(() -> server.store().lastCode(EMAIL) != null);
        String code = server.store().lastCode(EMAIL);
        payForm(a, code.equals("000000") ? "111111" : "000000", "112233", "112233");
        waitToast("验证码错误或已过期");
        assertEquals("654321", acc.payPassword);

        code = server.store().sendCode(EMAIL);
        payForm(a, code, "112233", "112233");
        waitToast("支付密码修改成功");
        assertEquals("112233", acc.payPassword);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(a.isFinishing());
    }
}
