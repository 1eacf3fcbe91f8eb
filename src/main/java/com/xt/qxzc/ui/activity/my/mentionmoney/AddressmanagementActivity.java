/*
 * Lists the member's saved wallet addresses, fetched from member/getAddress with the stored token
 * and type=0, in a pull-to-refresh RecyclerView. The toolbar's "新增" opens AddAdressActivity with
 * tag "1", and each row's edit button opens it with tag "2" plus that row's fields. Both launches
 * use REQUEST_SEARCH, so a RESULT_OK return triggers load again. The adapter is built on the first
 * successful response and afterwards only receives setNewData. Each row can also copy its address
 * to the clipboard.
 */
package com.xt.qxzc.ui.activity.my.mentionmoney;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import com.xt.qxzc.common.utils.ToastUtils;
import com.xt.qxzc.ui.activity.my.mentionmoney.forwardaddress.AddAdressActivity;
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.forwardaddress.ForwardaddressBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class AddressmanagementActivity extends BaseActivity{
    /**
     * Request code shared by the add and edit launches; onActivityResult reloads only for this
     * code.
     */
    public static final int REQUEST_SEARCH = 100;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Replaced on every successful load; initRecy hands the current list to the adapter.
     */
    List<ForwardaddressBean.child> mList = new ArrayList<>();
    private BaseQuickAdapter<ForwardaddressBean.child, BaseViewHolder> mAdapter;

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("地址管理");
        initToolbarBack(mToolbar);
        mToolbar.setTvRightText("新增");
        mToolbar.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressmanagementActivity.this, AddAdressActivity.class);
                intent.putExtra("tag", "1");
                startActivityForResult(intent, REQUEST_SEARCH);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // load uses mSwipeRefreshLayout and initRecy uses mRecyclerView, so both must be assigned
        // before the first load call below.
        mRecyclerView = findViewById(R.id.rv_listview);
        mSwipeRefreshLayout = findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        // First fetch; no adapter exists yet, so the first onSuccess creates it.
        load();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return from AddAdressActivity leaves the list as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SEARCH) {
                load();
            }
        }
    }

    public void load() {
        String url = ComnConfig.www + "member/getAddress";
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("type", "0")
                .build()
                .execute(new MyCallback<ForwardaddressBean>(mContext) {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The spinner is turned on before each request and off in onAfter, so
                        // reloads started from onActivityResult show it too.
                        mSwipeRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }


                    @Override
                    public void onSuccess(ForwardaddressBean response) {
                        // The list is reset first, so a response code other than 200 shows an
                        // empty list and the empty view instead of the previous rows.
                        mList = new ArrayList<>();
                        if (response.code == 200){
                            mList = response.rows;
                        }

                        // Only the first successful response builds the adapter; later ones swap
                        // its data.
                        if (mAdapter == null) {
                            initRecy();
                        }else {
                            mAdapter.setNewData(mList);
                        }

                    }
                });
    }

    private void initRecy(){
        mAdapter = new BaseQuickAdapter<ForwardaddressBean.child, BaseViewHolder>(R.layout.forward_address_item_layout, mList) {
            @Override
            protected void convert(BaseViewHolder helper, final ForwardaddressBean.child value) {
                // The round badge shows the first character of the name, e.g. "Main" gives "M".
                helper.setText(R.id.mingzi,value.name.substring(0,1))
                        .setText(R.id.tv_mobile, value.name)
                        .setText(R.id.tv_userid, "钱包地址："+value.address);
                // flgDefault "1" shows the default marker and any other value hides it; both
                // branches are needed because recycled rows keep their last visibility.
                if (value.flgDefault.equals("1")){
                    helper.getView(R.id.moren).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.moren).setVisibility(View.GONE);
                }
                // Click listeners are set again on every bind, so a recycled row acts on the item
                // it currently shows.
                onBindClick(value, helper.getView(R.id.bianji));
                onBindFZClick(value, helper.getView(R.id.fuzhi));
            }

        };
        // Shown by the adapter whenever the list has no rows.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * The edit launch passes the row's id, name, address and default flag to the editor, and its
     * result triggers load through REQUEST_SEARCH.
     */
    public void onBindClick(final ForwardaddressBean.child value, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressmanagementActivity.this, AddAdressActivity.class);
                intent.putExtra("tag", "2");
                intent.putExtra("addressid", value.id);
                intent.putExtra("name", value.name);
                intent.putExtra("address", value.address);
                intent.putExtra("ismr", value.flgDefault);

                startActivityForResult(intent, REQUEST_SEARCH);

            }
        });
    }

    public void onBindFZClick(final ForwardaddressBean.child value, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager myClipboard;
                // Puts the row's wallet address on the system clipboard as plain text, then
                // confirms with a toast.
                myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

                ClipData myClip;
                myClip = ClipData.newPlainText("Label", value.address);
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.show(mContext,"已复制!");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addressmanagement;
    }
}
