/*
 * Checks the constellation tab of MainActivity: the twelve-sign grid, the fortune screen a sign
 * opens, and the banner's first slide opening GGDetailActivity. Each test opens the tab through
 * main() and openTab. It then reads texts and captures started intents through Robolectric
 * shadows, and builds the next activity from the captured intent itself.
 */
package com.xt.qxzc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.MainActivity;
import com.xt.qxzc.ui.activity.constellation.ConstellDetailActivity;
import com.xt.qxzc.ui.activity.webview.GGDetailActivity;
import com.xt.qxzc.ui.fragment.ConstellationFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The 星座 tab (jobs B8, B9): the twelve signs, one sign's fortune for today, and the banner. */
@Config(qualifiers = "h1200dp")
public class ConstellationTest extends HomeTest {

    @Test
    public void aSignOpensTodaysFortune() {
        MainActivity main = main();
        View tab = openTab(main, "星座", ConstellationFragment.class).getView();
        RecyclerView grid = tab.findViewById(R.id.gv_dial);
        assertEquals(12, grid.getAdapter().getItemCount());
        assertTrue(texts(grid), texts(grid).startsWith("白羊座\n金牛座\n双子座\n"));

        // Position 7, counting from 0 in a grid that starts 白羊座, is the eighth sign, 天蝎座. The
        // intent must carry both the name and the same position.
        grid.findViewHolderForAdapterPosition(7).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ConstellDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("天蝎座", intent.getStringExtra("xzname"));
        assertEquals(7, intent.getIntExtra("position", -1));

        Activity detail = Robolectric.buildActivity(ConstellDetailActivity.class, intent).setup().get();
        // The fortune text arrives asynchronously. Passing the root view lets text() find tv_info
        // anywhere in the window.
        waitFor(() -> text(detail.findViewById(R.id.tv_info).getRootView(), R.id.tv_info).length() > 0);
        String info = text(detail.findViewById(R.id.tv_info).getRootView(), R.id.tv_info);
        // (?s) lets .* cross line breaks. The text must open with a date line and a 综合指数
        // percentage line and end with the match sign, where either of two signs is accepted.
        assertTrue(info, info.matches("(?s)\\d{4}年\\d\\d月\\d\\d日\n综合指数：\\d+%\n.*速配星座：(双鱼座|巨蟹座)"));
        assertTrue(text(detail.findViewById(R.id.tv_summary).getRootView(), R.id.tv_summary).startsWith("今天运势"));
    }

    @Test
    public void bannerOpensItsContent() {
        MainActivity main = main();
        View tab = openTab(main, "星座", ConstellationFragment.class).getView();
        ViewGroup banner = tab.findViewById(R.id.banner);
        // The "  1/3" suffix only appears once the first of three slides is bound, so the click
        // below hits a loaded slide.
        waitFor(() -> texts(banner).contains("欢迎加入修炼之旅  1/3"));
        banner.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GGDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("欢迎加入修炼之旅", intent.getStringExtra("title"));
    }
}
