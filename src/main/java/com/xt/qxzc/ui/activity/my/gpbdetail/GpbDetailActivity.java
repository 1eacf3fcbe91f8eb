/*
 * Lists ledger entries for a date range, fetched page by page from profit/getGpb, or from
 * profit/getUsdt when the intent's "from" extra is "my". That extra also picks which total is
 * shown and which amount field each row displays. Two date fields hold a pending range and the
 * spinner sets a type filter in opt. Both take effect only when load runs, from the commit button,
 * a pull-to-refresh or initView. load asks for page 1 and replaces the list, creating the adapter
 * on its first reply, while scrolling to the end calls loadMore to append the next page to that
 * adapter.
 */
package com.xt.qxzc.ui.activity.my.gpbdetail;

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
import com.xt.qxzc.ui.bean.gpb.GpbBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 可用GPB明细
 */
public class GpbDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView commit;
    private Spinner spinner2;
    /**
     * Pending range as year-month-day text, read by load and loadMore as begDate and endDate.
     */
    private EditText ad_starttime, ad_endtime;
    /**
     * Display label for the range last applied by the commit button; initView gives it the same
     * default as the end picker field.
     */
    @BindView(R.id.etime)
    TextView etime;
    @BindView(R.id.unitname)
    TextView unitname;
    private String currentdata;
    /**
     * Shows the server's total for the current query and is reset to "0" before each reply is
     * applied.
     */
    @BindView(R.id.gpbsza)
    TextView gpbsza;
    @BindView(R.id.stime)
    TextView stime;
    private boolean isFirst = true;
    private RecyclerView MrvListV;
    /**
     * Rows from the latest page-1 reply; also the initial data of the adapter built in initRecy.
     */
    List<GpbBean.child> mList = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BaseQuickAdapter<GpbBean.child, BaseViewHolder> mAdapter;
    /**
     * Page of the last request: load resets it to 1, and loadMore increments it first and undoes
     * that on error.
     */
    private int page = 1;
    /**
     * Page size handed to LoadMoreCallback; matches the pageSize of 30 that load sends.
     */
    private int limit = 30;
    private ArrayAdapter adapter2;

    /*
     * 获取当前年月日
     */
    Calendar ca = Calendar.getInstance();
    /**
     * Date both pickers open on: it starts at today and moves to whichever date was last accepted
     * in either picker.
     */
    int mYear = ca.get(Calendar.YEAR);
    int mMonth = ca.get(Calendar.MONTH);
    int mDay = ca.get(Calendar.DAY_OF_MONTH);

    /**
     * Type filter set by the spinner. 999 means no filter and is sent as an empty type parameter,
     * while any other value is sent as its decimal string.
     */
    private int opt = 999;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gpb_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("可用GPB明细");
        initToolbarBack(mToolbar);
        currentdata = "";
        commit = findViewById(R.id.commit);
        ad_starttime = findViewById(R.id.ad_starttime);
        ad_endtime = findViewById(R.id.ad_endtime);
        // Default range runs from GeneralUtil.getPastWeek of now to GeneralUtil.getStrDate of now,
        // and it is copied into the display labels too.
        ad_starttime.setText(GeneralUtil.getPastWeek(new Date()));
        ad_endtime.setText(GeneralUtil.getStrDate(new Date()));
        stime.setText(GeneralUtil.getPastWeek(new Date()));
        etime.setText(GeneralUtil.getStrDate(new Date()));

        ad_starttime.setOnClickListener(this);
        ad_endtime.setOnClickListener(this);
        commit.setOnClickListener(this);

        spinner2 = findViewById(R.id.spinner2);
        //第一步：声明一个适配器，并且给他加载ArrayAdapter数组
        adapter2 = ArrayAdapter.createFromResource(this, R.array.spingarr,
                R.layout.spinner_item1);
        //第二步：为适配器设置下拉列表下拉时的菜单样式。
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //第三步：把适配器加载到spinner中
        spinner2.setAdapter(adapter2);
        // A selection only updates opt; the list is not reloaded until commit or refresh.
        spinner2.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
        spinner2.setVisibility(View.VISIBLE);
        MrvListV = findViewById(R.id.rv_listview);
        mSwipeRefreshLayout = findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue,
                R.color.indiaRed);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        // The first load runs only after the date fields, the list view and the refresh layout are
        // set up, because load reads the former and its callback writes to the latter.
        load();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    public void load() {
        // Pull-to-refresh and commit both restart paging from the first page.
        page = 1;
        String type = "";
        if (opt == 999) {
            type = "";
        } else {
            type = String.valueOf(opt);
        }

        String url = ComnConfig.www + "profit/getGpb";
        // loadMore and the row binding repeat this same extra check, so all three agree on the
        // endpoint and the amount field.
        if (getIntent().getStringExtra("from").equals("my")) {
            url = ComnConfig.www + "profit/getUsdt";
        }

        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json").addHeader("token", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", "30")
                .addParams("begDate", ad_starttime.getText().toString())
                .addParams("endDate", ad_endtime.getText().toString())
                .addParams("type", type)
                .build()
                .execute(new MyCallback<GpbBean>(mContext) {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The refresh indicator also shows for the initial and commit loads, and
                        // onAfter hides it whatever the outcome.
                        mSwipeRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(GpbBean gpbBean) {
                        // The list and total are reset first, so a non-200 reply shows an empty
                        // list with the empty view and a total of 0 rather than stale data.
                        mList = new ArrayList<>();
                        gpbsza.setText("0");
                        if (gpbBean.code == 200) {
                            mList = gpbBean.rows;
                            gpbsza.setText(Util.subZeroAndDot(gpbBean.totalGpb));
                            if (getIntent().getStringExtra("from").equals("my")) {
                                gpbsza.setText(Util.subZeroAndDot(gpbBean.totalUsdt));
                            }
                        }
                        // The adapter is built lazily on the first reply so initRecy starts from
                        // mList; later replies swap in the new rows with setNewData.
                        if (mAdapter == null) {
                            initRecy();
                        } else {
                            mAdapter.setNewData(mList);
                        }

                    }
                });
    }

    private void loadMore() {
        // Advances before the request so the query and LoadMoreCallback both get the next page;
        // e.g. after load (page 1) the first scroll asks for page 2.
        page++;
        String type = "";
        if (opt == 999) {
            type = "";
        } else {
            type = String.valueOf(opt);
        }

        String url = ComnConfig.www + "profit/getGpb";
        if (getIntent().getStringExtra("from").equals("my")) {
            url = ComnConfig.www + "profit/getUsdt";
        }

        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json").addHeader("token", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", "10")
                .addParams("pageSize", "30")
                .addParams("begDate", ad_starttime.getText().toString())
                .addParams("endDate", ad_endtime.getText().toString())
                .addParams("type", type)
                .build()
                .execute(new LoadMoreCallback<GpbBean>(mContext, page, limit, mAdapter) {
                    @Override
                    public void onSuccess(GpbBean gpbBean, int id) {
                        // Rows are appended only for a 200 reply with at least one row, while
                        // loadMoreComplete runs on every success to end the loading state.
                        if (gpbBean.code == 200) {
                            if (gpbBean.rows.size() > 0) {
                                mAdapter.addData(gpbBean.rows);
                            }

                        }
                        mAdapter.loadMoreComplete();

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Rolls back the increment so the next scroll retries the same page; e.g.
                        // a failed page 3 leaves page at 2.
                        page--;
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);

                    }
                });
    }

    private void initRecy() {
        // Rows with flg "0" show a credit with a "+" sign and one color, and all others a debit
        // with "-" and a second color. A debit of type "13" also shows its fee in brackets after
        // the type name. The amount comes from usdt when "from" is "my", otherwise from gpb.
        mAdapter = new BaseQuickAdapter<GpbBean.child, BaseViewHolder>(R.layout.gpb_item_layout, mList) {
            @Override
            protected void convert(BaseViewHolder helper, GpbBean.child item) {
                if (getIntent().getStringExtra("from").equals("my")) {
                    if (item.flg.equals("0")) {
                        helper.setText(R.id.gpbsz, "+" + Util.subZeroAndDot(item.usdt)).setText(R.id.gpbtime, item.createTime).setText(R.id.gpbtype, item.typeName).setText(R.id.gpbremark, item.eventName);
                        helper.setTextColor(R.id.gpbsz, Color.parseColor("#155CFE"));
                    } else if (item.type.equals("13")) {
                        helper.setText(R.id.gpbsz, "-" + Util.subZeroAndDot(item.usdt)).setText(R.id.gpbtime, item.createTime).setText(R.id.gpbtype, item.typeName + "(手续费" + Util.subZeroAndDot(item.fee) + ")").setText(R.id.gpbremark, item.eventName);
                        helper.setTextColor(R.id.gpbsz, Color.parseColor("#F10400"));
                    } else {
                        helper.setText(R.id.gpbsz, "-" + Util.subZeroAndDot(item.usdt)).setText(R.id.gpbtime, item.createTime).setText(R.id.gpbtype, item.typeName).setText(R.id.gpbremark, item.eventName);
                        helper.setTextColor(R.id.gpbsz, Color.parseColor("#F10400"));
                    }
                } else {
                    if (item.flg.equals("0")) {
                        helper.setText(R.id.gpbsz, "+" + Util.subZeroAndDot(item.gpb)).setText(R.id.gpbtime, item.createTime).setText(R.id.gpbtype, item.typeName).setText(R.id.gpbremark, item.eventName);
                        helper.setTextColor(R.id.gpbsz, Color.parseColor("#155CFE"));
                    } else if (item.type.equals("13")) {
                        helper.setText(R.id.gpbsz, "-" + Util.subZeroAndDot(item.gpb)).setText(R.id.gpbtime, item.createTime).setText(R.id.gpbtype, item.typeName + "(手续费" + Util.subZeroAndDot(item.fee) + ")").setText(R.id.gpbremark, item.eventName);
                        helper.setTextColor(R.id.gpbsz, Color.parseColor("#F10400"));
                    } else {
                        helper.setText(R.id.gpbsz, "-" + Util.subZeroAndDot(item.gpb)).setText(R.id.gpbtime, item.createTime).setText(R.id.gpbtype, item.typeName).setText(R.id.gpbremark, item.eventName);
                        helper.setTextColor(R.id.gpbsz, Color.parseColor("#F10400"));
                    }
                }
            }
        };
        // Load-more is tied to the list view, so reaching its end triggers loadMore.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, MrvListV);
        // Inflated without a parent and shown by the adapter whenever it has no rows.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);
        MrvListV.setAdapter(mAdapter);
        MrvListV.setLayoutManager(new LinearLayoutManager(mContext));
        MrvListV.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_starttime: {
                new DatePickerDialog(mContext, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1, and parts are not
                        // zero-padded; e.g. month 0, day 7 gives year-1-7.
                        String d = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        // A result of 1 from compare_date is treated as start after end: the pick
                        // is dropped, and the field and the shared picker date stay unchanged.
                        if (GeneralUtil.compare_date(d, ad_endtime.getText().toString()) == 1) {
                            ToastUtils.show(mContext, "开始时间不得大于结束时间");
                            return;
                        }
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        ad_starttime.setText(d);
                    }
                }, mYear, mMonth, mDay).show();
            }
            break;
            case R.id.ad_endtime: {
                new DatePickerDialog(mContext, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String d = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        // A result of -1 against the start is treated as end before start and
                        // rejected the same way.
                        if (GeneralUtil.compare_date(d, ad_starttime.getText().toString()) == -1) {
                            ToastUtils.show(mContext, "结束时间不得小于开始时间");
                            return;
                        }
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        ad_endtime.setText(d);
                    }
                }, mYear, mMonth, mDay).show();
            }
            break;
            case R.id.commit: {
                // Copies the pending range into the labels so they describe what load is about to
                // fetch.
                stime.setText(ad_starttime.getText());
                etime.setText(ad_endtime.getText());
                load();
            }
            break;
        }
    }

    // 根据下拉选项设置筛选类型
    class SpinnerXMLSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            adapter2.getItem(pos);
            // Maps the visible text of the chosen entry to a type code; a text not listed here
            // leaves opt unchanged.
            String text = String.valueOf(adapter2.getItem(pos));
            if (text.equals("获取所有")) {
                opt = 999;
            } else if (text.equals("买入冻结")) {
                opt = 0;
            } else if (text.equals("审核退回")) {
                opt = 1;
            } else if (text.equals("转入")) {
                opt = 10;
            } else if (text.equals("提转用")) {
                opt = 3;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
