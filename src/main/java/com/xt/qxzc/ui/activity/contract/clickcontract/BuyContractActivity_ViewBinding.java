/*
 * Connects BuyContractActivity's eleven annotated view fields to views by id, and clears them
 * again. The one-argument constructor searches the window's decor view, while the two-argument one
 * searches a given root. unbind nulls the same fields and the target, so a binding is single-use.
 */
package com.xt.qxzc.ui.activity.contract.clickcontract;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class BuyContractActivity_ViewBinding implements Unbinder {
  private BuyContractActivity target;

  public BuyContractActivity_ViewBinding(BuyContractActivity target) {
    // Uses the activity's whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public BuyContractActivity_ViewBinding(BuyContractActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type, so layout mismatches surface at bind time.
    target.heyname = Utils.findRequiredViewAsType(source, R.id.heyname, "field 'heyname'", TextView.class);
    target.levelname = Utils.findRequiredViewAsType(source, R.id.levelname, "field 'levelname'", TextView.class);
    target.createtime = Utils.findRequiredViewAsType(source, R.id.createtime, "field 'createtime'", TextView.class);
    target.hyprofit = Utils.findRequiredViewAsType(source, R.id.hyprofit, "field 'hyprofit'", TextView.class);
    target.hygoumai = Utils.findRequiredViewAsType(source, R.id.hygoumai, "field 'hygoumai'", TextView.class);
    target.buyclick = Utils.findRequiredViewAsType(source, R.id.buyclick, "field 'buyclick'", TextView.class);
    target.heylx = Utils.findRequiredViewAsType(source, R.id.heylx, "field 'heylx'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    target.tximage = Utils.findRequiredViewAsType(source, R.id.tximage, "field 'tximage'", ImageView.class);
    target.txcode = Utils.findRequiredViewAsType(source, R.id.txcode, "field 'txcode'", EditText.class);
    target.kygpb = Utils.findRequiredViewAsType(source, R.id.kygpb, "field 'kygpb'", TextView.class);
  }

  @Override
  public void unbind() {
    BuyContractActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the bound fields are cleared; views found by hand in initView keep their references.
    target.heyname = null;
    target.levelname = null;
    target.createtime = null;
    target.hyprofit = null;
    target.hygoumai = null;
    target.buyclick = null;
    target.heylx = null;
    target.remark = null;
    target.tximage = null;
    target.txcode = null;
    target.kygpb = null;
  }
}
