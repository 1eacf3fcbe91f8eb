/*
 * Lists the reward records of one task, chosen by the "taskcode" intent extra, as a paged list
 * with pull-to-refresh and load-more. load starts again at page 1 and replaces mList, while
 * loadMore asks for the next page and appends to it; the adapter shows mList. load turns load-more
 * off while it runs and back on in onAfter, so the adapter cannot start a next-page fetch during a
 * reload. Both paths share the page counter.
 */
package com.xt.qxzc.ui.activity.task;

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
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.task.RewardRecordBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 获得奖励记录
 */
public class RewardRecordActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    /**
     * The 1-based page number of the latest request.
     */
    private int page = 1;
    /**
     * Also the end-of-data threshold: a page with fewer items than this stops load-more.
     */
    private int pageSize = 20;

    private BaseQuickAdapter<RewardRecordBean.RewardItem, BaseViewHolder> mAdapter;
    /**
     * The one backing list, given to the adapter when it is built and again through setNewData;
     * load clears it and loadMore appends to it.
     */
    private final List<RewardRecordBean.RewardItem> mList = new ArrayList<>();
    private String mTaskCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward_record;
    }

    @Override
    protected void initData() {
        super.initData();
        mTaskCode = getIntent().getStringExtra("taskcode");
        mToolbar.setTitle("任务奖励");
        initToolbarBack(mToolbar);
        swipe_refresh.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        //加载刷新
        initRecy();
        load();
    }

    public void load() {
        page = 1;
        if (mAdapter != null) {
            // Off while page 1 loads, so loadMore cannot append to a list that is about to be
            // replaced.
            mAdapter.setEnableLoadMore(false);
        }
        String url = ComnConfig.www + "consensus/task-center/" + mTaskCode + "/rewards";
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .build()
                .execute(new MyCallback<RewardRecordBean>(mContext) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Shows the spinner for the first load too, not only for a
                        // pull-to-refresh.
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
                    public void onSuccess(RewardRecordBean bean) {
                        // A non-200 code or null data leaves the list and the load-more state
                        // unchanged.
                        if (bean.code == 200 && bean.data != null) {
                            List<RewardRecordBean.RewardItem> list = bean.data.list;
                            mList.clear();
                            if (list != null && !list.isEmpty()) {
                                mList.addAll(list);
                            }
                            mAdapter.setNewData(mList);
                            // With pageSize 20, a full page of 20 may have more after it, so
                            // load-more stays active; 7 items ends paging, and the true argument
                            // hides the load-more footer.
                            if (list != null && list.size() >= pageSize) {
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd(true);
                            }
                        }
                    }
                });
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // The page number is raised before the request is sent, and lowered again when that page
        // fails, so a retry asks for it again.
        page++;
        String url = ComnConfig.www + "consensus/task-center/" + mTaskCode + "/rewards";
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", String.valueOf(pageSize))
                .build()
                .execute(new LoadMoreCallback<RewardRecordBean>(mContext, page, pageSize, mAdapter) {
                    @Override
                    public void onSuccess(RewardRecordBean bean, int id) {
                        // A null body is marked as a failed page, so the adapter offers a retry.
                        if (bean == null) {
                            mAdapter.loadMoreFail();
                            return;
                        }
                        if (bean.code == 200 && bean.data != null) {
                            List<RewardRecordBean.RewardItem> list = bean.data.list;
                            if (list != null && list.size() > 0) {
                                mList.addAll(list);
                                mAdapter.setNewData(mList);
                                // With pageSize 20, a page of 13 ends paging and 20 keeps it
                                // going; unlike load, loadMoreEnd() is called without an argument,
                                // so the end footer stays visible.
                                if (list.size() < pageSize) {
                                    mAdapter.loadMoreEnd();
                                } else {
                                    mAdapter.loadMoreComplete();
                                }
                            } else {
                                // An empty page means there is no more data.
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
                        page--;
                    }
                });
    }

    private void initRecy() {
        mAdapter = new BaseQuickAdapter<RewardRecordBean.RewardItem, BaseViewHolder>(R.layout.item_reward_record, mList) {
            @Override
            protected void convert(BaseViewHolder holder, RewardRecordBean.RewardItem item) {
                // A null time is shown as an empty string.
                holder.setText(R.id.tv_time, item.rewardTime == null ? "" : item.rewardTime);
                holder.setText(R.id.tv_amount, "+" + formatRewardAsset(item.rewardAssetType,item.rewardAmount));
                holder.setTextColor(R.id.tv_amount, Color.parseColor("#42D394"));
            }
        };
        // Tied to rv_list so the adapter calls loadMore when the list is scrolled near its end.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, rv_list);
        // Inflated without a parent and shown by the adapter while mList is empty.
        View empty = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(empty);
        rv_list.setAdapter(mAdapter);
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_list.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Only STONE and TREASURE get labels; other codes are shown as they came and null gives an
     * empty name, so "STONE" with 2.50 shows the amount 2.5 followed by the stone label.
     */
    private String formatRewardAsset(String assetType, BigDecimal amount) {
        String name = assetType;
        if ("STONE".equals(assetType)) {
            name = "灵石";
        } else if ("TREASURE".equals(assetType)) {
            name = "灵宝";
        } else if (assetType == null) {
            name = "";
        }
        return formatBigDecimal(amount) + " " + name;
    }

    /**
     * 金额格式化
     */
    private String formatBigDecimal(BigDecimal bd) {
        // Null becomes "0"; trailing zeros are dropped and plain notation is kept, so 3.00 shows
        // "3".
        if (bd == null) return "0";
        return bd.stripTrailingZeros().toPlainString();
    }
}
