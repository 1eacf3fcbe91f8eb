/*
 * Fills GrassPlantRecordActivity's recycle_v and swipe_refresh fields from views found under a
 * source view, and sets them back to null on unbind().
 */
package com.xt.qxzc.ui.activity.lc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class GrassPlantRecordActivity_ViewBinding implements Unbinder {
  private GrassPlantRecordActivity target;

  public GrassPlantRecordActivity_ViewBinding(GrassPlantRecordActivity target) {
    // When no source is given, the lookup starts at the window's decor view, so the layout must
    // already be set. A required view that is missing makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public GrassPlantRecordActivity_ViewBinding(GrassPlantRecordActivity target, View source) {
    this.target = target;

    target.recycle_v = Utils.findRequiredViewAsType(source, R.id.recycle_v, "field 'recycle_v'", RecyclerView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    GrassPlantRecordActivity target = this.target;
    // Because target is cleared on the first call, any later unbind() throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_v = null;
    target.swipe_refresh = null;
  }
}
