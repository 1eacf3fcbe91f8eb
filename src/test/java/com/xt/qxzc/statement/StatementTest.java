/*
 * Checks the statement screens, each a paged list with a running total. Tests write rows straight
 * into the server's Store through StatementApi.append, then open a screen and read its
 * RecyclerView as text. A row has a kind, an asset, a type code, a signed amount, an age in days
 * and extra name/value fields. The "from" extra decides whether a screen lists the USDT or the GPB
 * rows. Lists load asynchronously, so each test waits for a known row's text before comparing rows
 * and the total in gpbsza. The paging tests rely on AppTest helpers that scroll to the footer or
 * fail one page before retrying.
 */
package com.xt.qxzc.statement;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xt.qxzc.AppTest;
import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.my.gpbdetail.GpbDetailActivity;
import com.xt.qxzc.ui.activity.my.gpbdetail.KTGpbDetailActivity;
import com.xt.qxzc.ui.activity.my.mr.MRActivity;
import com.xt.qxzc.ui.activity.my.tj.TJActivity;
import com.xt.qxzc.ui.activity.my.xz.XZActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Calendar;

import standin.backend.StatementApi;
import standin.backend.Store;

/** A tall screen, so every row of a short statement is laid out. */
@Config(qualifiers = "w360dp-h800dp")
public class StatementTest extends AppTest {

    /**
     * Milliseconds in one day, used to date rows a whole number of days before the server's clock.
     */
    private static final long DAY = 86400000L;

    /**
     * Set by each test's loginAs before row is called, because row appends to this account's id.
     */
    private Store.Account account;

    /**
     * Times come from server.store().now() rather than the device clock, so day offsets agree with
     * the server's date filter. fields are flat pairs of name and value. daysAgo is widened to
     * long by DAY, so 10 days gives 864000000 without int overflow.
     */
    private void row(String kind, String asset, String type, String amount, int daysAgo, String... fields) {
        StatementApi.append(server.store(), account.id, kind, asset, type, new BigDecimal(amount),
                server.store().now() - daysAgo * DAY, fields);
    }

    /**
     * The component is set by class name in the app's package, which makes the intent explicit. A
     * null from leaves the extra absent, as when MRActivity and XZActivity are opened.
     */
    private <T extends Activity> T open(Class<T> screen, String from) {
        Intent intent = new Intent();
        if (from != null) intent.putExtra("from", from);
        return Robolectric.buildActivity(screen, intent.setClassName("com.xt.qxzc", screen.getName())).setup().get();
    }

    /**
     * Matches by substring on the list's texts; as the assertions show, a label and its detail
     * inside one cell are separated by a newline.
     */
    private static String list(Activity a) {
        return texts(a.findViewById(R.id.rv_listview));
    }

    private static String total(Activity a) {
        return ((TextView) a.findViewById(R.id.gpbsza)).getText().toString();
    }

    private static void waitForList(Activity a, String text) {
        waitFor(() -> list(a).contains(text));
    }

    @Test
    public void usableStatementShowsUsdtForMyAndGpbOtherwise() {
        account = loginAs("usable@qq.com");
        // These rows feed both views: the my view lists only the two USDT rows, and the new view
        // lists only the GPB row.
        row(StatementApi.USABLE, "USDT", "10", "50", 0, "eventName", "好友转入");
        row(StatementApi.USABLE, "USDT", "13", "-20", 1, "fee", "2");
        row(StatementApi.USABLE, "GPB", "0", "-7", 0);

        GpbDetailActivity my = open(GpbDetailActivity.class, "my");
        waitForList(my, "+50");
        assertTrue(list(my).contains("转入\n好友转入"));
        assertTrue(list(my).contains("-20"));
        assertTrue(list(my).contains("转出(手续费2)"));
        assertFalse(list(my).contains("-7"));
        // 50 + (-20) = 30; the GPB row of -7 is neither listed nor counted here, and alone makes
        // the new view's total of -7.
        assertEquals("30", total(my));

        GpbDetailActivity gpb = open(GpbDetailActivity.class, "new");
        waitForList(gpb, "-7");
        assertTrue(list(gpb).contains("买入冻结"));
        assertEquals("-7", total(gpb));
    }

