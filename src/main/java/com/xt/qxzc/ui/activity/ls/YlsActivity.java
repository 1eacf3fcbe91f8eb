/*
 * Runs a spirit-pet screen that loads the pet's level, unlock progress, feed counters and
 * collectable stones from one GET endpoint, and lets the user feed stones or collect output
 * through two POST endpoints. loadData clears every view and cached field through resetUiDefault
 * before binding a response, and the click handlers check those cached fields before sending
 * anything. A successful feed or collect calls loadData again, so the screen and the cached limits
 * match the latest server state. Two request flags, set before a POST and cleared in its onAfter,
 * work with the disabled buttons to block a second request while one is pending. A dialog lists
 * the unlock rules through a nested adapter.
 */
package com.xt.qxzc.ui.activity.ls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.xt.qxzc.ui.bean.ls.PetResp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the pet screen; initView hides the base toolbar and uses its own back action
 * instead.
 */
public class YlsActivity extends BaseActivity {

    private Button btnFeedBeast;
    private TextView tvFeedRecord;
    private Button btnCollectStone;
    private TextView tvStoneRecord;

    private EditText etFeedStoneNum;
    private TextView tv_feed_rule;
    private TextView leftAction;

    private TextView tv_ls_name;          // 妖兽名称
    private TextView tv_beast_level;      // 等级
    private TextView tv_total_exp;        // 总成长值
    private ProgressBar pb_level_progress; // 等级进度条
    private TextView tv_progress_percent; // 进度百分比
    private TextView tv_need_exp;         // 升级差成长值

    private TextView tv_unlock_pet_count;    // 解锁进度（已解锁/总数）
    private TextView tv_next_unlock_lingshi; // 下次解锁所需灵石
    private TextView tv_next_unlock_need;    // 还需灵石
    private TextView tv_view_unlock_rule;    //解锁妖兽的详情
    private TextView tvCurrentStoneCount;

    private PetThumbAdapter mPetThumbAdapter;
    private List<PetResp.PetData.UnlockRule> mUnlockRuleList;
    private TextView tv_available_stone;     // 可用灵石
    private RecyclerView rvPetThumbList;    // 妖兽展示列表
    private TextView tv_today_collect_count;  // 今日收集次数

    /**
     * 1 means feeding is allowed; the feed click rejects any other value.
     */
    private int mCanFeed;
    private int mTodayFeedCount;
    private int mDailyFeedLimit;
    private int mRemainingFeedCount;
    /**
     * Decimal string kept as text and parsed into a BigDecimal on each feed click; a null or
     * unparseable value counts as zero.
     */
    private String mLingshiBalance;
    // 收集相关字段
    private int mCanCollect;                 // 是否可收集：1可收，0不可
    /**
     * Parsed as a double on each collect click; a null or unparseable value counts as 0.0, which
     * blocks collecting.
     */
    private String mAvailableLingshi;        // 可用灵石
    private int mDailyCollectLimit;          // 每日收集次数上限
    private int mTodayCollectCount;          // 今日收集次数
    private int mRemainingCollectCount;      // 今日剩余收集次数
    private String mTotalCollectLingshi;     // 累计收集灵石（历史总量）

