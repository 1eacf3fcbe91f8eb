/*
 * Tests MedalActivity's medal summary and level grid for a leader whose team is built with
 * member(email, referrer, power). open waits until the grid shows 老祖, the last level name, so all
 * four levels have been bound. Expected values follow from the team: direct referrals, team size,
 * and the power summed over everyone below the leader. The progress text gives the power still
 * needed for the next level.
 */
package com.xt.qxzc.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.medal.MedalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import standin.backend.Store;

/**
 * Pins the screen size so the layout, and which grid cells are attached, is the same on every run.
 */
@Config(qualifiers = "w360dp-h780dp")
public class MedalTest extends TeamAppTest {

    private MedalActivity open() {
        MedalActivity activity = Robolectric.buildActivity(MedalActivity.class).setup().get();
        View grid = activity.findViewById(R.id.rv_medal_history);
        waitFor(() -> texts(grid).contains("老祖"));
        return activity;
    }

    private static String text(MedalActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void f6ShowsMyMedalTheLevelsAndProgressToTheNext() {
        Store.Account me = loginAs("leader@qq.com");
        Store.Account bob = member("bob@qq.com", me, "30");
        member("carol@qq.com", me, "0");
        member("dave@qq.com", bob, "80");
        MedalActivity activity = open();
        assertEquals("灵队", text(activity, R.id.tv_medal_name));
        assertEquals("等级：1", text(activity, R.id.tv_level_desc));
        assertEquals("直推人数：2", text(activity, R.id.tv_stat_direct));
        assertEquals("团队人数：3", text(activity, R.id.tv_stat_team_member));
        // Team power sums everyone below, grandchild included: 30 + 0 + 80 = 110. Team size is
        // therefore 3, while direct referrals are 2.
        assertEquals("团队灵力：110", text(activity, R.id.tv_stat_team_power));
        // 宗师 sits at 1000 here: 1000 - 110 = 890.
        assertEquals("下一阶【宗师】还需灵力：890", text(activity, R.id.tv_progress_text));
        // The bar shows 110 of 1000 as a percentage rounded down, giving 11.
        assertEquals(11, ((ProgressBar) activity.findViewById(R.id.pb_medal_progress)).getProgress());
        String grid = texts(activity.findViewById(R.id.rv_medal_history));
        // Only the level that is held shows a timestamp; the others read 未获得.
        assertTrue(grid, grid.matches("灵队\nLv.1\n\\d{4}-\\d\\d-\\d\\d [\\d:]{8}\n宗师\nLv.2\n未获得\n掌教\nLv.3\n未获得\n老祖\nLv.4\n未获得\n"));
    }

    @Test
    public void aMedalIsGrantedOnlyWhenEveryRequirementIsReached() {
        Store.Account me = loginAs("leader@qq.com");
        Store.Account bob = member("bob@qq.com", me, "100");
        Store.Account dave = member("dave@qq.com", bob, "0");
        member("erin@qq.com", dave, "0");
        // Team power and size reach 灵队, but it needs 2 direct referrals.
        MedalActivity activity = open();
        assertEquals("暂无勋章", text(activity, R.id.tv_medal_name));
        // The remaining power need is 0, yet no medal is granted.
        assertEquals("下一阶【灵队】还需灵力：0", text(activity, R.id.tv_progress_text));

        // A second direct referral with no power completes 灵队's requirements.
        member("carol@qq.com", me, "0");
        activity = open();
        assertEquals("灵队", text(activity, R.id.tv_medal_name));
        // 1000 - 100 = 900.
        assertEquals("下一阶【宗师】还需灵力：900", text(activity, R.id.tv_progress_text));
    }
}
