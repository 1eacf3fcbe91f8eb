/*
 * Robolectric tests of the partner screens: PartnerActivity's status and buttons for each
 * application state, the apply form with its area picker, and the ranked, paged region statistics.
 * Each test logs in and seeds applications, KYC records and reviews through the server and its
 * store. It then opens an activity and reads its flattened texts, toasts and started activities.
 * The picker runs as its own activity built from the form's intent, and its result is passed back
 * to the form by hand.
 */
package com.xt.qxzc.partner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.partner.AreaSelectActivity;
import com.xt.qxzc.ui.activity.partner.PartnerActivity;
import com.xt.qxzc.ui.activity.partner.PartnerApplyActivity;
import com.xt.qxzc.ui.activity.partner.PartnerRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import standin.backend.PartnerKycApi;
import standin.backend.Store;

public class PartnerTest extends PartnerKycTestBase {

    private PartnerActivity openPartner() {
        PartnerActivity a = Robolectric.buildActivity(PartnerActivity.class).setup().get();
        // The level line is filled once the status load returns, so its prefix marks the point
        // where the screen is ready to check.
        waitFor(() -> texts(a.findViewById(R.id.tvCurrentLevel)).startsWith("当前"));
        return a;
    }

    private static String click(Activity a, int id) {
        // The reset means null is returned only when this click showed no toast.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String started(Activity a) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call sees
        // only what was started since the last call; null means nothing was started.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /** K1-K3 for no record, a pending and a rejected application. */
    @Test
    public void statusBeforeApproval() throws Exception {
        Store.Account me = loginAs("partner1@qq.com");
        String token = token();

        PartnerActivity a = openPartner();
        assertTrue(texts(a.getWindow().getDecorView()).contains("当前：无合伙人申请记录"));
        // No toast, but the apply screen opens: with no record, applying is allowed.
        assertNull(click(a, R.id.btnToApply));
        assertEquals(".ui.activity.partner.PartnerApplyActivity", started(a));
        // The statistics button is refused with a toast and starts nothing.
        assertEquals("仅审核通过且未过期的合伙人可查看区域统计/排名", click(a, R.id.btnToRecord));
        assertNull(started(a));

        // The application is seeded through the route with the app's own token and stays pending
        // until it is reviewed.
        apply(token, "COUNTY", "110105", "北京市北京市朝阳区");
        a = openPartner();
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("当前等级：县级合伙人（待审核）") && shown.contains("管辖区域：北京市北京市朝阳区"));
        assertEquals("申请正在审核中，请勿重复提交", click(a, R.id.btnToApply));
        assertNull(started(a));

        // After a rejection, the apply button opens the form again.
        PartnerKycApi.reviewPartner(server.store(), me.id, false, "资料不全");
        a = openPartner();
        assertTrue(texts(a.getWindow().getDecorView()).contains("县级合伙人（申请已驳回）"));
        assertNull(click(a, R.id.btnToApply));
        assertEquals(".ui.activity.partner.PartnerApplyActivity", started(a));
    }

