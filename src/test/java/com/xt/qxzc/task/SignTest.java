/*
 * Tests SignActivity's month calendar and check-in, using the server clock to move between days.
 * open builds a screen and waits for the streak label to load. sign clicks the button and waits
 * for a given toast. signedDays reads which calendar cells show the signed marker. Each test
 * checks the streak label, the reward label, the button state and the account's STONE balance. The
 * reward grows with the streak, 1 on the first day and 2 on the second.
 */
package com.xt.qxzc.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xt.qxzc.AppTest;
import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.sign.SignActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.backend.Store;

/** The check-in screen: the month calendar (E5), checking in (E6) and the rules behind them. */
public class SignTest extends AppTest {

    /**
     * One day in milliseconds, 86,400,000, passed to shiftClock.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private static SignActivity open() {
        SignActivity a = Robolectric.buildActivity(SignActivity.class).setup().get();
        // The streak label starts with 连续签到 only after the check-in status has loaded.
        waitFor(() -> text(a, R.id.tv_continuous).startsWith("连续签到"));
        return a;
    }

    private static String text(SignActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void sign(SignActivity a, String toast) {
        a.findViewById(R.id.btn_sign).performClick();
        // Waiting for the exact toast tells a success from a refusal; settle then lets the
        // follow-up refresh finish.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        settle();
    }

    /** The day numbers of the calendar cells marked as checked in. */
    private static List<String> signedDays(SignActivity a) {
        RecyclerView grid = a.findViewById(R.id.rv_calendar);
        List<String> days = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (cell.findViewById(R.id.v_circle_signed).getVisibility() == View.VISIBLE) {
                days.add(((TextView) cell.findViewById(R.id.tv_day)).getText().toString());
            }
        }
        return days;
    }

    @Test
    public void calendarShowsTheMonthWithTodayMarked() {
        loginAs("signer@example.com");
        SignActivity a = open();
        assertEquals("连续签到：0天", text(a, R.id.tv_continuous));
        assertEquals("今日签到奖励：1 灵石", text(a, R.id.tv_reward));
        assertTrue(a.findViewById(R.id.btn_sign).isEnabled());

        RecyclerView grid = a.findViewById(R.id.rv_calendar);
        // Six weeks of seven cells, 42 in all, whatever the month's length.
        assertEquals(42, grid.getAdapter().getItemCount());
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // blanks up to the weekday of the 1st (Sunday first)
        TextView firstCell = grid.getChildAt(first.get(Calendar.DAY_OF_WEEK) - 1).findViewById(R.id.tv_day);
        assertEquals("1", firstCell.getText().toString());
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Today's index is the 1st's index plus today minus one: with the 1st on a Wednesday and
        // today the 10th, 4 - 2 + 10 = 12.
        View todayCell = grid.getChildAt(first.get(Calendar.DAY_OF_WEEK) - 2 + today);
        assertEquals(View.VISIBLE, todayCell.findViewById(R.id.v_circle_today_stroke).getVisibility());
        assertTrue(signedDays(a).isEmpty());
    }

    @Test
    public void checkingInMarksTodayDisablesTheButtonAndTheStreakGrows() {
        Store.Account me = loginAs("signer@example.com");
        SignActivity a = open();
        sign(a, "签到成功");
        waitFor(() -> text(a, R.id.tv_continuous).equals("连续签到：1天"));
        Button button = a.findViewById(R.id.btn_sign);
        assertEquals("已签到", button.getText().toString());
        assertFalse(button.isEnabled());
        assertEquals(List.of(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))), signedDays(a));
        // The first check-in pays 1.
        assertEquals(new BigDecimal(1), me.balance("STONE"));

        server.store().shiftClock(DAY);
        SignActivity next = open();
        assertEquals("连续签到：1天", text(next, R.id.tv_continuous));
        assertEquals("今日签到奖励：2 灵石", text(next, R.id.tv_reward));
        sign(next, "签到成功");
        waitFor(() -> text(next, R.id.tv_continuous).equals("连续签到：2天"));
        // The second day's reward of 2 adds to the first, giving 3.
        assertEquals(new BigDecimal(3), me.balance("STONE"));
    }

    @Test
    public void aSecondCheckInTheSameDayIsRefused() {
        Store.Account me = loginAs("signer@example.com");
        SignActivity first = open();
        // Both screens open before either checks in, so the second still offers the button, and
        // the server refuses its request.
        SignActivity second = open();
        sign(first, "签到成功");
        sign(second, "签到失败，请重试");
        assertEquals("连续签到：0天", text(second, R.id.tv_continuous));
        assertEquals(new BigDecimal(1), me.balance("STONE"));

        // a missed day ends the streak
        server.store().shiftClock(2 * DAY);
        SignActivity later = open();
        assertEquals("连续签到：0天", text(later, R.id.tv_continuous));
        assertEquals("今日签到奖励：1 灵石", text(later, R.id.tv_reward));
    }

    @Test
    public void theStreakCarriesAcrossMonthsWhileEachMonthShowsItsOwnDays() {
        loginAs("signer@example.com");
        // Finds noon on the last day of the previous month by setting day 1 and subtracting a day;
        // starting at noon keeps a later DAY shift from crossing midnight.
        Calendar lastOfPrevious = Calendar.getInstance();
        lastOfPrevious.set(Calendar.DAY_OF_MONTH, 1);
        lastOfPrevious.set(Calendar.HOUR_OF_DAY, 12);
        lastOfPrevious.add(Calendar.DAY_OF_MONTH, -1);
        // Shifting by the difference makes the server's now equal that noon, while the device
        // clock stays in the current month.
        server.store().shiftClock(lastOfPrevious.getTimeInMillis() - server.store().now());

        // the screen asks for this month; the check-in lands on the last day of the month before
        SignActivity a = open();
        sign(a, "签到成功");
        waitFor(() -> text(a, R.id.tv_continuous).equals("连续签到：1天"));
        // The calendar shows the device's current month, so a check-in dated last month marks no
        // cell, yet it still counts toward the streak.
        assertTrue(signedDays(a).isEmpty());

        server.store().shiftClock(DAY);
        SignActivity b = open();
        assertEquals("连续签到：1天", text(b, R.id.tv_continuous));
        sign(b, "签到成功");
        waitFor(() -> text(b, R.id.tv_continuous).equals("连续签到：2天"));
        // One day later the server is at noon on the 1st of this month, so only "1" is marked and
        // the streak of 2 continues across the month boundary.
        assertEquals(List.of("1"), signedDays(b));
    }
}
