/*
 * Checks the referral management screen: its first tab lists only my direct referrals with
 * spiritual power and status, or shows the empty view when there are none, and its second tab
 * lists the referral rewards paid to me. Accounts and rewards are seeded in the backend before the
 * activity is built. The reward list is looked up through the fragment manager because its
 * fragment has a view only after its tab is tapped. The last test runs the failed-page recovery
 * from TeamAppTest on both lists in turn.
 */
package com.xt.qxzc.team;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.refer.ReferManageActivity;
import com.xt.qxzc.ui.fragment.refer.ReferRewardFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;

import standin.backend.Store;
import standin.backend.TeamApi;

public class ReferManageTest extends TeamAppTest {

    @Test
    public void f1ListsMyDirectReferralsWithPowerAndStatus() {
        Store.Account me = loginAs("leader@qq.com");
        Store.Account bob = member("bob@qq.com", me, "30");
        member("carol@qq.com", me, "0");
        // dave is bob's referral, two levels below me, so he must not appear in my list.
        member("dave@qq.com", bob, "50");
        ReferManageActivity activity = Robolectric.buildActivity(ReferManageActivity.class).setup().get();
        View page = activity.findViewById(R.id.rv_list);
        waitFor(() -> texts(page).contains("carol@qq.com"));
        String shown = texts(page);
        // Status follows power: 30 shows active and 0 shows inactive.
        assertTrue(shown.contains("bob@qq.com\n灵力值：30\n状态：活跃"));
        assertTrue(shown.contains("carol@qq.com\n灵力值：0\n状态：未活跃"));
        assertFalse("only direct referrals", shown.contains("dave@qq.com"));
    }

    @Test
    public void f1NoReferralsShowsTheEmptyView() {
        loginAs("loner@qq.com");
        ReferManageActivity activity = Robolectric.buildActivity(ReferManageActivity.class).setup().get();
        View empty = activity.findViewById(R.id.ll_empty);
        // The empty view turns visible once the empty answer is handled, and the list is hidden at
        // the same time.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rv_list).getVisibility());
    }

    @Test
    public void f2RewardTabShowsTheRewardsPaidForMyReferrals() {
        Store.Account me = loginAs("leader@qq.com");
        Store.Account bob = member("bob@qq.com", me, "0");
        // The reward earned through bob is credited to his inviter, me.
        TeamApi.referralReward(server.store(), bob, "STONE", new BigDecimal("12.50"), "card-1");
        // compareTo rather than equals, since BigDecimal equals also compares scale and 12.50 has
        // scale 2 while 12.5 has scale 1.
        assertEquals(0, new BigDecimal("12.5").compareTo(me.balance("STONE")));
        ReferManageActivity activity = Robolectric.buildActivity(ReferManageActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.tab_refer);
        // Child 1 of the tab strip is the reward tab; idling lets the fragment transaction commit.
        tabs.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        waitFor(() -> rewardList(activity) != null && texts(rewardList(activity)).contains("STONE"));
        RecyclerView list = rewardList(activity);
        // The row starts with the referral's name, then the amount signed and without trailing
        // zeros (12.50 shows as +12.5), then the asset.
        assertTrue(texts(list).startsWith("直推奖励-bob@qq.com\n+12.5\nSTONE\n"));
        TextView amount = list.getChildAt(0).findViewById(R.id.tv_amount);
        // A positive amount is drawn in green.
        assertEquals(Color.GREEN, amount.getCurrentTextColor());
    }

    @Test
    public void f1f2APageThatFailedLoadsOnTheNextScroll() {
        Store.Account me = loginAs("leader@qq.com");
        // 45 referrals, each with one reward, give both lists more than two pages of 20, so the
        // recovered second page brings each to exactly 40.
        for (int i = 0; i < 45; i++) {
            TeamApi.referralReward(server.store(), member("member" + i + "@qq.com", me, "0"), "STONE", BigDecimal.ONE, "card-" + i);
        }
        ReferManageActivity activity = Robolectric.buildActivity(ReferManageActivity.class).setup().get();
        pageAfterAFailedOne(activity.findViewById(R.id.rv_list));
        ((ViewGroup) activity.findViewById(R.id.tab_refer)).getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        waitFor(() -> rewardList(activity) != null);
        pageAfterAFailedOne(rewardList(activity));
    }

    private static RecyclerView rewardList(ReferManageActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only a fragment whose view exists counts; before the tab is shown this returns null,
            // which the waits above poll for.
            if (f instanceof ReferRewardFragment && f.getView() != null) return f.getView().findViewById(R.id.rv_list);
        }
        return null;
    }
}
