/*
 * Feeds hand-built SimpleResp envelopes straight into MyCallback, ObjectCallback and
 * LoadMoreCallback, and records which hook each code reaches, which toast shows, and whether the
 * logout dialog opens. No request is sent. dialogMessage reads the latest dialog and closes it so
 * AppManager can show the next one.
 */
package com.xt.qxzc;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xt.qxzc.common.callback.LoadMoreCallback;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.callback.ObjectCallback;
import com.xt.qxzc.ui.base.SimpleResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** How the three callbacks route the envelope's code. */
public class CallbackRoutingTest extends AppTest {

    /**
     * Builds an envelope with only code, msg and total set; total matters only to
     * LoadMoreCallback's paging.
     */
    private static SimpleResp resp(int code, String msg, int total) {
        SimpleResp r = new SimpleResp();
        r.code = code;
        r.msg = msg;
        r.total = total;
        return r;
    }

    /** The logout dialog's message; its 退出 button closes it so the next one can show. */
    private static String dialogMessage() {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // android.R.id.message is the framework id of an AlertDialog's message view.
        String msg = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return msg;
    }

    @Test
    public void myCallbackRoutesEachCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        MyCallback<SimpleResp> cb = new MyCallback<SimpleResp>(activity) {
            @Override
            public void onSuccess(SimpleResp data) {
                calls.add("success");
            }

            @Override
            public void onFail() {
                calls.add("fail");
            }

            @Override
            public void onResponseFail() {
                calls.add("parse");
            }
        };
        // Five inputs (200, 201, 503, 500 and null) give one success, two fails and one parse, so
        // one of the three error codes only toasts; each of the three shows the toast asserted
        // after it.
        cb.onResponse(resp(200, "ok", 0), 0);
        cb.onResponse(resp(201, "只提示", 0), 0);
        assertEquals("只提示", ShadowToast.getTextOfLatestToast());
        cb.onResponse(resp(503, "x", 0), 0);
        assertEquals("服务器维护中，请稍后重试", ShadowToast.getTextOfLatestToast());
        cb.onResponse(resp(500, "余额不足", 0), 0);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        cb.onResponse(null, 0);
        assertEquals("[success, fail, fail, parse]", calls.toString());
        // None of these codes opens the logout dialog; only code 100 here and code 400 in the next
        // test do.
        assertNull(ShadowAlertDialog.getLatestDialog());

        cb.onResponse(resp(100, "", 0), 0);
        assertEquals("您已在其他设备上登录，请重新登录", dialogMessage());
        // The unchanged list shows that code 100 reaches no hook and only opens the dialog with
        // its fixed message.
        assertEquals("[success, fail, fail, parse]", calls.toString());
    }

    @Test
    public void myCallbackCode400ShowsTheServerMessageInTheLogoutDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new MyCallback<SimpleResp>(activity) {
            @Override
            public void onSuccess(SimpleResp data) {
            }
        }.onResponse(resp(400, "登录已过期，请重新登录", 0), 0);
        assertEquals("登录已过期，请重新登录", dialogMessage());
    }

    @Test
    public void objectCallbackTakesAnyBodyAsSuccess() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        ObjectCallback<SimpleResp> cb = new ObjectCallback<SimpleResp>(activity) {
            @Override
            public void onSuccess(SimpleResp result) {
                calls.add("success " + result.code);
            }

            @Override
            public void onFail() {
                calls.add("fail");
            }

            @Override
            public void onResponseFail() {
                calls.add("parse");
            }
        };
        // ObjectCallback ignores the code, so 400 reaches onSuccess and opens no dialog, while a
        // null body calls onResponseFail and then onFail.
        cb.onResponse(resp(400, "登录已过期", 0), 0);
        cb.onResponse(null, 0);
        assertEquals("[success 400, parse, fail]", calls.toString());
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void loadMoreCallbackEndsPagingPastTheLastPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
            }

            @Override
            public void loadMoreEnd() {
                calls.add("end");
            }

            @Override
            public void loadMoreFail() {
                calls.add("fail");
            }
        };
        class Page extends LoadMoreCallback<SimpleResp> {
            Page(int curPage) {
                // Each Page asks for its page with limit 10; the total in the answer decides
                // whether more pages remain.
                super(activity, curPage, 10, adapter);
            }

            @Override
            public void onSuccess(SimpleResp data, int curPage) {
                calls.add("page " + curPage);
            }
        }
        // total 25, limit 10: pages 2 and 3 still load, page 4 ends.
        new Page(2).onResponse(resp(200, "", 25), 0);
        new Page(3).onResponse(resp(200, "", 25), 0);
        // Pages 2 and 3 hand onSuccess the following page number; page 4, past the three pages
        // that 25 rows make, hands on 4 unchanged and then calls loadMoreEnd.
        new Page(4).onResponse(resp(200, "", 25), 0);
        // A null body fails the page through loadMoreFail.
        new Page(2).onResponse(null, 0);
        // A code that only shows its message fails the page too, so the footer offers a retry.
        new Page(2).onResponse(resp(500, "系统繁忙", 25), 0);
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
        assertEquals("[page 3, page 4, page 4, end, fail, fail]", calls.toString());
        // Neither the failures nor the message code opened the logout dialog.
        assertFalse(ShadowAlertDialog.getLatestDialog() != null);
        // Code 400 still opens the logout dialog with the server's message, even on a paging
        // callback.
        new Page(2).onResponse(resp(400, "登录已过期，请重新登录", 0), 0);
        assertEquals("登录已过期，请重新登录", dialogMessage());
    }
}
