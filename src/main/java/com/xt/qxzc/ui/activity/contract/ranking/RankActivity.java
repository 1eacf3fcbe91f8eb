/*
 * Shows a ranking of contracts fetched in one request, with no paging. The "from" extra picks the
 * Usdt endpoint for "u" and the Gpb endpoint otherwise, and it also picks which amount field each
 * row shows. load builds the adapter through initRecy on its first success and replaces the
 * adapter's data after later pulls. convert numbers each row by its position, masks the member
 * name, and gives the top three and the current user their own look.
 */
package com.xt.qxzc.ui.activity.contract.ranking;

import android.graphics.Color;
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
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.contract.ContractinBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class RankActivity extends BaseActivity {
    private RecyclerView MrvListV;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BaseQuickAdapter<ContractinBean.DataItem, BaseViewHolder> mAdapter;
    /**
     * Replaced on each successful load; initRecy builds the adapter over whichever list it holds
     * at that moment.
     */
    List<ContractinBean.DataItem> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("排行榜");
        initToolbarBack(mToolbar);
        MrvListV = findViewById(R.id.rv_listview);
        mSwipeRefreshLayout = findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        load();
    }

    public void load() {
        // The "from" extra must be present, since equals is called on it here and again for every
        // row in convert.
        String url = ComnConfig.www + "member/getPaiMingGpb";
        if (getIntent().getStringExtra("from").equals("u")){
            url = ComnConfig.www + "member/getPaiMingUsdt";
        }
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build()
                .execute(new MyCallback<ContractinBean>(mContext) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        mSwipeRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(ContractinBean bean) {
                        // Rows come from bean.data; a non-200 code yields an empty list, so the
                        // empty view shows.
                        mList = new ArrayList<>();
                        if (bean.code==200){
                            mList = bean.data;
                        }
                        if (mAdapter == null) {
                            initRecy();
                        } else {
                            mAdapter.setNewData(mList);
                        }
                    }

                });
    }

    private void initRecy() {
        mAdapter = new BaseQuickAdapter<ContractinBean.DataItem, BaseViewHolder>(R.layout.phb_item_layout, mList) {
            @Override
            protected void convert(BaseViewHolder helper, ContractinBean.DataItem item) {
                // Derived from the adapter position, so position 0 shows rank 1 and position 9
                // shows 10.
                int rank = helper.getAdapterPosition()+1;
                // member name is shown with its middle part masked
                if (getIntent().getStringExtra("from").equals("u")){
                    // memberName needs at least seven characters or substring throws. Characters 0
                    // to 2 and everything from index 7 on are kept, so "abcdefghijk" shows as
                    // "abc****hijk".
                    helper.setText(R.id.hymz, item.name)
                            .setText(R.id.sylz,item.memberName.substring(0,3)+"****"+item.memberName.substring(7,item.memberName.length()))
                            .setText(R.id.hysl,Util.subZeroAndDot(item.originalGpb)+"GPB")
                            .setText(R.id.gpbtime,item.createTime)
                            .setText(R.id.hydj,"("+item.level+"级)")
                            .setText(R.id.pmxh,String.valueOf(rank));
                }else {
                    helper.setText(R.id.hymz, item.name)
                            .setText(R.id.sylz,item.memberName.substring(0,3)+"****"+item.memberName.substring(7,item.memberName.length()))
                            .setText(R.id.hysl,Util.subZeroAndDot(item.buyGpb)+"GPB")
                            .setText(R.id.gpbtime,item.createTime)
                            .setText(R.id.hydj,"("+item.level+"级)")
                            .setText(R.id.pmxh,String.valueOf(rank));
                }
                // Every branch sets an image, including the default one, because rows are recycled
                // and would otherwise keep a top-three background.
                if (helper.getAdapterPosition()==0){
                    helper.setImageResource(R.id.hy_back,R.mipmap.paihang1);
                }else if (helper.getAdapterPosition()==1){
                    helper.setImageResource(R.id.hy_back,R.mipmap.paihang2);
                }else if (helper.getAdapterPosition()==2){
                    helper.setImageResource(R.id.hy_back,R.mipmap.paihang3);
                }else {
                    helper.setImageResource(R.id.hy_back,R.mipmap.paihang);
                }
                // highlight the current user's own entry
                if (item.memberName.equals(AccountManager.getUserName())){
                    // A name equal to the signed-in account's name turns red. The else resets it
                    // to black so a recycled row does not keep the highlight, and memberName must
                    // not be null for equals.
                    helper.setTextColor(R.id.sylz, Color.parseColor("#F10400"));
                }else {
                    helper.setTextColor(R.id.sylz, Color.parseColor("#000000"));
                }
            }
        };
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(view);
        MrvListV.setAdapter(mAdapter);
        MrvListV.setLayoutManager(new LinearLayoutManager(mContext));
        MrvListV.setItemAnimator(new DefaultItemAnimator());
    }

}
