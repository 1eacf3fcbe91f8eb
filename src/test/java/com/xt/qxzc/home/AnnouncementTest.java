/*
 * Drives the announcement list activity under Robolectric against the backend that HomeTest
 * exposes as server. The first test pages to the end of the list, opens the newest entry in
 * WebActivity, reloads the list and checks the unread marks. The other tests retry a page that
 * failed from the footer, and check that a guest sees no unread marks. Each test builds its own
 * activity, so any login and backend data must be set before the activity is built.
 */
package com.xt.qxzc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.my.platformannouncement.AnnouncementActivity;
import com.xt.qxzc.ui.activity.webview.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The announcement list (B10) and an announcement's page (B11). */
@Config(qualifiers = "h2400dp") // tall enough to lay out every row and the load-more footer
public class AnnouncementTest extends HomeTest {

    private static RecyclerView list(AnnouncementActivity a) {
        return a.findViewById(R.id.rv_listview);
    }

    /**
     * A row counts as unread when its R.id.wdbj view is VISIBLE. The row must be laid out: for an
     * off-screen row findViewHolderForAdapterPosition returns null and this throws
     * NullPointerException, which is why the class asks for a tall screen.
     */
    private static boolean unread(RecyclerView list, int row) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.wdbj).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pagesToTheEndAndReadingClearsTheUnreadMark() {
        loginAs("reader@example.com");
        AnnouncementActivity a = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
        RecyclerView list = list(a);
        // 12 announcements in pages of 10: the second page brings the last 2, then the footer says it is the end.
        waitFor(() -> texts(list).endsWith("没有更多数据了\n"));
        // 13 is the 12 announcement rows plus the footer row.
        assertEquals(13, list.getAdapter().getItemCount());
        String rows = texts(list);
        // Newest first: row 0 is period 12, which is why the key opened below is "12".
        assertTrue(rows, rows.startsWith("系统维护通知（第12期）\n"));
        assertTrue(rows, rows.contains("修炼卡活动上线（第1期）\n"));
        assertTrue(unread(list, 0) && unread(list, 1));

        // Clicking does not clear the mark by itself. Row 0 loses its mark only after the reload
        // further down, while row 1, never opened, keeps it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ptgg", intent.getStringExtra("type"));
        assertEquals("12", intent.getStringExtra("key"));
        // The captured intent builds the real page, so the check covers the announcement body as
        // well as the extras.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>系统维护通知（第12期）</h3>"));

        a.load(); // pull to refresh
        waitFor(() -> !unread(list, 0));
        assertTrue(unread(list, 1));
    }

    @Test
    @Config(qualifiers = "h320dp") // the footer shows only once scrolled to
    public void aPageThatFailedIsAskedForAgainByATapOnTheFooter() {
        AnnouncementActivity a = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
        RecyclerView list = list(a);
        // 11 is the first page of 10 rows plus the footer.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        failTheNextPageAndRetry(list);
        // After the retry the second page still arrives, giving 12 rows plus the footer.
        scrollUntilTheFooterSays(list, "没有更多数据了");
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void aGuestSeesNoUnreadMarks() {
        AnnouncementActivity a = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
        RecyclerView list = list(a);
        // With no loginAs call this runs as a guest. Waiting for more than one child ensures rows
        // 0 and 1 have holders before unread reads them.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        assertTrue(!unread(list, 0) && !unread(list, 1));
    }
}
