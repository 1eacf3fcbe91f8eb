/*
 * Drives the cultivation-card screens under Robolectric against the in-process server in
 * server.store(), and checks both what the screens show and the balances and card records the
 * server keeps afterwards. Each test logs in afresh through login() and sets balances with give.
 * It then buys cards through the exchange screen or by posting straight to the exchange endpoint,
 * and moves the server clock with daysLater to reach a point in a card's cycle. Member cards get
 * ids from 5001 upward in order of purchase, so tests open and query them by those ids. Every wait
 * goes through waitFor, so screen assertions follow the asynchronous loads.
 */
package com.xt.qxzc.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.xt.qxzc.AppTest;
import com.xt.qxzc.R;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.ui.activity.exercise.CardDetailNewActivity;
import com.xt.qxzc.ui.activity.exercise.CultivateCardStatusActivity;
import com.xt.qxzc.ui.activity.exercise.ExerciseCardDetailActivity;
import com.xt.qxzc.ui.bean.assets.MemberCardResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import standin.backend.Store;

/** Cultivation cards (jobs C3-C8) through their screens against the stand-in. */
public class CardTest extends AppTest {

    /**
     * The last factor is a long, so the product is 86,400,000 as a long; days * DAY in daysLater
     * then stays in long arithmetic, where 31 days (2,678,400,000 ms) would overflow an int.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * The logged-in account, whose balances map give writes and balance reads directly, bypassing
     * the screens.
     */
    private Store.Account account;

    @Before
    public void login() {
        // Runs before every test, so each test starts from a fresh login of the same account name.
        account = loginAs("cards@example.com");
    }

    private void give(String asset, int amount) {
        // Holds the store's monitor while writing, as every balance access in this class does, so
        // the write does not interleave with other code that locks the same store.
        synchronized (server.store()) {
            // put replaces the amount rather than adding to it: giving 100 after a balance of 50
            // leaves 100, not 150.
            account.balances.put(asset, BigDecimal.valueOf(amount));
        }
    }

    private int balance(String asset) {
        synchronized (server.store()) {
            // intValueExact throws if the balance has a fractional part or does not fit an int, so
            // a stray fraction fails the test instead of being truncated.
            return account.balance(asset).intValueExact();
        }
    }

    /** Moves the stand-in's clock on; the session is renewed as a new login would. */
    private void daysLater(int days) {
        // Shifting the clock first and logging in afterwards means the new token is issued at the
        // later time; it is then stored as a Bearer header where the app reads its session.
        server.store().shiftClock(days * DAY);
        putSession("token", "Bearer " + server.store().login(account, ""));
    }

