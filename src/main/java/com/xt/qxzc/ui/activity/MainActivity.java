package com.xt.qxzc.ui.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.xt.qxzc.R;
import com.xt.qxzc.bean.TabEntity;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.fragment.ConstellationFragment;
import com.xt.qxzc.ui.fragment.CultivationFragment;
import com.xt.qxzc.ui.fragment.DailyTaskFragment;
import com.xt.qxzc.ui.fragment.HallFragment;
import com.xt.qxzc.ui.fragment.HomeFragment;
import com.xt.qxzc.ui.fragment.MyFragment;
import com.xt.qxzc.ui.fragment.NewMyFragment;
import com.xt.qxzc.ui.fragment.TabSelectedListener;

import java.util.ArrayList;

/**
 * 主页：底部标签切换各个主页面，游客也可浏览
 */
public class MainActivity extends BaseActivity {

    private CommonTabLayout tabLayout;
    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setVisibility(View.GONE);
        tabLayout = findViewById(R.id.tab_main);
        // A recreated activity (rotated, or restored after its process died) gets its old tab
        // fragments back from the fragment manager; the tabs below are new, so the old ones go.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            restored.remove(fragment);
        }
        restored.commitNow();
        // Fragments are matched to titles by index, so both lists must stay in the same order.
        addTab("大厅", new HallFragment());
        addTab("修炼", new CultivationFragment());
        addTab("任务", DailyTaskFragment.newInstance());
        addTab("我的", new NewMyFragment("我的"));
        addTab("首页", new HomeFragment("首页"));
        addTab("星座", new ConstellationFragment("星座"));
        addTab("钱包", new MyFragment("钱包"));
        tabLayout.setTabData(mTabEntities, this, R.id.fl_main, fragments);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // 切换到“我的”时刷新登录状态与数据
                if (fragments.get(position) instanceof TabSelectedListener) {
                    ((TabSelectedListener) fragments.get(position)).onTabSelected();
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    private void addTab(String title, Fragment fragment) {
        mTabEntities.add(new TabEntity(title));
        fragments.add(fragment);
    }
}
