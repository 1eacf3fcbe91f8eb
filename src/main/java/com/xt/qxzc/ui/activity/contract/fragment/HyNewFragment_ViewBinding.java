/*
 * Butter Knife binder for HyNewFragment. The constructor looks up the tab layout and pthy in the
 * source view and sets them on the fragment. unbind() clears both fields and drops its reference
 * to the fragment.
 */
package com.xt.qxzc.ui.activity.contract.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.xt.qxzc.R;

public class HyNewFragment_ViewBinding implements Unbinder {
  private HyNewFragment target;

  public HyNewFragment_ViewBinding(HyNewFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", CommonTabLayout.class);
    target.pthy = Utils.findRequiredViewAsType(source, R.id.pthy, "field 'pthy'", TextView.class);
  }

  @Override
  public void unbind() {
    HyNewFragment target = this.target;
    // Calling unbind() twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.pthy = null;
  }
}
