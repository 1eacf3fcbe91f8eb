package com.xt.qxzc.common.utils;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.xt.qxzc.MyApplication;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 经 FileProvider（清单中的 包名.fileprovider）把文件路径转成可交给相机等其他程序的 content:// Uri
     */
    public static Uri createFileProviderUri(String path) {
        MyApplication app = MyApplication.getInstance();
        return FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", new File(path));
    }
}
