/*
 * Runs the grass screen (ZlcActivity) against the test server's store and checks what it shows and
 * what its buttons do to the member's TREASURE balance. Each test seeds a member through the
 * shared member helper, opens the screen, then drives it only through taps and typed amounts. It
 * checks the visible texts and, for a tap that changes money, the stored balance as well.
 * Collecting and the unlock-rule dialog are checked the same way, through the toast or dialog each
 * tap shows.
 */
package com.xt.qxzc.pet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.lc.ZlcActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import standin.backend.Store;

/** Jobs D7-D10 (the spirit grass) and its rules, on the backend stand-in. */
public class SpiritGrassTest extends SpiritTest {

    @Test
    public void d7_showsTheGrassBalancesUnlocksAndRule() {
        Store.Account acc = member("7", "50");
        ZlcActivity a = openGrass();
        assertEquals("ID:" + acc.id, text(a, R.id.tv_grass_id));
        assertEquals("50", text(a, R.id.tv_lingbao_balance));
        assertEquals("7", text(a, R.id.tv_lingshi_balance));
        assertEquals("Lv.1", text(a, R.id.tv_grass_level));
        assertEquals("1/18", text(a, R.id.tv_unlocked_grass_count));
        assertEquals("100", text(a, R.id.tv_next_unlock_need_grass));
        assertEquals("2株", text(a, R.id.tv_next_unlock_grass_count));
        assertEquals("0/10", text(a, R.id.tv_today_plant_count));
        // Only the fixed start of the rule text is checked, so text added after it does not fail
        // the test.
        assertTrue(text(a, R.id.tv_plant_rule).startsWith("单次种植消耗10灵宝获得50成长值，每级升级需100成长值，每日最多种植10次"));
    }

    @Test
    public void d8_plantingSpendsLingbaoIncludingFractionsButNotMoreThanTheBalance() {
        Store.Account acc = member("0", "50");
        ZlcActivity a = openGrass();
        // Planting 12.5 of the 50 leaves 37.5, and the 62.5 growth is the rule's 50 per 10 applied
        // to 12.5. The remaining count of 9 is the daily 10 minus this one planting.
        plant(a, "12.5", "37.5");
        assertEquals(new BigDecimal("37.5"), acc.balance("TREASURE"));
        assertEquals("62.5", text(a, R.id.tv_growth_value));
        assertEquals("1.5", text(a, R.id.tv_available_lingbao));
        assertEquals("1", text(a, R.id.tv_total_plant_count));
        assertEquals("12.5", text(a, R.id.tv_total_lingbao_cost));
        assertEquals("9", text(a, R.id.tv_remaining_plant_count));
        // 37.6 is just above the 37.5 left, so the balance check refuses it. The repeated balance
        // assertion below proves that neither refused tap reached the store.
        assertEquals("灵宝余额不足", tap(a, R.id.et_plant_lingbao_num, "37.6", R.id.btn_plant_grass));
        assertEquals("种植数量必须大于0", tap(a, R.id.et_plant_lingbao_num, "0", R.id.btn_plant_grass));
        assertEquals(new BigDecimal("37.5"), acc.balance("TREASURE"));
    }

    @Test
    public void d9_collectingMovesTheAccruedLingbaoOnlyWhenThereIsSome() {
        Store.Account acc = member("0", "50");
        ZlcActivity a = openGrass();
        // Before anything is planted nothing has accrued, so the tap only shows a toast and moves
        // no money.
        a.findViewById(R.id.btn_collect_lingbao).performClick();
        assertEquals("暂无可收集灵宝", ShadowToast.getTextOfLatestToast());
        plant(a, "10", "40");
        a.findViewById(R.id.btn_collect_lingbao).performClick();
        // After planting 10, the 1.2 accrued is added to the 40 left, giving 41.2. The wait covers
        // the asynchronous reload after collecting.
        waitText(a, R.id.tv_lingbao_balance, "41.2");
        assertEquals("收集成功", ShadowToast.getTextOfLatestToast());
        // compareTo is used so that a stored scale such as 41.20 still matches.
        assertEquals(0, new BigDecimal("41.2").compareTo(acc.balance("TREASURE")));
        assertEquals("1.2", text(a, R.id.tv_total_collect_lingbao));
        assertEquals("0", text(a, R.id.tv_remaining_collect_count));
    }

    @Test
    public void d10_unlockRulesDialogListsTheThresholds() {
        member("0", "0");
        ZlcActivity a = openGrass();
        a.findViewById(R.id.tv_view_grass_unlock_rule).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog fills its list after the tap, so the main looper is drained before the title
        // and rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("灵草解锁规则", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        String rules = texts(dialog.findViewById(R.id.rv_rule_list));
        assertTrue(rules, rules.startsWith("累计种植 ≥ 100 灵宝，解锁 2 株灵草\n累计种植 ≥ 500 灵宝，解锁 3 株灵草\n"));
        dialog.findViewById(R.id.tv_dialog_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