    /** K1-K3 for an approved partner: countdown, no re-apply, statistics; then expiry. */
    @Test
    public void approvedThenExpired() throws Exception {
        Store.Account me = loginAs("partner2@qq.com");
        String token = token();
        apply(token, "CITY", "330100", "浙江省杭州市");
        PartnerKycApi.reviewPartner(server.store(), me.id, true, null);

        PartnerActivity a = openPartner();
        String shown = texts(a.getWindow().getDecorView());
        // Right after approval, the countdown reads 364 days.
        assertTrue(shown, shown.contains("市级合伙人（审核通过）") && shown.contains("有效期剩余：364天"));
        assertEquals("您已是合伙人，无需再次申请", click(a, R.id.btnToApply));
        assertNull(click(a, R.id.btnToRecord));
        assertEquals(".ui.activity.partner.PartnerRecordActivity", started(a));

        // Moves the server clock 366 days ahead, past the validity. The L suffix is needed because
        // 366 × 86,400,000 ms = 31,622,400,000 overflows an int.
        server.store().shiftClock(366L * 24 * 3600 * 1000);
        // The token is stored with the prefix that token() strips.
        putSession("token", "Bearer " + server.store().login(me, "")); // the old token has expired too
        a = openPartner();
        shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("市级合伙人（已过期）") && !shown.contains("有效期剩余"));
        assertEquals("仅审核通过且未过期的合伙人可查看区域统计/排名", click(a, R.id.btnToRecord));
        // An expired partner can apply again.
        assertNull(click(a, R.id.btnToApply));
        assertEquals(".ui.activity.partner.PartnerApplyActivity", started(a));
    }

    /** Opens the picker as the form does and taps through the names; returns its result into the form. */
    private void pick(PartnerApplyActivity form, int level, String... names) {
        form.findViewById(R.id.tvSelectRegion).performClick();
        // The form starts the picker for a result. The level extra must match level, which is 2
        // for county and 1 for city in these tests.
        Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(level, intent.getIntExtra("target_level", 0));
        // The picker is built from that same intent, so it receives exactly the extras the form
        // put in.
        AreaSelectActivity picker = Robolectric.buildActivity(AreaSelectActivity.class, intent).setup().get();
        for (String name : names) {
            // Each level's rows appear only after its list loads, so the helper waits before every
            // tap.
            waitFor(() -> find(picker.findViewById(R.id.recycle_v), name) != null);
            find(picker.findViewById(R.id.recycle_v), name).performClick();
            shadowOf(getMainLooper()).idle();
        }
        // After the last name the picker must be finishing. Its result code and data are then
        // delivered to the form as the framework would deliver them.
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void submit(PartnerApplyActivity form) {
        ShadowToast.reset();
        form.findViewById(R.id.btnSubmitApply).performClick();
        // Success and failure both answer with a toast, so any toast ends the wait.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** K4 + K5: a county application, picking province, city (back once), district. */
    @Test
    public void countyApplication() {
        loginAs("partner3@qq.com");
        PartnerApplyActivity form = Robolectric.buildActivity(PartnerApplyActivity.class).setup().get();
        form.findViewById(R.id.tvSelectRegion).performClick();
        Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
        AreaSelectActivity picker = Robolectric.buildActivity(AreaSelectActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycle_v);
        waitFor(() -> find(list, "广东省") != null);
        // The picker's title changes with each level: province, city, then district.
        assertEquals("请选择省份", texts(picker.findViewById(R.id.tv_title)).trim());
        find(list, "广东省").performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("请选择城市", texts(picker.findViewById(R.id.tv_title)).trim());
        find(list, "深圳市").performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("请选择区县", texts(picker.findViewById(R.id.tv_title)).trim());
        // Back from the district level returns to the city level, and the district rows are gone.
        picker.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals("请选择城市", texts(picker.findViewById(R.id.tv_title)).trim());
        assertNull(find(list, "福田区"));
        // A cancelled picker leaves the region field at its prompt.
        shadowOf(form).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals("请点击选择区域", texts(form.findViewById(R.id.tvSelectRegion)).trim());

        pick(form, 2, "广东省", "深圳市", "南山区");
        // The form joins the picked names with dashes, while the status screen shows them with no
        // separator.
        assertEquals("广东省-深圳市-南山区", texts(form.findViewById(R.id.tvSelectRegion)).trim());
        submit(form);
        assertEquals("申请提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        PartnerActivity a = openPartner();
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("县级合伙人（待审核）") && shown.contains("管辖区域：广东省深圳市南山区"));
    }

    /** K4 at city level (the picker returns no district), and the levels the form requires. */
    @Test
    public void cityApplicationAndRegionLevels() {
        loginAs("partner4@qq.com");
        PartnerApplyActivity form = Robolectric.buildActivity(PartnerApplyActivity.class).setup().get();
        // Submitting with no region picked is refused.
        submit(form);
        assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.rbCity).performClick();
        pick(form, 1, "浙江省", "杭州市");
        assertEquals("浙江省-杭州市", texts(form.findViewById(R.id.tvSelectRegion)).trim());
        // Switching to county after picking only a city leaves the region short of a district. The
        // submit is refused and the form stays open. Switching back makes the same kept pick
        // valid, with no new pick.
        form.findViewById(R.id.rbCounty).performClick();
        submit(form);
        assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        form.findViewById(R.id.rbCity).performClick();
        submit(form);
        assertEquals("申请提交成功", ShadowToast.getTextOfLatestToast());

        PartnerActivity a = openPartner();
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("市级合伙人（待审核）") && shown.contains("管辖区域：浙江省杭州市"));
    }

    /** The texts of the list's row at position, scrolled into view. */
    private static String row(RecyclerView list, int position) {
        // Scrolling brings the row into the layout; the wait covers the layout pass that binds its
        // view holder.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** K6: the valid partners' regions ranked by their members' spiritual power, 20 a page. */
    @Test
    public void regionStatisticsRankedAndPaged() throws Exception {
        Store.Account[] acc = new Store.Account[1];
        Store.Account me = loginAs("partner5@qq.com");
        String token = token();
        apply(token, "COUNTY", "440305", "广东省深圳市南山区");
        PartnerKycApi.reviewPartner(server.store(), me.id, true, null);
        String other = member("partner6@qq.com", acc);
        apply(other, "CITY", "330100", "浙江省杭州市");
        PartnerKycApi.reviewPartner(server.store(), acc[0].id, true, null);
        // The 19 fillers bring the approved regions to 21, one more than a page of 20, so page 2
        // holds exactly one row.
        for (int i = 0; i < 19; i++) {
            String t = member("filler" + i + "@qq.com", acc);
            apply(t, "COUNTY", String.valueOf(450101 + i), "区域" + i);
            PartnerKycApi.reviewPartner(server.store(), acc[0].id, true, null);
        }
        // This application stays pending. The final count of 22 (21 rows and the footer) shows it
        // is left out of the ranking.
        String pending = member("partner7@qq.com", acc);
        apply(pending, "COUNTY", "110101", "北京市北京市东城区");

        // Members by real-name region: two in Nanshan (one without power), one in Hangzhou (West Lake).
        String[][] users = {{"440305199001011234", "50", "5"}, {"440305199001015678", "0", "2"}, {"330106199001011234", "80", "1"}};
        // Each member gets an approved KYC whose ID number starts with a region's code. The worked
        // totals are: Nanshan has power 50+0=50, contribution 5+2=7 and 2 registered members, and
        // Hangzhou has 80, 1 and 1, so Hangzhou ranks first.
        for (int i = 0; i < users.length; i++) {
            String t = member("member" + i + "@qq.com", acc);
            kyc(t, acc[0].id, users[i][0], 1);
            // The balances are written while holding the store's monitor.
            synchronized (server.store()) {
                acc[0].balances.put("SPIRITUAL_POWER", new BigDecimal(users[i][1]));
                acc[0].balances.put("CONTRIBUTION", new BigDecimal(users[i][2]));
            }
        }

        PartnerRecordActivity a = Robolectric.buildActivity(PartnerRecordActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycle_v);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        String first = row(list, 0);
        assertTrue(first, first.startsWith("浙江省杭州市\n区域类型\n市级\n基础灵力\n80\n贡献值\n1\n注册用户\n1\n活跃用户\n1\n"));
        String second = row(list, 1);
        assertTrue(second, second.startsWith("广东省深圳市南山区\n区域类型\n县级\n基础灵力\n50\n贡献值\n7\n注册用户\n2\n活跃用户\n1\n"));
        assertEquals(21, list.getAdapter().getItemCount()); // 20 rows and the load-more footer

        list.scrollToPosition(20); // the footer, once shown, asks for page 2
        waitFor(() -> list.getAdapter().getItemCount() == 22); // each row once
        // The single row on page 2 is one of the filler regions.
        assertTrue(row(list, 20).startsWith("区域"));
        assertEquals("没有更多数据了\n", row(list, 21));
    }

    /** K6: a page that fails offers a retry, and the retry brings that same page. */
    @Test
    public void aFailedRegionsPageIsAskedAgainOnRetry() throws Exception {
        Store.Account[] acc = new Store.Account[1];
        Store.Account me = loginAs("partner8@qq.com");
        apply(token(), "CITY", "330100", "浙江省杭州市");
        PartnerKycApi.reviewPartner(server.store(), me.id, true, null);
        // Twenty fillers plus the user's own city make 21 approved regions, so the first page
        // fills with 20 rows and page 2 holds one.
        for (int i = 0; i < 20; i++) {
            apply(member("filler" + i + "@qq.com", acc), "COUNTY", String.valueOf(450101 + i), "区域" + i);
            PartnerKycApi.reviewPartner(server.store(), acc[0].id, true, null);
        }
        PartnerRecordActivity a = Robolectric.buildActivity(PartnerRecordActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycle_v);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        failTheNextPageAndRetry(list);
        // After the failed load and the retry, a count of 22 shows that page 2 arrived exactly
        // once.
        waitFor(() -> list.getAdapter().getItemCount() == 22);
        // The retried page is the same page 2, holding the one remaining filler region.
        assertEquals("区域19", row(list, 20).split("\n")[0]);
        assertEquals("没有更多数据了\n", row(list, 21));
    }
}
