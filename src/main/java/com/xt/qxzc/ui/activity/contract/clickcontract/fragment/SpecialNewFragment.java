/*
 * Requests the list when the views are bound and again on each pull. It builds the adapter from
 * the first successful response and replaces its data on later ones. mList is shared by the
 * adapter and the tap handler, which reads it by position. Rows show profit as a percentage, the
 * USDT range and the purchase limit, and this list has no fee line.
 */
package com.xt.qxzc.ui.activity.contract.clickcontract.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.ui.activity.contract.clickcontract.BuyContractNewActivity;
import com.xt.qxzc.ui.base.BaseFragment;
import com.xt.qxzc.ui.bean.contract.ContractBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Lists the USDT contracts of type "1" and opens BuyContractNewActivity for the tapped one.
 * Pull-to-refresh sends the same request again.
 */
public class SpecialNewFragment extends BaseFragment {

    private RecyclerView MrvListV;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Assigned a new list on every successful load. Tap handling indexes into it, so it must match
     * the adapter's data.
     */
    List<ContractBean.child> mList = new ArrayList<>();
    /**
     * Remains null until a response arrives. load checks this to decide whether to build the
     * adapter.
     */
    private BaseQuickAdapter<ContractBean.child, BaseViewHolder> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_special_new;
    }

    @Override
    protected void initView() {
        super.initView();
        MrvListV = mViewContent.findViewById(R.id.rv_listview);
        mSwipeRefreshLayout = mViewContent.findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        // Each pull calls load again. The callback's onAfter turns the spinner off.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        // The first load is started here, without a pull.
        load();
    }

    public void load() {
        String url = ComnConfig.www + "contract/getListUsdt";
        // The token is read per request. type "1" is repeated as the hytype extra on tap.
        OkHttpUtils.get().url(url).addHeader("Content-Type", "application/json").addHeader("token", AccountManager.getToken()).addParams("type", "1").build().execute(new MyCallback<ContractBean>(mContext) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Shows the spinner during the automatic first load as well.
                mSwipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(ContractBean bean) {
                // With any code other than 200 this empty list stays, clearing old rows so the
                // empty view appears.
                mList = new ArrayList<>();
                if (bean.code == 200) {
                    mList = bean.data;
                }
                // The adapter is built on the first response, with that response's list as its
                // initial data.
                if (mAdapter == null) {
                    initRecy();
                } else {
                    // Giving the adapter the same object as mList keeps tap positions aligned with
                    // visible rows.
                    mAdapter.setNewData(mList);
                }
            }
        });
    }

    private void initRecy() {
        mAdapter = new BaseQuickAdapter<ContractBean.child, BaseViewHolder>(R.layout.contract_item_layout, mList) {
            @Override
            protected void convert(BaseViewHolder helper, ContractBean.child item) {
                // Profit is multiplied by 100. For example, "0.05" yields "5.00", which is passed
                // to Util.subZeroAndDot. usdtNum is shown as an exclusive minimum and usdtMax as
                // an inclusive maximum, both with the "u" unit.
                helper.setText(R.id.hyname, item.name).setText(R.id.hytime, item.days + "天")
                        .setText(R.id.levelname, "(" + item.level + "级)")
                        .setText(R.id.hyprofit, Util.subZeroAndDot(new BigDecimal(item.profit).multiply(new BigDecimal("100")).toString()))
                        .setText(R.id.hygoumai, item.usdtNum + "u<投资数量<=" + item.usdtMax + "u");
                // A buyMax of "-1" is shown as 不限. Any other value is shown unchanged.
                if (item.buyMax.equals("-1")) {
                    helper.setText(R.id.tznumber, "不限");
                } else {
                    helper.setText(R.id.tznumber, item.buyMax);
                }
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Correct only while the adapter's data list is mList itself.
                ContractBean.child item = mList.get(position);
                Intent i = new Intent(getActivity(), BuyContractNewActivity.class);
                i.putExtra("hyid", item.id);
                i.putExtra("qg", item.usdtNum);
                i.putExtra("qgmax", item.usdtMax);
                i.putExtra("sj", item.createTime);
                i.putExtra("ll", item.profit);
                i.putExtra("mz", item.name);
                i.putExtra("remark", item.remark);
                // hytype "1" matches the request's type parameter. qg and qgmax carry the USDT
                // bounds, and ll carries the raw profit fraction.
                i.putExtra("hytype", "1");
                i.putExtra("hylevel",item.level);
                i.putExtra("tznumber", item.buyMax);
                startActivity(i);
            }
        });

        // Inflated without a parent. The adapter shows it while its list is empty.
        View empty = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(empty);
        MrvListV.setAdapter(mAdapter);

        // Runs a single time, because initRecy is reached only when mAdapter is null.
        MrvListV.setLayoutManager(new LinearLayoutManager(mContext));
        MrvListV.setItemAnimator(new DefaultItemAnimator());

    }

}
