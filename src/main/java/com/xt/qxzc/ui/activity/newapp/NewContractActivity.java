/*
 * Contract screen with two tabs, a contract list and the user's own contracts, plus a label
 * showing the latest exchange rate. The rate is fetched once in initData, with a loading dialog
 * shown until the request ends. It is fetched again every 60 seconds while the screen is in the
 * foreground: onResume arms the main-thread handler, the runnable fetches and re-arms itself, and
 * onPause and onDestroy remove it.
 */
package com.xt.qxzc.ui.activity.newapp;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.xt.qxzc.R;
import com.xt.qxzc.bean.TabEntity;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.ui.activity.contract.fragment.HyFragment;
import com.xt.qxzc.ui.activity.contract.fragment.MyHyFragment;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.lastrate.LastRateBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class NewContractActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.tab)
    CommonTabLayout tabLayout;//tablayout切换
    /**
     * Tab entries and fragments are paired by index, so the titles and the fragment list must be
     * added in the same order.
     */
    private ArrayList<CustomTabEntity> mTabEntities=new ArrayList<>();
    ArrayList<Fragment> fragments = new ArrayList<>();
    private int curPosition = 0;//默认选中第几tab
    @BindView(R.id.tm_yqrs)
    TextView tm_yqrs;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_contract;
    }





    @Override
    protected void initData() {
        super.initData();
        Capturetimelyratio();
    }

    //捕捉及时汇率
    public void Capturetimelyratio(){
        // This dialog also appears on each 60-second tick; it is closed in onAfter whether the
        // request succeeds or fails.
        UIUtils.showLoadingProgressDialog(this, "获取中...");
        String url = ComnConfig.www + "getLastRate";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build()
                .execute(new MyCallback<LastRateBean>(mContext) {
                    @Override
                    public void onSuccess(LastRateBean lastRateBean) {
                        if(lastRateBean.code==200){
                            // Only a reply with code 200 changes the label; otherwise the previous
                            // rate stays.
                            tm_yqrs.setText(lastRateBean.data.getExchangeRate());
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        UIUtils.cancelProgressDialog();
                    }

                });
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("合约");
        initToolbarBack(mToolbar);

        String[] titles = new String[]{"合约列表","我的合约"};
        for (int i = 0; i < titles.length; i++) {
            mTabEntities.add(new TabEntity(titles[i]));
        }

        fragments.add(new HyFragment());//合约列表
        // MyHyFragment gets the argument "u"; it is second so that it matches the second title.
        fragments.add(new MyHyFragment("u"));//我的合约



        // The tab layout places the fragments in the fl_change container and switches between them
        // when a tab is selected.
        tabLayout.setTabData(mTabEntities,this, R.id.fl_change,fragments);
        tabLayout.setCurrentTab(curPosition);






    }






    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /*
   * 销毁消息机制
   * */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }


    /**
     * Built on the main looper, so the runnable runs on the UI thread.
     */
    private Handler handler= new Handler(Looper.getMainLooper());


    /**
     * Any pending run is removed before a new one is posted, so repeated resumes never stack two
     * timers; the first refetch comes 60 seconds after resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //启动自动采集定时器
        handler.removeCallbacks(runnable);
        //启动任务，60000毫秒执行一次
        handler.postDelayed(runnable, 60*1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //先停止任务
        handler.removeCallbacks(runnable);
    }

    /**
     * Fetches the rate and posts itself again 60 seconds later, a loop that ends only when
     * removeCallbacks is called.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Capturetimelyratio();
            handler.postDelayed(this,60*1000);//每隔60s刷新
        }

    };






}
