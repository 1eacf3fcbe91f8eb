/*
 * Shows a paged list of referral reward records, fetched 20 rows at a time from the
 * consensus/referrals/rewards endpoint with the account token. initView wires up the adapter and
 * two triggers. Pull-to-refresh resets paging to page 1. A scroll listener asks for the next page
 * once the last row is fully visible during a downward scroll. Both triggers call loadData, which
 * numbers each request. On success it replaces or appends rows, recomputes whether more pages
 * exist and toggles the empty placeholder. onAfter then releases the loading flag, stops the
 * spinner, and steps the page back if a next page did not arrive.
 */
package com.xt.qxzc.ui.fragment.refer;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.ui.adapter.refer.ReferRewardAdapter;
import com.xt.qxzc.ui.base.BaseFragment;
import com.xt.qxzc.ui.bean.refer.ReferRewardPageResp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐奖励记录列表
 */
public class ReferRewardFragment extends BaseFragment {
    /**
     * Rows asked for per request. The end of the data is judged from the reported total, not from
     * a short page.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Package-private because the generated binding class assigns these fields directly after
     * inflation.
     */
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;

    private ReferRewardAdapter mAdapter;

    /**
     * One-based page number sent as pageNum. It is raised before a next-page load and lowered
     * again in onAfter if that page was not accepted.
     */
    private int mPage = 1;
    /**
     * Total row count from the last accepted answer; 0 means the server reported no rows.
     */
    private int mTotal = 0;
    /**
     * Blocks a second request while one is in flight. The latest request's onAfter clears it
     * whether the call succeeds or fails.
     */
    private boolean mLoading = false;
    /**
     * True once the list holds total rows, or total is 0. It stops further scroll loads until a
     * refresh clears it.
     */
    private boolean mNoMore = false;
    /** Numbers the requests: the answer to one that a later refresh has replaced is dropped. */
    private int mRequest = 0;

    public static ReferRewardFragment newInstance() {
        return new ReferRewardFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refer_reward;
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new ReferRewardAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.setAdapter(mAdapter);
        swipe_refresh.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        // The listener does not check mLoading, so a pull while a next page is in flight starts a
        // new request, and the numbering in loadData then drops the older answer.
        swipe_refresh.setOnRefreshListener(() -> {
            mPage = 1;
            mNoMore = false;
            mTotal = 0;
            loadData(true);
        });
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager set in initView.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                // Example: with 20 rows loaded and row 19 fully visible, 19 >= 19 and dy > 0, so
                // mPage goes from 1 to 2. Scrolling up (dy <= 0) never loads.
                if (!mLoading && !mNoMore && lastVisible >= mAdapter.getItemCount() - 1 && dy > 0) {
                    mPage++;
                    loadData(false);
                }
            }
        });
        // The first load runs as a refresh, so the spinner shows and the answer replaces the
        // adapter contents.
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        // Set before the request is built, so the scroll listener is blocked at once.
        mLoading = true;
        // The spinner is shown only for a refresh; a next-page load passes false.
        swipe_refresh.setRefreshing(isRefresh);
        // Captured per call: each call takes the next number, and a later call makes every earlier
        // callback stale.
        int request = ++mRequest;
        String url = ComnConfig.www + "consensus/referrals/rewards";
        OkHttpUtils.get().url(url)
                .addHeader("Authorization", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(mPage))
                .addParams("pageSize", String.valueOf(PAGE_SIZE))
                .build()
                .execute(new MyCallback<ReferRewardPageResp>(getActivity()) {
                    /** Whether the page came in: a next page that did not is asked for again. */
                    boolean loaded;

                    @Override
                    public void onSuccess(ReferRewardPageResp response) {
                        // Any other code, or an answer a refresh replaced, leaves the list, total
                        // and mNoMore unchanged.
                        if (response != null && response.code == 200 && request == mRequest) {
                            loaded = true;
                            List<ReferRewardPageResp.RewardItem> rows = response.rows;
                            // Null rows count as an empty page, so a refresh clears the list and a
                            // next page adds nothing.
                            if (rows == null) rows = new ArrayList<>();
                            mTotal = response.total;
                            if (isRefresh) {
                                mAdapter.setNewData(rows);
                            } else {
                                mAdapter.addData(rows);
                            }
                            // Example: with total 45, pages of 20, 20 and 5 bring the count to 20,
                            // 40 and 45, and only the third sets mNoMore. A total of 0 sets it
                            // whatever the count.
                            if (mTotal == 0) {
                                mNoMore = true;
                            } else {
                                mNoMore = mAdapter.getItemCount() >= mTotal;
                            }
                            // Uses the adapter's row count, so a refresh that returns rows after
                            // an empty state brings the list back.
                            checkEmptyView();
                        }
                    }

                    @Override
                    public void onFail() {
                        // The base failure handling runs first, then the toast is shown.
                        super.onFail();
                        UIUtils.showToast(ReferRewardFragment.this.getContext(), "加载奖励记录失败");
                    }

                    @Override
                    public void onAfter(int id) {
                        // A request that a refresh replaced leaves the state to the refresh's answer.
                        if (request != mRequest) return;
                        // Example: a scroll raised mPage to 3 and that page was not accepted, so
                        // it drops back to 2 and the next scroll asks for 3 again. A refresh
                        // leaves mPage at 1.
                        if (!isRefresh && !loaded) mPage--;
                        mLoading = false;
                        swipe_refresh.setRefreshing(false);
                    }
                });
    }

    /**
     * Swaps the list and the placeholder according to the adapter's count, not mTotal.
     */
    private void checkEmptyView() {
        if (mAdapter.getItemCount() == 0) {
            ll_empty.setVisibility(View.VISIBLE);
            rv_list.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.GONE);
            rv_list.setVisibility(View.VISIBLE);
        }
    }
}
