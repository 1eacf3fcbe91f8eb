/*
 * Shared base of the partner and KYC tests. It seeds data through the server's HTTP routes with
 * OkHttp, as another member's app would. It uses either the token the app stored after loginAs or
 * the token that member returns for a new account. It also finds views under a root by the text
 * they show. apply and kyc assert a 200 code, so a seeding failure stops the test at the seed
 * step.
 */
package com.xt.qxzc.partner;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xt.qxzc.AppTest;
import com.xt.qxzc.MyApplication;
import com.xt.qxzc.common.utils.UtilPreferences;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.backend.PartnerKycApi;
import standin.backend.Store;

/** Seeds the stand-in through its own routes (as other members' apps would) and finds views by text. */
abstract class PartnerKycTestBase extends AppTest {

    /**
     * One client is reused by every call, so all calls share its connection pool.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** Another member, with a live token of its own. */
    protected String member(String name, Store.Account[] out) {
        // When out is given, it receives the account, so callers can use its id for reviews. The
        // returned token is bare, as call expects, since call adds the Bearer prefix.
        Store.Account a = server.store().addAccount(name, "123456", "654321", "tester", null);
        if (out != null) out[0] = a;
        return server.store().login(a, "");
    }

    /** The token the app holds (after loginAs). */
    protected static String token() {
        // The stored value starts with "Bearer " (seven characters), so substring(7) leaves the
        // bare token. An empty or shorter value throws StringIndexOutOfBoundsException.
        return UtilPreferences.getString(MyApplication.getInstance(), "token", "").substring(7);
    }

    protected JsonObject call(String token, String path, RequestBody body) throws Exception {
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path).header("Authorization", "Bearer " + token);
        // Without a body the request stays a GET; with a body it becomes a POST.
        if (body != null) b.post(body);
        // The response is closed after its body is read. The body is parsed as a JSON object
        // whatever the status code, so a reply that is not a JSON object throws here.
        try (Response r = HTTP.newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    protected void apply(String token, String type, String code, String name) throws Exception {
        // type fills both the region type and the partner level; for example, "CITY" is sent as
        // both.
        String json = "{\"regionType\":\"" + type + "\",\"partnerLevel\":\"" + type + "\",\"regionCode\":\"" + code
                + "\",\"regionName\":\"" + name + "\"}";
        JsonObject r = call(token, "consensus/partner/apply", RequestBody.create(json, MediaType.parse("application/json")));
        assertEquals(r.toString(), 200, r.get("code").getAsInt());
    }

    /** Uploads both photos and submits a KYC record, left at status 0 unless reviewed to another. */
    protected void kyc(String token, int memberId, String idCardNo, int reviewTo) throws Exception {
        String[] urls = new String[2];
        String[] types = {"idCardFront", "idCardBack"};
        // Each side is first uploaded as multipart with a type field. The URLs returned go into
        // the submit form, with index 0 as the front and 1 as the back.
        for (int i = 0; i < 2; i++) {
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("type", types[i])
                    .addFormDataPart("file", "id.jpg", RequestBody.create(new byte[]{1, 2, 3}, MediaType.parse("image/jpeg")))
                    .build();
            urls[i] = call(token, "consensus/kyc/upload", body).getAsJsonObject("data").get("url").getAsString();
        }
        RequestBody form = new okhttp3.FormBody.Builder().add("email", "someone@qq.com").add("realName", "张三")
                .add("idCardNo", idCardNo).add("idCardFrontUrl", urls[0]).add("idCardBackUrl", urls[1]).build();
        JsonObject r = call(token, "consensus/kyc", form);
        assertEquals(r.toString(), 200, r.get("code").getAsInt());
        // Status 0 needs no review. Status 1 is reviewed with no remark, and any other status with
        // the same rejection remark.
        if (reviewTo != 0) PartnerKycApi.reviewKyc(server.store(), memberId, reviewTo, reviewTo == 1 ? null : "照片不清晰");
    }

    /** The first view under root (in layout order) whose shown texts contain text, or null. */
    protected static View find(View root, String text) {
        // A hidden view and everything under it are skipped, so text in a gone or invisible
        // section never matches.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof ViewGroup) {
            // Children are searched before the root's own texts, so the deepest matching view in
            // layout order is returned rather than the group that contains it.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return texts(root).contains(text) ? root : null;
    }
}
