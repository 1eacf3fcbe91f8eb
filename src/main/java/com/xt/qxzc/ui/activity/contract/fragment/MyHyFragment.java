/*
 * A menu of six buttons, each opening one contract screen: in-contract, single back, earnings,
 * expired, in-effect and ranking. The fragment reads the "from" value from its arguments in
 * initView. Each click then forwards it as the "from" extra, so the opened screen knows which
 * variant it serves.
 */
package com.xt.qxzc.ui.activity.contract.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.contract.earnings.EarningsActivity;
import com.xt.qxzc.ui.activity.contract.effect.EffectActivity;
import com.xt.qxzc.ui.activity.contract.expired.ExpiredActivity;
import com.xt.qxzc.ui.activity.contract.incontract.IncontractActivity;
import com.xt.qxzc.ui.activity.contract.ranking.RankActivity;
import com.xt.qxzc.ui.activity.contract.singleback.SingleBackActivity;
import com.xt.qxzc.ui.base.BaseFragment;

public class MyHyFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.paidananniu)
    LinearLayout paidananniu;
    @BindView(R.id.paidanzhonganniu)
    LinearLayout paidanzhonganniu;
    @BindView(R.id.shouyianniu)
    LinearLayout shouyianniu;
    @BindView(R.id.yidaoqi)
    LinearLayout yidaoqi;
    @BindView(R.id.yishengxiaoanniu)
    LinearLayout yishengxiaoanniu;
    @BindView(R.id.pgban)
    LinearLayout pgban;

    /**
     * Read from the arguments in initView; every screen opened from here receives it unchanged.
     */
    private String from;

    /**
     * The system recreates the fragment with this constructor; from comes back from its arguments.
     */
    public MyHyFragment() {
    }

    /**
     * from is forwarded as the "from" extra. ExpiredActivity calls equals on that extra without a
     * null check, so it must not be null. It goes into the arguments, which outlive recreation.
     */
    public MyHyFragment(String from) {
        Bundle args = new Bundle();
        args.putString("from", from);
        setArguments(args);
    }

    @Override
    protected void initView() {
        super.initView();

        // getArguments() is set only by the String constructor or restored on recreation; a
        // fragment built directly with the no-argument constructor has none, so this line throws.
        // Log.d also rejects a null message, so from must be non-null here.
        from = getArguments().getString("from");
        Log.d("从哪来的from", from);
        // All six buttons share this fragment as their listener; onClick tells them apart by view
        // id.
        paidananniu.setOnClickListener(this);
        yishengxiaoanniu.setOnClickListener(this);
        paidanzhonganniu.setOnClickListener(this);
        shouyianniu.setOnClickListener(this);
        yidaoqi.setOnClickListener(this);
        pgban.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case starts a different activity with the same "from" extra. An id with no case
        // does nothing.
        switch (view.getId()) {
            case R.id.paidananniu:
                Intent paidan = new Intent(getActivity(), IncontractActivity.class);
                paidan.putExtra("from", from);
                startActivity(paidan);
                break;
            case R.id.paidanzhonganniu:
                Intent paidanzhong = new Intent(getActivity(), SingleBackActivity.class);
                paidanzhong.putExtra("from", from);
                startActivity(paidanzhong);
                break;
            case R.id.shouyianniu:
                Intent shouyi = new Intent(getActivity(), EarningsActivity.class);
                shouyi.putExtra("from", from);
                startActivity(shouyi);
                break;
            case R.id.yidaoqi:
                Intent yidaoqi = new Intent(getActivity(), ExpiredActivity.class);
                yidaoqi.putExtra("from", from);
                startActivity(yidaoqi);
                break;
            case R.id.yishengxiaoanniu:
                Intent yishengxiao = new Intent(getActivity(), EffectActivity.class);
                yishengxiao.putExtra("from", from);
                startActivity(yishengxiao);
                break;
            // pgban opens the ranking screen, also with the "from" extra.
            case R.id.pgban:
                Intent paiming = new Intent(getActivity(), RankActivity.class);
                paiming.putExtra("from", from);
                startActivity(paiming);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_hy;
    }
}
