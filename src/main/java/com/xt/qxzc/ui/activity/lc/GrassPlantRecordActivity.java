/*
 * Shows the planting records fetched with the stored token as a paged list that has
 * pull-to-refresh. load() asks for page 1 and refills the shared mList in place. loadMore() asks
 * for the next page and appends it through the adapter. Both send the same endpoint, token header
 * and pageNum/pageSize parameters. The footer keeps offering more only while a page comes back
 * full, and the page counter is stepped back on failure so that a retry asks for the same page
 * again.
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
import com.xt.qxzc.ui.bean.ls.FeedRecordBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class GrassPlantRecordActivity extends BaseActivity {

    @BindView(R.id.recycle_v)
    RecyclerView recycle_v;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    private BaseQuickAdapter<FeedRecordBean.FeedItem, BaseViewHolder> mAdapter;
    /**
     * This is the 1-based page number sent as pageNum. load() resets it to 1, and loadMore()
     * advances it before each request and takes it back when that page fails.
     */
    private int page = 1;
    /**
     * Rows asked for per request. It is also the cut-off for paging: a page with fewer rows than
     * this is treated as the last one.
     */
    private final int pageSize = 20;
    /**
     * This is the list that initRecy() hands to the adapter. load() clears and refills this same
     * instance rather than replacing it.
     */
    private final List<FeedRecordBean.FeedItem> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grass_plant_record;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("种植记录");
        initToolbarBack(mToolbar);
        swipe_refresh.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        // A pull always restarts from page 1 through load(), which throws away any pages that were
        // appended earlier.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        load();
        // Builds the adapter, attaches it to recycle_v and registers the listener through which
        // scrolling to the end calls loadMore().
        initRecy();
    }

    /**
     * Fetches page 1 and replaces everything shown. It is used both for the first display and for
     * pull-to-refresh.
     */
    public void load() {
        page = 1;
        String url = ComnConfig.www + "consensus/spirit-grass/plant-records";
        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .build()
                .execute(new MyCallback<FeedRecordBean>(mContext) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The spinner is shown for every page-1 request, including the first one
                        // from initView(), and onAfter hides it again.
                        swipe_refresh.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        swipe_refresh.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(FeedRecordBean response) {
                        // A response without code 200 or without data changes nothing, so the
                        // previous rows and footer state stay as they were.
                        if (response.code == 200 && response.data != null) {
                            List<FeedRecordBean.FeedItem> list = response.data.list;
                            mList.clear();
                            if (list != null) {
                                mList.addAll(list);
                            }
                            mAdapter.setNewData(mList);
                            // For example, 20 rows means more may exist, so the footer stays
                            // active and can ask for page 2. 7 rows, or a null list, ends paging.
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
     * Asks for the page after the last one shown and appends it. The counter is raised before the
     * request, so the request carries the new number.
     */
    private void loadMore() {
        page++;
        String url = ComnConfig.www + "consensus/spirit-grass/plant-records";
        // page is passed by value to LoadMoreCallback, so the callback keeps the number this
        // request asked for even if page changes later.
        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .build()
                .execute(new LoadMoreCallback<FeedRecordBean>(mContext, page, pageSize, mAdapter) {
                    // set once onSuccess or onError has updated the load-more state itself
                    private boolean handled;

                    @Override
                    public void onSuccess(FeedRecordBean response, int id) {
                        handled = true;
                        if (response.code == 200 && response.data != null) {
                            List<FeedRecordBean.FeedItem> list = response.data.list;
                            // For example, 20 rows are appended and paging continues, while 13
                            // rows are appended and paging ends. An empty or null list ends paging
                            // without appending anything.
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
                            // A non-200 code or missing data shows the retry footer and steps page
                            // back. For example, if page 3 fails, page returns to 2, and the retry
                            // raises it to 3 again.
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
                        // Neither onSuccess nor onError ran (a code that logs out), so paging is
                        // ended here rather than left pending.
                        if (!handled) {
                            mAdapter.loadMoreEnd();
                        }
                    }
                });
    }

    private void initRecy() {
        // Each record becomes one item_feed_record row that shows its creation time and a built
        // description.
        mAdapter = new BaseQuickAdapter<FeedRecordBean.FeedItem, BaseViewHolder>(R.layout.item_feed_record, mList) {
            @Override
            protected void convert(BaseViewHolder helper, FeedRecordBean.FeedItem item) {
                // The description has three lines: cost, growth and output amounts, then the level
                // and grass-count changes, then the remark. For example, a level of 2 going to 3
                // shows as "2→3".
                String desc = String.format("消耗灵宝：%s｜成长+%s｜产出灵宝：%s\n等级：%d→%d 灵草：%d→%d\n备注：%s",
                        formatDecimal(item.lingbaoCost),
                        formatDecimal(item.growthAdded),
                        formatDecimal(item.outputLingbao),
                        item.beforeLevel, item.afterLevel,
                        item.beforeGrassCount, item.afterGrassCount,
                        item.remark);
                helper.setText(R.id.tv_time, item.createTime)
                        .setText(R.id.tv_desc, desc);
            }
        };
        // Binding the listener to recycle_v lets the adapter call loadMore() when the list is
        // scrolled to its end.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recycle_v);
        // The view is inflated without a parent, and the adapter shows it in place of the rows
        // when no records are loaded.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);
        recycle_v.setAdapter(mAdapter);
        recycle_v.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_v.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Turns an amount into text without trailing zeros or exponent notation. A null amount becomes
     * "0", 12.500 becomes "12.5", and 100.00 becomes "100" instead of "1E+2".
     */
    public String formatDecimal(BigDecimal value) {
        if (value == null) value = BigDecimal.ZERO;
        return value.stripTrailingZeros().toPlainString();
    }
}
