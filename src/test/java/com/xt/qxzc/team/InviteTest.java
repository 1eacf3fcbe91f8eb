/*
 * Checks InviteActivity's invite card. The ID and invite-code labels come from the session values
 * put in before the screen opens. The QR code is read back from the image view's bitmap with
 * ZXing, and it must decode to ComnConfig.intitewww followed by the invite code. The page at that
 * URL must show the code, and the back button must finish the activity.
 */
package com.xt.qxzc.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.ui.activity.my.invitefriend.InviteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.backend.Store;

public class InviteTest extends TeamAppTest {

    @Test
    public void f7ShowsMyIdMyInviteCodeAndItsQrCode() throws Exception {
        Store.Account me = loginAs("leader@qq.com");
        putSession("memberNo", me.memberNo);
        putSession("inviteCode", me.inviteCode); // as LoginActivity stores the login's inviterCode
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        assertEquals("我的ID：" + me.memberNo, ((TextView) activity.findViewById(R.id.tv_userlid)).getText().toString());
        assertEquals("我的邀请码：" + me.inviteCode, ((TextView) activity.findViewById(R.id.tv_yqm)).getText().toString());

        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.tv_qc)).getDrawable()).getBitmap();
        // The bitmap's ARGB pixels are copied row by row for RGBLuminanceSource; HybridBinarizer
        // then thresholds that image for QRCodeReader.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(ComnConfig.intitewww + me.inviteCode, url);
        try (InputStream page = new URL(url).openStream()) {
            // The page behind the decoded URL must render the same code in bold.
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("邀请码：<b>" + me.inviteCode + "</b>"));
        }

        activity.findViewById(R.id.hy_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
    }
}
