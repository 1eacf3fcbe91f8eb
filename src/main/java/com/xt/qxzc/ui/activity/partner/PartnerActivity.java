/*
 * Shows the signed-in user's partner application status from the consensus/partner endpoint and
 * uses it to gate the apply and record screens. initView wires the views and pull-to-refresh, then
 * calls loadData. Its callback either resets the screen through resetUiEmpty or fills it through
 * bindPartnerData, and both set mPartnerStatus and mIsPartnerValid, which the button listeners
 * read when tapped. For an approved, unexpired partner a CountDownTimer shows the time left and
 * clears mIsPartnerValid when it ends. The single timer is cancelled before it is replaced, on
 * reset, and in onDestroy.
 */
package com.xt.qxzc.ui.activity.partner;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.partnerrecord.PartnerResp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PartnerActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefresh;
    private TextView tvCurrentLevel, tvRegionName, tvValidTimeRange, tvCountDown;
    private Button btnToApply, btnToRecord;

    /**
     * Only one timer is kept; each new start or non-valid bind cancels the previous one.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * True only for status 1 with validTo still in the future; the record button reads it.
     */
    private boolean mIsPartnerValid = false;
    // -1 无记录, 0 待审核, 1 审核通过, 2 已驳回, 3 已过期
    private int mPartnerStatus = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("合伙人");
        initToolbarBack(mToolbar);

        swipeRefresh = findViewById(R.id.swipeRefresh);
        tvCurrentLevel = findViewById(R.id.tvCurrentLevel);
        tvRegionName = findViewById(R.id.tvRegionName);
        tvValidTimeRange = findViewById(R.id.tvValidTimeRange);
        tvCountDown = findViewById(R.id.tvCountDown);
        btnToApply = findViewById(R.id.btnToApply);
        btnToRecord = findViewById(R.id.btnToRecord);

        swipeRefresh.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        // 初始化加载状态
        swipeRefresh.setRefreshing(true);
        // Runs the first load with the spinner already showing; onAfter turns the spinner off.
        loadData();

        // Status 0 and 1 block a new application, while -1, 2, 3 and unknown codes open the apply
        // form.
        btnToApply.setOnClickListener(v -> {
            if (mPartnerStatus == 0) {
                Toast.makeText(this, "申请正在审核中，请勿重复提交", Toast.LENGTH_SHORT).show();
            } else if (mPartnerStatus == 1) {
                Toast.makeText(this, "您已是合伙人，无需再次申请", Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(this, PartnerApplyActivity.class));
            }
        });

        btnToRecord.setOnClickListener(v -> {
            // The flag is checked when tapped, so expiry reached by the running timer takes effect
            // without a reload.
            if (!mIsPartnerValid) {
                Toast.makeText(this, "仅审核通过且未过期的合伙人可查看区域统计/排名", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(this, PartnerRecordActivity.class));
        });
    }

    /**
     * Parses validTo with the same pattern and default time zone as bindPartnerData. The remaining
     * time is computed once here, and the timer then counts it down in one-second steps.
     */
    private void startCountDown(String validToStr) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            long endTimeMs = sdf.parse(validToStr).getTime();
            long remainMs = endTimeMs - System.currentTimeMillis();

            // bindPartnerData has just checked expiry, so this branch only catches a deadline
            // passed in between.
            if (remainMs <= 0) {
                tvCountDown.setText("合伙人已过期");
                mIsPartnerValid = false;
                return;
            }

            mCountDownTimer = new CountDownTimer(remainMs, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // For example, 90061000 ms is 1 day (86400000) with a remainder of 3661000,
                    // which gives 1 hour, then 61000 gives 1 minute and 1000 gives 1 second, shown
                    // as 1天 01:00:01.
                    long days = millisUntilFinished / (1000 * 60 * 60 * 24);
                    long hours = (millisUntilFinished % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                    long minutes = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60);
                    long seconds = (millisUntilFinished % (1000 * 60)) / 1000;

                    String timeStr = String.format(Locale.getDefault(), "有效期剩余：%d天 %02d:%02d:%02d", days, hours,
                            minutes, seconds);
                    tvCountDown.setText(timeStr);
                }

                @Override
                public void onFinish() {
                    // Clearing the flag here makes the record button refuse from now on.
                    tvCountDown.setText("合伙人已过期");
                    mIsPartnerValid = false;
                }
            }.start();

        } catch (ParseException e) {
            e.printStackTrace();
            tvCountDown.setText("有效期解析失败");
            mIsPartnerValid = false;
        }
    }

    private void loadData() {
        // The request sends the stored token as the Authorization header.
        String url = ComnConfig.www + "consensus/partner";

        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Authorization", AccountManager.getToken())
                .build()
                .execute(new MyCallback<PartnerResp>(mContext) {
                    @Override
                    public void onSuccess(PartnerResp response) {
                        // A non-200 code shows the server message and puts the screen in the
                        // no-record state.
                        if (response.code != 200) {
                            Toast.makeText(PartnerActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                            resetUiEmpty();
                            return;
                        }

                        // A 200 response with no data is treated as having no application.
                        if (response.data == null) {
                            resetUiEmpty();
                            return;
                        }

                        bindPartnerData(response.data);
                    }

                    @Override
                    public void onFail() {
                        // Only delegates to MyCallback, so the screen keeps whatever it showed
                        // before.
                        super.onFail();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Stops the refresh indicator once the request has completed, whether it
                        // succeeded or failed.
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * Puts the screen in the no-record state. Status -1 lets the apply button proceed, the false
     * flag blocks records, and the countdown is hidden and stopped.
     */
    private void resetUiEmpty() {
        tvCurrentLevel.setText("当前：无合伙人申请记录");
        tvRegionName.setText("管辖区域：-");
        tvValidTimeRange.setText("生效时间：-");
        tvCountDown.setVisibility(View.GONE);
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        mIsPartnerValid = false;
        mPartnerStatus = -1;
    }

    private void bindPartnerData(PartnerResp.PartnerData data) {
        // The codes COUNTY and CITY get display names; any other value is shown as sent.
        String levelName = data.partnerLevel;
        if ("COUNTY".equals(levelName)) {
            levelName = "县级合伙人";
        } else if ("CITY".equals(levelName)) {
            levelName = "市级合伙人";
        }

        mPartnerStatus = data.status;
        String statusName = "";
        switch (data.status) {
            case 0:
                statusName = "待审核";
                mIsPartnerValid = false;
                break;
            case 1:
                statusName = "审核通过";
                // 检查是否过期
                boolean isExpired = false;
                // Compares validTo with the device clock. A parse failure counts as expired, so no
                // timer runs and the record screen stays blocked.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                try {
                    long endTimeMs = sdf.parse(data.validTo).getTime();
                    if (System.currentTimeMillis() >= endTimeMs) {
                        isExpired = true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    isExpired = true; // 解析失败也按过期算
                }
                mIsPartnerValid = !isExpired;
                break;
            case 2:
                statusName = "申请已驳回";
                mIsPartnerValid = false;
                break;
            case 3:
                statusName = "已过期";
                mIsPartnerValid = false;
                break;
            default:
                statusName = "未知状态";
                mIsPartnerValid = false;
                break;
        }

        tvCurrentLevel.setText("当前等级：" + levelName + "（" + statusName + "）");
        tvRegionName.setText("管辖区域：" + data.regionName);
        tvValidTimeRange.setText(String.format("生效时间：%s 至 %s", data.validFrom, data.validTo));

        // Only a valid partner shows and runs the countdown; every other case hides it and stops
        // any running timer.
        if (mIsPartnerValid) {
            tvCountDown.setVisibility(View.VISIBLE);
            startCountDown(data.validTo);
        } else {
            tvCountDown.setVisibility(View.GONE);
            if (mCountDownTimer != null)
                mCountDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from updating views after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
