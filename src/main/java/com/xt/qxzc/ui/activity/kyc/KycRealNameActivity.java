/*
 * Drives a two-step real-name verification screen: on entry it fetches the user's current
 * verification record with an authorized GET and shows either that record with a colored status
 * banner or an entry form. The form first checks the email's suffix, then reveals the ID-photo
 * step. Tapping a photo side records which side is pending, asks for camera or gallery access if
 * needed, and picks an image through ImagePickerUtil. Each picked file is uploaded at once and the
 * returned server URL is kept for its side. Submitting needs a name, an ID number and both URLs,
 * posts them, then queries the status again so the screen redraws from the server's answer.
 */
package com.xt.qxzc.ui.activity.kyc;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.callback.ObjectCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.ImagePickerUtil;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.kyc.KycResponse;
import com.xt.qxzc.ui.bean.kyc.KycUploadResp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.Arrays;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

// 实名认证页面
public class KycRealNameActivity extends BaseActivity {



    /**
     * View fields filled from the layout ids by the binding class, which assigns every one of them
     * and sets them all back to null on unbind.
     */
    @BindView(R.id.tv_status_tip)
    TextView tvStatusTip;
    @BindView(R.id.layout_kyc_info)
    LinearLayout layoutKycInfo;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.tv_idcard)
    TextView tvIdcard;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_review_time)
    TextView tvReviewTime;
    @BindView(R.id.tv_review_remark)
    TextView tvReviewRemark;
    @BindView(R.id.layout_form)
    LinearLayout layoutForm;
    @BindView(R.id.layout_step1)
    LinearLayout layoutStep1;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.btn_verify_email)
    Button btnVerifyEmail;
    @BindView(R.id.layout_step2)
    LinearLayout layoutStep2;
    @BindView(R.id.iv_id_front)
    ImageView ivIdFront;
    @BindView(R.id.iv_id_back)
    ImageView ivIdBack;
    @BindView(R.id.btn_submit_kyc)
    Button btnSubmitKyc;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.et_id_card)
    EditText etIdCard;

    /**
     * Built in initView and used both to launch the camera or gallery and to handle their results
     * in onActivityResult, so it must exist before any click reaches showImageSelectDialog.
     */
    private ImagePickerUtil mImagePickerUtil;
    /**
     * Local file paths of the chosen images. Each is cleared to an empty string when its side is
     * tapped again and set only when a pick succeeds.
     */
    private String selectIdFrontPath, selectIdBackPath;
    /**
     * Latest record from queryKycInfo; null stands for no record or a failed query, which
     * refreshUiByStatus shows as the empty form.
     */
    private KycResponse.KycData mKycData;
    /**
     * Server URLs returned by the upload call; these, not the local paths, go into the submit
     * request. Each is null until an upload for its side answers with code 200, and again once its
     * side is tapped; submitKyc treats null as not yet uploaded.
     */
    private String selectIdFrontUrl,selectIdBackUrl;
    /**
     * Which side the next picked image belongs to: set by selectImage before the dialog opens and
     * read in onActivityResult, where any value other than 1, the initial 0 included, routes the
     * pick to the back side.
     */
    private int mSelectIdCardType = 0; // 1:正面 2:反面
    // 权限请求码
    private static final int PERMISSION_REQUEST_CODE = 2001;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_kyc_real_name;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("实名认证");
        initToolbarBack(mToolbar);
        mImagePickerUtil = new ImagePickerUtil(this);
    }

    @Override
    protected void initData() {
        // 页面进入直接查询 KYC 状态（核心）
        queryKycInfo();
    }

    /**
     * 核心接口：查询 KYC 实名认证状态（必调接口）
     */
    private void queryKycInfo() {
        // The same path serves the status GET here and the POST in submitKyc; only the method
        // tells them apart.
        String url = ComnConfig.www + "consensus/kyc";

            OkHttpUtils.get()
                    .url(url)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", AccountManager.getToken())
                    .build()
                    .execute(new MyCallback<KycResponse>(this) {
                        @Override
                        public void onSuccess(KycResponse response) {
                            // A null body leaves the screen as it was, unlike onFail below, which
                            // resets it to the empty form.
                            if (response == null) {
                                return;
                            }
                            // getData may itself be null, and refreshUiByStatus then shows the
                            // fresh form just as for a user with no record.
                            mKycData = response.getData();
                            refreshUiByStatus(); // 核心：根据状态刷新UI
                        }

                        @Override
                        public void onAfter(int result) {
                            super.onAfter(result);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                        }

                        @Override
                        public void onFail() {
                            super.onFail();
                            // A failed query is treated like having no record, so the form is
                            // still shown and the user can apply.
                            mKycData=null;
                            refreshUiByStatus();
                        }
                    });

    }

    /**
     * 状态驱动 UI（纯原生版）
     */
    private void refreshUiByStatus() {
        // No record: only the form with its email step shows; the banner and record panel are
        // hidden, and step 2 stays hidden until verifyEmail succeeds.
        if (mKycData== null) {
            layoutForm.setVisibility(View.VISIBLE);
            layoutKycInfo.setVisibility(View.GONE);
            tvStatusTip.setVisibility(View.GONE);
            layoutStep1.setVisibility(View.VISIBLE);
            layoutStep2.setVisibility(View.GONE);
            return;
        }

        // ✅ 显示认证信息
        layoutKycInfo.setVisibility(View.VISIBLE);
        // Hiding the form is the default for every record; only statuses 2 and 3 below bring it
        // back.
        layoutForm.setVisibility(View.GONE);

        tvEmail.setText(mKycData.getEmail());
        tvRealName.setText(mKycData.getRealName());
        tvIdcard.setText(mKycData.getIdCardNo());
        // Missing times show "-" and a missing remark shows a fallback word, so a blank field
        // still reads as a placeholder.
        tvCreateTime.setText(mKycData.getCreateTime() == null ? "-" : mKycData.getCreateTime());
        tvReviewTime.setText(mKycData.getReviewedTime() != null ? mKycData.getReviewedTime() : "-");
        tvReviewRemark.setText(mKycData.getReviewRemark() == null ? "无" : mKycData.getReviewRemark());

        // Codes 0 pending, 1 approved, 2 rejected and 3 more material needed, as the texts below
        // show; any other value leaves the banner visible with its earlier text and color.
        int status = mKycData.getStatus();
        tvStatusTip.setVisibility(View.VISIBLE);

        switch (status) {
            case 0:
                // 待审核：蓝色
                tvStatusTip.setText("🔵 实名认证待审核，请耐心等待");
                // Colors are ARGB ints; the 0xFF prefix makes each fully opaque.
                tvStatusTip.setTextColor(0xFF69B1FF);
                break;
            case 1:
                // 审核通过：绿色
                tvStatusTip.setText("✅ 实名认证审核通过");
                tvStatusTip.setTextColor(0xFF60E098);
                break;
            case 2:
                // 驳回：红色 + 允许重新提交
                tvStatusTip.setText("❌ 实名认证已驳回，可以重新提交");
                tvStatusTip.setTextColor(0xFFFF6B6B);
                // 自动显示表单允许重新提交
                layoutForm.setVisibility(View.VISIBLE);
                layoutStep1.setVisibility(View.VISIBLE);
                layoutStep2.setVisibility(View.GONE);
                break;
            case 3:
                // 需要补材料：提示
                tvStatusTip.setText("📝 需要补充材料，请重新上传证件");
                tvStatusTip.setTextColor(0xFFFFD06B);
                // 允许重新填写
                layoutForm.setVisibility(View.VISIBLE);
                layoutStep1.setVisibility(View.VISIBLE);
                layoutStep2.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The binding class attaches a debouncing listener to each of these four views, each calling
     * this method with the clicked view.
     */
    @OnClick({R.id.btn_verify_email, R.id.iv_id_front, R.id.iv_id_back, R.id.btn_submit_kyc})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_verify_email:
                verifyEmail();
                break;
            case R.id.iv_id_front:
                // 1 and 2 are the side codes that mSelectIdCardType and onActivityResult depend
                // on.
                selectImage(1);
                break;
            case R.id.iv_id_back:
                selectImage(2);
                break;
            case R.id.btn_submit_kyc:
                submitKyc();
                break;
        }
    }

    // 邮箱验证
    private void verifyEmail() {
        String email = etEmail.getText().toString().trim();
        // Only the fixed suffix is checked: any trimmed text ending in it, even the suffix alone,
        // passes, and no request is sent.
        if (!email.endsWith("@qq.com")) {
            Toast.makeText(this, "请输入有效的QQ邮箱", Toast.LENGTH_SHORT).show();
            return;
        }

        // 模拟验证成功（核心：跳转下一步）
        Toast.makeText(this, "邮箱验证成功，请上传身份证", Toast.LENGTH_SHORT).show();
        // Switching steps is the only effect of success; the email stays in etEmail and submitKyc
        // reads it again.
        layoutStep1.setVisibility(View.GONE);
        layoutStep2.setVisibility(View.VISIBLE);
    }
    /**
     * 第一步：记录要选择的证件面，并弹出选择对话框
     * @param type 1=身份证正面，2=身份证反面
     */
    private void selectImage(int type) {
        // Clearing the old path and URL first means a cancelled or failed pick or upload leaves that
        // side counted as missing in submitKyc.
        if (type == 1) {
            mSelectIdCardType = 1;
            selectIdFrontPath = "";
            selectIdFrontUrl = null;
            showImageSelectDialog();
        } else {
            mSelectIdCardType = 2;
            selectIdBackPath = "";
            selectIdBackUrl = null;
            showImageSelectDialog();
        }
    }

    /**
     * 第二步：弹出 选择拍照 / 相册 对话框
     */
    private void showImageSelectDialog() {
        // Index 0 is the camera and 1 the gallery; the click listener branches on that index.
        String[] items = {"拍照", "从相册选择"};
        new AlertDialog.Builder(this)
                .setItems(items, (dialogInterface, i) -> {
                    if (i == 0) { // 拍照
                        // Without the permission nothing opens now; onRequestPermissionsResult
                        // opens the chosen source once the grant arrives.
                        if (checkCameraPermission()) {
                            mImagePickerUtil.openCamera();
                        } else {
                            requestCameraPermission();
                        }
                    } else { // 从相册选择
                        if (checkAlbumPermission()) {
                            mImagePickerUtil.openAlbum();
                        } else {
                            requestAlbumPermission();
                        }
                    }
                })
                .show();
    }

    /**
     * 检查 拍照权限
     */
    private boolean checkCameraPermission() {
        // Below API 23 permissions are granted at install time, so there is nothing to check at
        // runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求 拍照权限
     */
    private void requestCameraPermission() {
        // 适配高版本权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13
            // Camera requests also ask for image-read access; the result handler needs every entry
            // granted, and the presence of CAMERA in the array is what marks the request as a
            // camera one.
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_MEDIA_IMAGES // 13+ 读图
                    },
                    PERMISSION_REQUEST_CODE
            );
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE // 旧版本读图
                    },
                    PERMISSION_REQUEST_CODE
            );
        }
    }

    /**
     * 检查 相册读取权限
     */
    private boolean checkAlbumPermission() {
        // From API 33 image access is READ_MEDIA_IMAGES; before that it is READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13+
                return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                        == PackageManager.PERMISSION_GRANTED;
            } else { // 旧版本
                return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
            }
        }
        return true;
    }

    /**
     * 请求 相册权限
     */
    private void requestAlbumPermission() {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;

        // The same request code as the camera request: the result tells them apart by the permissions asked.
        ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSION_REQUEST_CODE);
    }

    /**
     * 第三步：Activity 原生权限结果回调（必须重写这个！）
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes get only the base-class handling above.
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }

        // An empty grantResults array, which the platform delivers when the request is
        // interrupted, answers nothing: neither is opened, and a tap asks again.
        if (grantResults.length == 0) {
            return;
        }

        boolean isGranted = true;
        // Every result must be granted: for example, camera granted but image read denied gives
        // isGranted false and opens the settings page.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                break;
            }
        }

        if (isGranted) {
            // 权限通过 → 打开所选的：拍照的请求带相机权限，相册的只有读图权限
            if (Arrays.asList(permissions).contains(Manifest.permission.CAMERA)) {
                mImagePickerUtil.openCamera();
            } else {
                mImagePickerUtil.openAlbum();
            }
        } else {
            // 被禁止 → 跳转系统设置
            Toast.makeText(this, "相机/图片权限被拒绝，请前往设置开启权限", Toast.LENGTH_LONG).show();

            // Any denial sends the user to this app's system settings page, addressed by a
            // "package:" URI built from its package name.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivity(intent);
        }
    }

    /**
     * 第四步：只管处理拍照成功 / 相册成功的业务（已经确保有权限）
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, whatever its request code, is handed to the picker along with the
        // listener below.
        super.onActivityResult(requestCode, resultCode, data);

        mImagePickerUtil.handleResult(requestCode, resultCode, data, new ImagePickerUtil.OnImagePickListener() {
            @Override
            public void onPickSuccess(String path) {

                // mSelectIdCardType still holds the side chosen before the dialog; the type string
                // passed on carries that side into uploadKycImage's callback.
                if (mSelectIdCardType == 1) {
                    selectIdFrontPath = path;
                    uploadKycImage(selectIdFrontPath,"idCardFront");
                } else {

                    selectIdBackPath = path;
                    uploadKycImage(selectIdBackPath,"idCardBack");
                }
            }

            @Override
            public void onPickCancel() {
                Toast.makeText(KycRealNameActivity.this, "取消选择", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPickFail(String msg) {
                Toast.makeText(KycRealNameActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    // 提交实名认证
    private void submitKyc() {
        // Checks run in order: name, ID number, front URL, back URL, and only the first missing
        // item is reported.
        String realName = etRealName.getText().toString().trim();
        String idCardNo = etIdCard.getText().toString().trim();

        // 基础校验
        if (realName.isEmpty()) {
            Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (idCardNo.isEmpty()) {
            Toast.makeText(this, "请输入身份证号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null URL means that side has had no successful upload since it was last tapped; a
        // local path alone is not enough.
        if (selectIdFrontUrl == null) {
            Toast.makeText(this, "请上传身份证正面照片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectIdBackUrl == null) {
            Toast.makeText(this, "请上传身份证反面照片", Toast.LENGTH_SHORT).show();
            return;
        }

        // 显示进度动画
        UIUtils.showLoadingProgressDialog(this, "正在提交...", false);

        String url = ComnConfig.www + "consensus/kyc";

        // The email is read again from the field without repeating verifyEmail's suffix check.
        String email = etEmail.getText().toString().trim();
        JSONObject jsonObject=new JSONObject();
       try {
            jsonObject.put("email",email);
            jsonObject.put("realName",realName);
            jsonObject.put("idCardNo",idCardNo);
            jsonObject.put("idCardFrontUrl",selectIdFrontUrl);
            jsonObject.put("idCardBackUrl",selectIdBackUrl);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Fields go as form parameters with the token header, and the progress dialog opened above
        // stays up until onAfter closes it.
        OkHttpUtils.post()
                .url(url)
                .addHeader("Authorization",AccountManager.getToken())
                .addHeader("Content-Type", "application/json")
                .addParams("email", email)
                .addParams("realName", realName)
                .addParams("idCardNo", idCardNo)
                .addParams("idCardFrontUrl", selectIdFrontUrl)
                .addParams("idCardBackUrl", selectIdBackUrl)
                .build()
                .execute(new MyCallback<KycResponse>(this) {
                    @Override
                    public void onSuccess(KycResponse response) {
                        // 提交成功
                        Toast.makeText(KycRealNameActivity.this, "提交审核成功", Toast.LENGTH_SHORT).show();
                        // Reloading the record lets refreshUiByStatus lay out the screen for
                        // whatever status the server now reports instead of relying on local
                        // state.
                        queryKycInfo();

                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(KycRealNameActivity.this, "提交实名信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAfter(int result) {
                        super.onAfter(result);
                        // Closing the dialog here rather than in onSuccess or onFail keeps a
                        // single close for both outcomes.
                        UIUtils.cancelProgressDialog();
                    }
                });

    }
    /**
     * Uploads one picked image as the multipart field "file" with the side in "type", then on code
     * 200 stores the returned URL for that side and previews the local file in its image view.
     */
    private void uploadKycImage(String filePath, String type) {
        UIUtils.showLoadingProgressDialog(this, "正在上传...", false);

        File file = new File(filePath);

        OkHttpUtils.post()
                .url(ComnConfig.www+"consensus/kyc/upload")
                .addFile("file",file.getName(),file)
                .addParams("type",type)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .build()
                .execute(new ObjectCallback<KycUploadResp>(mContext) {
                    @Override
                    public void onSuccess(KycUploadResp response) {
                        // Only code 200 stores the URL and shows the preview. Otherwise that
                        // side's URL stays null, as selectImage left it.
                        if (response.code == 200) {
                            // The type string picks the side, so it must match the literals passed
                            // from onActivityResult exactly.
                            if (type.equals("idCardFront")){
                                //上传身份证正面
                                selectIdFrontUrl=response.getData().getUrl();
                                // The preview loads from the local path rather than the returned
                                // URL.
                                Glide.with(KycRealNameActivity .this).load(filePath).into(ivIdFront);
                            }else {
                                //上传身份证反面
                                selectIdBackUrl=response.getData().getUrl();
                                Glide.with(KycRealNameActivity .this).load(filePath).into(ivIdBack);
                            }
                        } else {
                            ToastUtils.show(mContext, "修改失败，请重试");
                        }
                    }

                    @Override
                    public void onAfter(int result) {
                        super.onAfter(result);
                        // Runs after both outcomes of the upload, closing the dialog shown at the
                        // start of this method.
                        UIUtils.cancelProgressDialog();
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        ToastUtils.show(mContext, "网络请求失败，请重试");
                    }
                });
    }


}
