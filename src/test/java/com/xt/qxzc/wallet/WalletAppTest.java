/*
 * Shared harness for the wallet tests. me holds the logged-in account; fund() and balance() set
 * and read its balances while holding the store's lock. start() launches a screen through
 * Robolectric's full setup(), and type()/text() set and read TextViews. sendCode() taps the code
 * button and types whatever code the store recorded for me, and next() checks which screen was
 * started. The RxJava hook installed before each test and removed after it keeps countdown timers
 * from running.
 */
package com.xt.qxzc.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xt.qxzc.AppTest;
import com.xt.qxzc.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.backend.Store;

/** The wallet screens against the stand-in; a tall screen, so list rows are laid out. */
@Config(qualifiers = "w360dp-h800dp")
public abstract class WalletAppTest extends AppTest {

    protected Store.Account me;

    @Before
    public void holdCountdowns() {
        // Each lookup of Schedulers.computation() gets a new TestScheduler that nothing advances,
        // so delays and intervals scheduled there never fire.
        RxJavaPlugins.setComputationSchedulerHandler(s -> new TestScheduler());
    }

    @After
    public void releaseCountdowns() {
        // Removes every RxJava hook, so no later test inherits the frozen scheduler.
        RxJavaPlugins.reset();
    }

    protected void fund(Store.Account a, String balance, String amount) {
        synchronized (server.store()) {
            a.balances.put(balance, new BigDecimal(amount));
        }
    }

    protected String balance(Store.Account a, String balance) {
        synchronized (server.store()) {
            // Scale is dropped for comparison: 19.80 gives "19.8", 0.00 gives "0", and 20 gives
            // "20" rather than "2E+1".
            return a.balance(balance).stripTrailingZeros().toPlainString();
        }
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps 获取验证码 and types the code the stand-in sent to my account. */
    protected void sendCode(Activity a) {
        a.findViewById(R.id.tvSendMessage).performClick();
        // me must be logged in first; the code is looked up by its memberName.
        waitFor(() -> server.store().lastCode(me.memberName) != null);
        type(a, R.id.code, server.store().lastCode(me.memberName));
    }

    /** The started activity's intent, checked to be for screen. */
    protected static Intent next(Activity from, Class<?> screen) {
        // Takes the next started intent off Robolectric's queue, so two calls see two different
        // starts.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    protected static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rv_listview);
    }
}
