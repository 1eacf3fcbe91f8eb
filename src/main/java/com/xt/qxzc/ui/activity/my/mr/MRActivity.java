/*
 * Shows a paged list of daily profit records for a chosen date range, plus the total profit for
 * that range. load() fetches page 1 from profit/getDay using the dates in the two edit fields and
 * replaces the list. The adapter is built on the first successful load and calls loadMore() at the
 * end of the list, which appends the next page. The page counter is shared: load() resets it to 1,
 * and loadMore() advances it and steps it back on error. Both date pickers share one remembered
 * date, and the commit button copies the chosen range into the header labels before reloading.
 */
package com.xt.qxzc.ui.activity.my.mr;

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

public class MRActivity extends BaseActivity implements View.OnClickListener {

    private TextView commit;
    private String currentdata;
    /**
     * Pending range: the text of these two fields is sent as begDate and endDate on every request,
     * whether the request is a refresh, a commit or a further page.
     */
    private EditText ad_starttime, ad_endtime;
    private RecyclerView MrvListV;
    private BaseQuickAdapter<EveryBean.child, BaseViewHolder> mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Header labels that show the range of the last submitted query; they are bound by
     * MRActivity_ViewBinding, not by findViewById.
     */
    @BindView(R.id.stime)
    TextView stime;
    @BindView(R.id.etime)
    TextView etime;
    /**
     * Shows the total profit returned with page 1, or "0" when the response code is not 200.
     */
    @BindView(R.id.gpbsza)
    TextView gpbsza;

    private boolean isFirst = true;

