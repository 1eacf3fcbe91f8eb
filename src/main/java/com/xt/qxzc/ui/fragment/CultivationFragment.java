/*
 * Shows a pull-to-refresh list of cultivation card templates, fetched in one request with no
 * paging, and opens a card's detail screen when its exchange button is tapped. initData builds the
 * adapter over the shared mList and then calls loadData. The load callback refills mList in place
 * and hands it back to that adapter. Both loading and tapping a card need a stored token: without
 * one, loading stops quietly and a tap sends the user to the login screen.
 */
package com.xt.qxzc.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.ui.activity.exercise.ExerciseCardDetailActivity;
import com.xt.qxzc.ui.activity.login.LoginActivity;
import com.xt.qxzc.ui.base.BaseFragment;
import com.xt.qxzc.ui.bean.assets.CultivateCardTemplateResp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class CultivationFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.rv_card_list)
    RecyclerView rvCardList;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    /**
     * Backing list shared with the adapter. It is cleared and refilled rather than replaced, so
     * the adapter built in initRecy keeps pointing at the current data.
     */
    private final List<CultivateCardTemplateResp.CultivateCardItem> mList = new ArrayList<>();

    private int page = 1;

    private int limit = 30;

    private BaseQuickAdapter<CultivateCardTemplateResp.CultivateCardItem, BaseViewHolder> mAdapter;

    /**
     * The adapter is created before the first load so the response callback finds mAdapter already
     * set; a swipe reruns the same full load.
     */
    @Override
    protected void initData() {
        super.initData();
        swipe_refresh.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        swipe_refresh.setOnRefreshListener(() -> loadData());
        initRecy();
        loadData();
    }

    /**
     * Without a token the request is skipped and any swipe spinner is stopped, leaving the list as
     * it was. The request sends the token in a "token" header and status=1 as a query parameter,
     * with no page or limit.
     */
    public void loadData() {
        if (Util.isEmpty(AccountManager.getToken())) {
            swipe_refresh.setRefreshing(false);
            return;
        }
        String url = ComnConfig.www + "consensus/cards";  // 无分页
        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("status", "1")
                .build()
                .execute(new MyCallback<CultivateCardTemplateResp>(mContext) {
                    // onBefore and onAfter bracket the request, so the spinner also shows for
                    // loads not started by a swipe, and it is cleared whether the call succeeds or
                    // not.
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        swipe_refresh.setRefreshing(true);
                    }
                    
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        swipe_refresh.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(CultivateCardTemplateResp resp) {
                        // 清空当前数据，因为不分页，直接显示所有数据
                        mList.clear();
                        
                        // mList was already cleared, so a response without code 200 or without
                        // data empties the list and the adapter then shows its empty view; a 200
                        // with an empty card list does the same.
                        if (resp != null && resp.code == 200 && resp.data != null) {
                            List<CultivateCardTemplateResp.CultivateCardItem> cards = resp.data;
                            
                            if (cards != null && !cards.isEmpty()) {
                                mList.addAll(cards);
                            }
                            
                            // 更新适配器
                            if (mAdapter == null) {
                                // Fallback for when the adapter was never built. initRecy wraps
                                // the already filled mList, so no setNewData call is needed here.
                                initRecy();
                            } else {
                                mAdapter.setNewData(mList);
                            }
                        } else {
                            if (mAdapter != null) {
                                mAdapter.setNewData(mList);
                            }
                        }
                    }

                });
    }

    private void loadMore() {
        mAdapter.loadMoreComplete();
        mAdapter.loadMoreEnd();
    }

    /**
     * Builds the adapter around mList and attaches it to the RecyclerView; calling it again
     * replaces the adapter but keeps the same list.
     */
    private void initRecy() {
        // 初始化 RecyclerView Adapter
        mAdapter = new BaseQuickAdapter<CultivateCardTemplateResp.CultivateCardItem, BaseViewHolder>(R.layout.item_exercise_card, mList ) {
            // Binds one card row. A null exchange or reward amount is shown as "0" before it goes
            // through Util.subZeroAndDot, and both asset codes are turned into labels by
            // getAssetName.
            @Override
            protected void convert(BaseViewHolder helper, CultivateCardTemplateResp.CultivateCardItem item) {
                // 设置卡片名称
                helper.setText(R.id.tv_card_name, item.name);
                
                // 设置卡片ID
                helper.setText(R.id.tv_card_id, "ID：" + item.id);
                
                // 处理资产类型显示
                String exchangeAssetName = getAssetName(item.exchangeAssetType);
                String rewardAssetName = getAssetName(item.rewardAssetType);
                
                // 设置兑换消耗资产
                helper.setText(R.id.tv_exchange_cost, "消耗" + exchangeAssetName + "：" + Util.subZeroAndDot(item.exchangeAmount == null ? "0"
                        : item.exchangeAmount.toPlainString()));
                
                // 设置修炼周期
                helper.setText(R.id.tv_time_period, "修炼周期：" + item.cycleDays + "天");
                
                // 设置奖励资产
                helper.setText(R.id.tv_reward_info, "奖励" + rewardAssetName + "：" + Util.subZeroAndDot(item.rewardAmount == null ? "0" : item.rewardAmount.toPlainString()));
                
                // 设置封顶数量
                if(item.maxHold.intValue() == 0){
                    // A maxHold of 0 means there is no cap and shows the no-limit label; any other
                    // value, for example 5, is shown as a cap of 5 cards.
                    helper.setText(R.id.tv_progress_info, "无持有上限");
                }else {
                    helper.setText(R.id.tv_progress_info, "封顶上限" + item.maxHold + "张");
                }

                // 设置按钮点击事件
                helper.getView(R.id.btn_exchange).setOnClickListener(v -> {
                    // 未登录时跳转到登录页
                    if(Util.isEmpty(AccountManager.getToken())){
                        // The token is checked at tap time rather than at bind time, so rows
                        // already on screen use the login state current at the moment of the tap.
                        Login();
                        return;
                    }
                    // The card's id is passed under the "extra_card_id" key, and the receiving
                    // screen has to read that same key.
                    Intent intent = new Intent(getActivity(), ExerciseCardDetailActivity.class);
                    intent.putExtra("extra_card_id", item.id);
                    startActivity(intent);
                });
            }
        };

        // 设置空列表视图
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        // The empty view appears whenever the adapter has no rows, including after a failed or
        // empty load.
        mAdapter.setEmptyView(emptyView);
        
        // 设置 RecyclerView 的布局管理器和适配器
        rvCardList.setAdapter(mAdapter);
        rvCardList.setLayoutManager(new LinearLayoutManager(mContext));
        //重置Item
        rvCardList.setItemAnimator(new DefaultItemAnimator());
    }
    /**
     * 根据资产类型获取中文名称
     */
    private String getAssetName(String assetType) {
        // A null code gives an empty string, and an unknown code is shown as is: "STONE" becomes
        // 灵石, while a code such as "GOLD" stays "GOLD".
        if (assetType == null) return "";
        switch (assetType) {
            case "CONTRIBUTION":
                return "贡献值";
            case "TREASURE":
                return "灵宝";
            case "STONE":
                return "灵石";
            case "SPIRITUAL_POWER":
                return "灵力";
            default:
                return assetType;
        }
    }

    /**
     * Starts the login screen on top of the current activity without asking for a result.
     */
    public void Login(){
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    public static CultivationFragment newInstance() {
        return new CultivationFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cultivation;
    }
}
