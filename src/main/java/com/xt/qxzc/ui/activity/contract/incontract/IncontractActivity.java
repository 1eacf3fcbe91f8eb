/*
 * Lists the signed-in member's contracts with status "0" one page at a time, and lets the member
 * cancel an entry. The "from" intent extra picks the endpoints: "u" selects the Usdt paths and any
 * other value the Gpb paths, for listing, paging and cancelling alike. load fetches page 1. On its
 * first success it builds the adapter through initRecy, and after that it replaces the adapter's
 * data. The adapter's load-more hook calls loadMore, which appends later pages. Tapping a row
 * opens deleteDialog, and deletecontract then asks for the pay password, posts the cancel and, on
 * success, calls load to show page 1 again.
 */
package com.xt.qxzc.ui.activity.contract.incontract;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.paydialogutil.PayDialog;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.LoadMoreCallback;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.callback.ObjectCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.common.utils.UIUtils;
import com.xt.qxzc.common.utils.Util;
import com.xt.qxzc.common.widget.SureDialog;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.contract.BuyB;
import com.xt.qxzc.ui.bean.contract.ContractinBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class IncontractActivity extends BaseActivity {
    private boolean isFirst = true;
    private RecyclerView MrvListV;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created by initRecy on the first successful load and null until then; load uses that null to
     * tell a first fill from a refresh.
     */
    private BaseQuickAdapter<ContractinBean.child, BaseViewHolder> mAdapter;
    /**
     * The list the adapter is built over; item clicks read contract ids from it by position.
     */
    List<ContractinBean.child> mList = new ArrayList<>();
    /**
     * One-based page number: load sets it to 1, and loadMore raises it before each request.
     */
    private int page = 1;
    /**
     * Passed to LoadMoreCallback with the page, while the requests send pageSize as the literal
     * "30", so the two values are kept equal by hand.
     */
    private int limit = 30;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_incontract;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("排单中");
        initToolbarBack(mToolbar);
        // The "from" extra must be present, because each endpoint choice in this class calls
        // equals on it; here its value is only logged.
        Log.d("从哪来的",getIntent().getStringExtra("from"));
        MrvListV = findViewById(R.id.rv_listview);
        mSwipeRefreshLayout = findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        // A pull gesture reloads from page 1 rather than re-fetching the current page.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        // The first fetch; the list has no adapter until this request succeeds.
        load();
    }

    public void load() {
        // Resetting here means the next loadMore after any refresh asks for page 2.
        page = 1;
        String url = ComnConfig.www + "member/getMemContractPageByGpb";
        if (getIntent().getStringExtra("from").equals("u")){
            url = ComnConfig.www + "member/getMemContractPageByUsdt";
        }
        // The query sends the page, a size of 30 and status 0, with the account token as a header.
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum",String.valueOf(page))
                .addParams("pageSize","30")
                .addParams("status","0")
                .build()
                .execute(new MyCallback<ContractinBean>(mContext) {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The spinner follows the request: on before sending and off in onAfter,
                        // so it also covers the initial load that no pull gesture started.
                        mSwipeRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(ContractinBean bean) {
                        // A non-200 code leaves an empty list, which clears the adapter so the
                        // empty view shows.
                        mList = new ArrayList<>();
                        if (bean.code==200){
                            mList = bean.rows;
                        }
                        // The first success builds the adapter around mList; later ones swap in
                        // the rows with setNewData, which drops any pages appended so far.
                        if (mAdapter == null) {
                            initRecy();
                        } else {
                            mAdapter.setNewData(mList);
                        }
                    }

                });
    }

    private void loadMore() {
        // Raised before the request so the callback is built with the page being fetched; onError
        // lowers it again.
        page ++;
        String url = ComnConfig.www + "member/getMemContractPageByGpb";
        if (getIntent().getStringExtra("from").equals("u")){
            url = ComnConfig.www + "member/getMemContractPageByUsdt";
        }
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum",String.valueOf(page))
                .addParams("pageSize","30")
                .addParams("status","0")
                .build()
                .execute(new LoadMoreCallback<ContractinBean>(mContext,page,limit,mAdapter) {
                    @Override
                    public void onSuccess(ContractinBean bean, int pageIndex) {
                        if (bean.code==200){
                            if (bean.rows.size()>0){
                                // Only a 200 response with at least one row appends anything.
                                IncontractActivity.this.mAdapter.addData(bean.rows);
                            }
                        }
                        // Runs on every success, with or without new rows, so the adapter's
                        // loading state is released.
                        IncontractActivity.this.mAdapter.loadMoreComplete();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // The page failed: the retry asks for the same page again.
                        page--;
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                });
    }

    private void initRecy() {
        // Built over the current mList, so the fetched rows must be assigned to it before this
        // runs.
        mAdapter = new BaseQuickAdapter<ContractinBean.child, BaseViewHolder>(R.layout.contract_item2_layout, mList) {
            @Override
            protected void convert(BaseViewHolder helper, ContractinBean.child item) {
                // With "u", the amount column shows originalGpb, otherwise buyGpb. profit must
                // parse as a BigDecimal. It is shown times 100, so "0.5" displays as "50.0".
                if (getIntent().getStringExtra("from").equals("u")){
                    helper.setText(R.id.hyname, item.name)
                            .setText(R.id.hyprofit,String.valueOf(new BigDecimal(item.profit).multiply(new BigDecimal("100")).doubleValue()))
                            .setText(R.id.hysl,Util.subZeroAndDot(item.originalGpb)+"GPB")
                            .setText(R.id.levelname,"("+item.level+"级)")
                            .setText(R.id.starttime,item.createTime);
                }else {
                    helper.setText(R.id.hyname, item.name)
                            .setText(R.id.hyprofit,String.valueOf(new BigDecimal(item.profit).multiply(new BigDecimal("100")).doubleValue()))
                            .setText(R.id.hysl,Util.subZeroAndDot(item.buyGpb)+"GPB")
                            .setText(R.id.levelname,"("+item.level+"级)")
                            .setText(R.id.starttime,item.createTime);
                }
            }
        };
        // Bound to MrvListV, so the adapter calls loadMore when scrolling reaches the end of the
        // list.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        },MrvListV);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped row's id on; nothing is cancelled until both dialogs are
                // completed.
                deleteDialog(mList.get(position).id);
            }
        });
        // Inflated without a parent; the adapter shows it while its data is empty.
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(view);
        MrvListV.setAdapter(mAdapter);
        MrvListV.setLayoutManager(new LinearLayoutManager(mContext));
        MrvListV.setItemAnimator(new DefaultItemAnimator());
    }
    /**
     * Asks for confirmation: the left button only closes the dialog, and the right one starts the
     * pay-password step for this id and then closes.
     */
    public void deleteDialog(String id) {
        SureDialog dialog = new SureDialog(mContext);
        dialog.setContent("确认撤销该排单?", "取消", "撤销");
        dialog.setMyClickListener(new SureDialog.onClickRateDialog() {
            @Override
            public void onClickLeft() {
                dialog.dismiss();
            }

            @Override
            public void onClickRight() {
                deletecontract(id);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Opens the pay-password dialog; the cancel request is sent from fillContent once the entered
     * text is six characters long.
     */
    public void deletecontract(String id){

        PayDialog payDialog = new PayDialog(IncontractActivity.this);
        payDialog.setText("请输入支付密码","","","","").setListener(new PayDialog.DialogListener() {
            @Override
            public void leftBtn() {

            }

            @Override
            public void centerBtn() {

            }

            @Override
            public void rightBtn() {

            }

            @Override
            public void fillContent(String content) {
                // submit once the six-digit pay password is complete
                if (content.length() == 6) {
                    // The pay dialog is closed first, and the progress dialog stays up while the
                    // request runs.
                    payDialog.dismiss();
                    UIUtils.showLoadingProgressDialog(IncontractActivity.this, "正在撤单...");
                    String url = ComnConfig.www + "member/cancelMemContractGpb";
                    if (getIntent().getStringExtra("from").equals("u")){
                        url = ComnConfig.www + "member/cancelMemContractUsdt";
                    }
                    // The body carries memberId, the contract id and the entered password. A
                    // JSONException is only printed, and the request still goes out with whatever
                    // fields were set.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("memberId", AccountManager.getUserId());
                        jsonObject.put("id", id);
                        jsonObject.put("payPassword", content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Posted as a JSON string with the token header; the endpoint follows the same
                    // "u" rule as the list.
                    OkHttpUtils.postString()
                            .url(url)
                            .mediaType(MediaType.parse("application/json"))
                            .content(jsonObject.toString())
                            .addHeader("Content-Type", "application/json")
                            .addHeader("token", AccountManager.getToken())
                            .build()
                            .execute(new ObjectCallback<BuyB>(IncontractActivity.this.mContext) {

                                @Override
                                public void onSuccess(BuyB bean) {
                                    // On 200 the list reloads from page 1, so the cancelled entry
                                    // no longer shows; any other code shows the server's msg.
                                    if (bean.code == 200) {
                                        ToastUtils.show(IncontractActivity.this.mContext, "撤单成功！");
                                        load();
                                    } else {
                                        ToastUtils.show(IncontractActivity.this.mContext, bean.msg);
                                    }
                                }

                                @Override
                                public void onFail() {
                                    super.onFail();
                                    ToastUtils.show(IncontractActivity.this.mContext, "网络请求失败，请重试");
                                }

                                @Override
                                public void onAfter(int id) {
                                    super.onAfter(id);
                                    // Runs in the request's after-phase, so the progress dialog
                                    // opened above is closed on success and failure alike.
                                    UIUtils.cancelProgressDialog();
                                }
                            });
                }
            }
        });
        payDialog.show();
    }
}
