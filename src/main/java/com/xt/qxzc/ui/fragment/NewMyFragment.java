/*
 * Shows the signed-in user's account screen, or a sign-in prompt when AccountManager holds no
 * token. With a token, initUserInfo fills the name and avatar from AccountManager, and
 * Toobtainnumerical fetches the asset totals into four text views. This refresh runs from onStart,
 * onTabSelected and pull-to-refresh, and each of these checks the token first. Clicks on the
 * registered views open other activities or the agreement dialog, but without a token every click
 * goes to LoginActivity instead. The three pie charts are drawn once in initView from fixed
 * numbers.
 */
package com.xt.qxzc.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.AndroidUtil;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.common.widget.XYSureDialog;
import com.xt.qxzc.ui.activity.assetflow.AssetflowActivity;
import com.xt.qxzc.ui.activity.contract.ContractNewActivity;
import com.xt.qxzc.ui.activity.exercise.CultivateCardStatusActivity;
import com.xt.qxzc.ui.activity.kyc.KycRealNameActivity;
import com.xt.qxzc.ui.activity.login.LoginActivity;
import com.xt.qxzc.ui.activity.medal.MedalActivity;
import com.xt.qxzc.ui.activity.my.MyInfoActivity;
import com.xt.qxzc.ui.activity.my.about.AboutActivity;
import com.xt.qxzc.ui.activity.my.feedback.FeedbackActivity;
import com.xt.qxzc.ui.activity.my.gpbdetail.GpbDetailActivity;
import com.xt.qxzc.ui.activity.my.gpbdetail.KTGpbDetailActivity;
import com.xt.qxzc.ui.activity.my.invitefriend.InviteActivity;
import com.xt.qxzc.ui.activity.my.mentionmoney.AddressmanagementActivity;
import com.xt.qxzc.ui.activity.my.mr.MRActivity;
import com.xt.qxzc.ui.activity.my.platformannouncement.AnnouncementActivity;
import com.xt.qxzc.ui.activity.my.scancode.ScancodeActivity;
import com.xt.qxzc.ui.activity.my.support.SupportActivity;
import com.xt.qxzc.ui.activity.my.team.MyteamActivity;
import com.xt.qxzc.ui.activity.my.tj.TJActivity;
import com.xt.qxzc.ui.activity.my.topup.TopupActivity;
import com.xt.qxzc.ui.activity.my.toswitch.ToSwitchActivity;
import com.xt.qxzc.ui.activity.newapp.KetimxActivity;
import com.xt.qxzc.ui.activity.partner.PartnerActivity;
import com.xt.qxzc.ui.activity.transfer.TransferLbActivity;
import com.xt.qxzc.ui.activity.webview.WebActivity;
import com.xt.qxzc.ui.base.BaseFragment;
import com.xt.qxzc.ui.bean.assets.UserAssetsResp;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;

import okhttp3.Request;

/**
 * 我的
 */
public class NewMyFragment extends BaseFragment implements View.OnClickListener, TabSelectedListener {
    @BindView(R.id.yesLogin)
    RelativeLayout yesLogin;

