/*
 * Connects the views of the fragment's layout to fields of NewMyFragment and later disconnects
 * them. The constructor looks up each id in the given root view, casts the result to the field's
 * declared type and stores it straight into the fragment, and unbind sets each of those fields
 * back to null. Both methods share the target reference: it is set on construction and cleared by
 * the first unbind, so one binding instance can be unbound only once.
 */
package com.xt.qxzc.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.xt.qxzc.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements the ButterKnife Unbinder contract, so the owner keeps this one object and calls
 * unbind when the bound view tree goes away; each instance serves one fragment and one view tree.
 */
public class NewMyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; null once unbind has run, which is what the repeat check
   * in unbind tests.
   */
  private NewMyFragment target;

  /**
   * Runs every lookup in declaration order against source, which must be the inflated root holding
   * all these ids. A missing id, or a view of another class than the one named, makes
   * findRequiredViewAsType throw, and fields assigned before that point stay set.
   */
  public NewMyFragment_ViewBinding(NewMyFragment target, View source) {
    this.target = target;

    // The quoted text only names the field in the error raised when the lookup fails; it has no
    // effect on a successful bind.
    target.iv_headimage = Utils.findRequiredViewAsType(source, R.id.iv_headimage, "field 'iv_headimage'", CircleImageView.class);
    target.noLogin = Utils.findRequiredViewAsType(source, R.id.noLogin, "field 'noLogin'", TextView.class);
    target.yesLogin = Utils.findRequiredViewAsType(source, R.id.yesLogin, "field 'yesLogin'", RelativeLayout.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.tv_incode = Utils.findRequiredViewAsType(source, R.id.tv_incode, "field 'tv_incode'", TextView.class);
    target.patch = Utils.findRequiredViewAsType(source, R.id.patch, "field 'patch'", TextView.class);
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.userLayout, "field 'userLayout'", LinearLayout.class);
    // Four rows typed as LinearLayout, followed by four TextView fields that use the same gxz, lb,
    // ls and llz infixes.
    target.item_gxz_btn = Utils.findRequiredViewAsType(source, R.id.item_gxz_btn, "field 'item_gxz_btn'", LinearLayout.class);
    target.item_lb_btn = Utils.findRequiredViewAsType(source, R.id.item_lb_btn, "field 'item_lb_btn'", LinearLayout.class);
    target.item_ls_btn = Utils.findRequiredViewAsType(source, R.id.item_ls_btn, "field 'item_ls_btn'", LinearLayout.class);
    target.item_llz_btn = Utils.findRequiredViewAsType(source, R.id.item_llz_btn, "field 'item_llz_btn'", LinearLayout.class);
    target.item_gxz_value = Utils.findRequiredViewAsType(source, R.id.item_gxz_value, "field 'item_gxz_value'", TextView.class);
    target.item_lb_value = Utils.findRequiredViewAsType(source, R.id.item_lb_value, "field 'item_lb_value'", TextView.class);
    target.item_ls_value = Utils.findRequiredViewAsType(source, R.id.item_ls_value, "field 'item_ls_value'", TextView.class);
    target.item_llz_value = Utils.findRequiredViewAsType(source, R.id.item_llz_value, "field 'item_llz_value'", TextView.class);
    // These chart ids use an underscore (pie_gxz) while the fields are camel case (pieGxz), so a
    // rename on either side has to be matched here by hand.
    target.pieGxz = Utils.findRequiredViewAsType(source, R.id.pie_gxz, "field 'pieGxz'", PieChart.class);
    target.pieLb = Utils.findRequiredViewAsType(source, R.id.pie_lb, "field 'pieLb'", PieChart.class);
    target.pieLs = Utils.findRequiredViewAsType(source, R.id.pie_ls, "field 'pieLs'", PieChart.class);
    // Plain TextView fields. The id and the field name are the same string, so renaming the layout
    // id means changing this line too.
    target.hynumber = Utils.findRequiredViewAsType(source, R.id.hynumber, "field 'hynumber'", TextView.class);
    target.gpbnumber = Utils.findRequiredViewAsType(source, R.id.gpbnumber, "field 'gpbnumber'", TextView.class);
    target.ktgpbnumber = Utils.findRequiredViewAsType(source, R.id.ktgpbnumber, "field 'ktgpbnumber'", TextView.class);
    target.mrnumber = Utils.findRequiredViewAsType(source, R.id.mrnumber, "field 'mrnumber'", TextView.class);
    target.tjnumber = Utils.findRequiredViewAsType(source, R.id.tjnumber, "field 'tjnumber'", TextView.class);
    target.wdnumber = Utils.findRequiredViewAsType(source, R.id.wdnumber, "field 'wdnumber'", TextView.class);
    target.tvServercelayer = Utils.findRequiredViewAsType(source, R.id.tvServercelayer, "field 'tvServercelayer'", TextView.class);
    target.tvUserlayer = Utils.findRequiredViewAsType(source, R.id.tvUserlayer, "field 'tvUserlayer'", TextView.class);
    target.myzc = Utils.findRequiredViewAsType(source, R.id.myzc, "field 'myzc'", TextView.class);
    target.kyzc = Utils.findRequiredViewAsType(source, R.id.kyzc, "field 'kyzc'", TextView.class);
    target.ktzc = Utils.findRequiredViewAsType(source, R.id.ktzc, "field 'ktzc'", TextView.class);
    target.djzc = Utils.findRequiredViewAsType(source, R.id.djzc, "field 'djzc'", TextView.class);
    // From here on every entry is cast to LinearLayout, so the layout must declare these ids on
    // LinearLayout elements or on subclasses of it, or the type check fails.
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
    target.bb = Utils.findRequiredViewAsType(source, R.id.bb, "field 'bb'", LinearLayout.class);
    target.yqhy = Utils.findRequiredViewAsType(source, R.id.yqhy, "field 'yqhy'", LinearLayout.class);
    target.yhfk = Utils.findRequiredViewAsType(source, R.id.yhfk, "field 'yhfk'", LinearLayout.class);
    target.dzgl = Utils.findRequiredViewAsType(source, R.id.dzgl, "field 'dzgl'", LinearLayout.class);
    target.gotzy = Utils.findRequiredViewAsType(source, R.id.gotzy, "field 'gotzy'", LinearLayout.class);
    target.wdxlk = Utils.findRequiredViewAsType(source, R.id.wdxlk, "field 'wdxlk'", LinearLayout.class);
    target.smrz = Utils.findRequiredViewAsType(source, R.id.smrz, "field 'smrz'", LinearLayout.class);
    target.zmxz = Utils.findRequiredViewAsType(source, R.id.zmxz, "field 'zmxz'", LinearLayout.class);
    target.hhr = Utils.findRequiredViewAsType(source, R.id.hhr, "field 'hhr'", LinearLayout.class);
    target.lblszz = Utils.findRequiredViewAsType(source, R.id.lblszz, "field 'lblszz'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied into a local first, so the fields can still be cleared after the instance field is
    // nulled.
    NewMyFragment target = this.target;
    // A second call fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer keeps the fragment reachable.
    this.target = null;

    // Every field set in the constructor is nulled here in the same order, so the fragment stops
    // referencing views of a torn-down hierarchy. Any field added to the constructor needs a
    // matching line here, or the fragment keeps holding that view.
    target.iv_headimage = null;
    target.noLogin = null;
    target.yesLogin = null;
    target.nickname = null;
    target.tv_incode = null;
    target.patch = null;
    target.userLayout = null;
    target.item_gxz_btn = null;
    target.item_lb_btn = null;
    target.item_ls_btn = null;
    target.item_llz_btn = null;
    target.item_gxz_value = null;
    target.item_lb_value = null;
    target.item_ls_value = null;
    target.item_llz_value = null;
    target.pieGxz = null;
    target.pieLb = null;
    target.pieLs = null;
    target.hynumber = null;
    target.gpbnumber = null;
    target.ktgpbnumber = null;
    target.mrnumber = null;
    target.tjnumber = null;
    target.wdnumber = null;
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
    target.bb = null;
    target.yqhy = null;
    target.yhfk = null;
    target.dzgl = null;
    target.gotzy = null;
    target.wdxlk = null;
    target.smrz = null;
    target.zmxz = null;
    target.hhr = null;
    target.lblszz = null;
  }
}
