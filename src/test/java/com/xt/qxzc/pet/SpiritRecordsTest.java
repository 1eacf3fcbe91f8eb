/*
 * Checks the record screens that the pet and grass links open: feed, plant, stone-collect and
 * lingbao-collect histories. The short tests create entries through the app's own screens and read
 * the formatted rows, newest first. The paging tests instead post many requests straight to the
 * server, one simulated day apart, to stay within the daily limits. They then scroll each list to
 * its end, or make one page fail and retry it. In every case each record must appear exactly once.
 */
package com.xt.qxzc.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.lc.GrassPlantRecordActivity;
import com.xt.qxzc.ui.activity.lc.LingBaoCollectRecordActivity;
import com.xt.qxzc.ui.activity.lc.ZlcActivity;
import com.xt.qxzc.ui.activity.ls.FeedingrecordActivity;
import com.xt.qxzc.ui.activity.ls.LsCollectionRecordActivity;
import com.xt.qxzc.ui.activity.ls.YlsActivity;

import org.junit.Test;

import standin.backend.Store;

/** Jobs D5/D11 (feed and plant records) and D6/D12 (collect records): the screens the links open. */
public class SpiritRecordsTest extends SpiritTest {

    @Test
    public void d5_d11_recordsListEachFeedAndPlantNewestFirstAndRefresh() throws Exception {
        member("100", "100");
        YlsActivity pet = openPet();
        // The feed of 10 leaves 90 of 100, and its record shows 1.2 produced and the level still
        // 1.
        feed(pet, "10", "90");
        FeedingrecordActivity feeds = (FeedingrecordActivity) openedBy(pet, R.id.tv_feed_record);
        assertTrue(rows(feeds).contains("消耗灵石：10｜成长+50｜产出灵石：1.2\n等级：1→1 灵兽：1→1\n备注：投喂消耗灵石"));
        feed(pet, "20", "70");
        // An open record screen does not notice new feeds by itself, so load() re-fetches the
        // list.
        feeds.load();
        waitFor(() -> texts(feeds.findViewById(R.id.recycle_v)).contains("消耗灵石：20"));
        String both = texts(feeds.findViewById(R.id.recycle_v));
        // Newest first means the later feed of 20 must come before the feed of 10. Its total
        // growth of 150 is what lifts the level from 1 to 2.
        assertTrue(both, both.indexOf("消耗灵石：20｜成长+100｜产出灵石：2.4\n等级：1→2") < both.indexOf("消耗灵石：10"));

        ZlcActivity grass = openGrass();
        // Planting all 100 gives 500 growth, five levels at 100 each, so the level goes 1→6. It
        // also reaches the 100 threshold that unlocks the second grass.
        plant(grass, "100", "0");
        Activity plants = openedBy(grass, R.id.tv_plant_record);
        assertEquals(GrassPlantRecordActivity.class, plants.getClass());
        assertTrue(rows(plants).contains("消耗灵宝：100｜成长+500｜产出灵宝：24\n等级：1→6 灵草：1→2\n备注：种植消耗灵宝"));
    }

    @Test
    public void d6_d12_collectRecordsShowTheAmountMoved() throws Exception {
        member("10", "10");
        YlsActivity pet = openPet();
        feed(pet, "10", "0");
        pet.findViewById(R.id.btn_collect_stone).performClick();
        waitText(pet, R.id.tv_current_stone_count, "1.2");
        Activity stones = openedBy(pet, R.id.tv_stone_record);
        assertEquals(LsCollectionRecordActivity.class, stones.getClass());
        // The stone account starts at 10; feeding 10 empties it, so after collecting, the balance
        // is exactly the 1.2 collected.
        assertTrue(rows(stones).startsWith("收集灵石：\n1.2\n1.2\n0\n收集灵石\n"));

        ZlcActivity grass = openGrass();
        plant(grass, "10", "0");
        grass.findViewById(R.id.btn_collect_lingbao).performClick();
        waitText(grass, R.id.tv_lingbao_balance, "1.2");
        Activity lingbao = openedBy(grass, R.id.tv_lingbao_record);
        assertEquals(LingBaoCollectRecordActivity.class, lingbao.getClass());
        assertTrue(rows(lingbao).startsWith("收集灵宝：\n1.2\n1.2\n0\n收集灵宝\n"));
    }

