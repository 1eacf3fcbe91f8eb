/*
 * Builds each fragment's view the same way: onCreateView inflates getLayoutId() unattached, binds
 * ButterKnife to it, then runs initView and initData, and onDestroyView unbinds. Because this runs
 * on every view creation, both hooks repeat whenever the view is rebuilt.
 */
package com.xt.qxzc.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.Date;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 所有 Fragment 的基类：加载 getLayoutId()，绑定视图后依次调用 initView() 与 initData()
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected View mViewContent;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewContent = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, mViewContent);
        initView();
        initData();
        return mViewContent;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    /**
     * 日期对应的星期，如 "星期一"
     */
    public String getWeekOfDate(Date date) {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the array. A
        // Monday gives 2, index 1, "星期一". The day is taken in the default time zone.
        return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }
}
