/*
 * Hosts two tabs, "普通合约" and "特殊合约" (ordinary and special contracts), backed by OrdinaryFragment
 * and SpecialFragment in the hyfl_change container. It also shows the investment time window in
 * pthy, read from the server config key cfg_jiaoyi_time. initView builds the tabs. initData then
 * fetches the window behind a blocking loading dialog.
 */
package com.xt.qxzc.ui.activity.contract.fragment;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.xt.qxzc.R;
import com.xt.qxzc.bean.TabEntity;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.callback.ObjectCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.ui.activity.contract.clickcontract.fragment.OrdinaryFragment;
import com.xt.qxzc.ui.activity.contract.clickcontract.fragment.SpecialFragment;
import com.xt.qxzc.ui.base.BaseFragment;
import com.xt.qxzc.ui.bean.contract.ContractinBean;
import com.xt.qxzc.ui.bean.trans.TransBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Request;

public class HyFragment extends BaseFragment {

    @BindView(R.id.tab)
    CommonTabLayout tabLayout;
    /**
     * Child fragments in tab order: the fragment at index i is shown for tab entry i.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab selected when the view is built; 0 is the first, ordinary-contract tab.
     */
    private int curPosition = 0;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    @BindView(R.id.pthy)
    TextView pthy;

    @Override
    protected void initView() {
        super.initView();
        String[] tabNames = new String[]{"普通合约", "特殊合约"};
        for (int i = 0; i < tabNames.length; i++) {
            mTabEntities.add(new TabEntity(tabNames[i]));
        }
        fragments.add(new OrdinaryFragment());
        fragments.add(new SpecialFragment());

        // The tab layout switches the listed fragments inside hyfl_change for the given activity.
        // The tab entries and fragments lists must have the same length and order.
        tabLayout.setTabData(mTabEntities, getActivity(), R.id.hyfl_change, fragments);
        tabLayout.setCurrentTab(curPosition);
    }


    @Override
    protected void initData() {
        super.initData();
        Gettradingtime();
    }

    /**
     * Shows a loading dialog first; onAfter closes it once the config request finishes.
     */
    public void Gettradingtime() {
        UIUtils.showLoadingProgressDialog(getActivity(), "获取中...");
        String url = ComnConfig.www + "member/getConfig?key=cfg_jiaoyi_time";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build()
                .execute(new ObjectCallback<TransBean>(mContext) {
                    @Override
                    public void onSuccess(TransBean bean) {
                        if (bean.code == 200) {
                            // Builds "投资时间：start-end" from configValue and configValue1. With any
                            // other code, pthy keeps its previous text.
                            pthy.setText("投资时间：" + bean.data.getConfigValue() + "-" + bean.data.getConfigValue1());
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        // On failure the user gets a toast asking them to retry.
                        ToastUtils.show(mContext, "投资时间请求失败，请重试");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Closing the dialog here rather than in onSuccess also clears it when the
                        // request fails.
                        UIUtils.cancelProgressDialog();
                    }
                });
    }

    //获取投资权限
    public void GetInvestmentauthority() {
        String url = ComnConfig.www + "member/getPaiMing";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build()
                .execute(new MyCallback<ContractinBean>(mContext) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onSuccess(ContractinBean bean) {

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hy;
    }
}
