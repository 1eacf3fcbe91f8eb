/*
 * Renders a month grid of day cells from date strings. Each day found in the signed-date set gets
 * a filled circle, and today, if not signed, gets a stroked circle. Empty strings act as padding
 * cells. Matching uses the raw strings, so both the items and the set must use the zero-padded
 * year-month-day form the formatter produces.
 */
package com.xt.qxzc.ui.adapter.sign;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xt.qxzc.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

public class CalendarSignAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    // 已签到日期 yyyy-MM-dd
    private final Set<String> signedDateSet;

    // 当前年月
    private int targetYear;
    private int targetMonth;

    private final SimpleDateFormat sdfYmd = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public CalendarSignAdapter(Set<String> signedDateSet) {
        super(R.layout.item_calendar_day);
        this.signedDateSet = signedDateSet;
    }

    public void setDisplayYM(int year, int month) {
        this.targetYear = year;
        this.targetMonth = month;
    }

    @Override
    protected void convert(BaseViewHolder helper, String day) {
        TextView tvDay = helper.getView(R.id.tv_day);
        View vSigned = helper.getView(R.id.v_circle_signed);
        View vToday = helper.getView(R.id.v_circle_today_stroke);

        // 占位空格
        if ("".equals(day)) {
            tvDay.setText("");
            tvDay.setTextColor(Color.WHITE);
            vSigned.setVisibility(View.GONE);
            vToday.setVisibility(View.GONE);
            return;
        }

        // 解析日期
        Date date;
        try {
            // An unparsable string is shown as an empty cell instead of failing the bind.
            date = sdfYmd.parse(day);
        } catch (ParseException e) {
            tvDay.setText("");
            vSigned.setVisibility(View.GONE);
            vToday.setVisibility(View.GONE);
            return;
        }

        // 获取日期
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        tvDay.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));

        // 今天
        String todayStr = sdfYmd.format(new Date());
        boolean isToday = day.equals(todayStr);

        // 是否签到
        boolean isSigned = signedDateSet.contains(day);

        // 隐藏所有圈
        vSigned.setVisibility(View.GONE);
        vToday.setVisibility(View.GONE);

        if (isSigned) {
            vSigned.setVisibility(View.VISIBLE);
            tvDay.setTextColor(Color.WHITE);
        } else if (isToday) {
            vToday.setVisibility(View.VISIBLE);
            tvDay.setTextColor(0xFF2C97DE);
        } else {
            tvDay.setTextColor(Color.WHITE);
        }
    }
}
