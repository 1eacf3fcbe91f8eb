/*
 * Shows a two-tab contract screen from activity_contract_new, with a label, tm_yqrs, that holds
 * the exchange rate from getLastRate. The rate is fetched once in initData. A main-thread Handler
 * then repeats the fetch every 60 seconds while the activity is resumed, and onPause and onDestroy
 * cancel it. The tabs pair a HyNewFragment with a MyHyFragment built with u, and the tab layout
 * switches them inside fl_change.
 */
package com.xt.qxzc.ui.activity.contract;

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
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.ui.activity.contract.fragment.HyNewFragment;
import com.xt.qxzc.ui.activity.contract.fragment.MyHyFragment;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.lastrate.LastRateBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class ContractNewActivity extends BaseActivity implements View.OnClickListener {

    ArrayList<Fragment> fragments = new ArrayList<>();

    @BindView(R.id.tab)
    CommonTabLayout tabLayout;
    @BindView(R.id.tm_yqrs)
    TextView tm_yqrs;

    private int curPosition = 0;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * After each fetch the Runnable posts itself again, so the 60-second cycle continues until
     * removeCallbacks drops it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Capturetimelyratio();
            handler.postDelayed(this, 60000);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing pending posts before posting again leaves exactly one cycle scheduled, however
        // often the activity resumes.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 60000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_new;
    }

    @Override
    protected void initData() {
        super.initData();
        Capturetimelyratio();
    }

    public void Capturetimelyratio() {
        // Each call, the periodic ones too, opens a loading dialog; onAfter closes it whether the
        // request succeeded or failed.
        UIUtils.showLoadingProgressDialog(this, "获取中...");
        String url = ComnConfig.www + "getLastRate";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build().execute(new MyCallback<LastRateBean>(mContext) {
            @Override
            public void onSuccess(LastRateBean response) {
                // tm_yqrs changes only when the code is 200 and data is non-empty; otherwise the
                // last rate stays visible.
                if (response.code == 200) {
                    if (!Util.isEmpty(response.data)) {
                        tm_yqrs.setText(Util.subZeroAndDot(response.data.getExchangeRate()));
                    }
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
        String[] mTitles = {"合约列表", "我的合约"};
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        fragments.add(new HyNewFragment());
        fragments.add(new MyHyFragment("u"));

        // Tab titles and fragments pair up by position, so adding a tab means adding to both lists
        // in the same slot.
        tabLayout.setTabData(mTabEntities, this, R.id.fl_change, fragments);
        tabLayout.setCurrentTab(curPosition);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

}
