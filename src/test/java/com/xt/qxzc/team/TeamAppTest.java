/*
 * Shared helpers for the team tests: member and loginUnder build invitation trees in the backend
 * store, set writes a balance, and scrollToEnd and pageAfterAFailedOne drive paged lists.
 * pageAfterAFailedOne expects a list whose first page of 20 is shown and at least 40 rows on the
 * server, so a second full page exists.
 */
package com.xt.qxzc.team;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.xt.qxzc.AppTest;

import java.math.BigDecimal;

import standin.backend.Store;

/** Builds invitation trees on the stand-in and pages the lists that show them. */
abstract class TeamAppTest extends AppTest {

    /** A member invited by inviter, holding power of spiritual power (active when above 0). */
    Store.Account member(String name, Store.Account inviter, String power) {
        // Fixed passwords and one nickname for everyone, so tests tell members apart only by name.
        Store.Account a = server.store().addAccount(name, "123456", "654321", "nick", inviter.id);
        set(a, "SPIRITUAL_POWER", power);
        return a;
    }

    /** Logs in (as AppTest.loginAs does) a new account invited by inviter. */
    Store.Account loginUnder(String name, Store.Account inviter) {
        Store.Account a = member(name, inviter, "0");
        // The token is stored with a Bearer prefix and the account id as a string, the form the
        // app reads from its session.
        putSession("token", "Bearer " + server.store().login(a, ""));
        putSession("id", String.valueOf(a.id));
        return a;
    }

    /**
     * With the first page of a list shown, scrolls to its end while the stand-in is down, then
     * again once it is back: the page that failed comes next.
     */
    void pageAfterAFailedOne(RecyclerView list) {
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // The port is kept so the server comes back at the address the app is already calling.
        int port = server.port();
        server.stop();
        scrollToEnd(list);
        settle();
        server.start(port);
        // Scrolled back to the end until the page arrives (a scroll while it loads asks nothing).
        waitFor(() -> {
            if (list.getAdapter().getItemCount() >= 40) return true;
            list.scrollBy(0, -100);
            list.scrollBy(0, 100_000);
            return false;
        });
        settle();
        // Exactly 40: the failed page loaded once, not twice, and no further page was requested.
        assertEquals(40, list.getAdapter().getItemCount());
    }

    static void scrollToEnd(RecyclerView list) {
        // 100 000 px overshoots any list these tests build, so the last row comes into view and
        // triggers the next load.
        list.scrollBy(0, 100_000);
        // Ten short sleeps, each followed by an idle, give background responses time to post their
        // callbacks and let the main looper run them.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idle();
        }
    }

    void set(Store.Account a, String asset, String value) {
        // Locked on the store because server threads read balances while the test writes them.
        synchronized (server.store()) {
            a.balances.put(asset, new BigDecimal(value));
        }
    }
}
