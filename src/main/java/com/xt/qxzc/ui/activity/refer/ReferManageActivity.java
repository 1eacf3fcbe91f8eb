/*
 * Shows two pages under a tab bar, a member list and a reward history, each a fragment created on
 * demand by a ViewPager2 adapter. The tab bar and the pager are kept in step both ways: picking a
 * tab moves the pager, and swiping the pager selects the tab. The tab list also sets the page
 * count, so a tab and its page have to be added together.
 */
package com.xt.qxzc.ui.activity.refer;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.xt.qxzc.R;
import com.xt.qxzc.bean.TabEntity;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.fragment.refer.ReferRewardFragment;
import com.xt.qxzc.ui.fragment.refer.ReferUserFragment;

import java.util.ArrayList;

/**
 * 直推管理
 */
public class ReferManageActivity extends BaseActivity {
    private CommonTabLayout tabLayout;
    private ViewPager2 viewPager;

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("直推管理");
        initToolbarBack(mToolbar);
        tabLayout = findViewById(R.id.tab_refer);
        viewPager = findViewById(R.id.vp2);

        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new TabEntity("直推会员"));
        tabEntities.add(new TabEntity("奖励流水"));
        tabLayout.setTabData(tabEntities);

        // Index 0 gives the member fragment and every other index gives the reward fragment, so a
        // third tab would open a second reward page unless this branch is extended.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position == 0) {
                    return ReferUserFragment.newInstance();
                }
                return ReferRewardFragment.newInstance();
            }

            @Override
            public int getItemCount() {
                return tabEntities.size();
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // When a tab click has already moved the pager, this only reselects the same index; it is
        // what updates the tab bar when the user swipes instead.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tabLayout.setCurrentTab(position);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_refer_manage;
    }
}
