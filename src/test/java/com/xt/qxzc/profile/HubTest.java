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
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.xt.qxzc.AppTest;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.CustomToolbar;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import standin.backend.Store;

/** The 我的 and 钱包 tabs (J1-J4) and the legacy GPB overview (J16). */
public class HubTest extends AppTest {

    private static final String EMAIL = "dave12@example.com";

    private static MainActivity tab(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        selectTab(main, title);
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a row and returns what it started (null for nothing); the started screen must be the given one. */
    private static Intent tap(Activity a, int id, Class<?> expected) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        if (expected == null) {
            assertNull(i);
            return null;
        }
        assertNotNull("nothing started for " + expected.getSimpleName(), i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    // J16: the GPB overview shows the GPB wallet and counters, and its rows open the legacy screens with from=new.
    @Test
    public void gpbOverview() {
        Store.Account acc = loginAs(EMAIL);
        synchronized (server.store()) {
            acc.balances.put("GPB", new BigDecimal("40"));
        }
        NewActivity a = Robolectric.buildActivity(NewActivity.class).setup().get();
        waitFor(() -> text(a, R.id.myzc).equals("总资产：40GPB"));
        assertEquals("dav****example.com", text(a, R.id.nickname));
        assertEquals("会员ID：" + acc.memberNo, text(a, R.id.tv_incode));
        waitFor(() -> text(a, R.id.gpbnumber).equals("40"));

        Object[][] rows = {
                {R.id.gotuandui, MyteamActivity.class, "new"}, {R.id.gotibi, MentionmoneyActivity.class, null},
                {R.id.hy, ContractActivity.class, "new"}, {R.id.gpb, GpbDetailActivity.class, "new"},
                {R.id.ktgpb, KTGpbDetailActivity.class, "new"}, {R.id.tj, TJActivity.class, "new"},
                {R.id.gotzy, ToSwitchActivity.class, "new"}, {R.id.lxkf, null, null},
        };
        for (Object[] row : rows) {
            Intent i = tap(a, (Integer) row[0], (Class<?>) row[1]);
            if (i != null) assertEquals(row[2], i.getStringExtra("from"));
        }
    }
}
