/*
 * Shows the member's account page, and keeps the app updated from the server. On start, on tab
 * selection and on pull-to-refresh it checks for a stored token. With no token it shows the login
 * prompt. With a token it loads profile and balance figures from two endpoints into the bound
 * views. One click handler sends signed-out users to login and otherwise opens the screen for the
 * tapped row. View setup also requests runtime permissions and checks the server's version; a
 * newer version is downloaded, checked against this app's signature, and installed, with a detour
 * through the unknown-sources settings screen on Android O and later.
 */
package com.xt.qxzc.ui.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.android.material.appbar.AppBarLayout;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.CustomToolbar;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.callback.ObjectCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.AndroidUtil;
import com.xt.qxzc.common.utils.BarUtils;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.common.utils.UtilPreferences;
import com.xt.qxzc.common.widget.XYSureDialog;
import com.xt.qxzc.common.widget.xdialog.XDialogUpdateAPP;
import com.xt.qxzc.runtimepermissions.PermissionsManager;
import com.xt.qxzc.runtimepermissions.PermissionsResultAction;
import com.xt.qxzc.ui.activity.contract.ContractNewActivity;
import com.xt.qxzc.ui.activity.login.LoginActivity;
import com.xt.qxzc.ui.activity.my.MyInfoActivity;
import com.xt.qxzc.ui.activity.my.feedback.FeedbackActivity;
import com.xt.qxzc.ui.activity.my.gpbdetail.GpbDetailActivity;
import com.xt.qxzc.ui.activity.my.gpbdetail.KTGpbDetailActivity;
import com.xt.qxzc.ui.activity.my.invitefriend.InviteActivity;
import com.xt.qxzc.ui.activity.my.mentionmoney.AddressmanagementActivity;
import com.xt.qxzc.ui.activity.my.mr.MRActivity;
import com.xt.qxzc.ui.activity.my.platformannouncement.AnnouncementActivity;
import com.xt.qxzc.ui.activity.my.scancode.ScancodeActivity;
import com.xt.qxzc.ui.activity.my.team.MyteamActivity;
import com.xt.qxzc.ui.activity.my.tj.TJActivity;
import com.xt.qxzc.ui.activity.my.topup.TopupActivity;
import com.xt.qxzc.ui.activity.my.toswitch.ToSwitchActivity;
import com.xt.qxzc.ui.activity.newapp.KetimxActivity;
import com.xt.qxzc.ui.activity.webview.WebActivity;
import com.xt.qxzc.ui.base.BaseFragment;
import com.xt.qxzc.ui.bean.numberbean.NumBean;
import com.xt.qxzc.ui.bean.user.userBean;
import com.xt.qxzc.ui.bean.version.Version;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Description : 我的界面
 */
public class MyFragment extends BaseFragment implements  View.OnClickListener  ,TabSelectedListener {

    /**
     * Request code that onRequestPermissionsResult matches to decide between installing straight
     * away and sending the user to the unknown-sources settings screen.
     */
    public static final int INSTALL_PACKAGES_REQUESTCODE = 10001 ;   //安装权限
    /**
     * Request code for the unknown-sources settings screen; onActivityResult uses it to run the
     * install check again once the user returns.
     */
    public static final int GET_UNKNOWN_APP_SOURCES = 10002 ;        //未知应用

    @BindView(R.id.toolbar)
    CustomToolbar toolbar;

