/*
 * Lists platform announcements from article/getGongGao, ten per page, marks the ones the current
 * user has not read, and opens one in WebActivity when it is tapped. load() fetches page 1 and
 * replaces the list, creating the adapter on the first success. The adapter's load-more listener
 * calls loadMore(), which appends later pages. Both pull-to-refresh and each item tap run load()
 * again from page 1.
 */
package com.xt.qxzc.ui.activity.my.platformannouncement;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.LoadMoreCallback;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.ui.activity.webview.WebActivity;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.article.BannerBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class AnnouncementActivity extends BaseActivity {

    private RecyclerView MrvListV;
    private BaseQuickAdapter<BannerBean.child, BaseViewHolder> mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private boolean isFirst = true;

    /**
     * The list the adapter is built with; load() replaces this reference on each success.
     */
    List<BannerBean.child> mList = new ArrayList<>();
    private int page = 1;
    /**
     * Page size passed to LoadMoreCallback; it matches the "10" sent as pageSize.
     */
    private int limit = 10;

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("公告");
        initToolbarBack(mToolbar);
        MrvListV = findViewById(R.id.rv_listview);
        mSwipeRefreshLayout = findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        load();
    }


    /**
     * Fetches the first ten announcements. The spinner is shown before the request and hidden
     * after it, whatever the outcome.
     */
    public void load() {
        page = 1;
        String url = ComnConfig.www + "article/getGongGao";
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", "10")
                .build()
                .execute(new MyCallback<BannerBean>(mContext) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        mSwipeRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(BannerBean bean) {
                        // A response that is not 200 leaves an empty list, so the empty view
                        // replaces any stale announcements.
                        mList = new ArrayList<>();
                        if (bean.code == 200) {
                            mList = bean.rows;
                        }
                        // The adapter and its listeners are set up only once, from the first
                        // response; later loads only hand it new data.
                        if (mAdapter == null) {
                            initRecy();
                        } else {
                            mAdapter.setNewData(mList);
                        }
                    }
                });
    }


    private void loadMore() {
        // page is advanced before the request, taken back if that page fails, and reset by load().
        page += 1;
        String url = ComnConfig.www + "article/getGongGao";
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", "10")
                .build()
                .execute(new LoadMoreCallback<BannerBean>(mContext, page, limit, mAdapter) {
                    @Override
                    public void onSuccess(BannerBean bean, int id) {
                        // Rows are appended only when the page has any; loadMoreComplete runs
                        // either way so the next scroll can ask again.
                        if (bean.code == 200 && bean.rows.size() > 0) {
                            mAdapter.addData(bean.rows);
                        }
                        mAdapter.loadMoreComplete();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        page -= 1;
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                });
    }

    private void initRecy() {
        mAdapter = new BaseQuickAdapter<BannerBean.child, BaseViewHolder>(R.layout.announcement_item_layout, mList) {
            @Override
            protected void convert(BaseViewHolder helper, BannerBean.child item) {

                helper.setText(R.id.title, item.title)
                        .setText(R.id.addTime, item.createTime);
                // unreadIds holds a comma-separated list of user ids. The wdbj marker is visible
                // only when the current user's id is one of them, so with "4,7" and user id "7" it
                // shows, and an empty value hides it.
                if (Util.isEmpty(item.getUnreadIds())) {
                    helper.setGone(R.id.wdbj, false);
                } else {
                    List<String> ids = Arrays.asList(item.getUnreadIds().split(","));
                    if (ids.contains(AccountManager.getUserId())) {
                        helper.setGone(R.id.wdbj, true);
                    } else {
                        helper.setGone(R.id.wdbj, false);
                    }
                }

            }
        };

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // mList is the same list object the adapter was given through the constructor or
                // setNewData, so position indexes the row that was tapped.
                BannerBean.child m = mList.get(position);
                Intent intent = new Intent(AnnouncementActivity.this, WebActivity.class);
                intent.putExtra("title", "平台公告");
                intent.putExtra("type", "ptgg");
                // The announcement id is passed as "key", with "ptgg" as the type, so the web
                // screen can tell which announcement to show.
                intent.putExtra("key", m.id);
                intent.putExtra("titlecolor", 1);
                startActivity(intent);
                // Page 1 is fetched again as soon as the web screen is launched, so the list and
                // its unread markers are re-read from the server.
                load();
            }
        });

        // Reaching the end of MrvListV calls loadMore(). This listener exists only after the first
        // successful load has created the adapter.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, MrvListV);
        // The view is inflated without a parent and shown by the adapter whenever it has no rows.
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(view);
        MrvListV.setAdapter(mAdapter);
        MrvListV.setLayoutManager(new LinearLayoutManager(mContext));
        //添加动画
        MrvListV.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_announcement;
    }
}
