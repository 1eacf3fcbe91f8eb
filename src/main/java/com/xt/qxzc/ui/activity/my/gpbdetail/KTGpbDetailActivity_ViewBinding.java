/*
 * Connects the stime, etime, gpbsza and unitname TextViews of KTGpbDetailActivity to the views
 * with matching ids under a root view, and releases them on unbind. The one-argument constructor
 * takes the window's decor view as that root, so the layout must be set first; a required view
 * that is absent or of the wrong type makes the lookup fail.
 */
package com.xt.qxzc.ui.activity.my.gpbdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class KTGpbDetailActivity_ViewBinding implements Unbinder {
  private KTGpbDetailActivity target;

  public KTGpbDetailActivity_ViewBinding(KTGpbDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KTGpbDetailActivity_ViewBinding(KTGpbDetailActivity target, View source) {
    this.target = target;

    target.stime = Utils.findRequiredViewAsType(source, R.id.stime, "field 'stime'", TextView.class);
    target.etime = Utils.findRequiredViewAsType(source, R.id.etime, "field 'etime'", TextView.class);
    target.gpbsza = Utils.findRequiredViewAsType(source, R.id.gpbsza, "field 'gpbsza'", TextView.class);
    target.unitname = Utils.findRequiredViewAsType(source, R.id.unitname, "field 'unitname'", TextView.class);
  }

  @Override
  public void unbind() {
    KTGpbDetailActivity target = this.target;
    // Since target is nulled just after this check, calling unbind a second time throws rather
    // than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stime = null;
    target.etime = null;
    target.gpbsza = null;
    target.unitname = null;
  }
}
