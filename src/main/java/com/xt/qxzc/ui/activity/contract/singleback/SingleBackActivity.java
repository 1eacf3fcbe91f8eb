/*
 * Shows a pull-to-refresh list of status "2" contracts, fetched from one of two endpoints chosen
 * by the "from" intent extra ("u" picks the Usdt endpoint, anything else the Gpb one). load()
 * fetches page 1 when the screen opens and on each refresh, then replaces the list. On its first
 * success it builds the adapter through initRecy(). initRecy() registers the load-more listener,
 * so loadMore() can only run after that first success. loadMore() advances the shared page counter
 * and appends rows.
 */
package com.xt.qxzc.ui.activity.contract.singleback;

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

public class SingleBackActivity extends BaseActivity {


    private RecyclerView MrvListV;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean isFirst = true;
    /**
     * Null until the first successful load; onSuccess checks this to decide between building the
     * adapter and swapping its data.
     */
    private BaseQuickAdapter<ContractinBean.child, BaseViewHolder> mAdapter;
    /**
     * The adapter is built over this list, and each load assigns a fresh list here rather than
     * clearing the old one.
     */
    List<ContractinBean.child> mList = new ArrayList<>();
    /**
     * Current page: load() resets it to 1, loadMore() increments it before requesting, and a
     * failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Passed with page to LoadMoreCallback, which also receives the adapter.
     */
    private int limit = 30;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_back;
    }

    @Override
    protected void initData() {
        super.initData();


    }


    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("退单");
        initToolbarBack(mToolbar);
        MrvListV = findViewById(R.id.rv_listview);
        mSwipeRefreshLayout = findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue,
                R.color.indiaRed,
                R.color.blue,
                R.color.indiaRed);
        // Pulling down re-runs load(), which restarts from page 1.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        // Initial fetch; the list view gets no adapter until this first request succeeds.
        load();
    }

    /**
     * Requests page 1 with 30 rows. For example, with from "u" it calls the Usdt endpoint with
     * pageNum=1, pageSize=30 and status=2.
     */
    public void load() {
        page = 1;
        String url = ComnConfig.www + "member/getMemContractPageByGpb";
        if (getIntent().getStringExtra("from").equals("u"))
            url = ComnConfig.www + "member/getMemContractPageByUsdt";
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", "30")
                .addParams("status", "2")
                .build()
                .execute(new MyCallback<ContractinBean>(mContext) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The refresh spinner is also shown for the initial load, and onAfter
                        // hides it again.
                        mSwipeRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(ContractinBean response) {
                        // Starting from an empty list means a non-200 response clears the rows, so
                        // a 500 reply leaves the adapter empty and the empty view appears.
                        mList = new ArrayList<>();
                        if (response.code == 200) {
                            mList = response.rows;
                        }
                        // On the first success, initRecy binds mList. Later reloads pass the new
                        // list to setNewData.
                        if (mAdapter == null) {
                            initRecy();
                        } else {
                            mAdapter.setNewData(mList);
                        }
                    }

                });
    }


    /**
     * Fetches the next page and appends it. For example, after page 1 the request asks for
     * pageNum=2, and an error sets page back to 1.
     */
    private void loadMore() {
        page++;
        String url = ComnConfig.www + "member/getMemContractPageByGpb";
        if (getIntent().getStringExtra("from").equals("u"))
            url = ComnConfig.www + "member/getMemContractPageByUsdt";
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", "10")
                .addParams("pageSize", "30")
                .addParams("status", "2")
                .build()
                .execute(new LoadMoreCallback<ContractinBean>(mContext, page, limit, mAdapter) {
                    @Override
                    public void onSuccess(ContractinBean response, int id) {

                        // Empty or non-200 pages add nothing, but loadMoreComplete still ends the
                        // adapter's loading state.
                        if (response.code == 200 && response.rows.size() > 0) {
                            mAdapter.addData(response.rows);
                        }
                        mAdapter.loadMoreComplete();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // The page failed: the retry asks for the same page again.
                        page--;
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);

                    }
                });
    }

    /**
     * Builds the adapter over mList, hooks load-more to the RecyclerView and sets an empty view, a
     * vertical layout and the default animator.
     */
    private void initRecy() {
        mAdapter = new BaseQuickAdapter<ContractinBean.child, BaseViewHolder>(R.layout.contract_item_singleback_layout, mList) {
            @Override
            protected void convert(BaseViewHolder helper, ContractinBean.child item) {
                // Both branches fill the same fields. The quantity comes from originalGpb for the
                // "u" source and from buyGpb otherwise, each with a "GPB" suffix.
                if (getIntent().getStringExtra("from").equals("u")) {
                    helper.setText(R.id.hyname, item.name)
                            .setText(R.id.hyprofit, String.valueOf(new BigDecimal(item.profit).multiply(new BigDecimal("100")).doubleValue()))
                            .setText(R.id.hysl, Util.subZeroAndDot(item.originalGpb) + "GPB")
                            .setText(R.id.kstime, item.auditTime)
                            .setText(R.id.levelname, "(" + item.level + "级)");
                } else {
                    helper.setText(R.id.hyname, item.name)
                            .setText(R.id.hyprofit, String.valueOf(new BigDecimal(item.profit).multiply(new BigDecimal("100")).doubleValue()))
                            .setText(R.id.hysl, Util.subZeroAndDot(item.buyGpb) + "GPB")
                            .setText(R.id.kstime, item.auditTime)
                            .setText(R.id.levelname, "(" + item.level + "级)");
                }

            }
        };
        // Called by the adapter when scrolling reaches the end of the list bound to MrvListV.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, MrvListV);
        // Inflated with no parent and shown by the adapter whenever its data is empty.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);
        MrvListV.setAdapter(mAdapter);
        MrvListV.setLayoutManager(new LinearLayoutManager(mContext));
        MrvListV.setItemAnimator(new DefaultItemAnimator());
    }


}
