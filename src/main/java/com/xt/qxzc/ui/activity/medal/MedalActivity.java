/*
 * Shows the user's sect medal status from the server: the current medal, team statistics, a grid
 * of every medal rule with the obtained ones marked, and a progress bar toward the next level.
 * initView binds the views and wires pull-to-refresh to requestMedalData, which sends an
 * authorized GET. Its callback fills every view from the response and stops the refresh spinner on
 * both success and failure. Progress compares team spiritual power with the power requirement of
 * the next rule above the user's level, and formatPower renders each BigDecimal without trailing
 * zeros.
 */
package com.xt.qxzc.ui.activity.medal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.ui.adapter.medal.MedalAdapter;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.medal.MedalBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MedalActivity extends BaseActivity {

    private TextView tvMedalName;
    private TextView tvLevelDesc;
    private TextView tvProgressText;
    private TextView tvStatDirect;
    private TextView tvStatTeamMember;
    private TextView tvStatTeamPower;
    private ProgressBar pbMedalProgress;
    private RecyclerView rvMedalHistory;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Gets one item per medal rule plus the list of obtained medal ids, which it uses to tell
     * obtained medals from the rest.
     */
    private MedalAdapter medalAdapter;

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("宗门勋章");
        initToolbarBack(mToolbar);

        tvMedalName = findViewById(R.id.tv_medal_name);
        tvLevelDesc = findViewById(R.id.tv_level_desc);
        tvProgressText = findViewById(R.id.tv_progress_text);
        tvStatDirect = findViewById(R.id.tv_stat_direct);
        tvStatTeamMember = findViewById(R.id.tv_stat_team_member);
        tvStatTeamPower = findViewById(R.id.tv_stat_team_power);
        pbMedalProgress = findViewById(R.id.pb_medal_progress);
        rvMedalHistory = findViewById(R.id.rv_medal_history);
        swipeRefresh = findViewById(R.id.swipe_refresh);

        swipeRefresh.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestMedalData();
            }
        });

        requestMedalData();

        medalAdapter = new MedalAdapter();
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        medalAdapter.setEmptyView(emptyView);
        // Medals are laid out three per row.
        rvMedalHistory.setLayoutManager(new GridLayoutManager(this, 3));
        rvMedalHistory.setAdapter(medalAdapter);

        requestMedalData();
    }

    /**
     * 请求勋章数据
     */
    private void requestMedalData() {

        OkHttpUtils.get()
                .url(ComnConfig.www + "consensus/medal")
                .addHeader("Authorization", AccountManager.getToken())
                .build().execute(new MyCallback<MedalBean>(this) {
            @Override
            public void onSuccess(MedalBean response) {
                // The spinner is stopped before the checks below, so it also ends when the
                // response is rejected.
                swipeRefresh.setRefreshing(false);

                // Anything other than code 200 with data returns here and leaves every view
                // showing its previous values.
                if (response == null || response.code != 200 || response.data == null)
                    return;

                MedalBean.MedalData medalData = response.data;
                if (medalData.current != null) {
                    MedalBean.CurrentMedal current = medalData.current;
                    tvMedalName.setText(current.medalName);
                    tvLevelDesc.setText("等级：" + current.levelNo);
                } else {
                    tvMedalName.setText("暂无勋章");
                    tvLevelDesc.setText("尚未获得任何宗门勋章");
                }

                if (medalData.stats != null) {
                    MedalBean.MedalStats stats = medalData.stats;
                    tvStatDirect.setText("直推人数：" + stats.directCount);
                    tvStatTeamMember.setText("团队人数：" + stats.teamMemberCount);
                    tvStatTeamPower.setText("团队灵力：" + formatPower(stats.teamSpiritualPower));
                } else {
                    tvStatDirect.setText("直推人数：0");
                    tvStatTeamMember.setText("团队人数：0");
                    tvStatTeamPower.setText("团队灵力：0");
                }

                List<MedalBean.MedalHistoryItem> historyList = medalData.history;
                // Collects the ids of the medals in the history, skipping null ids, for the
                // adapter to mark as obtained.
                List<Long> obtainedIds = new ArrayList<>();
                if (historyList != null) {
                    for (MedalBean.MedalHistoryItem item : historyList) {
                        if (item.medalId != null)
                            obtainedIds.add(item.medalId);
                    }
                }

                List<MedalBean.MedalItem> medalList = new ArrayList<>();
                if (medalData.rules != null && !medalData.rules.isEmpty()) {
                    // Sorts the response's own list in place, lowest level first, so the grid runs
                    // upward; the progress step below sorts and reuses the same list.
                    Collections.sort(medalData.rules, (o1, o2) -> Integer.compare(o1.levelNo, o2.levelNo));
                    for (MedalBean.MedalRule rule : medalData.rules) {
                        MedalBean.MedalItem item = new MedalBean.MedalItem();
                        item.medalId = rule.id;
                        item.medalCode = rule.medalCode;
                        item.medalName = rule.medalName;
                        item.levelNo = rule.levelNo;
                        item.directRequired = rule.directRequired;
                        item.activeDirectRequired = rule.activeDirectRequired;
                        item.teamMemberRequired = rule.teamMemberRequired;
                        item.teamSpiritualPowerRequired = rule.teamSpiritualPowerRequired;
                        // Linear search of the history for this rule's id; the first match
                        // supplies grantedTime, and a rule with no match leaves it unset.
                        if (historyList != null) {
                            for (MedalBean.MedalHistoryItem historyItem : historyList) {
                                if (historyItem.medalId != null && historyItem.medalId.equals(rule.id)) {
                                    item.grantedTime = historyItem.grantedTime;
                                    break;
                                }
                            }
                        }
                        medalList.add(item);
                    }
                }

                // The ids are set before the new list, so they are already in place when the list
                // is shown.
                medalAdapter.setObtainedMedalIds(obtainedIds);
                medalAdapter.setNewData(medalList);

                // Progress needs both rules and stats; without either, the bar resets to 0 and a
                // prompt is shown.
                if (medalData.rules != null && !medalData.rules.isEmpty() && medalData.stats != null) {
                    MedalBean.MedalStats stats = medalData.stats;
                    // A missing team power counts as 0, as the stats line above shows it.
                    BigDecimal currentPower = stats.teamSpiritualPower != null ? stats.teamSpiritualPower : BigDecimal.ZERO;

                    Collections.sort(medalData.rules, (o1, o2) -> Integer.compare(o1.levelNo, o2.levelNo));

                    MedalBean.MedalRule targetMedal = null;
                    // Picks the first rule, by ascending level, above stats.medalLevelNo; with
                    // levels 1, 2, 3 and a current level of 1, the target is level 2. No such rule
                    // means the top medal is reached.
                    for (MedalBean.MedalRule rule : medalData.rules) {
                        if (rule.levelNo > stats.medalLevelNo) {
                            targetMedal = rule;
                            break;
                        }
                    }

                    if (targetMedal != null) {
                        BigDecimal nextRequiredPower = targetMedal.teamSpiritualPowerRequired;
                        // Percentage is current × 100 ÷ required, rounded half-up to 2 decimals
                        // and then truncated by intValue: 3500 × 100 ÷ 10000 = 35.00 gives 35.
                        int progress = currentPower.multiply(new BigDecimal(100)).divide(nextRequiredPower, 2, BigDecimal.ROUND_HALF_UP).intValue();
                        // Power beyond the requirement would exceed the bar, e.g. 12000 against
                        // 10000 gives 120, so it is capped at 100.
                        progress = Math.min(progress, 100);
                        pbMedalProgress.setProgress(progress);
                        // The remaining power is the requirement minus the current power, so 10000
                        // − 3500 shows "6500"; power past the requirement shows "0".
                        BigDecimal diff = nextRequiredPower.subtract(currentPower).max(BigDecimal.ZERO);
                        tvProgressText.setText("下一阶【" + targetMedal.medalName + "】还需灵力：" + formatPower(diff));
                    } else {
                        // No higher rule exists, so the bar is shown full with the top-medal
                        // message.
                        pbMedalProgress.setProgress(100);
                        tvProgressText.setText("🎉 已达到最高勋章【老祖】！");
                    }
                } else {
                    // Also covers a response with no stats, whose stats line above already shows
                    // zeros.
                    pbMedalProgress.setProgress(0);
                    tvProgressText.setText("继续发展团队，解锁勋章");
                }
            }

            @Override
            public void onFail() {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * 格式化灵力数值（去除多余小数点和0）
     * 使用stripTrailingZeros()确保输出如"0"而非"0.00"
     */
    public static String formatPower(BigDecimal power) {
        // A missing value is shown as "0" rather than failing.
        if (power == null) return "0";
        // For 1500.00, stripTrailingZeros alone gives 1.5E+3; toPlainString turns that back into
        // "1500".
        return power.stripTrailingZeros().toPlainString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medal;
    }




}
