/*
 * Checks the cultivation tab of the main screen: its list of card templates with their prices,
 * cycles, rewards and hold limits, and what the exchange button on a row starts. openTab selects
 * the tab, finds the CultivationFragment and waits until its list has loaded; exchangeButton
 * reaches a row's button through the RecyclerView's view holders. The tall screen qualifier makes
 * every row laid out, since view holders exist only for rows on screen.
 */
package com.xt.qxzc.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.xt.qxzc.AppTest;
import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.MainActivity;
import com.xt.qxzc.ui.activity.exercise.ExerciseCardDetailActivity;
import com.xt.qxzc.ui.activity.login.LoginActivity;
import com.xt.qxzc.ui.fragment.CultivationFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The 修炼 tab (jobs C1, C2): the exchangeable card templates, each opening its exchange screen. */
@Config(qualifiers = "h1200dp") // tall enough to lay out every row
public class CultivationTabTest extends AppTest {

    private static View openTab(MainActivity main) {
        // selectTab is shared with the other screen tests; the fragment is then looked up by type
        // among those the activity holds.
        selectTab(main, "修炼");
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CultivationFragment) {
                // Waits for the third template's name, so the rows before it have loaded too.
                waitFor(() -> texts(f.getView()).contains("白银修炼卡"));
                return f.getView();
            }
        }
        // Reached only when no CultivationFragment is attached after the tab was selected.
        throw new AssertionError("no 修炼 tab");
    }

    private static View exchangeButton(View tab, int row) {
        RecyclerView list = tab.findViewById(R.id.rv_card_list);
        // findViewHolderForAdapterPosition returns a holder only for laid-out rows, which the tall
        // screen qualifier provides.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btn_exchange);
    }

    @Test
    public void browseTheTemplatesAndOpenOneToExchange() {
        loginAs("browser@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = openTab(main);
        String shown = texts(tab);
        assertTrue(shown, shown.contains("青铜修炼卡\nID：2\n消耗灵石：100\n修炼周期：30天\n奖励灵宝：10\n封顶上限2张\n"));
        assertTrue(shown, shown.contains("白银修炼卡\nID：3\n消耗贡献值：500\n修炼周期：30天\n奖励灵宝：60\n无持有上限\n"));

        exchangeButton(tab, 1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ExerciseCardDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2L, next.getLongExtra("extra_card_id", -1));
    }

    @Test
    public void withoutASessionExchangeSendsToLogin() {
        // The tab is loaded with a valid session, then the token is emptied, so only the click
        // itself meets the missing session and must start the login screen instead of the exchange
        // screen.
        loginAs("browser@example.com");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = openTab(main);
        putSession("token", "");
        exchangeButton(tab, 0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