    @BindView(R.id.djzc)
    TextView djzc;
    @BindView(R.id.dzgl)
    LinearLayout dzgl;
    @BindView(R.id.gochongzhi)
    LinearLayout gochongzhi;
    @BindView(R.id.gotibi)
    LinearLayout gotibi;
    @BindView(R.id.gotuandui)
    LinearLayout gotuandui;
    @BindView(R.id.gotzy)
    LinearLayout gotzy;
    @BindView(R.id.gpb)
    LinearLayout gpb;
    @BindView(R.id.gpbnumber)
    TextView gpbnumber;
    @BindView(R.id.gywm)
    LinearLayout gywm;
    @BindView(R.id.hy)
    LinearLayout hy;
    @BindView(R.id.hynumber)
    TextView hynumber;
    @BindView(R.id.iv_headimage)
    CircleImageView iv_headimage;
    @BindView(R.id.ktgpb)
    LinearLayout ktgpb;
    @BindView(R.id.ktgpbnumber)
    TextView ktgpbnumber;
    @BindView(R.id.ktzc)
    TextView ktzc;
    @BindView(R.id.kyzc)
    TextView kyzc;
    @BindView(R.id.lxkf)
    LinearLayout lxkf;
    @BindView(R.id.mr)
    LinearLayout mr;
    @BindView(R.id.mrnumber)
    TextView mrnumber;
    @BindView(R.id.myzc)
    TextView myzc;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.noLogin)
    TextView noLogin;
    @BindView(R.id.patch)
    TextView patch;
    @BindView(R.id.pie_gxz)
    PieChart pieGxz;
    @BindView(R.id.pie_lb)
    PieChart pieLb;
    @BindView(R.id.pie_ls)
    PieChart pieLs;
    @BindView(R.id.ptgg)
    LinearLayout ptgg;
    @BindView(R.id.smzz)
    LinearLayout smzz;
    @BindView(R.id.tj)
    LinearLayout tj;
    @BindView(R.id.tjnumber)
    TextView tjnumber;
    @BindView(R.id.wdnumber)
    TextView wdnumber;
    @BindView(R.id.yesLogin)
    RelativeLayout yesLogin;
    @BindView(R.id.yhfk)
    LinearLayout yhfk;
    @BindView(R.id.yqhy)
    LinearLayout yqhy;
    @BindView(R.id.tv_incode)
    TextView tv_incode;
    @BindView(R.id.tvServercelayer)
    TextView tvServercelayer;
    @BindView(R.id.tvUserlayer)
    TextView tvUserlayer;
    @BindView(R.id.bb)
    LinearLayout bb;



    private boolean isPhoneHidden = true;
    /**
     * Found in initView, not bound by BindView. The onBefore and onAfter callbacks of
     * Toobtainnumerical toggle its spinner, so it must be assigned before that request runs.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Toolbar title passed in by the one-argument constructor and applied in initView; it stays
     * null when the no-argument constructor is used.
     */
    private String txt;
    /**
     * Android recreates fragments through the public no-argument constructor, so a recreated
     * instance shows a null title.
     */
    public MyFragment() {
    }

    public MyFragment(String txt) {
        this.txt = txt;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }
    /**
     * Makes the status bar translucent and moves the toolbar down by the status bar height, so it
     * is not drawn under the now-transparent bar. Then shows the version name and registers this
     * fragment as the click listener for every menu row, so all taps go through onClick.
     */
    @Override
    protected void initData() {
        super.initData();
        //同时设置标题栏布局 透明沉浸式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            // The cast assumes the toolbar's parent is an AppBarLayout; with any other parent it
            // throws ClassCastException.
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams)
                    toolbar.getLayoutParams();

            params.setMargins(0, BarUtils.getStatusBarHeight(), 0, 0);
            toolbar.setLayoutParams(params);
        }

        patch.setText(AndroidUtil.getVersionName(getActivity()));
        ktgpb.setOnClickListener(this);
        gotzy.setOnClickListener(this);
        gotuandui.setOnClickListener(this);
        gotibi.setOnClickListener(this);
        gochongzhi.setOnClickListener(this);
        gywm.setOnClickListener(this);
        hy.setOnClickListener(this);
        gpb.setOnClickListener(this);
        mr.setOnClickListener(this);
        tj.setOnClickListener(this);
        smzz.setOnClickListener(this);
        lxkf.setOnClickListener(this);
        ptgg.setOnClickListener(this);
        bb.setOnClickListener(this);
        yqhy.setOnClickListener(this);
        yhfk.setOnClickListener(this);
        noLogin.setOnClickListener(this);
        dzgl.setOnClickListener(this);
        tvServercelayer.setOnClickListener(this);
        tvUserlayer.setOnClickListener(this);

    }

    /**
     * Runs the permission request and the update check before building the toolbar, the refresh
     * handler and the charts, so an available update starts downloading when the view is first set
     * up.
     */
    @Override
    protected void initView() {
        super.initView();
        requestPermissions();
        // The key argument is not read by checkUpdate, so null is enough here.
        checkUpdate(null);
        toolbar.setTitle(txt);
        toolbar.setTvRightText("");
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.shezhi);
        toolbar.setTvRightDrawable(drawable);

        // The gear icon on the right of the toolbar opens the profile screen only for a signed-in
        // user; otherwise it goes to login.
        toolbar.getTvRight().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (Util.isEmpty(AccountManager.getToken())) {
                    Login();
                } else {

                    Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                    startActivity(intent);
                }
            }
        });


        mSwipeRefreshLayout = mViewContent.findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        // With no token no request is made, so the listener must stop the spinner itself. With a
        // token, the onAfter callback of Toobtainnumerical stops it when that request completes.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Util.isEmpty(AccountManager.getToken())) {
                    noLogin.setVisibility(View.VISIBLE);
                    yesLogin.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {

                    initUserInfo();
                    Toobtainnumerical();
                }
            }
        });
        // 占位数据
        initPie(pieGxz, 2f, 3f, 4f);
        // Every placeholder value is positive, so each chart gets three slices. For 5, 6 and 7 the
        // total is 18, and the chart shows about 27.8%, 33.3% and 38.9%.
        initPie(pieLb,  5f, 6f, 7f);
        initPie(pieLs,  3f, 4f, 5f);
    }

    /**
     * Switches to the signed-in layout before the request, so the previous values stay on screen
     * until the response arrives. On success it first writes the response fields to preferences,
     * then fills the labels through AccountManager getters rather than from the response directly.
     */
    public void initUserInfo() {
        noLogin.setVisibility(View.GONE);
        yesLogin.setVisibility(View.VISIBLE);
        String url = ComnConfig.www + "member/getInfoByUsdt";
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build()
                .execute(new ObjectCallback<userBean>(mContext) {
                    @Override
                    public void onSuccess(userBean object) {
                        // Any code other than 200 leaves the views and stored preferences
                        // unchanged.
                        if (object.code == 200) {
                            UtilPreferences.putString(mContext, "memberNo", object.data.getMemberNo());
                            UtilPreferences.putString(mContext, "nickName", object.data.getNickName());
                            UtilPreferences.putString(mContext, "photoUrl", object.data.getAvatarUrl());
                            UtilPreferences.putString(mContext, "usdt", object.data.getUsdt());
                            UtilPreferences.putString(mContext, "usableUsdt", object.data.getUsableUsdt());
                            UtilPreferences.putString(mContext, "frozenUsdt", object.data.getFrozenUsdt());
                            UtilPreferences.putString(mContext, "extractUsdt", object.data.getExtractUsdt());
                            UtilPreferences.putString(mContext, "moneyUrl", object.data.getMoneyUrl());
                            myzc.setText("总资产："+Util.subZeroAndDot(AccountManager.getUsdt())+"GPB");
                            kyzc.setText("可用："+Util.subZeroAndDot(AccountManager.getUUsdt())+"GPB");
                            ktzc.setText("可提："+Util.subZeroAndDot(AccountManager.getEUsdt())+"GPB");
                            djzc.setText("冻结："+Util.subZeroAndDot(AccountManager.getFUsdt())+"GPB");
                            wdnumber.setText("未读：" + object.data.getArticleNum());
                            nickname.setText(AccountManager.getUserName());
                            // The level name and unread count come straight from the response; the
                            // member ID is read back through AccountManager after the write above.
                            tv_incode.setText(object.data.getMemberLevelName()+"会员ID："+AccountManager.getMemberNo());
                            // The same default face is used as placeholder and as error image, so
                            // a missing or broken avatar URL still shows a picture.
                            Glide.with(getActivity())
                                    .load(AccountManager.getAvatarUrl())
                                    .centerCrop()
                                    .placeholder(R.drawable.base_image_face)
                                    .error(R.drawable.base_image_face)
                                    .into(iv_headimage);

                        }
                    }
                });
    }


    /**
     * 获取合约、GPB、MR、TJ、可提GPB 数值
     */
    public void Toobtainnumerical() {
        // Fills the five counters on the page. Unlike initUserInfo, it drives the refresh spinner,
        // so the spinner shows for calls from onStart and tab selection too, not only for a pull.
        String url = ComnConfig.www + "member/getHomeNumByUsdt";
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build()
                .execute(new MyCallback<NumBean>(mContext) {

                    @Override
                    public void onSuccess(NumBean object) {
                        // A code other than 200 leaves the previous counter values in place.
                        if (object.code == 200) {
                            hynumber.setText(Util.subZeroAndDot(object.data.contractNum));
                            gpbnumber.setText(Util.subZeroAndDot(object.data.usdt));
                            mrnumber.setText(Util.subZeroAndDot(object.data.hyUsdt));
                            tjnumber.setText(Util.subZeroAndDot(object.data.teamUsdt));
                            ktgpbnumber.setText(Util.subZeroAndDot(object.data.extractUsdt));

                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Shows the spinner as soon as the request starts, including when the user
                        // did not pull to refresh.
                        mSwipeRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // onAfter runs after success and after failure, so the spinner always
                        // stops once the request completes.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }
    /**
     * OR sets only the translucent-status bit and AND with its complement clears only that bit, so
     * every other window flag keeps its value; the attributes take effect only when written back
     * with setAttributes.
     */
    public void setTranslucentStatus(boolean on) {
        Window win = getActivity().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    public void Login() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * The token check comes before the switch, so when signed out every row, the version row
     * included, leads to the login screen.
     */
    @Override
    public void onClick(View view) {
        if (Util.isEmpty(AccountManager.getToken())) {
            Login();
        }else {
            switch (view.getId()) {


                case R.id.ktgpb:

                    Intent intent = new Intent(getActivity(), KTGpbDetailActivity.class);
                    // Several target screens get the extra "from" = "my".
                    intent.putExtra("from", "my");
                    startActivity(intent);
                    break;

                case R.id.gotzy:

                    Intent intent1 = new Intent(getActivity(), ToSwitchActivity.class);
                    intent1.putExtra("from", "my");
                    startActivity(intent1);

                    break;

                case R.id.gotuandui:

                    Intent intent2 = new Intent(getActivity(), MyteamActivity.class);
                    intent2.putExtra("from", "my");
                    startActivity(intent2);

                    break;

                case R.id.gotibi:

                    Intent intent3 = new Intent(getActivity(), KetimxActivity.class);
                    startActivity(intent3);

                    break;

                case R.id.gochongzhi:

                    Intent intent4 = new Intent(getActivity(), TopupActivity.class);
                    startActivity(intent4);

                    break;

                case R.id.gywm:

                    // WebActivity takes a title, an int titlecolor, a type string, and a key that
                    // is either a short code such as "3" or, for the support row, a full URL.
                    Intent intent5 = new Intent(getActivity(), WebActivity.class);
                    intent5.putExtra("title","关于我们");
                    intent5.putExtra("titlecolor",1);
                    intent5.putExtra("type","gywm");
                    intent5.putExtra("key","3");
                    startActivity(intent5);

                    break;

                case R.id.hy:

                    Intent intent6 = new Intent(getActivity(), ContractNewActivity.class);
                    intent6.putExtra("from", "my");
                    startActivity(intent6);

                    break;
                case R.id.gpb:

                    Intent intent7 = new Intent(getActivity(), GpbDetailActivity.class);
                    intent7.putExtra("from", "my");
                    startActivity(intent7);

                    break;

                case R.id.mr:

                    Intent intent8 = new Intent(getActivity(), MRActivity.class);
                    startActivity(intent8);

                    break;

                case R.id.tj:

                    Intent intent9 = new Intent(getActivity(), TJActivity.class);
                    intent9.putExtra("from", "my");
                    startActivity(intent9);

                    break;

                case R.id.smzz:

                    Intent intent10 = new Intent(getActivity(), ScancodeActivity.class);
                    intent10.putExtra("from", "my");
                    startActivity(intent10);

                    break;

                case R.id.lxkf:

                    // Usernames of seven or more characters keep their first three characters,
                    // then "****", then everything from index 7. For example, "abcdefghij" becomes
                    // "abc****hij", and "abcdefg" becomes "abc****". Shorter names are sent
                    // unchanged.
                    String userName = AccountManager.getUserName();
                    // 隐藏用户名中间几位，过短时不做处理
                    String maskedUserName = userName.length() >= 7
                            ? userName.substring(0, 3) +"****"+ userName.substring(7, userName.length())
                            : userName;

                    Intent intent11 = new Intent(getActivity(), WebActivity.class);
                    intent11.putExtra("title","联系客服");
                    intent11.putExtra("type","lxkf");
                    // Here the key is a full URL built from the member number and the masked name,
                    // not a short page code.
                    intent11.putExtra("key",ComnConfig.www+"index/index/kefu/u/support/uid/"+AccountManager.getMemberNo()+"/name/"+maskedUserName);
                    intent11.putExtra("titlecolor",1);

                    startActivity(intent11);

                    break;

                case R.id.ptgg:

                    Intent intent12 = new Intent(getActivity(), AnnouncementActivity.class);
                    startActivity(intent12);

                    break;

                case R.id.yqhy:

                    Intent intent13 = new Intent(getActivity(), InviteActivity.class);
                    startActivity(intent13);

                    break;
                case R.id.yhfk:

                    Intent intent14 = new Intent(getActivity(), FeedbackActivity.class);
                    startActivity(intent14);

                    break;

                // Shows the version name in a toast; it is reached only when signed in.
                case R.id.bb:
                    ToastUtils.show(mContext,"当前版本："+AndroidUtil.getVersionName(getActivity()));

                    break;

                case R.id.noLogin:
                    Login();
                    break;

                case R.id.dzgl:

                    Intent intent15 = new Intent(getActivity(), AddressmanagementActivity.class);
                    startActivity(intent15);

                    break;
                // Both agreement labels open the same dialog.
                case R.id.tvServercelayer:
                    servicebox();
                    break;
                case R.id.tvUserlayer:
                    servicebox();
                    break;
            }
        }

    }
    /**
     * Shows the agreement dialog. Both buttons only dismiss it. The service-agreement and
     * privacy-policy links open WebActivity without dismissing, so the dialog is still there when
     * the user comes back.
     */
    public  void servicebox() {
        final XYSureDialog rateDialog = new XYSureDialog(mContext);

        rateDialog.setMyClickListener(new XYSureDialog.onClickRateDialog() {
            @Override
            public void onClickLeft() {
                rateDialog.dismiss();
            }

            @Override
            public void onClickRight() {
                rateDialog.dismiss();
            }

            @Override
            public void onClickfwxy() {
                Intent intent = new Intent(getActivity(),WebActivity.class);
                intent.putExtra("title","用户服务协议");
                intent.putExtra("type","yhfwxy");
                intent.putExtra("key","4");
                intent.putExtra("titlecolor",1);

                startActivity(intent);
            }

            @Override
            public void onClickyszc() {
                Intent intent = new Intent(getActivity(),WebActivity.class);
                intent.putExtra("title","隐私政策");
                intent.putExtra("titlecolor",1);

                intent.putExtra("key","2");
                intent.putExtra("type","yszc");
                startActivity(intent);
            }
        });

        rateDialog.show();
    }
    /**
     * Reloads the account data on every start, so returning from the login screen or from any
     * opened page shows fresh figures.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.isEmpty(AccountManager.getToken())) {
            noLogin.setVisibility(View.VISIBLE);
            yesLogin.setVisibility(View.GONE);
        } else {
            initUserInfo();
            Toobtainnumerical();
        }
    }

    /**
     * Uses the same token check as onStart, so switching back to this tab refreshes the page
     * without a lifecycle change.
     */
    @Override
    public void onTabSelected() {
        if (Util.isEmpty(AccountManager.getToken())) {
            noLogin.setVisibility(View.VISIBLE);
            yesLogin.setVisibility(View.GONE);
        } else {
            initUserInfo();
            Toobtainnumerical();
        }
    }


    /**
     * 版本更新检查
     */
    public void checkUpdate(String key) {
        // Asks for version type "0" and compares the returned appVersion with the installed
        // version code as integers. For example, a server value of "12" against an installed 11
        // triggers a download. appVersion must be a plain integer string, or Integer.parseInt
        // throws NumberFormatException.
        String url = ComnConfig.www + "appVersion";
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addParams("type", "0")
                .build()
                .execute(new ObjectCallback<Version>(mContext) {
                    @Override
                    public void onSuccess(Version version) {
                        if (version.code == 200) {

                            int versionCode = AndroidUtil.getVersionCode(getActivity());
                            if (Integer.parseInt(version.data.getAppVersion()) > versionCode) {
                                // 更新apk
                                downloadUrl = version.data.getApkUrl();
                                // downloadUrl and lastAppVersion are kept in fields because
                                // download and showUpdateDialog read them later rather than taking
                                // parameters.
                                lastAppVersion = version.data.getAppVersion();
                                // The download starts at once, without asking the user first.
                                download();
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                    }
                });
    }
    /**
     * Progress dialog created anew by each download call and dismissed from the download
     * callbacks.
     */
    private ProgressDialog pd;
    private String downloadUrl;
    private String lastAppVersion;

    /**
     * Shows a modal progress dialog that the user cannot cancel, then downloads downloadUrl into
     * the root of external storage under a fixed file name. The downloaded file is passed on to
     * the install check.
     */
    private void download() {
        pd = new ProgressDialog(mContext);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在更新软件...");
        pd.setCancelable(false);
        pd.show();
        OkHttpUtils
                .get()
                .url(downloadUrl)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "星海.apk") {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress arrives as a fraction from 0 to 1 and is scaled to the dialog's
                        // 0 to 100 range; for example, 0.375 becomes 37 after the int cast.
                        pd.setProgress((int) (progress * 100));
                        // The dialog is dismissed only when progress reaches exactly 1f;
                        // onResponse does not dismiss it.
                        if (progress == 1f) {
                            pd.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the dialog is dismissed, and nothing is stored for
                        // installation.
                        pd.dismiss();
                        ToastUtils.show(mContext, "出错了");
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // Stores the downloaded file where installApk looks for it, then runs the
                        // unknown-sources check, which either installs or opens settings.
                        mInstallPackage = response;
                        checkIsAndroidOAndInstall();
                    }

                });
    }
    /**
     * Builds the update dialog with a file name from lastAppVersion (for example "12" gives
     * "qxzc_12.apk") and the stored download URL. It becomes non-cancelable only after it is
     * shown.
     */
    private void showUpdateDialog() {
        XDialogUpdateAPP xDialogUpdateAPP =
                new XDialogUpdateAPP(getActivity())
                        .setFileName("qxzc_" + lastAppVersion + ".apk")
                        .setUpdataVersionCode("")
                        .setMsg("")
                        .setAppDownUrl(downloadUrl);
        xDialogUpdateAPP.show();
        xDialogUpdateAPP.setCanceleable(false);
    }
    /**
     * Set when a download finishes; null means there is nothing to install. It is cleared when the
     * signature check fails.
     */
    private File mInstallPackage;
    protected void installApk() {
        if (mInstallPackage != null) {
            if (!isSignedAsThisApp(mInstallPackage)) {
                mInstallPackage.delete();
                mInstallPackage = null;
                ToastUtils.show(mContext, "出错了");
                return;
            }
            Intent intent = new Intent();
            // NEW_TASK is set because the installer is started through mContext, which need not be
            // an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(mContext.getApplicationContext(), mContext.getPackageName() + ".provider", mInstallPackage);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(mInstallPackage), "application/vnd.android.package-archive");
            }
            mContext.startActivity(intent);
        }
    }
    /**
     * Returns true only when both packages report signatures, the package names match, and the
     * signature arrays are equal element by element and in the same order. A null or empty array
     * on either side, or a missing installed package, gives false.
     */
    private boolean isSignedAsThisApp(File apk) {
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || installed == null
                    || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return installed.packageName.equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Android O 及以上需先确认可安装未知来源应用
     */
    private void checkIsAndroidOAndInstall() {
        // From Android O on, installing needs the per-app unknown-sources grant. Without it the
        // user is sent to settings, and onActivityResult runs this check again. Older versions
        // install directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                installApk();
            } else {
                //请求安装未知应用来源的权限
                startInstallPermissionSettingActivity();
            }
        } else {
            installApk();
        }
    }
    /**
     * 跳转到设置页面
     */
    private void startInstallPermissionSettingActivity() {
        // The package: URI opens the settings screen for this app only, not the general list.
        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
    }
    /**
     * Requests the install, storage, location and phone-state permissions together. Both callbacks
     * are empty, so granting or denying changes nothing in this fragment's flow.
     */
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
    /**
     * Only INSTALL_PACKAGES_REQUESTCODE is handled. A grant of the first permission installs at
     * once. A denial, or an empty result array, opens the unknown-sources settings screen instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                installApk();
            } else {
                Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
            }
        }
    }

    /**
     * The result code is ignored: on return from settings the check runs again. If access is still
     * not granted, the settings screen opens once more.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            checkIsAndroidOAndInstall();
        }
    }
    /**
     * Values of zero or below are left out, so a chart can have from zero to three slices. With no
     * slices the chart is cleared and shows white "no data" text instead of an empty pie.
     */
    private void initPie(PieChart chart, float produced, float destroyed, float frozen) {

        ArrayList<PieEntry> entries = new ArrayList<>();
        if (produced > 0) entries.add(new PieEntry(produced, "产出"));
        if (destroyed > 0) entries.add(new PieEntry(destroyed, "销毁"));
        if (frozen > 0) entries.add(new PieEntry(frozen, "冻结"));

        if (entries.isEmpty()) {
            chart.setNoDataText("暂无统计数据");
            chart.setNoDataTextColor(0xFFFFFFFF);
            chart.clear();
            chart.invalidate();
            return;
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        // Colours go by position among the added entries, not by label. For (0, 3, 4), "销毁" gets
        // green and "冻结" gets red, because "产出" was skipped.
        dataSet.setColors(0xFF27AE60, 0xFFE74C3C, 0xFFF39C12); // 绿 / 红 / 橙
        dataSet.setValueTextSize(10f);
        dataSet.setValueTextColor(0xFFFFFFFF);
        dataSet.setSliceSpace(2f);

        PieData data = new PieData(dataSet);
        // PercentFormatter together with setUsePercentValues shows each slice as its share of the
        // total, not as the raw value.
        data.setValueFormatter(new PercentFormatter(chart));

        chart.setData(data);
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setDrawHoleEnabled(true);
        // A hole radius of 40 and a transparent circle of 45 leave a translucent ring between 40%
        // and 45% of the radius around the hole.
        chart.setHoleRadius(40f);
        chart.setTransparentCircleRadius(45f);
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(true);

        // Legend 设置
        chart.getLegend().setTextColor(0xFFFFFFFF);
        chart.getLegend().setTextSize(11f);

        chart.invalidate();
    }
}
