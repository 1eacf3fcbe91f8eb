/*
 * The constructor looks up three views in the fragment's inflated view and stores them in its
 * fields; unbind nulls them so the fragment no longer holds the view tree. A binding can be
 * unbound only once.
 */
package com.xt.qxzc.ui.fragment;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;
import com.xt.qxzc.common.CustomToolbar;
import com.youth.banner.Banner;

/**
 * Assigns each bound view field of ConstellationFragment from the inflated view, and clears them again on
 * unbind.
 */
public class ConstellationFragment_ViewBinding implements Unbinder {
  private ConstellationFragment target;

  public ConstellationFragment_ViewBinding(ConstellationFragment target, View source) {
    this.target = target;

    // Throws when the id is missing or the view has another type, naming the field in the message.
    target.gv_dial = Utils.findRequiredViewAsType(source, R.id.gv_dial, "field 'gv_dial'", RecyclerView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CustomToolbar.class);
  }

  @Override
  public void unbind() {
    ConstellationFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv_dial = null;
    target.mBanner = null;
    target.toolbar = null;
  }
}
