/*
 * Shows a paged list of team profit records for a chosen date range, with a running total.
 * initView fills the two date fields with a week-ago start and today's end, wires the clicks and
 * pull-to-refresh, then calls load. load fetches page 1 from one of two endpoints, picked by the
 * "from" intent extra, and fills the total. On its first success it builds the adapter; after that
 * it replaces the adapter's data. The adapter's load-more hook calls loadMore, which appends
 * further pages and shares the page counter with load.
 */
package com.xt.qxzc.ui.activity.my.tj;

import android.app.DatePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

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
import com.xt.qxzc.common.utils.GeneralUtil;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.everyd.EveryBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class TJActivity extends BaseActivity implements  View.OnClickListener {

    @BindView(R.id.stime)
    TextView stime;
    @BindView(R.id.etime)
    TextView etime;
    @BindView(R.id.gpbsza)
    TextView gpbsza;
    @BindView(R.id.unitnames)
    TextView unitnames;


    private boolean isFirst = true;
    List<EveryBean.child> mList = new ArrayList<>();
    /**
     * Current page number: load resets it to 1, loadMore increments it before requesting, and a
     * failed load-more decrements it again.
     */
    private int page = 1;
    /**
     * Page size handed to LoadMoreCallback alongside the page and adapter.
     */
    private int limit = 30;
    private BaseQuickAdapter<EveryBean.child, BaseViewHolder> mAdapter;
    private TextView commit;
    private EditText ad_endtime;
    private EditText ad_starttime;
    private String currentdata;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView MrvListV;

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("共识收益");
        initToolbarBack(mToolbar);
        unitnames.setText("GPB");
        currentdata = "";
        commit = findViewById(R.id.commit);
        ad_starttime = findViewById(R.id.ad_starttime);
        ad_endtime = findViewById(R.id.ad_endtime);
        // The editable fields hold the query range, while stime and etime are header labels that
        // start with the same values and change only when commit is pressed.
        ad_starttime.setText(GeneralUtil.getPastWeek(new Date()));
        ad_endtime.setText(GeneralUtil.getStrDate(new Date()));
        stime.setText(GeneralUtil.getPastWeek(new Date()));
        etime.setText(GeneralUtil.getStrDate(new Date()));
        ad_starttime.setOnClickListener(this);
        ad_endtime.setOnClickListener(this);
        commit.setOnClickListener(this);

        MrvListV = findViewById(R.id.rv_listview);
        mSwipeRefreshLayout = findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.indiaRed,
                R.color.blue, R.color.indiaRed);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reruns load, so it goes back to page 1 and replaces the whole
                // list instead of appending.
                TJActivity.this.load();
            }
        });
        // The first request runs during initView, and the adapter does not exist until that
        // request succeeds.
        load();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Reloads from page 1 with the current date fields and replaces the list and total. It is
     * called from initView, pull-to-refresh and the commit button.
     */
    public void load() {
        page = 1;

        String url = ComnConfig.www + "profit/getTeamGbp";
        // Only the value "my" selects the USDT endpoint, and any other value uses the GBP one. The
        // extra is read without a fallback, so callers are expected to set it.
        if (getIntent().getStringExtra("from").equals("my")) {
            url = ComnConfig.www + "profit/getTeamUsdt";
        }
        // The dates come from the editable fields, not the header labels, so a refresh after
        // picking a date without pressing commit already queries the new range.
        OkHttpUtils.get().url(url).addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", "30")
                .addParams("begDate", ad_starttime.getText().toString())
                .addParams("endDate", ad_endtime.getText().toString())
                .build().execute(new MyCallback<EveryBean>(mContext) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The spinner is driven from the callback, so it also shows for the initial load
                // and the commit reload, not only for swipes.
                mSwipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(EveryBean bean) {
                // The list and total are reset before the code check, so a response whose code is
                // not 200 shows an empty list and a total of 0.
                mList = new ArrayList<>();
                gpbsza.setText("0");
                if (bean.code == 200) {
                    mList = bean.rows;
                    gpbsza.setText(Util.subZeroAndDot(bean.totalUsdt));
                }

                // initRecy builds the adapter over mList, so mList must be assigned before this
                // point for the first page to appear.
                if (mAdapter == null) {
                    initRecy();
                } else {
                    mAdapter.setNewData(mList);
                }

            }
        });

    }

    /**
     * Appends the next page to the existing adapter. It is reached only through the adapter's
     * load-more listener, so mAdapter is already set.
     */
    private void loadMore() {
        page++;

        String url = ComnConfig.www + "profit/getTeamGbp";
        if (getIntent().getStringExtra("from").equals("my")) {
            url = ComnConfig.www + "profit/getTeamUsdt";
        }
        OkHttpUtils.get().url(url).addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", "10")
                .addParams("pageSize", "30")
                .addParams("begDate", ad_starttime.getText().toString())
                .addParams("endDate", ad_endtime.getText().toString())
                .build().execute(new LoadMoreCallback<EveryBean>(mContext, page, limit, mAdapter) {
            @Override
            public void onSuccess(EveryBean bean, int id) {
                if (bean.code == 200) {

                    // An empty page adds nothing, but loadMoreComplete still runs below on every
                    // successful response.
                    if (bean.rows.size() > 0) {

                        mAdapter.addData(bean.rows);

                    }
                }
                mAdapter.loadMoreComplete();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Rolls back the increment so the next load-more request asks for the same page
                // again.
                page--;
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);

            }
        });

    }

    /**
     * 初始化RecyclerView
     */
    private void initRecy() {
        // The adapter is created over the current mList. Later full reloads swap the data through
        // setNewData rather than rebuilding the adapter.
        mAdapter = new BaseQuickAdapter<EveryBean.child, BaseViewHolder>(R.layout.tj_item_layout, mList) {
            @Override
            protected void convert(BaseViewHolder helper, EveryBean.child bean) {
                // The same extra that chose the endpoint chooses the amount field: profitUsdt for
                // "my" and profitGpb otherwise. Both are shown with a "GPB" suffix.
                if (getIntent().getStringExtra("from").equals("my")) {
                    helper.setText(R.id.hymz, Util.subZeroAndDot(bean.profitUsdt) + "GPB（收益）")
                            .setText(R.id.sylz, "来自注册会员" + bean.fromMemberName)
                            .setText(R.id.gpbtime, bean.settleDate)
                            .setText(R.id.mrshouyi, "+" + Util.subZeroAndDot(bean.profitUsdt) + "GPB")
                            .setText(R.id.levelname, "(" + bean.level + "级)");
                }else{
                    helper.setText(R.id.hymz, Util.subZeroAndDot(bean.profitGpb) + "GPB（收益）")
                            .setText(R.id.sylz, "来自注册会员" + bean.fromMemberName)
                            .setText(R.id.gpbtime, bean.settleDate)
                            .setText(R.id.mrshouyi, "+" + Util.subZeroAndDot(bean.profitGpb) + "GPB")
                            .setText(R.id.levelname, "(" + bean.level + "级)");
                }

            }
        };
        // Binding the listener to MrvListV lets the adapter call loadMore when the user scrolls to
        // the end of the list.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, MrvListV);

        // The adapter shows this view when the list has no rows, such as after an empty or non-200
        // response.
        final View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);

        MrvListV.setAdapter(mAdapter);
        MrvListV.setLayoutManager(new LinearLayoutManager(mContext));
        MrvListV.setItemAnimator(new DefaultItemAnimator());
    }
    /**
     * Both date pickers open on these fields and both overwrite them on an accepted pick. Each
     * dialog therefore opens on the last date accepted by either picker, and on today's date at
     * first.
     */
    Calendar calendar = Calendar.getInstance();
    int mYear = calendar.get(Calendar.YEAR);
    int mMonth = calendar.get(Calendar.MONTH);
    int mDay = calendar.get(Calendar.DATE);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit:
                // Copies the edited range into the header labels and then reloads, so the labels
                // describe the range that was submitted.
                stime.setText(ad_starttime.getText());
                etime.setText(ad_endtime.getText());
                load();
                break;
            case R.id.ad_starttime:
                DatePickerDialog startDatePickerDialog = new DatePickerDialog(mContext, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1, and nothing is
                        // zero-padded. Month index 2 and day 5 give a string ending in "-3-5".
                        String date = year + "-" + (month + 1) + "-" + dayOfMonth;
                        // A result of 1 from compare_date against the end field rejects the pick
                        // with a toast, leaving both the field and the shared calendar fields
                        // unchanged.
                        if (GeneralUtil.compare_date(date, ad_endtime.getText().toString()) == 1) {
                            ToastUtils.show(mContext, "开始时间不得大于结束时间");
                        } else {
                            mYear = year;
                            mMonth = month;
                            mDay = dayOfMonth;
                            ad_starttime.setText(date);
                        }

                    }
                }, mYear, mMonth, mDay);
                startDatePickerDialog.show();
                break;
            case R.id.ad_endtime:
                DatePickerDialog endDatePickerDialog = new DatePickerDialog(mContext, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        String date = year + "-" + (month + 1) + "-" + dayOfMonth;
                        // Mirrors the start picker: a result of -1 from compare_date against the
                        // start field rejects the pick, leaving the field unchanged.
                        if (GeneralUtil.compare_date(date, ad_starttime.getText().toString()) == -1) {
                            ToastUtils.show(mContext, "结束时间不得小于开始时间");
                        } else {
                            mYear = year;
                            mMonth = month;
                            mDay = dayOfMonth;
                            ad_endtime.setText(date);
                        }

                    }
                }, mYear, mMonth, mDay);
                endDatePickerDialog.show();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_t_j;
    }

}
