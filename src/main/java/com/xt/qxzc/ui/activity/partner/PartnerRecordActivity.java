/*
 * Shows a paged list of partner regions and their statistics, fetched from
 * consensus/partner/regions. load() restarts at page 1, replaces the list and drives the
 * pull-to-refresh spinner. loadMore(), fired by the adapter's load-more listener, fetches the next
 * page and appends it. Both keep only rows with status 1 and judge the end of data by the raw size
 * of the server page. initView starts load() before initRecy() creates mAdapter; the callbacks
 * that touch mAdapter run only once the response arrives.
 */
package com.xt.qxzc.ui.activity.partner;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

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
import com.xt.qxzc.ui.bean.partnerrecord.PartnerRecordBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class PartnerRecordActivity extends BaseActivity {

    /**
     * This is the 1-based page number sent as pageNum. load resets it to 1 and loadMore advances
     * it.
     */
    private int page = 1;
    private final int pageSize = 20;
    /**
     * The adapter is built on this same list. load clears and refills it, while loadMore appends
     * through the adapter.
     */
    private final List<PartnerRecordBean.PartnerRegionItem> mList = new ArrayList<>();
    private BaseQuickAdapter<PartnerRecordBean.PartnerRegionItem, BaseViewHolder> mAdapter;

    @BindView(R.id.recycle_v)
    RecyclerView recycle_v;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner_record;
    }

    @Override
    protected void initView() {
        super.initView();

        mToolbar.setTitle("区域统计/排名");
        initToolbarBack(mToolbar);

        swipe_refresh.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        // Pull-to-refresh reloads from page 1 rather than fetching the next page.
        swipe_refresh.setOnRefreshListener(PartnerRecordActivity.this::load);

        load();
        initRecy();
    }

    public void load() {
        page = 1;
        String url = ComnConfig.www + "consensus/partner/regions";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .build()
                .execute(new MyCallback<PartnerRecordBean>(mContext) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The refresh spinner shows for the whole request, including the first
                        // load from initView, and onAfter hides it.
                        swipe_refresh.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        swipe_refresh.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(PartnerRecordBean response) {
                        // A non-200 code shows the server message, or a fallback text if it is
                        // empty. Clearing the adapter then shows the empty view.
                        if (response.code != 200) {
                            Toast.makeText(mContext, TextUtils.isEmpty(response.msg) ? "获取区域数据失败" : response.msg, Toast.LENGTH_SHORT).show();
                            mAdapter.setNewData(null);
                            return;
                        }
                        if (response.data == null) {
                            mAdapter.setNewData(null);
                            return;
                        }
                        List<PartnerRecordBean.PartnerRegionItem> dataList = response.data;
                        List<PartnerRecordBean.PartnerRegionItem> filteredList = new ArrayList<>();
                        // Rows are filtered on the client, so a page can show fewer than pageSize
                        // rows; whether more pages follow goes by the rows the server returned.
                        for (PartnerRecordBean.PartnerRegionItem item : dataList) {
                            // 只显示 status == 1 的数据
                            if (item.status == 1) {
                                filteredList.add(item);
                            }
                        }
                        mList.clear();
                        mList.addAll(filteredList);
                        // The list is replaced wholesale, so a refresh after several loaded pages
                        // drops back to page one's rows.
                        mAdapter.setNewData(mList);
                        // 判断是否加载完成
                        if (dataList.size() < pageSize) {
                            // With pageSize 20, a server page of 13 rows ends paging here. A page
                            // of 20 allows another load even if filtering kept fewer rows.
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    }
                });
    }

    /**
     * Appends the next page through LoadMoreCallback, which is given the page, pageSize and
     * adapter.
     */
    private void loadMore() {
        // The page number is advanced before the request and sent as pageNum; a failed page
        // takes it back, so a retry asks for the same page.
        page++;
        String url = ComnConfig.www + "consensus/partner/regions";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .build()
                .execute(new LoadMoreCallback<PartnerRecordBean>(mContext, page, pageSize, mAdapter) {
                    @Override
                    public void onSuccess(PartnerRecordBean response, int id) {
                        // A non-200 code or null data marks the load as failed, so the adapter
                        // offers a retry instead of ending.
                        if (response.code == 200 && response.data != null) {
                            List<PartnerRecordBean.PartnerRegionItem> dataList = response.data;
                            List<PartnerRecordBean.PartnerRegionItem> filteredList = new ArrayList<>();
                            for (PartnerRecordBean.PartnerRegionItem item : dataList) {
                                // 只显示 status == 1 的数据
                                if (item.status == 1) {
                                    filteredList.add(item);
                                }
                            }
                            // A page whose rows are all filtered out adds nothing; a full
                            // server page still lets the next one load.
                            if (!filteredList.isEmpty()) {
                                // 更新 Adapter
                                mAdapter.addData(filteredList);
                            }
                            // 判断是否加载完成
                            if (dataList.size() < pageSize) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                        } else {
                            // 加载失败时调用loadMoreFail
                            mAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        page--;
                    }
                });
    }

    private void initRecy() {
        // Rows are bound from mList, the same list load() refills.
        mAdapter = new BaseQuickAdapter<PartnerRecordBean.PartnerRegionItem, BaseViewHolder>(R.layout.item_partner_region, mList) {
            @Override
            protected void convert(BaseViewHolder helper, PartnerRecordBean.PartnerRegionItem item) {
                helper.setText(R.id.tvRegionName, item.regionName);
                // Any regionType other than "COUNTY" is labelled as city level.
                helper.setText(R.id.tvRegionType, "COUNTY".equals(item.regionType) ? "县级" : "市级");
                helper.setText(R.id.tvBaseSpiritualPower, formatDecimal(item.baseSpiritualPower));
                helper.setText(R.id.tvContributionAmount, formatDecimal(item.contributionAmount));
                // The counts go through String.valueOf, because an int passed straight to setText
                // would be treated as a resource id.
                helper.setText(R.id.tvRegisterUserCount, String.valueOf(item.registeredUserCount));
                helper.setText(R.id.tvActiveUserCount, String.valueOf(item.activeUserCount));
                helper.setText(R.id.tvMerchantCount, String.valueOf(item.merchantCount));
                helper.setText(R.id.tvRewardAmount, formatDecimal(item.rewardAmount));
                helper.setText(R.id.tvSnapshotDate, "数据快照：" + item.snapshotDate);
            }
        };
        // Passing recycle_v lets the adapter call loadMore when the user scrolls to the last row.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recycle_v);

        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        // The empty view appears whenever the adapter holds no rows, such as after a non-200
        // reply.
        mAdapter.setEmptyView(emptyView);
        recycle_v.setAdapter(mAdapter);
        recycle_v.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_v.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Formats a null value as "0". Trailing zeros are dropped without scientific notation: 12.500
     * gives "12.5", and 100.00 strips to 1E+2, which toPlainString prints as "100".
     */
    public String formatDecimal(BigDecimal value) {
        if (value == null) {
            value = BigDecimal.ZERO;
        }
        return value.stripTrailingZeros().toPlainString();
    }
}
