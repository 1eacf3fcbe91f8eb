/*
 * Lists records from the profit/getXz endpoint, filtered by a date range and a type. initView sets
 * the range from GeneralUtil's past-week and current dates, wires the two date pickers, the type
 * spinner and pull-to-refresh, and then loads the first page. load() fetches page 1 and replaces
 * the list; the adapter is created on the first response. loadMore() appends later pages when the
 * adapter asks for them. Both requests read the two date fields, opt and page, so a new date or
 * spinner choice only takes effect on the next load.
 */
package com.xt.qxzc.ui.activity.my.xz;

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
import com.xt.qxzc.ui.bean.everyd.EveryBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class XZActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.stime)
    TextView stime;
    @BindView(R.id.etime)
    TextView etime;
    @BindView(R.id.gpbsza)
    TextView gpbsza;
    private EditText ad_starttime;
    private EditText ad_endtime;
    private TextView commit;
    private Spinner spinner2;
    private ArrayAdapter adapter2;
    private boolean isFirst = true;
    private RecyclerView MrvListV;
    private BaseQuickAdapter<EveryBean.child, BaseViewHolder> mAdapter;
    /**
     * Holds the rows of the latest first-page response; load() replaces it on every success.
     */
    List<EveryBean.child> mList = new ArrayList();

    /**
     * One-based page number shared by both requests. load() resets it to 1, loadMore() raises it
     * before sending and lowers it again on error.
     */
    private int page = 1;
    /**
     * Handed to LoadMoreCallback together with page; load() sends the same 30 as a literal.
     */
    private int limit = 30;
    /**
     * Both date pickers open on mYear/mMonth/mDay. These start as today and are overwritten by
     * whichever date was last accepted in either picker.
     */
    Calendar calendar = Calendar.getInstance();
    int mYear = calendar.get(Calendar.YEAR);
    int mMonth = calendar.get(Calendar.MONTH);
    int mDay = calendar.get(Calendar.DAY_OF_MONTH);
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String currentdata;
    /**
     * 999 means no type filter (sent as an empty type); the spinner sets 0 to 3 for specific
     * types.
     */
    private int opt = 999;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_x_z;

    }

    @Override
    protected void initView() {
        super.initView();
        this.mToolbar.setTitle("星值明细");
        this.initToolbarBack(this.mToolbar);
        currentdata = "";
        commit = findViewById(R.id.commit);
        ad_starttime = findViewById(R.id.ad_starttime);
        ad_endtime = findViewById(R.id.ad_endtime);

        // The editable fields and the stime/etime labels start with the same range. Afterwards the
        // labels change only when commit is pressed.
        ad_starttime.setText(GeneralUtil.getPastWeek(new Date()));
        ad_endtime.setText(GeneralUtil.getStrDate(new Date()));
        stime.setText(GeneralUtil.getPastWeek(new Date()));
        etime.setText(GeneralUtil.getStrDate(new Date()));
        ad_starttime.setOnClickListener(this);
        ad_endtime.setOnClickListener(this);
        commit.setOnClickListener(this);
        spinner2 = findViewById(R.id.spinner2);
        adapter2 = ArrayAdapter.createFromResource(this, R.array.xzarr, R.layout.spinner_item1);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter2);
        spinner2.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
        spinner2.setVisibility(View.VISIBLE);
        MrvListV = findViewById(R.id.rv_listview);
        //设置顶部刷新颜色
        mSwipeRefreshLayout = findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        // Pull-to-refresh reruns the first-page load with whatever dates and type are currently
        // set, even if commit was not pressed.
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

    public void load() {
        page = 1;
        String url = ComnConfig.www + "profit/getXz";
        // 999 表示不按类型筛选
        String type = opt == 999 ? "" : String.valueOf(opt);

        // Sends page 1 with pageSize 30, the current date fields and the type filter; the token
        // header comes from AccountManager.
        OkHttpUtils.get().url(url).addHeader("Content-Type", "application/json").addHeader("token", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page)).addParams("pageSize", "30")
                .addParams("begDate", ad_starttime.getText().toString()).addParams("endDate", ad_endtime.getText
                ().toString()).addParams("type", type)
                .build().execute(new MyCallback<EveryBean>(mContext) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The refresh spinner is switched on before the request and off in onAfter, so it
                // also shows for loads started by commit or initView.
                mSwipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(EveryBean bean) {
                // The list and the total are cleared before the code is checked. A response whose
                // code is not 200 therefore shows an empty list and a total of "0".
                mList = new ArrayList();
                gpbsza.setText("0");
                if (bean.code == 200) {
                    mList = bean.rows;
                    gpbsza.setText(Util.subZeroAndDot(bean.totalXz));
                }
                // The adapter is built only once, on the first response. Later loads swap in the
                // new rows with setNewData, which also restores load-more paging from the start.
                if (mAdapter == null) {
                    initRecy();
                } else {
                    mAdapter.setNewData(mList);
                }

            }
        });
    }

    private void loadMore() {
        // The page is raised before the request; the onError override below lowers it, so a failed
        // page is asked for again on the next load-more.
        page++;
        String url = ComnConfig.www + "profit/getXz";
        String type = opt == 999 ? "" : String.valueOf(opt);
        OkHttpUtils.get().url(url).addHeader("Content-Type", "application/json").addHeader("token", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page)).addParams("pageSize", "10")
                .addParams("pageSize", "30")
                .addParams("begDate", ad_starttime.getText().toString()).addParams("endDate", ad_endtime.getText
                ().toString())
                .addParams("type", type)
                .build().execute(new LoadMoreCallback<EveryBean>(mContext, page, limit, mAdapter) {

            @Override
            public void onSuccess(EveryBean bean, int id) {
                if (bean.code == 200) {
                    // An empty page adds nothing, but loadMoreComplete is still called below
                    // whatever the code, so the adapter leaves its loading state.
                    if (bean.rows.size() > 0) {
                        mAdapter.addData(bean.rows);
                    }
                }
                mAdapter.loadMoreComplete();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                page--;
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);

            }
        });
    }

    private void initRecy() {
        // convert shows type "0" as a gain, with a plus sign, blue colour and a fixed remark.
        // Every other type is shown as a deduction, with a minus sign, red colour and a remark
        // that includes toAddress.
        mAdapter = new BaseQuickAdapter<EveryBean.child, BaseViewHolder>(R.layout.xz_item_layout, mList) {
            @Override
            protected void convert(BaseViewHolder helper, EveryBean.child item) {
                if (item.type.equals("0")) {
                    helper.setText(R.id.gpbsz, "+" + Util.subZeroAndDot(item.profitXz))
                            .setText(R.id.gpbtime, item.settleDate).setText(R.id.gpbtype, item.type.equals("0") ? "任务获得"
                            : "手续费抵扣")
                            .setText(R.id.gpbremark, "视频观看");

                    helper.setTextColor(R.id.gpbsz, Color.parseColor("#155CFE"));
                } else {
                    helper.setText(R.id.gpbsz, "-" + Util.subZeroAndDot(item.profitXz))
                            .setText(R.id.gpbtime, item.settleDate).setText(R.id.gpbtype, item.type.equals("0") ? "任务获得"
                            : "手续费抵扣")
                            .setText(R.id.gpbremark, "抵扣手续费，地址：" + item.toAddress);
                    helper.setTextColor(R.id.gpbsz, Color.parseColor("#F10400"));
                }

            }
        };
        // Binding the listener to MrvListV lets the adapter call loadMore when the list is
        // scrolled to its end.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, MrvListV);
        // The empty view appears whenever the adapter has no rows, for example after a non-200
        // response.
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
                // Opens at the last accepted date. The chosen date is written to the field only;
                // nothing reloads until commit is pressed.
                DatePickerDialog endDialog = new DatePickerDialog(mContext, R.style.MyDatePickerDialogTheme, new
                        DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // DatePicker months are zero-based, hence the + 1. Parts are not
                                // zero-padded, so monthOfYear 2 and dayOfMonth 5 give a string
                                // ending in "-3-5".
                                String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                // When compare_date returns -1 against the current start date, the
                                // toast is shown and the end field keeps its old value.
                                if (GeneralUtil.compare_date(date, ad_starttime.getText().toString()) == -1) {
                                    ToastUtils.show(mContext, "结束时间不得小于开始时间");
                                } else {
                                    mYear = year;
                                    mMonth = monthOfYear;
                                    mDay = dayOfMonth;
                                    ad_endtime.setText(date);
                                }
                            }
                        }, mYear, mMonth, mDay);
                endDialog.show();
                break;
            case R.id.ad_starttime:
                DatePickerDialog startDialog = new DatePickerDialog(mContext, R.style.MyDatePickerDialogTheme, new
                        DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                // The start date is rejected with a toast when compare_date
                                // returns 1 against the current end date; otherwise it is accepted
                                // and also becomes the pickers' next starting point.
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
                startDialog.show();
                break;
            case R.id.commit:
                // Copies the pending range into the display labels and then reloads page 1, which
                // also applies the current spinner type.
                stime.setText(ad_starttime.getText());
                etime.setText(ad_endtime.getText());
                load();
                break;

        }
    }


    /**
     * Maps the selected spinner text to opt. Text that matches none of the labels leaves opt
     * unchanged, and no reload is started here.
     */
    class SpinnerXMLSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            adapter2.getItem(pos);
            String text = String.valueOf(adapter2.getItem(pos));
            if (text.equals("获取所有")) {
                opt = 999;
            } else if (text.equals("任务获得")) {
                opt = 0;
            } else if (text.equals("手续费抵扣")) {
                opt = 1;
            } else if (text.equals("审核拒绝退回")) {
                opt = 2;
            } else if (text.equals("交易失败退回")) {
                opt = 3;
            }


        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
