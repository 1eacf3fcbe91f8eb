/*
 * Shows a paged list of direct referral users, fetched 20 rows at a time from the
 * consensus/referrals endpoint with the account token and a fixed status parameter of "1".
 * initView sets the adapter and two triggers. A pull-to-refresh restarts at page 1. A scroll
 * listener requests the next page once the last row is fully visible while scrolling down. Both
 * triggers call loadData, which numbers each request. Its success handler replaces or appends rows
 * and works out whether more pages remain, and onAfter clears the loading flag, stops the spinner
 * and steps the page back when a next page did not arrive.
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
import com.xt.qxzc.ui.adapter.refer.ReferUserAdapter;
import com.xt.qxzc.ui.base.BaseFragment;
import com.xt.qxzc.ui.bean.refer.ReferUserPageResp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直推列表
 */
public class ReferUserFragment extends BaseFragment {
    /**
     * Rows per request. The end of the data is decided by the reported total, not by a short page.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Left package-private so the generated binding class can assign these fields after inflation.
     */
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;

    private ReferUserAdapter mAdapter;

    /**
     * One-based page sent as pageNum. It is raised before a next-page load and stepped back in
     * onAfter if that page is not accepted.
     */
    private int mPage = 1;
    /**
     * Total from the last accepted answer; 0 means the server reported no rows.
     */
    private int mTotal = 0;
    /**
     * Set while a request is in flight so scrolling cannot start another. Cleared in the latest
     * request's onAfter on success and failure alike.
     */
    private boolean mLoading = false;
    /**
     * Set when the adapter holds total rows, or total is 0. It blocks scroll loads until a refresh
     * resets it.
     */
    private boolean mNoMore = false;
    /** Numbers the requests: the answer to one that a later refresh has replaced is dropped. */
    private int mRequest = 0;

    public static ReferUserFragment newInstance() {
        return new ReferUserFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refer_user;
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new ReferUserAdapter();
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.setAdapter(mAdapter);
        swipe_refresh.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        // mLoading is not checked here: a pull during a next-page load starts a new request, and
        // the older answer is then ignored through the request number.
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
                // The cast depends on the LinearLayoutManager installed just above.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                // Example: 20 rows loaded, row 19 fully visible, downward scroll: 19 >= 19 holds,
                // so mPage goes from 1 to 2. Upward or still scrolls never load.
                if (!mLoading && !mNoMore && lastVisible >= mAdapter.getItemCount() - 1 && dy > 0) {
                    mPage++;
                    loadData(false);
                }
            }
        });
        // The first load runs as a refresh, showing the spinner and replacing the adapter
        // contents.
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        // Set before the request is sent, so scroll events arriving meanwhile cannot start a
        // second one.
        mLoading = true;
        swipe_refresh.setRefreshing(isRefresh);
        // Each call takes the next number; any later call turns earlier callbacks stale.
        int request = ++mRequest;
        // Same paging parameters as the reward list, plus status "1" on every page.
        String url = ComnConfig.www + "consensus/referrals";
        OkHttpUtils.get().url(url)
                .addHeader("Authorization", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(mPage))
                .addParams("pageSize", String.valueOf(PAGE_SIZE))
                .addParams("status", "1")
                .build()
                .execute(new MyCallback<ReferUserPageResp>(getActivity()) {
                    /** Whether the page came in: a next page that did not is asked for again. */
                    boolean loaded;

                    @Override
                    public void onSuccess(ReferUserPageResp response) {
                        // A non-200 code, or an answer a refresh replaced, leaves the current
                        // list and paging flags as they were.
                        if (response != null && response.code == 200 && request == mRequest) {
                            loaded = true;
                            List<ReferUserPageResp.ReferUserItem> rows = response.rows;
                            // A null rows value is handled as an empty page.
                            if (rows == null) rows = new ArrayList<>();
                            mTotal = response.total;
                            if (isRefresh) {
                                mAdapter.setNewData(rows);
                            } else {
                                mAdapter.addData(rows);
                            }
                            // Example: total 45 gives counts of 20, 40 and 45 over three pages,
                            // and only the last sets mNoMore. Total 0 sets it at once.
                            if (mTotal == 0) {
                                mNoMore = true;
                            } else {
                                mNoMore = mAdapter.getItemCount() >= mTotal;
                            }
                            // Toggled after every accepted page, so the placeholder can appear or
                            // go away on a refresh.
                            checkEmptyView();
                        }
                    }

                    @Override
                    public void onFail() {
                        // The base failure handling runs before the toast.
                        super.onFail();
                        UIUtils.showToast(ReferUserFragment.this.getContext(), "加载直推列表失败");
                    }

                    @Override
                    public void onAfter(int id) {
                        // A request that a refresh replaced leaves the state to the refresh's answer.
                        if (request != mRequest) return;
                        // Example: a scroll raised mPage to 3 and page 3 was not accepted, so
                        // mPage returns to 2 and the next scroll retries page 3.
                        if (!isRefresh && !loaded) mPage--;
                        mLoading = false;
                        swipe_refresh.setRefreshing(false);
                    }
                });
    }

    /**
     * Decides between the list and the placeholder from the adapter's count alone.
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
