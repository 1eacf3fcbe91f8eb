/*
 * Shows either a login prompt or the user's profile panel, depending on whether AccountManager
 * returns a token, and for a logged-in user fetches the profile and the home counters from the
 * server. onStart and the pull-to-refresh listener run the same token check, so the data is
 * fetched again each time the screen starts or the user pulls down. The profile request writes the
 * reply into preferences and then fills the header labels and avatar. The counter request fills
 * five count labels and drives the refresh spinner. Every tappable row is registered in initData
 * and routed through the single onClick switch, which opens another screen.
 */
package com.xt.qxzc.ui.activity.newapp;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.callback.ObjectCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.common.utils.UtilPreferences;
import com.xt.qxzc.ui.activity.contract.ContractActivity;
import com.xt.qxzc.ui.activity.login.LoginActivity;
import com.xt.qxzc.ui.activity.my.about.AboutActivity;
import com.xt.qxzc.ui.activity.my.gpbdetail.GpbDetailActivity;
import com.xt.qxzc.ui.activity.my.gpbdetail.KTGpbDetailActivity;
import com.xt.qxzc.ui.activity.my.invitefriend.InviteActivity;
import com.xt.qxzc.ui.activity.my.mentionmoney.AddressmanagementActivity;
import com.xt.qxzc.ui.activity.my.mentionmoney.MentionmoneyActivity;
import com.xt.qxzc.ui.activity.my.mr.MRActivity;
import com.xt.qxzc.ui.activity.my.platformannouncement.AnnouncementActivity;
import com.xt.qxzc.ui.activity.my.scancode.ScancodeActivity;
import com.xt.qxzc.ui.activity.my.support.SupportActivity;
import com.xt.qxzc.ui.activity.my.team.MyteamActivity;
import com.xt.qxzc.ui.activity.my.tj.TJActivity;
import com.xt.qxzc.ui.activity.my.topup.TopupActivity;
import com.xt.qxzc.ui.activity.my.toswitch.ToSwitchActivity;
import com.xt.qxzc.ui.activity.webview.WebActivity;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.numberbean.NumBean;
import com.xt.qxzc.ui.bean.user.userBean;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Request;

/**
 * The activity is its own click listener for every row, so onClick tells the rows apart only by
 * view id.
 */
