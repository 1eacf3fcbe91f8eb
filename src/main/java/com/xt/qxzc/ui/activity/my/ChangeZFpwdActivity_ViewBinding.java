/*
 * Attaches the two annotated views of ChangeZFpwdActivity, tximage and txcode, to their layout
 * views by id, searching the window's decor view when no source is given. unbind clears both
 * fields and the target, so a second call throws IllegalStateException.
 */
package com.xt.qxzc.ui.activity.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class ChangeZFpwdActivity_ViewBinding implements Unbinder {
  private ChangeZFpwdActivity target;

  public ChangeZFpwdActivity_ViewBinding(ChangeZFpwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeZFpwdActivity_ViewBinding(ChangeZFpwdActivity target, View source) {
    this.target = target;

    target.tximage = Utils.findRequiredViewAsType(source, R.id.tximage, "field 'tximage'", ImageView.class);
    target.txcode = Utils.findRequiredViewAsType(source, R.id.txcode, "field 'txcode'", EditText.class);
  }

  @Override
  public void unbind() {
    ChangeZFpwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tximage = null;
    target.txcode = null;
  }
}
