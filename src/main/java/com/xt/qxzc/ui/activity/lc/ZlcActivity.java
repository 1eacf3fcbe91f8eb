/*
 * Runs a screen for growing one spirit grass. It fetches the player's grass state from the server,
 * fills every label from the response, and lets the user plant an entered lingbao amount or
 * collect lingbao that has built up. initView finds the views, wires the clicks and then calls
 * loadData. Planting and collecting each check fields cached by the last loadData, post a JSON
 * body that carries a generated requestId, and call loadData again on code 200 so the labels and
 * the cached limits refresh. A flag per action, together with the disabled button, blocks a second
 * request while one is in flight, and onAfter clears it. The unlock rules from the last load feed
 * a dialog backed by the inner adapter.
 */
package com.xt.qxzc.ui.activity.lc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.ui.adapter.ls.PetThumbAdapter;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.base.SimpleResp;
import com.xt.qxzc.ui.bean.lc.SpiritGrassBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The m-prefixed state fields are only written by loadData and resetUiDefault. The click handlers
 * read them to decide whether a request may be sent, so they reflect the server's answer as of the
 * last load, not live values.
 */
public class ZlcActivity extends BaseActivity {

    // 种植防重变量
    private boolean mPlantRequesting = false;
    /**
     * Labels bound once in initViews. resetUiDefault and loadData's success path write to all of
     * them, so those two must never run before initViews.
     */
    private TextView tv_grass_id, tv_grass_name, tv_grass_level, tv_growth_value, tv_level_progress, tv_next_level_growth, tv_unlocked_grass_count, tv_next_unlock_grass, tv_next_unlock_need_grass, tv_next_unlock_grass_count, tv_today_plant_count, tv_remaining_plant_count, tv_lingbao_balance, tv_lingshi_balance, tv_available_lingbao, tv_today_collect_count, tv_remaining_collect_count, tv_total_plant_count, tv_total_lingbao_cost, tv_total_collect_lingbao, tvPlantRecord, tv_plant_rule, tv_view_grass_unlock_rule, tv_lingbao_record;
    private ProgressBar pb_grass_progress;
    private Button btnPlantGrass, btnCollectLingbao;
    private EditText etPlantLingbaoNum;
    private PetThumbAdapter mPetThumbAdapter;
    private TextView leftAction;
    private RecyclerView rvPetThumbList;

    // 状态变量
    private int mCanPlant, mTodayPlantCount, mDailyPlantLimit, mRemainingPlantCount;
    /**
     * These strings hold already formatted decimals such as "12.5". The click handlers parse them
     * back into numbers, and a string that fails to parse counts as zero.
     */
    private String mLingbaoBalance, mLingshiBalance, mAvailableLingbao, mTotalPlantCount, mTotalLingbaoCost, mTotalCollectLingbao;
    /**
     * The plant handler requires mCanPlant to be exactly 1, but the collect handler refuses only
     * when mCanCollect equals 0, so any other value lets a collect request go ahead.
     */
    private int mCanCollect, mDailyCollectLimit, mTodayCollectCount, mRemainingCollectCount;
    /**
     * Replaced on every successful load and set to null by resetUiDefault. The rule link checks it
     * for null and empty before opening the dialog.
     */
    private List<SpiritGrassBean.UnlockRule> mUnlockRuleList;

    /**
     * True from just before the collect request is sent until its onAfter runs. Both the click
     * handler and callCollectLingbaoApi return early while it is set.
     */
    private boolean mCollectRequesting = false;

    @Override
    protected int getLayoutId() {
        // Supplies the layout for the base activity's setup, which initView relies on to find
        // every view used below.
        return R.layout.activity_zlc;
    }

    @Override
    protected void initView() {
        super.initView();
        // The base toolbar is hidden because this layout has its own left_action control, which
        // bindClickEvent wires to finish().
        mToolbar.setVisibility(View.GONE);
        // Order matters. initViews must assign the fields before bindClickEvent sets listeners on
        // them, and before loadData's callback writes to the labels through resetUiDefault.
        initViews();
        bindClickEvent();
        loadData(); // 首次加载数据
    }

