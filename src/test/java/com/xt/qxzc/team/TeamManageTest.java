/*
 * Covers the team management screen: the header figures, the paged member list with each member's
 * level, and the ranking tab with paging, failure recovery and pull to refresh. tree seeds a
 * three-member team whose numbers the header and ranking tests check. Paging tests seed 25 or 45
 * members against pages of 20, so the first page, a partial last page and a recovered second page
 * can each be counted. The refresh test installs an OkHttp client whose interceptor holds back the
 * second ranking page until the refresh is done.
 */
package com.xt.qxzc.team;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.teammanage.TeamManageActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.backend.Store;

/** A phone-sized screen, so the pages below the header show several rows. */
@Config(qualifiers = "w360dp-h780dp")
public class TeamManageTest extends TeamAppTest {

    /** leader: bob (30, active) with dave (80) below him, carol (inactive). */
    private Store.Account tree() {
        Store.Account me = loginAs("leader@qq.com");
        Store.Account bob = member("bob@qq.com", me, "30");
        member("carol@qq.com", me, "0");
        member("dave@qq.com", bob, "80");
        return me;
    }

    @Test
    public void f3HeaderShowsMyTeamFigures() {
        tree();
        TeamManageActivity activity = Robolectric.buildActivity(TeamManageActivity.class).setup().get();
        // The header fields are siblings under the medal name's parent, so texts of that parent
        // reads all of them in order.
        View header = (View) activity.findViewById(R.id.tv_medal_name).getParent();
        waitFor(() -> texts(header).contains("账号："));
        // Direct 2 (bob, carol), active direct 1 (only bob's power is above 0), team 3, and team
        // power 110 = bob 30 + dave 80 + carol 0.
        assertEquals("账号：leader@qq.com\n直属会员：2\n活跃直属：1\n团队总人数：3\n团队灵力：110\n当前排名：1\n最高勋章：灵队\n",
                texts(header));
    }

    @Test
    public void f4MembersListTheWholeTeamWithTheirLevel() {
        tree();
        TeamManageActivity activity = Robolectric.buildActivity(TeamManageActivity.class).setup().get();
        View list = activity.findViewById(R.id.rv_list);
        waitFor(() -> texts(list).contains("dave@qq.com"));
        // A direct referral is labeled as a direct member; dave, one level further down, as
        // second-level.
        assertTrue(texts(list).contains("bob@qq.com\n直属会员\n灵力值：30\n状态：活跃"));
        assertTrue(texts(list).contains("dave@qq.com\n二级会员\n灵力值：80\n状态：活跃"));
    }

    @Test
    public void f4PagingStopsOnceTotalRowsAreLoaded() {
        Store.Account me = loginAs("leader@qq.com");
        // Power 1 makes every member active; 25 rows are one full page of 20 and a partial page of
        // 5.
        for (int i = 0; i < 25; i++) member("member" + i + "@qq.com", me, "1");
        TeamManageActivity activity = Robolectric.buildActivity(TeamManageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        // A member added after the last page: since the loaded count already equals the total, the
        // later scrolls send no request and the list stays at 25.
        member("late@qq.com", me, "1");
        scrollToEnd(list);
        scrollToEnd(list);
        assertEquals("no request after the last page", 25, list.getAdapter().getItemCount());
    }

    @Test
    public void f4f5APageThatFailedLoadsOnTheNextScroll() {
        Store.Account me = loginAs("leader@qq.com");
        // 45 rows, so both lists have a second page of 20 to recover.
        for (int i = 0; i < 45; i++) member("member" + i + "@qq.com", me, "1");
        TeamManageActivity activity = Robolectric.buildActivity(TeamManageActivity.class).setup().get();
        pageAfterAFailedOne(activity.findViewById(R.id.rv_list));
        ((ViewGroup) activity.findViewById(R.id.tab_team)).getChildAt(1).performClick();
        // Child 1 of the team tab strip opens the ranking, whose list exists only after the tab
        // switch is idled.
        shadowOf(getMainLooper()).idle();
        waitFor(() -> activity.findViewById(R.id.rv_rank_list) != null);
        pageAfterAFailedOne(activity.findViewById(R.id.rv_rank_list));
    }

    // Pulled to refresh while the next page is on its way, the ranking shows the fresh first page alone.
    @Test
    public void f5ARefreshDropsTheNextPageItReplaced() throws Exception {
        Store.Account me = loginAs("leader@qq.com");
        for (int i = 0; i < 45; i++) member("member" + i + "@qq.com", me, "1");
        // The ranking's second page is answered only once the refresh has been.
        CountDownLatch refreshed = new CountDownLatch(1);
        // The interceptor runs on OkHttp's call thread, so waiting there holds back only the page
        // 2 response; after 10 seconds it proceeds anyway.
        OkHttpUtils.initClient(OkHttpUtils.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            try {
                if (chain.request().url().toString().contains("ranking?pageNum=2")) refreshed.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return chain.proceed(chain.request());
        }).build());
        TeamManageActivity activity = Robolectric.buildActivity(TeamManageActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.tab_team)).getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        waitFor(() -> activity.findViewById(R.id.rv_rank_list) != null);
        RecyclerView list = activity.findViewById(R.id.rv_rank_list);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        scrollToEnd(list);
        // One running call means the page 2 request is parked in the interceptor.
        waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 1); // page 2 is on its way
        // The pull: the layout calls its listener once the user lets go past the threshold.
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_rank);
        // The listener is read from the layout's private field and invoked directly, as a
        // completed pull would.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(swipe)).onRefresh();
        // The spinner stops once the refresh's first page has been handled.
        waitFor(() -> !swipe.isRefreshing());
        // Only now is page 2 let through; its late answer must be dropped, so 20 rows remain
        // rather than 40.
        refreshed.countDown();
        settle();
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void f5RankingOrdersMembersByTeamSpiritualPower() {
        tree();
        TeamManageActivity activity = Robolectric.buildActivity(TeamManageActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.tab_team)).getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        waitFor(() -> activity.findViewById(R.id.rv_rank_list) != null
                && texts(activity.findViewById(R.id.rv_rank_list)).contains("dave@qq.com"));
        String shown = texts(activity.findViewById(R.id.rv_rank_list));
        // Ordered by team power: leader 110 first, then bob with 80 (dave's power, without bob's
        // own 30) and 1 member below him; bob has no medal.
        assertTrue(shown, shown.startsWith("1\nleader@qq.com\n灵队\n团队灵力：110\n团队人数：3\n"
                + "2\nbob@qq.com\n暂无勋章\n团队灵力：80\n团队人数：1\n"));
    }
}
