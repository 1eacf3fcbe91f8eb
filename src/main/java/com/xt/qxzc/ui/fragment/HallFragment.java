/*
 * Drives the home hall screen: it shows the user's first cultivation card (level name,
 * spiritual-power bar and figures) and runs a self-update check. initView wires the login-gated
 * card shortcuts and starts the update check, and onResume or a pull-to-refresh calls
 * loadHallCardData, which resets the views or hands the first card to renderCardUi. The update
 * path runs checkUpdate, then download, then hasSameSignature, then checkIsAndroidOAndInstall,
 * then installApk. If install permission is missing, the system settings screen is opened, and
 * onActivityResult re-enters the install check. downloadUrl, lastAppVersion, pd and
 * mInstallPackage carry state between these asynchronous steps.
 */
package com.xt.qxzc.ui.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.callback.ObjectCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.common.widget.xdialog.XDialogUpdateAPP;
import com.xt.qxzc.runtimepermissions.PermissionsManager;
import com.xt.qxzc.runtimepermissions.PermissionsResultAction;
import com.xt.qxzc.ui.activity.exercise.CultivateCardStatusActivity;
import com.xt.qxzc.ui.activity.lc.ZlcActivity;
import com.xt.qxzc.ui.activity.login.LoginActivity;
import com.xt.qxzc.ui.activity.ls.YlsActivity;
import com.xt.qxzc.ui.activity.refer.ReferManageActivity;
import com.xt.qxzc.ui.activity.sign.SignActivity;
import com.xt.qxzc.ui.activity.teammanage.TeamManageActivity;
import com.xt.qxzc.ui.base.BaseFragment;
import com.xt.qxzc.ui.bean.assets.UserAssetsResp;
import com.xt.qxzc.ui.bean.version.Version;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

/**
 * Each shortcut and the card layout open their screen only when AccountManager holds a non-empty
 * token; otherwise they open LoginActivity.
 */
public class HallFragment extends BaseFragment {


    /**
     * 修炼卡等级
     */
    @BindView(R.id.tv_xiulian_level)
    TextView tvXiulianLevel;
    @BindView(R.id.xlkLayout)
    LinearLayout xlkLayout;
    @BindView(R.id.tv_lingli_text)
    TextView tvLingliText;
    @BindView(R.id.progress_lingli)
    ProgressBar progressLingli;
    @BindView(R.id.tv_lingli_percent)
    TextView tv_lingli_percent;

    @BindView(R.id.card_quick_sign)
    CardView cardQuickSign;
    @BindView(R.id.card_pet_feature)
    CardView card_pet_feature;
    @BindView(R.id.card_grass_feature)
    CardView card_grass_feature;
    @BindView(R.id.card_quick_direct)
    CardView card_quick_direct;
    @BindView(R.id.card_quick_team)
    CardView card_quick_team;

