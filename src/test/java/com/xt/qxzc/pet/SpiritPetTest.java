/*
 * Runs the pet screen (YlsActivity) against the test server's store, seeding STONE through the
 * shared member helper. It checks the level, unlock and daily counters and the thumbnail lock
 * masks. Feeding must spend whole stones, grow the pet and reload the screen. Bad or too-large
 * amounts are refused before anything is sent. Collecting works once a day, and feeding across a
 * cumulative threshold unlocks the next pet. Each feed or collect waits for the screen's own
 * reload before asserting, so the asserted texts come from fresh server data.
 */
package com.xt.qxzc.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.ls.YlsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import standin.backend.Store;

/** Jobs D1-D4 (the spirit pet) and the pet rules, on the backend stand-in. */
public class SpiritPetTest extends SpiritTest {

    @Test
    public void d1_showsThePetLevelUnlocksAndRule() {
        member("35.5", "0");
        YlsActivity a = openPet();
        assertEquals("35.5", text(a, R.id.tv_current_stone_count));
        assertEquals("Lv.1", text(a, R.id.tv_beast_level));
        assertEquals("1/18", text(a, R.id.tv_unlock_pet_count));
        assertEquals("100", text(a, R.id.tv_next_unlock_lingshi));
        assertEquals("0/1", text(a, R.id.tv_today_collect_count));
        assertTrue(text(a, R.id.tv_feed_rule).startsWith("单次投喂消耗10灵石获得50成长值，每级升级需100成长值，每日最多投喂10次"));
        RecyclerView thumbs = a.findViewById(R.id.rv_pet_thumb_list);
        assertEquals(18, thumbs.getAdapter().getItemCount());
        // Only the first of the 18 pets starts unlocked, so the first thumbnail's mask is gone and
        // the second still shows.
        assertEquals(View.GONE, thumbs.getChildAt(0).findViewById(R.id.fl_lock_mask).getVisibility());
        assertEquals(View.VISIBLE, thumbs.getChildAt(1).findViewById(R.id.fl_lock_mask).getVisibility());
    }

    @Test
    public void d2_feedingSpendsStonesGrowsThePetAndReloads() {
        Store.Account acc = member("35.5", "0");
        YlsActivity a = openPet();
        // Feeding 10 of 35.5 leaves 25.5 and gives 50 growth. That is half of the 100 needed per
        // level, shown as 50.0%, with 1.2 accrued to collect.
        feed(a, "10", "25.5");
        assertEquals(new BigDecimal("25.5"), acc.balance("STONE"));
        assertEquals("50", text(a, R.id.tv_total_exp));
        assertEquals("50.0%", text(a, R.id.tv_progress_percent));
        assertEquals("1.2", text(a, R.id.tv_available_stone));
        // A successful feed clears the amount field.
        assertEquals("", text(a, R.id.et_feed_stone_num));
        // A second feed of 10 brings the growth to 100, which is one full level, so the pet shows
        // Lv.2.
        feed(a, "10", "15.5");
        assertEquals("Lv.2", text(a, R.id.tv_beast_level));
    }

    @Test
    public void feedingRefusesBadAmountsAndMoreThanTheBalance() {
        Store.Account acc = member("35.5", "0");
        YlsActivity a = openPet();
        assertEquals("请输入投喂灵石数量", tap(a, R.id.et_feed_stone_num, "", R.id.btn_feed_beast));
        // A fractional amount gets a format error here, while the grass screen accepts 12.5, so
        // feeding takes whole stones only.
        assertEquals("输入数字格式错误", tap(a, R.id.et_feed_stone_num, "1.5", R.id.btn_feed_beast));
        assertEquals("投喂数量必须大于0", tap(a, R.id.et_feed_stone_num, "0", R.id.btn_feed_beast));
        assertEquals("灵石余额不足", tap(a, R.id.et_feed_stone_num, "36", R.id.btn_feed_beast));
        // The button stays enabled after each refusal, and the balance is unchanged, which shows
        // no request went out.
        assertTrue(a.findViewById(R.id.btn_feed_beast).isEnabled());
        assertEquals(new BigDecimal("35.5"), acc.balance("STONE"));
    }

    @Test
    public void d3_collectingMovesTheAccruedStonesOnceADay() {
        Store.Account acc = member("35.5", "0");
        YlsActivity a = openPet();
        feed(a, "10", "25.5");
        a.findViewById(R.id.btn_collect_stone).performClick();
        // 25.5 left after feeding plus the 1.2 accrued gives 26.7.
        waitText(a, R.id.tv_current_stone_count, "26.7");
        assertEquals("收集成功", ShadowToast.getTextOfLatestToast());
        // assertEquals on BigDecimal also compares scale, so the store must hold the collected
        // balance as 26.70.
        assertEquals(new BigDecimal("26.70"), acc.balance("STONE"));
        assertEquals("0", text(a, R.id.tv_available_stone));
        assertEquals("1/1", text(a, R.id.tv_today_collect_count));
        // The daily limit of one collect is already used, so a second tap is refused with a toast.
        a.findViewById(R.id.btn_collect_stone).performClick();
        assertEquals("今日收集次数已达上限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectingWithNothingAccruedSendsNothing() {
        Store.Account acc = member("35.5", "0");
        YlsActivity a = openPet();
        a.findViewById(R.id.btn_collect_stone).performClick();
        assertEquals("暂无可收集灵石", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.btn_collect_stone).isEnabled());
        assertEquals(new BigDecimal("35.5"), acc.balance("STONE"));
    }

    @Test
    public void d4_unlockRulesDialogListsTheThresholds() {
        member("0", "0");
        YlsActivity a = openPet();
        a.findViewById(R.id.tv_view_unlock_rule).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("灵兽解锁规则", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        String rules = texts(dialog.findViewById(R.id.rv_rule_list));
        assertTrue(rules, rules.startsWith("累计投喂 ≥ 100 灵石，解锁 2 只灵兽\n累计投喂 ≥ 500 灵石，解锁 3 只灵兽\n"));
        dialog.findViewById(R.id.tv_dialog_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedingUpToAThresholdUnlocksTheNextPet() {
        member("1000", "0");
        YlsActivity a = openPet();
        // 99 fed is one short of the 100 threshold, so nothing unlocks yet and the screen asks for
        // 1 more.
        feed(a, "99", "901");
        assertEquals("1/18", text(a, R.id.tv_unlock_pet_count));
        assertEquals("1", text(a, R.id.tv_next_unlock_need));
        // The 100th stone reaches the first threshold and unlocks a second pet. The next threshold
        // is 500, so 400 more are needed.
        feed(a, "1", "900");
        assertEquals("2/18", text(a, R.id.tv_unlock_pet_count));
        assertEquals("500", text(a, R.id.tv_next_unlock_lingshi));
        assertEquals("400", text(a, R.id.tv_next_unlock_need));
        RecyclerView thumbs = a.findViewById(R.id.rv_pet_thumb_list);
        assertEquals(View.GONE, thumbs.getChildAt(1).findViewById(R.id.fl_lock_mask).getVisibility());
    }
}
