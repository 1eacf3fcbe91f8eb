/*
 * Checks the 我的 and 钱包 tabs of MainActivity and the GPB overview screen (NewActivity) for a guest
 * and for a logged-in member. Most checks tap a row and compare the next started intent with the
 * expected screen class and extras. The tab helper builds MainActivity once per test and keeps it
 * in a field, so later tabs and taps act on the same activity. Balances are seeded on the server's
 * store before the screen loads them. One test also sets up the package manager so that the
 * wallet's update check downloads an APK and starts the install.
 */
package com.xt.qxzc.profile;

import static android.os.Looper.getMainLooper;
import static com.xt.qxzc.profile.SupportTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.xt.qxzc.AppTest;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.CustomToolbar;
import com.xt.qxzc.common.utils.AndroidUtil;
import com.xt.qxzc.ui.activity.MainActivity;
import com.xt.qxzc.ui.activity.assetflow.AssetflowActivity;
import com.xt.qxzc.ui.activity.contract.ContractActivity;
import com.xt.qxzc.ui.activity.contract.ContractNewActivity;
import com.xt.qxzc.ui.activity.exercise.CultivateCardStatusActivity;
import com.xt.qxzc.ui.activity.kyc.KycRealNameActivity;
import com.xt.qxzc.ui.activity.login.LoginActivity;
import com.xt.qxzc.ui.activity.medal.MedalActivity;
import com.xt.qxzc.ui.activity.my.MyInfoActivity;
import com.xt.qxzc.ui.activity.my.about.AboutActivity;
import com.xt.qxzc.ui.activity.my.feedback.FeedbackActivity;
import com.xt.qxzc.ui.activity.my.gpbdetail.GpbDetailActivity;
import com.xt.qxzc.ui.activity.my.gpbdetail.KTGpbDetailActivity;
import com.xt.qxzc.ui.activity.my.invitefriend.InviteActivity;
import com.xt.qxzc.ui.activity.my.mentionmoney.AddressmanagementActivity;
import com.xt.qxzc.ui.activity.my.mentionmoney.MentionmoneyActivity;
import com.xt.qxzc.ui.activity.my.mr.MRActivity;
import com.xt.qxzc.ui.activity.my.platformannouncement.AnnouncementActivity;
import com.xt.qxzc.ui.activity.my.scancode.ScancodeActivity;
import com.xt.qxzc.ui.activity.my.support.SupportActivity;
import com.xt.qxzc.ui.activity.my.team.MyteamActivity;
import com.xt.qxzc.ui.activity.my.tj.TJActivity;
import com.xt.qxzc.ui.activity.my.topup.TopupActivity;
import com.xt.qxzc.ui.activity.my.toswitch.ToSwitchActivity;
import com.xt.qxzc.ui.activity.newapp.KetimxActivity;
import com.xt.qxzc.ui.activity.newapp.NewActivity;
import com.xt.qxzc.ui.activity.partner.PartnerActivity;
import com.xt.qxzc.ui.activity.transfer.TransferLbActivity;
import com.xt.qxzc.ui.activity.webview.WebActivity;
import com.xt.qxzc.ui.fragment.MyFragment;
import com.xt.qxzc.ui.fragment.NewMyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigDecimal;

import standin.backend.HomeApi;
import standin.backend.Store;

/** The 我的 and 钱包 tabs (J1-J4) and the legacy GPB overview (J16). */
public class HubTest extends AppTest {

    private static final String EMAIL = "dave12@example.com";

    /**
     * Built lazily on the first tab call and reused, so a test switching tabs keeps one activity
     * and its started-intent queue.
     */
    private MainActivity main;