    // ===================== 初始化视图组件 =====================
    private void initViews() {
        leftAction = findViewById(R.id.left_action);
        tv_grass_id = findViewById(R.id.tv_grass_id);
        tv_grass_name = findViewById(R.id.tv_grass_name);
        btnPlantGrass = findViewById(R.id.btn_plant_grass);
        tvPlantRecord = findViewById(R.id.tv_plant_record);
        etPlantLingbaoNum = findViewById(R.id.et_plant_lingbao_num);
        tv_plant_rule = findViewById(R.id.tv_plant_rule);
        tv_grass_level = findViewById(R.id.tv_grass_level);
        tv_growth_value = findViewById(R.id.tv_growth_value);
        pb_grass_progress = findViewById(R.id.pb_grass_progress);
        tv_level_progress = findViewById(R.id.tv_level_progress);
        tv_next_level_growth = findViewById(R.id.tv_next_level_growth);
        tv_unlocked_grass_count = findViewById(R.id.tv_unlocked_grass_count);
        tv_next_unlock_grass = findViewById(R.id.tv_next_unlock_grass);
        tv_next_unlock_need_grass = findViewById(R.id.tv_next_unlock_need_grass);
        tv_next_unlock_grass_count = findViewById(R.id.tv_next_unlock_grass_count);
        tv_view_grass_unlock_rule = findViewById(R.id.tv_view_grass_unlock_rule);
        tv_today_plant_count = findViewById(R.id.tv_today_plant_count);
        tv_remaining_plant_count = findViewById(R.id.tv_remaining_plant_count);
        tv_lingbao_balance = findViewById(R.id.tv_lingbao_balance);
        tv_lingshi_balance = findViewById(R.id.tv_lingshi_balance);
        tv_available_lingbao = findViewById(R.id.tv_available_lingbao);
        tv_today_collect_count = findViewById(R.id.tv_today_collect_count);
        tv_remaining_collect_count = findViewById(R.id.tv_remaining_collect_count);
        btnCollectLingbao = findViewById(R.id.btn_collect_lingbao);
        tv_lingbao_record = findViewById(R.id.tv_lingbao_record);
        tv_total_plant_count = findViewById(R.id.tv_total_plant_count);
        tv_total_lingbao_cost = findViewById(R.id.tv_total_lingbao_cost);
        tv_total_collect_lingbao = findViewById(R.id.tv_total_collect_lingbao);

        rvPetThumbList = findViewById(R.id.rv_grass_thumb_list);
        // Horizontal, not reversed, so the grass thumbnails scroll sideways in adapter order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvPetThumbList.setLayoutManager(layoutManager);
        // loadData checks the field for null before using it, so the assignment must happen here.
        PetThumbAdapter adapter = new PetThumbAdapter(0, 0, R.mipmap.spirit_grass);
        rvPetThumbList.setAdapter(adapter);
        this.mPetThumbAdapter=adapter;
    }

