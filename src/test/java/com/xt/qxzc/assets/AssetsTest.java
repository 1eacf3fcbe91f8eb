/*
 * Checks the asset screens against the test server. give() writes balances straight into the
 * server's store, and transfer() posts transfers over plain OkHttp with the session token. The
 * ledger and transfer-record screens are then opened and read back through their texts and
 * RecyclerViews. list() lays a RecyclerView out tall enough to bind its rows and footer, and
 * rows() counts the data rows, which together drive and measure paging.
 */
package com.xt.qxzc.assets;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xt.qxzc.AppTest;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.ui.activity.assetflow.AssetflowActivity;
import com.xt.qxzc.ui.activity.transfer.TransfernewRecordActivity;
import com.xt.qxzc.ui.bean.assets.UserAssetsResp;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.backend.Store;

/** G1 balances, G2 ledgers and the paging of ledgers and transfer records. */
public class AssetsTest extends AppTest {

    /**
     * Sets the balance as an absolute value, replacing any earlier amount, while holding the
     * store's monitor.
     */
    static void give(Store store, Store.Account a, String asset, String amount) {
        synchronized (store) {
            a.balances.put(asset, new BigDecimal(amount));
        }
    }

    /** A transfer sent to the stand-in as TransferLbActivity sends it, with the session's token. */
    static String transfer(String base, String kind, String body) throws Exception {
        // The Authorization header carries the session token as saved, already prefixed with
        // "Bearer ".
        Request request = new Request.Builder().url(base + "consensus/transfers/" + kind)
                .header("Authorization", AccountManager.getToken())
                .post(RequestBody.create(body, MediaType.get("application/json"))).build();
        // try-with-resources closes the response; the body is returned unparsed, for success and
        // error answers alike.
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            return r.body().string();
        }
    }

    /**
     * asset_type picks the ledger's asset; typename is the title the tests expect on screen.
     */
    static Activity ledger(String assetType, String typeName) {
        Intent intent = new Intent().putExtra("asset_type", assetType).putExtra("typename", typeName);
        return Robolectric.buildActivity(AssetflowActivity.class, intent).setup().get();
    }

    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // A 480 by 100000 layout binds every row and brings the load-more footer into view, which
        // is what makes the adapter ask for its next page.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 100000);
        return rv;
    }

    /** The data rows an adapter holds (its footer and empty view aside). */
    static int rows(RecyclerView rv) {
        // Counts up from 0 until getItem returns null past the end of the data, so the footer and
        // the empty view are never counted.
        int n = 0;
        while (((BaseQuickAdapter<?, ?>) rv.getAdapter()).getItem(n) != null) n++;
        return n;
    }

    @Test
    public void g1_myFourBalancesAndEachAssetsLedgerScreen() {
        Store.Account me = loginAs("assets@qq.com");
        give(server.store(), me, "CONTRIBUTION", "12.5");
        give(server.store(), me, "TREASURE", "8");
        give(server.store(), me, "STONE", "35.25");
        give(server.store(), me, "SPIRITUAL_POWER", "120");
        // NewMyFragment's request (the tab joins with issue 13)
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare host activity gives MyCallback a context, with no asset screen involved.
        AtomicReference<UserAssetsResp.AssetsBean> got = new AtomicReference<>();
        // Captures only the assets section of the reply; the waitFor below holds the test until it
        // arrives.
        OkHttpUtils.get().url(ComnConfig.www + "consensus/home")
                .addHeader("Authorization", AccountManager.getToken()).build()
                .execute(new MyCallback<UserAssetsResp>(host) {
                    @Override
                    public void onSuccess(UserAssetsResp r) {
                        got.set(r.data.assets);
                    }
                });
        waitFor(() -> got.get() != null);
        UserAssetsResp.AssetsBean assets = got.get();
        assertEquals(new BigDecimal("12.5"), assets.contribution);
        assertEquals(new BigDecimal("8"), assets.treasure);
        assertEquals(new BigDecimal("35.25"), assets.stone);
        assertEquals(new BigDecimal("120"), assets.spiritualPower);
        // Compared as a Long because the bean holds the member id that way.
        assertEquals(Long.valueOf(me.id), assets.memberId);

        String[][] rows = {{"CONTRIBUTION", "贡献值流水"}, {"TREASURE", "灵宝流水"},
                {"STONE", "灵石流水"}, {"SPIRITUAL_POWER", "灵力值流水"}};
        // No ledger has entries yet, so the empty-view text must show along with the title passed
        // in.
        for (String[] row : rows) {
            Activity a = ledger(row[0], row[1]);
            waitFor(() -> texts(a.getWindow().getDecorView()).contains("暂无数据"));
            assertTrue(texts(a.getWindow().getDecorView()).contains(row[1]));
        }
    }

    @Test
    public void g2_ledgerShowsOutRedMinusAndInGreenPlus() throws Exception {
        Store.Account other = server.store().addAccount("payee@qq.com", "123456", "654321", "payee", null);
        Store.Account me = loginAs("payer@qq.com");
        give(server.store(), me, "TREASURE", "100");
        // At the 灵宝 internal rate of 0.01, sending 10 costs the payer 10.1. That shows as -10.1 in
        // red on the payer's ledger, while the payee's ledger shows +10 in green.
        transfer(ComnConfig.www, "internal",
                "{\"requestId\":\"r1\",\"assetType\":\"TREASURE\",\"amount\":\"10\",\"toMemberId\":" + other.id + "}");

        Activity mine = ledger("TREASURE", "灵宝流水");
        waitFor(() -> texts(mine.getWindow().getDecorView()).contains("-10.1"));
        TextView amount = list(mine, R.id.rv_list).getChildAt(0).findViewById(R.id.tv_amount);
        assertEquals(Color.parseColor("#FF6B6B"), amount.getCurrentTextColor());
        assertTrue(texts(mine.getWindow().getDecorView()).contains("转账给会员" + other.id));

        // Switching the saved token to a fresh login of the payee makes the next ledger screen
        // load the payee's entries.
        putSession("token", "Bearer " + server.store().login(other, ""));
        Activity theirs = ledger("TREASURE", "灵宝流水");
        waitFor(() -> texts(theirs.getWindow().getDecorView()).contains("+10"));
        amount = list(theirs, R.id.rv_list).getChildAt(0).findViewById(R.id.tv_amount);
        assertEquals(Color.parseColor("#42D394"), amount.getCurrentTextColor());
        // other assets' ledgers stay apart
        Activity stone = ledger("STONE", "灵石流水");
        waitFor(() -> texts(stone.getWindow().getDecorView()).contains("暂无数据"));
    }

    @Test
    public void ledgerAndRecordsLoadPageAfterPageUntilAShortOneAndRetryAFailedPage() throws Exception {
        Store.Account other = server.store().addAccount("payee@qq.com", "123456", "654321", "payee", null);
        Store.Account me = loginAs("payer@qq.com");
        give(server.store(), me, "STONE", "1000");
        // Amounts 1 to 41 sum to 861, and the 灵石 internal rate of 0.02 adds 17.22, so 1000 covers
        // all 878.22. Each transfer has its own requestId, p1 to p41.
        for (int i = 1; i <= 41; i++) {
            transfer(ComnConfig.www, "internal",
                    "{\"requestId\":\"p" + i + "\",\"assetType\":\"STONE\",\"amount\":\"" + i + "\",\"toMemberId\":" + other.id + "}");
        }
        // Each pair is a screen kind and its list's view id: 0 is the 灵石 ledger, 1 the transfer
        // records.
        int[][] screens = {{0, R.id.rv_list}, {1, R.id.recycle_v}};
        for (int[] s : screens) {
            Activity a = s[0] == 0 ? ledger("STONE", "灵石流水")
                    : Robolectric.buildActivity(TransfernewRecordActivity.class).setup().get();
            RecyclerView rv = a.findViewById(s[1]);
            // The first page holds 20 rows.
            waitFor(() -> rv.getAdapter() != null && rows(rv) == 20);
            // page 2 fails while the stand-in is down; the footer's retry asks for that page again
            failTheNextPageAndRetry(rv);
            // Page 2 brings the count to 40; page 3 holds only the 41st row.
            for (int n : new int[]{40, 41}) {
                // the load-more footer asks for the next page when it comes into view
                waitFor(() -> {
                    list(a, s[1]);
                    return rows(rv) >= n;
                });
                assertEquals("screen " + s[0], n, rows(rv));
            }
            // the short page ends paging: no fourth request adds rows
            for (int i = 0; i < 10; i++) {
                list(a, s[1]);
                Thread.sleep(20);
                shadowOf(getMainLooper()).idle();
            }
            // The ten layout-and-idle passes above give the footer chances to ask again, yet the
            // count must stay at 41.
            assertEquals(41, rows(rv));
        }
    }
}
