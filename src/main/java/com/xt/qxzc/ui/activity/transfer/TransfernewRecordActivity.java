/*
 * Shows a paged list of transfer orders fetched from the consensus/transfers/orders endpoint, with
 * pull-to-refresh and infinite scrolling. load() resets to the first page and replaces the
 * contents of mList, while loadMore() advances page and appends through the adapter. Both share
 * page and pageSize, and both use the returned item count to decide whether the adapter may ask
 * for another page. initRecy() builds the adapter that renders each item, mapping status, asset
 * and transfer-type codes to display labels and picking the recipient field by transfer type.
 */
package com.xt.qxzc.ui.activity.transfer;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.trans.TransferRecordResp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class TransfernewRecordActivity extends BaseActivity {

    @BindView(R.id.recycle_v)
    RecyclerView recycle_v;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    /**
     * Created in initRecy() over mList. load() refills mList and hands it over with setNewData,
     * while loadMore() appends through addData.
     */
    private BaseQuickAdapter<TransferRecordResp.TransferRecordItem, BaseViewHolder> mAdapter;
    /**
     * 1-based page number sent as pageNum. load() resets it to 1, loadMore() increments it before
     * the request, and onError rolls it back.
     */
    private int page = 1;
    /**
     * Also serves as the full-page threshold: a response with at least this many items means
     * another page may exist.
     */
    private final int pageSize = 20;
    private final List<TransferRecordResp.TransferRecordItem> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfernew_record;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("灵宝/灵石转账记录");
        initToolbarBack(mToolbar);

        swipe_refresh.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture reloads from the first page and discards any pages appended by
                // scrolling.
                load();
            }
        });

        // Started before initRecy(). onSuccess uses mAdapter, so it relies on the asynchronous
        // response arriving after initRecy() has assigned it.
        load();

        initRecy();
    }

    public void load() {
        page = 1;
        String url = ComnConfig.www + "consensus/transfers/orders";

        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .build()
                .execute(new MyCallback<TransferRecordResp>(mContext) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The spinner shows for both pull and programmatic loads; onAfter hides it
                        // again.
                        swipe_refresh.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        swipe_refresh.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(TransferRecordResp resp) {
                        // A non-200 code or missing data leaves the current list untouched;
                        // onAfter still stops the spinner.
                        if (resp.code != 200 || resp.data == null) {
                            return;
                        }

                        List<TransferRecordResp.TransferRecordItem> list = resp.data;

                        // Replaces rather than appends, so a refresh after scrolling shows only
                        // the first page again.
                        mList.clear();
                        if (list != null) {
                            mList.addAll(list);
                        }
                        mAdapter.setNewData(mList);

                        // Example: 20 items fill a page, so loadMoreComplete lets scrolling
                        // trigger loadMore(). 7 items mean the last page, so loadMoreEnd stops
                        // further requests.
                        if (list != null && list.size() >= pageSize) {
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                    }
                });
    }

    private void loadMore() {
        // Incremented before the request so the query asks for the next page; after the first
        // page, page becomes 2.
        page++;
        String url = ComnConfig.www + "consensus/transfers/orders";

        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .build()
                .execute(new LoadMoreCallback<TransferRecordResp>(mContext, page, pageSize, mAdapter) {

                    @Override
                    public void onSuccess(TransferRecordResp resp, int id) {
                        // Marks the load-more footer as failed so the user can retry from it.
                        if (resp.code != 200 || resp.data == null) {
                            mAdapter.loadMoreFail();
                            return;
                        }

                        List<TransferRecordResp.TransferRecordItem> newList = resp.data;
                        // An empty page means everything was already shown. With 40 records in
                        // total, page 3 comes back empty and ends paging.
                        if (newList == null || newList.isEmpty()) {
                            mAdapter.loadMoreEnd();
                            return;
                        }

                        mAdapter.addData(newList);

                        // Example: 13 of 20 items is a short page and ends paging. Exactly 20
                        // keeps paging open, which can lead to one more request that returns
                        // empty.
                        if (newList.size() < pageSize) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Rolls back the increment so the next attempt requests the same page. A
                        // failed page 3 leaves page at 2, and the retry asks for 3 again.
                        page--;
                    }
                });
    }

    private void initRecy() {
        // convert() runs for each visible row and must set every view, because row views are
        // reused for other items.
        mAdapter = new BaseQuickAdapter<TransferRecordResp.TransferRecordItem, BaseViewHolder>(R.layout.item_transfer_record, mList) {
            @Override
            protected void convert(BaseViewHolder helper, TransferRecordResp.TransferRecordItem item) {
                String transferType = getTransferTypeText(item.transferType);
                String assetType = getAssetText(item.assetType);
                String statusText = getStatusText(item.status);

                helper.setText(R.id.tv_type, transferType);
                helper.setText(R.id.tv_status, statusText);
                helper.setText(R.id.tv_asset, "币种：" + assetType);

                String amountText = String.format(
                        "转账数量：%s ｜手续费：%s ｜对方实收：%s",
                        formatDecimal(item.sourceAmount),
                        formatDecimal(item.feeAmount),
                        formatDecimal(item.netAmount)
                );
                helper.setText(R.id.tv_amount_info, amountText);

                String targetText;
                // Internal transfers identify the recipient by member id and every other type by
                // address; a missing value shows as a dash.
                if ("INTERNAL".equals(item.transferType)) {
                    targetText = item.toMemberId == null ? "接收会员ID：-" : "接收会员ID：" + item.toMemberId;
                } else {
                    targetText = item.recipientAddress == null || item.recipientAddress.isEmpty() ? "接收地址：-" : "接收地址：" + item.recipientAddress;
                }
                helper.setText(R.id.tv_target, targetText);
                helper.setText(R.id.tv_time, item.createTime == null ? "" : item.createTime);

                TextView tvFailMsg = helper.getView(R.id.tv_fail_msg);
                // Only failed transfers with a message show the reason. Every other row hides the
                // view explicitly, so a reused row cannot keep an old reason.
                if ("FAILED".equals(item.status) && item.failureMessage != null) {
                    tvFailMsg.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_fail_msg, "失败原因：" + item.failureMessage);
                } else {
                    tvFailMsg.setVisibility(View.GONE);
                }
            }
        };

        //open loading view
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fires when the list scrolls to its end while more is allowed; loadMoreComplete
                // and loadMoreEnd above decide that.
                loadMore();
            }
        }, recycle_v);

        // Inflated without a parent; the adapter shows it in place of rows while the list is
        // empty.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);
        recycle_v.setAdapter(mAdapter);
        recycle_v.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_v.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Null counts as zero. stripTrailingZeros drops padding and toPlainString avoids exponent
     * notation: 1.500 becomes 1.5, 100 stays 100 instead of 1E+2, and 0.00 becomes 0.
     */
    public String formatDecimal(BigDecimal number) {
        BigDecimal value = number == null ? BigDecimal.ZERO : number;
        return value.stripTrailingZeros().toPlainString();
    }

    private String getStatusText(String status) {
        if (status == null) {
            return "未知";
        }

        // Known codes map to labels; any other code is shown raw rather than hidden.
        switch (status) {
            case "SUCCESS":
                return "转账成功";
            case "FAILED":
                return "转账失败";
            case "PENDING":
                return "处理中";
            default:
                return status;
        }
    }

    private String getAssetText(String assetType) {
        if ("TREASURE".equals(assetType)) {
            return "灵宝";
        }
        if ("STONE".equals(assetType)) {
            return "灵石";
        }
        // Unknown asset codes, including null, are returned unchanged.
        return assetType;
    }

    private String getTransferTypeText(String transferType) {
        if ("INTERNAL".equals(transferType)) {
            return "内转(会员)";
        }
        if ("EXTERNAL".equals(transferType)) {
            return "外传(交易所)";
        }
        // Unknown transfer types, including null, are returned unchanged.
        return transferType;
    }
}
