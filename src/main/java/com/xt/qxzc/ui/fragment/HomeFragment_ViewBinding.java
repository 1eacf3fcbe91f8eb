/*
 * Looks up seventeen views by id in HomeFragment's inflated view and writes them into the
 * fragment's fields. unbind reverses every assignment so the view tree can be released. The
 * constructor needs the layout already inflated, and unbind may run only once.
 */
package com.xt.qxzc.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;
import com.xt.qxzc.common.CustomToolbar;
import com.xt.qxzc.ui.activity.view.AutoVerticalScrollTextView;
import com.youth.banner.Banner;

/**
 * Assigns each bound view field of HomeFragment from the inflated view, and clears them again on
 * unbind.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a binding that has already been
   * released.
   */
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, so a layout change
    // that drops one of these ids fails at binding time instead of later.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    // notice is bound as AutoVerticalScrollTextView, so the view with that id in the layout must
    // be of that type or a subclass.
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", AutoVerticalScrollTextView.class);
    target.jsyq = Utils.findRequiredViewAsType(source, R.id.jsyq, "field 'jsyq'", TextView.class);
    target.xsyj = Utils.findRequiredViewAsType(source, R.id.xsyj, "field 'xsyj'", TextView.class);
    target.tv_chong = Utils.findRequiredViewAsType(source, R.id.tv_chong, "field 'tv_chong'", TextView.class);
    target.tv_ji = Utils.findRequiredViewAsType(source, R.id.tv_ji, "field 'tv_ji'", TextView.class);
    target.tv_wu = Utils.findRequiredViewAsType(source, R.id.tv_wu, "field 'tv_wu'", TextView.class);
    target.tv_yi = Utils.findRequiredViewAsType(source, R.id.tv_yi, "field 'tv_yi'", TextView.class);
    target.tv_date_week = Utils.findRequiredViewAsType(source, R.id.tv_date_week, "field 'tv_date_week'", TextView.class);
    target.tv_date_day = Utils.findRequiredViewAsType(source, R.id.tv_date_day, "field 'tv_date_day'", TextView.class);
    target.tv_date_year = Utils.findRequiredViewAsType(source, R.id.tv_date_year, "field 'tv_date_year'", TextView.class);
    target.hl_month = Utils.findRequiredViewAsType(source, R.id.hl_month, "field 'hl_month'", TextView.class);
    target.tv_huangli_date_year_month = Utils.findRequiredViewAsType(source, R.id.tv_huangli_date_year_month, "field 'tv_huangli_date_year_month'", TextView.class);
    target.tv_nongli_date = Utils.findRequiredViewAsType(source, R.id.tv_nongli_date, "field 'tv_nongli_date'", TextView.class);
    target.pzbj = Utils.findRequiredViewAsType(source, R.id.pzbj, "field 'pzbj'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CustomToolbar.class);
    target.tv_gd = Utils.findRequiredViewAsType(source, R.id.tv_gd, "field 'tv_gd'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Without this check, a second call would go on to null the fields of a null target and fail
    // with a less clear error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here; a field added to one list must be added
    // to the other too.
    target.mBanner = null;
    target.notice = null;
    target.jsyq = null;
    target.xsyj = null;
    target.tv_chong = null;
    target.tv_ji = null;
    target.tv_wu = null;
    target.tv_yi = null;
    target.tv_date_week = null;
    target.tv_date_day = null;
    target.tv_date_year = null;
    target.hl_month = null;
    target.tv_huangli_date_year_month = null;
    target.tv_nongli_date = null;
    target.pzbj = null;
    target.toolbar = null;
    target.tv_gd = null;
  }
}