    /** Shows the tab and returns its fragment's view. */
    private View tab(String title, Class<? extends Fragment> type) {
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().get();
        selectTab(main, title);
        // Tabs are matched by fragment type, not title, so the view returned belongs to the shown
        // tab.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no tab " + title);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a row and returns what it started (null for nothing); the started screen must be the given one. */
    private static Intent tap(Activity a, View root, int id, Class<?> expected) {
        // Clearing the started intents first keeps a leftover intent from an earlier tap from
        // being mistaken for this tap's result.
        shadowOf(a).clearNextStartedActivities();
        root.findViewById(id).performClick();
        // Clicks may post work to the main looper, so it is drained before reading what was
        // started.
        shadowOf(getMainLooper()).idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        if (expected == null) {
            assertNull(i);
            return null;
        }
        assertNotNull("nothing started for " + expected.getSimpleName(), i);
        // Only the component class name is compared, so the extras are left to the caller.
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    // J1: a guest sees 登录 and every row opens LoginActivity; logged in, the header, member ID and asset values show.
    @Test
    public void myTabHeaderAndLoginGate() {
        View my = tab("我的", NewMyFragment.class);
        assertTrue(my.findViewById(R.id.noLogin).isShown());
        assertFalse(my.findViewById(R.id.yesLogin).isShown());
        // While logged out, each of these rows must route to LoginActivity instead of its own
        // screen.
        for (int id : new int[]{R.id.noLogin, R.id.lxkf, R.id.userLayout, R.id.item_lb_btn, R.id.bb}) {
            tap(main, my, id, LoginActivity.class);
        }

        Store.Account acc = loginAs(EMAIL);
        synchronized (server.store()) {
            acc.balances.put("TREASURE", new BigDecimal("12.5"));
        }
        // Switching away and back makes the tab show the new login state. The member ID then
        // arrives asynchronously, hence the wait below.
        selectTab(main, "大厅");
        selectTab(main, "我的");
        assertTrue(my.findViewById(R.id.yesLogin).isShown());
        assertEquals(EMAIL, text(my, R.id.nickname));
        waitFor(() -> text(my, R.id.tv_incode).equals("会员ID：" + acc.id));
        assertEquals("12.5", text(my, R.id.item_lb_value));
    }

    // J2-J4: each row of 我的 opens its screen with its extras; the version toast; the agreements dialog.
    @Test
    public void myTabRows() {
        loginAs(EMAIL);
        View my = tab("我的", NewMyFragment.class);
        // Each row lists the view id, the screen it must start and the expected "from" extra. null
        // means the intent carries no "from" at all.
        Object[][] rows = {
                {R.id.lxkf, SupportActivity.class, null}, {R.id.gywm, AboutActivity.class, null},
                {R.id.ptgg, AnnouncementActivity.class, null}, {R.id.yhfk, FeedbackActivity.class, null},
                {R.id.hhr, PartnerActivity.class, null}, {R.id.gotuandui, MyteamActivity.class, "my"},
                {R.id.yqhy, InviteActivity.class, null}, {R.id.dzgl, AddressmanagementActivity.class, null},
                {R.id.gotibi, KetimxActivity.class, null}, {R.id.gotzy, ToSwitchActivity.class, "my"},
                {R.id.gochongzhi, TopupActivity.class, null}, {R.id.hy, ContractNewActivity.class, "my"},
                {R.id.gpb, GpbDetailActivity.class, "my"}, {R.id.ktgpb, KTGpbDetailActivity.class, "my"},
                {R.id.mr, MRActivity.class, null}, {R.id.tj, TJActivity.class, "my"},
                {R.id.smzz, ScancodeActivity.class, "my"}, {R.id.userLayout, MyInfoActivity.class, null},
                {R.id.wdxlk, CultivateCardStatusActivity.class, null}, {R.id.smrz, KycRealNameActivity.class, null},
                {R.id.zmxz, MedalActivity.class, null}, {R.id.lblszz, TransferLbActivity.class, null},
        };
        for (Object[] row : rows) {
            Intent i = tap(main, my, (Integer) row[0], (Class<?>) row[1]);
            assertEquals(row[2], i.getStringExtra("from"));
        }
        // Each asset tile opens the same flow screen, told apart only by the asset_type and
        // typename extras listed here in the order of the tiles.
        String[][] flows = {{"CONTRIBUTION", "贡献值流水"}, {"TREASURE", "灵宝流水"}, {"STONE", "灵石流水"}, {"SPIRITUAL_POWER", "灵力值流水"}};
        int[] tiles = {R.id.item_gxz_btn, R.id.item_lb_btn, R.id.item_ls_btn, R.id.item_llz_btn};
        for (int k = 0; k < tiles.length; k++) {
            Intent i = tap(main, my, tiles[k], AssetflowActivity.class);
            assertEquals(flows[k][0], i.getStringExtra("asset_type"));
            assertEquals(flows[k][1], i.getStringExtra("typename"));
        }

        // The version row starts nothing; it only shows the version in a toast, and the same
        // version name appears in the patch text.
        tap(main, my, R.id.bb, null);
        assertEquals("当前版本：" + AndroidUtil.getVersionName(main), toast());
        assertEquals(AndroidUtil.getVersionName(main), text(my, R.id.patch));

        // This row opens a dialog instead of a screen. The dialog's two links each start a page
        // chosen by the "type" extra.
        tap(main, my, R.id.tvUserlayer, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_fwxy).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals("yhfwxy", web.getStringExtra("type"));
        dialog.findViewById(R.id.tv_yszc).performClick();
        assertEquals("yszc", shadowOf(main).getNextStartedActivity().getStringExtra("type"));
        // The left button must dismiss the dialog.
        dialog.findViewById(R.id.tv_left).performClick();
        assertFalse(dialog.isShowing());
    }

    // The legacy 钱包 tab: its USDT figures, the settings icon (profile), about us and the customer-service page on this server.
    @Test
    public void walletTab() {
        Store.Account acc = loginAs(EMAIL);
        synchronized (server.store()) {
            acc.balances.put("USDT", new BigDecimal("30"));
        }
        View wallet = tab("钱包", MyFragment.class);
        // The 30 USDT seeded is shown with a GPB label, and the figures load asynchronously, hence
        // the waits.
        waitFor(() -> text(wallet, R.id.myzc).equals("总资产：30GPB"));
        assertEquals("可用：30GPB", text(wallet, R.id.kyzc));
        waitFor(() -> text(wallet, R.id.gpbnumber).equals("30"));

        // The toolbar's right icon is not reached through tap, so the queue is cleared here by
        // hand before the click.
        shadowOf(main).clearNextStartedActivities();
        ((CustomToolbar) wallet.findViewById(R.id.toolbar)).getTvRight().performClick();
        assertEquals(MyInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Intent about = tap(main, wallet, R.id.gywm, WebActivity.class);
        assertEquals("gywm", about.getStringExtra("type"));
        Intent kefu = tap(main, wallet, R.id.lxkf, WebActivity.class);
        // The support link is built from ComnConfig.www, the member number and the masked login
        // name.
        assertEquals(ComnConfig.www + "index/index/kefu/u/support/uid/" + acc.memberNo + "/name/dav****example.com",
                kefu.getStringExtra("key"));
    }

    // The 钱包 tab's update check: a newer version, signed alike, downloads and installs through this app's provider.
    @Test
    public void walletInstallsANewerVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The installed package and the downloaded archive get the same signature, so a signature
        // comparison between them succeeds.
        Signature ours = new Signature("30820101");
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{ours};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{ours};
        File apk = new File(Environment.getExternalStorageDirectory(), "星海.apk");
        // Any file at this external-storage path is reported as an archive of this package.
        pm.setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        // Install permission is granted, so the app can go straight to the install intent.
        pm.setCanRequestPackageInstalls(true);
        // A version "2" is published on the server before the wallet tab opens, so its update
        // check finds it.
        HomeApi.publish(server.store(), "2");
        loginAs(EMAIL);
        tab("钱包", MyFragment.class);
        // The one-element array lets the lambda keep the intent it found. Polling continues until
        // an intent whose data path ends with the APK name is started.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null
                && install[0].getData() != null && install[0].getData().getPath().endsWith("星海.apk"));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("com.xt.qxzc.provider", install[0].getData().getAuthority());
        // A non-empty file shows the download actually wrote the APK before the install started.
        assertTrue(apk.length() > 0);
    }

    // J16: a guest's 登录/注册 opens login; the GPB overview shows the GPB wallet and counters, and its rows
    // open the legacy screens with from=new, the other screens and the agreements.
    @Test
    public void gpbOverview() {
        NewActivity guest = Robolectric.buildActivity(NewActivity.class).setup().get();
        // This first instance is built before any login, so it shows the guest's login row.
        tap(guest, guest.findViewById(R.id.refreshLayout), R.id.noLogin, LoginActivity.class);
        Store.Account acc = loginAs(EMAIL);
        synchronized (server.store()) {
            acc.balances.put("GPB", new BigDecimal("40"));
        }
        // A new instance is built after login and seeding so that its first load sees the member
        // and the 40 GPB.
        NewActivity a = Robolectric.buildActivity(NewActivity.class).setup().get();
        View root = a.findViewById(R.id.refreshLayout);
        waitFor(() -> text(root, R.id.myzc).equals("总资产：40GPB"));
        assertEquals("dav****example.com", text(root, R.id.nickname));
        assertEquals("会员ID：" + acc.memberNo, text(root, R.id.tv_incode));
        waitFor(() -> text(root, R.id.gpbnumber).equals("40"));

        // These rows pass from=new where the 我的 tab passes my. Here the withdrawal row opens
        // MentionmoneyActivity, while smzz still passes my.
        Object[][] rows = {
                {R.id.gotuandui, MyteamActivity.class, "new"}, {R.id.gotibi, MentionmoneyActivity.class, null},
                {R.id.hy, ContractActivity.class, "new"}, {R.id.gpb, GpbDetailActivity.class, "new"},
                {R.id.ktgpb, KTGpbDetailActivity.class, "new"}, {R.id.tj, TJActivity.class, "new"},
                {R.id.gotzy, ToSwitchActivity.class, "new"}, {R.id.lxkf, SupportActivity.class, null},
                {R.id.gochongzhi, TopupActivity.class, null}, {R.id.mr, MRActivity.class, null},
                {R.id.smzz, ScancodeActivity.class, "my"}, {R.id.yqhy, InviteActivity.class, null},
                {R.id.dzgl, AddressmanagementActivity.class, null}, {R.id.ptgg, AnnouncementActivity.class, null},
                {R.id.gywm, AboutActivity.class, null},
        };
        for (Object[] row : rows) {
            Intent i = tap(a, root, (Integer) row[0], (Class<?>) row[1]);
            assertEquals(row[2], i.getStringExtra("from"));
        }
        // On this screen both agreement links are rows that open WebActivity directly, with the
        // type extra choosing the page.
        assertEquals("yhfwxy", tap(a, root, R.id.tvUserlayer, WebActivity.class).getStringExtra("type"));
        assertEquals("yszc", tap(a, root, R.id.tvServercelayer, WebActivity.class).getStringExtra("type"));
    }
}