    // ===================== 绑定点击事件 =====================
    private void bindClickEvent() {
        // Closes the screen without touching any in-flight request.
        leftAction.setOnClickListener(view -> finish());
        // 1. 种植按钮点击
        btnPlantGrass.setOnClickListener(v -> {
            // 重复点击拦截（执行中禁止再次发起请求）
            if (mPlantRequesting) {
                return; // 已有请求中，直接返回不执行任何操作
            }
            // 获取输入的灵宝数量
            String input = etPlantLingbaoNum.getText().toString().trim();
            // 输入为空校验
            if (TextUtils.isEmpty(input)) {
                // The input is trimmed first, so text made only of spaces also counts as empty and
                // gets this toast.
                Toast.makeText(ZlcActivity.this, "请输入灵宝数量", Toast.LENGTH_SHORT).show();
                return;
            }
            // 转换为 BigDecimal 避免精度丢失
            BigDecimal feedAmount;
            try {
                // BigDecimal keeps the typed value exact, so "12.50" compares correctly against
                // the balance. Text such as "abc" throws NumberFormatException and is reported as
                // a format error.
                feedAmount = new BigDecimal(input);
            } catch (Exception e) {
                Toast.makeText(ZlcActivity.this, "输入数字格式错误", Toast.LENGTH_SHORT).show();
                return;
            }
            // 前置条件校验
            if (mCanPlant != 1) {
                // The server-state checks run only after the input has parsed, so a malformed
                // number is reported before "cannot plant". Only a cached value of exactly 1
                // allows planting.
                Toast.makeText(ZlcActivity.this, "当前不可种植", Toast.LENGTH_SHORT).show();
                return;
            }
            // Uses the remaining count from the last load. After a plant, loadData refreshes it,
            // so the limit follows the server rather than being counted down locally.
            if (mRemainingPlantCount <= 0) {
                Toast.makeText(ZlcActivity.this, "今日种植次数已用尽", Toast.LENGTH_SHORT).show();
                return;
            }
            // Rejects zero and negatives, including forms like "0.00" or "-5", because compareTo
            // ignores scale.
            if (feedAmount.compareTo(BigDecimal.ZERO) <= 0) {
                Toast.makeText(ZlcActivity.this, "种植数量必须大于0", Toast.LENGTH_SHORT).show();
                return;
            }
            BigDecimal balance;
            try {
                // Parses the cached balance string. If it does not parse (for example null before
                // any load), the catch sets the balance to zero, so any positive amount is
                // refused.
                balance = new BigDecimal(mLingbaoBalance);
            } catch (Exception e) {
                balance = BigDecimal.ZERO;
            }
            // With a balance of "12.5", an input of 13 compares greater and is refused, while
            // exactly 12.5 passes, since only a strictly greater amount is blocked.
            if (feedAmount.compareTo(balance) > 0) {
                Toast.makeText(ZlcActivity.this, "灵宝余额不足", Toast.LENGTH_SHORT).show();
                return;
            }

            // 所有校验通过，调用种植接口
            callPlantApi(feedAmount);
        });

        // 2. 查看灵草解锁规则点击
        tv_view_grass_unlock_rule.setOnClickListener(v -> {
            // Shows the dialog only when the last load supplied a non-empty list. After a reset or
            // before any load the list is null and only the toast appears.
            if (mUnlockRuleList != null && mUnlockRuleList.size() > 0) {
                // 调用弹窗方法
                showUnlockRuleDialog(mUnlockRuleList);
            } else {
                Toast.makeText(ZlcActivity.this, "暂无解锁规则", Toast.LENGTH_SHORT).show();
            }
        });

        // 3. 种植记录点击
        tvPlantRecord.setOnClickListener(v -> {
            // Opens the plant history screen. No state is passed, so that screen fetches its own
            // data.
            startActivity(new Intent(ZlcActivity.this, GrassPlantRecordActivity.class));
        });
        // 4. 收集灵宝按钮点击
        btnCollectLingbao.setOnClickListener(v -> {
            // Silently ignores taps while a collect request is still pending.
            if (mCollectRequesting) return;
            if (mCanCollect == 0) {
                Toast.makeText(this, "今日收集次数已达上限", Toast.LENGTH_SHORT).show();
                return;
            }
            double available = 0;
            try {
                // Only the sign matters here, so a double is enough. A null cached string throws
                // NullPointerException, and a non-number throws NumberFormatException; both are
                // caught and fall back to 0.
                available = Double.parseDouble(mAvailableLingbao);
            } catch (Exception e) {
                available = 0;
            }
            // A zero or unparsable amount stops here, so the server is never asked to collect
            // nothing.
            if (available <= 0) {
                Toast.makeText(this, "暂无可收集灵宝", Toast.LENGTH_SHORT).show();
                return;
            }
            callCollectLingbaoApi(); // 调用收集接口
        });

        // 5. 灵宝收集记录点击
        tv_lingbao_record.setOnClickListener(v ->
                startActivity(new Intent(ZlcActivity.this, LingBaoCollectRecordActivity.class))
        );
    }

