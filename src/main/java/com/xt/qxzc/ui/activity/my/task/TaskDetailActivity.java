/*
 * Lists the user's task records for a date range and task type, with pull-to-refresh and paged
 * loading. Start and end dates sit in two text fields filled by date pickers, and the spinner sets
 * the type filter. load reads these filters when the query button or a refresh triggers it, and
 * changing a filter does not reload by itself. load restarts at page 1 and replaces the list,
 * creating the adapter on its first response. loadMore runs when the list scrolls to its end,
 * requests the next page with the same filters and appends it, and page is the state tying the two
 * together.
 */
package com.xt.qxzc.ui.activity.my.task;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.xt.qxzc.common.utils.GeneralUtil;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.task.TaskDBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class TaskDetailActivity extends BaseActivity implements View.OnClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean isFirst = true;
    private TextView commit;
    private Spinner spinner2;
    private ArrayAdapter adapter2;
    private EditText ad_starttime;
    private EditText ad_endtime;
    private String currentdata;
    private RecyclerView MrvListV;
    private BaseQuickAdapter<TaskDBean.child, BaseViewHolder> mAdapter;
    /**
     * Holds the rows currently shown; load swaps in a new list each time rather than clearing this
     * one.
     */
    List<TaskDBean.child> mList = new ArrayList<>();
    private int page = 1;
    private int limit = 30;

    /**
     * Seeded with today's date and shared by both pickers, so each dialog opens on the last date
     * accepted in either field.
     */
    Calendar calendar = Calendar.getInstance();
    int mYear = calendar.get(Calendar.YEAR);
    int mMonth = calendar.get(Calendar.MONTH);
    int mDay = calendar.get(Calendar.DAY_OF_MONTH);
    // 999 means all task types
    private int opt = 999;

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("任务明细");
        initToolbarBack(mToolbar);
        commit = findViewById(R.id.commit);
        ad_starttime = findViewById(R.id.ad_starttime);
        ad_endtime = findViewById(R.id.ad_endtime);
        // The initial range comes from the current time, with the start from getPastWeek and the
        // end from getStrDate.
        ad_starttime.setText(GeneralUtil.getPastWeek(new Date()));
        ad_endtime.setText(GeneralUtil.getStrDate(new Date()));

        ad_starttime.setOnClickListener(this);
        ad_endtime.setOnClickListener(this);
        commit.setOnClickListener(this);

        spinner2 = findViewById(R.id.spinner2);
        adapter2 = ArrayAdapter.createFromResource(
                this, R.array.rwarr, R.layout.spinner_item1);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter2);
        // Picking a type only updates opt; the list refreshes on the next query tap or pull.
        spinner2.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
        spinner2.setVisibility(View.VISIBLE);

        MrvListV = findViewById(R.id.rv_listview);
        mSwipeRefreshLayout = findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        // Initial load, run once every view and listener is set up.
        load();
    }

    public void load() {
        page = 1;
        // opt 999 sends an empty type, while 0, 1 or 2 is sent as that number, so opt 2 gives type
        // "2".
        String type = opt == 999 ? "" : String.valueOf(opt);
        String url = ComnConfig.www + "member/getTaskList";
        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", "30")
                .addParams("begDate", ad_starttime.getText().toString())
                .addParams("endDate", ad_endtime.getText().toString())
                .addParams("type", type)
                .build().execute(new MyCallback<TaskDBean>(mContext) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // onBefore and onAfter keep the refresh indicator on for the whole request,
                // including the loads started by startup and the query button.
                mSwipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(TaskDBean response) {
                // A non-200 code leaves an empty list, so the adapter is still created or reset
                // and shows its empty view.
                mList = new ArrayList<>();
                if (response.code == 200) {
                    mList = response.rows;
                }
                // The adapter is created only here, so the load-more listener exists only after
                // the first load has answered.
                if (mAdapter == null) {
                    initRecy();
                } else {
                    // mList stays the adapter's own list, the one loadMore appends to.
                    mAdapter.setNewData(mList);
                }
            }
        });

    }

    private void loadMore() {
        // page advances before the request, goes back if that page fails, and is reset by load.
        // After the first load page is 1, so the first load-more asks for pageNum 2.
        page += 1;
        String type = opt == 999 ? "" : String.valueOf(opt);
        String url = ComnConfig.www + "member/getTaskList";
        OkHttpUtils.get().url(url).addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", "10")
                .addParams("pageSize", "30")
                .addParams("begDate", ad_starttime.getText().toString())
                .addParams("endDate", ad_endtime.getText().toString())
                .addParams("type", type)
                .build()
                .execute(new LoadMoreCallback<TaskDBean>(mContext, page, limit, mAdapter) {
                    @Override
                    public void onSuccess(TaskDBean response, int id) {
                        if (response.code == 200) {
                            // Rows are appended only on code 200 with a non-empty page, but
                            // loadMoreComplete runs in every success case so the adapter can
                            // request the next page again.
                            if (response.rows.size() > 0) {
                                mAdapter.addData(response.rows);
                            }
                        }
                        mAdapter.loadMoreComplete();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // For example, a failed request for page 3 sets page back to 2, so the
                        // next load-more asks for page 3 again.
                        page -= 1;
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                });
    }

    private void initRecy() {
        // Built over mList; each row shows the task date, the finish count, a completion label and
        // a type label.
        mAdapter = new BaseQuickAdapter<TaskDBean.child, BaseViewHolder>(R.layout.xz_item_layout, mList) {
            @Override
            protected void convert(BaseViewHolder helper, TaskDBean.child item) {
                helper
                        .setText(R.id.gpbsz, item.taskDate)
                        .setText(R.id.gpbtype, item.finishNum)
                        .setText(R.id.gpbremark, item.status.equals("0") ? "未完成" : "已完成");
                helper.setTextColor(R.id.gpbremark, Color.parseColor(item.status.equals("0") ? "#F10400" : "#00FF00"));
                // Types "0" and "1" get their own labels; any other value, including an unknown
                // one, gets the third label.
                if (item.type.equals("0")) {
                     helper.setText(R.id.gpbtime, "会员任务");
                } else if (item.type.equals("1")) {
                    helper.setText(R.id.gpbtime, "团奖任务");
                } else {
                    helper.setText(R.id.gpbtime, "星值任务");
                }
            }
        };
        // Passing the RecyclerView lets the adapter call loadMore when the list scrolls to its
        // end.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, MrvListV);

        // Inflated without a parent and shown by the adapter whenever the list is empty, such as
        // after a non-200 load.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);
        MrvListV.setAdapter(mAdapter);
        MrvListV.setLayoutManager(new LinearLayoutManager(mContext));
        MrvListV.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_endtime:
                new DatePickerDialog(mContext, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, so 1 is added; month and day are not
                        // zero-padded, so month index 2 and day 5 end in "-3-5".
                        String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        // An end date for which compare_date returns -1 against the start is
                        // refused with a toast and nothing changes; any other result is accepted.
                        if (GeneralUtil.compare_date(date, ad_starttime.getText().toString()) == -1) {
                            ToastUtils.show(mContext, "结束时间不得小于开始时间");
                        } else {
                            // Only accepted dates move the shared picker position.
                            mYear = year;
                            mMonth = monthOfYear;
                            mDay = dayOfMonth;
                            ad_endtime.setText(date);
                        }
                    }
                }, mYear, mMonth, mDay).show();
                break;
            case R.id.ad_starttime:
                DatePickerDialog dialog = new DatePickerDialog(mContext, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        // Mirrors the end check: a start date that compares as 1 against the
                        // current end is refused.
                        if (GeneralUtil.compare_date(date, ad_endtime.getText().toString()) == 1) {
                            ToastUtils.show(mContext, "开始时间不得大于结束时间");
                        } else {
                            mYear = year;
                            mMonth = monthOfYear;
                            mDay = dayOfMonth;
                            ad_starttime.setText(date);
                        }
                    }
                }, mYear, mMonth, mDay);
                dialog.show();
                break;
            case R.id.commit:
                // Reloads from page 1 with the current dates and type.
                load();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_detail;
    }

    class SpinnerXMLSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            adapter2.getItem(position);
            // opt is chosen by matching the item's text, so these strings must equal the entries
            // of the rwarr array; an item matching none of them leaves opt unchanged.
            String text = adapter2.getItem(position) + "";
            if (text.equals("获取所有")) {
                opt = 999;
            } else if (text.equals("会员任务")) {
                opt = 0;
            } else if (text.equals("团队任务")) {
                opt = 1;
            } else if (text.equals("星值任务")) {
                opt = 2;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
