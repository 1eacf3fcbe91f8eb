/*
 * Binds the activity's @BindView fields to views in a given root, the window decor view by
 * default, in the Butter Knife style. The constructor looks up each id and assigns it to a field;
 * unbind sets those fields back to null and clears the stored target. The fields that initView
 * fills with findViewById are not handled here.
 */
package com.xt.qxzc.ui.activity.contract.clickcontract;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class BuyContractNewActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields were bound; set to null by unbind so a second call can be detected.
     */
    private BuyContractNewActivity target;

    public BuyContractNewActivity_ViewBinding(BuyContractNewActivity activity) {
        // Defaults the search root to the decor view, so every id must exist in the whole window.
        this(activity, activity.getWindow().getDecorView());
    }

    public BuyContractNewActivity_ViewBinding(BuyContractNewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or its view has a different type, so a
        // layout change fails on opening the screen.
        target.heyname = Utils.findRequiredViewAsType(source, R.id.heyname, "field 'heyname'",TextView.class);
        target.levelname = Utils.findRequiredViewAsType(source, R.id.levelname, "field 'levelname'",TextView.class);
        target.createtime = Utils.findRequiredViewAsType(source, R.id.createtime, "field 'createtime'",TextView.class);
        target.hyprofit = Utils.findRequiredViewAsType(source, R.id.hyprofit, "field 'hyprofit'",TextView.class);
        target.hygoumai = Utils.findRequiredViewAsType(source, R.id.hygoumai, "field 'hygoumai'",TextView.class);
        target.buyclick = Utils.findRequiredViewAsType(source, R.id.buyclick, "field 'buyclick'",TextView.class);
        target.heylx= Utils.findRequiredViewAsType(source, R.id.heylx, "field 'heylx'",TextView.class);
        target.remark= Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'",TextView.class);
        target.tm_yqrs= Utils.findRequiredViewAsType(source, R.id.tm_yqrs, "field 'tm_yqrs'",TextView.class);
        target.yu= Utils.findRequiredViewAsType(source, R.id.yu, "field 'yu'",TextView.class);
        target.tximage = Utils.findRequiredViewAsType(source, R.id.tximage, "field 'tximage'",ImageView.class);
        target.txcode= Utils.findRequiredViewAsType(source, R.id.txcode, "field 'txcode'",EditText.class);
        target.kygpb= Utils.findRequiredViewAsType(source, R.id.kygpb, "field 'kygpb'",TextView.class);

    }

    @Override
    public void unbind() {
        BuyContractNewActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields drops the activity's references to its views once it is unbound.
        target.heyname=null;
        target.levelname=null;
        target.createtime=null;
        target.hyprofit=null;
        target.hygoumai=null;
        target.buyclick=null;
        target.heylx=null;
        target.remark=null;
        target.tm_yqrs=null;
        target.yu=null;
        target.tximage=null;
        target.txcode=null;
        target.kygpb=null;

    }
}