    // ===================== 调用种植接口 =====================
    private void callPlantApi(BigDecimal feedAmount) {
        // 执行中上锁（发起请求前加锁）
        if (mPlantRequesting) return;
        // The flag is set before any other work and cleared only in onAfter or in the JSON failure
        // branch below. That keeps a second call from slipping in even if the button handler's own
        // check is bypassed.
        mPlantRequesting = true;
        // 禁用按钮，防止重复点击
        btnPlantGrass.setEnabled(false);
        // 显示加载框
        UIUtils.showLoadingProgressDialog(this, "正在种植...", false);

        // 生成唯一 requestId（防重放）
        String requestId = "grass-plant-" + System.currentTimeMillis() + "-" + (int) (Math.random() * 1000);

        // 构造请求体
        JSONObject json = new JSONObject();
        // feedCount is always sent as 1. The entered amount travels separately as lingbaoAmount,
        // and the requestId combines the current milliseconds with a number from 0 to 999, e.g.
        // grass-plant-<millis>-417.
        try {
            json.put("requestId", requestId);
            json.put("feedCount", 1);
            json.put("lingbaoAmount", feedAmount);
        } catch (JSONException e) {
            e.printStackTrace();
            // No request was sent, so no onAfter will run. The flag and the button must be
            // restored here, or planting would stay locked until the screen is reopened.
            mPlantRequesting = false;
            btnPlantGrass.setEnabled(true);
            return;
        }

        // Posts the JSON body to the plant endpoint with the stored token in the Authorization
        // header. The response is parsed into the same bean type that loadData uses.
        OkHttpUtils
                .postString()
                .url(ComnConfig.www + "consensus/spirit-grass/plant")
                .addHeader("Authorization", AccountManager.getToken())
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyCallback<SpiritGrassBean>(mContext) {
                    @Override
                    public void onSuccess(SpiritGrassBean response) {
                        // 响应回调处理
                        if (response.code == 200) {
                            // On success the page is reloaded so the balance, counts and growth
                            // match the server. The input is cleared so the same amount is not
                            // resubmitted by accident.
                            Toast.makeText(ZlcActivity.this, "种植成功", Toast.LENGTH_SHORT).show();
                            loadData(); // 刷新页面
                            etPlantLingbaoNum.setText(""); // 清空输入框
                            etPlantLingbaoNum.clearFocus(); // 取消焦点
                            // 隐藏软键盘
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // getSystemService may return null, so the keyboard is hidden only
                            // when a manager was obtained.
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(etPlantLingbaoNum.getWindowToken(), 0);
                            }
                        } else {
                            // 服务端返回失败，提示服务端消息
                            String msg = response.msg;
                            // Any code other than 200 shows the server's own message and leaves
                            // the input and cached state untouched.
                            Toast.makeText(ZlcActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The superclass handling runs first, then a generic network toast is
                        // shown. Page state is not reset, so the previous values stay on screen.
                        super.onError(call, e, id);
                        // 请求异常/超时
                        Toast.makeText(ZlcActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // 重置请求状态，解锁按钮
                        mPlantRequesting = false;
                        btnPlantGrass.setEnabled(true);
                        UIUtils.cancelProgressDialog();
                    }
                });
    }

    private void callCollectLingbaoApi() {
        // Guards direct calls the same way the click handler does. The loading dialog is shown
        // before the flag is set.
        if (mCollectRequesting) return;
        // 显示加载框
        UIUtils.showLoadingProgressDialog(this, "正在收集...", false);
        mCollectRequesting = true;
        btnCollectLingbao.setEnabled(false);

        // 生成唯一 requestId
        String requestId = "grass-collect-" + System.currentTimeMillis();
        // 构建请求体
        JSONObject json = new JSONObject();
        try {
            json.put("requestId", requestId);
        } catch (JSONException e) {
            e.printStackTrace();
            // Restores the flag and the button because the request below is never sent, so its
            // onAfter cannot do it.
            mCollectRequesting = false;
            btnCollectLingbao.setEnabled(true);
            return;
        }

        // Posts to the collect endpoint with the same Authorization header. The reply is read only
        // for code and msg, through SimpleResp.
        OkHttpUtils.postString().url(ComnConfig.www + "consensus/spirit-grass/collect").addHeader("Authorization", AccountManager.getToken()).content(json.toString()).mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new MyCallback<SimpleResp>(mContext) {
            @Override
            public void onSuccess(SimpleResp response) {
                // Code 200 reloads the page so the available amount and collect counts refresh
                // from the server.
                if (response.code == 200) {
                    ToastUtils.show(mContext, "收集成功");
                    loadData(); // 刷新页面
                } else {
                    ToastUtils.show(mContext, response.msg);
                }
            }

            @Override
            public void onFail() {
                super.onFail();
                // A failed request only shows a toast. The cached collect state stays as it was
                // until the next successful load.
                ToastUtils.show(mContext, "网络异常");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Clears the in-flight flag and re-enables the button on every outcome, then
                // closes the dialog shown before the request.
                mCollectRequesting = false;
                btnCollectLingbao.setEnabled(true);
                UIUtils.cancelProgressDialog();
            }
        });
    }

