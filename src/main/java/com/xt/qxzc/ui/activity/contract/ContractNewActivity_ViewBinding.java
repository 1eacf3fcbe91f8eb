/*
 * Finds ContractNewActivity's tab layout and rate label by id and stores them in its fields, then
 * clears them on unbind.
 */
package com.xt.qxzc.ui.activity.contract;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.xt.qxzc.R;

public class ContractNewActivity_ViewBinding implements Unbinder {
  private ContractNewActivity target;

  public ContractNewActivity_ViewBinding(ContractNewActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ContractNewActivity_ViewBinding(ContractNewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", CommonTabLayout.class);
    target.tm_yqrs = Utils.findRequiredViewAsType(source, R.id.tm_yqrs, "field 'tm_yqrs'", TextView.class);
  }

  @Override
  public void unbind() {
    ContractNewActivity target = this.target;
    // Unbinding works once; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.tm_yqrs = null;
  }
}
