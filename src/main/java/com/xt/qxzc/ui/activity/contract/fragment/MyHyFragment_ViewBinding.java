/*
 * Butter Knife binder for MyHyFragment. The constructor looks up the six button layouts by id in
 * the source view and assigns each to its field on the fragment. A required view that is missing
 * or of the wrong type fails at binding time. unbind() clears all six fields and the reference to
 * the fragment.
 */
package com.xt.qxzc.ui.activity.contract.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class MyHyFragment_ViewBinding implements Unbinder {
  private MyHyFragment target;

  public MyHyFragment_ViewBinding(MyHyFragment target, View source) {
    this.target = target;

    // Each lookup is required, so the fragment_my_hy layout must contain all six ids as
    // LinearLayouts.
    target.paidananniu = Utils.findRequiredViewAsType(source, R.id.paidananniu, "field 'paidananniu'", LinearLayout.class);
    target.yishengxiaoanniu = Utils.findRequiredViewAsType(source, R.id.yishengxiaoanniu, "field 'yishengxiaoanniu'", LinearLayout.class);
    target.paidanzhonganniu = Utils.findRequiredViewAsType(source, R.id.paidanzhonganniu, "field 'paidanzhonganniu'", LinearLayout.class);
    target.shouyianniu = Utils.findRequiredViewAsType(source, R.id.shouyianniu, "field 'shouyianniu'", LinearLayout.class);
    target.yidaoqi = Utils.findRequiredViewAsType(source, R.id.yidaoqi, "field 'yidaoqi'", LinearLayout.class);
    target.pgban = Utils.findRequiredViewAsType(source, R.id.pgban, "field 'pgban'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyHyFragment target = this.target;
    // The fragment reference is cleared first, so a second unbind() throws at this check rather
    // than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paidananniu = null;
    target.yishengxiaoanniu = null;
    target.paidanzhonganniu = null;
    target.shouyianniu = null;
    target.yidaoqi = null;
    target.pgban = null;
  }
}
