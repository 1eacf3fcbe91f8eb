/*
 * Maps each ViewPager2 page to the Fragment at the same index in the given list. The list is held
 * by reference, so its current size is the page count.
 */
package com.xt.qxzc.ui.adapter.common;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * ViewPager2 的页面适配器：第 i 页就是列表中的第 i 个 Fragment
 */
public class ViewPager2Adapter extends FragmentStateAdapter {

    private final ArrayList<Fragment> mFragments;

    public ViewPager2Adapter(@NonNull FragmentActivity activity, ArrayList<Fragment> fragments) {
        super(activity);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance itself rather than building a new one.
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }
}
