/*
 * Checks wallet data: the balances that the member record stores and the home counters report, the
 * deposit address as text, QR code and clipboard copy, and the list of transferable USDT quota
 * records with their actions. Balances and quota records are written into the backend store before
 * the screens load them. loadMemberRecord must run before anything reads the wallet fields from
 * AccountManager, because that call is what fills them.
 */
package com.xt.qxzc.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.ui.activity.login.LoginActivity;
import com.xt.qxzc.ui.activity.my.mentionmoney.MentionuActivity;
import com.xt.qxzc.ui.activity.my.scancode.transfer.TransferuActivity;
import com.xt.qxzc.ui.activity.my.topup.TopupActivity;
import com.xt.qxzc.ui.activity.newapp.KetimxActivity;
import com.xt.qxzc.ui.bean.numberbean.NumBean;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import standin.backend.WalletApi;

/** The wallet summary, my deposit address, and the transferable USDT quota records. */
public class QuotaTest extends WalletAppTest {

    /** The member record as the app stores it (LoginActivity.Accesspersonalinformation / MyFragment). */
    private void loadMemberRecord() {
        // LoginActivity's own fetch stores the member record, and the activity finishes once it
        // has.
        LoginActivity login = start(LoginActivity.class, null);
        login.Accesspersonalinformation(AccountManager.getToken());
        waitFor(login::isFinishing);
    }

    /**
     * Adds a quota record for me with rate 0.5, the given minimum and team income as its source,
     * and returns the new record's id.
     */
    private String quota(String type, String usdt, String minNum) {
        return WalletApi.addQuota(server.store(), me.id, type, new BigDecimal(usdt), new BigDecimal("0.5"),
                new BigDecimal(minNum), "团队收益");
    }

    // H1: the member record and the home counters read the same wallet balances and star value.
    @Test
    public void h1SummaryReadsTheLegacyWallet() {
        me = loginAs("summary@qq.com");
        fund(me, "USDT", "60");
        fund(me, "USDT_FROZEN", "15");
        fund(me, "USDT_EXTRACT", "25");
        fund(me, WalletApi.XZ, "5");
        loadMemberRecord();
        // The total 100 is the sum of available 60, frozen 15 and extractable 25.
        assertEquals("100", AccountManager.getUsdt());
        assertEquals("60", AccountManager.getUUsdt());
        assertEquals("15", AccountManager.getFUsdt());
        assertEquals("25", AccountManager.getEUsdt());
        // The star value is read from the XZ asset.
        assertEquals("5", AccountManager.getXz());

        NumBean[] home = new NumBean[1];
        // Fetched with the app's own client and callback class, so the same parsing applies; the
        // one-element array lets the anonymous callback hand its result back.
        OkHttpUtils.get().url(ComnConfig.www + "member/getHomeNumByUsdt").addHeader("token", AccountManager.getToken())
                .build().execute(new MyCallback<NumBean>(org.robolectric.RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(NumBean bean) {
                        home[0] = bean;
                    }
                });
        waitFor(() -> home[0] != null);
        // The home counters report the extractable 25 and the star value 5.
        assertEquals("25", home[0].data.getExtractUsdt());
        assertEquals("5", home[0].data.getXz());
    }

    // H2: 转入 shows my wallet address (the member record's moneyUrl) as a QR code and copies it.
    @Test
    public void h2DepositAddressAsQrAndCopy() throws Exception {
        me = loginAs("deposit@qq.com");
        loadMemberRecord();
        // The expected address is taken from the backend for this account.
        String address = WalletApi.depositAddress(me);
        TopupActivity a = start(TopupActivity.class, null);
        assertEquals("我的钱包地址：" + address, text(a, R.id.qb_address));

        // The QR bitmap's pixels are decoded with ZXing to prove the code encodes the same address
        // that is shown as text.
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.tv_qc)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(address, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        a.findViewById(R.id.fuzhi).performClick();
        ClipboardManager clip = a.getSystemService(ClipboardManager.class);
        assertEquals(address, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制!", ShadowToast.getTextOfLatestToast());
    }

    // H3: the quota records: an ended contract (type 1, rates, 转出 only) and an income (type 2, source, 转出 and 转账).
    @Test
    public void h3QuotaRecords() {
        me = loginAs("quotas@qq.com");
        quota("1", "20", "10");
        quota("2", "8.5", "5");
        KetimxActivity a = start(KetimxActivity.class, null);
        // Rows are newest first: the income record, added second, is row 0.
        waitFor(() -> list(a).getChildCount() == 2);
        View income = list(a).getChildAt(0);
        View contract = list(a).getChildAt(1);
        assertTrue(texts(income), texts(income).contains("收益\n"));
        // An income row shows its source and live rate, plus both action buttons.
        assertTrue(texts(income), texts(income).contains("8.5\n来源：\n团队收益\n实时汇率：\n1:0.5\n转出\n转账"));
        assertTrue(texts(contract), texts(contract).contains("合约到期\n"));
        // A contract row shows its amount, contract rate and live rate; the transfer button is
        // hidden.
        assertTrue(texts(contract), texts(contract).contains("20\n合约汇率：\n1:0.5\n实时汇率：\n1:0.5\n转出\n"));
        assertEquals(View.GONE, contract.findViewById(R.id.zz).getVisibility());
    }

    // H4: 转出 and 转账 open their screens with the record; a record at 0 is refused.
    @Test
    public void h4ActOnARecord() {
        me = loginAs("quotas@qq.com");
        String id = quota("2", "20", "10");
        // A second record with amount 0; being newest, it becomes row 0.
        quota("2", "0", "10");
        KetimxActivity a = start(KetimxActivity.class, null);
        waitFor(() -> list(a).getChildCount() == 2);
        list(a).getChildAt(0).findViewById(R.id.zc).performClick();
        // A record at 0 is refused with a toast and opens no screen.
        assertEquals("当前可交易金额为0", ShadowToast.getTextOfLatestToast());

        list(a).getChildAt(1).findViewById(R.id.zc).performClick();
        // The 20 record opens the withdraw screen with its amount, id, type and minimum as extras.
        Intent out = next(a, MentionuActivity.class);
        assertEquals("20", out.getStringExtra("usdt"));
        assertEquals(id, out.getStringExtra("recordid"));
        assertEquals("2", out.getStringExtra("type"));
        assertEquals("10", out.getStringExtra("mn"));
        list(a).getChildAt(1).findViewById(R.id.zz).performClick();
        // The transfer button opens the transfer screen with the same record id.
        Intent member = next(a, TransferuActivity.class);
        assertEquals(id, member.getStringExtra("recordid"));
    }
}
