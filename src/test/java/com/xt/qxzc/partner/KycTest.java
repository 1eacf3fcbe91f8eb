/*
 * Robolectric tests of KycRealNameActivity against the test server. Each test logs in, opens the
 * screen, types and taps, then checks the toasts, which sections are visible and what the server
 * stored. The helpers share one pattern: reset the toast shadow, act, idle the main looper, then
 * read the latest toast. Photo steps must start from atPhotoStep, which grants permissions and
 * registers a camera app before opening the screen. photo then answers the camera or album request
 * and waits until the upload's progress dialog has closed.
 */
package com.xt.qxzc.partner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.kyc.KycRealNameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.backend.PartnerKycApi;
import standin.backend.Store;

public class KycTest extends PartnerKycTestBase {

    private KycRealNameActivity open() {
        KycRealNameActivity a = Robolectric.buildActivity(KycRealNameActivity.class).setup().get();
        // Waiting until either the form or the record section is visible covers both outcomes of
        // loading the status: no record, or a record.
        waitFor(() -> shown(a, R.id.layout_form) || shown(a, R.id.layout_kyc_info));
        return a;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps a view and returns the toast it shows, or null. */
    private static String tap(Activity a, int id) {
        // Resetting first means a toast left over from an earlier step is never read as this tap's
        // answer; null then means the tap showed no toast.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A screen past the e-mail step, with the camera and album allowed and a camera app present. */
    private KycRealNameActivity atPhotoStep() throws Exception {
        // The permissions are granted before open(), so choosing a photo source never stops at a
        // permission request. The capture filter on a registered activity lets the
        // ACTION_IMAGE_CAPTURE intent resolve.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit intents passed to startActivity are matched with CATEGORY_DEFAULT, so the
        // filter needs that category to match.
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        KycRealNameActivity a = open();
        // A qq.com address passes the e-mail step and shows step 2, where the photo views are.
        type(a, R.id.et_email, "alice@qq.com");
        tap(a, R.id.btn_verify_email);
        return a;
    }

    /** Taps a photo, chooses 拍照 (0) or 从相册选择 (1); the host's camera or album answers with a photo holding content. */
    private static void photo(KycRealNameActivity a, int side, int source, byte[] content) throws Exception {
        tap(a, side);
        // In the source dialog, item 0 is the camera and item 1 is the album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // For the camera, the app supplies the output Uri. The test writes the bytes to a file of
        // that Uri's last segment under the activity's external Pictures directory. It then
        // reports RESULT_OK with no data, as camera apps do when given EXTRA_OUTPUT.
        if (source == 0) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
            Uri out = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File shot = new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
            Files.write(shot.toPath(), content);
            shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_PICK, started.intent.getAction());
            // The album answer is a file Uri to a temp file that holds the content, returned as
            // the result data.
            File picked = File.createTempFile("album", ".jpg");
            Files.write(picked.toPath(), content);
            shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
        // The progress dialog is captured right after the result, and the helper returns only once
        // it has closed. The upload has therefore ended, in success or failure, before the caller
        // goes on.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    /** K7: no record shows the form; each status shows its tip, the record, and the form again for 2 and 3. */
    @Test
    public void statusShowsRecordOrForm() throws Exception {
        Store.Account me = loginAs("kycuser1@qq.com");
        KycRealNameActivity a = open();
        assertTrue(shown(a, R.id.layout_form) && shown(a, R.id.layout_step1));
        // With no record, only step 1 of the form is visible: no record section, no status tip and
        // no step 2.
        assertFalse(shown(a, R.id.layout_kyc_info) || shown(a, R.id.tv_status_tip) || shown(a, R.id.layout_step2));

        // The record is submitted once at status 0. Each later pass reviews that same record to
        // the next status and reopens the screen, so one record goes through statuses 0 to 3.
        kyc(token(), me.id, "110101199001011234", 0);
        String[] tips = {"🔵 实名认证待审核，请耐心等待", "✅ 实名认证审核通过", "❌ 实名认证已驳回，可以重新提交",
                "📝 需要补充材料，请重新上传证件"};
        for (int status = 0; status <= 3; status++) {
            // Status 1 is reviewed with no remark; statuses 2 and 3 carry a remark, which the
            // record then shows.
            if (status > 0) PartnerKycApi.reviewKyc(server.store(), me.id, status, status == 1 ? null : "照片不清晰");
            a = open();
            String s = texts(a.findViewById(R.id.base_content));
            // The prefix check also fixes the order: first the tip, then the e-mail, name and
            // ID-number label and value pairs exactly as kyc() submitted them.
            assertTrue(s, s.startsWith(tips[status] + "\n邮箱\nsomeone@qq.com\n真实姓名\n张三\n身份证号\n110101199001011234\n"));
            // Status 0 shows a dash for the review time. An approval with a null remark shows the
            // same placeholder that status 0 shows.
            assertTrue(s, s.contains(status == 0 ? "审核时间\n-\n审核备注\n无\n" : status == 1 ? "审核备注\n无\n" : "审核备注\n照片不清晰\n"));
            // The form comes back only for statuses 2 and 3, and then it opens at step 1 with step
            // 2 hidden.
            assertEquals(status >= 2, shown(a, R.id.layout_form));
            assertTrue(!shown(a, R.id.layout_form) || shown(a, R.id.layout_step1) && !shown(a, R.id.layout_step2));
        }
    }

    /** K8: only a QQ address passes the e-mail step. */
    @Test
    public void emailStepTakesQqAddress() {
        loginAs("kycuser2@qq.com");
        KycRealNameActivity a = open();
        type(a, R.id.et_email, "alice@163.com");
        // A non-QQ domain is refused with a toast, and step 2 stays hidden.
        assertEquals("请输入有效的QQ邮箱", tap(a, R.id.btn_verify_email));
        assertFalse(shown(a, R.id.layout_step2));
        type(a, R.id.et_email, "alice@qq.com");
        assertEquals("邮箱验证成功，请上传身份证", tap(a, R.id.btn_verify_email));
        assertTrue(shown(a, R.id.layout_step2) && !shown(a, R.id.layout_step1));
    }

    /** K9 + K10: the front from the album, the back from the camera, uploaded; the submit then shows pending. */
    @Test
    public void uploadPhotosAndSubmit() throws Exception {
        loginAs("kycuser3@qq.com");
        KycRealNameActivity a = atPhotoStep();
        // Each side has different bytes and a different length. The final checks can therefore
        // tell whether each side's bytes landed under the right URL field.
        byte[] front = {1, 1, 1}, back = {2, 2, 2, 2};
        // The front comes from the album (1) and the back from the camera (0), so both source
        // paths are tested.
        photo(a, R.id.iv_id_front, 1, front);
        photo(a, R.id.iv_id_back, 0, back);
        type(a, R.id.et_real_name, "李四");
        type(a, R.id.et_id_card, "330106199202021234");
        tap(a, R.id.btn_submit_kyc);
        // The success toast and the switch to the pending record arrive only after the network
        // call, so these lines wait instead of reading right after the tap.
        waitFor(() -> "提交审核成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> texts(a.findViewById(R.id.tv_status_tip)).startsWith("🔵 实名认证待审核"));
        assertFalse(shown(a, R.id.layout_form));
        assertTrue(texts(a.findViewById(R.id.layout_kyc_info)).contains("邮箱\nalice@qq.com\n真实姓名\n李四\n身份证号\n330106199202021234\n"));

        // The record is read through the server's own route with the app's token. The bytes stored
        // under each URL are then fetched, which shows that exactly the picked bytes were uploaded
        // for each side.
        JsonObject record = call(token(), "consensus/kyc", null).getAsJsonObject("data");
        assertArrayEquals(front, PartnerKycApi.uploaded(server.store(), record.get("idCardFrontUrl").getAsString()));
        assertArrayEquals(back, PartnerKycApi.uploaded(server.store(), record.get("idCardBackUrl").getAsString()));
    }

    /** The submit needs a name, an ID number and both photos; a side tapped again and cancelled counts as missing. */
    @Test
    public void submitNeedsBothPhotos() throws Exception {
        loginAs("kycuser4@qq.com");
        KycRealNameActivity a = atPhotoStep();
        // The checks run in a fixed order: name, ID number, front, back. Each toast names the
        // first missing item, so filling in one item at a time walks through all four.
        assertEquals("请输入真实姓名", tap(a, R.id.btn_submit_kyc));
        type(a, R.id.et_real_name, "李四");
        assertEquals("请输入身份证号码", tap(a, R.id.btn_submit_kyc));
        type(a, R.id.et_id_card, "330106199202021234");
        assertEquals("请上传身份证正面照片", tap(a, R.id.btn_submit_kyc));
        photo(a, R.id.iv_id_front, 1, new byte[]{1});
        assertEquals("请上传身份证反面照片", tap(a, R.id.btn_submit_kyc));

        // Tapping the front again and cancelling the album shows a cancel toast and clears the
        // front, so the submit asks for the front again.
        tap(a, R.id.iv_id_front);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(getMainLooper()).idle();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("取消选择", ShadowToast.getTextOfLatestToast());
        assertEquals("请上传身份证正面照片", tap(a, R.id.btn_submit_kyc));
    }

    /** A side whose upload failed counts as missing, also over its earlier upload; nothing stale or null is sent. */
    @Test
    public void failedUploadCountsAsMissing() throws Exception {
        loginAs("kycuser6@qq.com");
        KycRealNameActivity a = atPhotoStep();
        type(a, R.id.et_real_name, "李四");
        type(a, R.id.et_id_card, "330106199202021234");
        photo(a, R.id.iv_id_front, 1, new byte[]{1});
        // Stopping the server makes the next upload fail. Restarting it on the same port keeps the
        // base URL the app already holds valid.
        int port = server.port();
        server.stop();
        photo(a, R.id.iv_id_back, 1, new byte[]{2});
        server.start(port);
        // The back has never uploaded successfully, so it is reported missing even though a photo
        // was picked.
        assertEquals("请上传身份证反面照片", tap(a, R.id.btn_submit_kyc));
        photo(a, R.id.iv_id_back, 1, new byte[]{2});
        // Second round: the front has an earlier successful upload, yet a failed replacement still
        // leaves it missing. The old URL is not kept.
        server.stop();
        photo(a, R.id.iv_id_front, 1, new byte[]{3});
        server.start(port);
        assertEquals("请上传身份证正面照片", tap(a, R.id.btn_submit_kyc));
    }

    /** 从相册选择 without the image permission asks for it; once granted, the album opens, not the camera. */
    @Test
    public void albumOpensOnceItsPermissionIsGranted() {
        loginAs("kycuser5@qq.com");
        KycRealNameActivity a = open();
        type(a, R.id.et_email, "alice@qq.com");
        tap(a, R.id.btn_verify_email);
        tap(a, R.id.iv_id_front);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Without the grant, choosing the album requests READ_MEDIA_IMAGES and nothing else. The
        // test then grants it and calls the activity's result callback by hand.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, asked.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The pending choice survives the permission round trip: the started intent is
        // ACTION_PICK, not the camera.
        assertEquals(Intent.ACTION_PICK, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
    }

    /** An album whose provider gives no file path column (a cloud album): the pick fails with its message. */
    @Test
    public void albumWithoutAPathColumnFailsThePick() throws Exception {
        loginAs("kycuser6@qq.com");
        // Registers CloudAlbum under the authority cloud.album, so the content Uri given below
        // resolves to it.
        Robolectric.setupContentProvider(CloudAlbum.class, "cloud.album");
        KycRealNameActivity a = atPhotoStep();
        tap(a, R.id.iv_id_front);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(getMainLooper()).idle();
        // The reset comes after the dialog so that only the toast from handling the result is
        // read.
        ShadowToast.reset();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://cloud.album/photo/1")));
        assertEquals("获取图片路径失败", ShadowToast.getTextOfLatestToast());
    }

    /** Answers a query with the picture's name only, as a cloud album does. */
    public static class CloudAlbum extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Whatever projection is asked for, the cursor has only DISPLAY_NAME, so looking up
            // any other column returns -1.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"photo.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
