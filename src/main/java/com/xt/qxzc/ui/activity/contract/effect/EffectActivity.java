/*
 * Shows the member's contracts with status 1 as a pull-to-refresh list that pages in more rows on
 * scroll, under the title "已生效". The "from" extra decides both the endpoint, USDT for "u" and GPB
 * otherwise, and which amount field each card shows. load asks for page 1 and either creates the
 * adapter or swaps in the new rows. loadMore, started by the adapter when the list reaches its
 * end, asks for the next page and appends the result. The page counter and mList are shared by
 * both paths, and each request carries the account token as a header.
 */
package com.xt.qxzc.ui.activity.contract.effect;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.LoadMoreCallback;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.contract.ContractinBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class EffectActivity extends BaseActivity {
    private boolean isFirst=true;
    /**
     * Stays null until a load succeeds; that null test decides whether initRecy runs.
     */
    private BaseQuickAdapter<ContractinBean.child, BaseViewHolder> mAdapter;
    /**
     * Holds page 1 of the latest refresh; it becomes an empty list when the code is not 200, which
     * clears the cards.
     */
    List<ContractinBean.child> mList = new ArrayList<>();

    private RecyclerView MrvListV;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page number for the next request: load resets it to 1, loadMore takes it to 2, 3 and so on,
     * and a failed loadMore steps it back.
     */
    private int page=1;
    /**
     * Passed to LoadMoreCallback; the query's pageSize is written out separately as text.
     */
    private int limit=30;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_effect;
    }
    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("已生效");
        initToolbarBack(mToolbar);
        MrvListV =  findViewById(R.id.rv_listview);
        mSwipeRefreshLayout =  findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        // A pull runs load, dropping any pages added by loadMore and showing page 1 again.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        // Initial fetch; it is what creates the adapter.
        load();
    }

    public void load(){
        // Page 1 again, so that scrolling after a refresh requests page 2.
        page =1;

        String url = ComnConfig.www + "member/getMemContractPageByGpb";
        // If the intent lacks "from", getStringExtra gives null and equals throws
        // NullPointerException; the same holds for every later check.
        if(getIntent().getStringExtra("from").equals("u")){
            // usdt
            url = ComnConfig.www + "member/getMemContractPageByUsdt";
        }

        // Same query as EarningsActivity except status 1, which selects this screen's contracts.
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum",String.valueOf(page))
                .addParams("pageSize","30")
                .addParams("status","1")
                .build()
                .execute(new MyCallback<ContractinBean>(mContext) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The spinner runs for any load, including the one started from initView.
                        mSwipeRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Cleared whether the call succeeded or failed.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    @Override
                    public void onSuccess(ContractinBean bean) {
                        // A fresh empty list, so a response with a code other than 200 leaves
                        // nothing on screen but the empty view.
                        mList = new ArrayList<>();
                        if(bean.code==200){
                            mList = bean.rows;
                        }
                        // Build once, then reuse: later refreshes only call setNewData with the
                        // new list.
                        if(mAdapter==null){
                            initRecy();
                        }else{
                            mAdapter.setNewData(mList);
                        }
                    }
                });
    }
    private void loadMore(){


        // Raised before the request is built, so pageNum carries the new value, for example 2 on
        // the first call.
        page = page+1;

        String url = ComnConfig.www + "member/getMemContractPageByGpb";
        if(getIntent().getStringExtra("from").equals("u")){
            // usdt
            url = ComnConfig.www + "member/getMemContractPageByUsdt";
        }

        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum",String.valueOf(page))
                .addParams("pageSize","10")
                .addParams("pageSize","30")
                .addParams("status","1")
                .build()
                .execute(new LoadMoreCallback<ContractinBean>(mContext,page,limit,mAdapter) {
                    // Rows are added only when the code is 200 and the page is not empty, but
                    // loadMoreComplete runs either way, which ends the adapter's loading state.
                    @Override
                    public void onSuccess(ContractinBean bean, int id) {
                        if(bean.code==200 ){
                            if( bean.rows.size()>0){
                                // mList is the adapter's own list, set through its constructor or
                                // setNewData, so the adapter appends the rows to it and shows them.
                                mAdapter.addData(bean.rows);
                            }
                        }
                        mAdapter.loadMoreComplete();

                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // The page failed: the retry asks for the same page again.
                        page = page-1;
                    }
                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                });
    }

    /**
     * Runs once, on load's first success, after mList has been set to the first page.
     */
    private void initRecy(){
        mAdapter = new BaseQuickAdapter<ContractinBean.child, BaseViewHolder>(R.layout.contract_item1_layout,mList) {
            @Override
            protected void convert(BaseViewHolder holder, ContractinBean.child child) {

                // USDT cards show originalGpb as the amount and GPB cards show buyGpb; the expiry,
                // creation and audit times are the same in both.
                if(getIntent().getStringExtra("from").equals("u")){
                    // profit is a decimal string multiplied by 100, so "0.5" displays as 50.0.
                    // BigDecimal throws on null or non-numeric text.
                    holder.setText(R.id.hyname,child.name)
                            .setText(R.id.hyprofit,String.valueOf(new BigDecimal(child.profit).multiply(new BigDecimal("100")).doubleValue()))
                            .setText(R.id.hysl, Util.subZeroAndDot(child.originalGpb)+"GPB")
                            .setText(R.id.kstime,child.profitEndDay)//到期时间
                            .setText(R.id.starttime,child.createTime)
                            .setText(R.id.shtime,child.auditTime)
                            .setText(R.id.levelname,"("+child.level+"级)")
                            .setText(R.id.bl,"(1GPB="+child.exchangeRate+"USDT)");
                }else{
                    holder.setText(R.id.hyname,child.name)
                            .setText(R.id.hyprofit,String.valueOf(new BigDecimal(child.profit).multiply(new BigDecimal("100")).doubleValue()))
                            .setText(R.id.hysl, Util.subZeroAndDot(child.buyGpb)+"GPB")
                            .setText(R.id.kstime,child.profitEndDay)//到期时间
                            .setText(R.id.starttime,child.createTime)
                            .setText(R.id.shtime,child.auditTime)
                            .setText(R.id.levelname,"("+child.level+"级)")
                            .setText(R.id.bl,"(1GPB="+child.exchangeRate+"USDT)");

                }

            }
        };

        // The adapter triggers loadMore once MrvListV scrolls to the end of its items.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        },MrvListV);
        // The adapter displays this view while it has no rows, for example after a refresh with a
        // non-200 code.
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_view,null);
        mAdapter.setEmptyView(view);
        MrvListV.setAdapter(mAdapter);
        MrvListV.setLayoutManager(new LinearLayoutManager(mContext));//这里用线性显示 类似于listview
        MrvListV.setItemAnimator(new DefaultItemAnimator());//这里动画可省
    }

}