    //防重复点击标记
    private boolean mFeedRequesting = false;
    /**
     * Both flags are set to true just before a POST and set back to false only in that request's
     * onAfter or its JSON-error branch; the click handlers and the request methods return early
     * while a flag is true.
     */
    private boolean mCollectRequesting = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yls;
    }

    @Override
    protected void initView() {
        // The views must be found before the listeners are attached and before loadData runs,
        // because its callback writes to every view through resetUiDefault.
        super.initView();
        mToolbar.setVisibility(View.GONE);

        initViews();
        bindClickEvent();
        loadData();
    }

    /**
     * Looks up every view once and caches it in a field; later code uses these fields without null
     * checks.
     */
    private void initViews() {
        leftAction = findViewById(R.id.left_action);
        btnFeedBeast = findViewById(R.id.btn_feed_beast);
        tvFeedRecord = findViewById(R.id.tv_feed_record);
        btnCollectStone = findViewById(R.id.btn_collect_stone);
        tvStoneRecord = findViewById(R.id.tv_stone_record);
        tvCurrentStoneCount = findViewById(R.id.tv_current_stone_count);

        etFeedStoneNum = findViewById(R.id.et_feed_stone_num);
        tv_feed_rule = findViewById(R.id.tv_feed_rule);

        // 等级模块控件
        tv_ls_name = findViewById(R.id.tv_ls_name);
        tv_beast_level = findViewById(R.id.tv_beast_level);
        tv_total_exp = findViewById(R.id.tv_total_exp);
        pb_level_progress = findViewById(R.id.pb_level_progress);
        tv_progress_percent = findViewById(R.id.tv_progress_percent);
        tv_need_exp = findViewById(R.id.tv_need_exp);

        // 解锁模块控件
        tv_unlock_pet_count = findViewById(R.id.tv_unlock_pet_count);
        tv_next_unlock_lingshi = findViewById(R.id.tv_next_unlock_lingshi);
        tv_next_unlock_need = findViewById(R.id.tv_next_unlock_need);
        tv_view_unlock_rule = findViewById(R.id.tv_view_unlock_rule);

        // 灵石收集模块初始化
        tv_available_stone = findViewById(R.id.tv_available_stone);
        tv_today_collect_count = findViewById(R.id.tv_today_collect_count);

        // 妖兽列表
        rvPetThumbList = findViewById(R.id.rv_pet_thumb_list);
        // 设置水平滚动布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvPetThumbList.setLayoutManager(layoutManager);
        // 初始化适配器（传入已解锁数量、总数量、缩略图）
        PetThumbAdapter adapter = new PetThumbAdapter(0, 0, R.mipmap.spirit_beast);
        rvPetThumbList.setAdapter(adapter);
        // Kept in a field so loadData can push new counts into the same adapter rather than
        // replacing it.
        mPetThumbAdapter = adapter;
    }

    private void bindClickEvent() {
        leftAction.setOnClickListener(v -> finish());

        // Checks run in a fixed order: pending request, empty input, number parse, canFeed flag,
        // remaining daily count, positive amount, then balance. Because parsing comes first, input
        // "abc" shows the format error even when feeding is blocked, and input "-3" only reaches
        // the positive-amount check after the flag and count checks pass.
        btnFeedBeast.setOnClickListener(v -> {
            if (mFeedRequesting) {
                return;
            }
            String feedStr = etFeedStoneNum.getText().toString().trim();
            if (TextUtils.isEmpty(feedStr)) {
                Toast.makeText(this, "请输入投喂灵石数量", Toast.LENGTH_SHORT).show();
                return;
            }
            long feed;
            try {
                // Accepts only whole numbers; "2.5" throws NumberFormatException and is reported
                // as a format error.
                feed = Long.parseLong(feedStr);
            } catch (Exception e) {
                Toast.makeText(this, "输入数字格式错误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mCanFeed != 1) {
                Toast.makeText(this, "当前不可投喂", Toast.LENGTH_SHORT).show();
                return;
            }

            if (mRemainingFeedCount <= 0) {
                Toast.makeText(this, "今日投喂次数已用尽", Toast.LENGTH_SHORT).show();
                return;
            }
            if (feed <= 0) {
                Toast.makeText(this, "投喂数量必须大于0", Toast.LENGTH_SHORT).show();
                return;
            }
            BigDecimal balance;
            try {
                // Before any successful load this field is still null, and new BigDecimal(null)
                // throws; the catch treats that, like any bad string, as a zero balance.
                balance = new BigDecimal(mLingshiBalance);
            } catch (Exception e) {
                balance = BigDecimal.ZERO;
            }
            BigDecimal feedAmount = new BigDecimal(feed);
            // Compares exact decimals. For example, input 50 against a balance of "30.5" gives
            // compareTo 1 and is rejected, while 30 against "30.00" gives 0 and is allowed.
            if (feedAmount.compareTo(balance) > 0) {
                Toast.makeText(this, "灵石余额不足", Toast.LENGTH_SHORT).show();
                return;
            }
            callFeedApi(feedAmount);
        });

        tv_view_unlock_rule.setOnClickListener(v -> {
            // The list is filled only by a successful load and set to null by resetUiDefault, so
            // before any load the toast is shown.
            if (mUnlockRuleList != null && mUnlockRuleList.size() > 0) {
                showUnlockRuleDialog(mUnlockRuleList);
            } else {
                Toast.makeText(this, "暂无解锁规则", Toast.LENGTH_SHORT).show();
            }
        });

        tvFeedRecord.setOnClickListener(v -> {
            startActivity(new Intent(this, FeedingrecordActivity.class));
        });

        // 收集按钮点击事件
        btnCollectStone.setOnClickListener(v -> {
            if (mCollectRequesting) {
                return;
            }

            // Only the value 0 blocks here; any other value from the server goes on to the amount
            // check.
            if (mCanCollect == 0) {
                Toast.makeText(this, "今日收集次数已达上限", Toast.LENGTH_SHORT).show();
                return;
            }

            double available = 0.0;
            try {
                // For example, "0.00" parses to 0.0 and stops at the next check; a null value
                // throws NullPointerException, which is swallowed, so available stays 0.0.
                available = Double.parseDouble(mAvailableLingshi);
            } catch (Exception ignored) {
            }

            if (available <= 0) {
                Toast.makeText(this, "暂无可收集灵石", Toast.LENGTH_SHORT).show();
                return;
            }

            collectLingshi();
        });

        tvStoneRecord.setOnClickListener(v -> {
            startActivity(new Intent(this, LsCollectionRecordActivity.class));
        });
    }

    // 调用后端投喂接口
    private void callFeedApi(BigDecimal feedAmount) {
        // Repeats the click handler's guard so a direct call cannot start a second feed while one
        // is pending.
        if (mFeedRequesting) {
            return;
        }
        // The flag and the disabled button stay in this state until onAfter runs, so a double tap
        // sends only one request.
        mFeedRequesting = true;
        btnFeedBeast.setEnabled(false);
        UIUtils.showLoadingProgressDialog(this, "正在投喂...", false);

        // 组装请求体
        JSONObject jsonObject = new JSONObject();
        try {
            // 生成唯一requestId（时间戳+随机数）
            String requestId = "pet-feed-" + System.currentTimeMillis() + "-" + (int) (Math.random() * 1000);
            jsonObject.put("requestId", requestId);
            // feedCount is always 1; only lingshiAmount changes. Because that BigDecimal comes
            // from a long, toString gives plain digits such as "50".
            jsonObject.put("feedCount", 1); // 投喂1次
            jsonObject.put("lingshiAmount", feedAmount.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            mFeedRequesting = false;
            btnFeedBeast.setEnabled(true);
            return;
        }
        // 发起POST请求

        String url = ComnConfig.www + "consensus/spirit-pet/feed";


        // Posts the JSON body with the user's token in the Authorization header; the response is
        // parsed as a PetResp.
        OkHttpUtils.postString()
                .url(url)
                .addHeader("Authorization", AccountManager.getToken())
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyCallback<PetResp>(mContext) {
                    @Override
                    public void onSuccess(PetResp resp) {
                        // Only code 200 counts as success; any other code shows the server
                        // message, or a default text when that message is empty.
                        if (resp.code == 200) {
                            // On success, reloads the screen, then empties the input and removes
                            // its focus before hiding the keyboard.
                            Toast.makeText(YlsActivity.this, "投喂成功", Toast.LENGTH_SHORT).show();
                            // 投喂成功后刷新数据
                            loadData();
                            // 清空输入框
                            etFeedStoneNum.setText("");
                            // 隐藏键盘
                            etFeedStoneNum.clearFocus();
                            InputMethodManager imm = (InputMethodManager)
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                // hideSoftInputFromWindow needs the window token of a view in the
                                // focused window; the edit text's own token is used.
                                imm.hideSoftInputFromWindow(etFeedStoneNum.getWindowToken(), 0);
                            }
                        } else {
                            String msg = TextUtils.isEmpty(resp.msg) ? "投喂失败" : resp.msg;
                            Toast.makeText(YlsActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        Toast.makeText(YlsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // The feed flag is cleared here and not in onSuccess or onFail, so the
                        // button stays disabled until the request has finished.
                        mFeedRequesting = false;
                        btnFeedBeast.setEnabled(true);
                        UIUtils.cancelProgressDialog();
                    }
                });
    }

    /**
     * Follows the same guard, flag and dialog pattern as callFeedApi, but the body holds only a
     * requestId and the reply is parsed as a SimpleResp.
     */
    private void collectLingshi() {
        if (mCollectRequesting) {
            return;
        }
        UIUtils.showLoadingProgressDialog(this, "正在收集...", false);
        mCollectRequesting = true;
        btnCollectStone.setEnabled(false);

        JSONObject jsonObject = new JSONObject();
        try {
            // Same id scheme as the feed request with a collect prefix, so two calls in the same
            // millisecond differ only by the random part.
            String requestId = "pet-collect-" + System.currentTimeMillis() + "-" + (int) (Math.random() * 1000);
            jsonObject.put("requestId", requestId);
        } catch (JSONException e) {
            e.printStackTrace();
            mCollectRequesting = false;
            btnCollectStone.setEnabled(true);
            return;
        }

        String url = ComnConfig.www + "consensus/spirit-pet/collect";

        OkHttpUtils.postString()
                .url(url)
                .addHeader("Authorization", AccountManager.getToken())
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new MyCallback<SimpleResp>(mContext) {
                    @Override
                    public void onSuccess(SimpleResp resp) {
                        if (resp.code == 200) {
                            ToastUtils.show(mContext, "收集成功");
                            // 收集成功刷新页面数据
                            loadData();
                        } else {
                            // Unlike the feed path, a non-200 reply shows resp.msg as it is, with
                            // no default text.
                            ToastUtils.show(mContext, resp.msg);
                        }
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        ToastUtils.show(mContext, "网络异常");
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Re-enables collecting only after the request ends; the real collect
                        // limit is re-read by the loadData started on success.
                        mCollectRequesting = false;
                        btnCollectStone.setEnabled(true);
                        UIUtils.cancelProgressDialog();
                    }
                });
    }

    // 获取网络数据,更新UI
    private void loadData() {
        // Shown on the first load and again after each successful feed or collect; closed in this
        // request's onAfter.
        UIUtils.showLoadingProgressDialog(this, "正在加载...", false);

        String url = ComnConfig.www + "consensus/spirit-pet";

        OkHttpUtils.get().url(url)
                .addHeader("Authorization", AccountManager.getToken())
                .build().execute(new MyCallback<PetResp>(mContext) {
                    @Override
                    public void onSuccess(PetResp resp) {
                        // 先重置所有UI为默认状态，避免旧数据残留
                        resetUiDefault();

                        // 业务失败（code非200）
                        if (resp.code != 200) {
                            String msg = TextUtils.isEmpty(resp.msg) ? "请求失败" : resp.msg;
                            Toast.makeText(YlsActivity.this, msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        PetResp.PetData data = resp.data;
                        if (data == null) {
                            Toast.makeText(YlsActivity.this, "数据为空", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // These cached values are what the feed click handler checks; they change
                        // only here and in resetUiDefault.
                        mCanFeed = data.canFeed;
                        mTodayFeedCount = data.todayFeedCount;
                        mDailyFeedLimit = data.dailyFeedLimit;
                        mRemainingFeedCount = data.remainingFeedCount;
                        mLingshiBalance = data.lingshiBalance;

                        // 绑定顶部等级信息
                        String petName = data.petName;
                        int level = data.level;
                        String growthValue = data.growthValue;
                        String nextLevelGrowth = data.nextLevelGrowth;       // 升级所需总成长值
                        String currentLevelGrowth = data.currentLevelGrowth; // 当前级成长值
                        double levelProgress = data.levelProgress;           // 进度百分比

                        // 计算升级差额（需差成长值）；缺少任一值（如已满级）时差额为0
                        boolean noGrowth = TextUtils.isEmpty(nextLevelGrowth) || TextUtils.isEmpty(currentLevelGrowth);
                        BigDecimal nextGrowth = noGrowth ? BigDecimal.ZERO : new BigDecimal(nextLevelGrowth);
                        BigDecimal currentGrowth = noGrowth ? BigDecimal.ZERO : new BigDecimal(currentLevelGrowth);
                        // For example, nextLevelGrowth "1200" and currentLevelGrowth "450" give
                        // 750, shown as "750"; if either string is empty both sides are zero and
                        // the difference is 0.
                        BigDecimal needGrowth = nextGrowth.subtract(currentGrowth); // 升级差额

                        // UI展示
                        tv_ls_name.setText(petName);
                        tv_beast_level.setText("Lv." + level);
                        tv_total_exp.setText(formatBigNumber(growthValue)); // 总成长值
                        // The cast drops the fraction, so 37.8 fills the bar to 37 while the text
                        // shows "37.8%"; a whole value such as 50 prints as "50.0%" because it is
                        // a double.
                        pb_level_progress.setProgress((int) levelProgress);
                        tv_progress_percent.setText(levelProgress + "%");
                        tv_need_exp.setText(formatBigNumber(needGrowth.toPlainString())); // 需差成长值

                        // 绑定解锁模块数据
                        int unlockedPetCount = data.unlockedPetCount;
                        int maxPetCount = data.maxPetCount;
                        String nextUnlockLingshi = data.nextUnlockLingshi;
                        String nextUnlockNeedLingshi = data.nextUnlockNeedLingshi;
                        int nextUnlockPetCount = data.nextUnlockPetCount;

                        // 显示解锁进度文本
                        tv_unlock_pet_count.setText(unlockedPetCount + "/" + maxPetCount);
                        // 显示下次解锁需求
                        tv_next_unlock_lingshi.setText(formatBigNumber(nextUnlockLingshi));
                        // 显示还需灵石
                        tv_next_unlock_need.setText(formatBigNumber(nextUnlockNeedLingshi));

                        // 收集数据绑定UI
                        mCanCollect = data.canCollect;
                        mAvailableLingshi = data.availableLingshi;
                        mDailyCollectLimit = data.dailyCollectLimit;
                        mTodayCollectCount = data.todayCollectCount;
                        mRemainingCollectCount = data.remainingCollectCount;
                        mTotalCollectLingshi = data.totalCollectLingshi;
                        // 收集UI展示（用formatBigNumber处理大数字）
                        tv_available_stone.setText(formatBigNumber(mAvailableLingshi));
                        // Shown as today's collections over the daily limit, for example "0/1".
                        tv_today_collect_count.setText(mTodayCollectCount + "/" + mDailyCollectLimit);

                        // 更新妖兽列表适配器数据
                        if (mPetThumbAdapter != null) {
                            // Pushes the same unlocked and maximum counts shown in the text into
                            // the thumbnail list.
                            mPetThumbAdapter.setData(unlockedPetCount, maxPetCount);
                        }

                        // Shows the same balance that the feed click later checks against.
                        tvCurrentStoneCount.setText(formatBigNumber(data.lingshiBalance));

                        // 解析投喂规则字段
                        if (data.feedRule != null) {
                            PetResp.PetData.FeedRule rule = data.feedRule;
                            String feedLingshiAmount = rule.feedLingshiAmount;       // 单次消耗灵石
                            String growthPerFeed = rule.growthPerFeed;               // 每次投喂成长值
                            String levelGrowthValue = rule.levelGrowthValue;         // 每级所需成长值
                            int dailyFeedLimit = rule.dailyFeedLimit;                // 每日投喂次数上限
                            // Each amount goes through formatBigNumber before being placed in the
                            // template; the daily limit is an int and fills the %d slot.
                            String outputLingshiPerFeed = rule.outputLingshiPerFeed; // 单次产出灵石

                            // 拼接投喂规则文本
                            String ruleText = String.format(
                                    "单次投喂消耗%s灵石获得%s成长值，每级升级需%s成长值，每日最多投喂%d次；产出灵石=单次产出%s×投喂份数×已解锁灵兽数量。",
                                    formatBigNumber(feedLingshiAmount),
                                    formatBigNumber(growthPerFeed),
                                    formatBigNumber(levelGrowthValue),
                                    dailyFeedLimit,
                                    formatBigNumber(outputLingshiPerFeed)
                            );
                            // 赋值到feedRule TextView
                            tv_feed_rule.setText(ruleText);
                        }
                        // Stored last; the rule dialog reads this list when the link is tapped.
                        mUnlockRuleList = data.unlockRuleList;
                    }

                    @Override
                    public void onFail() {
                        // Adds nothing to the base handling; since onSuccess does not run, the
                        // reset is skipped and earlier values stay on screen.
                        super.onFail();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Closes the loading dialog whether the load succeeded or failed.
                        UIUtils.cancelProgressDialog();
                    }
                });
    }

    /**
     * 去掉大数字末尾多余的0
     */
    public String formatBigNumber(String originStr) {
        // A null or empty string prints as "0" rather than as blank.
        if (TextUtils.isEmpty(originStr)) {
            return "0";
        }
        try {
            BigDecimal bigDecimal = new BigDecimal(originStr);
            // 零值直接返回0
            if (bigDecimal.compareTo(BigDecimal.ZERO) == 0) {
                return "0";
            }
            // 去掉末尾多余的0，转普通字符串
            bigDecimal = bigDecimal.stripTrailingZeros();
            // stripTrailingZeros can leave an exponent, for example "100" becomes 1E+2;
            // toPlainString turns it back into "100", and "12.5000" becomes "12.5". A string that
            // does not parse, such as "abc", is returned unchanged by the catch.
            return bigDecimal.toPlainString();
        } catch (Exception e) {
            // 转换失败直接返回原字符串
            return originStr;
        }
    }

    /**
     * 重置所有UI为默认状态
     * 作用：避免接口返回业务失败时，UI残留上一次成功的旧数据
     */
    private void resetUiDefault() {
        // 重置灵石相关成员变量
        mCanFeed = 0;
        mTodayFeedCount = 0;
        mDailyFeedLimit = 10;
        mRemainingFeedCount = 0;
        // Reset as the string "0" so the balance parses to zero on the next feed click.
        mLingshiBalance = "0";

        // 重置收集相关数据
        mCanCollect = 0;
        mAvailableLingshi = "0";
        mDailyCollectLimit = 1;
        mTodayCollectCount = 0;
        mRemainingCollectCount = 0;
        mTotalCollectLingshi = "0";

        // 重置顶部等级信息
        tvCurrentStoneCount.setText("0");
        tv_beast_level.setText("Lv.1");
        tv_total_exp.setText("0");
        pb_level_progress.setProgress(0);
        tv_progress_percent.setText("0%");
        tv_need_exp.setText("0");

        // 重置解锁进度模块
        tv_unlock_pet_count.setText("0/18");
        tv_next_unlock_lingshi.setText("0");
        tv_next_unlock_need.setText("0");

        // 重置投喂规则文案
        tv_feed_rule.setText("💡喂养规则");
        // Clearing the list makes the rule link show its empty toast after a failed load.
        mUnlockRuleList = null;

        // 重置可用灵石、今日收集次数
        tv_available_stone.setText("0");
        tv_today_collect_count.setText("0/1");
    }

    /**
     * Builds a one-off dialog around a vertical list of the given rules; callers pass only a
     * non-empty list.
     */
    private void showUnlockRuleDialog(List<PetResp.PetData.UnlockRule> ruleList) {
        // 1. 创建AlertDialog构建器
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // 2. 加载布局文件
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent because the AlertDialog provides the container.
        View dialogView = inflater.inflate(R.layout.dialog_unlock_rule, null);
        builder.setView(dialogView);

        // 3. 设置弹窗基础属性
        builder.setCancelable(true); // 允许点击外部关闭

        // 4. 绑定弹窗控件
        TextView tvDialogTitle = dialogView.findViewById(R.id.tv_dialog_title);
        RecyclerView rvRuleList = dialogView.findViewById(R.id.rv_rule_list);
        TextView tvDialogClose = dialogView.findViewById(R.id.tv_dialog_close);

        // 5. 设置列表
        tvDialogTitle.setText("灵兽解锁规则");
        // 纵向列表（从上到下）
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvRuleList.setLayoutManager(layoutManager);

        // 初始化适配器
        UnlockRuleAdapter adapter = new UnlockRuleAdapter(ruleList);
        rvRuleList.setAdapter(adapter);

        // 6. 显示弹窗
        AlertDialog dialog = builder.create();
        // The close listener is attached after create so the lambda can capture the dialog it
        // dismisses; tapping outside also closes it because the dialog is cancelable.
        dialog.show();

        // 7. =======================================关闭事件=======================================
        // 关闭按钮
        tvDialogClose.setOnClickListener(v -> dialog.dismiss());
    }


    // =======================================RecyclerView适配器：多行规则list=======================================
    private class UnlockRuleAdapter extends RecyclerView.Adapter<UnlockRuleAdapter.RuleViewHolder> {
        /**
         * Holds the same list reference passed in, so it shows whatever the list holds when the
         * rows are bound.
         */
        private final List<PetResp.PetData.UnlockRule> mRuleList;

        // 构造器：适配rule list
        public UnlockRuleAdapter(List<PetResp.PetData.UnlockRule> ruleList) {
            this.mRuleList = ruleList;
        }

        @NonNull
        @Override
        public RuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unlock_rule, parent, false);
            return new RuleViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RuleViewHolder holder, int position) {
            // 获取当前行规则（对应rule list中的一条）
            PetResp.PetData.UnlockRule rule = mRuleList.get(position);
            // A null entry sets no text for that row.
            if (rule == null) return;

            // 动态生成单行规则描述：灵石累计需求 + 解锁灵兽数量
            String desc = String.format("累计投喂 ≥ %s 灵石，解锁 %d 只灵兽",
                    formatBigNumber(rule.minLingshiAmount),
                    rule.spiritCount
            );
            // For example, minLingshiAmount "5000.00" and spiritCount 2 produce the text 累计投喂 ≥
            // 5000 灵石，解锁 2 只灵兽.
            holder.tvDesc.setText(desc); // 展示当前行描述
        }

        @Override
        public int getItemCount() {
            // A null list yields no rows instead of throwing.
            return mRuleList != null ? mRuleList.size() : 0;
        }

        // 列表项ViewHolder：适配单行布局
        public class RuleViewHolder extends RecyclerView.ViewHolder {
            TextView tvDesc; // 单行描述文本

            public RuleViewHolder(@NonNull View itemView) {
                super(itemView);
                // The view is looked up once per holder and reused whenever the holder is rebound.
                tvDesc = itemView.findViewById(R.id.tv_item_desc); // 绑定item布局的tv_item_desc
            }
        }
    }
}
