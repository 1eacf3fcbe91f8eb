/*
 * Wires MentionuActivity's form widgets to its fields and releases them afterwards. The
 * constructor looks up seventeen views by id under a root view, checks each one's widget type and
 * stores it in the matching activity field. unbind() nulls those same seventeen fields and can run
 * only once per binder.
 */
package com.xt.qxzc.ui.activity.my.mentionmoney;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class MentionuActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind(), and null afterwards marks
   * the bindings as cleared.
   */
  private MentionuActivity target;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set before
   * this runs, or the required lookups below find nothing.
   */
  public MentionuActivity_ViewBinding(MentionuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required and type-checked: a missing id or a different widget class throws,
   * and the quoted field name in the message tells which binding failed.
   */
  public MentionuActivity_ViewBinding(MentionuActivity target, View source) {
    this.target = target;

    target.addresstcLin = Utils.findRequiredViewAsType(source, R.id.addresstcLin, "field 'addresstcLin'", LinearLayout.class);
    target.addresstctext = Utils.findRequiredViewAsType(source, R.id.addresstctext, "field 'addresstctext'", TextView.class);
    target.tran_address = Utils.findRequiredViewAsType(source, R.id.tran_address, "field 'tran_address'", EditText.class);
    target.tvSendMessage = Utils.findRequiredViewAsType(source, R.id.tvSendMessage, "field 'tvSendMessage'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.tran_mon = Utils.findRequiredViewAsType(source, R.id.tran_mon, "field 'tran_mon'", EditText.class);
    target.paypassword = Utils.findRequiredViewAsType(source, R.id.paypassword, "field 'paypassword'", EditText.class);
    target.reg_state_select = Utils.findRequiredViewAsType(source, R.id.reg_state_select, "field 'reg_state_select'", LinearLayout.class);
    target.reg_state = Utils.findRequiredViewAsType(source, R.id.reg_state, "field 'reg_state'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", TextView.class);
    target.kygpb = Utils.findRequiredViewAsType(source, R.id.kygpb, "field 'kygpb'", TextView.class);
    target.kyxz = Utils.findRequiredViewAsType(source, R.id.kyxz, "field 'kyxz'", TextView.class);
    target.sxf = Utils.findRequiredViewAsType(source, R.id.sxf, "field 'sxf'", TextView.class);
    target.tximage = Utils.findRequiredViewAsType(source, R.id.tximage, "field 'tximage'", ImageView.class);
    target.txcode = Utils.findRequiredViewAsType(source, R.id.txcode, "field 'txcode'", EditText.class);
    target.saoyisao = Utils.findRequiredViewAsType(source, R.id.saoyisao, "field 'saoyisao'", ImageView.class);
  }

  @Override
  public void unbind() {
    MentionuActivity target = this.target;
    // A second unbind() fails loudly here instead of quietly nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from holding its view tree once the bindings are
    // released.
    target.addresstcLin = null;
    target.addresstctext = null;
    target.tran_address = null;
    target.tvSendMessage = null;
    target.phone = null;
    target.code = null;
    target.tran_mon = null;
    target.paypassword = null;
    target.reg_state_select = null;
    target.reg_state = null;
    target.next = null;
    target.kygpb = null;
    target.kyxz = null;
    target.sxf = null;
    target.tximage = null;
    target.txcode = null;
    target.saoyisao = null;
  }
}
