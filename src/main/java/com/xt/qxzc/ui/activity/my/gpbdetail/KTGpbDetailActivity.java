/*
 * Shows a paged, filterable list of withdrawable balance records, either GPB or USDT depending on
 * the intent's "from" extra. initView sets a default date range, wires the two date editors, the
 * type spinner, the commit button and pull-to-refresh, then calls load. load fetches page 1 with
 * the current dates and type and builds the adapter on its first success; the adapter's load-more
 * hook then calls loadMore for later pages. The spinner only sets the shared opt code and the
 * pickers only edit text fields, so both take effect at the next load; page is shared by load and
 * loadMore.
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
 * Serves as the click listener for both date editors and the commit button, telling them apart by
 * view id in onClick.
 */
public class KTGpbDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * stime and etime are display labels for the confirmed range; they change only on commit,
     * while requests read the editors instead.
     */
    @BindView(R.id.stime)
    TextView stime;
    @BindView(R.id.etime)
    TextView etime;
    /**
     * Shows the total from the latest page-1 response, or 0 when that response did not carry code
     * 200.
     */
    @BindView(R.id.gpbsza)
    TextView gpbsza;
    private String currentdata;
    private boolean isFirst = true;
    /**
     * These editors, not stime and etime, are what every request sends as begDate and endDate, so
     * a picked but uncommitted date is also used by pull-to-refresh.
     */
    private EditText ad_starttime;
    private EditText ad_endtime;
    private TextView commit;
    @BindView(R.id.unitname)
    TextView unitname;

    // 定义适配器
    private ArrayAdapter adapter2;
    // 定义下拉列表框
    private Spinner spinner2;
    private RecyclerView MrvListV;
    /**
     * Holds the page-1 rows; initRecy hands this list to the adapter, and after that load passes
     * new rows through setNewData.
     */
    List<GpbBean.child> mList = new ArrayList<>();
    private BaseQuickAdapter<GpbBean.child, BaseViewHolder> mAdapter;
    /**
     * page is 1 after load and is advanced by loadMore; limit is 30, the page size that load
     * requests.
     */
    private int page = 1;
    private int limit = 30;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_k_t_gpb_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("可提GPB明细");
        initToolbarBack(mToolbar);
        currentdata = "";
        commit = findViewById(R.id.commit);
        ad_starttime = findViewById(R.id.ad_starttime);
        ad_endtime = findViewById(R.id.ad_endtime);
        // Editors and labels get the same defaults, from GeneralUtil.getPastWeek of today up to
        // today, so they start in agreement before any commit.
        ad_starttime.setText(GeneralUtil.getPastWeek(new Date()));
        ad_endtime.setText(GeneralUtil.getStrDate(new Date()));
        stime.setText(GeneralUtil.getPastWeek(new Date()));
        etime.setText(GeneralUtil.getStrDate(new Date()));
        ad_starttime.setOnClickListener(this);
        ad_endtime.setOnClickListener(this);
        commit.setOnClickListener(this);
        spinner2 = findViewById(R.id.spinner2);
        // Spinner labels come from R.array.ktspingarr; the listener below turns the chosen label
        // text into opt.
        adapter2 = ArrayAdapter.createFromResource(KTGpbDetailActivity.this, R.array.ktspingarr, R.layout.spinner_item1);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter2);
        spinner2.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
        spinner2.setVisibility(View.VISIBLE);
        MrvListV = findViewById(R.id.rv_listview);
        mSwipeRefreshLayout = findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.indiaRed,
                R.color.blue, R.color.indiaRed);
        // Pull-to-refresh reruns load, which restarts at page 1 with the current editor dates and
        // opt.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        // This first load is what creates the adapter, through initRecy in its success callback.
        load();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * 999 means no type filter and is sent as an empty type parameter; other values are the type
     * codes assigned by the spinner listener.
     */
    private int opt = 999;

    /**
     * Maps labels to type codes by exact text, e.g. 转出 (transfer out) gives 13 and 审核拒绝退回
     * (returned after audit rejection) gives 4; 获取所有 (get all) restores 999, and an unmatched
     * label leaves opt unchanged.
     */
    class SpinnerXMLSelectedListener implements AdapterView.OnItemSelectedListener {

        /**
         * Android also calls this for the spinner's initial selection once it is laid out;
         * choosing an item never reloads by itself.
         */
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            adapter2.getItem(position);
            String str = adapter2.getItem(position) + "";

            if (str.equals("获取所有")) {
                opt = 999;
            } else if (str.equals("到期释放")) {
                opt = 2;
            } else if (str.equals("转出")) {
                opt = 13;
            } else if (str.equals("合约收益")) {
                opt = 20;
            } else if (str.equals("审核拒绝退回")) {
                opt = 4;
            } else if (str.equals("交易失败退回")) {
                opt = 5;
            } else if (str.equals("共识收益")) {
                opt = 21;
            } else if (str.equals("管理收益")) {
                opt = 22;
            } else if (str.equals("提转用")) {
                opt = 3;
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Resetting page to 1 lets a later loadMore continue from page 2; for example opt 13 sends
     * type "13", while opt 999 sends an empty type.
     */
    public void load() {
        page = 1;
        String _type = opt + "";
        if (opt == 999) {
            _type = "";
        }
        // The "from" extra must be present, since equals is called on it; "my" selects the USDT
        // endpoint, and the same test later picks totalUsdt and each row's usdt value.
        String url = ComnConfig.www + "profit/getExtractGpb";
        if (getIntent().getStringExtra("from").equals("my")) {
            url = ComnConfig.www + "profit/getExtractUsdt";
        }
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", "30")
                .addParams("begDate", ad_starttime.getText().toString())
                .addParams("endDate", ad_endtime.getText().toString())
                .addParams("type", _type)
                .build()
                .execute(new MyCallback<GpbBean>(mContext) {
                    // onBefore and onAfter bracket every request, so the refresh indicator shows
                    // for both a manual pull and a load started from code.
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
                    public void onSuccess(GpbBean object) {
                        // The list and total are reset first, so a non-200 code leaves an empty
                        // list and a total of 0 rather than the previous results.
                        mList = new ArrayList<>();
                        gpbsza.setText("0");
                        if (object.code == 200) {
                            mList = object.rows;
                            // totalGpb is written first and then replaced by totalUsdt when from
                            // is "my".
                            gpbsza.setText(Util.subZeroAndDot(object.totalGpb));
                            if (getIntent().getStringExtra("from").equals("my")) {
                                gpbsza.setText(Util.subZeroAndDot(object.totalUsdt));
                            }
                        }
                        // Only the first success builds the adapter, and because initRecy reads
                        // mList, the fresh rows are already in it.
                        if (mAdapter == null) {
                            initRecy();
                        } else {
                            mAdapter.setNewData(mList);
                        }
                    }
                })
        ;
    }

    /**
     * page is advanced before the request, so right after load the first loadMore asks for page 2;
     * page, limit and the adapter are also passed to LoadMoreCallback.
     */
    private void loadMore() {
        page++;
        String _type = opt + "";
        if (opt == 999) {
            _type = "";
        }
        String url = ComnConfig.www + "profit/getExtractGpb";
        if (getIntent().getStringExtra("from").equals("my")) {
            url = ComnConfig.www + "profit/getExtractUsdt";
        }
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", "10")
                .addParams("pageSize", "30")
                .addParams("begDate", ad_starttime.getText().toString())
                .addParams("endDate", ad_endtime.getText().toString())
                .addParams("type", _type)
                .build()
                .execute(new LoadMoreCallback<GpbBean>(mContext, page, limit, mAdapter) {
                    @Override
                    public void onSuccess(GpbBean object, int id) {
                        // Rows are appended only for code 200 with at least one row, but
                        // loadMoreComplete runs either way so the adapter can ask again.
                        if (object.code == 200 && object.rows.size() > 0) {
                            mAdapter.addData(object.rows);
                        }
                        mAdapter.loadMoreComplete();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Stepping page back on failure makes the next load-more retry the same
                        // page instead of skipping it.
                        page--;
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                })
        ;
    }

    /**
     * Builds the adapter over mList, hooks load-more to MrvListV, and attaches an empty view and a
     * vertical LinearLayoutManager.
     */
    private void initRecy() {
        mAdapter = new BaseQuickAdapter<GpbBean.child, BaseViewHolder>(R.layout.gpb_item_layout, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final GpbBean.child item) {
                // Each row takes its amount from usdt when from is "my" and from gpb otherwise;
                // flg "0" shows a + amount in blue (#155CFE), any other flg a - amount in red
                // (#F10400).
                if (getIntent().getStringExtra("from").equals("my")) {
                    if (item.flg.equals("0")) {
                        // Types 4 and 5 are the two "returned" spinner categories; a fee other
                        // than the exact text "0" is added on a second line marked (GPB). Other
                        // incoming rows show the settlement rate 1:expireRate under the type name
                        // instead.
                        if (item.type.equals("4") || item.type.equals("5")) {
                            String s = "+" + Util.subZeroAndDot(item.usdt);
                            if (!item.fee.equals("0")) {
                                s = "+" + Util.subZeroAndDot(item.usdt) + "\n+" + Util.subZeroAndDot(item.fee) + "(GPB)";

                            }
                            helper.setText(R.id.gpbsz, s)
                                    .setText(R.id.gpbtime, item.createTime)
                                    .setText(R.id.gpbtype, item.typeName)
                                    .setText(R.id.gpbremark, item.eventName);
                            helper.setTextColor(R.id.gpbsz, Color.parseColor("#155CFE"));

                        } else {
                            helper.setText(R.id.gpbsz, "+" + Util.subZeroAndDot(item.usdt))
                                    .setText(R.id.gpbtime, item.createTime)
                                    .setText(R.id.gpbtype, item.typeName + "\n(结算汇率:1:" + item.expireRate + ")")
                                    .setText(R.id.gpbremark, item.eventName);
                            helper.setTextColor(R.id.gpbsz, Color.parseColor("#155CFE"));
                        }
                    } else {
                        // Type 13 (transfer out) adds the fee line and an audit status to the
                        // remark: "0" is 待审核 (pending), "1" is 已通过 (approved), and any other
                        // value, even an empty one, is 已拒绝 (rejected).
                        if (item.type.equals("13")) {
                            String s = "-" + Util.subZeroAndDot(item.usdt);
                            if (!item.fee.equals("0")) {
                                s = "-" + Util.subZeroAndDot(item.usdt) + "\n-" + Util.subZeroAndDot(item.fee) + "(GPB)";
                            }
                            String status = "";
                            if (item.auditStatus.equals("0")) {
                                status = "待审核";
                            } else if (item.auditStatus.equals("1")) {
                                status = "已通过";
                            } else {
                                status = "已拒绝";
                            }
                            helper.setText(R.id.gpbsz, s)
                                    .setText(R.id.gpbtime, item.createTime)
                                    .setText(R.id.gpbtype, item.typeName)
                                    .setText(R.id.gpbremark, item.eventName + "(" + status + ")");
                            helper.setTextColor(R.id.gpbsz, Color.parseColor("#F10400"));
                        } else {
                            helper.setText(R.id.gpbsz, "-" + Util.subZeroAndDot(item.usdt))
                                    .setText(R.id.gpbtime, item.createTime)
                                    .setText(R.id.gpbtype, item.typeName)
                                    .setText(R.id.gpbremark, item.eventName);

                            helper.setTextColor(R.id.gpbsz, Color.parseColor("#F10400"));
                        }

                    }
                } else {
                    // Same layout and rules as the "my" branch, reading item.gpb in place of
                    // item.usdt; the fee suffix is (GPB) in both branches.
                    if (item.flg.equals("0")) {
                        if (item.type.equals("4") || item.type.equals("5")) {
                            String s = "+" + Util.subZeroAndDot(item.gpb);
                            if (!item.fee.equals("0")) {
                                s = "+" + Util.subZeroAndDot(item.gpb) + "\n+" + Util.subZeroAndDot(item.fee) + "(GPB)";

                            }
                            helper.setText(R.id.gpbsz, s)
                                    .setText(R.id.gpbtime, item.createTime)
                                    .setText(R.id.gpbtype, item.typeName)
                                    .setText(R.id.gpbremark, item.eventName);
                            helper.setTextColor(R.id.gpbsz, Color.parseColor("#155CFE"));

                        } else {
                            helper.setText(R.id.gpbsz, "+" + Util.subZeroAndDot(item.gpb))
                                    .setText(R.id.gpbtime, item.createTime)
                                    .setText(R.id.gpbtype, item.typeName + "\n(结算汇率:1:" + item.expireRate + ")")
                                    .setText(R.id.gpbremark, item.eventName);
                            helper.setTextColor(R.id.gpbsz, Color.parseColor("#155CFE"));
                        }
                    } else {
                        if (item.type.equals("13")) {
                            String s = "-" + Util.subZeroAndDot(item.gpb);
                            if (!item.fee.equals("0")) {
                                s = "-" + Util.subZeroAndDot(item.gpb) + "\n-" + Util.subZeroAndDot(item.fee) + "(GPB)";
                            }
                            String status = "";
                            if (item.auditStatus.equals("0")) {
                                status = "待审核";
                            } else if (item.auditStatus.equals("1")) {
                                status = "已通过";
                            } else {
                                status = "已拒绝";
                            }
                            helper.setText(R.id.gpbsz, s)
                                    .setText(R.id.gpbtime, item.createTime)
                                    .setText(R.id.gpbtype, item.typeName)
                                    .setText(R.id.gpbremark, item.eventName + "(" + status + ")");
                            helper.setTextColor(R.id.gpbsz, Color.parseColor("#F10400"));
                        } else {
                            helper.setText(R.id.gpbsz, "-" + Util.subZeroAndDot(item.gpb))
                                    .setText(R.id.gpbtime, item.createTime)
                                    .setText(R.id.gpbtype, item.typeName)
                                    .setText(R.id.gpbremark, item.eventName);

                            helper.setTextColor(R.id.gpbsz, Color.parseColor("#F10400"));
                        }
                    }
                }

            }
        };
        //开启加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            // BaseQuickAdapter calls this when the end of MrvListV is reached; loadMore always
            // ends with loadMoreComplete on success so more pages can be requested.
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, MrvListV);
        // The empty view appears whenever the adapter holds no rows, for example after a page-1
        // response without code 200.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);
        MrvListV.setAdapter(mAdapter);
        MrvListV.setLayoutManager(new LinearLayoutManager(mContext));
        MrvListV.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_starttime:
                // Both pickers open on mYear, mMonth and mDay, which hold the last date accepted
                // by either picker, so the end picker may open on the start date just chosen.
                new DatePickerDialog(mContext, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                    // 绑定监听器(How the parent is notified that the date is set.)
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1, and nothing is zero-padded: the
                        // first month and day 5 give "year-1-5".
                        String sDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        // A compare_date result of 1 against the current end date is rejected with
                        // a toast and keeps the old start; the shared date fields change only when
                        // the date is accepted.
                        if (GeneralUtil.compare_date(sDate, ad_endtime.getText().toString()) == 1) {
                            ToastUtils.show(mContext, "开始时间不得大于结束时间");
                        } else {
                            mYear = year;
                            mMonth = monthOfYear;
                            mDay = dayOfMonth;
                            ad_starttime.setText(sDate);
                        }

                    }

                    // 设置初始日期
                }, mYear, mMonth, mDay).show();
                break;
            case R.id.ad_endtime:
                new DatePickerDialog(mContext, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

                    // 绑定监听器(How the parent is notified that the date is set.)
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        String sDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        // Here a result of -1 against the current start date is rejected, matching
                        // the check in the start picker.
                        if (GeneralUtil.compare_date(sDate, ad_starttime.getText().toString()) == -1) {
                            ToastUtils.show(mContext, "结束时间不得小于开始时间");
                        } else {
                            mYear = year;
                            mMonth = monthOfYear;
                            mDay = dayOfMonth;
                            ad_endtime.setText(sDate);
                        }
                    }

                    // 设置初始日期
                }, mYear, mMonth, mDay).show();
                break;
            // Commit copies the editor dates into the labels and reloads from page 1 with the
            // current opt.
            case R.id.commit:
                stime.setText(ad_starttime.getText());
                etime.setText(ad_endtime.getText());
                load();
                break;
        }

    }


    /**
     * Today's date seeds the pickers; calendar must stay declared above mYear, mMonth and mDay
     * because field initializers run in textual order.
     */
    Calendar calendar = Calendar.getInstance();
    // 初始化当前的日期
    int mYear = calendar.get(Calendar.YEAR);
    int mMonth = calendar.get(Calendar.MONTH);
    int mDay = calendar.get(Calendar.DAY_OF_MONTH);
}