    @Test
    public void withdrawableStatementShowsAuditStatusFeeAndRate() {
        account = loginAs("extract@qq.com");
        // The total -102 is -100 + (-10) + 8. The fee of 3 is shown under the first row but not
        // added, and the row with auditStatus 2 still counts.
        row(StatementApi.EXTRACT, "GPB", "13", "-100", 0, "fee", "3", "eventName", "提币");
        row(StatementApi.EXTRACT, "GPB", "13", "-10", 1, "eventName", "提币", "auditStatus", "2");
        row(StatementApi.EXTRACT, "GPB", "20", "8", 2, "eventName", "星辰合约", "expireRate", "0.5");

        KTGpbDetailActivity a = open(KTGpbDetailActivity.class, "new");
        waitForList(a, "星辰合约");
        String rows = list(a);
        assertTrue(rows, rows.contains("-100\n-3(GPB)"));
        assertTrue(rows, rows.contains("提币(待审核)"));
        assertTrue(rows, rows.contains("提币(已拒绝)"));
        // expireRate 0.5 is shown on the contract-profit row as a settlement rate of 1:0.5.
        assertTrue(rows, rows.contains("合约收益\n(结算汇率:1:0.5)"));
        assertTrue(rows, rows.contains("+8"));
        assertEquals("-102", total(a));
    }

    @Test
    public void dailyEarningsListContractProfitWithItsTotal() {
        account = loginAs("dayprofit@qq.com");
        // 5 + 2.5 gives the total 7.5; level 2 appears as (2级) after the contract name.
        row(StatementApi.DAY, "GPB", "", "5", 1, "contractName", "星辰合约", "level", "2");
        row(StatementApi.DAY, "GPB", "", "2.5", 2, "contractName", "月光合约");

        MRActivity a = open(MRActivity.class, null);
        waitForList(a, "月光合约");
        assertTrue(list(a).contains("星辰合约\n(2级)"));
        assertTrue(list(a).contains("+5GPB"));
        assertEquals("7.5", total(a));
    }

    @Test
    public void teamEarningsNameTheMemberTheyCameFrom() {
        account = loginAs("teamlead@qq.com");
        // The USDT row shows only under my and the GPB row only under new, so each total is a
        // single row: 4 and 9.
        row(StatementApi.TEAM, "USDT", "", "4", 0, "fromMemberName", "bob@qq.com", "level", "1");
        row(StatementApi.TEAM, "GPB", "", "9", 0, "fromMemberName", "amy@qq.com");

        TJActivity my = open(TJActivity.class, "my");
        waitForList(my, "来自注册会员bob@qq.com");
        assertTrue(list(my).contains("+4GPB"));
        assertFalse(list(my).contains("amy@qq.com"));
        assertEquals("4", total(my));

        TJActivity gpb = open(TJActivity.class, "new");
        waitForList(gpb, "来自注册会员amy@qq.com");
        assertEquals("9", total(gpb));
    }

    @Test
    public void starValueFlowShowsGainsAndDeductions() {
        account = loginAs("starvalue@qq.com");
        // 3 + (-1) = 2. Type 0 shows as a task gain, and type 1 as a fee deduction carrying its
        // toAddress.
        row(StatementApi.XZ, "XZ", "0", "3", 0);
        row(StatementApi.XZ, "XZ", "1", "-1", 1, "toAddress", "TQx9addr");

        XZActivity a = open(XZActivity.class, null);
        waitForList(a, "TQx9addr");
        String rows = list(a);
        assertTrue(rows, rows.contains("任务获得\n视频观看"));
        assertTrue(rows, rows.contains("手续费抵扣\n抵扣手续费，地址：TQx9addr"));
        assertTrue(rows, rows.contains("-1"));
        assertEquals("2", total(a));
    }

