/*
 * Tests TaskDetailActivity's video-task history: the default date range, paging, failed-page
 * retry, the type filter and date validation. Before each test, reports are posted for each of the
 * last eleven days by moving the server clock back, reporting, and moving it forward again; then
 * the screen is built. query clicks the commit button and waits for a new first row and for the
 * refresh to stop. pick drives the date picker dialog. Reports group into one row per type per
 * day, so each day yields three rows.
 */
package com.xt.qxzc.task;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xt.qxzc.AppTest;
import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.my.task.TaskDetailActivity;
import com.xt.qxzc.ui.bean.task.TaskDBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.backend.Store;

/** E8: the video-task history (TaskDetailActivity), its filters and paging. */
public class TaskHistoryTest extends AppTest {

    /**
     * One day in milliseconds.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private TaskDetailActivity screen;

    /** Views watched on each of the last 11 days: one of each type, and the team task done today. */
    @Before
    public void watchVideos() throws Exception {
        Store.Account me = loginAs("history@example.com");
        OkHttpClient client = new OkHttpClient();
        for (int daysAgo = 10; daysAgo >= 0; daysAgo--) {
            // The negative shift moves the server back daysAgo days, and the matching shift below
            // restores it, so the loop ends at the current time.
            server.store().shiftClock(-daysAgo * DAY);
            // Today gets three type-1 reports, which form a single row with count 3 and status
            // 已完成; the other days get one report of each type.
            for (String type : daysAgo == 0 ? new String[]{"0", "1", "1", "1", "2"} : new String[]{"0", "1", "2"}) {
                Request report = new Request.Builder().url(server.baseUrl() + "api/index/RedisTask/report")
                        .post(new FormBody.Builder().add("uid", String.valueOf(me.id)).add("sn", "1700000000000" + type).build()).build();
                try (Response r = client.newCall(report).execute()) {
                    // Reading the body finishes each call before the next one; its content is not
                    // checked.
                    r.body().string();
                }
            }
            server.store().shiftClock(daysAgo * DAY);
        }
        screen = Robolectric.buildActivity(TaskDetailActivity.class).setup().get();
        waitFor(() -> list().getAdapter() != null);
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.rv_listview);
    }

    @SuppressWarnings("unchecked")
    private BaseQuickAdapter<TaskDBean.child, ?> rows() {
        return (BaseQuickAdapter<TaskDBean.child, ?>) list().getAdapter();
    }

    private static String day(int daysAgo) {
        // Uses the device clock, which matches the server again because every shift was undone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * DAY));
    }

    private void query() {
        // Keeping the current first item lets the wait detect replaced data, since a new query
        // binds different item objects.
        Object first = rows().getItem(0);
        screen.findViewById(R.id.commit).performClick();
        waitFor(() -> rows().getItem(0) != first && !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) screen.findViewById(R.id.refreshLayout)).isRefreshing());
    }

    /** Picks a date in the start (or end) date picker. */
    private void pick(int field, int daysAgo) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the picker callback, which writes the field or shows the
        // validation toast.
        shadowOf(getMainLooper()).idle();
    }

    private String field(int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsTheLastWeekAndPagesFurtherBack() {
        // a week ago up to today, newest first
        assertEquals(day(7), field(R.id.ad_starttime));
        assertEquals(day(0), field(R.id.ad_endtime));
        assertEquals("1\n未完成\n会员任务\n" + day(0) + "\n", texts(list().getChildAt(0)));
        assertEquals("3\n已完成\n团奖任务\n" + day(0) + "\n", texts(list().getChildAt(1)));
        // The default range is days 7 through 0: eight days of three rows, 24 in all, with index
        // 23 on the oldest day.
        assertEquals(day(7), rows().getItem(23).taskDate);
        assertNull(rows().getItem(24));

        // ten days: 33 rows, 30 on the first page, the rest when scrolled to the end
        pick(R.id.ad_starttime, 10);
        query();
        // the picker writes dates without zero padding
        assertEquals(new SimpleDateFormat("yyyy-M-d").format(new Date(System.currentTimeMillis() - 10 * DAY)), field(R.id.ad_starttime));
        // Eleven days give 33 rows; the first page stops at index 29, which leaves 3 for the next
        // page.
        assertNull(rows().getItem(30));
        RecyclerView rv = list();
        waitFor(() -> {
            // Scrolling to the last position on each poll triggers load-more until index 32
            // arrives.
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return rows().getItem(32) != null;
        });
        assertEquals(day(10), rows().getItem(32).taskDate);
        assertNull(rows().getItem(33));
    }

    @Test
    public void aPageThatFailedIsAskedForAgainByATapOnTheFooter() {
        pick(R.id.ad_starttime, 10);
        query();
        RecyclerView rv = list();
        failTheNextPageAndRetry(rv);
        scrollUntilTheFooterSays(rv, "没有更多数据了");
        assertEquals(day(10), rows().getItem(32).taskDate);
    }

    @Test
    public void filtersByTypeAndDateRange() {
        ((Spinner) screen.findViewById(R.id.spinner2)).setSelection(2);
        shadowOf(getMainLooper()).idle();
        query();
        for (int i = 0; i < 8; i++) assertEquals("1", rows().getItem(i).type);
        assertNull(rows().getItem(8));

        // the start may not pass the end, nor the end the start
        pick(R.id.ad_starttime, 2);
        // An end earlier than the start is rejected with a toast, and the end field keeps today's
        // date.
        pick(R.id.ad_endtime, 3);
        assertEquals("结束时间不得小于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals(day(0), field(R.id.ad_endtime));
        pick(R.id.ad_endtime, 2);
        query();
        assertEquals(day(2), rows().getItem(0).taskDate);
        assertNull(rows().getItem(1));

        ((Spinner) screen.findViewById(R.id.spinner2)).setSelection(0);
        shadowOf(getMainLooper()).idle();
        query();
        // With every type selected, day 2 alone has three rows.
        assertNull(rows().getItem(3));
        pick(R.id.ad_starttime, 1);
        // A start later than the end (day 1 against day 2) is rejected too.
        assertEquals("开始时间不得大于结束时间", ShadowToast.getTextOfLatestToast());
    }
}
