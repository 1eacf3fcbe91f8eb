/*
 * Builds the home tab: a toolbar with a date picker, an almanac panel for a chosen day, a banner
 * carousel, a vertically scrolling announcement ticker and an app-update check. Banner and
 * announcement data come from the app backend through OkHttpUtils callbacks, and pull-to-refresh
 * reloads both. The almanac is fetched on a plain background thread with HttpURLConnection and
 * handed to a Handler as a SHOW_RESPONSE message, which splits the JSON fields into the text
 * views. The fields mYear, mMonth and mDay are shared by initialization and the picker, so each
 * pick becomes the picker's next starting date. When the server reports a higher version code, an
 * update dialog is shown, and the install helpers choose a file Uri or a FileProvider Uri by
 * platform level.
 */
package com.xt.qxzc.ui.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.xt.qxzc.R;
import com.xt.qxzc.common.Common;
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
import com.xt.qxzc.common.widget.xdialog.XDialogUpdateAPP;
import com.xt.qxzc.runtimepermissions.PermissionsManager;
import com.xt.qxzc.runtimepermissions.PermissionsResultAction;
import com.xt.qxzc.ui.activity.my.platformannouncement.AnnouncementActivity;
import com.xt.qxzc.ui.activity.view.AutoVerticalScrollTextView;
import com.xt.qxzc.ui.activity.view.AutoVerticalScrollTextViewUtil;
import com.xt.qxzc.ui.activity.webview.GGDetailActivity;
import com.xt.qxzc.ui.activity.webview.WebActivity;
import com.xt.qxzc.ui.base.BaseFragment;
import com.xt.qxzc.ui.bean.article.BannerBean;
import com.xt.qxzc.ui.bean.user.CheckTokenB;
import com.xt.qxzc.ui.bean.version.Version;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener {


    public static HomeFragment mFragment;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.notice)
    AutoVerticalScrollTextView notice;
    @BindView(R.id.jsyq)
    TextView jsyq;
    @BindView(R.id.xsyj)
    TextView xsyj;
    @BindView(R.id.tv_chong)
    TextView tv_chong;
    @BindView(R.id.tv_ji)
    TextView tv_ji;
    @BindView(R.id.tv_wu)
    TextView tv_wu;
    @BindView(R.id.tv_yi)
    TextView tv_yi;
    @BindView(R.id.tv_date_week)
    TextView tv_date_week;
    @BindView(R.id.tv_date_day)
    TextView tv_date_day;
    @BindView(R.id.tv_date_year)
    TextView tv_date_year;
    @BindView(R.id.hl_month)
    TextView hl_month;
    @BindView(R.id.tv_huangli_date_year_month)
    TextView tv_huangli_date_year_month;
    @BindView(R.id.tv_nongli_date)
    TextView tv_nongli_date;
    @BindView(R.id.pzbj)
    TextView pzbj;
    /**
     * Toolbar title, set only through the one-argument constructor; the no-argument constructor
     * leaves it null, and initView passes that null to setTitle.
     */
    private String txt;
    /**
     * Banner rows from the last successful getBanners call; click positions from the carousel
     * index into this list, so it must stay in the same order as the images passed to the banner.
     */
    List<BannerBean.child> mList = new ArrayList<>();
    /**
     * Announcement rows from the last successful getGongGao call; the ticker's click position
     * indexes into this list.
     */
    List<BannerBean.child> nList = new ArrayList<>();
    public static final int SHOW_RESPONSE = 0;
    /**
     * The picker's starting date is read once when the fragment is created; mMonth is zero-based,
     * as Calendar and DatePickerDialog both expect.
     */
    Calendar ca = Calendar.getInstance();
    int mYear = ca.get(Calendar.YEAR);
    int mMonth = ca.get(Calendar.MONTH);// 获取当前月份
    int mDay =  ca.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

    @BindView(R.id.toolbar)
    CustomToolbar toolbar;
    @BindView(R.id.tv_gd)
    TextView tv_gd;
    /**
     * Kept so a refresh can stop the previous ticker before a new one is started on the same view.
     */
    private AutoVerticalScrollTextViewUtil aUtil;
    public HomeFragment() {
    }

    public HomeFragment(String txt) {
        this.txt = txt;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData() {
        super.initData();
        // With a translucent status bar the window content starts under the bar, so the toolbar's
        // top margin is pushed down by the bar's height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.setMargins(0, BarUtils.getStatusBarHeight(), 0, 0);
            toolbar.setLayoutParams(layoutParams);
        }
        // Today is formatted as yyyy-MM-dd, the same form the picker later builds, so the almanac
        // request and the weekday label use one date format.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date=new Date(System.currentTimeMillis());
        String time=  dateFormat.format(date);
        Gettheoldcalendar(time);
        tv_date_week.setText(getWeekOfDate(date));
        // The refresh layout belongs to the activity's layout, not this fragment's, so it is
        // looked up there; it must be assigned before GetBanner runs, because that request's
        // onBefore calls setRefreshing on it.
        mSwipeRefreshLayout = getActivity().findViewById(R.id.refreshLayout);
        // 设置下拉进度的颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        // A pull reloads banner and announcements only; the almanac panel keeps whatever date was
        // last fetched.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetBanner();
                getNews();
            }
        });
        GetBanner();
        getNews();
    }

    @Override
    protected void initView() {
        super.initView();
        // The right-hand toolbar text opens a date picker seeded with the last chosen date.
        toolbar.setTitle(txt);
        toolbar.setTvRightText("日历");
        toolbar.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                DatePickerDialog dlg = new DatePickerDialog(getContext(), R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear,
                                          int dayOfMonth) {
                        // Storing the pick means the next time the dialog opens it starts on this
                        // date rather than on today.
                        mYear=year;
                        mMonth=monthOfYear;
                        mDay=dayOfMonth;
                        // DatePicker months run from 0, so 1 is added: monthOfYear 0 with day 5
                        // gives year-1-5. The parts are not zero padded, which SimpleDateFormat
                        // still parses for yyyy-MM-dd because each numeric field is delimited by
                        // the dash.
                        String time = year +"-"+(monthOfYear+1) +"-"+ dayOfMonth;
                        Gettheoldcalendar(time);
                        try {
                            tv_date_week.setText(getWeekOfDate(convertToDate(time)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);
                dlg.show();


            }
        });
        // The update check runs each time the view is initialized and is passed null; the check
        // itself compares against the installed version code.
        checkUpdate(null);
        tv_gd.setOnClickListener(this);
        // A stored token is checked against the server; any response code other than 200 clears
        // the stored token by writing an empty string under the token key, and a user who had no
        // token is not checked at all.
        if(!Util.isEmpty(AccountManager.getToken())){
            String url = ComnConfig.www + "member/checkToken";
            OkHttpUtils.get().url(url)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("token", AccountManager.getToken())
                    .build()
                    .execute(new ObjectCallback<CheckTokenB>(mContext) {
                        @Override
                        public void onSuccess(CheckTokenB bean) {
                            if (bean.code != 200) {
                                ToastUtils.show(mContext, "登录已失效，请重新登录");
                                UtilPreferences.putString(mContext,"token","");
                            }
                        }
                    });
        }



    }
    private String downloadUrl,lastAppVersion;
    private ProgressDialog pd;
    private File mInstallPackage;
    /**
     * Requests the first page of five announcements; the results feed the scrolling ticker and not
     * the banner.
     */
    private void getNews() {
        String url = ComnConfig.www + "article/getGongGao";
        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum", "1")
                .addParams("pageSize", "5")
                .build()
                .execute(new MyCallback<BannerBean>(mContext) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onSuccess(BannerBean bean) {
                        // nList is reset before the code check, so a non-200 response leaves it
                        // empty while an already running ticker keeps showing the earlier titles.
                        nList = new ArrayList<>();
                        if (bean.code == 200) {
                            nList = bean.rows;
                            ArrayList<CharSequence> strings = new ArrayList<>();
                            // Titles are collected in row order so the ticker's click position
                            // maps straight back to the same row in nList.
                            for (BannerBean.child p : nList) {
                                strings.add(p.getTitle());
                            }
                            // The callback can arrive after the view binding is gone, in which
                            // case notice is null and the ticker is not rebuilt.
                            if(notice!=null){
                                // Without stopping the old ticker, a refresh would leave two
                                // scrollers driving the same view.
                                if (aUtil != null && aUtil.getIsRunning()) {
                                    aUtil.stop();
                                }
                                // Each title is shown for 5000 ms before scrolling to the next.
                                aUtil = new AutoVerticalScrollTextViewUtil(notice, strings);
                                aUtil.setDuration(5000).start();
                                aUtil.setOnMyClickListener(new AutoVerticalScrollTextViewUtil.OnMyClickListener() {
                                    @Override
                                    public void onMyClickListener(int position, CharSequence charSequence) {
                                        // A tapped announcement opens the web page with the row id
                                        // as key and type ptgg, the same extras the web screen
                                        // receives from a banner but with a different type.
                                        BannerBean.child p = nList.get(position);
                                        Intent intent = new Intent(getActivity(), WebActivity.class);
                                        intent.putExtra("title", "平台公告");
                                        intent.putExtra("type", "ptgg");
                                        intent.putExtra("key", p.id);
                                        intent.putExtra("titlecolor", 1);
                                        startActivity(intent);
                                    }
                                });
                                notice.setTextColor(getResources().getColor(R.color.base_main_color));
                            }

                        }
                    }
                });
    }
    /**
     * Parses only the yyyy-MM-dd form; text that does not fit throws ParseException, which the
     * picker's caller catches and prints.
     */
    public static Date convertToDate(String strDate) throws Exception {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.parse(strDate);
    }
    /**
     * Loads the carousel; the spinner of the refresh layout is turned on when the request starts
     * and off when it ends, whether it succeeds or fails.
     */
    public void GetBanner() {
        String url = ComnConfig.www + "article/getBanners";
        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build()
                .execute(new MyCallback<BannerBean>(mContext) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        mSwipeRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(BannerBean bean) {
                        // On a non-200 code the list is emptied and the server message is shown,
                        // but the carousel is not rebuilt, so it keeps showing the previous
                        // images.
                        mList = new ArrayList<>();
                        if (bean.code == 200) {
                            mList = bean.rows;
                            initBanner();
                        } else {
                            ToastUtils.show(mContext, bean.msg);
                        }
                    }
                });

    }

    private SwipeRefreshLayout mSwipeRefreshLayout;




    /**
     * Runs the almanac request for the given date string off the main thread, because network I/O
     * is not allowed on the UI thread; the views are only touched later from the Handler.
     */
    public void Gettheoldcalendar(String time) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    //请求
                    URL url = new URL(Common.HLHttp+time+"&key="+Common.HLKey);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");


                    // Connect and read each time out after 8000 ms; a timeout throws, is printed,
                    // and no message is posted, so the panel keeps its old values.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    InputStream io = connection.getInputStream();

                    BufferedReader br = new BufferedReader(new InputStreamReader(io));
                    StringBuilder response = new StringBuilder();
                    String str;
                    while ((str = br.readLine()) != null) {
                        response.append(str);
                    }
                    // The whole response body is posted as one message; the Handler parses it on
                    // the thread whose looper it is bound to.
                    Message msg = new Message();
                    msg.what = SHOW_RESPONSE;
                    msg.obj = response.toString();
                    handler.sendMessage(msg);
                    parseJSON(response.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        //关闭连接
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private void parseJSON(String json) {
        try {
            new JSONObject(json);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment, which is where the almanac views get updated.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_RESPONSE:
                    String response = (String) msg.obj;
                    Log.d("状态", response);
                    JSONObject responseJson = null;
                    try {
                        // A body that is not JSON ends the message here without touching any view.
                        responseJson = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        break;
                    }
                    try {
                        // The result field holds a second JSON object as a string, so it is parsed
                        // again before reading the day's fields.
                        JSONObject jsonObject = new JSONObject(responseJson.getString("result"));
                        String yangli = jsonObject.getString("yangli");
                        // The Gregorian date is split on dashes as year, month and day; a value
                        // with fewer than three parts throws ArrayIndexOutOfBoundsException, which
                        // the JSONException catch below does not cover.
                        String[] s = yangli.split("-");
                        hl_month.setText(s[1]+"月");
                        tv_date_year.setText(s[0]);
                        tv_date_day.setText(s[2]);
                        String yinli = jsonObject.getString("yinli");
                        // The lunar date is split at the character 年: the text before it, with
                        // that character added back, becomes the year header, and the text after
                        // it is shown with the prefix 农历. A value without that character leaves yl
                        // with one element, and yl[1] throws.
                        String[] yl = yinli.split("年");
                        tv_huangli_date_year_month.setText(yl[0]+"年");
                        tv_nongli_date.setText("农历"+yl[1]);
                        tv_yi.setText(jsonObject.getString("yi"));
                        tv_ji.setText(jsonObject.getString("ji"));
                        tv_chong.setText(jsonObject.getString("chongsha"));
                        pzbj.setText(jsonObject.getString("baiji"));
                        jsyq.setText(jsonObject.getString("jishen"));
                        xsyj.setText(jsonObject.getString("xiongshen"));
                        tv_wu.setText(jsonObject.getString("wuxing"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server for the latest version record with type 0; the parameter appVersionsCode is
     * not read.
     */
    public void checkUpdate(final String appVersionsCode) {

        String url = ComnConfig.www+"appVersion";
        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json")
                .addParams("type", "0")
                .build()
                .execute(new ObjectCallback<Version>(mContext) {
                    @Override
                    public void onSuccess(Version bean) {
                            if (bean.code == 200) {
                                int indexVersionCode = AndroidUtil.getVersionCode(getActivity());
                                // Compares whole numbers: a server value of 12 against an
                                // installed version code of 11 shows the dialog, and an equal or
                                // lower value does nothing. A server value that is not a plain
                                // integer makes parseInt throw NumberFormatException inside the
                                // callback.
                                if (Integer.parseInt(bean.data.getAppVersion()) > indexVersionCode) {
                                    downloadUrl = bean.data.getApkUrl();
                                    lastAppVersion = bean.data.getAppVersion();
                                    showUpdateDialog();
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
     * The dialog is given the file name, built from the server version, and the download link; the
     * download itself is left to XDialogUpdateAPP.
     */
    private void showUpdateDialog() {
        XDialogUpdateAPP xDialogTip;
        xDialogTip = new XDialogUpdateAPP(getActivity())
                .setFileName("qxzc_"+ lastAppVersion + ".apk")
                .setUpdataVersionCode("")
                .setMsg("")
                .setAppDownUrl(downloadUrl);
        xDialogTip.show();
        // The dialog is made not cancelable, so the user cannot dismiss it with the back key.
        xDialogTip.setCanceleable(false);
    }

    /**
     * Downloads the APK from downloadUrl into the root of external storage with a progress dialog,
     * and then starts the install check once the file has been written.
     */
    private void download() {
        pd = new ProgressDialog(mContext);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载");
        pd.setCancelable(false);
        pd.show();
        OkHttpUtils.get()
                .url(downloadUrl)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "千星之城.apk") {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress arrives as a fraction from 0 to 1 and is scaled to percent:
                        // 0.42 becomes 42. The dialog is closed when the fraction reaches exactly
                        // 1.0.
                        pd.setProgress((int) (100 * progress));
                        if (progress == 1.0f) {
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
                        // The downloaded file is kept in a field so that installApk can find it
                        // later.
                        mInstallPackage = response;
                        checkIsAndroidOAndInstall();
                    }
                });
    }

    /**
     * Does nothing until a download has stored mInstallPackage.
     */
    protected void installApk() {
        if (mInstallPackage != null) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // From Android N on, exposing a file Uri to another app throws
            // FileUriExposedException, so a content Uri is built through FileProvider. The
            // authority, the package name plus .provider, must match the provider declared for the
            // app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                Uri uri = FileProvider.getUriForFile(mContext.getApplicationContext(), AndroidUtil.getPackageName() + ".provider", mInstallPackage);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(mInstallPackage), "application/vnd.android.package-archive");
            }
            mContext.startActivity(intent);
        }
    }

    /**
     * From Android O on, installing an APK needs the per-app unknown-sources permission; without
     * it the settings screen is opened instead of the installer.
     */
    private void checkIsAndroidOAndInstall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                installApk();
            } else {
                //请求安装应用
                startInstallPermissionSettingActivity();
            }
        } else {
            installApk();
        }
    }

    /**
     * Opens the system screen where the user can allow this package to install apps, using request
     * code 1.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + AndroidUtil.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 1);
    }

    /**
     * 适配6.0动态权限请求
     */
    private void requestPermissions() {
        String[] permissions = {Manifest.permission.REQUEST_INSTALL_PACKAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }
    /**
     * Titles and image URLs are built in the same order as mList, so a click position on the
     * carousel is also an index into mList.
     */
    private void initBanner() {
        List<String> title = new ArrayList<>();
        List<String> picUrl = new ArrayList<>();
        for (BannerBean.child p : mList) {
            title.add(p.getTitle());
            picUrl.add(p.getPicUrl());
        }
        mBanner.setBannerStyle(5);
        // Banner items are plain URL strings, and Glide loads each one into the carousel's image
        // view.
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context)
                        .load(path)
                        .into(imageView);
            }
        });
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        // The carousel auto-plays and moves to the next image every 4000 ms.
        mBanner.setDelayTime(4000);
        mBanner.setIndicatorGravity(6);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerBean.child p = mList.get(position);
                // A banner without a link opens the in-app detail screen with its content, title
                // and creation time; a banner with a link opens the web screen with that link as
                // the key.
                if (Util.isEmpty(p.hrefUrl)) {
                    Intent intent = new Intent(getActivity(), GGDetailActivity.class);
                    intent.putExtra("content", p.content);
                    intent.putExtra("title", p.title);
                    intent.putExtra("time", p.createTime);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("title", p.title);
                    intent.putExtra("type", "banner");
                    intent.putExtra("key", p.hrefUrl);
                    intent.putExtra("titlecolor", 1);
                    startActivity(intent);
                }


            }
        });
        mBanner.setImages(picUrl);
        mBanner.setBannerTitles(title);
        mBanner.start();

    }

    /**
     * Sets or clears only the translucent status bar flag in the window attributes, leaving the
     * other flags as they were.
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

    /**
     * Only the tv_gd view is routed here, and it opens the full announcement list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gd:
                startActivity(new Intent(getActivity(), AnnouncementActivity.class));
                break;
        }
    }
}
