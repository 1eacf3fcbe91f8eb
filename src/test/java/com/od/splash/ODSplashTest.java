/*
 * Tests ODSplash on a paused main looper: the refusals of showSplash, the countdown that ends in
 * onClose with a single 曝光 record, and handleClick's two link actions. A shared listener writes
 * every callback into calls, so each test asserts the exact order. reset clears the SdkConfig
 * flags and the ODSplash singleton.
 */
package com.od.splash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.od.banner.ODWebViewActivity;
import com.od.core.SdkConfig;
import com.od.core.StatsRecorder;
import com.od.util.ODData;
import com.od.util.ODListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ODSplashTest {

    /**
     * Each callback appends one entry, and onNo includes its code, so a whole sequence can be
     * compared as one string.
     */
    private final List<String> calls = new ArrayList<>();
    private final ODListener listener = new ODListener() {
        @Override
        public void onClose() {
            calls.add("close");
        }

        @Override
        public void onNo(int code, String msg) {
            calls.add("no " + code);
        }

        @Override
        public void onClick() {
            calls.add("click");
        }
    };
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout container = new FrameLayout(activity);

    @After
    public void reset() {
        SdkConfig.isEmulator = false;
        SdkConfig.initFailed = false;
        // Dropping the singleton keeps one test's splash from reaching the next test.
        ODSplash.instance = null;
    }

    @Test
    public void refusesOnAnEmulatorAndAfterAFailedInit() {
        SdkConfig.isEmulator = true;
        // With isEmulator set, showSplash is expected to answer onNo 70009; with initFailed set,
        // 70010; in neither case may it add a view to the container.
        ODSplash.getInstance().showSplash(activity, container, "pos1", listener);
        SdkConfig.isEmulator = false;
        SdkConfig.initFailed = true;
        ODSplash.getInstance().showSplash(activity, container, "pos1", listener);
        assertEquals("[no 70009, no 70010]", calls.toString());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void countsDownThenClosesAndRecordsTheShowOnce() {
        int before = StatsRecorder.getInstance().records().size();
        ODSplash splash = ODSplash.getInstance();
        splash.showSplash(activity, container, "pos2", listener);
        // idle runs the posted show, so skipText holds its first value; after that the countdown
        // moves only when the test advances the clock.
        shadowOf(getMainLooper()).idle();
        assertEquals("5跳过广告", splash.skipText.getText().toString());
        // Two seconds take the count from 5 to 3, so it steps once per second; four more seconds
        // pass the end and close the splash.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("3跳过广告", splash.skipText.getText().toString());
        assertEquals("[]", calls.toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("[close]", calls.toString());
        // Only records added since before are compared, so records from other tests do not matter,
        // and a single 曝光 entry proves the show is counted once.
        assertEquals("[pos2 曝光]", StatsRecorder.getInstance().records().subList(before, StatsRecorder.getInstance().records().size()).toString());
    }

    @Test
    public void action1OpensTheLandingPageAndAction2GoesToTheSystem() {
        ODSplash splash = ODSplash.getInstance();
        splash.showSplash(activity, container, "pos3", listener);
        shadowOf(getMainLooper()).idle();
        // Action 1 is expected to start ODWebViewActivity with the link as url and type 2, and
        // action 2 to send an ACTION_VIEW intent with the link as its data; each of them reports
        // onClick.
        ODSplash.handleClick(splash, new ODData.Data("pos3", new ODData.Link(1, "https://landing.test/a")));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(ODWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://landing.test/a", web.getStringExtra("url"));
        assertEquals(2, web.getIntExtra("type", 0));

        ODSplash.handleClick(splash, new ODData.Data("pos3", new ODData.Link(2, "market://details?id=x")));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=x", view.getDataString());
        assertEquals("[click, click]", calls.toString());
    }
}
