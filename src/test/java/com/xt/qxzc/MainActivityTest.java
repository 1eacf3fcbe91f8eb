/*
 * Starts MainActivity and other screens under Robolectric against the base class's server and
 * checks app-wide behaviour: the guest start, where the toolbar's back arrow shows, AppManager's
 * activity stack, the tabs after recreation, and the forced re-login. Screens are checked through
 * texts of the decor view, so a tab's title showing first proves its fragment is the one on
 * screen.
 */
package com.xt.qxzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.xt.qxzc.common.CustomToolbar;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.AppManager;
import com.xt.qxzc.ui.activity.MainActivity;
import com.xt.qxzc.ui.activity.my.about.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void launcherStartsAsGuestWithItsTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh run has no token, so getToken returns an empty string, not null.
        assertEquals("", AccountManager.getToken());
        assertTrue(activity.findViewById(R.id.tab_main).isShown());
    }

    // The toolbar's 〈 shows only where a back action is set: not on the tabs' toolbars; on a
    // screen with one, where it closes the screen.
    @Test
    public void toolbarBackShowsOnlyWithABackAction() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String tab : new String[]{"首页", "星座", "钱包"}) {
            selectTab(main, tab);
            String shown = texts(main.getWindow().getDecorView());
            // The assertion message is the whole shown text, so a failure prints what was on
            // screen; a back arrow on a tab's toolbar would put 〈 before the title.
            assertTrue(shown, shown.startsWith(tab + "\n"));
        }
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        CustomToolbar toolbar = about.findViewById(R.id.toolbar);
        assertTrue(toolbar.getTvLeft().isShown());
        toolbar.getTvLeft().performClick();
        assertTrue(about.isFinishing());
    }

    // AppManager's stack: a destroyed screen leaves it, the top one too; finishing by class finishes
    // every match, the top one too; destoryActivity finishes only the name it is given.
    @Test
    public void appManagerFinishesTheActivitiesAskedFor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.buildActivity(AboutActivity.class).setup().pause().stop().destroy();
        // assertSame checks the very same instance, not just its class.
        assertSame(main, AppManager.currentActivity());

        AboutActivity first = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AboutActivity second = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AppManager.finishActivity(AboutActivity.class);
        assertTrue(first.isFinishing() && second.isFinishing());
        assertFalse(main.isFinishing());

        // Built but not set up, these activities are only registered by name through
        // addDestoryActivity.
        Activity kept = Robolectric.buildActivity(Activity.class).get();
        Activity closed = Robolectric.buildActivity(Activity.class).get();
        AppManager.addDestoryActivity(kept, "kept");
        AppManager.addDestoryActivity(closed, "closed");
        AppManager.destoryActivity("closed");
        assertTrue(closed.isFinishing());
        assertFalse(kept.isFinishing());
    }

    // Recreated (rotated, or restored after the process died), the activity shows each tab once,
    // under its own title.
    @Test
    public void recreatedMainShowsEachTabOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        selectTab(controller.get(), "钱包");
        // settle lets the wallet tab's requests finish before recreating, so no late answer lands
        // on the old activity.
        settle();
        MainActivity main = controller.recreate().get();
        // Seven fragments after recreation means the restored ones were reused rather than added
        // again beside new copies.
        assertEquals(7, main.getSupportFragmentManager().getFragments().size());
        for (String tab : new String[]{"首页", "星座", "钱包"}) {
            selectTab(main, tab);
            String shown = texts(main.getWindow().getDecorView());
            assertTrue(shown, shown.startsWith(tab + "\n"));
        }
    }

    @Test
    public void forcedReLoginClearsTheSessionAndRestartsMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The session is seeded after setup, so there is a token and an account name for the
        // re-login to clear or keep.
        putSession("token", "Bearer t1");
        putSession("memberName", "someone@example.com");
        AppManager.exceptionExitToLogin(activity, "登录已过期，请重新登录");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button confirms the re-login; idling runs the work it posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", AccountManager.getToken());
        // The forced re-login keeps the remembered account; a full logout drops it.
        assertEquals("someone@example.com", AccountManager.GetUserLogin().get("memberName"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The next started screen is MainActivity again, not a login screen.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // An empty message here takes the full logout path; the test expects the memberName entry
        // to read back as "memberName" afterwards.
        AppManager.exceptionExit(activity, "");
        assertEquals("memberName", AccountManager.GetUserLogin().get("memberName"));
    }
}
