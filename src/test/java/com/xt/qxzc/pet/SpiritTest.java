/*
 * Shared helpers for the pet and grass tests, built on AppTest's server, login, session and
 * waiting support. member seeds the logged-in account's balances. openPet and openGrass start a
 * screen and wait until its first load fills the name. feed and plant type an amount, tap, and
 * wait for both the success toast and the reloaded balance. A test can then assert right away on
 * the screen's refreshed texts. openedBy and rows follow a link to a record screen and wait until
 * its list has real rows.
 */
package com.xt.qxzc.pet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xt.qxzc.AppTest;
import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.lc.ZlcActivity;
import com.xt.qxzc.ui.activity.ls.YlsActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import standin.backend.Store;

/** Helpers of the spirit pet and spirit grass tests. */
public abstract class SpiritTest extends AppTest {

    /** A logged-in member holding the given STONE and TREASURE. */
    Store.Account member(String stone, String treasure) {
        Store.Account a = loginAs("spirit@qq.com");
        // The balances are written while holding the store's lock, the same lock other code in
        // these tests takes before touching accounts.
        synchronized (server.store()) {
            a.balances.put("STONE", new BigDecimal(stone));
            a.balances.put("TREASURE", new BigDecimal(treasure));
        }
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitText(Activity a, int id, String expected) {
        waitFor(() -> expected.equals(text(a, id)));
    }

    /** Enters the amount and taps the button; returns the toast the tap shows at once, if any. */
    static String tap(Activity a, int input, String amount, int button) {
        // The toast is reset first, so the method returns null when the tap shows none rather than
        // an older toast.
        ShadowToast.reset();
        ((EditText) a.findViewById(input)).setText(amount);
        a.findViewById(button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the screen that a tap on the link opens. */
    static Activity openedBy(Activity from, int link) throws ClassNotFoundException {
        from.findViewById(link).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The screen is built from the captured intent so its extras reach it, and is then run
        // through setup.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The texts of a record screen's rows once its list has loaded. */
    static String rows(Activity records) {
        RecyclerView list = records.findViewById(R.id.recycle_v);
        // Until the records arrive the list may show its empty view, which holds no item.
        waitFor(() -> list.getAdapter() instanceof BaseQuickAdapter
                && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(0) != null && list.getChildCount() > 0);
        return texts(list);
    }

    static YlsActivity openPet() {
        YlsActivity a = Robolectric.buildActivity(YlsActivity.class).setup().get();
        // The name appears only after the first load, so this wait keeps tests from reading the
        // screen's empty starting values.
        waitText(a, R.id.tv_ls_name, "灵兽");
        return a;
    }

    static void feed(YlsActivity a, String amount, String balanceAfter) {
        tap(a, R.id.et_feed_stone_num, amount, R.id.btn_feed_beast);
        // The toast alone is not enough: the balance wait after it ensures the screen has reloaded
        // before callers assert.
        waitFor(() -> "投喂成功".equals(ShadowToast.getTextOfLatestToast()));
        waitText(a, R.id.tv_current_stone_count, balanceAfter);
    }

    static ZlcActivity openGrass() {
        ZlcActivity a = Robolectric.buildActivity(ZlcActivity.class).setup().get();
        waitText(a, R.id.tv_grass_name, "灵草");
        return a;
    }

    static void plant(ZlcActivity a, String amount, String balanceAfter) {
        tap(a, R.id.et_plant_lingbao_num, amount, R.id.btn_plant_grass);
        waitFor(() -> "种植成功".equals(ShadowToast.getTextOfLatestToast()));
        waitText(a, R.id.tv_lingbao_balance, balanceAfter);
    }
}
