/*
 * Drives the contract screens (live rate, contract lists, the USDT and GPB buy screens, the
 * per-status lists, ranking and rules pages) and the wallet tab against the in-process server.
 * Tests seed accounts and contracts directly through server.store() and ContractApi, move the
 * server clock with daysLater or startOfMinute, then open a screen with open or follow and wait
 * for its list through waitForList. Buying always goes send code, enter code, press buy, then type
 * the pay password into the PayDialog, and results are checked both on screen and in the store's
 * balances. Balances are compared as plain strings without trailing zeros, e.g. "899.5".
 */
package com.xt.qxzc.contract;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.paydialogutil.PayDialog;
import com.xt.qxzc.AppTest;
import com.xt.qxzc.R;
import com.xt.qxzc.common.widget.SureDialog;
import com.xt.qxzc.ui.activity.MainActivity;
import com.xt.qxzc.ui.activity.contract.ContractActivity;
import com.xt.qxzc.ui.activity.contract.ContractNewActivity;
import com.xt.qxzc.ui.activity.contract.clickcontract.BuyContractActivity;
import com.xt.qxzc.ui.activity.contract.clickcontract.BuyContractNewActivity;
import com.xt.qxzc.ui.activity.contract.clickcontract.ClickcontractActivity;
import com.xt.qxzc.ui.activity.contract.clickcontract.fragment.SpecialNewFragment;
import com.xt.qxzc.ui.activity.contract.earnings.EarningsActivity;
import com.xt.qxzc.ui.activity.contract.effect.EffectActivity;
import com.xt.qxzc.ui.activity.contract.expired.ExpiredActivity;
import com.xt.qxzc.ui.activity.contract.fragment.HyNewFragment;
import com.xt.qxzc.ui.activity.contract.fragment.MyHyFragment;
import com.xt.qxzc.ui.activity.contract.incontract.IncontractActivity;
import com.xt.qxzc.ui.activity.contract.ranking.RankActivity;
import com.xt.qxzc.ui.activity.contract.singleback.SingleBackActivity;
import com.xt.qxzc.ui.activity.newapp.KetimxActivity;
import com.xt.qxzc.ui.activity.webview.WebActivity;
import com.xt.qxzc.ui.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

import standin.backend.ContractApi;
import standin.backend.Store;

/** Contracts (jobs I1-I13) through their screens against the stand-in, and as the 钱包 tab counts them. A tall screen lays out every row. */
@Config(qualifiers = "w360dp-h1000dp")
public class ContractTest extends AppTest {

    /**
     * 86,400,000 ms, computed as a long because the last factor is a long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Set by each test from loginAs; balance reads this account, while give takes the account
     * explicitly so other accounts can be funded too.
     */
    private Store.Account account;

    private void give(Store.Account a, String asset, int amount) {
        // Holds the store's monitor while writing, like every balance access here, and replaces
        // the amount rather than adding to it.
        synchronized (server.store()) {
            a.balances.put(asset, BigDecimal.valueOf(amount));
        }
    }

    private String balance(String asset) {
        synchronized (server.store()) {
            // stripTrailingZeros and toPlainString turn, say, 899.50 into "899.5" and 1.8E+3 into
            // "1800", so assertions compare one fixed form.
            return account.balance(asset).stripTrailingZeros().toPlainString();
        }
    }

    /** Moves the stand-in's clock on; the session is renewed as a new login would. */
    private void daysLater(int days) {
        // Shifting first and logging in afterwards gives a token issued at the new time.
        server.store().shiftClock(days * DAY);
        putSession("token", "Bearer " + server.store().login(account, ""));
    }

    /** Moves the stand-in's clock to just after a minute starts, so the rate holds while a test reads it. */
    private void startOfMinute() {
        // Example: if now % 60,000 is 12,000, the shift is 48,500 ms, landing 500 ms into the next
        // minute, which leaves almost a full minute before ContractApi.rate changes.
        server.store().shiftClock(60_000 - server.store().now() % 60_000 + 500);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Setting the component by class name lets a bare or captured intent start exactly the
        // given screen, whatever component it carried before.
        return Robolectric.buildActivity(screen, intent.setClassName("com.xt.qxzc", screen.getName())).setup().get();
    }

