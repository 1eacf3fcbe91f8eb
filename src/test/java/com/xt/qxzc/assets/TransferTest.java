/*
 * Drives TransferLbActivity, where the member picks 灵宝 or 灵石 and an internal or external transfer.
 * Each change of amount, coin or type reloads the fee preview in tvCalcResult. Submit checks the
 * fields and opens a confirm dialog, and only the dialog's confirm sends the transfer. Every
 * helper works on the screen field that open() sets, so open() must come first in each test.
 */
package com.xt.qxzc.assets;

import static com.xt.qxzc.assets.AssetsTest.give;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.xt.qxzc.AppTest;
import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.transfer.TransferLbActivity;
import com.xt.qxzc.ui.activity.transfer.TransfernewRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import standin.backend.Store;

/** G3-G7: the 灵宝/灵石 transfer screen and its records, with the checks and the fee arithmetic. */
public class TransferTest extends AppTest {

    /**
     * Set by open() and read by every other helper.
     */
    private TransferLbActivity screen;

    /**
     * Waiting for the exact balance line shows the balances have loaded before the test goes on.
     */
    private TransferLbActivity open(String balanceText) {
        screen = Robolectric.buildActivity(TransferLbActivity.class).setup().get();
        waitFor(() -> text(R.id.tvBalanceAllTip).equals(balanceText));
        return screen;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /**
     * Types the amount, then waits until the fee preview reads exactly calc.
     */
    private void preview(String amount, String calc) {
        type(R.id.etAmount, amount);
        waitFor(() -> text(R.id.tvCalcResult).equals(calc));
    }

    /**
     * The toasts are reset first, so null means the click raised no toast: every check passed and
     * the confirm dialog opened.
     */
    private String submit() {
        ShadowToast.reset();
        screen.findViewById(R.id.btnSubmit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Checks part of the dialog's detail text, confirms, and waits for the success toast that
     * follows the server's answer.
     */
    private void confirm(String detailPart) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tvDialogDetail)).getText().toString().contains(detailPart));
        dialog.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> "转账提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void g3_g4_balancesAndTheFeeOnEachAmountCoinAndTypeChange() {
        Store.Account me = loginAs("wallet@qq.com");
        give(server.store(), me, "TREASURE", "100");
        give(server.store(), me, "STONE", "50.5");
        open("灵宝：100 ｜ 灵石：50.5");
        // Rates read off the previews: 灵宝 internal is 0.01 (10 gives 0.1), 灵石 internal is 0.02
        // (0.2), and 灵石 external is 0.1 (1). The receiver always gets the amount typed.
        preview("10", "手续费：0.1，总扣除：10.1，对方实收：10");
        assertEquals("当前费率：0.01", text(R.id.tvFeeTip));
        ((RadioButton) screen.findViewById(R.id.rbLingShi)).setChecked(true);
        waitFor(() -> text(R.id.tvCalcResult).equals("手续费：0.2，总扣除：10.2，对方实收：10"));
        ((RadioButton) screen.findViewById(R.id.rbExternal)).setChecked(true);
        waitFor(() -> text(R.id.tvCalcResult).equals("手续费：1，总扣除：11，对方实收：10"));
        assertEquals("输入交易所接收地址", ((EditText) screen.findViewById(R.id.etTargetId)).getHint().toString());
    }

    @Test
    public void g5_internalTransferToAnotherMember() {
        Store.Account other = server.store().addAccount("payee@qq.com", "123456", "654321", "payee", null);
        Store.Account me = loginAs("payer@qq.com");
        give(server.store(), me, "TREASURE", "100");
        open("灵宝：100 ｜ 灵石：0");
        type(R.id.etTargetId, String.valueOf(other.id));
        preview("10", "手续费：0.1，总扣除：10.1，对方实收：10");
        // a new amount, submitted before its preview answers, waits for its own fee
        type(R.id.etAmount, "100");
        // The preview for 100 is still pending, so the submit is held back; once it answers, the
        // 101 total exceeds the balance of 100.
        assertEquals("请等待费率加载完成", submit());
        waitFor(() -> text(R.id.tvCalcResult).equals("手续费：1，总扣除：101，对方实收：100"));
        assertEquals("余额不足，当前余额：100，需扣除：101", submit());
        // 10 costs 10.1, which 100 covers, so no toast appears and the dialog opens.
        preview("10", "手续费：0.1，总扣除：10.1，对方实收：10");
        assertNull(submit());
        confirm("转账对象ID：" + other.id + "\n转账币种：灵宝\n转账数量：10\n费率：0.01\n手续费：0.1\n账户合计扣除：10.1\n对方实收：10");
        // 100 - 10.1 = 89.9; the test also expects both fields to be emptied after success.
        waitFor(() -> text(R.id.tvBalanceAllTip).equals("灵宝：89.9 ｜ 灵石：0"));
        assertEquals("", text(R.id.etAmount) + text(R.id.etTargetId));
        assertEquals(0, new BigDecimal("89.9").compareTo(me.balance("TREASURE")));
        assertEquals(0, BigDecimal.TEN.compareTo(other.balance("TREASURE")));
    }

    @Test
    public void g6_externalTransferToAnAddress() {
        Store.Account me = loginAs("trader@qq.com");
        give(server.store(), me, "STONE", "50");
        open("灵宝：0 ｜ 灵石：50");
        ((RadioButton) screen.findViewById(R.id.rbExternal)).setChecked(true);
        ((RadioButton) screen.findViewById(R.id.rbLingShi)).setChecked(true);
        // The final preview is for 灵石 external at 0.1: 20 gives a fee of 2 and a total of 22,
        // leaving 50 - 22 = 28.
        type(R.id.etTargetId, "0xExchangeAddr01");
        preview("20", "手续费：2，总扣除：22，对方实收：20");
        assertNull(submit());
        confirm("接收地址：0xExchangeAddr01\n转账币种：灵石");
        waitFor(() -> text(R.id.tvBalanceAllTip).equals("灵宝：0 ｜ 灵石：28"));
    }

    @Test
    public void g7_myTransferRecords() throws Exception {
        Store.Account other = server.store().addAccount("payee@qq.com", "123456", "654321", "payee", null);
        Store.Account me = loginAs("payer@qq.com");
        give(server.store(), me, "TREASURE", "100");
        String base = server.baseUrl();
        // Sent directly, without the screen; 100 - 10.1 - 2.1 = 87.8, using the 0.1 fee each
        // record shows.
        AssetsTest.transfer(base, "internal", "{\"requestId\":\"a\",\"assetType\":\"TREASURE\",\"amount\":\"10\",\"toMemberId\":" + other.id + "}");
        AssetsTest.transfer(base, "external", "{\"requestId\":\"b\",\"assetType\":\"TREASURE\",\"amount\":\"2\",\"recipientAddress\":\"0xAddr\"}");
        open("灵宝：87.8 ｜ 灵石：0");
        // btnRecordList starts TransfernewRecordActivity, which is built here from that started
        // intent.
        screen.findViewById(R.id.btnRecordList).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        TransfernewRecordActivity records = Robolectric.buildActivity(TransfernewRecordActivity.class, next).setup().get();
        waitFor(() -> texts(records.getWindow().getDecorView()).contains("接收地址：0xAddr"));
        // Laying the list out binds both rows, so both records' texts can be read.
        AssetsTest.list(records, R.id.recycle_v);
        String shown = texts(records.getWindow().getDecorView());
        assertTrue(shown, shown.contains("外传(交易所)\n处理中\n币种：灵宝\n转账数量：2 ｜手续费：0.1 ｜对方实收：2\n接收地址：0xAddr"));
        assertTrue(shown, shown.contains("内转(会员)\n转账成功\n币种：灵宝\n转账数量：10 ｜手续费：0.1 ｜对方实收：10\n接收会员ID：" + other.id));
    }

    @Test
    public void feeArithmeticAndAmountsHandledOnTheScreen() {
        loginAs("wallet@qq.com");
        open("灵宝：0 ｜ 灵石：0");
        // fee = amount × rate, 4 decimals half up; total = amount + fee; the member receives the amount
        preview("0.125", "手续费：0.0013，总扣除：0.1263，对方实收：0.125");
        preview("1234.5678", "手续费：12.3457，总扣除：1246.9135，对方实收：1234.5678");
        // empty, invalid and non-positive amounts ask nothing
        preview("0", "金额必须大于0");
        preview(".", "输入金额非法");
        preview("", "");
        // An empty amount also clears the rate line.
        assertEquals("", text(R.id.tvFeeTip));
    }

    @Test
    public void theScreensChecksBeforeAndAfterTheConfirmDialog() {
        Store.Account other = server.store().addAccount("payee@qq.com", "123456", "654321", "payee", null);
        Store.Account me = loginAs("payer@qq.com");
        give(server.store(), me, "TREASURE", "10");
        open("灵宝：10 ｜ 灵石：0");
        // Submit checks, in order: target present, amount present, fee loaded, then balance. "abc"
        // passes the first check because only presence is tested there.
        assertEquals("请输入对方会员ID", submit());
        type(R.id.etTargetId, "abc");
        assertEquals("请输入转账数量", submit());
        type(R.id.etAmount, "10");
        assertEquals("请等待费率加载完成", submit());
        waitFor(() -> text(R.id.tvCalcResult).startsWith("手续费"));
        // A balance of 10 cannot cover 10 + 0.1, while 9 + 0.09 = 9.09 fits.
        assertEquals("余额不足，当前余额：10，需扣除：10.1", submit());
        preview("9", "手续费：0.09，总扣除：9.09，对方实收：9");
        assertNull(submit());
        // The numeric check on the member id runs only at confirm, and its toast is there at once,
        // without waiting on the server.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals("会员ID必须为数字", ShadowToast.getTextOfLatestToast());
        // the stand-in refuses what the screen lets through: a transfer to oneself
        type(R.id.etTargetId, String.valueOf(me.id));
        // The preview for 9 still stands, so the dialog opens again, now with the member's own id.
        submit();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> "不能转账给自己".equals(ShadowToast.getTextOfLatestToast()));
        // Neither balance moved after the server's refusal.
        assertEquals(0, BigDecimal.TEN.compareTo(me.balance("TREASURE")));
        assertEquals(0, other.balance("TREASURE").signum());
    }
}
