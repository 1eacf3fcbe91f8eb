/*
 * Loads one cultivation card template by the id passed in the intent and shows its exchange cost,
 * reward, base power, cycle and holding limit. The user can then exchange or freely claim the
 * card. initData checks the id, wires pull-to-refresh and the button, and starts the first load.
 * Each load replaces templateCard and repaints through fillUiData. The confirm dialog creates a
 * request id once per page and hands off to requestExchangeCard, which posts that id and closes
 * the page on success.
 */
package com.xt.qxzc.ui.activity.exercise;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.base.SimpleResp;
import com.xt.qxzc.ui.bean.assets.CultivateCardDetailResp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修炼卡详情（模板卡）：展示修炼卡模板维度的字段，并可兑换或领取该卡。
 */
public class ExerciseCardDetailActivity extends BaseActivity {

    /**
     * Intent extra key holding the template id as a long. Callers must supply a positive value, or
     * the page closes immediately.
     */
    public static final String EXTRA_CARD_ID = "extra_card_id";

    @BindView(R.id.swipe_refresh_detail)
    SwipeRefreshLayout swipe_refresh_detail;
    @BindView(R.id.btn_confirm_exchange)
    Button btn_confirm_exchange;

    @BindView(R.id.tv_big_title)
    TextView tv_big_title;
    @BindView(R.id.tv_big_sub)
    TextView tv_big_sub;
    @BindView(R.id.tv_exchange_value)
    TextView tv_exchange_value;
    @BindView(R.id.tv_reward_value)
    TextView tv_reward_value;
    @BindView(R.id.tv_base_value)
    TextView tv_base_value;
    @BindView(R.id.tv_refer_value)
    TextView tv_refer_value;
    @BindView(R.id.tv_cycle_value)
    TextView tv_cycle_value;
    @BindView(R.id.tv_limit_cycle_value)
    TextView tv_limit_cycle_value;
    @BindView(R.id.tv_hold_limit_value)
    TextView tv_hold_limit_value;

    private Long cardId;
    /**
     * Last template received with code 200. It stays null until the first successful load, and
     * while it is null the confirm button does nothing.
     */
    private CultivateCardDetailResp.CultivateCardItem templateCard;

    /** 兑换幂等请求号：同一次页面会话保持不变 */
    private String exchangeRequestId;

