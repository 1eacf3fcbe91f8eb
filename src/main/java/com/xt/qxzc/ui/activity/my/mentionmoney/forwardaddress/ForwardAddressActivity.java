/*
 * Shows the user's saved addresses, fetched from member/getAddress with type=0, in a
 * pull-to-refresh list. Tapping a row returns that row's address as the "code" extra with
 * RESULT_OK and closes the screen. The edit icon opens AddAdressActivity in edit mode (tag "2")
 * and the toolbar button opens it in add mode (tag "1"); a RESULT_OK from either reloads the list.
 * The copy icon puts the row's address on the clipboard. mList and mAdapter are shared between the
 * load, bind and click paths.
 */
package com.xt.qxzc.ui.activity.my.mentionmoney.forwardaddress;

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
import com.xt.qxzc.ui.base.BaseActivity;
import com.xt.qxzc.ui.bean.forwardaddress.ForwardaddressBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ForwardAddressActivity extends BaseActivity {

    /**
     * Built lazily on the first successful response; later loads swap in new data with setNewData.
     */
    private BaseQuickAdapter<ForwardaddressBean.child, BaseViewHolder> mAdapter;

    /**
     * Current rows. Item clicks index into this list, which stays valid because the adapter is
     * always given this same list object.
     */
    List<ForwardaddressBean.child> mList = new ArrayList<>();

    private RecyclerView mRecyclerView;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    @Override
    protected void initView() {

        super.initView();
        mToolbar.setTitle("选择转出地址");
        initToolbarBack(mToolbar);

        mToolbar.setTvRightText("新增");
        mToolbar.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(ForwardAddressActivity.this, AddAdressActivity.class);
                in.putExtra("tag", "1");
                // Tag "1" puts AddAdressActivity in add mode with the delete button hidden.
                startActivityForResult(in, REQUEST_SEARCH);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // These views are looked up here and not injected, so initData must run after the layout
        // is set.
        mRecyclerView = findViewById(R.id.rv_listview);
        mSwipeRefreshLayout = findViewById(R.id.refreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.indiaRed, R.color.blue, R.color.indiaRed);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });

        // First load on entry; pull-to-refresh and successful add or edit results call load()
        // again.
        load();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add or edit leaves the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SEARCH:
                    load();
                    break;
            }
        }
    }

    /**
     * Fetches the address list. The refresh spinner is turned on in onBefore and off in onAfter.
     */
    public void load() {

        String url = ComnConfig.www + "member/getAddress";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("token", AccountManager.getToken())
                .addParams("type", "0")
                .build()
                .execute(new MyCallback<ForwardaddressBean>(mContext) {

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
                    public void onSuccess(ForwardaddressBean bean) {
                        // Starts from an empty list, so a response whose code is not 200 clears
                        // the rows and shows the empty view instead of keeping stale entries.
                        mList = new ArrayList<>();
                        if (bean.code == 200) {
                            mList = bean.rows;
                        }
                        // The first response builds the adapter; every later one only replaces its
                        // data.
                        if (mAdapter == null) {
                            initRecy();
                        } else {
                            mAdapter.setNewData(mList);
                        }
                    }
                });
    }

    /**
     * Creates the adapter over the current mList and attaches it, the empty view and the layout
     * manager to the RecyclerView.
     */
    private void initRecy() {

        mAdapter = new BaseQuickAdapter<ForwardaddressBean.child, BaseViewHolder>(R.layout.forward_address_item_layout, mList) {

            @Override
            protected void convert(BaseViewHolder helper, ForwardaddressBean.child item) {

                // The badge shows the first character of the name, so a name of "abc" shows "a".
                // An empty name would make substring throw.
                helper.setText(R.id.mingzi, item.name.substring(0, 1))
                        .setText(R.id.tv_mobile, item.name)
                        .setText(R.id.tv_userid, "钱包地址：" + item.address);

                // flgDefault must be non-null; only "1" shows the default marker.
                if (item.flgDefault.equals("1")) {
                    helper.getView(R.id.moren).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.moren).setVisibility(View.GONE);
                }

                // The click listeners are bound again on each bind, because row views are recycled
                // for different items.
                onBindClick(item, helper.getView(R.id.bianji));
                onBindFZClick(item, helper.getView(R.id.fuzhi));

            }
        };

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position maps straight into mList because the adapter holds that same list.
                ForwardaddressBean.child value = mList.get(position);
                Intent intent = new Intent();
                intent.putExtra("code", value.address);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Shown by the adapter whenever the list has no rows.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        mAdapter.setEmptyView(view);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Passes the row's fields under the extra keys that AddAdressActivity reads in edit mode.
     */
    public void onBindClick(final ForwardaddressBean.child value, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(ForwardAddressActivity.this, AddAdressActivity.class);
                in.putExtra("tag", "2");
                in.putExtra("addressid", value.id);

                in.putExtra("name", value.name);
                in.putExtra("address", value.address);
                // Becomes "ismr" on the form, where only "1" turns the default switch on.
                in.putExtra("ismr",value.flgDefault);

                startActivityForResult(in, REQUEST_SEARCH);
            }
        });
    }

    /**
     * Copies the row's address as plain text to the system clipboard and confirms with a toast.
     */
    public void onBindFZClick(final ForwardaddressBean.child value, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", value.address);
                cm.setPrimaryClip(clipData);
                ToastUtils.show(mContext, "已复制!");
            }
        });
    }


    /**
     * Shared by the add and edit launches; onActivityResult reloads the list for either one.
     */
    public static final int REQUEST_SEARCH = 100;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_forward_address;
    }
}
