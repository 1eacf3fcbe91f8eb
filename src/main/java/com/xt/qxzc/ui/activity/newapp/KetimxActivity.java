/*
 * Builds a screen that fetches records from the member/getMemberUsdtQte endpoint with the stored
 * token and lists them in a RecyclerView, with a spinner that sets the opt code and two date
 * fields for a start and end date. initView wires the views and starts the first load();
 * pull-to-refresh, the commit button and returning to the activity through onRestart call load()
 * again. Each response replaces mList, building the adapter on the first one and swapping its data
 * after that. Row buttons open MentionuActivity or TransferuActivity with that row's amount and
 * id, but only when the amount is above zero. The two date pickers share mYear/mMonth/mDay as
 * their starting date and refuse a start later than the end.
 */
package com.xt.qxzc.ui.activity.newapp;

import android.app.DatePickerDialog;
import android.content.Intent;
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
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.GeneralUtil;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.ui.activity.my.mentionmoney.MentionuActivity;
import com.xt.qxzc.ui.activity.my.scancode.transfer.TransferuActivity;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.kt.KTBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

public class KetimxActivity extends BaseActivity implements View.OnClickListener {

    private TextView commit;
    private EditText ad_starttime;
    private EditText ad_endtime;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The indicator is shown at once; load()'s onBefore sets it again and onAfter clears it
        // when the request finishes.
        mSwipeRefreshLayout.setRefreshing(true);
        load();
    }

    private String currentdata;

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("转出");
        unitname.setText("u");
        initToolbarBack(mToolbar);
        currentdata = "";
        commit = findViewById(R.id.commit);

        ad_starttime = this.findViewById(R.id.ad_starttime);
        ad_endtime = this.findViewById(R.id.ad_endtime);

        // Both date fields start as the default range, from the GeneralUtil.getPastWeek string to
        // today's date; the stime/etime labels show the same range until commit copies a newly
        // picked one.
        ad_starttime.setText(GeneralUtil.getPastWeek(new Date()));
        ad_endtime.setText(GeneralUtil.getStrDate(new Date()));

        stime.setText(GeneralUtil.getPastWeek(new Date()));
        etime.setText(GeneralUtil.getStrDate(new Date()));


        ad_starttime.setOnClickListener(this);
        ad_endtime.setOnClickListener(this);

        commit.setOnClickListener(this);


        //初始化控件

        spinner2 = findViewById(R.id.spinner2);
        //创建下拉数据适配器
        adapter2 = ArrayAdapter.createFromResource(this, R.array.ktspingarr, R.layout.spinner_item1);
        // The entries come from R.array.ktspingarr, and their labels must match the strings
        // compared in SpinnerXMLSelectedListener exactly, or picking them leaves opt unchanged.
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter2);
        spinner2.setOnItemSelectedListener(new SpinnerXMLSelectedListener());
        spinner2.setVisibility(View.VISIBLE);

        MrvListV = findViewById(R.id.rv_listview);
        mSwipeRefreshLayout = findViewById(R.id.refreshLayout);

        //设置下拉刷新按钮的颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        // Pulling down reloads from page 1; the spinner colour is driven by the request callbacks,
        // not here.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                load();
            }
        });
        // First load; initRecy only runs once this response arrives, so MrvListV has no adapter
        // before then.
        load();
    }

    // 自定义一个内部类继承OnItemSelectedListener()
    class SpinnerXMLSelectedListener implements AdapterView.OnItemSelectedListener {

        public SpinnerXMLSelectedListener() {
        }

        /**
         * Maps the selected label to the opt code by exact string match, and a label not in the
         * chain leaves opt as it was. Selecting does not reload by itself: choosing 合约收益 sets opt
         * to 20, which the next load() from commit, refresh or onRestart picks up.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // 获取id位置的数据
            adapter2.getItem(position);
            String text = String.valueOf(adapter2.getItem(position));

            if (text.equals("获取所有")) {
                // 999 is the value load() checks before building wallettype.
                opt = 999;
            } else if (text.equals("到期释放")) {
                opt = 2;
            } else if (text.equals("转出")) {
                opt = 13;
            } else if (text.equals("合约收益")) {
                opt = 20;
            } else if (text.equals("审核拒绝退回")) {
                opt = 4;
            } else if (text.equals("交易失败退回")) {
                opt = 5;
            } else if (text.equals("共识收益")) {
                opt = 21;
            } else if (text.equals("管理收益")) {
                opt = 22;
            } else if (text.equals("提转用")) {
                opt = 3;
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {


        }

    }


    private boolean isFirst = true;
    /**
     * Rows from the last response; the row click handler indexes into it, so it has to remain the
     * same list the adapter is showing.
     */
    List<KTBean.child> mList = new ArrayList<>();


    private int page = 1;
    private int limit = 30;


    //刷新控件
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Starts an asynchronous GET with the token header, resetting page to 1 each time. When opt is
     * 999 wallettype stays empty, otherwise it is opt as text, so opt 13 gives "13".
     */
    public void load() {
        page = 1;
        String wallettype = "";
        if (opt != 999) {
            wallettype = String.valueOf(opt);
        }

        String url = ComnConfig.www + "member/getMemberUsdtQte";
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build()
                .execute(new MyCallback<KTBean>(mContext) {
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
                    public void onSuccess(KTBean bean) {
                        // The list and gpbsza are reset before the code is checked, so any code
                        // other than 200 ends with an empty list and the adapter's empty view.
                        mList = new ArrayList<>();
                        gpbsza.setText("0");
                        if (bean.code == 200) {
                            mList = bean.data;
                        }
                        // The adapter is built lazily on the first response; every later response
                        // only hands it the new list.
                        if (mAdapter == null) {
                            initRecy();
                        } else {
                            mAdapter.setNewData(mList);
                        }
                    }

                });
    }

    /**
     * These four views are assigned by KetimxActivity_ViewBinding, not by findViewById in
     * initView.
     */
    @BindView(R.id.stime)
    TextView stime;
    @BindView(R.id.etime)
    TextView etime;
    @BindView(R.id.gpbsza)
    TextView gpbsza;
    @BindView(R.id.unitname)
    TextView unitname;
    private ArrayAdapter adapter2;
    private Spinner spinner2;

    /**
     * Stays null until the first response; load() uses that null check to choose between initRecy
     * and setNewData.
     */
    private BaseQuickAdapter<KTBean.child, BaseViewHolder> mAdapter;
    private RecyclerView MrvListV;

    /**
     * Creates the adapter over mList with the row layout, child-click handling and empty view,
     * then attaches it with a vertical LinearLayoutManager. Since mAdapter is non-null afterwards,
     * this runs once per activity instance.
     */
    private void initRecy() {
        mAdapter = new BaseQuickAdapter<KTBean.child, BaseViewHolder>(R.layout.usdt_item_layout, mList) {
            @Override
            protected void convert(BaseViewHolder helper, KTBean.child item) {
                // Type "1" rows show the typecz block with contract and current rates and only the
                // zc button; type "2" rows show the typesy block with the income source and both
                // the zc and zz buttons.
                if (item.type.equals("1")) {
                    helper.setVisible(R.id.typecz, true);
                    helper.setGone(R.id.typesy, false)
                            .setText(R.id.unumber, Util.subZeroAndDot(item.usdt))
                            .setText(R.id.time, item.createTime)
                            .setText(R.id.typename, item.typeName)
                            .setText(R.id.hyprofit, "1:" + Util.subZeroAndDot(item.contractRate))
                            .setText(R.id.sshl, "1:" + Util.subZeroAndDot(item.nowRate))

                            .addOnClickListener(R.id.zc);
                    helper.setVisible(R.id.zc, true);
                    helper.setGone(R.id.zz, false);
                } else if (item.type.equals("2")) {
                    helper.setGone(R.id.typecz, false);
                    helper.setVisible(R.id.typesy, true);
                    helper.setText(R.id.syunumber, Util.subZeroAndDot(item.usdt))
                            .setText(R.id.time, item.createTime)
                            .setText(R.id.typename, item.typeName)
                            .setText(R.id.profitfrom, item.sourceOfIncomeName)
                            .setText(R.id.sshl, "1:" + Util.subZeroAndDot(item.nowRate))

                            .addOnClickListener(R.id.zc)
                            .addOnClickListener(R.id.zz);

                    helper.setVisible(R.id.zc, true);
                    helper.setVisible(R.id.zz, true);
                }
            }
        };
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mList, the same list given to the adapter by its constructor or
                // by setNewData.
                KTBean.child item = mList.get(position);
                if (view.getId() == R.id.zz) {
                    // usdt is parsed as a float; zero or less shows the toast instead of opening
                    // the screen, so a row holding "0.00" cannot start a transfer.
                    if (Float.valueOf(item.usdt) > 0) {
                        Intent intent = new Intent(KetimxActivity.this, TransferuActivity.class);
                        intent.putExtra("usdt", item.usdt);
                        intent.putExtra("recordid", item.memberUsdtQteId);
                        startActivity(intent);
                    } else {
                        ToastUtils.show(mContext, "当前可交易金额为0");
                    }
                }
                if (view.getId() == R.id.zc) {
                    if (Float.valueOf(item.usdt) > 0) {
                        // Besides amount and record id, MentionuActivity also gets the row type
                        // and minNum under the key "mn".
                        Intent intent = new Intent(KetimxActivity.this, MentionuActivity.class);
                        intent.putExtra("usdt", item.usdt);
                        intent.putExtra("recordid", item.memberUsdtQteId);
                        intent.putExtra("type", item.type);
                        intent.putExtra("mn", item.minNum);
                        startActivity(intent);
                    } else {
                        ToastUtils.show(mContext, "当前可交易金额为0");
                    }
                }
            }
        });
        // Inflated without a parent; the adapter shows it whenever the list is empty, such as
        // after a non-200 response.
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(view);
        MrvListV.setAdapter(mAdapter);
        MrvListV.setLayoutManager(new LinearLayoutManager(mContext));
        MrvListV.setItemAnimator(new DefaultItemAnimator());
    }


    private int opt = 999;
    /**
     * Starting date for both pickers, read from the calendar when the activity object is created;
     * each accepted pick overwrites it, so the next dialog opens on the last date chosen in either
     * field.
     */
    Calendar ca = Calendar.getInstance();
    int mYear = ca.get(Calendar.YEAR);
    int mMonth = ca.get(Calendar.MONTH);
    int mDay = ca.get(Calendar.DAY_OF_MONTH);

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.commit:

                // The picked range is copied into the stime/etime labels only when commit is
                // pressed, followed by a reload.
                stime.setText(ad_starttime.getText());
                etime.setText(ad_endtime.getText());
                load();
                break;
            case R.id.ad_starttime:
                DatePickerDialog starttimeDatePickerDialog = new DatePickerDialog(mContext, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based and is shifted by one with no zero padding, so
                        // month index 2 and day 5 end the string with "-3-5".
                        String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        // A start after the current end (compare_date gives 1) is refused with a
                        // toast, and the shared mYear/mMonth/mDay keep their old values.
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
                starttimeDatePickerDialog.show();
                break;
            case R.id.ad_endtime:
                DatePickerDialog endtimeDatePickerDialog = new DatePickerDialog(mContext, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        // Mirror of the start check: an end before the current start (compare_date
                        // gives -1) is refused and leaves the shared date alone.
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
                endtimeDatePickerDialog.show();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // Must contain every id looked up in initView and bound by KetimxActivity_ViewBinding.
        return R.layout.activity_ketimx;
    }
}