    /**
     * A pull calls loadHallCardData. The spinner is cleared by that method's logged-out branch, by
     * onFail, or by onAfter once a request ends.
     */
    @BindView(R.id.swipe_refresh_xiulian)
    SwipeRefreshLayout swipe_refresh_xiulian;

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initView() {
        super.initView();
        // Asks the permission manager for install, storage, location and phone-state permissions
        // each time the view is set up.
        requestPermissions();
        // The version check runs on view setup whether or not the user is logged in.
        checkUpdate(null);

        swipe_refresh_xiulian.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        swipe_refresh_xiulian.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHallCardData();
            }
        });
        // The spinner shows from the start and stays on until a loadHallCardData pass, from
        // onResume or a pull, switches it off.
        swipe_refresh_xiulian.setRefreshing(true);
        // Puts zeroed placeholders in place so nothing stale shows before the first response.
        resetCardDefault();
        // Every click re-reads the token, so logging out elsewhere takes effect without rebuilding
        // the view.
        cardQuickSign.setOnClickListener(v -> {
            //签到记录
            if(Util.isEmpty(AccountManager.getToken())){
                Login();
            }else {
                startActivity(new Intent(getContext(), SignActivity.class));
            }
        });
        card_quick_direct.setOnClickListener(v -> {
            if(Util.isEmpty(AccountManager.getToken())){
                Login();
            }else {
                startActivity(new Intent(getContext(), ReferManageActivity.class));
            }
        });
        card_quick_team.setOnClickListener(v -> {
            if(Util.isEmpty(AccountManager.getToken())){
                Login();
            }else {
                startActivity(new Intent(getContext(), TeamManageActivity.class));
            }
        });
        card_pet_feature.setOnClickListener(v -> {
            if(Util.isEmpty(AccountManager.getToken())){
                Login();
            }else {
                startActivity(new Intent(getContext(), YlsActivity.class));
            }
        });
        card_grass_feature.setOnClickListener(v -> {
            if(Util.isEmpty(AccountManager.getToken())){
                Login();
            }else {
                startActivity(new Intent(getContext(), ZlcActivity.class));
            }
        });
        xlkLayout.setOnClickListener(v -> {
            if(Util.isEmpty(AccountManager.getToken())){
                Login();
            }else {
                startActivity(new Intent(getContext(), CultivateCardStatusActivity.class));
            }
        });
    }

    /** 未登录或请求失败时，灵力条与修炼卡展示 */
    private void resetCardDefault() {
        progressLingli.setMax(100);
        progressLingli.setProgress(0);
        tvLingliText.setText("灵力值：0 / 0");
        tvXiulianLevel.setText("修炼卡：\nLv.0");
        tv_lingli_percent.setText("0%");
    }

    /**
     * 请求 consensus/home，取第一张修炼卡渲染灵力条
     */
    private void loadHallCardData() {

        // No request is sent when logged out, so no callback will clear the spinner; it must be
        // stopped here.
        if (Util.isEmpty(AccountManager.getToken())) {
            resetCardDefault();
            swipe_refresh_xiulian.setRefreshing(false);
            return;
        }

        // The stored token is sent as-is in the Authorization header.
        String url = ComnConfig.www + "consensus/home";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Authorization", AccountManager.getToken())
                .build()
                .execute(new MyCallback<UserAssetsResp>(mContext) {
                    @Override
                    public void onSuccess(UserAssetsResp resp) {
                        // A null response, any code other than 200, or missing data all fall back
                        // to the zero placeholders instead of keeping old values.
                        if (resp == null || resp.code != 200 || resp.data == null) {
                            resetCardDefault();
                            return;
                        }

                        List<UserAssetsResp.MemberCardItem> cards = resp.data.cards;
                        if (cards == null || cards.isEmpty()) {
                            resetCardDefault();
                            return;
                        }
                        // Only the first card in the list is shown, even when the server returns
                        // several.
                        UserAssetsResp.MemberCardItem item = cards.get(0);
                        if (item == null) {
                            resetCardDefault();
                            return;
                        }

                        renderCardUi(item);
                    }

                    @Override
                    public void onFail() {
                        // onFail resets the views and stops the spinner itself, in addition to the
                        // onAfter below.
                        super.onFail();
                        resetCardDefault();
                        swipe_refresh_xiulian.setRefreshing(false);
                    }

                    @Override
                    public void onAfter(int id) {
                        // onAfter runs once the request has finished, so the spinner stops after
                        // success as well.
                        super.onAfter(id);
                        swipe_refresh_xiulian.setRefreshing(false);
                    }
                });
    }

    /**
     * 渲染首页修炼卡与灵力条
     */
    private void renderCardUi(UserAssetsResp.MemberCardItem item) {
        String cardName = item.cardName;
        // A null or empty card name shows the generic label instead.
        String levelDesc = (Util.isEmpty(cardName)) ? "修炼卡" : cardName;

        tvXiulianLevel.setText("修炼卡：" + levelDesc);

        BigDecimal spiritualPower = item.spiritualPower;
        BigDecimal accruedSpiritualPower = item.accruedSpiritualPower;
        BigDecimal progress = item.progress;
        // A null progress counts as 0. For example, 45.678 gives a bar value of floor(45.678) = 45
        // and the text "45.68%".
        double percent = progress != null ? progress.doubleValue() : 0.0d;
        int progressPercent = (int) Math.floor(percent);

        // 灵力值进度条（接口 progress 为 0–100 的百分比）
        progressLingli.setMax(100);
        progressLingli.setProgress(progressPercent);
        tv_lingli_percent.setText(String.format("%.2f%%", percent));

        // 灵力值：累计灵力 / 灵力
        String sSpiritualPower = spiritualPower != null ? Util.subZeroAndDot(spiritualPower.toPlainString()) : "0";
        String sAccruedSpiritualPower = accruedSpiritualPower != null ? Util.bigDecimalFormat(accruedSpiritualPower, 2, true) : "0";
        tvLingliText.setText("灵力值：" + sAccruedSpiritualPower + " / " + sSpiritualPower);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means the card appears right after returning from
        // LoginActivity.
        loadHallCardData();
    }

    public void Login(){
        startActivity(new Intent(getActivity(),LoginActivity.class));
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hall;
    }

    /*---升级---*/
    public static final int INSTALL_PACKAGES_REQUESTCODE = 10001;
    public static final int GET_UNKNOWN_APP_SOURCES = 10002;


    /*---版本更新---*/
    private String downloadUrl;
    private String lastAppVersion;
    /**
     * Holds the horizontal progress dialog created in download, so the download callbacks can
     * update and dismiss it.
     */
    private ProgressDialog pd;

    private void requestPermissions() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
                Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
        }, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If install permission is granted, the stored package is installed. Otherwise the
        // unknown-sources settings page for this app opens, and its result returns through
        // onActivityResult.
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                installApk();
            } else {
                Uri packageUri = Uri.parse("package:" + mContext.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the settings page re-checks the permission, and installs if it is now
        // allowed.
        switch (requestCode) {
            case GET_UNKNOWN_APP_SOURCES:
                checkIsAndroidOAndInstall();
                break;
        }
    }

    public void checkUpdate(String msg) {
        String url = ComnConfig.www + "appVersion";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addParams("type", "0")
                .build()
                .execute(new ObjectCallback<Version>(mContext, true) {
                    @Override
                    public void onSuccess(Version version) {
                        // Any response other than code 200 with data is ignored without notice.
                        if (version.code == 200 && version.data != null) {
                            Version.VersionData versionData = version.data;

                            // Get local app version from PackageManager
                            String localAppVersion;
                            try {
                                // The response can arrive after the fragment is detached. With no
                                // activity the check stops, as it does if the package info lookup
                                // throws.
                                if (getActivity() == null) {
                                    return;
                                }
                                localAppVersion = getActivity().getPackageManager().getPackageInfo(
                                        getActivity().getPackageName(),
                                        0
                                ).versionName;
                            } catch (Exception e) {
                                return;
                            }

                            int localVersionCode = versionNameToCode(localAppVersion);

                            String serverVersionName = versionData.getAppVersion();

                            // Compares numeric codes, not strings. For example, server "1.3.0"
                            // gives 10300 and local "1.2.9" gives 10209, so the download starts.
                            // Equal or lower versions do nothing.
                            if (versionNameToCode(serverVersionName) > localVersionCode) {
                                downloadUrl = versionData.getApkUrl();
                                lastAppVersion = serverVersionName;
                                // Nothing is downloaded when the server gives no APK URL.
                                if (downloadUrl != null && !downloadUrl.isEmpty()) {
                                    download();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        Log.e("UPDATE_CHECK", "版本检测失败，进入onFail");
                    }
                });
    }

    /**
     * Convert version name to numeric code for comparison
     * 例如: "1.2.3" -> 10203, "2.0.1" -> 20001
     */
    private int versionNameToCode(String versionName) {
        // Null or empty names give 0. "1.2.3" gives 10203, "1.2" gives 10200 (missing parts count
        // as 0), and a non-numeric part such as "1.x" gives 0.
        if (versionName == null || versionName.isEmpty()) {
            return 0;
        }
        try {
            String[] parts = versionName.split("\\.");
            int major = parts.length > 0 ? Integer.parseInt(parts[0]) : 0;
            int minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
            int patch = parts.length > 2 ? Integer.parseInt(parts[2]) : 0;
            // 版本号计算: major * 10000 + minor * 100 + patch
            return major * 10000 + minor * 100 + patch;
        } catch (Exception e) {
            return 0;
        }
    }

    private void download() {
        // The dialog cannot be cancelled, so the screen is blocked until progress reaches 1 or an
        // error dismisses it.
        pd = new ProgressDialog(mContext);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在更新软件...");
        pd.setCancelable(false);
        pd.show();

        // Uses the app's own external files directory and falls back to shared external storage
        // only when that directory is unavailable.
        File apkDir = mContext.getExternalFilesDir(null);
        String apkDirPath = apkDir != null ? apkDir.getAbsolutePath() : Environment.getExternalStorageDirectory().getAbsolutePath();

        // Each download writes to the same fixed file name in that directory, replacing any
        // earlier copy.
        OkHttpUtils.get()
                .url(downloadUrl)
                .build()
                .execute(new FileCallBack(apkDirPath, "共识.apk") {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is a fraction of the whole; 0.37 becomes 37 on the dialog's
                        // scale of 0 to 100.
                        pd.setProgress((int) (100 * progress));
                        if (progress == 1) {
                            pd.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        pd.dismiss();
                        ToastUtils.show(mContext, "出错了");
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // A file whose signing certificates differ from the installed app's is
                        // deleted and never offered for install.
                        if (response == null || !hasSameSignature(response)) {
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                            if (response != null) {
                                response.delete();
                            }
                            ToastUtils.show(mContext, "出错了");
                            return;
                        }
                        //双重检测是否有安装权限
                        mInstallPackage = response;
                        // The verified file is stored first, because installApk reads it from the
                        // field, also when called again from onActivityResult.
                        checkIsAndroidOAndInstall();
                    }
                });
    }

    private void showUpdateDialog() {
        XDialogUpdateAPP mXDialogUpdateAPP = new XDialogUpdateAPP(getActivity())
                .setFileName("qxzc_" + lastAppVersion + ".apk")
                .setUpdataVersionCode("")
                .setMsg("").setAppDownUrl(downloadUrl);
        mXDialogUpdateAPP.show();
        mXDialogUpdateAPP.setCanceleable(false);

    }

    /**
     * Set only after a successful download with a matching signature; installApk does nothing
     * while it is null.
     */
    private File mInstallPackage;

    /**
     * Compares the signer sets of the downloaded archive and the installed package. Any lookup
     * failure, missing data or empty archive signer list gives false.
     */
    private boolean hasSameSignature(File apk) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || installed == null || archive.signatures == null || installed.signatures == null
                    || archive.signatures.length == 0) {
                return false;
            }
            // Comparing as sets ignores order, but every signer must appear on both sides. An
            // extra or missing certificate gives false.
            Set<Signature> archiveSigs = new HashSet<>(Arrays.asList(archive.signatures));
            Set<Signature> installedSigs = new HashSet<>(Arrays.asList(installed.signatures));
            return archiveSigs.equals(installedSigs);
        } catch (Exception e) {
            return false;
        }
    }

    /*---apk下载安装需要的方法 start---*/
    protected void installApk() {
        // Guards against the settings or permission callbacks arriving before any package has been
        // downloaded.
        if (mInstallPackage == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority packageName + ".provider" must match a FileProvider declared for this
            // app, and the file must lie under one of its configured paths.
            Uri apkUri = FileProvider.getUriForFile(mContext.getApplicationContext(), mContext.getPackageName() + ".provider", mInstallPackage);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(mInstallPackage), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

    private void checkIsAndroidOAndInstall() {
        // From Android O on, installing needs the per-app unknown-sources permission. Earlier
        // versions go straight to the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //先获取是否有安装未知来源应用的权限
            boolean haveInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {//没有权限
                //弹出弹框提醒用户手动打开
                startInstallPermissionSettingActivity();
            } else {
                installApk();
            }
        } else {
            installApk();
        }
    }

    /**
     * 开启安装未知来源权限
     */
    private void startInstallPermissionSettingActivity() {
        // The package URI opens the unknown-sources toggle for this app directly. The result code
        // is GET_UNKNOWN_APP_SOURCES.
        Uri packageUri = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
    }
}
