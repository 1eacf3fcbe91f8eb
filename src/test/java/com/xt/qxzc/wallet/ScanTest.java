/*
 * Runs the scan screen on pictures the test draws itself. camera() renders either a blank white
 * card or a QR code of some text. It writes the picture as a PNG into a per-test temporary folder
 * and publishes the file's path under the system property named by CameraManager.IMAGE, which
 * cameraOff() clears after every test. Each test sets that property before building
 * ScancodeActivity. It then checks where the decoded text ends up: back in the add-address form,
 * in the result intent after a blank stretch, or on the transfer screen opened for a scanned
 * member.
 */
package com.xt.qxzc.wallet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.xt.qxzc.R;
import com.xt.qxzc.common.utils.Code2Util;
import com.xt.qxzc.ui.activity.my.mentionmoney.forwardaddress.AddAdressActivity;
import com.xt.qxzc.ui.activity.my.scancode.ScancodeActivity;
import com.xt.qxzc.ui.activity.my.scancode.transfer.TransferActivity;
import com.xt.qxzc.ui.activity.my.widget.x2code.camera.CameraManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** The scan screen decodes the camera stand-in's picture (a QR code made here with Code2Util). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends WalletAppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** What the camera sees: a QR code of text, or (null) a blank card. */
    private void camera(String text) throws IOException {
        // Always starts as a 300×300 all-white card; a non-null text swaps in the QR bitmap of the
        // same size, so camera(null) gives a frame with nothing to decode.
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        if (text != null) picture = Code2Util.createQRcode(text, 300, 300);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so the QR modules reach the file
            // pixel for pixel.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This is a JVM-wide property, so calling camera() again replaces the picture under a scan
        // screen that is already running, which the second test relies on.
        System.setProperty(CameraManager.IMAGE, file.getPath());
    }

    @After
    public void cameraOff() {
        System.clearProperty(CameraManager.IMAGE);
    }

    // H17: 扫一扫 on the new-address screen fills the address with what the scan read.
    @Test
    public void h17ScanAnAddressQr() throws IOException {
        me = loginAs("scanner@qq.com");
        AddAdressActivity add = start(AddAdressActivity.class, new Intent().putExtra("tag", "1"));
        add.findViewById(R.id.saoyisao).performClick();
        // next() also asserts that the started intent targets ScancodeActivity; the same intent is
        // reused below, so the scan sees the extras AddAdressActivity gave it.
        Intent scan = next(add, ScancodeActivity.class);
        assertEquals("address", scan.getStringExtra("from"));

        camera("TQ5hAddressOfMyExchange");
        ScancodeActivity s = Robolectric.buildActivity(ScancodeActivity.class, scan).setup().get();
        waitFor(s::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // Robolectric does not pass results between activities, so the scan's result intent is
        // handed back to AddAdressActivity by hand, paired with the request intent that started
        // it.
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        assertEquals("TQ5hAddressOfMyExchange", text(add, R.id.nickname));
    }

    // A picture with no QR code gives nothing; the scan goes on and reads the next frame that has one.
    @Test
    public void scanKeepsLookingUntilAFrameHoldsAQrCode() throws Exception {
        me = loginAs("scanner@qq.com");
        camera(null);
        ScancodeActivity s = start(ScancodeActivity.class, new Intent().putExtra("from", "trans"));
        // Each round gives work off the main thread 50 ms of real time and the main looper 500 ms
        // of fake time, so any result from the blank frame would have been handled by now.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertFalse(s.isFinishing());

        camera("TNextFrameAddress");
        waitFor(() -> {
            // Each check also advances the main looper, so a result posted from the decoding work
            // is processed and isFinishing can become true.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            return s.isFinishing();
        });
        assertEquals("TNextFrameAddress", shadowOf(s).getResultIntent().getStringExtra("code"));
    }

    // H18: 扫码转账 (from my) opens the transfer screen with the scanned member, which checks its fields and sends nothing.
    @Test
    public void h18ScanToTransfer() throws IOException {
        me = loginAs("scanner@qq.com");
        // Text of the form userhyid=<member ID>; only the 100007 part is expected on the transfer
        // screen.
        camera("userhyid=100007");
        ScancodeActivity s = start(ScancodeActivity.class, new Intent().putExtra("from", "my"));
        waitFor(s::isFinishing);
        TransferActivity t = start(TransferActivity.class, next(s, TransferActivity.class));
        assertEquals("100007", text(t, R.id.tran_user));
        assertEquals(me.memberName, text(t, R.id.phone));

        // A valid e-mail code goes in first, so the two toasts below come from the amount checks:
        // empty, then 0.
        sendCode(t);
        t.findViewById(R.id.commit).performClick();
        assertEquals("请输入转账数量", ShadowToast.getTextOfLatestToast());
        type(t, R.id.tran_mon, "0");
        t.findViewById(R.id.commit).performClick();
        assertEquals("转账数量不能小于0", ShadowToast.getTextOfLatestToast());
    }
}
