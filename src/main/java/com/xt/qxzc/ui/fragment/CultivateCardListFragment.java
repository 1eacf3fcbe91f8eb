/*
 * Shows one tab of member cards. It asks the consensus/member-cards endpoint for cards of one
 * status and lists them, with text and a progress bar chosen by the tab. newInstance stores the
 * tab index in the arguments; initData reads it, builds the list and starts the first load, and
 * pull-to-refresh repeats that load. Each success or failure replaces the whole list. Tapping a
 * row opens the detail page with that card.
 */
package com.xt.qxzc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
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
import com.xt.qxzc.ui.activity.exercise.CardDetailNewActivity;
import com.xt.qxzc.ui.base.BaseFragment;
import com.xt.qxzc.ui.bean.assets.MemberCardResp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class CultivateCardListFragment extends BaseFragment {

    private static final String ARG_TAB_POS = "tab_pos";

    private int mTabPosition; // 0 进行中 / 1 延长期 / 2 修炼完成

    private int page = 1;
    private int limit = 30;

    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    private BaseQuickAdapter<MemberCardResp.MemberCardItem, BaseViewHolder> mAdapter;
    private List<MemberCardResp.MemberCardItem> mList = new ArrayList<>();

    /**
     * Use this factory rather than the constructor so the tab index is kept in the fragment's
     * arguments across recreation.
     */
    public static CultivateCardListFragment newInstance(int tabPos) {
        CultivateCardListFragment f = new CultivateCardListFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_TAB_POS, tabPos);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void initData() {
        super.initData();
        // Without arguments mTabPosition keeps its default 0, so the fragment acts as the first
        // tab.
        if (getArguments() != null) {
            mTabPosition = getArguments().getInt(ARG_TAB_POS);
        }
        swipe_refresh.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // initRecy must run before loadData because every loadData callback calls mAdapter;
        // setRefreshing(true) shows the spinner for this first load, and onAfter hides it.
        initRecy();
        swipe_refresh.setRefreshing(true);
        loadData();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    public void loadData() {
        String status = "";
        // Maps tab to status value: 0 to 1, 1 to 2, 2 to 3; any other index sends an empty status.
        if (mTabPosition == 0) status = "1"; else if (mTabPosition == 1) status = "2"; else if (mTabPosition == 2) status = "3";
        String url = ComnConfig.www + "consensus/member-cards";
        OkHttpUtils.get()
                .url(url)
                .addParams("status", status)
                .addHeader("Authorization", AccountManager.getToken())
                .build()
                .execute(new MyCallback<MemberCardResp>(mContext) {
                    @Override
                    public void onSuccess(MemberCardResp resp) {
                        // A null body, a non-200 code or null data empties the list;
                        // setNewData(null) leaves the adapter with no rows, so the empty view
                        // shows.
                        if (resp == null || resp.code != 200 || resp.data == null) {
                            mList.clear();
                            mAdapter.setNewData(null);
                            return;
                        }
                        List<MemberCardResp.MemberCardItem> data = resp.data;
                        if (data == null) data = new ArrayList<>();
                        // mList is cleared and refilled in place, so it stays the same list the
                        // adapter was built over.
                        mList.clear();
                        mList.addAll(data);
                        mAdapter.setNewData(mList);
                    }

                    @Override
                    public void onFail() {
                        super.onFail();
                        mList.clear();
                        mAdapter.setNewData(null);
                    }

                    @Override
                    public void onAfter(int id) {
                        // Stops the spinner after success and failure alike.
                        super.onAfter(id);
                        swipe_refresh.setRefreshing(false);
                    }
                });
    }

    private void initRecy(){
        mAdapter = new BaseQuickAdapter<MemberCardResp.MemberCardItem, BaseViewHolder>(R.layout.item_cultivate_card, mList) {
            @Override
            protected void convert(BaseViewHolder helper, MemberCardResp.MemberCardItem item) {
                TextView tvName = helper.getView(R.id.tv_card_name);
                TextView tvDesc = helper.getView(R.id.tv_desc);
                TextView tvInfo = helper.getView(R.id.tv_info);
                ProgressBar bar = helper.getView(R.id.progress_bar);

                tvName.setText(item.cardName);
                // progressStr is the BigDecimal's plain, non-exponent text passed through
                // Util.subZeroAndDot; progress floors the value for the bar, so 37.85 gives 37,
                // and null gives 0 and "0".
                String progressStr = item.progress != null ? Util.subZeroAndDot(item.progress.toPlainString()) : "0";
                int progress = (int) Math.floor(item.progress != null ? item.progress.doubleValue() : 0d);
                // The layout follows the tab, not a field of the item: only tab 0 shows dates and
                // the bar, while tabs 1 and 2 hide the bar and show fixed text.
                if (mTabPosition == 0) {
                    tvDesc.setText(item.levelName + "｜有效期：" + item.startTime + " ~ " + item.endTime);
                    tvInfo.setText("进度：" + progressStr + "%");
                    bar.setVisibility(View.VISIBLE);
                    bar.setProgress(progress);
                } else if (mTabPosition == 1) {
                    tvDesc.setText(item.levelName + "｜延长期");
                    tvInfo.setText("延长期内可领取奖励");
                    bar.setVisibility(View.GONE);
                } else {
                    tvDesc.setText(item.levelName + "｜修炼已完成");
                    tvInfo.setText("历史记录");
                    bar.setVisibility(View.GONE);
                }

            }
        };
        // item点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 传递卡片数据到详情页
                MemberCardResp.MemberCardItem item = (MemberCardResp.MemberCardItem) adapter.getItem(position);
                // getItem gives null for a position outside the data, and the tap is then ignored.
                if (item == null) return;
                Intent intent = new Intent(getActivity(), CardDetailNewActivity.class);
                // The whole card goes to the detail page under extra_card_item.
                intent.putExtra("extra_card_item", item);
                startActivity(intent);
            }
        });

        // Inflated without a parent; the adapter shows it whenever it holds no rows.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);
        rv_list.setAdapter(mAdapter);
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_list.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cultivate_card_list;
    }
}
