/*
 * Shows the user's cultivation cards in three swipeable tabs: in progress, extension period and
 * completed. Each page is a CultivateCardListFragment built from its tab position. The tabTitles
 * array sets both the page count and the tab labels, so pages and tabs stay aligned.
 */
package com.xt.qxzc.ui.activity.exercise;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.xt.qxzc.R;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.fragment.CultivateCardListFragment;

/**
 * 修炼卡状态列表页：通过 ViewPager2 + TabLayout 切换进行中/延长期/已完成。
 */
public class CultivateCardStatusActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.view_pager2)
    ViewPager2 view_pager2;

    /**
     * 页签标题数组。
     */
    private final String[] tabTitles = new String[]{"进行中", "延长期", "已完成"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cultivate_card_status;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("我的修炼卡");
        initToolbarBack(mToolbar);

        // ViewPager2 适配器：每页对应一个 CultivateCardListFragment（按页签位置区分）
        view_pager2.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                // 0 进行中 / 1 延长期 / 2 已完成
                return CultivateCardListFragment.newInstance(position);
            }

            @Override
            public int getItemCount() {
                return tabTitles.length;
            }
        });

        // 将 TabLayout 与 ViewPager2 关联
        new TabLayoutMediator(tab_layout, view_pager2, (tab, position) -> tab.setText(tabTitles[position])).attach();
    }
}
