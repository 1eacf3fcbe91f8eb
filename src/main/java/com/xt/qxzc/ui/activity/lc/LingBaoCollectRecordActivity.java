/*
 * Lists the records of collected amounts, fetched with the stored token, as a paged list that has
 * pull-to-refresh. load() asks for page 1 and refills the shared mList in place. loadMore() asks
 * for the next page and appends it through the adapter. Both send the same endpoint, token header
 * and pageNum/pageSize parameters. A full page keeps the footer able to ask for more, a short page
 * ends paging, and a failed page steps the counter back so that a retry repeats it.
 */
package com.xt.qxzc.ui.activity.lc;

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
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.ls.CollectRecordBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class LingBaoCollectRecordActivity extends BaseActivity {

    @BindView(R.id.recycle_v)
    RecyclerView recycle_v;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    private BaseQuickAdapter<CollectRecordBean.CollectItem, BaseViewHolder> mAdapter;
    /**
     * This is the 1-based pageNum sent to the server. It returns to 1 on each load() and grows by
     * one per loadMore() whose page does not fail.
     */
    private int page = 1;
    /**
     * Rows asked for per request. A page that returns fewer rows than this is taken to be the last
     * one.
     */
    private final int pageSize = 20;
    /**
     * This list is given to the adapter in initRecy(). load() clears and refills this same
     * instance, so the adapter's data is never swapped for a different list.
     */
    private final List<CollectRecordBean.CollectItem> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ling_bao_collect_record;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("灵宝收集记录");
        initToolbarBack(mToolbar);
        swipe_refresh.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        // Refreshing goes back to page 1 through load(), which drops any pages that were appended
        // earlier.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        load();
        // Creates the adapter, attaches it to recycle_v and wires the end-of-list trigger to
        // loadMore().
        initRecy();
    }

    /**
     * Fetches page 1 and replaces all rows shown. It serves both the first display and each
     * pull-to-refresh.
     */
    public void load() {
        page = 1;
        String url = ComnConfig.www + "consensus/spirit-grass/collect-records";
        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .build()
                .execute(new MyCallback<CollectRecordBean>(mContext) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The spinner is shown for each page-1 request, including the first one
                        // from initView(), and onAfter hides it again.
                        swipe_refresh.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        swipe_refresh.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(CollectRecordBean response) {
                        // A response without code 200 or without data leaves the current rows and
                        // footer as they were.
                        if (response.code == 200 && response.data != null) {
                            List<CollectRecordBean.CollectItem> list = response.data.list;
                            mList.clear();
                            if (list != null) {
                                mList.addAll(list);
                            }
                            mAdapter.setNewData(mList);
                            // For example, 20 rows leaves the footer ready to load page 2. 5 rows,
                            // or a null list, ends paging.
                            if (list != null && list.size() >= pageSize) {
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    }
                });
    }

    /**
     * Appends the next page. Raising page first makes this request send the next number; for
     * example, 1 becomes 2 and pageNum=2 is sent.
     */
    private void loadMore() {
        page++;
        String url = ComnConfig.www + "consensus/spirit-grass/collect-records";
        // The current page is copied into LoadMoreCallback when it is constructed, so later
        // changes to the field do not alter what the callback received.
        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .build()
                .execute(new LoadMoreCallback<CollectRecordBean>(mContext, page, pageSize, mAdapter) {
                    // set once onSuccess or onError has updated the load-more state itself
                    private boolean handled;

                    @Override
                    public void onSuccess(CollectRecordBean response, int id) {
                        handled = true;
                        if (response.code == 200 && response.data != null) {
                            List<CollectRecordBean.CollectItem> list = response.data.list;
                            // For example, a full 20-row page is appended and paging continues. 8
                            // rows are appended and paging ends. No rows ends paging with nothing
                            // added.
                            if (list != null && !list.isEmpty()) {
                                mAdapter.addData(list);
                                if (list.size() < pageSize) {
                                    mAdapter.loadMoreEnd();
                                } else {
                                    mAdapter.loadMoreComplete();
                                }
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        } else {
                            // A non-200 code or missing data shows the retry footer. Stepping page
                            // back, for example from 4 to 3, makes the retry send pageNum=4 again.
                            mAdapter.loadMoreFail();
                            page--;
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handled = true;
                        super.onError(call, e, id);
                        // The page was not shown, so the retry footer asks for it again.
                        page--;
                    }
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Reached only when neither onSuccess nor onError ran (a code that logs
                        // out); paging is ended so the footer does not stay loading.
                        if (!handled) {
                            mAdapter.loadMoreEnd();
                        }
                    }
                });
    }

    private void initRecy() {
        // Each record fills one item_collectls_record row with a fixed label, three formatted
        // amounts, the remark and the creation time.
        mAdapter = new BaseQuickAdapter<CollectRecordBean.CollectItem, BaseViewHolder>(R.layout.item_collectls_record, mList) {
            @Override
            protected void convert(BaseViewHolder helper, CollectRecordBean.CollectItem item) {
                helper.setText(R.id.tv_label_collect, "收集灵宝：");
                // The amount collected is shown next to the available balance before and after the
                // collection, each one passed through formatDecimal.
                helper.setText(R.id.tv_collect_lingshi, formatDecimal(item.collectLingbao));
                helper.setText(R.id.tv_before_available, formatDecimal(item.beforeAvailableLingbao));
                helper.setText(R.id.tv_after_available, formatDecimal(item.afterAvailableLingbao));
                helper.setText(R.id.tv_remark, item.remark);
                helper.setText(R.id.tv_add_time, item.createTime);
            }
        };
        // Binding to recycle_v lets the adapter call loadMore() when the list is scrolled to its
        // end.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recycle_v);
        // The view is inflated with no parent, and the adapter shows it in place of the rows while
        // the list is empty.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);
        recycle_v.setAdapter(mAdapter);
        recycle_v.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_v.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Turns an amount into plain text without trailing zeros. null becomes "0", 3.1400 becomes
     * "3.14", and 500.0 becomes "500" rather than "5E+2".
     */
    public String formatDecimal(BigDecimal value) {
        if (value == null) value = BigDecimal.ZERO;
        return value.stripTrailingZeros().toPlainString();
    }
}
