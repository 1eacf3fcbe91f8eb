/*
 * Launches the app under Robolectric against a local BackendServer so it can be watched running.
 * Both base URLs are pointed at that server before the launcher activity is built. The paused main
 * looper is then drained for about three seconds of wall time, so replies posted from HTTP threads
 * reach the UI. Finally the decor view is drawn into a PNG and its texts are printed.
 */
package com.xt.qxzc;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.xt.qxzc.common.ComnConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.backend.BackendServer;

/**
 * The start command's runner (README): starts the backend stand-in on this machine, launches the
 * manifest's launcher activity as the host does, saves a screenshot under target/ and prints the
 * texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port comes from the system property qxzc.port, and is 8980 when the property is
        // unset.
        BackendServer server = new BackendServer().start(Integer.getInteger("qxzc.port", 8980));
        ComnConfig.www = server.baseUrl();
        ComnConfig.wwwt = server.baseUrl();
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the manifest's MAIN/LAUNCHER entry; a manifest without one gives null here, and
        // the next line then fails.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // In PAUSED mode nothing posted to the main looper runs until idle() is called, so each
        // pass sleeps to let HTTP threads answer and then runs whatever they posted.
        long until = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw() render real pixels into a bitmap the size of the
        // laid-out decor view.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target/ has to exist under the working
        // directory.
        File shot = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + shot.getAbsolutePath());
        System.out.println("On screen:\n" + AppTest.texts(root));
        server.stop();
    }
}
