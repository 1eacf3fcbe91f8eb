/*
 * Shows the current user's contracts with status 3 in a paged, pull-to-refresh list. The "from"
 * extra picks the endpoint: "u" selects the Usdt one and any other value the Gpb one. load()
 * starts again from page 1 and replaces the rows. The first successful load builds the adapter
 * through initRecy, and later loads swap its data. Scrolling to the end calls loadMore(), which
 * shares the page counter with load() and appends the next page.
 */
package com.xt.qxzc.ui.activity.contract.expired;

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

public class ExpiredActivity extends BaseActivity {

    /**
     * Rows from the latest first-page load. initRecy hands this list to the adapter, so it must be
     * filled before the adapter is built.
     */
    List<ContractinBean.child> mList = new ArrayList<>();
    private RecyclerView MrvListV;
    private BaseQuickAdapter<ContractinBean.child, BaseViewHolder> mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * One-based page counter shared by both requests. load() resets it to 1, loadMore() raises it
     * before sending, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Handed to LoadMoreCallback together with page and the adapter; the requests send pageSize as
     * the literal "30", the same value.
     */
    private int limit = 30;

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("已到期");
        initToolbarBack(mToolbar);
        MrvListV = findViewById(R.id.rv_listview);
        mSwipeRefreshLayout = findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.indiaRed,
                R.color.blue, R.color.indiaRed);

        //设置刷新监听器
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });

        // The adapter does not exist yet at this point; the first successful response creates it.
        load();
    }

    public void load() {
        page = 1;
        String url = ComnConfig.www + "member/getMemContractPageByGpb";
        // The "from" extra must be present: equals is called on it directly, so a null extra
        // throws a NullPointerException here.
        if (getIntent().getStringExtra("from").equals("u")) {
            url = ComnConfig.www + "member/getMemContractPageByUsdt";
        }

        // Both requests send the same query (page number, page size 30, status 3) with the stored
        // token in a header; only pageNum differs between them.
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", "30")
                .addParams("status", "3")
                .build()
                .execute(new MyCallback<ContractinBean>(mContext) {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The refresh spinner covers the whole request; onAfter turns it off when
                        // the request finishes.
                        mSwipeRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(ContractinBean bean) {
                        // A non-200 code leaves an empty list, so the screen clears and the
                        // adapter's empty view appears.
                        mList = new ArrayList<>();
                        if (bean.code == 200) {
                            mList = bean.rows;
                        }
                        // initRecy runs only once, on the first success; after that the existing
                        // adapter just takes the new rows.
                        if (mAdapter == null) {
                            initRecy();
                        } else {
                            mAdapter.setNewData(mList);
                        }
                    }
                });

    }

    /**
     * The counter is raised before the request is built. After load() leaves page at 1, the first
     * call asks for page 2, the next for page 3, and so on.
     */
    private void loadMore() {
        page++;
        String url = ComnConfig.www + "member/getMemContractPageByGpb";
        if (getIntent().getStringExtra("from").equals("u")) {
            url = ComnConfig.www + "member/getMemContractPageByUsdt";
        }
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", "30")
                .addParams("status", "3")
                .build()
                .execute(new LoadMoreCallback<ContractinBean>(mContext, page, limit, mAdapter) {

                    @Override
                    public void onSuccess(ContractinBean bean, int id) {
                        // Rows are appended only when the code is 200 and the page has rows.
                        // loadMoreComplete runs in every case, so the adapter can ask for more
                        // again.
                        if (bean.code == 200) {
                            if (bean.rows.size() > 0) {
                                mAdapter.addData(bean.rows);
                            }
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
     * Builds the adapter once, binding each row with contract_item_expired_layout over mList.
     */
    private void initRecy() {
        mAdapter = new BaseQuickAdapter<ContractinBean.child, BaseViewHolder>(R.layout.contract_item_expired_layout, mList) {
            @Override
            protected void convert(BaseViewHolder holder, ContractinBean.child child) {

                // Profit is a fraction shown times 100: "0.5" shows as "50.0". BigDecimal throws
                // on a null or non-numeric profit, so one bad row breaks binding. The "u" branch
                // shows originalGpb; the other shows buyGpb.
                if (getIntent().getStringExtra("from").equals("u")) {
                    // Both branches fill the same views: name, profit percentage, a GPB amount,
                    // the end day, accumulated profit (statProfit parsed through BigDecimal,
                    // passed through Util.subZeroAndDot and suffixed "GPB"), the level as "(n级)"
                    // and the rate as "1:rate".
                    holder.setText(R.id.hyname, child.name)
                            .setText(R.id.hyprofit, String.valueOf(new BigDecimal(child.profit).multiply(new BigDecimal("100")).doubleValue())).setText(R.id.hysl, Util.subZeroAndDot(child.originalGpb) + "GPB")
                            .setText(R.id.kstime, child.profitEndDay)
                            .setText(R.id.ljsy, Util.subZeroAndDot(new BigDecimal(child.statProfit).toString()) + "GPB")
                            .setText(R.id.levelname, "(" + child.level + "级)")
                            .setText(R.id.hl, "1:" + child.exchangeRate);
                } else {
                    holder.setText(R.id.hyname, child.name)
                            .setText(R.id.hyprofit, String.valueOf(new BigDecimal(child.profit).multiply(new BigDecimal("100")).doubleValue())).setText(R.id.hysl, Util.subZeroAndDot(child.buyGpb) + "GPB")
                            .setText(R.id.kstime, child.profitEndDay)
                            .setText(R.id.ljsy, Util.subZeroAndDot(new BigDecimal(child.statProfit).toString()) + "GPB")
                            .setText(R.id.levelname, "(" + child.level + "级)")
                            .setText(R.id.hl, "1:" + child.exchangeRate);
                }

            }
        };
        // The listener is tied to MrvListV and calls loadMore() when the list is scrolled to its
        // end.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, MrvListV);

        // Inflated without a parent. The adapter shows it whenever it holds no rows, for example
        // after a non-200 first load.
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(view);
        MrvListV.setAdapter(mAdapter);
        // A vertical linear list with the default add and remove animations.
        MrvListV.setLayoutManager(new LinearLayoutManager(mContext));
        MrvListV.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_expired;
    }
}
