/*
 * Shows the user's feed records as a paged list with pull-to-refresh and load-more. load() resets
 * page to 1 and replaces the list. loadMore() raises page and appends the next page. Both methods
 * request the same endpoint with pageNum and pageSize. The shared page counter is moved back when
 * a load-more does not deliver its page. Each row is built from the record's decimals, levels and
 * pet counts as one text block.
 */
package com.xt.qxzc.ui.activity.ls;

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

public class FeedingrecordActivity extends BaseActivity {

    private BaseQuickAdapter<FeedRecordBean.FeedItem, BaseViewHolder> mAdapter;
    /**
     * The adapter is built on this same list, so clearing it and refilling it in load() changes
     * what the adapter shows.
     */
    private final List<FeedRecordBean.FeedItem> mList = new ArrayList<>();
    @BindView(R.id.recycle_v)
    RecyclerView recycle_v;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    /**
     * Pages are counted from 1, and limit is the page size sent as pageSize.
     */
    private int page = 1;
    private int limit = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedingrecord;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("喂养记录");
        initToolbarBack(mToolbar);
        swipe_refresh = findViewById(R.id.swipe_refresh);
        //主题颜色
        swipe_refresh.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        //刷新
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                load();
            }
        });
        // The response handlers use mAdapter, which initRecy() creates on the next line; they run
        // only after the request returns, and by then initRecy() has finished.
        load();
        initRecy();
    }

    public void load() {
        // Resetting to 1 lets a later loadMore continue from page 2 after any refresh.
        page = 1;
        String url = ComnConfig.www + "consensus/spirit-pet/feed-records";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", String.valueOf(limit))
                .build().execute(new MyCallback<FeedRecordBean>(mContext) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                swipe_refresh.setRefreshing(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                swipe_refresh.setRefreshing(false);
            }

            @Override
            public void onSuccess(FeedRecordBean response) {
                if (response.code == 200 && response.data != null) {
                    List<FeedRecordBean.FeedItem> list = response.data.list;
                    mList.clear();
                    if (list != null) {
                        mList.addAll(list);
                    }
                    mAdapter.setNewData(mList);
                    // A full page may mean more records exist. Example: 20 items keep load-more
                    // active, while 7 items end it and hide the footer.
                    if (list != null && list.size() >= limit) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd(true);
                    }
                } else {
                    // A non-200 code or missing data empties the list, so the empty view is shown
                    // and no stale rows remain.
                    mList.clear();
                    mAdapter.setNewData(mList);
                }
            }
        });

    }

    private void loadMore() {
        // page is raised before the request so that the callback and the request use the next page
        // number.
        page++;
        String url = ComnConfig.www + "consensus/spirit-pet/feed-records";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", String.valueOf(limit))
                .build().execute(new LoadMoreCallback<FeedRecordBean>(mContext, page, limit, mAdapter) {
            @Override
            public void onSuccess(FeedRecordBean response, int id) {
                if (response.code == 200 && response.data != null) {
                    List<FeedRecordBean.FeedItem> list = response.data.list;
                    // An empty page means the end of the data. A short page, such as 5 items when
                    // limit is 20, is appended and then ends load-more.
                    if (list != null && list.size() > 0) {
                        mAdapter.addData(list);
                        if (list.size() < limit) {
                            mAdapter.loadMoreEnd(true);
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    } else {
                        mAdapter.loadMoreEnd(true);
                    }
                } else {
                    mAdapter.loadMoreFail();
                    // After a bad response code the page is moved back, so the next load-more
                    // request asks for the same page again.
                    page--;
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // The page was not shown, so the retry asks for it again.
                page--;
            }
        });
    }

    private void initRecy() {
        mAdapter = new BaseQuickAdapter<FeedRecordBean.FeedItem, BaseViewHolder>(R.layout.item_feed_record, mList) {
            @Override
            protected void convert(BaseViewHolder helper, FeedRecordBean.FeedItem item) {
                // Example: a cost of 12.50 and a growth of 3 are shown as 12.5 and 3, because each
                // decimal passes through formatDecimal.
                String info = String.format(
                        "消耗灵石：%s｜成长+%s｜产出灵石：%s\n等级：%d→%d 灵兽：%d→%d\n备注：%s",
                        formatDecimal(item.lingshiCost),
                        formatDecimal(item.growthAdded),
                        formatDecimal(item.outputLingshi),
                        item.beforeLevel,
                        item.afterLevel,
                        item.beforePetCount,
                        item.afterPetCount,
                        item.remark
                );
                helper.setText(R.id.tv_time, item.createTime)
                        .setText(R.id.tv_desc, info);
            }
        };
        // Binding the listener to recycle_v makes the adapter call loadMore when the list is
        // scrolled to its end.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recycle_v);
        // The adapter shows this view whenever mList is empty, for example after a failed refresh.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);
        recycle_v.setAdapter(mAdapter);
        recycle_v.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_v.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * A null value is shown as "0". stripTrailingZeros alone turns 100.00 into 1E+2, and
     * toPlainString turns that back into "100"; 12.500 becomes "12.5".
     */
    public String formatDecimal(BigDecimal value) {
        if (value == null) {
            value = BigDecimal.ZERO;
        }
        return value.stripTrailingZeros().toPlainString();
    }
}
