/*
 * Connects the stime, etime, gpbsza and unitname TextViews of GpbDetailActivity to the views with
 * matching ids under a root view, and releases them again on unbind. The one-argument constructor
 * uses the window's decor view as that root, so the content layout must already be set; a required
 * view that is absent or of another type makes the lookup fail.
 */
package com.xt.qxzc.ui.activity.my.gpbdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class GpbDetailActivity_ViewBinding implements Unbinder {
  private GpbDetailActivity target;

  public GpbDetailActivity_ViewBinding(GpbDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GpbDetailActivity_ViewBinding(GpbDetailActivity target, View source) {
    this.target = target;

    target.stime = Utils.findRequiredViewAsType(source, R.id.stime, "field 'stime'", TextView.class);
    target.etime = Utils.findRequiredViewAsType(source, R.id.etime, "field 'etime'", TextView.class);
    target.gpbsza = Utils.findRequiredViewAsType(source, R.id.gpbsza, "field 'gpbsza'", TextView.class);
    target.unitname = Utils.findRequiredViewAsType(source, R.id.unitname, "field 'unitname'", TextView.class);
  }

  @Override
  public void unbind() {
    GpbDetailActivity target = this.target;
    // Because target is nulled right after this check, a second unbind throws instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stime = null;
    target.etime = null;
    target.gpbsza = null;
    target.unitname = null;
  }
}
