/*
 * Shows a monthly check-in calendar and lets the user check in for today. initData builds a
 * 7-column grid whose adapter is given signedDateSet, then requestCalendarData fetches the month.
 * refreshPage fills the counters, the button state and that shared set, then hands the adapter a
 * 42-cell list from buildCalendarDateList. A tap on the button posts the check-in and, on success,
 * fetches the same month again, so the calendar and button show the new state.
 */
package com.xt.qxzc.ui.activity.sign;

import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.ui.adapter.sign.CalendarSignAdapter;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.sign.SignCalendarResp;
import com.xt.qxzc.ui.bean.sign.SignSubmitResp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 签到界面
 */
public class SignActivity extends BaseActivity {
    @BindView(R.id.tv_continuous)
    TextView tv_continuous;
    @BindView(R.id.tv_reward)
    TextView tv_reward;
    @BindView(R.id.rv_calendar)
    RecyclerView rv_calendar;
    @BindView(R.id.btn_sign)
    Button btn_sign;

    private CalendarSignAdapter adapter;

    /**
     * 已签到日期集合（格式：yyyy-MM-dd）
     */
    private final Set<String> signedDateSet = new HashSet<>();

    /**
     * 当前展示的月份
     */
    private String currentShowMonth;

    /**
     * Produces the month parameter and parses the month field back from the response; if that
     * field does not fit this pattern, refreshPage falls back to the current month.
     */
    private final SimpleDateFormat sdfYm = new SimpleDateFormat("yyyy-MM", Locale.CHINA);

    /**
     * Day cells are produced in the same yyyy-MM-dd form as the record dates put into
     * signedDateSet.
     */
    private final SimpleDateFormat sdfYmd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("签到");
        initToolbarBack(mToolbar);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initData() {
        super.initData();
        // 初始化日历RecyclerView（7列，对应周日-周六）
        rv_calendar.setLayoutManager(new GridLayoutManager(this, 7));
        // The adapter gets this set instance; the field is final, so refreshPage clears and
        // refills it rather than replacing it.
        adapter = new CalendarSignAdapter(signedDateSet);
        rv_calendar.setAdapter(adapter);
        // 加载当月数据
        currentShowMonth = sdfYm.format(new Date());
        requestCalendarData(currentShowMonth);
        // 签到按钮点击
        btn_sign.setOnClickListener((view) -> doSign());
    }