    /** count records, one a day (10 a day at most), each collected when collect is set. */
    private void oneADay(int count, Store.Account me, String spirit, String act, String amountKey, boolean collect) throws Exception {
        for (int i = 0; i < count; i++) {
            send(spirit + "/" + act, "{\"" + amountKey + "\":\"10\"}");
            if (collect) send(spirit + "/collect", "{}");
            // Advancing one day per record keeps each feed or plant within the daily limit of 10
            // and each collect within one a day.
            server.store().shiftClock(24 * 3600 * 1000L);
            // After the clock moves, a new token is issued and stored as the session's bearer
            // token, so the app's later requests carry it.
            putSession("token", "Bearer " + server.store().login(me, ""));
        }
    }

    /** One of the app's spirit requests, sent straight to the stand-in; it must go through. */
    private void send(String path, String json) throws Exception {
        // A response without code 200 fails at once, quoting the answer.
        String answer = post("consensus/" + path, json);
        assertTrue(answer, answer.contains("\"code\":200"));
    }

    /** Scrolled to its end page by page, the record list holds each of the count records once. */
    private static void listsEachOnce(Activity records, int count) {
        rows(records);
        RecyclerView list = records.findViewById(R.id.recycle_v);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Each poll scrolls to the last loaded row, which triggers the next page load. Polling
        // ends once the row at index count-1 exists.
        waitFor(() -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            return adapter.getItem(count - 1) != null;
        });
        settle();
        // Nothing may sit past the last record, so a page loaded twice would fail here.
        assertNull(adapter.getItem(count));
    }

    /** Page 2 fails while the stand-in is down; the footer's retry then brings it, and the rest after it. */
    private void retriesTheFailedPage(Activity records) {
        rows(records);
        settle();
        RecyclerView list = records.findViewById(R.id.recycle_v);
        // The first page has already loaded and the list has settled, so the failure hits the
        // second page.
        failTheNextPageAndRetry(list);
        listsEachOnce(records, 45);
    }

    /** Past page 6 (130 records), where a page count worked out for pages of 30 ended the pet lists. */
    @Test
    public void feedRecordsPageToTheEnd() throws Exception {
        // 130 feeds of 10 need the 1300 stones seeded. The list must still reach record 130.
        oneADay(130, member("1300", "0"), "spirit-pet", "feed", "lingshiAmount", false);
        listsEachOnce(openedBy(openPet(), R.id.tv_feed_record), 130);
    }

    @Test
    public void stoneCollectRecordsPageToTheEnd() throws Exception {
        oneADay(130, member("1300", "0"), "spirit-pet", "feed", "lingshiAmount", true);
        listsEachOnce(openedBy(openPet(), R.id.tv_stone_record), 130);
    }

    @Test
    public void plantRecordsPageToTheEnd() throws Exception {
        // 45 plantings of 10 use exactly the 450 lingbao seeded.
        oneADay(45, member("0", "450"), "spirit-grass", "plant", "lingbaoAmount", false);
        listsEachOnce(openedBy(openGrass(), R.id.tv_plant_record), 45);
    }

    @Test
    public void lingbaoCollectRecordsPageToTheEnd() throws Exception {
        oneADay(45, member("0", "450"), "spirit-grass", "plant", "lingbaoAmount", true);
        listsEachOnce(openedBy(openGrass(), R.id.tv_lingbao_record), 45);
    }

    @Test
    public void feedRecordsRetryTheFailedPage() throws Exception {
        oneADay(45, member("450", "0"), "spirit-pet", "feed", "lingshiAmount", false);
        retriesTheFailedPage(openedBy(openPet(), R.id.tv_feed_record));
    }

    @Test
    public void stoneCollectRecordsRetryTheFailedPage() throws Exception {
        oneADay(45, member("450", "0"), "spirit-pet", "feed", "lingshiAmount", true);
        retriesTheFailedPage(openedBy(openPet(), R.id.tv_stone_record));
    }

    @Test
    public void plantRecordsRetryTheFailedPage() throws Exception {
        oneADay(45, member("0", "450"), "spirit-grass", "plant", "lingbaoAmount", false);
        retriesTheFailedPage(openedBy(openGrass(), R.id.tv_plant_record));
    }

    @Test
    public void lingbaoCollectRecordsRetryTheFailedPage() throws Exception {
        oneADay(45, member("0", "450"), "spirit-grass", "plant", "lingbaoAmount", true);
        retriesTheFailedPage(openedBy(openGrass(), R.id.tv_lingbao_record));
    }
}