    /**
     * Created on the first exchange and reused for later ones.
     */
    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise_card_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("修炼卡详情");
        initToolbarBack(mToolbar);
    }

    @Override
    protected void initData() {
        super.initData();
        cardId = getIntent().getLongExtra(EXTRA_CARD_ID, -1L);
        // A missing extra yields the default -1, which lands here, so the page finishes before any
        // listener or request is set up.
        if (cardId <= 0) {
            finish();
            return;
        }

        swipe_refresh_detail.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        swipe_refresh_detail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCardTemplateDetail();
            }
        });
        loadCardTemplateDetail();

        // Until data arrives, a click reaches showExchangeConfirmDialog, which returns early while
        // templateCard is null.
        btn_confirm_exchange.setOnClickListener(v -> showExchangeConfirmDialog());
    }

    private void loadCardTemplateDetail() {
        // For card id 12 the request goes to the base address followed by consensus/cards/12.
        String url = ComnConfig.www + "consensus/cards/" + cardId;
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .build()
                .execute(new MyCallback<CultivateCardDetailResp>(this) {
                    @Override
                    public void onSuccess(CultivateCardDetailResp resp) {
                        if (resp == null) {
                            return;
                        }
                        // Code 500 counts as a business failure: the message is shown and the page
                        // closes. Any other code, or a 200 with no data, leaves the screen as it
                        // was.
                        if (resp.code == 500) {
                            Toast.makeText(ExerciseCardDetailActivity.this, resp.msg, Toast.LENGTH_SHORT).show();
                            // 业务失败，直接返回上一页
                            finish();
                            return;
                        }
                        if (resp.code == 200 && resp.data != null) {
                            templateCard = resp.data;
                            fillUiData();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Stops the pull-to-refresh spinner once the request completes, for the
                        // initial load as well as for refreshes.
                        swipe_refresh_detail.setRefreshing(false);
                    }
                });
    }

    private void fillUiData() {
        if (templateCard == null) {
            return;
        }

        final String exchangeAssetName = getAssetName(templateCard.exchangeAssetType);
        final String rewardAssetName = getAssetName(templateCard.rewardAssetType);

        // Null amounts display as 0. toPlainString avoids exponent form: a BigDecimal of 1E+3 is
        // passed on as 1000, not 1E+3.
        final String exchangeAmountStr = templateCard.exchangeAmount == null ? "0" : templateCard.exchangeAmount.toPlainString();
        final String rewardAmountStr = templateCard.rewardAmount == null ? "0" : templateCard.rewardAmount.toPlainString();

        //标题：卡名 + 等级
        tv_big_title.setText(templateCard.name);
        tv_big_sub.setText(templateCard.levelName + " · 修炼特权卡");

        //兑换：GIFT 为免费领取，其他为指定资产+数量
        if ("GIFT".equals(templateCard.exchangeMode)) {
            tv_exchange_value.setText("免费领取");
        } else {
            tv_exchange_value.setText(exchangeAssetName + "：" + Util.subZeroAndDot(exchangeAmountStr));
        }

        //奖励：资产类型+数量
        tv_reward_value.setText(rewardAssetName + "：" + Util.subZeroAndDot(rewardAmountStr));
        String spiritualPowerStr = templateCard.spiritualPower == null ? "0" : templateCard.spiritualPower.toPlainString();
        tv_base_value.setText(Util.subZeroAndDot(spiritualPowerStr));
        tv_cycle_value.setText(templateCard.cycleDays + " 天");

        //最多持有张数（0=不限）
        if (templateCard.maxHold == 0) {
            tv_hold_limit_value.setText("无持有上限");
        } else {
            tv_hold_limit_value.setText("同类型修炼卡最多持有 " + templateCard.maxHold + " 张");
        }

        //状态控制兑换按钮
        if (templateCard.status != 1) {
            btn_confirm_exchange.setEnabled(false);
            btn_confirm_exchange.setText("卡片已下架");
        } else {
            btn_confirm_exchange.setEnabled(true);
            if ("GIFT".equals(templateCard.exchangeMode)) {
                btn_confirm_exchange.setText("免费领取");
            } else {
                btn_confirm_exchange.setText("确认兑换");
            }
        }
    }

    /**
     * Maps the four known asset codes to display names. Null becomes an empty string, and an
     * unknown code such as GOLD is returned unchanged.
     */
    private String getAssetName(String assetType) {
        if (assetType == null) {
            return "";
        }
        if ("CONTRIBUTION".equals(assetType)) {
            return "贡献值";
        }
        if ("TREASURE".equals(assetType)) {
            return "灵宝";
        }
        if ("STONE".equals(assetType)) {
            return "灵石";
        }
        if ("SPIRITUAL_POWER".equals(assetType)) {
            return "灵力";
        }
        return assetType;
    }

    private void showExchangeConfirmDialog() {
        if (templateCard == null) {
            return;
        }
        boolean isGift = "GIFT".equals(templateCard.exchangeMode);
        // Non-gift cards need a positive amount. This check also ensures exchangeAmount is
        // non-null before the message below calls toPlainString on it.
        if (!isGift && (templateCard.exchangeAmount == null || templateCard.exchangeAmount.compareTo(BigDecimal.ZERO) <= 0)) {
            Toast.makeText(this, "该修炼卡未配置兑换数量，不可兑换", Toast.LENGTH_SHORT).show();
            return;
        }
        final String assetName = getAssetName(templateCard.exchangeAssetType);
        final String msg = isGift
                ? "免费领取【" + templateCard.levelName + "】？"
                : "消耗 " + Util.subZeroAndDot(templateCard.exchangeAmount.toPlainString()) + " " + assetName + " 兑换【" + templateCard.levelName + "】？";

        new AlertDialog.Builder(this)
                .setTitle(isGift ? "领取确认" : "兑换确认")
                .setMessage(msg)
                .setPositiveButton(isGift ? "确认领取" : "确认兑换", (dialog, which) -> {
                    dialog.dismiss();
                    // Built only on the first confirmation and then reused for retries on this
                    // page. It is app- followed by the current day as yyyyMMdd, a dash, and the
                    // first eight characters of a random UUID.
                    if (exchangeRequestId == null) {
                        exchangeRequestId = "app-" + new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date())
                                + "-" + UUID.randomUUID().toString().substring(0, 8);
                    }
                    requestExchangeCard(templateCard.id);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 调用兑换接口：POST /consensus/cards/{templateId}/exchange
     */
    private void requestExchangeCard(Long id) {
        // The dialog is not cancelable, so the user cannot dismiss it while the request is in
        // flight; onAfter below closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("兑换中...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            // The body is a single requestId field, which the confirm handler sets before this
            // method runs.
            jsonObject.put("requestId", exchangeRequestId);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the body cannot be built, the dialog is closed and no request is sent.
            progressDialog.dismiss();
            return;
        }

        String url = ComnConfig.www + "consensus/cards/" + id + "/exchange";
        OkHttpUtils.postString()
                .url(url)
                .content(jsonObject.toString())
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", AccountManager.getToken())
                .build()
                .execute(new MyCallback<SimpleResp>(this) {
                    @Override
                    public void onSuccess(SimpleResp resp) {
                        //兑换成功：提示并关闭页面
                        Toast.makeText(ExerciseCardDetailActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
                        // Because the page closes on success, a later exchange opens a new page
                        // and starts with a new request id.
                        finish();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        //兑换结束：关闭进度框
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }
}