    /**
     * Idles after OK so that the screen's range check, and any toast it shows, run before the
     * caller looks.
     */
    private static void pick(Activity a, int field, Calendar day) {
        a.findViewById(field).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void dateRangeIsInclusiveAndAStartAfterTheEndIsRefused() {
        account = loginAs("daterange@qq.com");
        // Only the row 3 days old is in the first range; the 10-day-old row stays out until the
        // start date moves back.
        row(StatementApi.DAY, "GPB", "", "1", 3, "contractName", "近期合约");
        row(StatementApi.DAY, "GPB", "", "2", 10, "contractName", "旧合约");
        MRActivity a = open(MRActivity.class, null);
        waitForList(a, "近期合约");
        assertFalse(list(a).contains("旧合约"));
        EditText start = a.findViewById(R.id.ad_starttime);
        String before = start.getText().toString();

        // A start of tomorrow falls after the end date, so it is refused and the field keeps its
        // previous text.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        pick(a, R.id.ad_starttime, tomorrow);
        assertEquals("开始时间不得大于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals(before, start.getText().toString());

        // The picker writes yyyy-M-d; the day of the oldest row is included.
        Calendar tenDaysAgo = Calendar.getInstance();
        // Uses the server's clock, so the picked day is the oldest row's own day; the total 3 = 1
        // + 2 shows that row was counted.
        tenDaysAgo.setTimeInMillis(server.store().now() - 10 * DAY);
        pick(a, R.id.ad_starttime, tenDaysAgo);
        // Picking only edits the field; the list reloads on commit, and the range label stime then
        // matches the start field.
        a.findViewById(R.id.commit).performClick();
        waitForList(a, "旧合约");
        assertEquals(start.getText().toString(), ((TextView) a.findViewById(R.id.stime)).getText().toString());
        assertEquals("3", total(a));
    }

    @Test
    public void typeFilterKeepsOnlyThatTypeAndItsTotal() {
        account = loginAs("typefilter@qq.com");
        // 40 + (-15) gives 25 before filtering; after filtering only the 40 remains.
        row(StatementApi.USABLE, "GPB", "10", "40", 0, "eventName", "转入甲");
        row(StatementApi.USABLE, "GPB", "3", "-15", 0, "eventName", "提转乙");
        GpbDetailActivity a = open(GpbDetailActivity.class, "new");
        waitForList(a, "提转乙");
        assertEquals("25", total(a));

        Spinner types = a.findViewById(R.id.spinner2);
        types.setSelection(3); // 转入
        shadowOf(getMainLooper()).idle();
        // Changing the spinner does not reload the list; the filter applies on commit.
        a.findViewById(R.id.commit).performClick();
        waitFor(() -> !list(a).contains("提转乙"));
        assertTrue(list(a).contains("转入甲"));
        assertEquals("40", total(a));
    }

    @Test
    public void pagesOf30EndAfterTheLastRow() {
        account = loginAs("lastpage@qq.com");
        // The adapter counts a footer item. So 31 means one full page of 30 plus the footer, and
        // 32 later means all 31 rows plus the footer.
        for (int i = 0; i < 31; i++) {
            row(StatementApi.DAY, "GPB", "", "1", 0, "contractName", "合约" + i);
        }
        MRActivity a = open(MRActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.rv_listview);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 31);
        // The total is 31 while only 30 rows are loaded, so it covers every matching row, not just
        // the loaded page.
        assertEquals("31", total(a));

        // Scrolling to the footer asks for page 2 (one row), then for page 3, which ends the list.
        scrollUntilTheFooterSays(rv, "没有更多数据了");
        assertEquals(32, rv.getAdapter().getItemCount());
        assertTrue(list(a).contains("合约0"));
    }

    @Test
    public void aFailedPageIsAskedForAgainByATapOnTheFooter() {
        account = loginAs("retry@qq.com");
        // Each kind gets 31 rows and each screen lists only its own kind, so every one of the five
        // screens has exactly one row on page 2 to fail and retry.
        for (int i = 0; i < 31; i++) {
            row(StatementApi.USABLE, "GPB", "10", "1", 0);
            row(StatementApi.EXTRACT, "GPB", "20", "1", 0);
            row(StatementApi.DAY, "GPB", "", "1", 0, "contractName", "合约" + i);
            row(StatementApi.TEAM, "GPB", "", "1", 0, "fromMemberName", "m" + i);
            row(StatementApi.XZ, "XZ", "0", "1", 0);
        }
        retried(open(GpbDetailActivity.class, "new"));
        retried(open(KTGpbDetailActivity.class, "new"));
        retried(open(MRActivity.class, null));
        retried(open(TJActivity.class, "new"));
        retried(open(XZActivity.class, null));
    }

    /** Page 2 fails while the stand-in is down; once it is back, a tap on the footer brings row 31. */
    private void retried(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_listview);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 31);
        failTheNextPageAndRetry(rv);
        scrollUntilTheFooterSays(rv, "没有更多数据了");
        // The message names the screen class, so a failure shows which of the five screens broke.
        assertEquals(a.getClass().getSimpleName(), 32, rv.getAdapter().getItemCount());
    }
}
