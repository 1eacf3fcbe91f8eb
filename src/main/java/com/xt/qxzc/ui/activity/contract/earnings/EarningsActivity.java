/*
 * Shows the member's contracts with status 3 as a pull-to-refresh list of earnings cards that
 * loads more pages as the user scrolls. The intent extra "from" chooses the data: "u" queries the
 * USDT contract endpoint and any other value the GPB one, and the same test chooses which amount
 * each card shows. load fetches page 1, then builds the adapter on its first success or replaces
 * the adapter's data on later ones. The adapter's load-more listener calls loadMore, which moves
 * the shared page counter forward and appends the rows it gets. Each request sends the stored
 * account token as a header.
 */
package com.xt.qxzc.ui.activity.contract.earnings;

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
import com.xt.qxzc.common.callback.LoadMoreCallback;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.contract.ContractinBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class EarningsActivity extends BaseActivity {
    private boolean isFirst=true;
    /**
     * Null until the first successful load; load checks it to choose between building the list
     * with initRecy and calling setNewData.
     */
    private BaseQuickAdapter<ContractinBean.child, BaseViewHolder> mAdapter;
    /**
     * Replaced on every successful refresh, with an empty list when the response code is not 200.
     */
    List<ContractinBean.child> mList = new ArrayList<>();

    private RecyclerView MrvListV;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * 1-based page counter shared by both requests: load sets it to 1, and each loadMore raises it
     * before asking, so the first scroll to the end requests page 2.
     */
    private int page=1;
    /**
     * Handed to LoadMoreCallback along with the page; the request itself sends pageSize as a
     * literal string.
     */
    private int limit=30;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_earnings;
    }
    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("收益");
        initToolbarBack(mToolbar);
        MrvListV =  findViewById(R.id.rv_listview);
        mSwipeRefreshLayout =  findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        // Pulling down runs load again, which restarts at page 1 instead of reloading every page
        // already shown.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        // First fetch; the adapter and its empty view do not exist until this succeeds.
        load();
    }

    public void load(){
        // Reset first so that the next loadMore continues from page 2.
        page =1;

        String url = ComnConfig.www + "member/getMemContractPageByGpb";
        // The launching intent must carry a "from" extra: if it is absent, getStringExtra returns
        // null and calling equals on it throws NullPointerException.
        if(getIntent().getStringExtra("from").equals("u")){
            // usdt
            url = ComnConfig.www + "member/getMemContractPageByUsdt";
        }

        // Status 3 picks the contracts listed on this screen; EffectActivity sends the same query
        // with status 1.
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum",String.valueOf(page))
                .addParams("pageSize","30")
                .addParams("status","3")
                .build()
                .execute(new MyCallback<ContractinBean>(mContext) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The spinner also shows for the first fetch started from initView, not
                        // only after a pull.
                        mSwipeRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Runs after success or failure, so the spinner never stays on.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    @Override
                    public void onSuccess(ContractinBean bean) {
                        // Starting from an empty list means a non-200 code shows the empty view
                        // rather than the previous rows.
                        mList = new ArrayList<>();
                        if(bean.code==200){
                            mList = bean.rows;
                        }
                        // The first success wraps mList in a new adapter; later refreshes pass the
                        // new list to the existing one.
                        if(mAdapter==null){
                            initRecy();
                        }else{
                            mAdapter.setNewData(mList);
                        }
                    }
                });
    }
    private void loadMore(){
        // Raised before the request so pageNum names the next page; onError lowers it again.
        page = page+1;

        String url = ComnConfig.www + "member/getMemContractPageByGpb";
        if(getIntent().getStringExtra("from").equals("u")){
            // usdt
            url = ComnConfig.www + "member/getMemContractPageByUsdt";
        }

        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum",String.valueOf(page))
                .addParams("pageSize","10")
                .addParams("pageSize","30")
                .addParams("status","3")
                .build()
                .execute(new LoadMoreCallback<ContractinBean>(mContext,page,limit,mAdapter) {
                    // A non-200 code or an empty page adds nothing, but loadMoreComplete still
                    // runs so the adapter leaves its loading state.
                    @Override
                    public void onSuccess(ContractinBean bean, int id) {
                        if(bean.code==200){
                            if(bean.rows.size()>0){
                                // mList is the same list the adapter was given, through its
                                // constructor or setNewData, so the adapter appends the new rows
                                // to it once and shows them.
                                mAdapter.addData(bean.rows);
                            }
                        }

                        mAdapter.loadMoreComplete();

                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // The page failed: the retry asks for the same page again.
                        page = page-1;
                    }
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                });
    }
    /**
     * Called only from load's first success, so mList already holds page 1 when it becomes the
     * adapter's data.
     */
    private void initRecy(){
        mAdapter = new BaseQuickAdapter<ContractinBean.child, BaseViewHolder>(R.layout.contract_item3_layout,mList) {
            @Override
            protected void convert(BaseViewHolder holder, ContractinBean.child child) {

                // Same "from" test as the URL: USDT cards show originalGpb as the amount and GPB
                // cards show buyGpb, while the other fields are identical.
                if(getIntent().getStringExtra("from").equals("u")){
                    // profit is a decimal string shown times 100, so "0.5" displays as 50.0. A
                    // null or non-numeric value makes BigDecimal throw.
                    holder.setText(R.id.hyname,child.name)
                            .setText(R.id.hyprofit,String.valueOf(new BigDecimal(child.profit).multiply(new BigDecimal("100")).doubleValue()))
                            .setText(R.id.hysl, Util.subZeroAndDot(child.originalGpb)+"GPB")
                            .setText(R.id.ljsy, Util.subZeroAndDot(child.statProfit)+"GPB")
                            .setText(R.id.kstime,child.profitStartDay)
                            .setText(R.id.jstime,child.profitEndDay)
                            .setText(R.id.bl,"(1GPB="+child.exchangeRate+"USDT)")
                            .setText(R.id.levelname,"("+child.level+"级)");
                }else{
                    holder.setText(R.id.hyname,child.name)
                            .setText(R.id.hyprofit,String.valueOf(new BigDecimal(child.profit).multiply(new BigDecimal("100")).doubleValue()))
                            .setText(R.id.hysl, Util.subZeroAndDot(child.buyGpb)+"GPB")
                            .setText(R.id.ljsy, Util.subZeroAndDot(child.statProfit)+"GPB")
                            .setText(R.id.kstime,child.profitStartDay)
                            .setText(R.id.jstime,child.profitEndDay)
                            .setText(R.id.bl,"(1GPB="+child.exchangeRate+"USDT)")
                            .setText(R.id.levelname,"("+child.level+"级)");

                }

            }
        };

        // The adapter calls loadMore when MrvListV scrolls to the end of the list.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        },MrvListV);
        // The adapter shows this view whenever its data is empty, for example after a refresh that
        // returned a non-200 code.
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_view,null);
        mAdapter.setEmptyView(view);
        MrvListV.setAdapter(mAdapter);
        MrvListV.setLayoutManager(new LinearLayoutManager(mContext));//这里用线性显示 类似于listview
        MrvListV.setItemAnimator(new DefaultItemAnimator());//这里动画可省
    }

}
