/*
 * Drives the legacy transfer screens against the server's store. quota() logs in a sender, creates
 * a friend account, funds 20 USDT_EXTRACT and registers a quota record of 20 at rate 0.5 with
 * minimum 10, returning its id. record() passes matching extras (usdt 20, mn 10 and the record
 * type) to the screen. Each test fills fields with type(), enters the e-mail code through
 * sendCode() and taps the submit view. It then checks the latest toast, the finishing result code
 * through done(), and the balances read back from the store. The GPB screens take their starting
 * amounts from the session, so those tests call putSession before start().
 */
package com.xt.qxzc.wallet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.xt.qxzc.R;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.ui.activity.my.gpbdetail.KTGpbDetailActivity;
import com.xt.qxzc.ui.activity.my.mentionmoney.MentionmoneyActivity;
import com.xt.qxzc.ui.activity.my.mentionmoney.MentionuActivity;
import com.xt.qxzc.ui.activity.my.mentionmoney.forwardaddress.ForwardAddressActivity;
import com.xt.qxzc.ui.activity.my.scancode.transfer.TransferuActivity;
import com.xt.qxzc.ui.activity.my.toswitch.ToSwitchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

import standin.backend.Store;
import standin.backend.WalletApi;

/** Moving legacy wallet amounts: out to an address, to a member, and withdrawable to usable. */
public class TransferOutTest extends WalletAppTest {

    /**
     * Set only by quota(); tests that skip it leave it null.
     */
    private Store.Account friend;

    /** Me with 20 withdrawable USDT, all in one quota record (rate 0.5, minimum 10), and a friend. */
    private String quota(String type) {
        me = loginAs("sender@qq.com");
        friend = server.store().addAccount("friend@qq.com", "123456", "654321", "friend", null);
        fund(me, "USDT_EXTRACT", "20");
        return WalletApi.addQuota(server.store(), me.id, type, new BigDecimal("20"), new BigDecimal("0.5"),
                new BigDecimal("10"), "团队收益");
    }

    private static Intent record(String id, String type) {
        // Mirrors quota(): usdt is the record's 20 and mn its minimum of 10; each test passes the
        // same type it gave quota().
        return new Intent().putExtra("usdt", "20").putExtra("recordid", id).putExtra("type", type).putExtra("mn", "10");
    }

    private static void done(Activity a, int resultCode) {
        // Advances the main looper 500 ms first, so anything the screen delayed or posted after
        // its success toast has run before finishing and the result code are checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(a.isFinishing());
        assertEquals(resultCode, shadowOf(a).getResultCode());
    }

    // H5: a quota record out to an address picked from the address book (here a member's deposit
    // address, so it arrives at once): fee quote, e-mail code, pay password.
    @Test
    public void h5UsdtOutToAnAddress() {
        String id = quota("1");
        MentionuActivity a = start(MentionuActivity.class, record(id, "1"));
        // 0.2 is 1 % of the pre-filled 20; the fee text appears only once the fee rate has been
        // answered.
        waitFor(() -> text(a, R.id.sxf).equals("手续费：0.2GPB"));
        // Expects 40 for the record's 20 USDT at rate 0.5.
        assertEquals("原gpb数量：40gpb", text(a, R.id.kygpb));
        assertEquals("20", text(a, R.id.tran_mon));

        a.findViewById(R.id.addresstctext).performClick();
        Intent pick = next(a, ForwardAddressActivity.class);
        // The address book's answer is delivered by hand, with a "code" extra holding the friend's
        // deposit address.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("code", WalletApi.depositAddress(friend)));
        sendCode(a);
        type(a, R.id.paypassword, "654321");
        a.findViewById(R.id.next).performClick();
        waitToast("转出成功");
        // This screen finishes with result code 99999, not RESULT_OK.
        done(a, 99999);
        assertEquals("0", balance(me, "USDT_EXTRACT"));
        // The friend gets 19.8, the 20 sent less the 0.2 fee, credited to USDT rather than
        // USDT_EXTRACT.
        assertEquals("19.8", balance(friend, "USDT"));
    }

