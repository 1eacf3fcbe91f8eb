/*
 * Connects NewActivity's annotated view fields to the views in its layout and releases them again.
 * Each field is looked up by resource id under a root view and cast to the declared type; unbind
 * sets the same fields back to null. The list must match NewActivity's @BindView fields one for
 * one, with the same ids and types, or a lookup fails or a field is left unset.
 */
package com.xt.qxzc.ui.activity.newapp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were filled; unbind clears it to mark the bindings as released.
   */
  private NewActivity target;

  /**
   * Uses the window's decor view as the root, so any id in the activity's whole window can be
   * found.
   */
  public NewActivity_ViewBinding(NewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The views must already be inflated under source when this runs, since every lookup happens
   * here at once.
   */
  public NewActivity_ViewBinding(NewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception that quotes the field description when the id
    // is not under source or the view has a different type.
    target.iv_headimage = Utils.findRequiredViewAsType(source, R.id.iv_headimage, "field 'iv_headimage'", CircleImageView.class);
    target.noLogin = Utils.findRequiredViewAsType(source, R.id.noLogin, "field 'noLogin'", TextView.class);
    target.yesLogin = Utils.findRequiredViewAsType(source, R.id.yesLogin, "field 'yesLogin'", RelativeLayout.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.tv_incode = Utils.findRequiredViewAsType(source, R.id.tv_incode, "field 'tv_incode'", TextView.class);
    target.hynumber = Utils.findRequiredViewAsType(source, R.id.hynumber, "field 'hynumber'", TextView.class);
    target.gpbnumber = Utils.findRequiredViewAsType(source, R.id.gpbnumber, "field 'gpbnumber'", TextView.class);
    target.ktgpbnumber = Utils.findRequiredViewAsType(source, R.id.ktgpbnumber, "field 'ktgpbnumber'", TextView.class);
    target.mrnumber = Utils.findRequiredViewAsType(source, R.id.mrnumber, "field 'mrnumber'", TextView.class);
    target.tjnumber = Utils.findRequiredViewAsType(source, R.id.tjnumber, "field 'tjnumber'", TextView.class);
    target.tvServercelayer = Utils.findRequiredViewAsType(source, R.id.tvServercelayer, "field 'tvServercelayer'", TextView.class);
    target.tvUserlayer = Utils.findRequiredViewAsType(source, R.id.tvUserlayer, "field 'tvUserlayer'", TextView.class);
    target.myzc = Utils.findRequiredViewAsType(source, R.id.myzc, "field 'myzc'", TextView.class);
    target.kyzc = Utils.findRequiredViewAsType(source, R.id.kyzc, "field 'kyzc'", TextView.class);
    target.ktzc = Utils.findRequiredViewAsType(source, R.id.ktzc, "field 'ktzc'", TextView.class);
    target.djzc = Utils.findRequiredViewAsType(source, R.id.djzc, "field 'djzc'", TextView.class);
    target.gotuandui = Utils.findRequiredViewAsType(source, R.id.gotuandui, "field 'gotuandui'", LinearLayout.class);
    target.gotibi = Utils.findRequiredViewAsType(source, R.id.gotibi, "field 'gotibi'", LinearLayout.class);
    target.gochongzhi = Utils.findRequiredViewAsType(source, R.id.gochongzhi, "field 'gochongzhi'", LinearLayout.class);
    target.gywm = Utils.findRequiredViewAsType(source, R.id.gywm, "field 'gywm'", LinearLayout.class);
    target.hy = Utils.findRequiredViewAsType(source, R.id.hy, "field 'hy'", LinearLayout.class);
    target.gpb = Utils.findRequiredViewAsType(source, R.id.gpb, "field 'gpb'", LinearLayout.class);
    target.ktgpb = Utils.findRequiredViewAsType(source, R.id.ktgpb, "field 'ktgpb'", LinearLayout.class);
    target.mr = Utils.findRequiredViewAsType(source, R.id.mr, "field 'mr'", LinearLayout.class);
    target.tj = Utils.findRequiredViewAsType(source, R.id.tj, "field 'tj'", LinearLayout.class);
    target.smzz = Utils.findRequiredViewAsType(source, R.id.smzz, "field 'smzz'", LinearLayout.class);
    target.lxkf = Utils.findRequiredViewAsType(source, R.id.lxkf, "field 'lxkf'", LinearLayout.class);
    target.ptgg = Utils.findRequiredViewAsType(source, R.id.ptgg, "field 'ptgg'", LinearLayout.class);
    target.yqhy = Utils.findRequiredViewAsType(source, R.id.yqhy, "field 'yqhy'", LinearLayout.class);
    target.dzgl = Utils.findRequiredViewAsType(source, R.id.dzgl, "field 'dzgl'", LinearLayout.class);
    // The id img_eye is bound to the field imgEye; the description string names the field, not the
    // id.
    target.imgEye = Utils.findRequiredViewAsType(source, R.id.img_eye, "field 'imgEye'", ImageView.class);
    target.gotzy = Utils.findRequiredViewAsType(source, R.id.gotzy, "field 'gotzy'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local so the field can be cleared before the views are released.
    NewActivity target = this.target;
    // A second call finds target null and throws, so unbind works exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views; the activity must not use
    // these fields afterwards.
    target.iv_headimage = null;
    target.noLogin = null;
    target.yesLogin = null;
    target.nickname = null;
    target.tv_incode = null;
    target.hynumber = null;
    target.gpbnumber = null;
    target.ktgpbnumber = null;
    target.mrnumber = null;
    target.tjnumber = null;
    target.tvServercelayer = null;
    target.tvUserlayer = null;
    target.myzc = null;
    target.kyzc = null;
    target.ktzc = null;
    target.djzc = null;
    target.gotuandui = null;
    target.gotibi = null;
    target.gochongzhi = null;
    target.gywm = null;
    target.hy = null;
    target.gpb = null;
    target.ktgpb = null;
    target.mr = null;
    target.tj = null;
    target.smzz = null;
    target.lxkf = null;
    target.ptgg = null;
    target.yqhy = null;
    target.dzgl = null;
    target.imgEye = null;
    target.gotzy = null;
  }
}
