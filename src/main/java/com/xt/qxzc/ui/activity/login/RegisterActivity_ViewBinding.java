/*
 * Looks up the image view and the text field of a RegisterActivity in a view tree and stores them
 * in its fields, then clears both fields on unbind so the activity stops holding the views.
 */
package com.xt.qxzc.ui.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // With no source view given, both lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.tximage = Utils.findRequiredViewAsType(source, R.id.tximage, "field 'tximage'", ImageView.class);
    target.txcode = Utils.findRequiredViewAsType(source, R.id.txcode, "field 'txcode'", EditText.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tximage = null;
    target.txcode = null;
  }
}
