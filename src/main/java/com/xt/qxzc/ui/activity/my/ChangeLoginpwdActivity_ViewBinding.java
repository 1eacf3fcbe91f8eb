/*
 * ButterKnife binder for ChangeLoginpwdActivity: the constructor finds tximage and txcode under
 * the given root, which defaults to the window's decor view, and assigns them to the activity.
 * unbind clears them.
 */
package com.xt.qxzc.ui.activity.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class ChangeLoginpwdActivity_ViewBinding implements Unbinder {
  private ChangeLoginpwdActivity target;

  public ChangeLoginpwdActivity_ViewBinding(ChangeLoginpwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeLoginpwdActivity_ViewBinding(ChangeLoginpwdActivity target, View source) {
    this.target = target;

    target.tximage = Utils.findRequiredViewAsType(source, R.id.tximage, "field 'tximage'", ImageView.class);
    target.txcode = Utils.findRequiredViewAsType(source, R.id.txcode, "field 'txcode'", EditText.class);
  }

  @Override
  public void unbind() {
    ChangeLoginpwdActivity target = this.target;
    // A second unbind call fails, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tximage = null;
    target.txcode = null;
  }
}
