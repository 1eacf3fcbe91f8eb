/*
 * Shows a paged list of team members from the server, with pull-to-refresh, loading more rows on
 * scroll, and an empty view. initView sets up the list and both listeners, then starts the first
 * load. Both listeners go through loadData, which asks for page mPage; its callback either
 * replaces or extends the adapter's rows. The fields mPage, mLoading, mNoMore and mRequest are
 * shared between the listeners and the callbacks, and mRequest lets a refresh override a page
 * request still in flight.
 */
package com.xt.qxzc.ui.fragment.teammanage;

import android.util.Log;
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
import com.xt.qxzc.ui.adapter.teammanage.TeamMemberAdapter;
import com.xt.qxzc.ui.base.BaseFragment;
import com.xt.qxzc.ui.bean.teammanage.TeamMemberPageResp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class TeamMemberFragment extends BaseFragment {

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;

    /**
     * Rows asked for per page: with a total of 45, the pages hold 20, 20 and 5 rows.
     */
    private static final int PAGE_SIZE = 20;

    private TeamMemberAdapter mAdapter;
    /**
     * One-based page number sent as pageNum. It is raised before a next-page request and lowered
     * again in onAfter if that page did not come in.
     */
    private int mPage = 1;
    private int mTotal = 0;
    /**
     * True from the start of a request until its onAfter, so the scroll listener does not ask for
     * the same page twice.
     */
    private boolean mLoading = false;
    /**
     * Set once the adapter holds at least the server's total. It stops further scroll loads until
     * a refresh clears it.
     */
    private boolean mNoMore = false;
    /** Numbers the requests: the answer to one that a later refresh has replaced is dropped. */
    private int mRequest = 0;

    public static TeamMemberFragment newInstance() {
        return new TeamMemberFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team_member;
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new TeamMemberAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.setAdapter(mAdapter);

        swipe.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        // A pull starts over from page 1 and clears the end flag even while a load is still
        // running; mRequest then makes the older answer be dropped.
        swipe.setOnRefreshListener(() -> {
            mPage = 1;
            mNoMore = false;
            mTotal = 0;
            loadData(true);
        });

        // Load the next page when scrolling down past the last item
        rv_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisible = lm.findLastCompletelyVisibleItemPosition();
                // dy > 0 skips upward scrolls and the zero-offset call RecyclerView makes after a
                // layout, so only scrolling down at the last row asks for the next page.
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
        // The spinner shows only for a refresh; a next-page load runs without it.
        swipe.setRefreshing(isRefresh);
        // The callback keeps the number taken here. Any later call raises mRequest, so the earlier
        // callbacks see a mismatch and do nothing.
        int request = ++mRequest;

        String url = ComnConfig.www + "consensus/team/members";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Authorization", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(mPage))
                .addParams("pageSize", String.valueOf(PAGE_SIZE))
                .addParams("status", "1")
                .build()
                .execute(new MyCallback<TeamMemberPageResp>(getActivity()) {
                    /** Whether the page came in: a next page that did not is asked for again. */
                    boolean loaded;

                    @Override
                    public void onSuccess(TeamMemberPageResp response) {
                        // A null or non-200 response, or one a refresh replaced, leaves the list
                        // and the end flag as they were.
                        if (response == null || response.code != 200 || request != mRequest) return;
                        loaded = true;

                        List<TeamMemberPageResp.TeamMemberItem> rows = response.rows;
                        mTotal = response.total;

                        // A refresh replaces the rows, and a next page appends them.
                        if (isRefresh) {
                            mAdapter.setNewData(rows);
                        } else {
                            mAdapter.addData(rows);
                        }
                        // Example: with a total of 45, the adapter holds 20+20+5 = 45 after page
                        // 3, so no more pages are asked for. A total of 0 sets the flag at once.
                        mNoMore = mAdapter.getItemCount() >= mTotal;
                        checkEmptyView();
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                    }

                    @Override
                    public void onAfter(int id) {
                        // A request that a refresh replaced leaves the state to the refresh's answer.
                        if (request != mRequest) return;
                        // Example: if page 3 fails, mPage goes back from 3 to 2, and the next
                        // scroll at the bottom asks for page 3 again. A failed refresh stays on
                        // page 1.
                        if (!isRefresh && !loaded) mPage--;
                        mLoading = false;
                        swipe.setRefreshing(false);
                    }
                });
    }

    /**
     * Shows the empty view instead of the list when the adapter holds no rows, and the list
     * otherwise.
     */
    private void checkEmptyView() {
        Log.d("EmptyDebug","adapter itemCount="+mAdapter.getItemCount());
        if (mAdapter.getItemCount() == 0) {
            ll_empty.setVisibility(View.VISIBLE);
            rv_list.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.GONE);
            rv_list.setVisibility(View.VISIBLE);
        }
    }
}
