/*
 * Butter Knife binder for HyFragment. The constructor finds the tab layout and the pthy label in
 * the source view and sets them on the fragment. unbind() sets both to null again.
 */
package com.xt.qxzc.ui.activity.contract.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.xt.qxzc.R;

public class HyFragment_ViewBinding implements Unbinder {
  private HyFragment target;

  public HyFragment_ViewBinding(HyFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", CommonTabLayout.class);
    target.pthy = Utils.findRequiredViewAsType(source, R.id.pthy, "field 'pthy'", TextView.class);
  }

  @Override
  public void unbind() {
    HyFragment target = this.target;
    // A second unbind() fails here, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.pthy = null;
  }
}
