/*
 * Binds NewContractActivity's tab layout and rate label by resource id and clears both in unbind.
 * A second unbind call throws, because the target is set to null on the first call.
 */
package com.xt.qxzc.ui.activity.newapp;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.xt.qxzc.R;

public class NewContractActivity_ViewBinding implements Unbinder {
  private NewContractActivity target;

  /**
   * Uses the window's decor view as the lookup root.
   */
  public NewContractActivity_ViewBinding(NewContractActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewContractActivity_ViewBinding(NewContractActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", CommonTabLayout.class);
    target.tm_yqrs = Utils.findRequiredViewAsType(source, R.id.tm_yqrs, "field 'tm_yqrs'", TextView.class);
  }

  @Override
  public void unbind() {
    NewContractActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.tm_yqrs = null;
  }
}
