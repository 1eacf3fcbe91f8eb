/*
 * Shows a paged ledger of asset movements for one asset type, with pull-to-refresh and
 * scroll-triggered loading of further pages. The asset type and the title come from the launching
 * intent. initData builds the list, then load fetches page 1 and replaces mList, and loadMore
 * appends later pages to that same mList. Both requests call the ledger endpoint with pageNum,
 * pageSize and assetType. Each decides whether more pages exist by comparing the returned row
 * count with pageSize.
 */
package com.xt.qxzc.ui.activity.assetflow;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.LoadMoreCallback;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.ledgerresp.LedgerResp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class AssetflowActivity extends BaseActivity {
    /**
     * Page numbers start at 1. load resets this to 1, and loadMore increments it before it
     * sends the request and takes it back when that page fails, so a retry asks for it again.
     */
    private int page = 1;
    /**
     * Rows requested per page, and also the threshold for the last page: a response with fewer
     * rows than this ends load-more.
     */
    private int pageSize=20;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    private BaseQuickAdapter<LedgerResp.RowsBean,BaseViewHolder> mAdapter;
    /**
     * The one list backing the adapter: load clears and refills it and loadMore appends to it, so
     * rows stay in page order.
     */
    private final List<LedgerResp.RowsBean> mList = new ArrayList<>();

    /**
     * Read from the intent extra asset_type and sent as the assetType query parameter on every
     * request.
     */
    private String mAssetType;
    private String mAssetTypeName;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_assetflow;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        mAssetType = intent.getStringExtra("asset_type");
        mAssetTypeName = intent.getStringExtra("typename");

        mToolbar.setTitle(mAssetTypeName);
        initToolbarBack(mToolbar);

        swipe_refresh.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        // This must run before load, because that method's onSuccess calls mAdapter
        // without a null check.
        initRecy();
        load();
    }
    public void load() {
        page = 1;
        // Turning load-more off stops the adapter from firing loadMore while this refresh runs, so
        // no later page is appended to rows about to be cleared; onAfter turns it back on.
        if (mAdapter != null) {
            mAdapter.setEnableLoadMore(false);
        }
        String url = ComnConfig.www + "consensus/assets/ledger";
        OkHttpUtils.get().url(url).addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .addParams("assetType", mAssetType)
                .build().execute(new MyCallback<LedgerResp>(mContext) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Set here as well as by the swipe gesture, so the first load called from initData
                // also shows the spinner.
                swipe_refresh.setRefreshing(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                swipe_refresh.setRefreshing(false);
                if (mAdapter != null) {
                    mAdapter.setEnableLoadMore(true);
                }
            }

            @Override
            public void onSuccess(LedgerResp response) {
                // Rows are replaced only on code 200; any other code leaves the current list on
                // screen.
                if (response.code == 200) {
                    List<LedgerResp.RowsBean> list = response.rows;
                    mList.clear();
                    if (list != null && !list.isEmpty()) {
                        mList.addAll(list);
                    }
                    mAdapter.setNewData(mList);
                    // Example with pageSize 20: 20 rows means another page may exist, so
                    // loadMoreComplete lets the next scroll call loadMore; 7 rows, or a null list,
                    // is the last page, and loadMoreEnd(true) ends load-more with its footer
                    // hidden.
                    if (list == null || list.size() < pageSize) {
                        mAdapter.loadMoreEnd(true);
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                }
            }
        });
    }
    private void loadMore() {
        page += 1;
        String url = ComnConfig.www + "consensus/assets/ledger";
        OkHttpUtils.get().url(url).addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .addParams("assetType", mAssetType)
                .build().execute(new LoadMoreCallback<LedgerResp>(mContext,page,pageSize,mAdapter) {
            @Override
            public void onSuccess(LedgerResp response, int id) {
                // A null body marks this page as failed, so the load-more footer shows its failed
                // state.
                if (response == null) {
                    mAdapter.loadMoreFail();
                    return;
                }
                if (response.code == 200) {
                    List<LedgerResp.RowsBean> list = response.rows;
                    // Example: page 2 returns 20 rows, so mList grows from 20 to 40 and another
                    // page may follow; an empty page ends load-more and leaves the list unchanged.
                    if (list != null && list.size() > 0) {
                        mList.addAll(list);
                        mAdapter.setNewData(mList);
                        if (list.size() < pageSize) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                mAdapter.loadMoreFail();
                page -= 1;
            }
        });
    }
    private void initRecy() {
        // Each row shows remark and time, with null shown as empty text, and the amount formatted
        // to 2 places through Util.bigDecimalFormat.
        mAdapter = new BaseQuickAdapter<LedgerResp.RowsBean, BaseViewHolder>(R.layout.ledger_item, mList) {
            @Override
            protected void convert(BaseViewHolder holder, LedgerResp.RowsBean item) {
                holder.setText(R.id.tv_remark, item.remark==null?"":item.remark);
                holder.setText(R.id.tv_time, item.createTime==null?"":item.createTime);
                BigDecimal amount = item.amount;
                String amountText = Util.bigDecimalFormat(amount, 2, true);
                // Only a direction of exactly IN counts as incoming (green, plus sign); any other
                // value, null included, is shown as outgoing (red, minus sign).
                if ("IN".equals(item.direction)){
                    holder.setTextColor(R.id.tv_amount, Color.parseColor("#42D394"));
                    holder.setText(R.id.tv_amount, "+"+amountText);
                }else {
                    holder.setTextColor(R.id.tv_amount, Color.parseColor("#FF6B6B"));
                    holder.setText(R.id.tv_amount, "-"+amountText);
                }
            }
        };
        // Passing rv_list ties the load-more trigger to scrolling this RecyclerView; this listener
        // is the only caller of loadMore.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, rv_list);
        // The adapter shows this in place of rows while mList is empty, for example when page 1
        // returns no rows.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);
        rv_list.setAdapter(mAdapter);
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_list.setItemAnimator(new DefaultItemAnimator());
    }
}