    /** A member card as the stand-in holds it. */
    private String card(long id) throws Exception {
        // Reads the card straight from the server with the app's current token, so tests can check
        // fields such as extensionDays or rewardStatus per card id, independent of which card a
        // screen shows.
        Request request = new Request.Builder().url(server.baseUrl() + "consensus/member-cards/" + id)
                .header("Authorization", AccountManager.getToken()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The try-with-resources closes the response once the body has been read into a
            // string.
            return response.body().string();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void toastIs(String expected) {
        // Polls until the newest toast has the expected text; the reset then clears the record, so
        // a later call with the same text needs a newly shown toast rather than matching this one
        // again.
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    private ExerciseCardDetailActivity openTemplate(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseCardDetailActivity.class)
                .putExtra("extra_card_id", id);
        // setup() runs the activity through create, start and resume, which starts the detail
        // load.
        ExerciseCardDetailActivity a = Robolectric.buildActivity(ExerciseCardDetailActivity.class, intent).setup().get();
        // A non-empty big title marks that the template detail has arrived, so the caller's
        // assertions see loaded text.
        waitFor(() -> text(a, R.id.tv_big_title).length() > 0);
        return a;
    }

    private static void confirmExchange(ExerciseCardDetailActivity a) {
        // Assumes the confirmation AlertDialog is shown synchronously by the click, so
        // getLatestDialog returns it; the positive button then sends the exchange.
        a.findViewById(R.id.btn_confirm_exchange).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** My card detail, opened with the list item's own id as the list does (cards are numbered from 5001). */
    private CardDetailNewActivity openCard(long id) {
        // Only the id is set on the item; the detail screen is expected to fetch everything else,
        // which is why the helper waits for the card name before returning.
        MemberCardResp.MemberCardItem item = new MemberCardResp.MemberCardItem();
        item.id = id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailNewActivity.class)
                .putExtra("extra_card_item", item);
        CardDetailNewActivity a = Robolectric.buildActivity(CardDetailNewActivity.class, intent).setup().get();
        // A non-empty card name marks that the detail request has completed.
        waitFor(() -> text(a, R.id.tv_card_name).length() > 0);
        return a;
    }

    private static void extendBy(CardDetailNewActivity a, String days) {
        // Reuses the extend dialog if it is still open, as it stays after a refused entry (see
        // extendingPastTheMaximumIsRefused); otherwise the extend button opens a new one.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            a.findViewById(R.id.btn_extend).performClick();
            d = ShadowDialog.getLatestDialog();
        }
        ((EditText) d.findViewById(R.id.et_days)).setText(days);
        d.findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * Balance 150 minus the price 100 leaves 50. The whole refresh layout's text is compared in
     * order, so the assertions also pin the order of the rows.
     */
    @Test
    public void templateDetailThenExchangeTakesThePrice() {
        give("STONE", 150);
        ExerciseCardDetailActivity a = openTemplate(2);
        String shown = texts(a.findViewById(R.id.swipe_refresh_detail));
        assertTrue(shown, shown.startsWith("青铜修炼卡\n青铜 · 修炼特权卡\n兑换方式\n灵石：100\n周期奖励\n灵宝：10\n灵力总值\n100\n"));
        assertTrue(shown, shown.contains("修炼周期\n30 天\n") && shown.contains("同类型修炼卡最多持有 2 张\n确认兑换"));

        confirmExchange(a);
        // The message is read from the latest dialog after confirmExchange, i.e. the confirmation
        // that was just accepted.
        assertEquals("消耗 100 灵石 兑换【青铜】？", ((TextView) ShadowAlertDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        // The screen finishing is the sign that the exchange succeeded; the toast and the balance
        // are checked only after it.
        waitFor(a::isFinishing);
        toastIs("兑换成功");
        assertEquals(50, balance("STONE"));
    }

    @Test
    public void exchangeRefusedWithoutEnoughAssetsOrOverTheHoldLimit() {
        give("STONE", 50);
        ExerciseCardDetailActivity a = openTemplate(2);
        confirmExchange(a);
        toastIs("灵石不足");
        assertFalse(a.isFinishing());
        assertEquals(50, balance("STONE"));
        // The refused try did not use up the screen's requestId: topped up, it goes through.
        give("STONE", 100);
        confirmExchange(a);
        waitFor(a::isFinishing);
        assertEquals(0, balance("STONE"));

        // Template 1 is free and may be held once: the first exchange finishes its screen, a
        // second one on a freshly opened screen is refused with the hold-limit toast.
        ExerciseCardDetailActivity gift = openTemplate(1);
        assertEquals("免费领取", text(gift, R.id.tv_exchange_value));
        confirmExchange(gift);
        waitFor(gift::isFinishing);
        ExerciseCardDetailActivity again = openTemplate(1);
        confirmExchange(again);
        toastIs("同类型修炼卡最多持有1张");
    }

    @Test
    public void myCardsByStatusAndOpenOne() throws Exception {
        give("STONE", 100);
        // Each request carries its own requestId; t-1, t-2 and t-3 are distinct so none is taken
        // as a repeat.
        assertTrue(post("consensus/cards/2/exchange", "{\"requestId\":\"t-1\"}").contains("\"code\":200"));
        assertTrue(post("consensus/cards/1/exchange", "{\"requestId\":\"t-2\"}").contains("\"code\":200"));
        assertTrue(post("consensus/member-cards/5002/extend", "{\"requestId\":\"t-3\",\"days\":3}").contains("\"code\":200"));
        daysLater(8); // the 7-day trial card is in its 3 extension days, the 30-day card still runs

        CultivateCardStatusActivity a = Robolectric.buildActivity(CultivateCardStatusActivity.class).setup().get();
        // The page fragment is created lazily, so the wait first checks that it exists and then
        // that the list has loaded.
        waitFor(() -> page(a, 0) != null && texts(page(a, 0)).contains("青铜修炼卡"));
        String running = texts(page(a, 0));
        assertTrue(running, running.contains("青铜｜有效期：") && running.contains("进度：26.66%"));
        assertFalse(running.contains("体验修炼卡"));

        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor(() -> page(a, 1) != null && texts(page(a, 1)).contains("体验修炼卡"));
        assertEquals("体验修炼卡\n体验｜延长期\n延长期内可领取奖励\n", texts(page(a, 1)));

        RecyclerView list = page(a, 1).findViewById(R.id.rv_list);
        // Tapping the first row of the second tab must start the detail screen with that row's own
        // item, id 5002, not a position or template id.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CardDetailNewActivity.class.getName(), next.getComponent().getClassName());
        MemberCardResp.MemberCardItem item = (MemberCardResp.MemberCardItem) next.getSerializableExtra("extra_card_item");
        assertEquals(Long.valueOf(5002), item.id);
    }

    /** The view of the status screen's page at a tab position (ViewPager2 tags its fragments "f" + position). */
    private static View page(CultivateCardStatusActivity a, int position) {
        // Returns null until the fragment has been added or while it has no view, which the
        // callers' waits rely on.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("f" + position);
        return f == null ? null : f.getView();
    }

    @Test
    public void cardDetailShowsProgressAndClaimBeforeItIsDueIsRefused() throws Exception {
        give("STONE", 100);
        post("consensus/cards/2/exchange", "{\"requestId\":\"t-1\"}");
        daysLater(3);
        CardDetailNewActivity a = openCard(5001);
        String shown = texts(a.findViewById(R.id.swipeRefreshCardDetail));
        assertTrue(shown, shown.startsWith("青铜修炼卡\n青铜\n灵力总值：100\n已结算灵力：10\n卡片状态：生效中\n有效期："));
        assertTrue(shown, shown.contains("奖励模式：手动领取 | 奖励状态：周期进行中\n奖励领取宽限期：7天\n修炼进度：10.00%\n"
                + "已延长天数：0\n延期费用：每日1STONE | 最大可延长：15天\n业务编号：MC"));
        Button reward = a.findViewById(R.id.btn_reward);
        assertEquals("周期未完成", reward.getText().toString());
        assertFalse(reward.isEnabled());

        reward.performClick(); // the stand-in refuses an early claim too
        toastIs("修炼周期未完成，暂不可领取");
        // No reward asset is paid for the refused claim.
        assertEquals(0, balance("TREASURE"));
    }

    @Test
    public void claimPaysTheRewardOnce() throws Exception {
        give("STONE", 100);
        give("CONTRIBUTION", 500);
        post("consensus/cards/2/exchange", "{\"requestId\":\"t-1\"}");
        post("consensus/cards/3/exchange", "{\"requestId\":\"t-3\"}");
        daysLater(31);
        // A card whose reward is paid out by itself at the cycle's end shows no button.
        CardDetailNewActivity auto = openCard(5002);
        assertEquals(View.GONE, auto.findViewById(R.id.btn_reward).getVisibility());
        assertTrue(text(auto, R.id.tv_reward_status).endsWith("奖励已领取"));
        assertEquals(60, balance("TREASURE"));

        CardDetailNewActivity a = openCard(5001);
        Button reward = a.findViewById(R.id.btn_reward);
        assertTrue(text(a, R.id.tv_reward_status).endsWith("可领取奖励"));
        assertTrue(reward.isEnabled());

        reward.performClick();
        toastIs("领取成功");
        // The button's label changes only after the claim result is applied, so the wait precedes
        // the disabled check.
        waitFor(() -> "奖励已领取".contentEquals(reward.getText()));
        assertFalse(reward.isEnabled());
        assertEquals(70, balance("TREASURE"));
        // A second claim with a fresh requestId is refused as already claimed; reusing t-1,
        // already sent with the first exchange, draws the repeat-submission refusal instead.
        assertTrue(post("consensus/member-cards/5001/claim", "{\"requestId\":\"t-2\"}").contains("奖励已领取"));
        assertTrue(post("consensus/member-cards/5001/claim", "{\"requestId\":\"t-1\"}").contains("请勿重复提交"));
    }

    @Test
    public void extendMovesTheExpiryAndPaysTheFee() throws Exception {
        give("STONE", 120);
        post("consensus/cards/2/exchange", "{\"requestId\":\"t-1\"}");
        CardDetailNewActivity a = openCard(5001);
        assertEquals("延长卡片有效期（最多还可增加15天）", text(a, R.id.btn_extend));

        extendBy(a, "5");
        toastIs("延长成功");
        waitFor(() -> "已延长天数：5".equals(text(a, R.id.tv_extension_days)));
        // substring(4) drops the label in front of the period; the rest is split at " ~ " into
        // start and end times.
        String[] period = text(a, R.id.tv_card_time).substring(4).split(" ~ ");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // End minus start must be exactly 35 × 86,400,000 ms, i.e. the 30-day cycle plus the 5
        // extension days.
        assertEquals(35 * DAY, f.parse(period[1]).getTime() - f.parse(period[0]).getTime());
        assertEquals(15, balance("STONE"));
    }

    @Test
    public void extendingPastTheMaximumIsRefused() throws Exception {
        give("STONE", 115);
        post("consensus/cards/2/exchange", "{\"requestId\":\"t-1\"}");
        CardDetailNewActivity a = openCard(5001);
        extendBy(a, "16");
        toastIs("输入天数超出范围，可增加1~15天");
        extendBy(a, "15");
        toastIs("延长成功");
        // Once 15 days are used the extend button shows the limit and is disabled, and the server
        // refuses one more day as well.
        waitFor(() -> "已达到最大延长上限15天".equals(text(a, R.id.btn_extend)));
        assertFalse(a.findViewById(R.id.btn_extend).isEnabled());
        assertEquals(0, balance("STONE"));
        assertTrue(post("consensus/member-cards/5001/extend", "{\"requestId\":\"t-2\",\"days\":1}")
                .contains("已达到最大延长上限15天"));
    }

    @Test
    public void theTappedCardIsTheOneShownExtendedAndClaimed() throws Exception {
        // 205 STONE pays for two cards at 100 each and 5 days of extension at 1 per day.
        give("STONE", 205);
        post("consensus/cards/2/exchange", "{\"requestId\":\"t-1\"}");
        post("consensus/cards/2/exchange", "{\"requestId\":\"t-2\"}");
        CultivateCardStatusActivity list = Robolectric.buildActivity(CultivateCardStatusActivity.class).setup().get();
        // Waits until the first tab's list shows both cards before tapping a row.
        waitFor(() -> page(list, 0) != null && ((RecyclerView) page(list, 0).findViewById(R.id.rv_list)).getChildCount() == 2);
        // Newest first: the older card of the two is the second row.
        ((RecyclerView) page(list, 0).findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent tapped = shadowOf(list).getNextStartedActivity();
        // The detail screen is built from the intent the list actually started, so it shows
        // whichever card the tapped row carried.
        CardDetailNewActivity a = Robolectric.buildActivity(CardDetailNewActivity.class, tapped).setup().get();
        waitFor(() -> text(a, R.id.tv_biz_no).length() > 0);
        // The business number ends with the card id, proving the older card, 5001, was opened.
        assertEquals("业务编号：MC100005001", text(a, R.id.tv_biz_no));

        extendBy(a, "5");
        toastIs("延长成功");
        // Only the tapped card was extended; the other keeps 0 extension days.
        assertTrue(card(5001).contains("\"extensionDays\":5"));
        assertTrue(card(5002).contains("\"extensionDays\":0"));

        daysLater(31);
        // Reopens the same tapped intent after the cycle ends, so the claim goes to card 5001;
        // card 5002 is left completed but unclaimed.
        CardDetailNewActivity due = Robolectric.buildActivity(CardDetailNewActivity.class, tapped).setup().get();
        waitFor(() -> text(due, R.id.tv_reward_status).endsWith("可领取奖励"));
        due.findViewById(R.id.btn_reward).performClick();
        toastIs("领取成功");
        assertTrue(card(5001).contains("\"rewardStatus\":\"CLAIMED\""));
        assertTrue(card(5002).contains("\"rewardStatus\":\"COMPLETED\""));
    }
}
