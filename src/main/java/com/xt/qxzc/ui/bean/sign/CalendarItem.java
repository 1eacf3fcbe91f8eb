/*
 * Holds one calendar cell's date, day label and signed, today and current-month flags.
 */
package com.xt.qxzc.ui.bean.sign;

/**
 * 日历格子实体
 */
public class CalendarItem {
    public String dateStr;      // yyyy-MM-dd
    public String dayText;      // 日期中的“日”
    public boolean isSigned;
    public boolean isToday;
    public boolean isCurrentMonth;
}
