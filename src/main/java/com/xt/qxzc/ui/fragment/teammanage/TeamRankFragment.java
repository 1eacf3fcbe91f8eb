/*
 * Shows a paged team ranking from the server, with pull-to-refresh, loading more rows on scroll,
 * an empty view, and a toast when a load fails. initView sets up the list and both listeners, then
 * starts the first load. Both listeners call loadData for page mPage, and its callback replaces or
 * extends the adapter's rows. The fields mPage, mLoading, mNoMore and mRequest are shared between
 * the listeners and the callbacks, and mRequest lets a refresh take over from a page request still
 * in flight.
 */
package com.xt.qxzc.ui.fragment.teammanage;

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
import com.xt.qxzc.ui.adapter.teammanage.TeamRankAdapter;
import com.xt.qxzc.ui.base.BaseFragment;
import com.xt.qxzc.ui.bean.teammanage.TeamRankPageResp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class TeamRankFragment extends BaseFragment {

    @BindView(R.id.swipe_rank)
    SwipeRefreshLayout swipe_rank;
    @BindView(R.id.rv_rank_list)
    RecyclerView rv_rank_list;
    @BindView(R.id.ll_rank_empty)
    LinearLayout ll_rank_empty;

    /**
     * Rows per page: a total of 50 comes in as pages of 20, 20 and 10.
     */
    private static final int PAGE_SIZE = 20;

    private TeamRankAdapter mAdapter;
    /**
     * One-based page sent as pageNum. It is raised just before a next-page request and restored in
     * onAfter when that page fails.
     */
    private int mPage = 1;
    private int mTotal = 0;
    /**
     * Held true while a request runs, so repeated scroll events trigger at most one page load.
     */
    private boolean mLoading = false;
    /**
     * Becomes true once every ranked row is shown; only a refresh resets it.
     */
    private boolean mNoMore = false;
    /** Numbers the requests: the answer to one that a later refresh has replaced is dropped. */
    private int mRequest = 0;

    public static TeamRankFragment newInstance() {
        return new TeamRankFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team_rank;
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new TeamRankAdapter();
        rv_rank_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_rank_list.setAdapter(mAdapter);

        swipe_rank.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        // Resets paging before the reload. No mLoading check is made here, so a running request is
        // superseded through mRequest instead.
        swipe_rank.setOnRefreshListener(() -> {
            mPage = 1;
            mNoMore = false;
            mTotal = 0;
            loadData(true);
        });

        // Load the next page when scrolling down past the last item
        rv_rank_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisible = lm.findLastCompletelyVisibleItemPosition();
                // Needs a downward scroll with the last row fully visible. dy > 0 ignores the
                // zero-offset call made after a layout.
                if (!mLoading && !mNoMore && lastVisible >= mAdapter.getItemCount() - 1 && dy > 0) {
                    mPage++;
                    loadData(false);
                }
            }
        });

        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        mLoading = true;
        // Only a refresh shows the spinner.
        swipe_rank.setRefreshing(isRefresh);
        // The captured number is compared with mRequest in both callbacks, so only the newest
        // request changes the state.
        int request = ++mRequest;

        String url = ComnConfig.www + "consensus/team/ranking";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Authorization", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(mPage))
                .addParams("pageSize", String.valueOf(PAGE_SIZE))
                .build()
                .execute(new MyCallback<TeamRankPageResp>(getActivity()) {
                    /** Whether the page came in: a next page that did not is asked for again. */
                    boolean loaded;

                    @Override
                    public void onSuccess(TeamRankPageResp response) {
                        // A null or non-200 response, or one a refresh replaced, leaves the list
                        // and the end flag as they were.
                        if (response == null || response.code != 200 || request != mRequest) return;
                        loaded = true;

                        // Missing rows count as an empty page, so the adapter is given an empty
                        // list.
                        List<TeamRankPageResp.TeamRankItem> rows = response.rows != null ? response.rows : new ArrayList<>();
                        mTotal = response.total;

                        if (isRefresh) {
                            // A refresh replaces the rows, and a next page appends them.
                            mAdapter.setNewData(rows);
                        } else {
                            mAdapter.addData(rows);
                        }

                        // Example: with a total of 50, the adapter reaches 50 rows after page 3,
                        // and paging stops. A total of 0 stops it straight away.
                        mNoMore = (mTotal == 0) || (mAdapter.getItemCount() >= mTotal);
                        checkEmptyView();
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        // Shown after the base class's own failure handling.
                        UIUtils.showToast(getContext(),"加载排行榜失败");
                    }

                    @Override
                    public void onAfter(int id) {
                        // A request that a refresh replaced leaves the state to the refresh's answer.
                        if (request != mRequest) return;
                        // Example: if page 4 fails, mPage goes back to 3, and the next bottom
                        // scroll retries page 4.
                        if (!isRefresh && !loaded) mPage--;
                        mLoading = false;
                        swipe_rank.setRefreshing(false);
                    }
                });
    }

    /**
     * Shows the empty view instead of the list when the adapter holds no rows, and the list
     * otherwise.
     */
    private void checkEmptyView() {
        if (mAdapter.getItemCount() == 0) {
            ll_rank_empty.setVisibility(View.VISIBLE);
            rv_rank_list.setVisibility(View.GONE);
        } else {
            ll_rank_empty.setVisibility(View.GONE);
            rv_rank_list.setVisibility(View.VISIBLE);
        }
    }
}
