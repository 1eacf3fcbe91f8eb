/*
 * Connects the on-screen views of a MyFragment to its fields, then later disconnects them. The
 * constructor takes a root view, looks up each of 39 view ids inside it, checks each view's type
 * and stores it in the matching field of the fragment. unbind() later sets every one of those
 * fields back to null and drops the link to the fragment. Calls must run in order: construct once,
 * then unbind once, because a second unbind throws.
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
import com.xt.qxzc.common.CustomToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements the ButterKnife Unbinder contract, so a caller can keep this object as an Unbinder
 * and call unbind() without knowing the fragment type.
 */
public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); a null value is the only sign that the bindings
   * were already cleared.
   */
  private MyFragment target;

  /**
   * The source view must already hold every listed id in its hierarchy, since each lookup below is
   * required and none is skipped.
   */
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class; if the id is
    // absent or the view has another type, ButterKnife throws, and the quoted string only names
    // the field in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CustomToolbar.class);
    target.iv_headimage = Utils.findRequiredViewAsType(source, R.id.iv_headimage, "field 'iv_headimage'", CircleImageView.class);
    target.noLogin = Utils.findRequiredViewAsType(source, R.id.noLogin, "field 'noLogin'", TextView.class);
    target.yesLogin = Utils.findRequiredViewAsType(source, R.id.yesLogin, "field 'yesLogin'", RelativeLayout.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.tv_incode = Utils.findRequiredViewAsType(source, R.id.tv_incode, "field 'tv_incode'", TextView.class);
    target.patch = Utils.findRequiredViewAsType(source, R.id.patch, "field 'patch'", TextView.class);
    target.hynumber = Utils.findRequiredViewAsType(source, R.id.hynumber, "field 'hynumber'", TextView.class);
    target.gpbnumber = Utils.findRequiredViewAsType(source, R.id.gpbnumber, "field 'gpbnumber'", TextView.class);
    target.ktgpbnumber = Utils.findRequiredViewAsType(source, R.id.ktgpbnumber, "field 'ktgpbnumber'", TextView.class);
    target.mrnumber = Utils.findRequiredViewAsType(source, R.id.mrnumber, "field 'mrnumber'", TextView.class);
    target.tjnumber = Utils.findRequiredViewAsType(source, R.id.tjnumber, "field 'tjnumber'", TextView.class);
    target.wdnumber = Utils.findRequiredViewAsType(source, R.id.wdnumber, "field 'wdnumber'", TextView.class);
    // The three chart views come from the MPAndroidChart library and are typed as PieChart, so the
    // layout must use that widget for these ids.
    target.pieGxz = Utils.findRequiredViewAsType(source, R.id.pie_gxz, "field 'pieGxz'", PieChart.class);
    target.pieLb = Utils.findRequiredViewAsType(source, R.id.pie_lb, "field 'pieLb'", PieChart.class);
    target.pieLs = Utils.findRequiredViewAsType(source, R.id.pie_ls, "field 'pieLs'", PieChart.class);
    target.tvServercelayer = Utils.findRequiredViewAsType(source, R.id.tvServercelayer, "field 'tvServercelayer'", TextView.class);
    target.tvUserlayer = Utils.findRequiredViewAsType(source, R.id.tvUserlayer, "field 'tvUserlayer'", TextView.class);
    target.myzc = Utils.findRequiredViewAsType(source, R.id.myzc, "field 'myzc'", TextView.class);
    target.kyzc = Utils.findRequiredViewAsType(source, R.id.kyzc, "field 'kyzc'", TextView.class);
    target.ktzc = Utils.findRequiredViewAsType(source, R.id.ktzc, "field 'ktzc'", TextView.class);
    target.djzc = Utils.findRequiredViewAsType(source, R.id.djzc, "field 'djzc'", TextView.class);
    // The LinearLayout rows are bound only as views here; nothing in this class attaches click
    // handling to them.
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
  }

  @Override
  public void unbind() {
    // Copies the field to a local so the fragment can still be reached after the field itself is
    // cleared.
    MyFragment target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The link is cleared before the fields, so even if the fragment's own state is odd, this
    // binder no longer holds the fragment.
    this.target = null;

    // Setting each field to null lets the fragment stop referencing its old views; fragment code
    // that reads these fields after unbind gets null.
    target.toolbar = null;
    target.iv_headimage = null;
    target.noLogin = null;
    target.yesLogin = null;
    target.nickname = null;
    target.tv_incode = null;
    target.patch = null;
    target.hynumber = null;
    target.gpbnumber = null;
    target.ktgpbnumber = null;
    target.mrnumber = null;
    target.tjnumber = null;
    target.wdnumber = null;
    target.pieGxz = null;
    target.pieLb = null;
    target.pieLs = null;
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
    // This is the last of the 39 fields, matching the lookups in the constructor one for one, so
    // every bound view is released.
    target.gotzy = null;
  }
}
