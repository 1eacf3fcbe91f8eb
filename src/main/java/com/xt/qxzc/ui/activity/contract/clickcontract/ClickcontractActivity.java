/*
 * Shows two tabs in a CommonTabLayout, one per contract kind, each backed by a fragment placed
 * into R.id.fl_change, starting on the first tab. The pthy and tshy views open WebActivity with a
 * title, a type, a key and a title colour flag for the matching contract kind. A public static
 * activity field is set to null in onDestroy.
 */
package com.xt.qxzc.ui.activity.contract.clickcontract;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.xt.qxzc.R;
import com.xt.qxzc.bean.TabEntity;
import com.xt.qxzc.ui.activity.contract.clickcontract.fragment.OrdinaryFragment;
import com.xt.qxzc.ui.activity.contract.clickcontract.fragment.SpecialFragment;
import com.xt.qxzc.ui.activity.webview.WebActivity;
import com.xt.qxzc.ui.base.BaseActivity;

import java.util.ArrayList;

public class ClickcontractActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.pthy)
    TextView pthy;
    @BindView(R.id.tshy)
    TextView tshy;

    @BindView(R.id.tab)
    CommonTabLayout tabLayout;
    /**
     * Tab titles, kept in step with fragments: the title at index i labels the fragment at index
     * i.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Tab selected when the screen opens; 0 is the ordinary-contract tab.
     */
    private int curPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clickcontract;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("排单");
        initToolbarBack(mToolbar);

        pthy.setOnClickListener(this);
        tshy.setOnClickListener(this);

        // Title order must match the order in which fragments are added below.
        String[] mTitles = {"普通合约", "特殊合约"};
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        fragments.add(new OrdinaryFragment());
        fragments.add(new SpecialFragment());
        // Hands the titles, the host activity and the container id to the tab layout together with
        // the fragments, so both lists must have the same size.
        tabLayout.setTabData(mTabEntities, this, R.id.fl_change, fragments);
        tabLayout.setCurrentTab(curPosition);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not keep a destroyed activity in memory.
        activity=null;

    }

    /**
     * Static reference to this screen; it outlives the instance unless onDestroy clears it.
     */
    public static ClickcontractActivity activity;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both cases open the same WebActivity and differ only in title, type and key ("5" for
            // ordinary, "6" for special contracts).
            case R.id.pthy:
                Intent intent = new Intent(ClickcontractActivity.this, WebActivity.class);
                intent.putExtra("title", "普通合约");
                intent.putExtra("type", "pthy");
                intent.putExtra("key", "5");
                intent.putExtra("titlecolor", 1);
                startActivity(intent);
                break;
            case R.id.tshy:
                Intent intent2 = new Intent(ClickcontractActivity.this, WebActivity.class);
                intent2.putExtra("title", "特殊合约");
                intent2.putExtra("type", "tshy");
                intent2.putExtra("key", "6");
                intent2.putExtra("titlecolor", 1);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
