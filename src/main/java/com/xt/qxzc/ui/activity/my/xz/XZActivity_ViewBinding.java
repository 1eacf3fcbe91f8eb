/*
 * Binds XZActivity's three TextView fields from a view tree and clears them again on unbind. The
 * one-argument constructor uses the activity window's decor view as the root.
 */
package com.xt.qxzc.ui.activity.my.xz;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class XZActivity_ViewBinding implements Unbinder {
  private XZActivity target;

  public XZActivity_ViewBinding(XZActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public XZActivity_ViewBinding(XZActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is missing from the tree or is
    // not a TextView.
    target.stime = Utils.findRequiredViewAsType(source, R.id.stime, "field 'stime'", TextView.class);
    target.etime = Utils.findRequiredViewAsType(source, R.id.etime, "field 'etime'", TextView.class);
    target.gpbsza = Utils.findRequiredViewAsType(source, R.id.gpbsza, "field 'gpbsza'", TextView.class);
  }

  @Override
  public void unbind() {
    XZActivity target = this.target;
    // The target is cleared after the first unbind, so a second call throws here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stime = null;
    target.etime = null;
    target.gpbsza = null;
  }
}
