/*
 * Builds the team management screen: a header of team figures fetched once from the server, and
 * two swipeable tabs for the member list and the ranking. initView finds the header text views and
 * fills the tab strip and the ViewPager2 with matching entries in the same order. It then links
 * the two, so tapping a tab moves the page and swiping a page moves the tab, and only then starts
 * the header request. The request's callback writes into the header views found earlier, so the
 * request must start after they are looked up.
 */
package com.xt.qxzc.ui.activity.teammanage;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.xt.qxzc.R;
import com.xt.qxzc.bean.TabEntity;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.ui.adapter.common.ViewPager2Adapter;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.teammanage.TeamHeaderResp;
import com.xt.qxzc.ui.fragment.teammanage.TeamMemberFragment;
import com.xt.qxzc.ui.fragment.teammanage.TeamRankFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * 团队管理页面：团队信息 + 团队成员/灵力排名
 */
public class TeamManageActivity extends BaseActivity {

    private TextView tvTeamName;
    private TextView tvDirectCount;
    private TextView tvActiveDirect;
    private TextView tvTeamTotal;
    private TextView tvTeamPower;
    private TextView tvRank;
    private TextView tvMedal;

    private CommonTabLayout mTabLayout;
    private ViewPager2 mViewPager;

    /**
     * Tab entries and fragments are matched by index: position 0 is the member list and position 1
     * is the ranking. Both lists must be changed together.
     */
    private ArrayList<CustomTabEntity> mTabList = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_manage;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("团队管理");
        initToolbarBack(mToolbar);

        tvTeamName = findViewById(R.id.tv_team_member_name);
        tvDirectCount = findViewById(R.id.tv_direct_count);
        tvActiveDirect = findViewById(R.id.tv_active_direct);
        tvTeamTotal = findViewById(R.id.tv_team_total);
        tvTeamPower = findViewById(R.id.tv_team_power);
        tvRank = findViewById(R.id.tv_rank_no);
        tvMedal = findViewById(R.id.tv_medal_name);

        mTabLayout = findViewById(R.id.tab_team);
        mViewPager = findViewById(R.id.vp_team);

        mTabList.add(new TabEntity("团队成员"));
        mTabList.add(new TabEntity("灵力排名"));
        mTabLayout.setTabData(mTabList);

        mFragments.add(new TeamMemberFragment());
        mFragments.add(new TeamRankFragment());
        ViewPager2Adapter adapter = new ViewPager2Adapter(this, mFragments);
        mViewPager.setAdapter(adapter);
        // With a limit of 2 and only two pages, neither fragment is destroyed when the user swipes
        // away from it.
        mViewPager.setOffscreenPageLimit(2);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // A swipe reports the new page here so the tab strip follows. A tab tap sets the page,
        // which calls back here and selects the same tab again, so the two listeners do not fight.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mTabLayout.setCurrentTab(position);
            }
        });

        loadTeamHeaderData();
    }

    /**
     * Sends the stored token as the Authorization header and fills the header texts from the
     * reply. A null reply, a code other than 200, or missing data leaves the views as they were.
     */
    private void loadTeamHeaderData() {
        OkHttpUtils.get()
                .url(ComnConfig.www + "consensus/team")
                .addHeader("Authorization", AccountManager.getToken())
                .build()
                .execute(new MyCallback<TeamHeaderResp>(TeamManageActivity.this) {
                    @Override
                    public void onSuccess(TeamHeaderResp resp) {
                        if (resp == null || resp.code != 200 || resp.data == null) {
                            return;
                        }
                        TeamHeaderResp.TeamData d = resp.data;
                        // A missing member name is shown as a placeholder text instead of "null";
                        // the medal name below is handled the same way.
                        String name = (d.memberName == null) ? "未设置" : d.memberName;
                        tvTeamName.setText("账号：" + name);
                        tvDirectCount.setText("直属会员：" + d.directCount);
                        tvActiveDirect.setText("活跃直属：" + d.activeDirectCount);
                        tvTeamTotal.setText("团队总人数：" + d.teamMemberCount);
                        // toPlainString avoids exponent notation before the value goes to
                        // Util.subZeroAndDot; for example, a value stored as 1E+3 is passed on as
                        // "1000".
                        String powerStr = Util.subZeroAndDot(d.teamSpiritualPower.toPlainString());
                        tvTeamPower.setText("团队灵力：" + powerStr);
                        tvRank.setText("当前排名：" + d.rankNo);
                        String medalName = (d.medalName == null) ? "暂无勋章" : d.medalName;
                        tvMedal.setText("最高勋章：" + medalName);
                    }

                });
    }
}
