/*
 * Covers the read and video task detail screen: its daily count, the launch of the mini program,
 * and the refusal once the quota is used. Tests open ReadTaskDetailActivity with a type extra and
 * read the count label. The launch is observed through a log entry tagged "path" and a log message
 * starting with "sendReq". Watches are recorded by posting to the report endpoint with the uid and
 * sn taken from that path. One test puts a gateway on the server's port that answers 502 with an
 * HTML page, to check the error toast.
 */
package com.xt.qxzc.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.xt.qxzc.AppTest;
import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.my.readtask.ReadTaskActivity;
import com.xt.qxzc.ui.activity.my.readtask.ReadTaskDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.backend.Store;

/** E7: the read/video tasks' daily quota and the launch of their mini program. */
public class ReadTaskTest extends AppTest {

    /**
     * Gives the count label's text, such as "0/5次".
     */
    private static String counts(ReadTaskDetailActivity a) {
        return ((TextView) a.findViewById(R.id.counts)).getText().toString();
    }

    private static ActivityController<ReadTaskDetailActivity> detail(Intent intent) {
        ActivityController<ReadTaskDetailActivity> c = Robolectric.buildActivity(ReadTaskDetailActivity.class, intent).setup();
        // The label ends in 次 only once the count request has filled it in.
        waitFor(() -> counts(c.get()).endsWith("次"));
        return c;
    }

    /** What the mini program reports to the server once a video is watched. */
    private void report(String uid, String sn) throws Exception {
        // Posts uid and sn as a form and requires "code":200 in the JSON reply.
        Request request = new Request.Builder().url(server.baseUrl() + "api/index/RedisTask/report")
                .post(new FormBody.Builder().add("uid", uid).add("sn", sn).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"code\":200"));
        }
    }

    @Test
    public void playLaunchesTheMiniProgramAndTheWatchCounts() throws Exception {
        Store.Account me = loginAs("reader@example.com");
        ReadTaskActivity entry = Robolectric.buildActivity(ReadTaskActivity.class).setup().get();
        entry.findViewById(R.id.task_every).performClick();
        Intent next = shadowOf(entry).getNextStartedActivity();
        // The 每日 entry starts the detail screen with type "mr".
        assertEquals("mr", next.getStringExtra("type"));

        ActivityController<ReadTaskDetailActivity> c = detail(next);
        assertEquals("0/5次", counts(c.get()));
        assertEquals("会员任务：每日可观看5次", ((TextView) c.get().findViewById(R.id.tips)).getText().toString());
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.play).getVisibility());

        // Clearing the logs first makes sure the "path" entry read below comes from this click.
        ShadowLog.clear();
        c.get().findViewById(R.id.play).performClick();
        // the applet params come from the stand-in; the path handed to WeChat names the member and the task type
        waitFor(() -> !ShadowLog.getLogsForTag("path").isEmpty());
        Matcher m = Pattern.compile("pages/kefu/kefu\\?ch=yhqdp2&uid=(\\d+)&sn=(\\d+)").matcher(ShadowLog.getLogsForTag("path").get(0).msg);
        assertTrue(m.matches());
        assertEquals(String.valueOf(me.id), m.group(1));
        // The last digit of sn carries the task type, and an mr launch ends in 0.
        assertTrue(m.group(2).endsWith("0"));

        // ...and goes to the WeChat SDK, which finds no WeChat app on this host
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("sendReq")));
        report(m.group(1), m.group(2));
        // The report alone does not change the visible label; pausing and resuming the screen
        // makes it fetch the count again.
        c.pause().resume();
        waitFor(() -> counts(c.get()).equals("1/5次"));
    }

    @Test
    public void anErrorPageFromTheAppletHostShowsTheErrorToast() throws Exception {
        loginAs("reader@example.com");
        ActivityController<ReadTaskDetailActivity> c = detail(new Intent().putExtra("type", "mr"));
        // a gateway in the stand-in's place answers 502 with an HTML page
        int port = server.port();
        server.stop();
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        gateway.createContext("/", ex -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(502, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        gateway.start();
        try {
            c.get().findViewById(R.id.play).performClick();
            waitFor(() -> "接口报错，请联系阅读任务管理员".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Stopping the gateway in finally frees the port even when the toast never appears.
            gateway.stop(0);
        }
    }

    @Test
    public void playIsRefusedOnceTheDaysQuotaIsUsed() throws Exception {
        Store.Account me = loginAs("reader@example.com");
        // Two reports whose sn ends in 2 use up the xz quota of 2 before the screen opens.
        report(String.valueOf(me.id), "17000000000002");
        report(String.valueOf(me.id), "17000000000012");
        Intent intent = new Intent().putExtra("type", "xz");
        ActivityController<ReadTaskDetailActivity> c = detail(intent);
        assertEquals("2/2次", counts(c.get()));
        ShadowLog.clear();
        c.get().findViewById(R.id.play).performClick();
        assertEquals("次数已达上限，请明日再来", ShadowToast.getTextOfLatestToast());
        // No "path" log shows the click was refused before any mini-program request.
        assertTrue(ShadowLog.getLogsForTag("path").isEmpty());
    }
}
