/*
 * Shows the signed-in user's spirit-stone collection records as a paged, pull-to-refresh list.
 * initView hooks the refresh gesture to load, calls load, and then builds the adapter in initRecy.
 * load always asks for page 1 and replaces the contents of mList. loadMore asks for the next page
 * and appends it. Both requests send the stored token as Authorization and pass pageNum and
 * pageSize. The adapter renders straight from mList, so both loaders share that one list and the
 * page counter.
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
import com.xt.qxzc.ui.bean.ls.CollectRecordBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class LsCollectionRecordActivity extends BaseActivity {

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.recycle_v)
    RecyclerView recycle_v;
    private BaseQuickAdapter<CollectRecordBean.CollectItem, BaseViewHolder> mAdapter;

    /**
     * One-based page index of the last page requested; load resets it to 1 and loadMore advances
     * it before each request.
     */
    private int page = 1;
    /**
     * Page size sent to the server, also used to decide when paging is over: a page shorter than
     * this is treated as the last one.
     */
    private int limit = 20;

    private final List<CollectRecordBean.CollectItem> mList = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("灵石收集记录");
        initToolbarBack(mToolbar);
        swipe_refresh = findViewById(R.id.swipe_refresh);
        swipe_refresh.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        // A pull gesture restarts from page 1 rather than refetching the current page.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        load();

        initRecy();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ls_collection_record;
    }

    /**
     * Reloads from the first page; any pages appended earlier by loadMore are dropped when mList
     * is cleared.
     */
    public void load( ) {
        page = 1;
        String url = ComnConfig.www + "consensus/spirit-pet/collect-records";

        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", String.valueOf(limit))
                .build()
                .execute(new MyCallback<CollectRecordBean>(mContext) {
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
                    public void onSuccess(CollectRecordBean bean) {
                        // A non-200 code or missing data empties the list, so the adapter falls
                        // back to its empty view instead of keeping stale rows.
                        if (bean.code != 200 || bean.data == null) {
                            mList.clear();
                            mAdapter.setNewData(mList);
                            return;
                        }

                        List<CollectRecordBean.CollectItem> newList = bean.data.list;
                        // Cleared before refilling because mList is the adapter's own backing
                        // list; replacing it in place keeps the two in step.
                        mList.clear();

                        if (newList != null) {
                            mList.addAll(newList);
                        }
                        mAdapter.setNewData(mList);

                        // For example, 7 items with limit 20 means there is nothing more to fetch,
                        // so loading more is closed; a full page of 20 leaves it open for the next
                        // scroll.
                        if (newList == null || newList.size() < limit) {
                            mAdapter.loadMoreEnd(true);
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                    }
                });
    }


    private void loadMore() {
        // Incremented before the request so the query carries the new page number; failure paths
        // below decrement it again.
        page++;
        String url = ComnConfig.www + "consensus/spirit-pet/collect-records";

        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", String.valueOf(limit))
                .build()
                .execute(new LoadMoreCallback<CollectRecordBean>(mContext, page, limit, mAdapter) {
                    @Override
                    public void onSuccess(CollectRecordBean bean, int id) {
                        // Unlike load, a bad response here keeps the rows already shown and only
                        // marks the load-more attempt as failed, so the user can retry the same
                        // page.
                        if (bean.code != 200 || bean.data == null) {
                            mAdapter.loadMoreFail();
                            page--;
                            return;
                        }

                        List<CollectRecordBean.CollectItem> newList = bean.data.list;
                        // An empty page means the previous page was exactly the last one, so
                        // paging ends without adding anything.
                        if (newList == null || newList.size() <= 0) {
                            mAdapter.loadMoreEnd(true);
                            return;
                        }

                        // the adapter holds mList itself, so addData also extends mList
                        mAdapter.addData(newList);

                        if (newList.size() < limit) {
                            mAdapter.loadMoreEnd(true);
                        } else {
                            mAdapter.loadMoreComplete();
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
        // The adapter is given mList as its data, which is why load can refresh it by clearing and
        // refilling that list.
        mAdapter = new BaseQuickAdapter<CollectRecordBean.CollectItem, BaseViewHolder>(R.layout.item_collectls_record, mList) {
            @Override
            protected void convert(BaseViewHolder helper, CollectRecordBean.CollectItem item) {
                // Null amounts are shown as "0" via formatDecimal.
                String collectStr = formatDecimal(item.collectLingshi);
                String beforeStr = formatDecimal(item.beforeAvailableLingshi);
                String afterStr = formatDecimal(item.afterAvailableLingshi);

                helper.setText(R.id.tv_label_collect, "收集灵石：")
                        .setText(R.id.tv_collect_lingshi, collectStr)
                        .setText(R.id.tv_before_available, beforeStr)
                        .setText(R.id.tv_after_available, afterStr)
                        .setText(R.id.tv_remark, item.remark)
                        .setText(R.id.tv_add_time, item.createTime);
            }
        };

        // Registered against recycle_v so scrolling to the end of the list triggers loadMore.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested( ) {
                loadMore();
            }
        }, recycle_v);

        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);    //显示空布局

        recycle_v.setAdapter(mAdapter);
        recycle_v.setLayoutManager(new LinearLayoutManager(mContext));
        recycle_v.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Strips trailing zeros and avoids exponent form, so 12.500 gives "12.5" and 100 gives "100"
     * rather than "1E+2"; null becomes "0".
     */
    public String formatDecimal(BigDecimal value) {
        if (null == value) {
            value = BigDecimal.ZERO;
        }
        return value.stripTrailingZeros().toPlainString();
    }

}