    private void requestCalendarData(String month) {
        // Closed in onAfter, after the response has been handled.
        UIUtils.showLoadingProgressDialog(this, "加载中...", false);
        String url = ComnConfig.www + "consensus/checkin/calendar";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Authorization", AccountManager.getToken())
                .addParams("month", month)
                .build()
                .execute(new MyCallback<SignCalendarResp>(mContext) {
                    @Override
                    public void onSuccess(SignCalendarResp resp) {
                        // A null response leaves the page unchanged and shows no message.
                        if (resp == null) {
                            return;
                        }
                        if (resp.code == 200 && resp.data != null) {
                            refreshPage(resp.data);
                        } else {
                            // Falls back to a fixed message when the server sends a non-200 code
                            // or null data without a msg.
                            String myMsg = (resp.msg != null) ? resp.msg : "获取签到日历失败";
                            UIUtils.showToast(SignActivity.this, myMsg);
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        UIUtils.cancelProgressDialog();
                    }
                });
    }

    /**
     * 刷新页面
     */
    private void refreshPage(SignCalendarResp.SignInBean data) {
        // 顶部统计
        tv_continuous.setText("连续签到：" + data.consecutiveDays + "天");
        // A null amount is shown as "0" and a null asset type as an empty name, so the reward line
        // never shows "null".
        BigDecimal todayRewardAmount = data.todayRewardAmount;
        String assetType = getAssetName(data.todayRewardAssetType);
        String rewardInfo = formatBigDecimal(todayRewardAmount) + " " + assetType;
        tv_reward.setText("今日签到奖励：" + rewardInfo);
        // 签到按钮状态
        if (data.checkedInToday) {
            btn_sign.setText("已签到");
            btn_sign.setEnabled(false);
        } else {
            btn_sign.setText("立即签到");
            btn_sign.setEnabled(true);
        }

        // 已签到日期集合
        signedDateSet.clear();
        if (data.records != null && !data.records.isEmpty()) {
            for (SignCalendarResp.SignRecordItem item : data.records) {
                // checkinDate 默认是 yyyy-MM-dd
                signedDateSet.add(item.checkinDate);
            }
        }

        //刷新当月日历
        Calendar calendar = Calendar.getInstance();
        // A null or unparsable month makes the calendar fall back to the current date.
        try {
            // data.month 格式：yyyy-MM
            calendar.setTime(sdfYm.parse(data.month));
        } catch (Exception ignored) {
            calendar = Calendar.getInstance();
        }
        int year = calendar.get(Calendar.YEAR);
        // MONTH is zero-based, so March is passed to the adapter as 2.
        int month = calendar.get(Calendar.MONTH);//0-11
        adapter.setDisplayYM(year, month);
        // 生成当月日历日期列表
        List<String> dateList = buildCalendarDateList(calendar);
        // 刷新列表（替换成日期列表）
        adapter.setNewData(dateList);
    }

    /**
     * 生成日历数据：
     * 1. 使用当月1号的星期偏移补齐空白（第一行左侧空位）
     * 2. 填充当月所有日期
     * 3. 末尾补空白至42个
     */
    private List<String> buildCalendarDateList(Calendar calendar) {
        List<String> list = new ArrayList<>();
        // Works on a clone so the caller's calendar keeps its date while this one is moved to each
        // day.
        Calendar work = (Calendar) calendar.clone();
        work.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK: Sunday=1 ... Saturday=7
        int firstDayOfWeek = work.get(Calendar.DAY_OF_WEEK);
        // Pads Sunday-first columns: if the 1st is a Wednesday, DAY_OF_WEEK is 4 and three blank
        // cells fill Sunday to Tuesday.
        for (int i = 1; i < firstDayOfWeek; i++) {
            list.add("");
        }
        int max = work.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= max; day++) {
            work.set(Calendar.DAY_OF_MONTH, day);
            list.add(sdfYmd.format(work.getTime()));
        }
        // 6行*7列=42
        while (list.size() < 42) {
            list.add("");
        }
        return list;
    }

    /**
     * 签到
     */
    private void doSign() {
        UIUtils.showLoadingProgressDialog(SignActivity.this, "签到中...", false);
        String url = ComnConfig.www + "consensus/checkin";
        OkHttpUtils.post().url(url)
                .addHeader("Authorization", AccountManager.getToken())
                .build()
                .execute(new MyCallback<SignSubmitResp>(mContext) {
                    @Override
                    public void onSuccess(SignSubmitResp resp) {
                        // Closes the dialog before the toast and the follow-up request, which
                        // opens its own.
                        UIUtils.cancelProgressDialog();
                        // Only code 200 triggers the reload; other codes show the server's msg as
                        // the toast.
                        if (resp.code == 200) {
                            UIUtils.showToast(SignActivity.this, "签到成功");
                            // 重新拉取数据刷新UI
                            requestCalendarData(currentShowMonth);
                        } else {
                            UIUtils.showToast(SignActivity.this, resp.msg);
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        // The button state is left as it was, so the user can tap again.
                        UIUtils.showToast(SignActivity.this, "签到失败，请重试");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        UIUtils.cancelProgressDialog();
                    }
                });
    }

    /**
     * 格式化金额（去掉多余的0）
     */
    private String formatBigDecimal(BigDecimal value) {
        // Null becomes "0"; otherwise trailing zeros are dropped and toPlainString avoids exponent
        // form, so 1.500 gives "1.5" and 100 gives "100", not "1E+2".
        if (value == null) return "0";
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * Maps four known asset codes to display labels; any other code is shown as it came, and null
     * gives an empty string, so the reward line ends with a trailing space.
     */
    private String getAssetName(String assetType) {
        if (assetType == null) {
            return "";
        }
        if ("CONTRIBUTION".equals(assetType)) {
            return "贡献值";
        } else if ("TREASURE".equals(assetType)) {
            return "灵宝";
        } else if ("STONE".equals(assetType)) {
            return "灵石";
        } else if ("SPIRITUAL_POWER".equals(assetType)) {
            return "灵力";
        }
        return assetType;
    }
}