public class NewActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Avatar; Glide loads it from AccountManager's avatar URL and shows the default face image
     * while loading and on error.
     */
    @BindView(R.id.iv_headimage)
    CircleImageView iv_headimage;
    /**
     * Login prompt, made visible only when no token is stored; a tap on it opens LoginActivity.
     */
    @BindView(R.id.noLogin)
    TextView noLogin;
    /**
     * Profile panel; every path that changes visibility sets it to the opposite of noLogin.
     */
    @BindView(R.id.yesLogin)
    RelativeLayout yesLogin;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.tv_incode)
    TextView tv_incode;
    /**
     * hynumber, gpbnumber, ktgpbnumber, mrnumber and tjnumber are set only by a code-200 reply
     * from getHomeNumGpb, so on any other reply they keep their previous text.
     */
    @BindView(R.id.hynumber)
    TextView hynumber;
    @BindView(R.id.gpbnumber)
    TextView gpbnumber;
    @BindView(R.id.ktgpbnumber)
    TextView ktgpbnumber;
    @BindView(R.id.mrnumber)
    TextView mrnumber;
    @BindView(R.id.tjnumber)
    TextView tjnumber;
    @BindView(R.id.tvServercelayer)
    TextView tvServercelayer;
    @BindView(R.id.tvUserlayer)
    TextView tvUserlayer;
    /**
     * The four balance labels filled by initUserInfo, each with a label prefix and a GPB suffix.
     */
    @BindView(R.id.myzc)
    TextView myzc;
    @BindView(R.id.kyzc)
    TextView kyzc;
    @BindView(R.id.ktzc)
    TextView ktzc;
    @BindView(R.id.djzc)
    TextView djzc;
    /**
     * From here down, the rows are the clickable entries whose listeners are set in initData.
     */
    @BindView(R.id.gotuandui)
    LinearLayout gotuandui;
    @BindView(R.id.gotibi)
    LinearLayout gotibi;
    @BindView(R.id.gochongzhi)
    LinearLayout gochongzhi;
    @BindView(R.id.gywm)
    LinearLayout gywm;
    @BindView(R.id.hy)
    LinearLayout hy;
    @BindView(R.id.gpb)
    LinearLayout gpb;
    @BindView(R.id.ktgpb)
    LinearLayout ktgpb;
    @BindView(R.id.mr)
    LinearLayout mr;
    @BindView(R.id.tj)
    LinearLayout tj;
    @BindView(R.id.smzz)
    LinearLayout smzz;
    @BindView(R.id.lxkf)
    LinearLayout lxkf;
    @BindView(R.id.ptgg)
    LinearLayout ptgg;
    @BindView(R.id.yqhy)
    LinearLayout yqhy;
    @BindView(R.id.dzgl)
    LinearLayout dzgl;
    @BindView(R.id.img_eye)
    ImageView imgEye;
    @BindView(R.id.gotzy)
    LinearLayout gotzy;

    /**
     * Not bound by annotation; it is looked up in initView and stays null until then.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_new;
    }




    @Override
    protected void initData() {
        super.initData();

        // Each row shares this activity as listener; a view whose id has no case in onClick falls
        // through the switch and does nothing.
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
        yqhy.setOnClickListener(this);
        noLogin.setOnClickListener(this);
        dzgl.setOnClickListener(this);
        tvServercelayer.setOnClickListener(this);
        tvUserlayer.setOnClickListener(this);
        imgEye.setOnClickListener(this);
    }

    /**
     * The legacy GPB screens get the extra from="new"; the scanner gets from="my" so a scanned
     * code opens the transfer screen; the other screens get no extras.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.gotuandui://跳转团队
                intent=new Intent(NewActivity.this,MyteamActivity.class);
                intent.putExtra("from","new");
                startActivity(intent);
                break;
            case R.id.gotibi://提币
                startActivity(new Intent(NewActivity.this, MentionmoneyActivity.class));
                break;
            case R.id.hy://我的合约
                intent=new Intent(NewActivity.this, ContractActivity.class);
                intent.putExtra("from","new");
                startActivity(intent);
                break;
            case R.id.gpb://我的权益
                intent=new Intent(NewActivity.this, GpbDetailActivity.class);
                intent.putExtra("from","new");
                startActivity(intent);
                break;
            case R.id.ktgpb://可提GPB
                intent=new Intent(NewActivity.this, KTGpbDetailActivity.class);
                intent.putExtra("from","new");
                startActivity(intent);
                break;
            case R.id.tj:
               intent=new Intent(NewActivity.this, TJActivity.class);
                intent.putExtra("from","new");
                startActivity(intent);
                break;
            case R.id.gotzy://转换
                intent=new Intent(NewActivity.this, ToSwitchActivity.class);
                intent.putExtra("from","new");
                startActivity(intent);
                break;
            case R.id.noLogin://登录/注册
                startActivity(new Intent(NewActivity.this, LoginActivity.class));
                break;
            case R.id.gochongzhi://充值
                startActivity(new Intent(NewActivity.this, TopupActivity.class));
                break;
            case R.id.mr:
                startActivity(new Intent(NewActivity.this, MRActivity.class));
                break;
            case R.id.smzz://扫码转账
                intent=new Intent(NewActivity.this, ScancodeActivity.class);
                intent.putExtra("from","my");
                startActivity(intent);
                break;
            case R.id.yqhy://邀请好友
                startActivity(new Intent(NewActivity.this, InviteActivity.class));
                break;
            case R.id.dzgl://地址管理
                startActivity(new Intent(NewActivity.this, AddressmanagementActivity.class));
                break;
            case R.id.ptgg://平台公告
                startActivity(new Intent(NewActivity.this, AnnouncementActivity.class));
                break;
            case R.id.lxkf://联系客服
                startActivity(new Intent(NewActivity.this, SupportActivity.class));
                break;
            case R.id.gywm://关于我们
                startActivity(new Intent(NewActivity.this, AboutActivity.class));
                break;
            case R.id.tvUserlayer://用户协议
                // Both legal links open WebActivity and differ only in their extras: the title
                // text, a type code, a key string, and titlecolor 1.
                intent=new Intent(NewActivity.this, WebActivity.class);
                intent.putExtra("title","用户服务协议");
                intent.putExtra("type","yhfwxy");
                intent.putExtra("key","4");
                intent.putExtra("titlecolor",1);
                startActivity(intent);
                break;
            case R.id.tvServercelayer://隐私政策
                intent=new Intent(NewActivity.this, WebActivity.class);
                intent.putExtra("title","隐私政策");
                intent.putExtra("type","yszc");
                intent.putExtra("key","2");
                intent.putExtra("titlecolor",1);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("RWAG");
        initToolbarBack(mToolbar);
        // Looked up inside mViewContent, the content view held by the base class, not through the
        // annotation binding.
        mSwipeRefreshLayout = mViewContent.findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed
        );//设置刷新圆圈的颜色
        // Pull-to-refresh repeats the token check that onStart makes.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Util.isEmpty(AccountManager.getToken())) {
                    noLogin.setVisibility(View.VISIBLE);
                    yesLogin.setVisibility(View.GONE);
                    // With no token no request starts, so no onAfter will stop the spinner; it is
                    // stopped here instead.
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // Both requests start one after the other without waiting; only the counter
                    // request's callbacks control the spinner, so it can stop before the profile
                    // reply arrives.
                    initUserInfo();
                    Toobtainnumerical();
                }
            }
        });
    }

    //根据登录状态刷新界面
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including on return from LoginActivity, so a fresh login switches
        // to the profile panel without a manual refresh.
        if (Util.isEmpty(AccountManager.getToken())) {
            noLogin.setVisibility(View.VISIBLE);
            yesLogin.setVisibility(View.GONE);
        } else {
            initUserInfo();
            Toobtainnumerical();
        }

    }



    //    获取数量
    public void Toobtainnumerical() {
        // GET request that sends the token as a header; ComnConfig.www supplies the URL prefix.
        String url = ComnConfig.www + "member/getHomeNumGpb";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build()
                .execute(new MyCallback<NumBean>(mContext) {
                    @Override
                    public void onSuccess(NumBean numBean) {
                        // Only a reply with code 200 changes the counters; each value is passed
                        // through Util.subZeroAndDot before display.
                        if (numBean.code == 200) {
                            hynumber.setText(Util.subZeroAndDot(numBean.data.contractNum));
                            gpbnumber.setText(Util.subZeroAndDot(numBean.data.gpb));
                            mrnumber.setText(Util.subZeroAndDot(numBean.data.hyGpb));
                            tjnumber.setText(Util.subZeroAndDot(numBean.data.teamGpb));
                            ktgpbnumber.setText(Util.subZeroAndDot(numBean.data.extractGpb));
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The spinner is turned on at request start, so loads started by onStart
                        // show it too, not just pulls.
                        mSwipeRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // OkHttpUtils calls onAfter after success and failure alike, so the
                        // spinner always stops when the request ends.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                });
    }

    //个人信息
    public void initUserInfo() {
        //更新头像相关信息
        noLogin.setVisibility(View.GONE);
        // The profile panel is shown before the request returns, so it keeps its old text until a
        // code-200 reply fills it.
        yesLogin.setVisibility(View.VISIBLE);
        String url = ComnConfig.www + "member/getInfoByGpb";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build()
                .execute(new ObjectCallback<userBean>(mContext) {
                    @Override
                    public void onSuccess(userBean response) {
                        if (response.code == 200) {
                            // All eight reply fields are written to preferences first; the labels
                            // below are filled from AccountManager getters, not from the response
                            // object.
                            UtilPreferences.putString(NewActivity.this.mContext, "memberNo", response.data.getMemberNo());//会员编码
                            UtilPreferences.putString(NewActivity.this.mContext, "nickName", response.data.getNickName());
                            UtilPreferences.putString(NewActivity.this.mContext, "gpb", response.data.getGpb());//gp币总额
                            UtilPreferences.putString(NewActivity.this.mContext, "usableGpb", response.data.getUsableGpb());//可用
                            UtilPreferences.putString(NewActivity.this.mContext, "frozenGpb", response.data.getFrozenGpb());//冻结
                            UtilPreferences.putString(NewActivity.this.mContext, "photoUrl", response.data.getAvatarUrl());
                            UtilPreferences.putString(NewActivity.this.mContext, "xz", response.data.getXz());
                            UtilPreferences.putString(NewActivity.this.mContext, "extractGpb", response.data.getExtractGpb());//可提币
                            myzc.setText("总资产："+Util.subZeroAndDot(AccountManager.getGpb())+"GPB");
                            kyzc.setText("可用："+Util.subZeroAndDot(AccountManager.getUGpb())+"GPB");
                            ktzc.setText("可提："+Util.subZeroAndDot(AccountManager.getEGpb())+"GPB");
                            djzc.setText("冻结："+Util.subZeroAndDot(AccountManager.getFGpb())+"GPB");
                            // Masks the user name by keeping characters 0 to 2 and everything from
                            // index 7 on, e.g. 12345678901 becomes 123****8901; the name needs at
                            // least 7 characters for the substring calls.
                            String phone=AccountManager.getUserName();
                            phone=phone.substring(0,3)+"****"+phone.substring(7,phone.length());
                            nickname.setText(phone);
                            tv_incode.setText("会员ID："+AccountManager.getMemberNo());
                            // The avatar URL is read back through AccountManager after it was
                            // stored from the reply; centerCrop fills the circular view.
                            Glide.with(NewActivity.this.mContext)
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
     * Toggles only the translucent-status bit of the window flags: OR with the bit sets it, AND
     * with its complement clears it, and all other flags keep their values. The changed params
     * take effect only when written back with setAttributes.
     */
    @Override
    public void setTranslucentStatus(boolean on) {//重写沉浸式状态栏
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }




}
