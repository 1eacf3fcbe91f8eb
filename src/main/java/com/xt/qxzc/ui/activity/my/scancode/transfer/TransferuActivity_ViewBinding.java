/*
 * Connects TransferuActivity's annotated view fields to the views in a layout and disconnects them
 * later. The constructor looks up each id under the given root and assigns the matching field; a
 * missing view or one of the wrong type makes ButterKnife throw IllegalStateException naming the
 * field. unbind clears the same fields and can run only once per binding.
 */
package com.xt.qxzc.ui.activity.my.scancode.transfer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

@SuppressWarnings({"unchecked", "NullableProblems"})
public class TransferuActivity_ViewBinding implements Unbinder {

    private TransferuActivity target;

    public TransferuActivity_ViewBinding(TransferuActivity target) {
        // Searches the whole window through its decor view, so the layout must already be set on
        // the activity.
        this(target, target.getWindow().getDecorView());
    }

    public TransferuActivity_ViewBinding(TransferuActivity target, View source) {
        this.target = target;

        target.addresstcLin = Utils.findRequiredViewAsType(source, R.id.addresstcLin, "field 'addresstcLin'", LinearLayout.class);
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
        // The captcha image and its input are bound like the rest, so activity_transferu must
        // contain both ids.
        target.tximage= Utils.findRequiredViewAsType(source, R.id.tximage, "field 'tximage'", ImageView.class);
        target.txcode=Utils.findRequiredViewAsType(source, R.id.txcode, "field 'txcode'", EditText.class);
    }

    @Override
    public void unbind() {
        TransferuActivity target = this.target;
        // A second unbind on the same object throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the binding itself stops referencing the
        // activity.
        this.target = null;

        target.addresstcLin = null;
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
        target.tximage=null;
        target.txcode=null;
    }
}
