/*
 * Lets the user replace their avatar with a gallery image or a camera photo and uploads it. A
 * gallery pick (request 2) goes straight to setImage. A photo (request 1) is written to a fixed
 * file under /qxzc/photo/ and then passed to a system crop (request 3) that writes to
 * cropImageUri, which is uploaded in turn. setImage records the file path in impath and keeps a
 * compressed copy of the image in adImageBitmap. send uploads the file at impath as a multipart
 * form and, when the server returns code 200, saves the returned avatar URL and shows
 * adImageBitmap in head.
 */
package com.xt.qxzc.ui.activity.my;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.ObjectCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.FileUtil;
import com.xt.qxzc.common.utils.ImageUtil;
import com.xt.qxzc.common.utils.RoundImageV;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.common.utils.UriUtil;
import com.xt.qxzc.common.utils.UtilPreferences;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.user.ChangeHeadBean.HeadBean;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;

import okhttp3.MediaType;

public class ChangeHeadActivity extends BaseActivity {

    /**
     * 头像名称
     */
    private static final String IMAGE_FILE_NAME = "UserHead.jpg";
    /**
     * Filled by setImage before send runs; send's success callback re-encodes it for display, so
     * setImage must come first.
     */
    private Bitmap adImageBitmap;
    private RoundImageV head;
    public static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    /**
     * 相机拍照输出的 image uri
     */
    private Uri cameraImageUri;
    /**
     * 裁剪输出的 image uri
     */
    private Uri cropImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/qxzc/photo/" + IMAGE_FILE_NAME));
    //图片宽高
    private int width = 610;
    private int height = 610;

    /**
     * The path resolved from the URI given to setImage; send builds the uploaded file from it.
     */
    private String impath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may outlive this screen; its result comes back to a new one.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("headImageUri_new");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreate reads back, so a camera result can still find the photo after
        // recreation.
        outState.putParcelable("headImageUri_new", cameraImageUri);
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("修改头像");
        initToolbarBack(mToolbar);
        head = findViewById(R.id.head);
        Glide.with(this)
                .load(AccountManager.getAvatarUrl())
                .centerCrop()
                .placeholder(R.drawable.base_image_face)
                .error(R.drawable.base_image_face)
                .into(head);
    }

    /**
     * 打开相册
     */
    public void openImage(View view) {
        // The subscriber receives true only when the requested permission is granted.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {//权限获取成功
                            Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                            openAlbumIntent.setType("image/*");//相片类型
                            // Request code 2 is handled in onActivityResult by uploading the
                            // picked image directly, with no crop step.
                            startActivityForResult(openAlbumIntent, 2);
                        } else {
                            ToastUtils.show(mContext, "读取内存卡为必要权限！");
                        }
                    }
                });
    }

    /**
     * 打开照相机
     */
    public void openCamera(View view) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {//权限获取成功
                            // The camera always writes to this fixed file. Its parent folder is
                            // created first (hence the storage permission) so the output has a
                            // directory to land in.
                            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/qxzc/photo/UserHead.jpg");
                            if (!dir.getParentFile().exists()) {
                                dir.getParentFile().mkdirs();
                            }
                            // Kept in a field, not a local, because onActivityResult and
                            // onSaveInstanceState both need it after the camera returns.
                            cameraImageUri = FileUtil.createFileProviderUri(dir.getPath());

                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                            // Request code 1: a successful photo is sent on to startPhotoZoom.
                            startActivityForResult(intent, 1);
                        } else {
                            ToastUtils.show(mContext, "请开启相机权限！");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            //如果是直接从相册获取
            case 2:
                if (resultCode == RESULT_OK) {
                    // The picked image's URI comes back as the result intent's data.
                    setImage(data.getData());
                }
                break;
            //如果是调用相机拍照时
            case 1:
                if (resultCode == RESULT_OK) {
                    // cameraImageUri and cropImageUri both name the same
                    // /qxzc/photo/UserHead.jpg file. API 24 and above read it through the URI
                    // built for the camera intent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        startPhotoZoom(this.cameraImageUri);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        startPhotoZoom(this.cropImageUri);
                    } else {
                        startPhotoZoom(this.cropImageUri);
                    }
                }
                break;
            //取得裁剪后的图片
            case 3:
                // Only a finished crop is uploaded, whatever intent it returns. The cropped image is
                // read from cropImageUri, because startPhotoZoom passed that URI as EXTRA_OUTPUT.
                if (resultCode == RESULT_OK) {
                    this.setImage(cropImageUri);
                }
                break;
        }

    }

    /**
     * 采样率,值越大,图片越小,所以越不清晰
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        // 1 decodes at full size; a value of 2 would halve each side and keep a quarter of the
        // pixels.
        options.inSampleSize = inSampleSize;
        return options;
    }


    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the source is a provider URI, so the crop app needs this read grant to
            // open it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        // 可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例  按1:1裁剪
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("scale", true);
        //设置要裁剪的宽高
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        // With return-data false the crop result is not carried in the intent; it is written to
        // cropImageUri, where case 3 reads it.
        intent.putExtra("return-data", false);

        // Request code 3: onActivityResult uploads the cropped file.
        startActivityForResult(intent, 3);
    }


    /**
     * 提取图片数据并上传
     */
    public void setImage(Uri uri) {
        Log.d("图片地址",UriUtil.getRealFilePath(this,uri));
        // The file at this path, not the compressed bitmap, is what send uploads.
        impath  = UriUtil.getRealFilePath(this,uri);
        adImageBitmap = BitmapFactory.decodeFile(UriUtil.getRealFilePath(this,uri), getBitmapOption(1));
        //壓縮圖片
        adImageBitmap  = ImageUtil.Bytes2Bimap(ImageUtil.zoom(adImageBitmap, 200));

        send();
    }


    public void send(){

            // The dialog is closed in onAfter, which runs after both success and failure.
            UIUtils.showLoadingProgressDialog(this, "正在上传...");
            File file = new File(impath);

            //创建请求表单
            OkHttpUtils.post()
                    .url(ComnConfig.www + "member/editAvatar")
                    .addFile("avatarfile",  AccountManager.getUserName()+"userHead.png", file)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization",  AccountManager.getToken())
                    .build().execute(new ObjectCallback<HeadBean>(mContext) {
                @Override
                public void onSuccess(HeadBean data) {
                    // Any other code keeps the old avatar on screen and shows a retry message.
                    if(data.code == 200){
                        Toast.makeText(ChangeHeadActivity.this.mContext, "修改成功", Toast.LENGTH_SHORT).show();

                        //保存上传好的头像地址
                        UtilPreferences.putString(ChangeHeadActivity.this.mContext, "photoUrl",data.avatarUrl);

                        // 上传成功后再设置头像
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Re-encoded as lossless PNG bytes so Glide can show the local image
                        // without fetching the new URL.
                        adImageBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] bitmapByte = baos.toByteArray();

                        Glide.with(mContext)
                                .load(bitmapByte)
                                .centerCrop()
                                .placeholder(R.drawable.base_image_face)
                                .error(R.drawable.base_image_face)
                                .into(head);
                    }else{
                        ToastUtils.show(mContext, "修改失败，请重试");
                    }
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    // Runs on both paths, so the upload dialog is always dismissed.
                    UIUtils.cancelProgressDialog();
                }

                @Override
                public void onFail() {
                    // Only a toast is shown here; the avatar view and the saved URL stay
                    // unchanged.
                    super.onFail();
                    ToastUtils.show(mContext, "网络请求失败，请重试");
                }
            });


    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_head;
    }
}
