/*
 * Binds the stime, etime, gpbsza and unitname TextViews of a KetimxActivity to its fields by id,
 * searching under the window's decor view when no source view is passed. unbind() nulls those
 * fields and the stored target, so calling it a second time throws IllegalStateException.
 */
package com.xt.qxzc.ui.activity.newapp;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class KetimxActivity_ViewBinding implements Unbinder {
  private KetimxActivity target;

  public KetimxActivity_ViewBinding(KetimxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KetimxActivity_ViewBinding(KetimxActivity target, View source) {
    this.target = target;

    // Each lookup requires a TextView with that id; the quoted field name is used in the error
    // raised if it is absent.
    target.stime = Utils.findRequiredViewAsType(source, R.id.stime, "field 'stime'", TextView.class);
    target.etime = Utils.findRequiredViewAsType(source, R.id.etime, "field 'etime'", TextView.class);
    target.gpbsza = Utils.findRequiredViewAsType(source, R.id.gpbsza, "field 'gpbsza'", TextView.class);
    target.unitname = Utils.findRequiredViewAsType(source, R.id.unitname, "field 'unitname'", TextView.class);
  }

  @Override
  public void unbind() {
    KetimxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes any later unbind call fail the check above.
    this.target = null;

    target.stime = null;
    target.etime = null;
    target.gpbsza = null;
    target.unitname = null;
  }
}
