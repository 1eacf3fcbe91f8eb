/*
 * Displays a single member card fetched from the server and lets the user claim its reward or
 * extend its validity. The intent supplies a card whose id builds every request URL.
 * loadCardDetail fetches the detail into cardData, and bindDataToUi renders it and sets the state
 * of the reward and extend buttons. Claim and extend each POST a requestId held in a field: it is
 * generated before the first attempt, resent unchanged when a network error leads the user to
 * retry, and cleared once a response arrives or the user cancels. Each successful claim or extend
 * reloads the detail so the screen shows the new state.
 */
package com.xt.qxzc.ui.activity.exercise;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.base.SimpleResp;
import com.xt.qxzc.ui.bean.assets.MemberCardDetailResp;
import com.xt.qxzc.ui.bean.assets.MemberCardResp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one member card. The card passed in the intent only supplies its id; everything displayed,
 * and the extend dialog's limits, come from the detail reloaded from the server into cardData.
 */
public class CardDetailNewActivity extends BaseActivity {

    /**
     * Intent extra key under which a caller must put a Serializable MemberCardResp.MemberCardItem;
     * without it the activity finishes at once.
     */
    public static final String EXTRA_CARD_ITEM = "extra_card_item";
    /**
     * Card taken from the intent; only its id is read, to build the request URLs.
     */
    private MemberCardResp.MemberCardItem mCardData;
    private TextView tv_card_name, tv_card_level, tv_card_power, tv_accrued_power, tv_card_status, tv_card_time;
    private TextView tv_reward_mode, tv_grace_days, tv_progress_percent;
    private ProgressBar progress_bar;
    private TextView tv_extension_days, tv_extend_fee_info;
    private TextView tv_biz_no, tv_create_time, tv_update_time;
    /**
     * Server detail that drives all displayed values and both buttons; it stays null until a load
     * returns code 200 with data, which is why onExtendClick checks it.
     */
    private MemberCardDetailResp.MemberCardItem cardData;
    @BindView(R.id.swipeRefreshCardDetail)
    SwipeRefreshLayout swipeRefreshCardDetail;
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private Button btn_reward;
    @BindView(R.id.btn_extend)
    Button btn_extend;
    /**
     * Claim idempotency id: set when the claim button is tapped, kept across network-error
     * retries, and reset to null after any server response, a body-building failure, or cancelling
     * the retry dialog.
     */
    private String mCurrentClaimRequestId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_detail_new;
    }

    @Override
    protected void initView() {
        mToolbar.setTitle("我的修炼卡详情");
        initToolbarBack(mToolbar);
        tv_card_name = findViewById(R.id.tv_card_name);
        tv_card_level = findViewById(R.id.tv_card_level);
        tv_card_power = findViewById(R.id.tv_card_power);
        tv_accrued_power = findViewById(R.id.tv_accrued_power);
        tv_card_status = findViewById(R.id.tv_card_status);
        tv_card_time = findViewById(R.id.tv_card_time);
        tv_reward_mode = findViewById(R.id.tv_reward_status);
        tv_grace_days = findViewById(R.id.tv_grace_days);
        tv_progress_percent = findViewById(R.id.tv_progress_percent);
        progress_bar = findViewById(R.id.progress_bar);
        tv_extension_days = findViewById(R.id.tv_extension_days);
        tv_extend_fee_info = findViewById(R.id.tv_extend_info);
        tv_biz_no = findViewById(R.id.tv_biz_no);
        tv_create_time = findViewById(R.id.tv_create_time);
        tv_update_time = findViewById(R.id.tv_update_time);
        btn_reward = findViewById(R.id.btn_reward);

        // Runs last, after every view is looked up, because it starts the load whose callback
        // writes into those views.
        receiveData();
    }

    /**
     * Both exits come before any request, because every URL is built from mCardData.id.
     */
    private void receiveData() {
        Intent intent = getIntent();
        if (intent == null) {
            Toast.makeText(this, "intent为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mCardData = (MemberCardResp.MemberCardItem) intent.getSerializableExtra(EXTRA_CARD_ITEM);
        if (mCardData == null) {
            Toast.makeText(this, "卡片实体接收失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        swipeRefreshCardDetail.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        swipeRefreshCardDetail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCardDetail();
            }
        });
        // The spinner is switched on by hand because only a user pull shows it automatically; the
        // load's onAfter switches it off again.
        swipeRefreshCardDetail.setRefreshing(true);
        loadCardDetail();
    }

    private void loadCardDetail() {
        // For example, card id 15 gives ComnConfig.www followed by "consensus/member-cards/15";
        // the claim and extend URLs append to this same path.
        String url = ComnConfig.www + "consensus/member-cards/" + mCardData.id;
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .build()
                .execute(new MyCallback<MemberCardDetailResp>(this){
                    @Override
                    public void onSuccess(MemberCardDetailResp resp) {
                        if(resp==null){
                            return;
                        }
                        // A code 500 shows the server message and closes the screen; any code
                        // other than 200 and 500 is ignored, leaving the previous content in
                        // place.
                        if(resp.code== 500){
                            Toast.makeText(CardDetailNewActivity.this, resp.msg, Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                        // This is the only place cardData is replaced, so a refresh that fails
                        // keeps showing the last good detail.
                        if ((resp.code == 200) && resp.data!=null) {
                            cardData = resp.data;
                            bindDataToUi();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        swipeRefreshCardDetail.setRefreshing(false);
                    }
                });
    }

    /**
     * Writes each field of cardData into its view, null-checking each view, and derives both
     * button states from the same fields, so it must run again after any change to cardData.
     */
    private void bindDataToUi() {
        if (tv_card_name!=null) {
            tv_card_name.setText(cardData.cardName);
        }
        if (tv_card_level!=null) {
            tv_card_level.setText(cardData.levelName);
        }

        // toPlainString keeps values out of scientific notation before Util.subZeroAndDot formats
        // them; for example, a BigDecimal that prints as 1E+3 becomes 1000.
        String powerTemp = "灵力总值：" + Util.subZeroAndDot(cardData.spiritualPower.toPlainString());
        if (tv_card_power!=null) {
            tv_card_power.setText(powerTemp);
        }

        if (tv_accrued_power!=null) {
            String accruedTemp = "已结算灵力：" + Util.subZeroAndDot(cardData.accruedSpiritualPower.toPlainString());
            tv_accrued_power.setText(accruedTemp);
        }


        // Only status 1 counts as effective; every other value shows as invalid in red and also
        // blocks extending further down.
        boolean isEffect = cardData.status == 1;
        String statusText = isEffect ? "卡片状态：生效中" : "卡片状态：已失效";
        if(isEffect){
            tv_card_status.setTextColor(0xFF2C97DE);
        }else{
            tv_card_status.setTextColor(0xFFFF5555);
        }
        if (tv_card_status!=null) {
            tv_card_status.setText(statusText);
        }

        String timeText = "有效期：" + cardData.startTime + " ~ " + cardData.endTime;
        if (tv_card_time!=null) {
            tv_card_time.setText(timeText);
        }

        String rewardMode = cardData.rewardMode;
        String rewardStatus = cardData.rewardStatus;
        // Any reward mode other than "MANUAL", null included, is labelled automatic here, while
        // the claim button is hidden only for exactly "AUTO".
        String modeText = "MANUAL".equals(rewardMode) ? "手动领取" : "自动发放";
        String statusDesc;
        int textColor;
        // Statuses are matched exactly; any other value, including null, falls into the
        // in-progress case.
        if ("EXPIRED".equals(rewardStatus)) {
            statusDesc = "奖励状态：奖励已过期";
            textColor = 0xFFFF5555;
        } else if ("CLAIMED".equals(rewardStatus)) {
            statusDesc = "奖励状态：奖励已领取";
            textColor = 0xFF4CD964;
        } else if ("COMPLETED".equals(rewardStatus)) {
            statusDesc = "奖励状态：可领取奖励";
            textColor = 0xFFFFD86B;
        } else {
            statusDesc = "奖励状态：周期进行中";
            textColor = 0xFFE9E5F2;
        }
        if (tv_reward_mode != null) {
            tv_reward_mode.setText("奖励模式：" + modeText + " | " + statusDesc);
            tv_reward_mode.setTextColor(textColor);
        }

        // 领取宽限期
        int graceDays = cardData.rewardClaimGraceDays == null ? 0 : cardData.rewardClaimGraceDays;
        // A null grace period is shown as 0 days.
        String graceText = "奖励领取宽限期：" + graceDays + "天";
        if (tv_grace_days!=null) {
            tv_grace_days.setText(graceText);
        }

        // 进度，限制在0~100之间
        if (tv_progress_percent != null && progress_bar != null) {
            try {
                // Clamping keeps the text and the bar within 0 to 100: 123.456 shows 100.00% with
                // the bar at 100, -5 shows 0.00%, and null counts as zero.
                BigDecimal progress = cardData.progress != null ? cardData.progress : BigDecimal.ZERO;
                progress = progress.max(BigDecimal.ZERO).min(BigDecimal.valueOf(100));
                double progressValue = progress.doubleValue();

                String progressText = String.format("修炼进度：%.2f%%", progressValue);

                tv_progress_percent.setText(progressText);
                // The bar takes the rounded whole percent; for example, 42.5 displays as 42.50%
                // and sets the bar to 43.
                int progressInt = (int) Math.round(progressValue);
                progress_bar.setProgress(progressInt);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("CardDetailDebug", "进度解析异常", e);
                tv_progress_percent.setText("修炼进度：0.00%");
                progress_bar.setProgress(0);
            }
        }

        // Null extension days count as 0 here, and in the extend button and dialog as well.
        int alreadyExtend = cardData.extensionDays == null ? 0 : cardData.extensionDays;
        String extendText = "已延长天数：" + alreadyExtend;
        if (tv_extension_days!=null) {
            tv_extension_days.setText(extendText);
        }

        if (tv_extend_fee_info!=null) {
            BigDecimal feePerDay = cardData.extensionFeePerDay == null ? BigDecimal.ZERO : cardData.extensionFeePerDay;
            // An empty or null asset type falls back to "STONE" in the fee text.
            String assetType = TextUtils.isEmpty(cardData.extensionFeeAssetType) ? "STONE" : cardData.extensionFeeAssetType;
            // compareTo is used instead of equals because BigDecimal.equals also compares scale,
            // so a fee of 0.00 would not equal ZERO and would be shown as a charge.
            String feeText = BigDecimal.ZERO.compareTo(feePerDay) == 0
                    ? "延期费用：免费"
                    : "延期费用：每日" + Util.subZeroAndDot(feePerDay.toPlainString()) + assetType;

            // maxExtensionDays is the cumulative cap, not the days that remain; the remainder is
            // computed for the extend button below.
            String extendInfo = feeText + " | 最大可延长：" + cardData.maxExtensionDays + "天";
            tv_extend_fee_info.setText(extendInfo);
        }

        if (tv_biz_no!=null) {
            tv_biz_no.setText("业务编号：" + cardData.bizNo);
        }

        if (tv_create_time!=null) {
            tv_create_time.setText("创建时间：" + cardData.createTime);
        }

        if (tv_update_time!=null) {
            tv_update_time.setText("更新时间：" + cardData.updateTime);
        }

        boolean isAutoReward = "AUTO".equals(cardData.rewardMode);
        boolean canClaim = "COMPLETED".equals(cardData.rewardStatus);
        boolean alreadyExpired = "EXPIRED".equals(cardData.rewardStatus);
        boolean alreadyClaimed = "CLAIMED".equals(cardData.rewardStatus);

        // Rules for manual rewards: only COMPLETED enables the button, while CLAIMED, EXPIRED and
        // any other status show a disabled label.
        if(btn_reward!=null){
            if (isAutoReward) {
                btn_reward.setVisibility(View.GONE);
            } else {
                if(alreadyClaimed){
                    btn_reward.setText("奖励已领取");
                    btn_reward.setEnabled(false);
                    btn_reward.setVisibility(View.VISIBLE);
                }else if(alreadyExpired){
                    btn_reward.setText("奖励已失效");
                    btn_reward.setEnabled(false);
                    btn_reward.setVisibility(View.VISIBLE);
                }else if(canClaim){
                    btn_reward.setText("领取奖励");
                    btn_reward.setEnabled(true);
                    btn_reward.setVisibility(View.VISIBLE);
                }else{
                    btn_reward.setText("周期未完成");
                    btn_reward.setEnabled(false);
                    btn_reward.setVisibility(View.VISIBLE);
                }
            }
        }

        if(btn_extend!=null){
            // For example, a cap of 30 with 12 already extended leaves 18, which enables the
            // button with that number; with all 30 used the remainder is 0 and the cap message
            // shows.
            int remainingDays = cardData.maxExtensionDays - alreadyExtend;
            // Extending needs an effective card and days left; an invalid card gets its own
            // message even if days remain.
            boolean canExtend = isEffect&& remainingDays>0;

            if (canExtend) {
                btn_extend.setEnabled(true);
                btn_extend.setText("延长卡片有效期（最多还可增加" + remainingDays + "天）");
            } else {
                btn_extend.setEnabled(false);
                if(!isEffect){
                    btn_extend.setText("卡片已失效，不可延长");
                }else{
                    btn_extend.setText("已达到最大延长上限" + cardData.maxExtensionDays + "天");
                }
            }
        }
    }

    private String generateRequestId(String prefix) {
        // Joins the prefix, an eight-digit local date and the epoch milliseconds with hyphens; two
        // calls within the same millisecond give the same id.
        return prefix + "-" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()) + "-" + System.currentTimeMillis();
    }

    // 幂等性标识
    private String mCurrentExtendRequestId;

    @OnClick(R.id.btn_reward)
    public void onClaimReward(){
        UIUtils.showLoadingProgressDialog(this,"正在领取...",false);
        //生成唯一的requestId
        mCurrentClaimRequestId = generateRequestId("claim");
        //构建body
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestId",mCurrentClaimRequestId);
        } catch (JSONException e) {
            e.printStackTrace();
            UIUtils.cancelProgressDialog();
            // Clearing the id here means a later retryClaimReward call sends nothing.
            mCurrentClaimRequestId = null;
            return;
        }

        String url = ComnConfig.www+"consensus/member-cards/"+mCardData.id+"/claim";
        OkHttpUtils.postString().url(url)
                .content(jsonObject.toString())
                .addHeader("Content-Type","application/json")
                .addHeader("Authorization",AccountManager.getToken())
                .build()
                .execute(new MyCallback<SimpleResp>(this){

                    @Override
                    public void onSuccess(SimpleResp resp) {
                        if(resp==null){
                            UIUtils.showToast(CardDetailNewActivity.this,"返回数据为空");
                            mCurrentClaimRequestId = null;
                            return;
                        }
                        // Every response, success or business failure, clears the id, so the next
                        // tap starts a new claim; success also reloads the detail so the button
                        // updates.
                        if(resp.code== 200){
                            UIUtils.showToast(CardDetailNewActivity.this,"领取成功");
                            mCurrentClaimRequestId = null;
                            loadCardDetail();
                        }else{
                            UIUtils.showToast(CardDetailNewActivity.this,resp.msg);
                            mCurrentClaimRequestId = null;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the id is kept, so the retry dialog resends the same
                        // one.
                        super.onError(call, e, id);
                        showClaimRetryDialog();
                    }

                    @Override
                    public void onAfter(int id) {
                        // Closes the loading dialog after success or error; the retry dialog
                        // opened from onError is a separate dialog.
                        super.onAfter(id);
                        UIUtils.cancelProgressDialog();
                    }

                });
    }

    //网络异常重试弹窗
    private void showClaimRetryDialog(){
        // The dialog cannot be dismissed without a choice: retry keeps the claim id and cancel
        // discards it.
        new AlertDialog.Builder(this)
                .setTitle("请求失败")
                .setMessage("网络异常，是否重试领取奖励？")
                .setPositiveButton("重试",(dialog,which)->{
                    dialog.dismiss();
                    retryClaimReward(); // 仅重试当前领取请求，不重置幂等性标识
                })
                .setNegativeButton("取消",(dialog,which)->{
                    dialog.dismiss();
                    mCurrentClaimRequestId = null;
                })
                .setCancelable(false)
                .show();
    }

    private void retryClaimReward() {
        // If the id has been cleared, nothing is sent, so a retry never goes out without an id.
        if (TextUtils.isEmpty(mCurrentClaimRequestId)) {
            return;
        }

        // Sends the same body and URL as onClaimReward, but with the stored id instead of a new
        // one.
        UIUtils.showLoadingProgressDialog(this, "正在领取...", false);

        // 复用原有请求参数
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestId", mCurrentClaimRequestId);
        } catch (JSONException e) {
            UIUtils.cancelProgressDialog();
            mCurrentClaimRequestId = null;
            return;
        }

        String url = ComnConfig.www + "consensus/member-cards/" + mCardData.id + "/claim";

        OkHttpUtils.postString()
                .url(url)
                .content(jsonObject.toString())
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .build()
                .execute(new MyCallback<SimpleResp>(this) {
                    @Override
                    public void onSuccess(SimpleResp resp) {
                        // This callback does not override onAfter, so the loading dialog is closed
                        // in both onSuccess and onError instead.
                        UIUtils.cancelProgressDialog();

                        if (resp == null) {
                            UIUtils.showToast(CardDetailNewActivity.this, "返回数据为空");
                            mCurrentClaimRequestId = null;
                            return;
                        }

                        if (resp.code == 200) {
                            UIUtils.showToast(CardDetailNewActivity.this, "领取成功");
                            mCurrentClaimRequestId = null;
                            loadCardDetail();
                        } else {
                            UIUtils.showToast(CardDetailNewActivity.this, resp.msg);
                            mCurrentClaimRequestId = null; // 业务失败重置
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Each failed retry reopens the dialog with the same id, until a response
                        // arrives or the user cancels.
                        UIUtils.cancelProgressDialog();
                        // 重试失败，再次弹窗
                        showClaimRetryDialog();
                    }
                });
    }

    @OnClick(R.id.btn_extend)
    public void onExtendClick(){
        if(cardData==null){
            return;
        }
        showExtendDialog();
    }

    private void showExtendDialog(){
        // A new extend id is created each time the dialog opens; the dialog's cancel button clears
        // it, while the retry path keeps it.
        mCurrentExtendRequestId = generateRequestId("extend");

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_extend_days,null);
        EditText et_days = view.findViewById(R.id.et_days);
        TextView tv_tip = view.findViewById(R.id.tv_tip);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_confirm = view.findViewById(R.id.btn_confirm);

        int alreadyExtend = cardData.extensionDays == null ? 0 : cardData.extensionDays;
        // Computed once when the dialog opens, from the detail loaded at that moment; for example,
        // a cap of 30 with 12 extended allows 1 to 18.
        int canExtendMax = cardData.maxExtensionDays - alreadyExtend;
        tv_tip.setText(String.format("已累计延长：%d天，本次可增加1~%d天（累计上限%d天）",
                alreadyExtend, canExtendMax, cardData.maxExtensionDays));

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();

        btn_cancel.setOnClickListener(v -> {
            dialog.dismiss();
            mCurrentExtendRequestId = null;
        });

        // The dialog stays open until the input is a number from 1 to canExtendMax; only then is
        // it dismissed and the request sent.
        btn_confirm.setOnClickListener(v -> {
            String daysStr = et_days.getText().toString().trim();
            if (TextUtils.isEmpty(daysStr)) {
                Toast.makeText(this, "请输入延长天数", Toast.LENGTH_SHORT).show();
                return;
            }
            int extendDays;
            try {
                // Non-digits, or a value beyond int range such as 99999999999, throw here and show
                // the invalid-number toast.
                extendDays = Integer.parseInt(daysStr);
            } catch (Exception e) {
                Toast.makeText(this, "请输入合法数字", Toast.LENGTH_SHORT).show();
                return;
            }
            // For example, with 18 days left, 0 and 19 are both rejected and the dialog stays
            // open.
            if (extendDays < 1 || extendDays > canExtendMax) {
                Toast.makeText(this, "输入天数超出范围，可增加1~" + canExtendMax + "天", Toast.LENGTH_SHORT).show();
                return;
            }
            dialog.dismiss();
            requestExtendCard(extendDays);
        });

        dialog.show();
    }

    /**
     * Shared by the first attempt and by network-error retries; it always sends the current
     * mCurrentExtendRequestId, so a retry carries the same id as the first attempt.
     */
    private void requestExtendCard(int extendDays){
        UIUtils.showLoadingProgressDialog(this,"正在延长...",false);

        //构建body
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestId",mCurrentExtendRequestId);
            jsonObject.put("days",extendDays);
        } catch (JSONException e) {
            e.printStackTrace();
            UIUtils.cancelProgressDialog();
            mCurrentExtendRequestId = null;
            return;
        }

        String url = ComnConfig.www+"consensus/member-cards/"+mCardData.id+"/extend";
        OkHttpUtils.postString().url(url)
                .content(jsonObject.toString())
                .addHeader("Content-Type","application/json")
                .addHeader("Authorization",AccountManager.getToken())
                .build()
                .execute(new MyCallback<SimpleResp>(this){

                    @Override
                    public void onSuccess(SimpleResp resp) {
                        if(resp==null){
                            UIUtils.showToast(CardDetailNewActivity.this,"返回数据为空");
                            mCurrentExtendRequestId = null;
                            return;
                        }
                        // As with claims, every response clears the id; success reloads the detail
                        // so the remaining days and the button text update.
                        if(resp.code== 200){
                            UIUtils.showToast(CardDetailNewActivity.this,"延长成功");
                            mCurrentExtendRequestId = null;
                            loadCardDetail();
                        }else{
                            UIUtils.showToast(CardDetailNewActivity.this,resp.msg);
                            mCurrentExtendRequestId = null;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // The requested days are captured by this callback, so a retry resends the
                        // same amount.
                        showExtendRetryDialog(extendDays);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Closes the loading dialog after success or error, including the error
                        // that opens the retry dialog.
                        UIUtils.cancelProgressDialog();
                    }

                });
    }

    //网络异常重试弹窗
    private void showExtendRetryDialog(int extendDays){
        // Works like the claim retry dialog: retry resends the same days and id, and cancel clears
        // the id.
        new AlertDialog.Builder(this)
                .setTitle("请求失败")
                .setMessage("网络异常，是否重试延长卡片？")
                .setPositiveButton("重试",(dialog,which)->{
                    dialog.dismiss();
                    requestExtendCard(extendDays); // 仅重试当前请求，不重置幂等性标识
                })
                .setNegativeButton("取消",(dialog,which)->{
                    dialog.dismiss();
                    mCurrentExtendRequestId = null;
                })
                .setCancelable(false)
                .show();
    }

}
