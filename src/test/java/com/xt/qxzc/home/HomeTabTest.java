/*
 * Checks the home tab of MainActivity. It covers the banner, whose slides open either
 * GGDetailActivity or a WebActivity link, and the announcement ticker and its "more" link. It also
 * covers the almanac for a picked date and for a reply that is not JSON, the update dialog, and
 * the blanking of a token the backend rejects. The home helper waits until the banner and ticker
 * have loaded, so every test starts from a filled tab. Backend and static settings such as
 * HomeApi.publish and Common.HLHttp must be set before main() builds the activity that reads them.
 */
package com.xt.qxzc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xt.qxzc.R;
import com.xt.qxzc.common.Common;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.widget.xdialog.XDialogUpdateAPP;
import com.xt.qxzc.ui.activity.MainActivity;
import com.xt.qxzc.ui.activity.my.platformannouncement.AnnouncementActivity;
import com.xt.qxzc.ui.activity.webview.GGDetailActivity;
import com.xt.qxzc.ui.activity.webview.WebActivity;
import com.xt.qxzc.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.zip.ZipFile;

import standin.backend.HomeApi;

/** The 首页 tab (jobs B4-B7, B12, A13): banner, announcement ticker, almanac, update prompt, token check. */
public class HomeTabTest extends HomeTest {

    private static View home(MainActivity main) {
        View v = openTab(main, "首页", HomeFragment.class).getView();
        // Waits for both the banner counter and the ticker text, so the assertions that follow
        // never race the first loads.
        waitFor(() -> texts(v.findViewById(R.id.banner)).contains("1/3") && text(v, R.id.notice).length() > 0);
        return v;
    }

    @Test
    public void bannerOpensItsContentOrItsLink() {
        MainActivity main = main();
        ViewGroup banner = home(main).findViewById(R.id.banner);
        assertTrue(texts(banner), texts(banner).contains("欢迎加入修炼之旅  1/3"));

        banner.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GGDetailActivity.class.getName(), detail.getComponent().getClassName());
        String shown = texts(Robolectric.buildActivity(GGDetailActivity.class, detail).setup().get().findViewById(R.id.tv_content).getRootView());
        // The detail screen shows title, the time passed in the intent, and the body, in that
        // order on separate lines.
        assertTrue(shown, shown.contains("欢迎加入修炼之旅\n" + detail.getStringExtra("time") + "\n每日签到、修炼与喂养灵宠，积累灵力兑换奖励。"));

        // Four seconds of main-looper time move the banner to its second slide, whose click opens
        // a link rather than a detail screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(texts(banner).contains("修炼卡限时兑换  2/3"));
        banner.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("banner", web.getStringExtra("type"));
        // The second slide's link is a page under the backend's base URL, passed as key with type
        // "banner".
        assertEquals(server.baseUrl() + "activity/2.html", web.getStringExtra("key"));
    }

    @Test
    public void tickerOpensTheAnnouncementAndMoreOpensTheList() {
        MainActivity main = main();
        View home = home(main);
        // The ticker shows the newest announcement, period 12, and opens it with the same "ptgg"
        // type and key "12" as the announcement list.
        assertEquals("系统维护通知（第12期）", text(home, R.id.notice));
        home.findViewById(R.id.notice).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("ptgg", web.getStringExtra("type"));
        assertEquals("12", web.getStringExtra("key"));

        home.findViewById(R.id.tv_gd).performClick();
        assertEquals(AnnouncementActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void almanacForAChosenDate() {
        View home = home(main());
        waitFor(() -> text(home, R.id.tv_yi).length() > 0);
        ((ViewGroup) home.findViewById(R.id.toolbar)).getChildAt(2).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so (2024, 1, 10) is 10 February 2024, which is 农历正月初一.
        picker.updateDate(2024, 1, 10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "农历正月初一".equals(text(home, R.id.tv_nongli_date)));
        assertEquals("甲辰(龙)年", text(home, R.id.tv_huangli_date_year_month));
        assertEquals("2024 02月 10 星期六", text(home, R.id.tv_date_year) + " " + text(home, R.id.hl_month) + " "
                + text(home, R.id.tv_date_day) + " " + text(home, R.id.tv_date_week));
        // 2024-02-10 is a 甲辰 day: it clashes with the dog (戊戌), 煞 south.
        assertEquals("冲狗(戊戌)煞南", text(home, R.id.tv_chong));
        assertEquals("甲不开仓财物耗散 辰不哭泣必主重丧", text(home, R.id.pzbj));
        assertTrue(text(home, R.id.tv_wu).startsWith("覆灯火 "));
    }

    @Test
    public void anAlmanacAnswerThatIsNotJsonLeavesTheAlmanacBlank() {
        // HLHttp is a static prefix the date is appended to. Pointing it at an HTML page makes the
        // almanac reply unparsable.
        Common.HLHttp = server.baseUrl() + "activity/2.html?date="; // a web page, not the almanac's JSON
        View home = home(main());
        // A log under the tag "状态" marks that the reply was handled, after which tv_yi must still
        // be empty.
        waitFor(() -> !ShadowLog.getLogsForTag("状态").isEmpty());
        assertEquals("", text(home, R.id.tv_yi));
    }

    /**
     * Returns the first update dialog still showing, or null when there is none.
     */
    private static XDialogUpdateAPP updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof XDialogUpdateAPP && d.isShowing()) return (XDialogUpdateAPP) d;
        }
        return null;
    }

    @Test
    public void updatePromptDownloadsAndInstallsANewerVersionOnly() throws Exception {
        home(main());
        // No prompt appears while the published version equals the installed one.
        assertEquals(null, updateDialog()); // the stand-in's version is the installed one

        HomeApi.publish(server.store(), "2");
        MainActivity main = main();
        waitFor(() -> updateDialog() != null);
        XDialogUpdateAPP dialog = updateDialog();
        // The dialog cannot be dismissed with back or an outside touch.
        assertFalse(shadowOf(dialog).isCancelable());
        TextView button = dialog.findViewById(R.id.btn_update);
        // With install permission off, the first tap downloads the file, turns the button into
        // 立即安装 and opens the unknown-sources settings page.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(false);
        shadowOf(main).clearNextStartedActivities();
        button.performClick();
        waitFor(() -> "立即安装".contentEquals(button.getText()));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.xt.qxzc", settings.getDataString());
        // The file name carries the published version. The manifest entry is read as raw text to
        // confirm the downloaded file is version 2.
        File apk = new File(main.getExternalFilesDir(null), "qxzc_2.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes()).contains("versionName=2"));
        }

        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        // With permission granted, the second tap starts the install view intent with the
        // package-archive MIME type and a provider content URI.
        button.performClick();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.xt.qxzc.provider", install.getData().getAuthority());
    }

    @Test
    public void anInvalidTokenIsBlanked() {
        // A stored token the backend does not accept must end up empty at startup, with the
        // re-login toast as the latest toast.
        putSession("token", "Bearer not-a-live-token");
        main();
        waitFor(() -> AccountManager.getToken().isEmpty());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