    // With every other field filled, an address never chosen is caught by each screen itself, and nothing is sent.
    @Test
    public void noAddressChosenIsCaughtBeforeAnyRequest() {
        String id = quota("1");
        // Gives MentionmoneyActivity, the second screen in the loop, a withdrawable 20 GPB to work
        // from.
        putSession("extractGpb", "20");
        for (Activity a : new Activity[]{start(MentionuActivity.class, record(id, "1")), start(MentionmoneyActivity.class, null)}) {
            sendCode(a);
            type(a, R.id.tran_mon, "10");
            type(a, R.id.paypassword, "654321");
            // Settling before the reset keeps the toasts from the code request out of the count
            // below.
            settle();
            ShadowToast.reset();
            a.findViewById(R.id.next).performClick();
            assertEquals("请选择转出地址", ShadowToast.getTextOfLatestToast()); // the screen's own, before any answer
            settle();
            // Exactly one toast after settling means the click produced only the screen's local
            // check and no reply from the server.
            assertEquals(1, ShadowToast.shownToastCount()); // and no refusal came back
        }
        assertEquals("20", balance(me, "USDT_EXTRACT"));
    }

    // An amount not yet a number has a fee of 0: cleared before the fee rate is answered, a lone
    // ".", or on 转出 the "." left by deleting the 0 of "0.".
    @Test
    public void anAmountNotYetANumberHasNoFee() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferuActivity.class).putExtras(record(quota("2"), "2"));
        // create() only, without start or resume, so the amount is typed while the fee rate is
        // still unanswered.
        TransferuActivity a = Robolectric.buildActivity(TransferuActivity.class, intent).create().get();
        type(a, R.id.tran_mon, ""); // created only: the fee rate is answered after this, in settle()
        settle();
        assertEquals("手续费：0", text(a, R.id.sxf));
        type(a, R.id.tran_mon, ".");
        assertEquals("手续费：0", text(a, R.id.sxf));

        putSession("extractGpb", "100");
        MentionmoneyActivity m = start(MentionmoneyActivity.class, null);
        type(m, R.id.tran_mon, "0.");
        ((EditText) m.findViewById(R.id.tran_mon)).getText().delete(0, 1);
        assertEquals("手续费：0", text(m, R.id.sxf));
    }

    @Test
    public void wrongPayPasswordMovesNothing() {
        String id = quota("1");
        MentionuActivity a = start(MentionuActivity.class, record(id, "1"));
        waitFor(() -> text(a, R.id.sxf).startsWith("手续费：0.2"));
        // Typed in by hand instead of picked from the address book.
        type(a, R.id.tran_address, "TSomeExchangeAddress");
        sendCode(a);
        // Any pay password other than the 654321 that the passing tests use.
        type(a, R.id.paypassword, "111111");
        a.findViewById(R.id.next).performClick();
        waitToast("支付密码错误");
        assertFalse(a.isFinishing());
        assertEquals("20", balance(me, "USDT_EXTRACT"));
    }

    // H6: a type-2 record to a member by member ID; the 1 % fee is shown and comes off what arrives.
    @Test
    public void h6UsdtToAMember() {
        String id = quota("2");
        TransferuActivity a = start(TransferuActivity.class, record(id, "2"));
        waitFor(() -> text(a, R.id.sxf).equals("手续费：0.2GPB"));
        // The hint is expected to carry the record's minimum of 10.
        waitFor(() -> "最小数量10".equals(String.valueOf(((TextView) a.findViewById(R.id.tran_mon)).getHint())));
        // By member number here; moreThanTheRecordIsRefused uses the member name instead.
        type(a, R.id.tran_address, friend.memberNo);
        sendCode(a);
        type(a, R.id.paypassword, "654321");
        a.findViewById(R.id.next).performClick();
        waitToast("转账成功");
        done(a, Activity.RESULT_OK);
        assertEquals("0", balance(me, "USDT_EXTRACT"));
        // The friend's 19.8 (20 less the 1 % fee) arrives as withdrawable USDT_EXTRACT, unlike H5,
        // where it lands in USDT.
        assertEquals("19.8", balance(friend, "USDT_EXTRACT"));
    }

    @Test
    public void moreThanTheRecordIsRefused() {
        String id = quota("2");
        TransferuActivity a = start(TransferuActivity.class, record(id, "2"));
        // 25 exceeds the record's 20, so the refusal toast is expected and neither balance moves.
        type(a, R.id.tran_mon, "25");
        type(a, R.id.tran_address, friend.memberName);
        sendCode(a);
        type(a, R.id.paypassword, "654321");
        a.findViewById(R.id.next).performClick();
        waitToast("转账金额不得大于可转金额");
        assertEquals("20", balance(me, "USDT_EXTRACT"));
        assertEquals("0", balance(friend, "USDT_EXTRACT"));
    }

    // H7: GPB out to an address; the fee (1 %) is paid with star value when ticked; the statement shows it pending audit.
    @Test
    public void h7GpbOutPayingTheFeeWithStarValue() {
        me = loginAs("gpbsender@qq.com");
        fund(me, "GPB_EXTRACT", "100");
        fund(me, WalletApi.XZ, "5");
        putSession("extractGpb", "100"); // as NewActivity stores the member record
        putSession("usableGpb", "300");
        putSession("xz", "5");
        MentionmoneyActivity a = start(MentionmoneyActivity.class, null);
        assertEquals("可转GPB数量：100", text(a, R.id.kygpb));
        waitFor(() -> "最小数量10".equals(String.valueOf(((TextView) a.findViewById(R.id.tran_mon)).getHint())));
        type(a, R.id.tran_address, "TExternalExchange01");
        type(a, R.id.tran_mon, "50");
        // 1 % of 50 is 0.5, shown as soon as the amount is typed.
        assertEquals("手续费：0.5", text(a, R.id.sxf));
        sendCode(a);
        type(a, R.id.paypassword, "654321");
        a.findViewById(R.id.next).performClick();
        waitToast("转出申请已提交");
        done(a, Activity.RESULT_OK);
        // Only the 50 leaves GPB_EXTRACT; the fee is taken from XZ instead, which drops from 5 to
        // 4.
        assertEquals("50", balance(me, "GPB_EXTRACT"));
        assertEquals("4", balance(me, WalletApi.XZ));
        // The session's 300 usable GPB less the 50 sent.
        assertEquals("250", AccountManager.getUGpb());
        KTGpbDetailActivity statement = start(KTGpbDetailActivity.class, new Intent().putExtra("from", "new"));
        // The pending transfer shows in the GPB statement as the destination address tagged 待审核.
        waitFor(() -> texts(list(statement)).contains("TExternalExchange01(待审核)"));
    }

    // H8: 提转用 from the My tab moves the withdrawable USDT (pre-filled) to usable.
    @Test
    public void h8WithdrawableToUsable() {
        me = loginAs("switcher@qq.com");
        fund(me, "USDT_EXTRACT", "20");
        putSession("extractUsdt", "20");
        ToSwitchActivity a = start(ToSwitchActivity.class, new Intent().putExtra("from", "my"));
        // Pre-filled from the session's extractUsdt, since from is "my".
        assertEquals("20", text(a, R.id.tran_mon));
        sendCode(a);
        type(a, R.id.paypassword, "654321");
        a.findViewById(R.id.next).performClick();
        waitToast("提转用成功");
        done(a, Activity.RESULT_OK);
        assertEquals("0", balance(me, "USDT_EXTRACT"));
        // All 20 reach usable USDT, with no fee taken.
        assertEquals("20", balance(me, "USDT"));
    }

    // 提转用 from the GPB overview pre-fills the withdrawable GPB and moves it to usable.
    @Test
    public void h8WithdrawableGpbToUsable() {
        me = loginAs("gpbswitcher@qq.com");
        fund(me, "GPB_EXTRACT", "30");
        putSession("extractGpb", "30");
        ToSwitchActivity a = start(ToSwitchActivity.class, new Intent().putExtra("from", "new"));
        // from "new" pre-fills the session's extractGpb of 30 instead.
        assertEquals("30", text(a, R.id.tran_mon));
        sendCode(a);
        type(a, R.id.paypassword, "654321");
        a.findViewById(R.id.next).performClick();
        waitToast("提转用成功");
        assertEquals("0", balance(me, "GPB_EXTRACT"));
    }
}
