/*
 * Drives the team screen against a seeded invitation tree and checks its summary fields, the
 * member rows in USDT or GPB depending on the "from" extra, paging to the last page, recovery of a
 * failed page, and dialing. Each test seeds accounts and contracts in the backend store before the
 * activity is built, so the first load already sees them. open returns only once the member list
 * shows a chosen name and the inviter field is filled, because both arrive asynchronously and
 * fields read earlier would be empty.
 */
package com.xt.qxzc.team;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.my.team.MyteamActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;

import standin.backend.ContractApi;
import standin.backend.Store;

@Config(qualifiers = "w360dp-h780dp")
public class MyteamTest extends TeamAppTest {

    /**
     * boss 13800000000 invited me; my team: bob (2 USDT contracts, 500 u, and 3000 GPB) with dave (1, 100 u,
     * and 700 GPB) below, carol (none).
     */
    private void tree() {
        // The inviter has no inviter of its own (null); its first field is what the screen shows
        // as my inviter and what the call icon dials.
        Store.Account boss = server.store().addAccount("13800000000", "123456", "654321", "boss", null);
        Store.Account me = loginUnder("leader@qq.com", boss);
        // My own contract counts toward 我的合约 but not toward the team figures: the 600u total is
        // bob's 200 + 300 plus dave's 100.
        contract(me, "11", "100");
        Store.Account bob = member("bob@qq.com", me, "0");
        contract(bob, "11", "200");
        contract(bob, "11", "300");
        // Template "1" contracts are the GPB ones: bob's 3000 plus dave's 700 make the 3700gpb
        // total of the GPB variant.
        contract(bob, "1", "3000");
        Store.Account dave = member("dave@qq.com", bob, "0");
        contract(dave, "11", "100");
        contract(dave, "1", "700");
        // carol holds no contracts, so she counts only toward the download and team numbers.
        member("carol@qq.com", me, "0");
    }

    /**
     * Placed through the contract API rather than written into the store, so contracts are
     * recorded the way the backend records them.
     */
    private void contract(Store.Account a, String templateId, String amount) {
        ContractApi.place(server.store(), a, templateId, new BigDecimal(amount));
    }

    private MyteamActivity open(String from) {
        return open(from, "bob@qq.com");
    }

    /**
     * The "from" extra selects the USDT ("my") or GPB ("new") figures; the wait covers both the
     * list and the inviter field because they fill independently.
     */
    private MyteamActivity open(String from, String shownMember) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyteamActivity.class).putExtra("from", from);
        MyteamActivity activity = Robolectric.buildActivity(MyteamActivity.class, intent).setup().get();
        waitFor(() -> texts(activity.findViewById(R.id.rv_listview)).contains(shownMember)
                && text(activity, R.id.tm_myp).length() > 0);
        return activity;
    }

    /**
     * Reads a view's text by id; a view of another type fails with ClassCastException.
     */
    private static String text(MyteamActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void f8f9SummaryAndMemberListInUsdt() {
        tree();
        MyteamActivity activity = open("my");
        assertEquals("13800000000", text(activity, R.id.tm_myp));
        // Downloads count direct invitees only: bob and carol make 2, while dave sits below bob.
        assertEquals("下载人数：2", text(activity, R.id.tm_yqrs));
        assertEquals("我的合约：1", text(activity, R.id.tm_wdhy));
        // Consensus contracts are the team's USDT contracts: bob's 2 plus dave's 1, with my own
        // excluded.
        assertEquals("共识合约：3", text(activity, R.id.tm_hyNum));
        // Team total counts every level below me: bob, carol and dave.
        assertEquals("团队总数：3", text(activity, R.id.tm_teamNum1));
        assertEquals("共识合约总业绩：600u", text(activity, R.id.totalyj));
        String rows = texts(activity.findViewById(R.id.rv_listview));
        // bob's row: 2 contracts of his own, 1 member below him (dave) holding 1 contract worth
        // 100u; the text after the registration label is left unchecked because it changes from
        // run to run.
        assertTrue(rows, rows.contains("bob@qq.com\n会员id：" + server.store().findByName("bob@qq.com").memberNo
                + "\n合约数：2\n共识人数：1\n共识合约：1\n共识合约业绩：100u\n注册时间："));
    }

    @Test
    public void theGpbVariantShowsGpbAmounts() {
        tree();
        MyteamActivity activity = open("new");
        // With "new" the total sums the GPB contracts instead: 3000 + 700.
        assertEquals("共识合约总业绩：3700gpb", text(activity, R.id.totalyj));
        assertTrue(texts(activity.findViewById(R.id.rv_listview)).contains("共识合约业绩：700gpb"));
    }

    /** I lead 31 members, member00 to member30: a page of 30 and a page of one. */
    private MyteamActivity openWithThirtyOneMembers() {
        // The inviter only has to exist; every member is placed directly under me.
        Store.Account me = loginUnder("leader@qq.com", server.store().addAccount("13800000000", "1", "1", "b", null));
        for (int i = 0; i < 31; i++) member(String.format("member%02d@qq.com", i), me, "0");
        return open("my", "member00@qq.com");
    }

    @Test
    public void f9LoadMoreEndsAfterTheLastPage() {
        RecyclerView list = openWithThirtyOneMembers().findViewById(R.id.rv_listview);
        scrollUntilTheFooterSays(list, "没有更多数据了");
        assertEquals("31 members and the end footer", 32, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("member30@qq.com"));
    }

    @Test
    public void f9TappingAMemberDialsItOnceCallPhoneIsGranted() {
        tree();
        MyteamActivity activity = open("my");
        View name = findText(activity.findViewById(R.id.rv_listview), "bob@qq.com");

        // Without CALL_PHONE the first tap requests the permission instead of dialing.
        name.performClick();
        // Idling the main looper lets the permission request and its toast run before they are
        // checked.
        shadowOf(getMainLooper()).idle();
        assertEquals("请授予打电话权限将影响打电话功能", ShadowToast.getTextOfLatestToast());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CALL_PHONE));
        // Robolectric records the permission request as a started activity with this action;
        // consuming it here makes the next getNextStartedActivity return the dial intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        // The same row view is tapped again, now with the permission held by the application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        name.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The tel: URI carries the member's account name as shown in the row.
        assertEquals("tel:bob@qq.com", dial.getDataString());
    }

    @Test
    public void f10TheCallIconDialsMyInviterAtEachTap() {
        tree();
        MyteamActivity activity = open("my");
        // Granted before the first tap, so no permission request comes between the two dial
        // intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.call).performClick();
        assertEquals("tel:13800000000", shadowOf(activity).getNextStartedActivity().getDataString());
        // A second tap has to dial again, so the click handler must not be one-shot.
        activity.findViewById(R.id.call).performClick();
        assertEquals("tel:13800000000", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void f9APageThatFailedIsAskedForAgainByATapOnTheFooter() {
        RecyclerView list = openWithThirtyOneMembers().findViewById(R.id.rv_listview);
        // The failed page is asked for again by tapping the footer; after that, scrolling reaches
        // the end footer and member30.
        failTheNextPageAndRetry(list);
        scrollUntilTheFooterSays(list, "没有更多数据了");
        assertTrue(texts(list).contains("member30@qq.com"));
    }

    private static View findText(View root, String text) {
        // Depth-first search returning the first TextView whose whole text equals text, or null;
        // partial matches do not count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
