/*
 * Binds the nine annotated views of MyInfoActivity by id from a source view, by default the
 * window's decor view, so that initView can set listeners on them. Utils.findRequiredViewAsType
 * rejects a missing id or a view of another class with an error that names the field. unbind sets
 * target to null before clearing every field, so a repeated unbind throws IllegalStateException
 * rather than clearing twice. After unbinding, the activity's view fields are null and must not be
 * used.
 */
package com.xt.qxzc.ui.activity.my;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyInfoActivity_ViewBinding implements Unbinder {
  private MyInfoActivity target;

  public MyInfoActivity_ViewBinding(MyInfoActivity target) {
    // The one-argument form searches the whole window, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyInfoActivity_ViewBinding(MyInfoActivity target, View source) {
    this.target = target;

    target.gohead = Utils.findRequiredViewAsType(source, R.id.gohead, "field 'gohead'", LinearLayout.class);
    target.gonick = Utils.findRequiredViewAsType(source, R.id.gonick, "field 'gonick'", LinearLayout.class);
    target.forgetPassword = Utils.findRequiredViewAsType(source, R.id.forgetPassword, "field 'forgetPassword'", LinearLayout.class);
    target.forPayPassword = Utils.findRequiredViewAsType(source, R.id.forPayPassword, "field 'forPayPassword'", LinearLayout.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", CircleImageView.class);
    target.nc = Utils.findRequiredViewAsType(source, R.id.nc, "field 'nc'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
    target.zxbutton = Utils.findRequiredViewAsType(source, R.id.zxbutton, "field 'zxbutton'", Button.class);
  }

  @Override
  public void unbind() {
    MyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gohead = null;
    target.gonick = null;
    target.forgetPassword = null;
    target.forPayPassword = null;
    target.head = null;
    target.nc = null;
    target.phone = null;
    target.button = null;
    target.zxbutton = null;
  }
}
