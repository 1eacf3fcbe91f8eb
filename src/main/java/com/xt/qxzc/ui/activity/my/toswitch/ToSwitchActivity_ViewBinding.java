/*
 * Binds the activity's view fields to the views with matching ids and clears them again. The
 * one-argument constructor looks them up in the window's decor view; the two-argument one uses the
 * root it is given. Each lookup fails when a view is missing or has another type. unbind sets
 * every field to null and may run only once.
 */
package com.xt.qxzc.ui.activity.my.toswitch;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class ToSwitchActivity_ViewBinding implements Unbinder {
  private ToSwitchActivity target;

  public ToSwitchActivity_ViewBinding(ToSwitchActivity target) {
    // The activity's content must already be set before this runs, because every lookup happens in
    // the constructor against the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ToSwitchActivity_ViewBinding(ToSwitchActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id isn't found or the
    // view isn't the expected class.
    target.tvSendMessage = Utils.findRequiredViewAsType(source, R.id.tvSendMessage, "field 'tvSendMessage'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.tran_mon = Utils.findRequiredViewAsType(source, R.id.tran_mon, "field 'tran_mon'", EditText.class);
    target.paypassword = Utils.findRequiredViewAsType(source, R.id.paypassword, "field 'paypassword'", EditText.class);
    target.reg_state_select = Utils.findRequiredViewAsType(source, R.id.reg_state_select, "field 'reg_state_select'", LinearLayout.class);
    target.reg_state = Utils.findRequiredViewAsType(source, R.id.reg_state, "field 'reg_state'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", TextView.class);
    target.kygpb = Utils.findRequiredViewAsType(source, R.id.kygpb, "field 'kygpb'", TextView.class);
    target.tximage = Utils.findRequiredViewAsType(source, R.id.tximage, "field 'tximage'", ImageView.class);
    target.txcode = Utils.findRequiredViewAsType(source, R.id.txcode, "field 'txcode'", EditText.class);
    target.unitnames = Utils.findRequiredViewAsType(source, R.id.unitnames, "field 'unitnames'", TextView.class);
  }

  @Override
  public void unbind() {
    ToSwitchActivity target = this.target;
    // target is cleared first, so a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these nulls the activity no longer holds the bound views.
    target.tvSendMessage = null;
    target.phone = null;
    target.code = null;
    target.tran_mon = null;
    target.paypassword = null;
    target.reg_state_select = null;
    target.reg_state = null;
    target.next = null;
    target.kygpb = null;
    target.tximage = null;
    target.txcode = null;
    target.unitnames = null;
  }
}
