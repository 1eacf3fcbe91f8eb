/*
 * Application subclass that sets up the app's libraries once per process and tracks whether any
 * activity is visible. onCreate stores the instance for getInstance, registers lifecycle
 * callbacks, and then configures bar utilities, preferences, the OkHttp client, camera settings,
 * image loaders for the nine-grid and album, the OSET SDK and a style file on external storage.
 * The started-activity counter and a filter of activity class names let it check, when the app
 * comes to the foreground, whether the visible screen is excluded from ads. It also provides
 * helpers for a time-plus-letters id and the WiFi MAC address.
 */
package com.xt.qxzc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.widget.ImageView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.cktim.camera2library.Camera2Config;
import com.kc.openset.OSETSDK;
import com.lzy.ninegrid.NineGridView;
import com.xt.qxzc.common.utils.BarUtils;
import com.xt.qxzc.common.utils.BaseInitData;
import com.xt.qxzc.common.utils.BaseSP;
import com.xt.qxzc.ui.GlideAlbumLoader;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApplication extends MultiDexApplication {

    private final String TAG = getClass().getSimpleName();

    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static MyApplication mInstance;


    // 记录前台Activity的数量，来判断项目是否处于后台
    private int mFinalCount;
    // 广告播放的最小时间间隔
    public static final long ADVERTISEMENT_INTERNAL_TIME = 180000;

    public static MyApplication getInstance() {
        return mInstance;
    }

    /**
     * 广告过滤器。当指定Activity不需要展示时，
     * 定义了需要过滤哪些页面，在该对象中的Activity
     */
    private ArrayMap<String, String> advertisementFilter = new ArrayMap<>();

    /**
     * Only the started and stopped callbacks change the count. Android starts the next activity
     * before it stops the previous one, so moving between screens keeps the count at 1 or more. A
     * change from 0 to 1 therefore means the app just became visible, either at launch or on
     * return from the background.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            mFinalCount++;
            Log.e(TAG, "onActivityStarted: " + activity.getClass().getSimpleName() + ">>>" + mFinalCount);
            if (mFinalCount == 1) {
                canShowAdvertisement(activity.getClass());
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mFinalCount--;
            Log.e(TAG, "onActivityStopped: " + activity.getClass().getSimpleName() + ">>>" + mFinalCount);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }
    };

    /**
     * Keyed by fully qualified name, so activities that share a simple name in different packages
     * stay separate. Adding a class that is already present changes nothing.
     */
    public void addToAdvertisementFilter(Class<? extends Activity> activityClass) {
        String activityName = activityClass.getName();
        String activitySimpleName = activityClass.getSimpleName();
        if (!advertisementFilter.containsKey(activityName)) {
            advertisementFilter.put(activityName, activitySimpleName);
        }
    }

    /**
     * Removing a class that is not in the filter does nothing.
     */
    public void removeFromAdvertisementFilter(Class<? extends Activity> activityClass) {
        String activityName = activityClass.getName();
        if (advertisementFilter.containsKey(activityName)) {
            advertisementFilter.remove(activityName);
        }
    }

    /**
     * True when the class name is absent from the filter, so an empty filter allows ads on every
     * activity.
     */
    private boolean canShowAdvertisement(Class<? extends Activity> currentShowActivityClass) {
        String activityName = currentShowActivityClass.getName();
        return !advertisementFilter.containsKey(activityName);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so the init calls below, which are handed mInstance, receive a
        // non-null context.
        mInstance = this;
        // Registered here, before any activity starts, so mFinalCount counts from zero.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);


        BarUtils.init(this);

        BaseSP.getInstance().init(mInstance);
        initOkHttpUtils();
        initCamera2();

        NineGridView.setImageLoader(new GlideImageLoader());

        // 传入Application
        Album.initialize(AlbumConfig.newBuilder(mInstance).setAlbumLoader(new GlideAlbumLoader()).setLocale(Locale.getDefault()).build());

        // 适配 Android 7.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }


        initStyle();
        MultiDex.install(this);
        OSETSDK.getInstance().init(this,"YOUR_OSET_APP_ID");
        // Assigned after all the library setup above, so none of those calls can see this value
        // through BaseInitData.
        BaseInitData.applicationContext=mInstance;

    }

    /***
     * 创建时间戳+随机字母 作为唯一id
     */
    public static String createRandom() {
        // 返回当前系统的时间驰，单位为毫秒。是从现在到1970-01-01 00:00:00 的毫秒数。
        long millis = System.currentTimeMillis();
        // 转换为String对像。
        String time = millis + "";
        // Produces the millisecond time followed by eight lowercase letters. Math.random()*26 lies
        // in [0, 26), and adding 97 gives codes 97 to 122, which are 'a' to 'z'. For example, a
        // time of 12345 gives a 13-character id such as "12345kqzbmwat".
        String letters = "";
        for (int i = 0; i < 8; i++) {
            char letter = (char) ((Math.random() * 26) + 97);
            letters += letter + "";
        }
        return time + letters;
    }

    /**
     * Copies the asset style.data to data/style.data under the external storage root. mkdir
     * creates only the final data directory.
     */
    public void initStyle() {
        File file = null;
        InputStream open = null;
        FileOutputStream fileOutputStream = null;
        try {
            File dataDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "data");
            if (!dataDir.exists()) {
                dataDir.mkdir();
            }
            file = new File(dataDir.getAbsoluteFile(), "style.data");
            // An existing copy ends the method early, so the asset is copied only on a start where
            // the file is absent.
            if (file.exists()) {
                return;
            }
            open = getResources().getAssets().open("style.data");
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            // Copies in 1024-byte chunks, writing only the count that read returned, since the
            // last chunk is usually shorter. When read returns -1, the output is flushed and both
            // streams are closed.
            byte[] bytes = new byte[1024];
            while (true) {
                int read = open.read(bytes);
                if (read != -1) {
                    fileOutputStream.write(bytes, 0, read);
                } else {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    open.close();
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A copy that failed midway closes its file and drops it, so the next start copies again.
            try {
                if (open != null) open.close();
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (IOException ignored) {
            }
            if (file != null) file.delete();
        }
    }

    /**
     * Returns an empty string instead of null when the connection info has no MAC address.
     */
    public String getMacAddress() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String mac = wifiInfo.getMacAddress();
        if (mac == null) mac = "";
        return mac;
    }

    /**
     * 获取当前手机的wifi mac地址
     * <p>使用WifiManager得到当前手机的网卡的Mac地址</p>
     *
     * @return 当前手机的mac地址
     */
    private static String getMacDefault(Context context) {
        // Returns this fixed default when context or the WifiManager is missing, null when
        // getConnectionInfo throws or returns null, and otherwise the reported MAC in upper case.
        String mac = "02:00:00:00:00:00";
        if (context == null) return mac;
        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) return mac;
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return null;
        }
        mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            // Locale.ENGLISH keeps locale-specific case rules from changing the hex letters.
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    private static void initOkHttpUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .build();
        // The client handed to OkHttpUtils is built from the same builder, so it uses both
        // 30-second timeouts.
        OkHttpUtils.initClient(builder.build());
    }


    /***
     * 初始化视频配置
     */
    public void initCamera2() {
        // Writes process-wide static fields that the camera library reads, so this runs in
        // onCreate before any camera screen can open.
        Camera2Config.RECORD_MAX_TIME = 10;//录制视频最大时长
        Camera2Config.RECORD_MIN_TIME = 2;//录制视频最小时长
        Camera2Config.RECORD_PROGRESS_VIEW_COLOR = R.color.colorAccent;//进度条颜色
        Camera2Config.PREVIEW_MAX_HEIGHT = 1300;//预览分辨率
        Camera2Config.PATH_SAVE_VIDEO = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qxzc/";//视频保存路径
        Camera2Config.PATH_SAVE_PIC = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qxzc/photo/";//图片保存路径
        Camera2Config.ENABLE_CAPTURE = false;//是否需要拍照


    }

    /**
     * Loads grid images through Glide. getCacheImage always returns null, so this loader never
     * supplies a cached bitmap.
     */
    private class GlideImageLoader implements NineGridView.ImageLoader {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public Bitmap getCacheImage(String url) {
            return null;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Installing MultiDex here, before onCreate, makes classes in the secondary dex files
        // loadable by the time onCreate touches library classes.
        MultiDex.install(this);
        super.attachBaseContext(base);
    }


}