    private static <T extends Activity> T open(Class<T> screen, String from) {
        // The "from" extra selects which variant a screen shows; the tests pass values such as
        // "my", "u" and "gpb".
        return open(screen, new Intent().putExtra("from", from));
    }

    /** Opens the screen another screen started. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Asserts the started screen's class before building it from that same intent, so the
        // screen receives every extra the caller put in.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    private static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
        // Returns the first attached fragment of the type; an AssertionError names the type when
        // none is attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName());
    }

    private static String list(View root) {
        // All text under the list, as one string; the per-test assertions match newline-separated
        // row fragments in it.
        return texts(root.findViewById(R.id.rv_listview));
    }

    private static void waitForList(View root, String text) {
        waitFor(() -> list(root).contains(text));
    }

    private static View row(View root, int position) {
        RecyclerView rv = root.findViewById(R.id.rv_listview);
        // Only laid-out rows have a view holder, hence the tall screen qualifier on the class.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types as a user does, one key at a time, so the field's input filters apply. */
    private static void type(EditText field, String keys) {
        // append per character triggers the field's filters on each key, where one setText could
        // bypass them; in buyWithUsdt the keys 100.55 end as 100.5.
        for (char c : keys.toCharArray()) field.append(String.valueOf(c));
    }

    /** Asks for an e-mail code on the buy screen (its countdown starts) and types it. */
    private void enterCode(Activity buy) {
        // The send button's label ends with "s" only once its countdown has started, i.e. after
        // the code request went through; the code is then read from the store for this account.
        buy.findViewById(R.id.tvSendMessage).performClick();
        waitFor(() -> text(buy, R.id.tvSendMessage).endsWith("s"));
        ((EditText) buy.findViewById(R.id.code)).setText(server.store().lastCode(account.memberName));
    }

