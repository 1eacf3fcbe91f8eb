/*
 * Launches the system picker or camera from an Activity and turns the activity result into a local
 * file path for a listener. openAlbum or openCamera starts the request, the Activity forwards its
 * onActivityResult to handleResult, and the request code selects how the path is found. A camera
 * shot is written to a file chosen in openCamera and held in the instance, so the same instance
 * must receive the result. Album results are resolved by querying the content resolver for the
 * image's data column.
 */
package com.xt.qxzc.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片选择工具类，封装相册/相机选择与拍照
 * 使用方式：
 *   在Activity中创建实例，调用 openAlbum() 或 openCamera()
 *   在 onActivityResult 中调用 handleResult() 获取图片路径
 */
public class ImagePickerUtil {

    /** 从相册选图的 requestCode */
    public static final int REQUEST_ALBUM = 1002;
    /** 拍照的 requestCode */
    public static final int REQUEST_CAMERA = 1001;

    private final Activity mActivity;
    /**
     * Set by openCamera and read by handleResult; a new instance, for example after the Activity
     * is recreated, starts with null and reports 拍照保存失败.
     */
    private File mCameraFile;
    private Uri mCameraUri;

    public ImagePickerUtil(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 打开系统相册
     */
    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 打开系统相机拍照，图片保存到应用私有目录
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app able to take pictures, the method returns without starting anything, so no
        // result will arrive.
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            return;
        }
        String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        File storageDir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        mCameraFile = new File(storageDir, fileName);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later the file is shared through FileProvider, so a provider with the
            // authority package name plus ".fileprovider" must be declared or getUriForFile
            // throws.
            mCameraUri = FileProvider.getUriForFile(
                    mActivity,
                    mActivity.getPackageName() + ".fileprovider",
                    mCameraFile);
        } else {
            mCameraUri = Uri.fromFile(mCameraFile);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        mActivity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 在 onActivityResult 中调用，返回图片本地绝对路径
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回的 Intent
     * @param listener 结果回调
     */
    public void handleResult(int requestCode, int resultCode, Intent data, OnImagePickListener listener) {
        // Any result other than RESULT_OK reports a cancel whatever the request code; an OK result
        // with any other request code triggers no callback.
        if (resultCode != Activity.RESULT_OK) {
            listener.onPickCancel();
            return;
        }

        if (requestCode == REQUEST_ALBUM) {
            Uri uri = data.getData();
            String path = getPathFromUri(uri);
            if (path != null) {
                listener.onPickSuccess(path);
            } else {
                listener.onPickFail("获取图片路径失败");
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (mCameraFile != null && mCameraFile.exists()) {
                listener.onPickSuccess(mCameraFile.getAbsolutePath());
            } else {
                listener.onPickFail("拍照保存失败");
            }
        }
    }

    /**
     * 将 Uri 转换为文件路径
     */
    private String getPathFromUri(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = mActivity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // A provider without the path column (a cloud album) gives null: 获取图片路径失败.
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                cursor.close();
                return path;
            }
            cursor.close();
        }
        // With no cursor or no row, the Uri's own path component is returned instead of a value
        // from the media database.
        return uri.getPath();
    }

    /**
     * 图片选择结果回调接口
     */
    public interface OnImagePickListener {
        /** 选择成功，返回图片绝对路径 */
        void onPickSuccess(String imagePath);
        /** 选择失败 */
        void onPickFail(String errorMsg);
        /** 用户取消选择 */
        void onPickCancel();
    }
}