    @BindView(R.id.iv_headimage)
    CircleImageView iv_headimage;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.tv_incode)
    TextView tv_incode;
    @BindView(R.id.item_gxz_value)//贡献值
            TextView item_gxz_value;
    @BindView(R.id.item_ls_value)//灵石
            TextView item_ls_value;
    @BindView(R.id.item_lb_value)//灵宝
            TextView item_lb_value;
    @BindView(R.id.item_llz_value)//灵力值
            TextView item_llz_value;

    @BindView(R.id.pie_gxz)
    PieChart pieGxz;
    @BindView(R.id.pie_lb)
    PieChart pieLb;
    @BindView(R.id.pie_ls)
    PieChart pieLs;

    @BindView(R.id.item_gxz_btn)
    LinearLayout item_gxz_btn;//贡献值流水
    @BindView(R.id.item_ls_btn)
    LinearLayout item_ls_btn;//灵石流水
    @BindView(R.id.item_lb_btn)
    LinearLayout item_lb_btn;//灵宝流水
    @BindView(R.id.item_llz_btn)
    LinearLayout item_llz_btn;//灵力值流水
    @BindView(R.id.lblszz)
    LinearLayout lblszz;//灵宝转账
    @BindView(R.id.zmxz)
    LinearLayout zmxz;//勋章
    @BindView(R.id.smrz)
    LinearLayout smrz;//实名认证
    @BindView(R.id.yhfk)
    LinearLayout yhfk;//用户反馈
    @BindView(R.id.ptgg)
    LinearLayout ptgg;//平台公告
    @BindView(R.id.yqhy)
    LinearLayout yqhy;//邀请好友
    @BindView(R.id.bb)
    LinearLayout bb;//版本
    @BindView(R.id.lxkf)
    LinearLayout lxkf;//联系客服
    @BindView(R.id.gywm)
    LinearLayout gywm;//关于我们
    @BindView(R.id.dzgl)
    LinearLayout dzgl;//地址管理
    @BindView(R.id.hy)
    LinearLayout hy;//合约
    @BindView(R.id.gpb)
    LinearLayout gpb;//灵宝明细
    @BindView(R.id.mr)
    LinearLayout mr;//冒泡
    @BindView(R.id.tj)
    LinearLayout tj;//签到
    @BindView(R.id.smzz)
    LinearLayout smzz;//扫码转账
    @BindView(R.id.ktgpb)
    LinearLayout ktgpb;//拓天仙币
    @BindView(R.id.myzc)
    TextView myzc;
    @BindView(R.id.djzc)
    TextView djzc;
    @BindView(R.id.ktzc)
    TextView ktzc;
    @BindView(R.id.kyzc)
    TextView kyzc;
    //资产
    @BindView(R.id.hynumber)
    TextView hynumber;//合约个数
    @BindView(R.id.gpbnumber)
    TextView gpbnumber;//灵宝个数
    @BindView(R.id.ktgpbnumber)
    TextView ktgpbnumber;//拓天仙币个数
    @BindView(R.id.mrnumber)
    TextView mrnumber;//冒泡个数
    @BindView(R.id.tjnumber)
    TextView tjnumber;//签到次数
    @BindView(R.id.wdnumber)
    TextView wdnumber;//未读
    @BindView(R.id.patch)
    TextView patch;//版本号
    //内层用户协议和服务协议
    @BindView(R.id.tvUserlayer)
    TextView tvUserlayer;
    @BindView(R.id.tvServercelayer)
    TextView tvServercelayer;
    //未登录
    @BindView(R.id.noLogin)
    TextView noLogin;
    @BindView(R.id.gotuandui)
    LinearLayout gotuandui;
    @BindView(R.id.gotibi)
    LinearLayout gotibi;
    @BindView(R.id.gochongzhi)
    LinearLayout gochongzhi;
    @BindView(R.id.gotzy)
    LinearLayout gotzy;

    @BindView(R.id.wdxlk)
    LinearLayout wdxlk;//我的修炼卡

    /**
     * Looked up by hand in initView rather than bound. The request callbacks in Toobtainnumerical
     * use it, so that method must not run before initView has set it.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.hhr)
    LinearLayout hhr;//合伙人
    @BindView(R.id.userLayout)
    LinearLayout userLayout;//个人信息


    private boolean isPhoneHidden = true;
    private String txt;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public NewMyFragment() {
    }

    public NewMyFragment(String txt) {
        this.txt = txt;
    }

    @Override
    protected void initData() {
        super.initData();
        patch.setText(AndroidUtil.getVersionName(getActivity()));
        // onClick only receives views registered here, so a new case added to onClick also needs a
        // matching setOnClickListener line. At present every case in onClick has one.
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


        item_gxz_btn.setOnClickListener(this);
        item_lb_btn.setOnClickListener(this);
        item_ls_btn.setOnClickListener(this);
        item_llz_btn.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        wdxlk.setOnClickListener(this);
        smrz.setOnClickListener(this);
        zmxz.setOnClickListener(this);
        hhr.setOnClickListener(this);
        lblszz.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        //下拉刷新
        mSwipeRefreshLayout = mViewContent.findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No request is made without a token, so onAfter never runs, and the spinner
                // started by the pull gesture must be stopped here by hand.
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

        // The charts use fixed values, not server data. For example, pieGxz gets 2, 3 and 4, which
        // is a total of 9, so its slices read about 22.2%, 33.3% and 44.4%.
        initPie(pieGxz, 2, 3, 4);
        initPie(pieLb, 5, 6, 7);
        initPie(pieLs, 3, 4, 5);


    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, so a sign-in or sign-out done in another activity
        // shows up when the user comes back.
        if (Util.isEmpty(AccountManager.getToken())) {
            noLogin.setVisibility(View.VISIBLE);
            yesLogin.setVisibility(View.GONE);
        } else {
            initUserInfo();
            Toobtainnumerical();
        }
    }

    //设置登录用户信息
    public void initUserInfo() {
        // The two header views are exclusive: only one of noLogin and yesLogin is visible at a
        // time.
        noLogin.setVisibility(View.GONE);
        yesLogin.setVisibility(View.VISIBLE);
        nickname.setText(AccountManager.getUserName());
        // The same face drawable is used as both placeholder and error image, so a missing or
        // failing avatar URL still shows the default face.
        Glide.with(getActivity())
                .load(AccountManager.getAvatarUrl())
                .centerCrop()
                .placeholder(R.drawable.base_image_face)
                .error(R.drawable.base_image_face)
                .into(iv_headimage);
    }

    //获取个人数据
    public void Toobtainnumerical() {
        // The endpoint is built on the ComnConfig.www base URL, and the stored token is sent
        // unchanged as the Authorization header.
        String url = ComnConfig.www + "consensus/home";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .build()
                .execute(new MyCallback<UserAssetsResp>(mContext) {

                    @Override
                    public void onSuccess(UserAssetsResp userAssets) {
                        // Only code 200 updates the views; any other code leaves the values from
                        // the last successful load on screen.
                        if (userAssets.code == 200) {
                            UserAssetsResp.AssetsBean assetsBean = userAssets.data.assets;
                            // Each amount goes through getBigDecimalStr for null handling.
                            // contribution feeds item_gxz_value, treasure feeds item_lb_value,
                            // stone feeds item_ls_value and spiritualPower feeds item_llz_value,
                            // matching the asset_type strings that onClick sends for the same
                            // rows.
                            String treasure = getBigDecimalStr(assetsBean.treasure);
                            String stone = getBigDecimalStr(assetsBean.stone);
                            String contribution = getBigDecimalStr(assetsBean.contribution);
                            String power = getBigDecimalStr(assetsBean.spiritualPower);
                            item_gxz_value.setText(Util.subZeroAndDot(contribution));
                            item_lb_value.setText(Util.subZeroAndDot(treasure));
                            item_ls_value.setText(Util.subZeroAndDot(stone));
                            item_llz_value.setText(Util.subZeroAndDot(power));
                            tv_incode.setText("会员ID：" + assetsBean.memberId);
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The spinner is turned on for every request, including those started from
                        // onStart and onTabSelected, not only those started by a pull.
                        mSwipeRefreshLayout.setRefreshing(true);//下拉刷新
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Stopping the spinner here rather than in onSuccess means a non-200 reply
                        // still ends the refresh animation.
                        mSwipeRefreshLayout.setRefreshing(false);//下拉刷新
                    }

                });
    }

    public static String getBigDecimalStr(BigDecimal big) {
        // A missing amount is shown as "0" rather than failing in toPlainString.
        if (big == null)
            return "0";
        // toPlainString avoids exponent notation. For example, new BigDecimal("1E+3") gives "1000"
        // here, where toString would give "1E+3".
        return Util.subZeroAndDot(big.toPlainString());
    }

    /**
     * 设置状态栏有无透明效果
     */
    public void setTranslucentStatus(boolean on) {
        // Needs the fragment to be attached, since getActivity returns null otherwise.
        Window win = getActivity().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // The translucent-status bit is ORed in to turn it on and masked out with its
            // complement to turn it off; other window flags are left untouched.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changes to the copied LayoutParams take effect only once they are written back to the
        // window.
        win.setAttributes(winParams);
    }

    //跳转登录页面
    public void Login() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The token check comes before the switch, so no destination, including the version toast,
        // can be reached while signed out.
        if (Util.isEmpty(AccountManager.getToken())) {
            Login();
        } else
            switch (v.getId()) {
                case R.id.lxkf://联系客服
                    Intent lxkf = new Intent(getActivity(), SupportActivity.class);
                    startActivity(lxkf);
                    break;
                case R.id.gywm://关于我们
                    Intent gywm = new Intent(getActivity(), AboutActivity.class);
                    startActivity(gywm);
                    break;
                case R.id.ptgg://平台公告
                    Intent ptgg = new Intent(getActivity(), AnnouncementActivity.class);
                    startActivity(ptgg);
                    break;
                case R.id.bb://版本
                    // Shows the version in a toast and opens no activity.
                    ToastUtils.show(mContext, "当前版本：" + AndroidUtil.getVersionName(getActivity()));
                    break;
                case R.id.yhfk://用户反馈
                    Intent yhfk = new Intent(getActivity(), FeedbackActivity.class);
                    startActivity(yhfk);
                    break;
                case R.id.hhr://合伙人
                    Intent hhr = new Intent(getActivity(), PartnerActivity.class);
                    startActivity(hhr);
                    break;
                case R.id.gotuandui://我的团队
                    Intent gotuandui = new Intent(getActivity(), MyteamActivity.class);
                    // Some destinations get the extra "from" set to "my" and others get no extras;
                    // whatever the receiving activities do with it is up to them.
                    gotuandui.putExtra("from", "my");
                    startActivity(gotuandui);
                    break;
                case R.id.yqhy://邀请好友
                    Intent yqhy = new Intent(getActivity(), InviteActivity.class);
                    startActivity(yqhy);
                    break;
                case R.id.dzgl://地址管理
                    Intent dzgl = new Intent(getActivity(), AddressmanagementActivity.class);
                    startActivity(dzgl);
                    break;
                case R.id.gotibi://提币
                    Intent gotibi = new Intent(getActivity(), KetimxActivity.class);
                    startActivity(gotibi);
                    break;
                case R.id.gotzy://转账
                    Intent gotzy = new Intent(getActivity(), ToSwitchActivity.class);
                    gotzy.putExtra("from", "my");
                    startActivity(gotzy);
                    break;
                case R.id.gochongzhi://充值
                    Intent gochongzhi = new Intent(getActivity(), TopupActivity.class);
                    startActivity(gochongzhi);
                    break;
                case R.id.hy://合约
                    Intent hy = new Intent(getActivity(), ContractNewActivity.class);
                    hy.putExtra("from", "my");
                    startActivity(hy);
                    break;
                case R.id.gpb://灵宝
                    Intent gpb = new Intent(getActivity(), GpbDetailActivity.class);
                    gpb.putExtra("from", "my");
                    startActivity(gpb);
                    break;
                case R.id.ktgpb://拓天仙币
                    Intent ktgpb = new Intent(getActivity(), KTGpbDetailActivity.class);
                    ktgpb.putExtra("from", "my");
                    startActivity(ktgpb);
                    break;
                case R.id.mr://冒泡
                    Intent mr = new Intent(getActivity(), MRActivity.class);
                    startActivity(mr);
                    break;
                case R.id.tj://签到
                    Intent tj = new Intent(getActivity(), TJActivity.class);
                    tj.putExtra("from", "my");
                    startActivity(tj);
                    break;
                case R.id.smzz://扫码转账
                    Intent smzz = new Intent(getActivity(), ScancodeActivity.class);
                    smzz.putExtra("from", "my");
                    startActivity(smzz);
                    break;
                case R.id.noLogin://未登录
                    Login();
                    break;
                case R.id.item_gxz_btn://贡献值明细
                    Intent gxzmsz = new Intent(getActivity(), AssetflowActivity.class);
                    // asset_type selects which ledger AssetflowActivity lists, and typename is the
                    // title text passed with it. The four item_*_btn rows differ only in these two
                    // values.
                    gxzmsz.putExtra("asset_type", "CONTRIBUTION");
                    gxzmsz.putExtra("typename", "贡献值流水");
                    startActivity(gxzmsz);
                    break;
                case R.id.item_lb_btn://灵宝明细
                    Intent lbmx = new Intent(getActivity(), AssetflowActivity.class);
                    lbmx.putExtra("asset_type", "TREASURE");
                    lbmx.putExtra("typename", "灵宝流水");
                    startActivity(lbmx);
                    break;
                case R.id.item_ls_btn://灵石明细
                    Intent lsmx = new Intent(getActivity(), AssetflowActivity.class);
                    lsmx.putExtra("asset_type", "STONE");
                    lsmx.putExtra("typename", "灵石流水");
                    startActivity(lsmx);
                    break;
                case R.id.item_llz_btn://灵力值
                    Intent llzmx = new Intent(getActivity(), AssetflowActivity.class);
                    llzmx.putExtra("asset_type", "SPIRITUAL_POWER");
                    llzmx.putExtra("typename", "灵力值流水");
                    startActivity(llzmx);
                    break;

                case R.id.userLayout://个人信息
                    Intent myinfo = new Intent(getActivity(), MyInfoActivity.class);
                    startActivity(myinfo);
                    break;
                case R.id.wdxlk://我的修炼卡
                    Intent wdxlk = new Intent(getContext(), CultivateCardStatusActivity.class);
                    startActivity(wdxlk);
                    break;
                case R.id.smrz://实名认证

                    Intent smrz = new Intent(getActivity(), KycRealNameActivity.class);
                    startActivity(smrz);

                    break;
                case R.id.zmxz://勋章
                    Intent zmxz = new Intent(getActivity(), MedalActivity.class);
                    startActivity(zmxz);
                    break;
                case R.id.lblszz://灵宝转账
                    Intent lblszz = new Intent(getActivity(), TransferLbActivity.class);
                    startActivity(lblszz);
                    break;
                case R.id.tvUserlayer://用户协议
                    // Both agreement links open the same dialog; the choice of page is made inside
                    // it.
                    servicebox();
                    break;
                case R.id.tvServercelayer://服务协议
                    servicebox();
                    break;
            }
    }

    public void servicebox() {
        // The left and right buttons only dismiss the dialog. The two link callbacks open
        // WebActivity without dismissing it, so the dialog is still there when the user comes
        // back.
        XYSureDialog dialog = new XYSureDialog(mContext);
        dialog.setMyClickListener(new XYSureDialog.onClickRateDialog() {
            @Override
            public void onClickLeft() {
                dialog.dismiss();
            }

            @Override
            public void onClickRight() {
                dialog.dismiss();
            }

            @Override
            public void onClickfwxy() {
                // The two pages differ only in the title, type and key extras; titlecolor is 1 for
                // both.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", "用户服务协议");
                intent.putExtra("type", "yhfwxy");
                intent.putExtra("key", "4");
                intent.putExtra("titlecolor", 1);
                startActivity(intent);
            }

            @Override
            public void onClickyszc() {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("titlecolor", 1);
                intent.putExtra("key", "2");
                intent.putExtra("type", "yszc");
                startActivity(intent);
            }
        });
        dialog.show();
    }


    @Override
    public void onTabSelected() {
        // Repeats the onStart refresh for tab switches, where the fragment may stay started and
        // onStart would not run again.
        if (Util.isEmpty(AccountManager.getToken())) {
            noLogin.setVisibility(View.VISIBLE);
            yesLogin.setVisibility(View.GONE);
        } else {
            initUserInfo();
            Toobtainnumerical();
        }

    }
    //饼图相关
    private void initPie(PieChart chart, float produced, float destroyed, float frozen) {
        // 颜色资源需解析为实际颜色值
        int themeColor = ContextCompat.getColor(chart.getContext(), R.color.theme);

        ArrayList<PieEntry> entries = new ArrayList<>();
        // Values of zero or below are left out, so the chart can show fewer than three slices.
        if (produced > 0) entries.add(new PieEntry(produced, "产出"));
        if (destroyed > 0) entries.add(new PieEntry(destroyed, "销毁"));
        if (frozen > 0) entries.add(new PieEntry(frozen, "冻结"));

        // When all three values are zero or below, the chart shows the no-data text instead of an
        // empty pie.
        if (entries.isEmpty()) {
            // 没有数据
            chart.setNoDataText("暂无统计数据");
            chart.setNoDataTextColor(themeColor);

            // clear drops any earlier data; the chart shows its no-data text only when it holds no
            // data, and invalidate forces the redraw.
            chart.clear();
            chart.invalidate();
            return;
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        // Colours are applied by position in entries, not by label. If produced is left out, for
        // example, the "销毁" slice takes the first colour instead.
        dataSet.setColors(0xff27ae60, 0xffe74c3c, 0xfff39c12);
        dataSet.setValueTextSize(10f);
        dataSet.setValueTextColor(themeColor);
        dataSet.setSliceSpace(2f);

        PieData data = new PieData(dataSet);
        // With setUsePercentValues(true), each slice label shows its share of the total as a
        // percent. For example, 3 out of 12 for pieLs reads 25%.
        data.setValueFormatter(new PercentFormatter(chart));

        chart.setData(data);

        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);//不显示Description
        chart.setDrawHoleEnabled(true);
        // The hole and the translucent ring are sized as percentages of the pie radius, so the
        // ring shows as a band between 40% and 45%.
        chart.setHoleRadius(40f);
        chart.setTransparentCircleRadius(45f);

        chart.setRotationEnabled(false);//旋转禁用
        // Tapping a slice highlights it, even though rotation is turned off.
        chart.setHighlightPerTapEnabled(true);

        chart.getLegend().setTextColor(themeColor);
        chart.getLegend().setTextSize(11);

        chart.invalidate();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_my;
    }

}