    // ===================== 加载灵草列表数据 =====================
    private void loadData() {
        // 显示加载框
        UIUtils.showLoadingProgressDialog(this, "正在加载...", false);
        // A plain GET with the Authorization token. The single response drives every section of
        // the page and every cached field.
        String url = ComnConfig.www + "consensus/spirit-grass";

        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Authorization", AccountManager.getToken())
                .build()
                .execute(new MyCallback<SpiritGrassBean>(mContext) {
                    @Override
                    public void onSuccess(SpiritGrassBean response) {
                        // 防御式解析：统一校验code和data，异常数据走兜底
                        resetUiDefault(); // 先重置所有UI为默认值

                        // 校验业务状态
                        if (response.code != 200 || response.data == null) {
                            // The reset has already run, so a non-200 code or missing data leaves
                            // a zeroed page. With mCanPlant and mCanCollect at 0, both button
                            // handlers refuse until a later load succeeds.
                            return;
                        }

                        SpiritGrassBean.DataBean data = response.data;
                        // 1. 种植校验区赋值
                        mCanPlant = data.canPlant;
                        // These cached values are what the plant click handler checks, and the
                        // balance is stored in its formatted form, e.g. 12.50 becomes "12.5".
                        mTodayPlantCount = data.todayPlantCount;
                        mDailyPlantLimit = data.dailyPlantLimit;
                        mRemainingPlantCount = data.remainingPlantCount;
                        mLingbaoBalance = formatDecimal(data.lingbaoBalance);
                        mLingshiBalance = formatDecimal(data.lingshiBalance);

                        // 灵草基础信息
                        long grassId = data.grassId;
                        String grassIdStr = String.valueOf(grassId);
                        String name = data.name;
                        int level = data.level;
                        String growthValue = formatDecimal(data.growthValue);
                        String nextLevelGrowth = formatDecimal(data.nextLevelGrowth);
                        String currentLevelGrowth = formatDecimal(data.currentLevelGrowth);
                        // The cast drops any fraction toward zero, so a progress of 66.9 would
                        // show as 66 on both the bar and the percentage label.
                        int levelProgress = (int) data.levelProgress;
                        // This is the span of the current level, not the total needed for the next
                        // one. For example, next 300 minus current 200 shows 100. Without either
                        // value (e.g. at the top level) it shows 0.
                        BigDecimal thisLevelNeed = data.nextLevelGrowth == null || data.currentLevelGrowth == null
                                ? BigDecimal.ZERO : data.nextLevelGrowth.subtract(data.currentLevelGrowth);
                        // 填充控件
                        tv_grass_id.setText("ID:" + grassIdStr);
                        tv_grass_name.setText(name);
                        tv_grass_level.setText("Lv." + level);
                        tv_growth_value.setText(growthValue);
                        pb_grass_progress.setProgress(levelProgress);
                        tv_level_progress.setText(levelProgress + "%");
                        tv_next_level_growth.setText(formatDecimal(thisLevelNeed));
                        // Shown as today/limit, e.g. 3 plants of a limit of 10 reads "3/10".
                        tv_today_plant_count.setText(mTodayPlantCount + "/" + mDailyPlantLimit);
                        tv_remaining_plant_count.setText(String.valueOf(mRemainingPlantCount));
                        // 2. 灵草解锁区赋值
                        int unlockedCount = data.unlockedGrassCount;
                        int maxGrassCount = data.maxGrassCount;
                        String nextUnlockGrass = formatDecimal(data.nextUnlockGrass);
                        String nextUnlockNeed = formatDecimal(data.nextUnlockNeedGrass);
                        int nextUnlockCount = data.nextUnlockGrassCount;
                        // Shown as unlocked/max, e.g. "5/18". The same pair is passed to the
                        // thumbnail adapter just below.
                        tv_unlocked_grass_count.setText(unlockedCount + "/" + maxGrassCount);
                        tv_next_unlock_grass.setText(nextUnlockGrass);
                        tv_next_unlock_need_grass.setText(nextUnlockNeed);
                        tv_next_unlock_grass_count.setText(nextUnlockCount + "株");
                        if (mPetThumbAdapter != null) {
                            mPetThumbAdapter.setData(unlockedCount, maxGrassCount);
                        }
                        // 3. 收集灵宝区赋值
                        mCanCollect = data.canCollect;
                        mAvailableLingbao = formatDecimal(data.availableLingbao);
                        mDailyCollectLimit = data.dailyCollectLimit;
                        mTodayCollectCount = data.todayCollectCount;
                        mRemainingCollectCount = data.remainingCollectCount;
                        tv_available_lingbao.setText(mAvailableLingbao);
                        tv_today_collect_count.setText(mTodayCollectCount + "/" + mDailyCollectLimit);
                        tv_remaining_collect_count.setText(String.valueOf(mRemainingCollectCount));

                        // 4. 底部余额区赋值
                        tv_lingbao_balance.setText(mLingbaoBalance);
                        tv_lingshi_balance.setText(mLingshiBalance);
                        // 5. 底部累计数据赋值
                        mTotalPlantCount = String.valueOf(data.totalPlantCount);
                        mTotalLingbaoCost = formatDecimal(data.totalLingbaoCost);
                        mTotalCollectLingbao = formatDecimal(data.totalCollectLingbao);
                        tv_total_plant_count.setText(mTotalPlantCount);
                        tv_total_lingbao_cost.setText(mTotalLingbaoCost);
                        tv_total_collect_lingbao.setText(mTotalCollectLingbao);
                        // 6. 种植规则（底部提示）
                        if (data.plantRule != null) {
                            // 格式化所有字段（保持原始数字）
                            String plantLingbao = formatDecimal(data.plantRule.plantLingbaoAmount);
                            String growthGain = formatDecimal(data.plantRule.growthPerPlant);
                            String levelNeed = formatDecimal(data.plantRule.levelGrowthValue);
                            // This limit comes from the rule block, not from the top-level
                            // dailyPlantLimit used in the count label. The two are read
                            // independently.
                            int maxTimes = data.plantRule.dailyPlantLimit;
                            String lingbaoOutput = formatDecimal(data.plantRule.outputLingbaoPerPlant);

                            // 拼接规则文本
                            String ruleDesc = String.format(
                                    "单次种植消耗%s灵宝获得%s成长值，每级升级需%s成长值，每日最多种植%d次；产出灵宝=单次产出%s×种植份数×已解锁灵草数量。",
                                    plantLingbao, growthGain, levelNeed, maxTimes, lingbaoOutput
                            );
                            // When plantRule is absent this line is skipped, and the label keeps
                            // the placeholder text written by resetUiDefault.
                            tv_plant_rule.setText(ruleDesc);
                        }
                        // 7. 保存解锁规则列表
                        mUnlockRuleList = data.unlockRuleList;
                    }

                    @Override
                    public void onFail() {
                        // Unlike a non-200 reply, a failed request does not call resetUiDefault,
                        // so the page keeps showing and caching the values from the last
                        // successful load.
                        super.onFail();
                        // 请求异常/超时
                        Toast.makeText(ZlcActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        Log.d("走了onAfter吗？", "");
                        // Dismisses the loading dialog whether the load succeeded or failed.
                        UIUtils.cancelProgressDialog();
                    }
                });
    }


    /**
     * 格式化数值：null 按 0 处理，去掉尾随0，不使用科学计数法
     */
    public String formatDecimal(BigDecimal value) {
        if (value == null) {
            value = BigDecimal.ZERO;
        }
        // stripTrailingZeros alone can give exponent forms, which toPlainString expands. For
        // example, 12.500 becomes "12.5", 100 becomes 1E+2 and then "100", and null becomes "0".
        return value.stripTrailingZeros().toPlainString();
    }

    // 安全转换 Integer
    private int parseIntSafe(String value, int defaultValue) {
        try {
            // Integer.parseInt throws NumberFormatException for null, empty or non-digit text such
            // as "12a", and the catch returns the caller's default instead.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    // 安全转换 Long
    private long parseLongSafe(String value, long defaultValue) {
        try {
            // Same pattern for long values: "9000000000" parses, while null or "x1" returns the
            // default.
            return Long.parseLong(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    // 重置所有UI为默认值
    private void resetUiDefault() {
        // 种植区默认值
        mCanPlant = 0;
        // Zeroing mCanPlant, mCanCollect and the remaining counts makes both button handlers stop
        // before sending a request until a successful load sets real values.
        mTodayPlantCount = 0;
        mDailyPlantLimit = 10;
        mRemainingPlantCount = 0;
        mLingbaoBalance = "0";
        mLingshiBalance = "0";
        // 收集区默认值
        mCanCollect = 0;
        // "0" parses to zero in both handlers, so the plant balance check and the collect
        // availability check both fail while these defaults stand.
        mAvailableLingbao = "0";
        mDailyCollectLimit = 1;
        mTodayCollectCount = 0;
        mRemainingCollectCount = 0;
        // 底部累计区默认值
        mTotalPlantCount = "0";
        mTotalLingbaoCost = "0";
        mTotalCollectLingbao = "0";
        // 赋值所有UI控件为默认值
        // 灵草信息
        tv_grass_id.setText("ID:0");
        // Every label gets placeholder text here, so the success path in loadData starts from a
        // known state before it overwrites each one.
        tv_grass_name.setText("--");
        tv_grass_level.setText("Lv.1");
        tv_growth_value.setText("0");
        pb_grass_progress.setProgress(0);
        tv_level_progress.setText("0%");
        tv_next_level_growth.setText("0");
        // The unlocked label falls back to a fixed "0/18", while the thumbnail adapter keeps
        // whatever counts it was last given.
        tv_unlocked_grass_count.setText("0/18");
        tv_next_unlock_grass.setText("0");
        tv_next_unlock_need_grass.setText("0");
        tv_next_unlock_grass_count.setText("1只");
        // 种植信息
        tv_today_plant_count.setText("0/0");
        tv_remaining_plant_count.setText("0");
        tv_lingbao_balance.setText("0");
        tv_lingshi_balance.setText("0");
        // 收集信息
        tv_available_lingbao.setText("0");
        tv_today_collect_count.setText("0/1");
        tv_remaining_collect_count.setText("0");
        // 累计信息
        tv_total_plant_count.setText("0");
        tv_total_lingbao_cost.setText("0");
        tv_total_collect_lingbao.setText("0");
        // 种植规则
        tv_plant_rule.setText("💡种植规则");
        // 解锁规则
        mUnlockRuleList = null;
    }

    // 显示解锁规则弹窗
    private void showUnlockRuleDialog(List<SpiritGrassBean.UnlockRule> ruleList) {
        // 空数据校验
        if (ruleList == null || ruleList.isEmpty()) {
            // Checked again here so the method does not depend on its caller having checked; an
            // empty list shows the same toast as the rule link does.
            Toast.makeText(this, "暂无解锁规则", Toast.LENGTH_SHORT).show();
            return;
        }
        // 构建AlertDialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 加载自定义布局
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_unlock_rule, null);
        // The custom layout supplies the title, the list and the close control. Setting it as the
        // dialog view means no builder buttons are needed.
        builder.setView(dialogView);
        // 设置可取消（点击外部/返回键关闭）
        builder.setCancelable(true);
        // 初始化布局控件
        TextView tvDialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
        // These views come from the inflated dialog layout, not the activity, so they must be
        // looked up on dialogView.
        RecyclerView rvRuleList = dialogView.findViewById(R.id.rv_rule_list);
        TextView tvDialogClose = dialogView.findViewById(R.id.tv_dialog_close);
        // 设置弹窗标题
        tvDialogTitle.setText("灵草解锁规则");
        // 初始化RecycleView
        rvRuleList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps the list reference it is given and renders one row per rule, top to
        // bottom.
        GrassUnlockRuleAdapter adapter = new GrassUnlockRuleAdapter(ruleList);
        rvRuleList.setAdapter(adapter);
        // 创建并显示弹窗
        AlertDialog dialog = builder.create();
        // The close listener is set after show; that works because it only needs the dialog
        // reference, which exists from create onward.
        dialog.show();
        // 关闭按钮点击事件
        tvDialogClose.setOnClickListener(v -> dialog.dismiss());


    }

    // 内部类 解锁规则adapter
    private class GrassUnlockRuleAdapter extends RecyclerView.Adapter<GrassUnlockRuleAdapter.RuleViewHolder> {
        /**
         * Not copied, and never null in practice because the dialog opens only for a non-empty
         * list.
         */
        private final List<SpiritGrassBean.UnlockRule> mRuleList;

        public GrassUnlockRuleAdapter(List<SpiritGrassBean.UnlockRule> ruleList) {
            this.mRuleList = ruleList;
        }

        /**
         * Each row is inflated from item_unlock_rule with attachToRoot false, as RecyclerView
         * requires.
         */
        @NonNull
        @Override
        public RuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 加载Item布局
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unlock_rule, parent, false);
            return new RuleViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RuleViewHolder holder, int position) {
            SpiritGrassBean.UnlockRule rule = mRuleList.get(position);
            // A null entry is skipped without setting text.
            if (rule == null) {
                return;
            }
            // 复用原文案格式
            String ruleDesc = String.format("累计种植 ≥ %s 灵宝，解锁 %d 株灵草",
                    formatDecimal(rule.minLingshiAmount),
                    rule.spiritCount);
            // For a rule with minLingshiAmount 1000.00 and spiritCount 3, this reads "累计种植 ≥ 1000
            // 灵宝，解锁 3 株灵草". formatDecimal is the outer activity's method, reachable because this
            // class is not static.
            holder.tvDesc.setText(ruleDesc);
        }

        @Override
        public int getItemCount() {
            // Reports the full list size, null entries included.
            return mRuleList.size();
        }

        // 内部ViewHolder类
        public class RuleViewHolder extends RecyclerView.ViewHolder {
            TextView tvDesc;

            public RuleViewHolder(@NonNull View itemView) {
                super(itemView);
                // Looked up once per holder, so binding only sets text and does no further view
                // searches.
                tvDesc = itemView.findViewById(R.id.tv_item_desc);
            }
        }
    }
}