    /** Types the six-digit pay password into the PayDialog that is showing. */
    private static void payWith(String password) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails the test unless the pay password dialog is the one currently shown.
        assertTrue(d instanceof PayDialog && d.isShowing());
        ((EditText) find(d.getWindow().getDecorView(), EditText.class)).setText(password);
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type, or null when the tree
     * holds none.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), type);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private static void waitForToast(String text) {
        // Unlike toastIs in the card tests, this does not reset the toast record, so a test
        // repeating a toast text resets it itself first (see buyFromTheWalletTab).
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- I1, I2: the contract screen ----

    @Test
    public void liveRateShowsAndIsPolledAgainEveryMinute() {
        // startOfMinute keeps the rate fixed while the first value is read; moving the clock a
        // full minute then changes it, and idling the main looper 60 seconds lets the screen's
        // poll run and show the new value.
        account = loginAs("ratewatch@qq.com");
        startOfMinute();
        ContractNewActivity a = open(ContractNewActivity.class, "my");
        String first = ContractApi.rate(server.store().now()).stripTrailingZeros().toPlainString();
        waitFor(() -> first.equals(text(a, R.id.tm_yqrs)));

        server.store().shiftClock(60_000);
        String next = ContractApi.rate(server.store().now()).stripTrailingZeros().toPlainString();
        assertFalse(next.equals(first));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> next.equals(text(a, R.id.tm_yqrs)));
    }

    @Test
    public void contractListShowsTheInvestmentHours() {
        // The investment hours label on the ordinary list must read the range the server returns.
        account = loginAs("hours@qq.com");
        ContractNewActivity a = open(ContractNewActivity.class, "my");
        View hy = fragment(a, HyNewFragment.class).getView();
        waitFor(() -> "投资时间：09:00-21:00".equals(((TextView) hy.findViewById(R.id.pthy)).getText().toString()));
    }

    // ---- I3, I4: the USDT contract lists lead to the USDT buy screen ----

    @Test
    public void ordinaryUsdtContractOpensItsBuyScreen() {
        // Only ordinary contracts appear on this list; the special one must be absent. Tapping row
        // 0 starts the USDT buy screen with that contract's name, type, range and a minimum hint
        // just above the 50 lower bound.
        account = loginAs("ordinary@qq.com");
        ContractNewActivity a = open(ContractNewActivity.class, "my");
        View ordinary = fragment(a, HyNewFragment.class).getView();
        waitForList(ordinary, "月光U合约");
        String rows = list(ordinary);
        assertTrue(rows, rows.contains("星辰U合约\n(1级)\n周期：\n30天\n日收益率：\n1\n%\n投资范围：\n50u<投资数量<=2500u\n可投次数：\n不限"));
        assertTrue(rows, rows.contains("500u<投资数量<=10000u\n可投次数：\n3"));
        assertFalse(rows, rows.contains("日耀U合约"));

        row(ordinary, 0).performClick();
        BuyContractNewActivity buy = follow(a, BuyContractNewActivity.class);
        assertEquals("星辰U合约", text(buy, R.id.heyname));
        assertEquals("普通合约", text(buy, R.id.heylx));
        assertEquals("50<投资数量<=2500u", text(buy, R.id.hygoumai));
        assertEquals("最低投资50.1u", ((EditText) buy.findViewById(R.id.gpbnumber)).getHint().toString());
    }

    @Test
    public void specialUsdtContractOpensTheUsdtBuyScreen() {
        account = loginAs("special@qq.com");
        ContractNewActivity a = open(ContractNewActivity.class, "my");
        ViewGroup tabs = fragment(a, HyNewFragment.class).getView().findViewById(R.id.tab);
        // The second child of the tab strip switches to the special list; idling the looper lets
        // the fragment be added before it is looked up.
        tabs.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        View special = fragment(a, SpecialNewFragment.class).getView();
        waitForList(special, "日耀U合约");
        assertTrue(list(special).contains("200u<投资数量<=5000u\n可投次数：\n1"));

        row(special, 0).performClick();
        BuyContractNewActivity buy = follow(a, BuyContractNewActivity.class);
        assertEquals("特殊合约", text(buy, R.id.heylx));
        // The buy screen receives the special contract's id as the string extra hyid.
        assertEquals("13", buy.getIntent().getStringExtra("hyid"));
    }

    // ---- I5, I6: buying ----

    @Test
    public void buyWithUsdtFreezesTheAmountAndQueuesTheContract() {
        // The extras mirror what the contract list passes. 1000 USDT less the 100.5 bought leaves
        // 899.5, and the 100.5 moves to USDT_FROZEN.
        account = loginAs("buyusdt@qq.com");
        startOfMinute();
        give(account, "USDT", 1000);
        BuyContractNewActivity buy = open(BuyContractNewActivity.class, new Intent()
                .putExtra("hyid", "11").putExtra("qg", "50").putExtra("qgmax", "2500").putExtra("sj", "2025-01-01")
                .putExtra("ll", "0.01").putExtra("mz", "星辰U合约").putExtra("remark", "").putExtra("hytype", "0")
                .putExtra("hylevel", "1").putExtra("tznumber", "-1"));
        waitFor(() -> text(buy, R.id.kygpb).equals("(可用GPB数量：1000)"));
        // The screen shows the account name masked, not in full.
        assertEquals("buy****@qq.com", ((EditText) buy.findViewById(R.id.phone)).getText().toString());
        String rate = ContractApi.rate(server.store().now()).stripTrailingZeros().toPlainString();
        waitFor(() -> rate.equals(text(buy, R.id.tm_yqrs)));

        EditText amount = buy.findViewById(R.id.gpbnumber);
        type(amount, "100.55");
        assertEquals("100.5", amount.getText().toString());
        // The USDT estimate is the amount times the current rate, using BigDecimal's own string
        // form of the product.
        assertEquals("（USDT约：" + new BigDecimal("100.5").multiply(new BigDecimal(rate)) + "）", text(buy, R.id.yu));

        enterCode(buy);
        buy.findViewById(R.id.buyclick).performClick();
        payWith("654321");
        waitForToast("投资成功");
        // Idling 500 ms gives the screen time to finish after the success toast.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(buy.isFinishing());
        assertEquals("899.5", balance("USDT"));
        assertEquals("100.5", balance("USDT_FROZEN"));

        IncontractActivity queued = open(IncontractActivity.class, "u");
        View root = queued.getWindow().getDecorView();
        waitForList(root, "星辰U合约");
        // The queued list shows the amount converted to GPB: 100.5 divided by the rate, rounded
        // half-up to one decimal place.
        BigDecimal gpb = new BigDecimal("100.5").divide(new BigDecimal(rate), 1, java.math.RoundingMode.HALF_UP);
        assertTrue(list(root).contains(gpb.stripTrailingZeros().toPlainString() + "GPB"));
    }

    @Test
    public void buyWithGpbFromTheGpbContractList() {
        account = loginAs("buygpb@qq.com");
        // 3000 GPB less 1200 bought leaves 1800, with 1200 frozen.
        give(account, "GPB", 3000);
        ContractActivity contracts = open(ContractActivity.class, "new");
        View root = contracts.getWindow().getDecorView();
        waitForList(root, "月光合约");
        assertTrue(list(root).contains("100<投资数量<=5000GPB"));
        row(root, 0).performClick();

        BuyContractActivity buy = follow(contracts, BuyContractActivity.class);
        assertEquals("100<投资数量<=5000GPB", text(buy, R.id.hygoumai));
        waitFor(() -> text(buy, R.id.kygpb).equals("(可用GPB数量：3000)"));
        type(buy.findViewById(R.id.gpbnumber), "1200");
        enterCode(buy);
        buy.findViewById(R.id.buyclick).performClick();
        payWith("654321");
        waitForToast("投资成功");
        assertEquals("1800", balance("GPB"));
        assertEquals("1200", balance("GPB_FROZEN"));
    }

    // ---- I7-I11: my contracts by status, reached from the 我的合约 tab ----

    @Test
    public void queuedContractIsCancelledWithSureDialogThenPayPassword() {
        // 300 USDT is frozen by the placed contract; cancelling needs the confirmation dialog and
        // then the pay password, and returns the balance to 500 with nothing frozen.
        account = loginAs("canceller@qq.com");
        give(account, "USDT", 500);
        ContractApi.place(server.store(), account, "11", new BigDecimal("300"));
        ContractNewActivity contracts = open(ContractNewActivity.class, "my");
        // The queued screen is reached through its button on the my-contracts fragment, not opened
        // directly.
        fragment(contracts, MyHyFragment.class).getView().findViewById(R.id.paidananniu).performClick();
        IncontractActivity queued = follow(contracts, IncontractActivity.class);
        View root = queued.getWindow().getDecorView();
        waitForList(root, "星辰U合约");

        row(root, 0).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(sure instanceof SureDialog);
        assertEquals("确认撤销该排单?", ((TextView) sure.findViewById(R.id.tv_sure_content)).getText().toString());
        sure.findViewById(R.id.tv_sure_right).performClick();
        // The confirmation dialog closes before the pay password dialog appears.
        assertFalse(sure.isShowing());
        payWith("654321");
        waitForToast("撤单成功！");
        waitFor(() -> !list(root).contains("星辰U合约"));
        assertEquals("500", balance("USDT"));
        assertEquals("0", balance("USDT_FROZEN"));
    }

    @Test
    public void refundedContractsShowTheirRefundTime() {
        // A refunded contract lists its refund date; substring(0, 10) keeps the date part of the
        // store's time string.
        account = loginAs("refunded@qq.com");
        give(account, "GPB", 800);
        int id = ContractApi.place(server.store(), account, "3", new BigDecimal("600"));
        ContractApi.refund(server.store(), account, id);
        SingleBackActivity a = open(SingleBackActivity.class, "gpb");
        View root = a.getWindow().getDecorView();
        waitForList(root, "日耀合约");
        assertTrue(list(root).contains("600GPB\n日收益率：\n2.0\n%\n退单时间：\n" + Store.time(server.store().now()).substring(0, 10)));
    }

    @Test
    public void effectiveContractShowsItsStartEndAndRate() {
        account = loginAs("effective@qq.com");
        give(account, "GPB", 2000);
        ContractApi.place(server.store(), account, "1", new BigDecimal("1000"));
        // The rate is read before the clock moves, as the rate the contract was placed at.
        String rate = ContractApi.rate(server.store().now()).stripTrailingZeros().toPlainString();
        daysLater(2);
        EffectActivity a = open(EffectActivity.class, "gpb");
        View root = a.getWindow().getDecorView();
        waitForList(root, "星辰合约");
        String rows = list(root);
        // The row shows the GPB-to-USDT rate of the time the contract was placed.
        assertTrue(rows, rows.contains("(1GPB=" + rate + "USDT)\n投资数量：\n1000GPB"));
        assertTrue(rows, rows.contains("生效时间：\n"));
        assertTrue(rows, rows.contains("到期时间：\n"));
        // one whole day effective: 1000 × 1 % paid into the withdrawable GPB
        assertEquals("10", balance("GPB_EXTRACT"));
    }

    @Test
    public void expiredContractShowsItsEarningsAndReleasesThePrincipal() {
        // Template 3 pays 2 % a day for 15 days on 1000, i.e. 300, and both the earnings and the
        // expired screens show that total.
        account = loginAs("expirer@qq.com");
        give(account, "GPB", 1000);
        ContractApi.place(server.store(), account, "3", new BigDecimal("1000"));
        daysLater(17);

        EarningsActivity earnings = open(EarningsActivity.class, "gpb");
        View root = earnings.getWindow().getDecorView();
        waitForList(root, "日耀合约");
        assertTrue(list(root), list(root).contains("累计收益：\n300GPB\n收益周期：\n"));

        ExpiredActivity expired = open(ExpiredActivity.class, "gpb");
        View root2 = expired.getWindow().getDecorView();
        waitForList(root2, "日耀合约");
        assertTrue(list(root2), list(root2).contains("累计收益：\n300GPB\n到期日：\n"));
        // 15 days × 2 % of 1000, then the 1000 itself
        assertEquals("1300", balance("GPB_EXTRACT"));
        assertEquals("0", balance("GPB_FROZEN"));
    }

    @Test
    public void myContractsMenuStillWorksWhenTheScreenIsRecreated() {
        account = loginAs("recreate@qq.com");
        // The screen is recreated after its first load settles, so the click reaches the fragment
        // of the new instance and must still start the expired screen with from = "u".
        ActivityController<ContractNewActivity> screen = Robolectric.buildActivity(ContractNewActivity.class,
                new Intent().putExtra("from", "my")).setup();
        settle();
        screen.recreate();
        ContractNewActivity contracts = screen.get();
        fragment(contracts, MyHyFragment.class).getView().findViewById(R.id.yidaoqi).performClick();
        assertEquals("u", follow(contracts, ExpiredActivity.class).getIntent().getStringExtra("from"));
    }

    @Test
    public void eachStatusScreenRetriesAFailedSecondPageAndListsItsLastContract() {
        // Places 31 contracts that end up expired, 31 that become effective, 31 left queued and 31
        // refunded. With 30 rows a page (indexes 0–29), each screen needs a second page for the
        // 31st contract, and index 31 must stay empty.
        account = loginAs("pager@qq.com");
        for (int i = 0; i < 31; i++) ContractApi.place(server.store(), account, "1", new BigDecimal("100"));
        daysLater(32);                                                                  // expired
        for (int i = 0; i < 31; i++) ContractApi.place(server.store(), account, "1", new BigDecimal("100"));
        daysLater(2);                                                                   // effective
        for (int i = 0; i < 31; i++) {
            ContractApi.place(server.store(), account, "1", new BigDecimal("100"));     // queued
            // Each pass places one contract that stays queued and one that is refunded at once, so
            // the two statuses get 31 each.
            ContractApi.refund(server.store(), account, ContractApi.place(server.store(), account, "1", new BigDecimal("100")));
        }
        Class<?>[] screens = {IncontractActivity.class, EffectActivity.class, SingleBackActivity.class,
                EarningsActivity.class, ExpiredActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity a = open((Class<Activity>) screen, "gpb");
            RecyclerView rv = a.findViewById(R.id.rv_listview);
            waitFor(() -> rv.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getItem(29) != null);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
            // failTheNextPageAndRetry is applied to the list, then the wait for index 30 requires
            // that the second page has reached the adapter.
            failTheNextPageAndRetry(rv);
            waitFor(() -> adapter.getItem(30) != null);
            // settle lets any further loads finish, so a duplicate or extra row would be at index
            // 31 by the assertion.
            settle();
            assertNull(screen.getSimpleName(), adapter.getItem(31));
        }
    }

    // ---- I12, I13 ----

    @Test
    public void rankingMarksTheTopThreeAndMyOwnRow() {
        startOfMinute();
        // Five buyers place 2400, 1500, 900, 600 (this account) and 300, so the list must run in
        // that order and this account's row is at position 3.
        String[] names = {"alice01@qq.com", "bobby02@qq.com", "carol03@qq.com", "david04@qq.com"};
        int[] amounts = {900, 2400, 1500, 300};
        for (int i = 0; i < names.length; i++) {
            Store.Account other = server.store().addAccount(names[i], "123456", "654321", "m", null);
            give(other, "USDT", 5000);
            // Other accounts are created with the pay password 654321 and funded before placing,
            // since place takes from their balance.
            ContractApi.place(server.store(), other, "11", BigDecimal.valueOf(amounts[i]));
        }
        account = loginAs("rankme05@qq.com");
        give(account, "USDT", 5000);
        ContractApi.place(server.store(), account, "12", new BigDecimal("600"));

        RankActivity a = open(RankActivity.class, "u");
        View root = a.getWindow().getDecorView();
        waitForList(root, "dav****@qq.com");
        String rows = list(root);
        assertTrue(rows, rows.indexOf("bob****@qq.com") < rows.indexOf("car****@qq.com"));
        assertTrue(rows, rows.indexOf("car****@qq.com") < rows.indexOf("ali****@qq.com"));
        assertTrue(rows, rows.indexOf("ali****@qq.com") < rows.indexOf("ran****5@qq.com"));
        // The first three positions have their own badge images; positions 3 and 4 share the plain
        // one.
        int[] badges = {R.mipmap.paihang1, R.mipmap.paihang2, R.mipmap.paihang3, R.mipmap.paihang, R.mipmap.paihang};
        for (int i = 0; i < badges.length; i++) {
            ImageView badge = row(root, i).findViewById(R.id.hy_back);
            assertEquals(badges[i], shadowOf(badge.getDrawable()).getCreatedFromResId());
        }
        TextView me = row(root, 3).findViewById(R.id.sylz);
        assertEquals("ran****5@qq.com", me.getText().toString());
        // Only this account's own row is drawn in #F10400; others, like row 0, stay black.
        assertEquals(Color.parseColor("#F10400"), me.getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) row(root, 0).findViewById(R.id.sylz)).getCurrentTextColor());
    }

    @Test
    public void contractRulesPagesOpenFromTheQueueScreen() {
        // Each rules link opens the web screen with its own type and key extras.
        account = loginAs("rulesrd@qq.com");
        ClickcontractActivity a = open(ClickcontractActivity.class, (String) null);
        a.findViewById(R.id.pthy).performClick();
        Intent ordinary = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), ordinary.getComponent().getClassName());
        assertEquals("pthy", ordinary.getStringExtra("type"));
        assertEquals("5", ordinary.getStringExtra("key"));
        a.findViewById(R.id.tshy).performClick();
        Intent special = shadowOf(a).getNextStartedActivity();
        assertEquals("特殊合约", special.getStringExtra("title"));
        assertEquals("6", special.getStringExtra("key"));
    }

    // ---- through the 钱包 tab ----

    /** Buys 100 u of 星辰U合约 from the 钱包 tab's 合约 tile; the rate the buy screen showed. */
    private String buyFromTheWalletTab(MainActivity main, View wallet) {
        // startOfMinute keeps the rate stable from reading it here until the buy screen shows it.
        startOfMinute();
        String rate = ContractApi.rate(server.store().now()).stripTrailingZeros().toPlainString();
        wallet.findViewById(R.id.hy).performClick();
        ContractNewActivity contracts = follow(main, ContractNewActivity.class);
        View ordinary = fragment(contracts, HyNewFragment.class).getView();
        waitForList(ordinary, "星辰U合约");
        row(ordinary, 0).performClick();
        BuyContractNewActivity buy = follow(contracts, BuyContractNewActivity.class);
        waitFor(() -> rate.equals(text(buy, R.id.tm_yqrs)));
        type(buy.findViewById(R.id.gpbnumber), "100");
        enterCode(buy);
        // Clears earlier toasts so a success toast from a previous buy cannot satisfy the wait
        // below.
        ShadowToast.reset();
        buy.findViewById(R.id.buyclick).performClick();
        payWith("654321");
        waitForToast("投资成功");
        return rate;
    }

    /** Shows the 钱包 tab again (it reloads) and waits for its 合约 count. */
    private static void waitForWalletCount(MainActivity main, View wallet, String count) {
        // Switching to another tab and back makes the wallet tab reload its counts.
        selectTab(main, "大厅");
        selectTab(main, "钱包");
        waitFor(() -> count.equals(((TextView) wallet.findViewById(R.id.hynumber)).getText().toString()));
    }

    @Test
    public void contractBoughtInTheWalletTabCountsThereAndEndsAsAQuotaRecord() {
        // The unread count showing marks that the wallet tab has loaded. After 32 days the first
        // contract's 30-day term has passed; the count reads 1, and the withdrawable record shows
        // the amount and the rate it was bought at. A second buy makes the count 2.
        account = loginAs("walletbuyer@qq.com");
        give(account, "USDT", 1000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        selectTab(main, "钱包");
        View wallet = fragment(main, MyFragment.class).getView();
        waitFor(() -> "未读：12".equals(((TextView) wallet.findViewById(R.id.wdnumber)).getText().toString()));
        String rate = buyFromTheWalletTab(main, wallet);

        daysLater(32);
        waitForWalletCount(main, wallet, "1");
        wallet.findViewById(R.id.gotibi).performClick();
        View records = follow(main, KetimxActivity.class).getWindow().getDecorView();
        waitForList(records, "合约到期");
        assertTrue(list(records), list(records).contains("100\n合约汇率：\n1:" + rate + "\n"));

        buyFromTheWalletTab(main, wallet);
        waitForWalletCount(main, wallet, "2");
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void buyLimitReachedIsRefusedOnScreenAndByTheServer() {
        account = loginAs("limiter@qq.com");
        // One purchase of contract 13 leaves 4700 of 5000. With tznumber 0 the screen refuses
        // before any pay dialog; with tznumber 1 the screen lets the buy through and the server
        // refuses it, leaving 4700.
        give(account, "USDT", 5000);
        ContractApi.place(server.store(), account, "13", new BigDecimal("300"));
        Intent special = new Intent().putExtra("hyid", "13").putExtra("qg", "200").putExtra("qgmax", "5000")
                .putExtra("ll", "0.02").putExtra("hytype", "1").putExtra("hylevel", "3");

        BuyContractNewActivity full = open(BuyContractNewActivity.class, new Intent(special).putExtra("tznumber", "0"));
        full.findViewById(R.id.buyclick).performClick();
        assertEquals("该合约已达购买上限", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayDialog);

        // a screen opened before the last purchase still shows one left: the server refuses
        BuyContractNewActivity stale = open(BuyContractNewActivity.class, new Intent(special).putExtra("tznumber", "1"));
        type(stale.findViewById(R.id.gpbnumber), "300");
        enterCode(stale);
        stale.findViewById(R.id.buyclick).performClick();
        payWith("654321");
        waitForToast("该合约已达购买上限");
        assertEquals("4700", balance("USDT"));
    }

    @Test
    public void wrongPayPasswordRefusesBuyingAndCancelling() {
        // A wrong pay password leaves the buy screen open and the GPB balance at 1000; on cancel
        // it keeps the queued contract listed and its 500 frozen.
        account = loginAs("wrongpay@qq.com");
        give(account, "GPB", 1000);
        BuyContractActivity buy = open(BuyContractActivity.class, new Intent().putExtra("hyid", "1")
                .putExtra("qg", "100").putExtra("qgmax", "5000").putExtra("ll", "0.01").putExtra("hytype", "0")
                .putExtra("tznumber", "-1"));
        type(buy.findViewById(R.id.gpbnumber), "200");
        enterCode(buy);
        buy.findViewById(R.id.buyclick).performClick();
        payWith("111111");
        waitForToast("支付密码错误");
        assertFalse(buy.isFinishing());
        assertEquals("1000", balance("GPB"));

        ContractApi.place(server.store(), account, "1", new BigDecimal("500"));
        IncontractActivity queued = open(IncontractActivity.class, "gpb");
        View root = queued.getWindow().getDecorView();
        waitForList(root, "星辰合约");
        row(root, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_right).performClick();
        payWith("111111");
        waitForToast("支付密码错误");
        assertTrue(list(root).contains("500GPB"));
        assertEquals("500", balance("GPB_FROZEN"));
    }

    @Test
    public void eachStatusScreenListsOnlyItsOwnContracts() {
        // Template 3 is placed first and has expired 17 days later; template 1 is placed then and
        // is effective after 2 more days; one template 2 contract stays queued and another is
        // refunded. Each amount is distinct, so a screen showing any other amount lists a contract
        // of the wrong status.
        account = loginAs("statuses@qq.com");
        give(account, "GPB", 10000);
        ContractApi.place(server.store(), account, "3", new BigDecimal("1000"));   // expires
        daysLater(17);
        ContractApi.place(server.store(), account, "1", new BigDecimal("1100"));   // becomes effective
        daysLater(2);
        ContractApi.place(server.store(), account, "2", new BigDecimal("1500"));   // stays queued
        int back = ContractApi.place(server.store(), account, "2", new BigDecimal("2500"));
        ContractApi.refund(server.store(), account, back);

        Class<?>[] screens = {IncontractActivity.class, EffectActivity.class, SingleBackActivity.class, ExpiredActivity.class};
        String[] amounts = {"1500GPB", "1100GPB", "2500GPB", "1000GPB"};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Activity a = open((Class<Activity>) screens[i], "gpb");
            View root = a.getWindow().getDecorView();
            String amount = amounts[i];
            waitForList(root, amount);
            for (String other : amounts) {
                if (!other.equals(amount)) assertFalse(screens[i].getSimpleName() + " " + other, list(root).contains(other));
            }
        }
        // the USDT screens show none of the GPB contracts
        Activity usdt = open(IncontractActivity.class, "u");
        // The USDT queued screen is only waited on until its adapter exists, then must hold no GPB
        // text.
        waitFor(() -> ((RecyclerView) usdt.findViewById(R.id.rv_listview)).getAdapter() != null);
        assertFalse(list(usdt.getWindow().getDecorView()).contains("GPB"));
    }
}
