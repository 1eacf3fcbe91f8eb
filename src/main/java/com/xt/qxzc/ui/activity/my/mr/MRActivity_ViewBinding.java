/*
 * Binds and releases MRActivity's three header labels. A constructor looks each id up under the
 * source view, by default the window's decor view, and assigns it with a type check. unbind()
 * clears the fields and throws if it is called a second time.
 */
package com.xt.qxzc.ui.activity.my.mr;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class MRActivity_ViewBinding implements Unbinder {
  private MRActivity target;

  public MRActivity_ViewBinding(MRActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MRActivity_ViewBinding(MRActivity target, View source) {
    this.target = target;

    target.stime = Utils.findRequiredViewAsType(source, R.id.stime, "field 'stime'", TextView.class);
    target.etime = Utils.findRequiredViewAsType(source, R.id.etime, "field 'etime'", TextView.class);
    target.gpbsza = Utils.findRequiredViewAsType(source, R.id.gpbsza, "field 'gpbsza'", TextView.class);
  }

  @Override
  public void unbind() {
    MRActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stime = null;
    target.etime = null;
    target.gpbsza = null;
  }
}
