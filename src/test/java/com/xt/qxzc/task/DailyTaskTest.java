/*
 * Exercises the task tab of MainActivity with Robolectric against the local server that AppTest
 * exposes as server. Each test logs an account in, opens the tab, finds task rows by the text
 * their views render, and drives the detail dialog and the reward-record screen by clicking
 * buttons. It then checks the rendered text and the account's balances held in the Store. The
 * helpers share the main field, so openTab must run before row, openDetail or startTask. The app's
 * requests finish asynchronously, so every step waits with waitFor or settle before asserting.
 */
package com.xt.qxzc.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xt.qxzc.AppTest;
import com.xt.qxzc.R;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.ui.activity.MainActivity;
import com.xt.qxzc.ui.activity.task.RewardRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.backend.Store;

/** The 任务 tab: task list (E1), detail dialog (E2), starting a task (E3) and its reward records (E4). */
public class DailyTaskTest extends AppTest {

    /**
     * The activity that the row and dialog helpers read from; openTab replaces it, and so does the
     * first test when it opens the tab as a guest.
     */
    private MainActivity main;

    private RecyclerView taskList() {
        return main.findViewById(R.id.rv_task);
    }

    /**
     * Matches on the whole first line of a row's text, so a longer task name that only begins with
     * taskName does not match. Only attached child views are searched, and null comes back until
     * the list has bound the row, which openTab's waitFor relies on.
     */
    private View row(String taskName) {
        RecyclerView rv = taskList();
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).startsWith(taskName + "\n")) return rv.getChildAt(i);
        }
        return null;
    }

    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        selectTab(main, "任务");
        // A known task's row appears only after the list request has returned and the adapter has
        // laid out its rows.
        waitFor(() -> row("观看视频") != null);
    }

    /** Taps the row's 去完成 and waits for the detail dialog. */
    private Dialog openDetail(String taskName) {
        // Counting the dialogs already shown lets detailDialog skip older entries, such as a
        // dialog from an earlier openDetail in the same test.
        int before = ShadowDialog.getShownDialogs().size();
        row(taskName).findViewById(R.id.btn_get_reward).performClick();
        waitFor(() -> detailDialog(before) != null);
        return detailDialog(before);
    }

    /**
     * Returns the first dialog from index from onward that is still showing and holds the
     * task-name view, or null. Dismissed dialogs stay in getShownDialogs, which is why isShowing
     * is checked.
     */
    private static Dialog detailDialog(int from) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = from; i < shown.size(); i++) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.tv_dialog_task_name) != null) return shown.get(i);
        }
        return null;
    }

    @Test
    public void taskListShowsProgressAndRewards() {
        // Opened before login to see the guest state; openTab later builds a fresh activity for
        // the logged-in account.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        selectTab(main, "任务");
        // a guest sees no tasks
        assertEquals("暂无数据\n", texts(taskList()));

        loginAs("tasker@example.com");
        openTab();
        // A row reads, in order: name, description, progress, reward and the button label.
        assertEquals("观看视频\n每日观看3次视频\n进度：0 / 3\n奖励：1.5 灵石\n去完成\n", texts(row("观看视频")));
        assertTrue(texts(row("阅读文章")).contains("奖励：0.5 灵宝"));
    }

    private void startTask(String taskName) {
        // Each call opens a new detail dialog, so each call sends exactly one start; settle lets
        // the request and its refresh finish before the next assertion.
        openDetail(taskName).findViewById(R.id.btn_start_task).performClick();
        settle();
    }

    @Test
    public void startingATaskCountsProgressUntilTheRewardIsGranted() {
        Store.Account me = loginAs("tasker@example.com");
        openTab();
        Dialog dialog = openDetail("观看视频");
        assertEquals("观看视频\n每日观看3次视频\n当前进度：0 / 3\n任务奖励：1.5 灵石\n奖励记录\n开始任务\n",
                texts(dialog.getWindow().getDecorView()));

        startTask("观看视频");
        assertTrue(texts(openDetail("观看视频").getWindow().getDecorView()).contains("当前进度：1 / 3"));
        // One start out of three pays nothing; the 1.5 is credited only when progress reaches the
        // target of 3.
        assertEquals(BigDecimal.ZERO, me.balance("STONE"));
        startTask("观看视频");
        startTask("观看视频");
        assertTrue(texts(openDetail("观看视频").getWindow().getDecorView()).contains("当前进度：3 / 3"));
        assertEquals(new BigDecimal("1.5"), me.balance("STONE"));
        // the day's target is reached: another start is refused and pays nothing
        startTask("观看视频");
        assertEquals("获取任务资源失败", ShadowToast.getTextOfLatestToast());
        assertEquals(new BigDecimal("1.5"), me.balance("STONE"));
        // progress counts per day
        server.store().shiftClock(24 * 3600 * 1000L);
        assertTrue(texts(openDetail("观看视频").getWindow().getDecorView()).contains("当前进度：0 / 3"));

        // a task without a video or article to open
        startTask("分享好友");
        assertEquals("暂不支持该类型任务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardRecordsListTheTasksRewards() {
        loginAs("tasker@example.com");
        openTab();
        startTask("阅读文章");
        startTask("阅读文章");
        openDetail("阅读文章").findViewById(R.id.btn_reward_record).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RewardRecordActivity.class.getName(), next.getComponent().getClassName());
        // The dialog passes the task's code, "read" for 阅读文章, as the taskcode extra that the
        // record screen queries with.
        assertEquals("read", next.getStringExtra("taskcode"));

        RewardRecordActivity records = Robolectric.buildActivity(RewardRecordActivity.class, next).setup().get();
        RecyclerView list = records.findViewById(R.id.rv_list);
        waitFor(() -> texts(list).contains("+0.5 灵宝"));
        // Two starts of 阅读文章 leave exactly one record: a timestamp line followed by the amount.
        assertTrue(texts(list).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\n\\+0\\.5 灵宝\n"));
        // the other task has none
        next.putExtra("taskcode", "video");
        RewardRecordActivity none = Robolectric.buildActivity(RewardRecordActivity.class, next).setup().get();
        waitFor(() -> texts(none.findViewById(R.id.rv_list)).equals("暂无数据\n"));
    }

    @Test
    public void aFailedRewardsPageIsAskedAgainOnRetry() throws Exception {
        Store.Account me = loginAs("tasker@example.com");
        // Calling the read-resource endpoint directly, twice per day for 21 days, builds 21 reward
        // records without going through the UI.
        for (int day = 0; day < 21; day++) { // a reward a day, as the app's two reads earn it
            for (int i = 0; i < 2; i++) {
                Request read = new Request.Builder().url(server.baseUrl() + "m/consensus/task-center/read/resource")
                        .header("Authorization", AccountManager.getToken()).build();
                try (Response r = new OkHttpClient().newCall(read).execute()) {
                    assertTrue(r.body().string().contains("\"code\":200"));
                }
            }
            server.store().shiftClock(24 * 3600 * 1000L);
            // After each clock shift, the stored session token is replaced with one issued by a
            // login at the shifted time.
            putSession("token", "Bearer " + server.store().login(me, ""));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardRecordActivity.class).putExtra("taskcode", "read");
        RecyclerView list = Robolectric.buildActivity(RewardRecordActivity.class, intent).setup().get().findViewById(R.id.rv_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Index 19 arrives with the first page, while index 20 appears only after the failed page
        // is retried. This means the first page ends at the 20th of the 21 records.
        waitFor(() -> adapter.getItem(19) != null);
        failTheNextPageAndRetry(list);
        waitFor(() -> adapter.getItem(20) != null);
    }
}