    /**
     * The list the adapter is created with; each successful load() replaces this reference with
     * the new rows.
     */
    List<EveryBean.child> mList = new ArrayList<>();
    /**
     * Number of the last requested page: 1 after load(), and raised by one for each loadMore().
     */
    private int page = 1;
    /**
     * Handed to LoadMoreCallback together with the page and the adapter.
     */
    private int limit = 30;

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("日收益明细");
        initToolbarBack(mToolbar);
        currentdata = "";
        commit = findViewById(R.id.commit);
        ad_starttime = findViewById(R.id.ad_starttime);
        ad_endtime = findViewById(R.id.ad_endtime);
        // The fields and the labels start from the same range, GeneralUtil.getPastWeek up to the
        // current day, so the first load() matches what the labels show.
        ad_starttime.setText(GeneralUtil.getPastWeek(new Date()));
        ad_endtime.setText(GeneralUtil.getStrDate(new Date()));
        stime.setText(GeneralUtil.getPastWeek(new Date()));
        etime.setText(GeneralUtil.getStrDate(new Date()));
        ad_starttime.setOnClickListener(this);
        ad_endtime.setOnClickListener(this);
        commit.setOnClickListener(this);
        MrvListV = findViewById(R.id.rv_listview);
        mSwipeRefreshLayout = findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        // A pull-to-refresh reloads from page 1 with the field dates, which can differ from the
        // labels if the user picked dates without pressing commit.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        load();
    }

    @Override
    protected void initData() {
        super.initData();
    }


    /**
     * Resets paging and requests the first 30 rows for the range in the fields. The callback turns
     * the refresh spinner on before the request and off after it, whatever the outcome.
     */
    public void load() {
        page = 1;
        String url = ComnConfig.www + "profit/getDay";
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", "30")
                .addParams("begDate", ad_starttime.getText().toString())
                .addParams("endDate", ad_endtime.getText().toString())
                .build()
                .execute(new MyCallback<EveryBean>(mContext) {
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
                    public void onSuccess(EveryBean bean) {
                        // Starts from an empty list and a zero total, so a response that is not
                        // 200 clears the old rows and total instead of keeping them.
                        mList = new ArrayList<>();
                        gpbsza.setText("0");
                        if (bean.code == 200) {
                            mList = bean.rows;
                            gpbsza.setText(Util.subZeroAndDot(bean.totalGpb));
                        }
                        // The adapter is created lazily from the first response; every later
                        // response only swaps in the new rows.
                        if (mAdapter == null) {
                            initRecy();
                        } else {
                            mAdapter.setNewData(mList);
                        }
                    }
                });
    }


    private void loadMore() {
        // The page is raised before the request so that pageNum names the next page; onError
        // lowers it again so the next attempt asks for the same page.
        page += 1;
        String url = ComnConfig.www + "profit/getDay";
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", "10")
                .addParams("pageSize", "30")
                .addParams("begDate", ad_starttime.getText().toString())
                .addParams("endDate", ad_endtime.getText().toString())
                .build()
                .execute(new LoadMoreCallback<EveryBean>(mContext, page, limit, mAdapter) {
                    @Override
                    public void onSuccess(EveryBean bean, int id) {
                        // An empty page appends nothing, but loadMoreComplete still runs so the
                        // adapter can request more later.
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
        // Each row shows the contract name and settle date, the profit run through
        // Util.subZeroAndDot with a "+" before it and "GPB" after it, and the level in brackets,
        // so level 3 shows as "(3级)".
        mAdapter = new BaseQuickAdapter<EveryBean.child, BaseViewHolder>(R.layout.mr_item_layout, mList) {
            @Override
            protected void convert(BaseViewHolder helper, EveryBean.child item) {
                helper.setText(R.id.hymz, item.contractName)
                        .setText(R.id.gpbtime, item.settleDate)
                        .setText(R.id.mrshouyi, "+" + Util.subZeroAndDot(item.profitGpb) + "GPB")
                        .setText(R.id.levelname, "(" + item.level + "级)");
            }
        };
        // Reaching the end of MrvListV calls loadMore(). The listener is set only here, so no
        // paging happens before the first successful load.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, MrvListV);
        // The view is inflated without a parent; the adapter shows it whenever its data list is
        // empty.
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(view);
        MrvListV.setAdapter(mAdapter);
        MrvListV.setLayoutManager(new LinearLayoutManager(mContext));
        //添加动画
        MrvListV.setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * These fields take the current date when the activity object is created. Both pickers open at
     * these values, and each accepted pick overwrites them, so the next dialog opens at the last
     * accepted date.
     */
    Calendar calendar = Calendar.getInstance();
    int mYear = calendar.get(Calendar.YEAR);
    int mMonth = calendar.get(Calendar.MONTH);
    int mDay = calendar.get(Calendar.DAY_OF_MONTH);


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_endtime:
                new DatePickerDialog(mContext, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so month index 0 is written as "1";
                        // neither the month nor the day is zero-padded.
                        String dateTime = year + "-" + (month + 1) + "-" + dayOfMonth;
                        // A new end date earlier than the current start (compare_date returns -1)
                        // is rejected with a toast, and both the field and the remembered date
                        // stay unchanged.
                        if (GeneralUtil.compare_date(dateTime, ad_starttime.getText().toString()) == -1) {
                            ToastUtils.show(mContext, "结束时间不得小于开始时间");
                        } else {
                            mYear = year;
                            mMonth = month;
                            mDay = dayOfMonth;
                            ad_endtime.setText(dateTime);
                        }
                    }
                }, mYear, mMonth, mDay).show();
                break;
            case R.id.ad_starttime:
                // 时间选择器
                new DatePickerDialog(mContext, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        String dateTime = year + "-" + (month + 1) + "-" + dayOfMonth;
                        // A new start date later than the current end (compare_date returns 1) is
                        // rejected, mirroring the end-date check.
                        if (GeneralUtil.compare_date(dateTime, ad_endtime.getText().toString()) == 1) {
                            ToastUtils.show(mContext, "开始时间不得大于结束时间");
                        } else {
                            mYear = year;
                            mMonth = month;
                            mDay = dayOfMonth;
                            ad_starttime.setText(dateTime);
                        }
                    }
                }, mYear, mMonth, mDay).show();
                break;
            case R.id.commit:
                //确认点击
                stime.setText(ad_starttime.getText());
                etime.setText(ad_endtime.getText());
                load();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_m_r;
    }
}
