/*
 * Shows a team screen with a summary header and a paged member list, both fetched over HTTP with
 * the stored token in a header. The intent extra "from" picks the endpoints: "my" selects the Usdt
 * variants and otherwise the Gpb ones, and the same check picks which sum the header and each row
 * display. initView wires clicks and pull-to-refresh, then calls load and myteam; load builds the
 * adapter on its first success, after which the adapter's load-more hook drives loadMore to append
 * later pages. Tapping a member name, a row's call icon or the header call icon asks for the phone
 * permission before dialing.
 */
package com.xt.qxzc.ui.activity.my.team;

import android.Manifest;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xt.qxzc.R;
import com.xt.qxzc.common.ComnConfig;
import com.xt.qxzc.common.callback.LoadMoreCallback;
import com.xt.qxzc.common.callback.MyCallback;
import com.xt.qxzc.common.utils.AccountManager;
import com.xt.qxzc.common.utils.CallPhoneUtil;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.numberbean.NumBean;
import com.xt.qxzc.ui.bean.team.TeamBean;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class MyteamActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sort state set only by onClick: the column last tapped holds 1 or 2 and the other holds 3,
     * starting with the member-count column at 1.
     */
    private int team_addTime = 3;
    private int team_num = 1;
    private boolean isFirst = true;

    @BindView(R.id.tm_myp)
    TextView tm_myp;
    @BindView(R.id.tm_yqrs)
    TextView tm_yqrs;
    @BindView(R.id.tm_wdhy)
    TextView tm_wdhy;
    @BindView(R.id.tm_teamNum1)
    TextView tm_teamNum1;
    @BindView(R.id.totalyj)
    TextView totalyj;
    @BindView(R.id.tm_hyNum)
    TextView tm_hyNum;
    @BindView(R.id.tm_addtime)
    TextView tm_addtime;
    @BindView(R.id.call)
    ImageView call;


    /**
     * Rows handed to the adapter; load replaces this reference on each success, so later lists
     * reach the adapter through setNewData rather than through this field.
     */
    List<TeamBean.child> mList = new ArrayList<>();

    private RecyclerView MrvListV;
    private TextView tvTimeCli;
    private TextView tv_team_num_cli;
    private BaseQuickAdapter<TeamBean.child, BaseViewHolder> mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Number of the last page requested: load resets it to 1, loadMore raises it before sending
     * and lowers it again on error.
     */
    private int page = 1;
    private int limit = 30;//自定义每页数量
    private LinearLayout tv_time_cli1;
    private LinearLayout tv_team_num_cli1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_myteam;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("共识");
        initToolbarBack(mToolbar);

        tm_hyNum.setText("合约总数：" + AccountManager.getContractNum());
        tm_addtime.setText("注册时间：" + AccountManager.getCreateTime());


        MrvListV = findViewById(R.id.rv_listview);


        tvTimeCli = findViewById(R.id.tv_time_cli);
        tv_team_num_cli = findViewById(R.id.tv_team_num_cli);
        tv_time_cli1 = findViewById(R.id.tv_time_cli1);
        tv_team_num_cli1 = findViewById(R.id.tv_team_num_cli1);


        tv_time_cli1.setOnClickListener(this);
        tv_team_num_cli1.setOnClickListener(this);
        call.setOnClickListener(this);


        mSwipeRefreshLayout = findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color
                .indiaRed);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
                myteam();
            }
        });


        load();
        myteam();
    }


    @Override
    protected void initData() {
        super.initData();

    }


    public void myteam() {
        String url = ComnConfig.www + "member/getHomeNumGpb";
        // Same endpoint choice as load and loadMore, so the header and the list always come from
        // the same family.
        if (getIntent().getStringExtra("from").equals("my")) {
            url = ComnConfig.www + "member/getHomeNumByUsdt";
        }
        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .build().execute(new MyCallback<NumBean>(mContext) {
            @Override
            public void onSuccess(NumBean bean) {


                // Header fields change only on code 200; any other code leaves the values set in
                // initView, including the contract count from AccountManager that tm_hyNum shows
                // until this succeeds.
                if (bean.code == 200) {
                    tm_myp.setText(bean.data.inviteName);
                    tm_yqrs.setText("下载人数：" + bean.data.inviteNum);
                    tm_wdhy.setText("我的合约：" + bean.data.contractNum);
                    tm_hyNum.setText("共识合约：" + bean.data.teamContractNum);
                    tm_teamNum1.setText("团队总数：" + bean.data.teamNum);


                    // The total is labelled with the unit matching the endpoint:
                    // teamContractUsdtSum with "u" for "my", teamContractGpbSum with "gpb"
                    // otherwise.
                    if (getIntent().getStringExtra("from").equals("my")) {
                        totalyj.setText("共识合约总业绩：" + bean.data.teamContractUsdtSum + "u");

                    } else {
                        totalyj.setText("共识合约总业绩：" + bean.data.teamContractGpbSum + "gpb");

                    }
                }
            }

            @Override
            public void onFail() {
                super.onFail();
            }
        });
    }

    /**
     * 列表请求接口
     */
    public void load() {
        // Reset so a pull-to-refresh after several loadMore calls starts again from the first
        // page, and the next loadMore asks for page 2.
        page = 1;
        String url = ComnConfig.www + "member/getMemberByGpb";
        if (getIntent().getStringExtra("from").equals("my")) {
            url = ComnConfig.www + "member/getMemberByUsdt";
        }
        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", "30")
                .build().execute(new MyCallback<TeamBean>(mContext) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // onBefore and onAfter bracket every request, so the spinner also shows for the
                // first load from initView, not only for a swipe.
                mSwipeRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(TeamBean bean) {
                // A fresh empty list is the fallback, so a non-200 reply leaves the adapter with
                // no rows and the empty view from initRecy appears.
                mList = new ArrayList<>();

                if (bean.code == 200) {
                    mList = bean.rows;
                }


                // The adapter is created on the first response so it starts with that data; later
                // loads swap the list in with setNewData.
                if (mAdapter == null) {
                    initRecy();
                } else {
                    mAdapter.setNewData(mList);
                }
            }
        });

    }

    /**
     * 查看更多
     */
    private void loadMore() {
        // Raised before sending; for example after load page is 1, a scroll asks for page 2, and
        // if that fails onError sets it back to 1 so the next scroll asks for page 2 again.
        page++;
        String url = ComnConfig.www + "member/getMemberByGpb";
        if (getIntent().getStringExtra("from").equals("my")) {
            url = ComnConfig.www + "member/getMemberByUsdt";
        }
        OkHttpUtils.get().url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("pageNum", String.valueOf(page))
                .addParams("pageSize", "30")
                .build().execute(new LoadMoreCallback<TeamBean>(mContext, page, limit, mAdapter) {
            @Override
            public void onSuccess(TeamBean bean, int id) {

                // Rows are appended only when the page has any; loadMoreComplete runs either way
                // to end the adapter's loading state.
                if (bean.code == 200 && bean.rows.size() > 0) {

                    mAdapter.addData(bean.rows);

                }
                mAdapter.loadMoreComplete();

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                page--;
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);

            }
        });


    }

    private void initRecy() {
        // Binds each TeamBean.child in mList to team_item_layout, filling the text fields and the
        // avatar.
        mAdapter = new BaseQuickAdapter<TeamBean.child, BaseViewHolder>(R.layout.team_item_layout, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final TeamBean.child item) {

                CircleImageView tv_tx = helper.getView(R.id.tv_tx);
                // Glide shows base_image_face while the avatar loads and keeps it if the load
                // fails.
                Glide.with(mActivity)
                        .load(item.avatarUrl)
                        .placeholder(R.drawable.base_image_face)
                        .into(tv_tx);

                helper.setText(R.id.tv_mobile, item.memberName)
                        .setText(R.id.tv_userid, "会员id：" + item.memberNo)
                        .setText(R.id.tv_teamdj, "合约数：" + item.contractNum)
                        .setText(R.id.tv_teamnum, "共识人数：" + item.teamNum)
                        .setText(R.id.tv_teamhy, "共识合约：" + item.teamContractNum)
                        .setText(R.id.tv_team_addTime, "注册时间：" + item.createTime);
                // Checked per row, so each row shows the same unit as the header total.
                if (getIntent().getStringExtra("from").equals("my")) {
                    helper.setText(R.id.gsyj, "共识合约业绩：" + item.teamContractUsdtSum + "u");
                } else {
                    helper.setText(R.id.gsyj, "共识合约业绩：" + item.teamContractGpbSum + "gpb");
                }

                // Both the name text and the row's call icon pass memberName to the dial helper.
                onBindClick(item.memberName, helper.getView(R.id.tv_mobile));
                onBindClick(item.memberName, helper.getView(R.id.dhcall));
            }
        };
        // Bound to MrvListV, the adapter calls loadMore when the list is scrolled near its end.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, MrvListV);

        // Inflated with no parent and shown by the adapter whenever it holds no rows.
        View view = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(view);
        MrvListV.setAdapter(mAdapter);
        MrvListV.setLayoutManager(new LinearLayoutManager(mContext));
        MrvListV.setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * Replaces view's click listener; each tap asks RxPermissions for CALL_PHONE and, once the
     * answer arrives, either passes value to CallPhoneUtil or shows a toast when refused.
     */
    public void onBindClick(String value, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPermissions rxPermissions = new RxPermissions(mActivity);
                rxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    CallPhoneUtil.callNotRealyPhone(mActivity, value);
                                } else {
                                    Toast.makeText(mContext, "请授予打电话权限将影响打电话功能", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The label is toggled before it is tested: a first tap makes it selected and sets
            // team_num to 2, a second sets it back to 1, and team_addTime stays 3 both times.
            case R.id.tv_team_num_cli1://团队人数
                tv_team_num_cli.setSelected(!tv_team_num_cli.isSelected());

                if (!tv_team_num_cli.isSelected()) {
                    team_num = 1;
                    team_addTime = 3;

                } else {
                    team_num = 2;
                    team_addTime = 3;

                }
                // Disabling the tapped label and enabling the other marks which column is active.
                tv_team_num_cli.setEnabled(false);
                tvTimeCli.setEnabled(true);
                break;
            case R.id.tv_time_cli1://注册时间
                // Here the label is tested before it is toggled: a first tap sees it unselected,
                // sets team_addTime to 1 and then selects it; the next tap sets 2 and unselects
                // it.
                if (!tvTimeCli.isSelected()) {
                    team_addTime = 1;
                    team_num = 3;

                } else {
                    team_addTime = 2;
                    team_num = 3;

                }
                tvTimeCli.setSelected(!tvTimeCli.isSelected());
                tvTimeCli.setEnabled(false);
                tv_team_num_cli.setEnabled(true);
                break;
            case R.id.call://拨打电话
                // The dial listener is set, run for this tap, and this screen's listener set back,
                // so every tap dials the inviter shown at that moment.
                onBindClick(tm_myp.getText().toString(), call);
                call.performClick();
                call.setOnClickListener(this);
                break;
        }
    }
}
