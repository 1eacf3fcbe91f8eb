/*
 * Checks the hall tab of MainActivity. It covers the cultivation summary for a guest, for a member
 * with a trial card and for a member whose home lists none, and the six shortcuts, which send a
 * guest to login and a member to their screens. It also checks the update flow, which asks for
 * permissions, opens the unknown-sources settings for a result, then starts an install intent. An
 * archive signed with a different certificate is deleted instead. Backend state is set through
 * server.store() (clock shifts, published versions, card lists) before main() builds the activity
 * that reads it.
 */
package com.xt.qxzc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.view.View;

import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.MainActivity;
import com.xt.qxzc.ui.activity.exercise.CultivateCardStatusActivity;
import com.xt.qxzc.ui.activity.lc.ZlcActivity;
import com.xt.qxzc.ui.activity.login.LoginActivity;
import com.xt.qxzc.ui.activity.ls.YlsActivity;
import com.xt.qxzc.ui.activity.refer.ReferManageActivity;
import com.xt.qxzc.ui.activity.sign.SignActivity;
import com.xt.qxzc.ui.activity.teammanage.TeamManageActivity;
import com.xt.qxzc.ui.fragment.HallFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import standin.backend.AssetApi;
import standin.backend.HomeApi;

/** The 大厅 tab (jobs B1-B3): the cultivation summary, the shortcuts and the silent app update. */
public class HallTest extends HomeTest {

    /**
     * SHORTCUTS and SCREENS are parallel arrays: the view at index i must open SCREENS[i], so both
     * keep the same order and length.
     */
    private static final int[] SHORTCUTS = {R.id.card_quick_sign, R.id.card_quick_direct, R.id.card_quick_team,
            R.id.card_pet_feature, R.id.card_grass_feature, R.id.xlkLayout};
    private static final Class<?>[] SCREENS = {SignActivity.class, ReferManageActivity.class, TeamManageActivity.class,
            YlsActivity.class, ZlcActivity.class, CultivateCardStatusActivity.class};

    /**
     * Joining the three labels with "|" lets one assertEquals cover the whole summary.
     */
    private static String summary(View hall) {
        return text(hall, R.id.tv_xiulian_level) + "|" + text(hall, R.id.tv_lingli_text) + "|" + text(hall, R.id.tv_lingli_percent);
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so each call sees only its own click.
     * If the click starts nothing, it returns null and this throws NullPointerException.
     */
    private static String opened(MainActivity main, View hall, int shortcut) {
        hall.findViewById(shortcut).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aGuestSeesZerosAndIsSentToLogin() {
        MainActivity main = main();
        View hall = openTab(main, "大厅", HallFragment.class).getView();
        assertEquals("修炼卡：\nLv.0|灵力值：0 / 0|0%", summary(hall));
        for (int shortcut : SHORTCUTS) {
            assertEquals(LoginActivity.class.getName(), opened(main, hall, shortcut));
        }
    }

    @Test
    public void aMemberSeesTheFirstCardAndOpensEachShortcut() throws Exception {
        loginAs("hallmember@example.com");
        // Exchanges card 1 for this member through the backend before the hall is opened.
        assertTrue(post("consensus/cards/1/exchange", "{\"requestId\":\"hall-1\"}").contains("\"code\":200"));
        // 3 days in milliseconds: 3 × 24 × 3600 × 1000 = 259,200,000.
        server.store().shiftClock(3 * 24 * 3600 * 1000L); // 3 of the trial card's 7 days

        MainActivity main = main();
        View hall = openTab(main, "大厅", HallFragment.class).getView();
        waitFor(() -> summary(hall).startsWith("修炼卡：体验修炼卡"));
        // Both numbers are 3/7 of the trial cut, not rounded, to two decimals: 10 × 3/7 = 4.2857…
        // shows as 4.28, and 42.857…% shows as 42.85%.
        assertEquals("修炼卡：体验修炼卡|灵力值：4.28 / 10|42.85%", summary(hall));
        for (int i = 0; i < SHORTCUTS.length; i++) {
            assertEquals(SCREENS[i].getName(), opened(main, hall, SHORTCUTS[i]));
        }
    }

    @Test
    public void aMemberWhoseHomeListsNoCardsSeesZeros() {
        loginAs("nocards@example.com");
        // The lambda returns null for every account, so the home answer carries no cards at all,
        // which must fall back to the guest's zeros.
        AssetApi.cardsOnHome(server.store(), account -> null);
        View hall = openTab(main(), "大厅", HallFragment.class).getView();
        // No visible text changes to wait for here, so the test lets all pending work finish
        // before reading.
        settle();
        assertEquals("修炼卡：\nLv.0|灵力值：0 / 0|0%", summary(hall));
    }

    @Test
    public void aNewerVersionDownloadsAndInstallsOnlyWhenSignedAlike() {
        // The platform's package parser: the installed app and the downloaded archive carry the same certificate.
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        Signature ours = new Signature("30820101");
        // The installed app and the archive registered at the download path carry the same
        // certificate, so the first round passes the signature check.
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{ours};
        File apk = new File(app.getExternalFilesDir(null), "共识.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{ours};
        pm.setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        // With install permission off, the app must first send the user to the unknown-sources
        // settings page.
        pm.setCanRequestPackageInstalls(false);

        HomeApi.publish(server.store(), "2");
        MainActivity main = main();
        HallFragment hallTab = openTab(main, "大厅", HallFragment.class);
        // The runtime permission prompt HallFragment opened, answered (denied) first.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Every requested permission is answered as denied. After that the fragment still goes on
        // to open the settings page for a result.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The lambda stores into an array slot because a captured local must be effectively final.
        // The check also skips any earlier started activity that is not the settings page.
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivityForResult()) != null
                && Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(started[0].intent.getAction()));
        ShadowActivity.IntentForResult settings = started[0];
        assertEquals("package:com.xt.qxzc", settings.intent.getDataString());

        pm.setCanRequestPackageInstalls(true);
        // Clearing leaves the install intent as the next started activity.
        shadowOf(main).clearNextStartedActivities();
        // Back from the settings page: the host hands the result to the fragment that asked.
        hallTab.onActivityResult(HallFragment.GET_UNKNOWN_APP_SOURCES, Activity.RESULT_OK, null);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        Intent install = next[0];
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The archive is handed over through a content URI of the app's own provider authority.
        assertEquals("com.xt.qxzc.provider", install.getData().getAuthority());

        // Signed by someone else, the package is deleted and never installed.
        archive.signatures = new Signature[]{new Signature("30820202")};
        apk.delete();
        MainActivity again = main();
        openTab(again, "大厅", HallFragment.class);
        // The wallet tab downloads too and says 出错了 of its own file: look once every download is answered.
        settle();
        assertTrue(ShadowToast.showedToast("出错了"));
        // The mismatched archive must not be left on disk.
        assertFalse(apk.exists());
    }
}
