/*
 * Binds the activity's RecyclerView and SwipeRefreshLayout fields from its view tree and clears
 * them again on unbind. The one-argument constructor searches from the window's decor view, and a
 * missing or mistyped view fails while binding.
 */
package com.xt.qxzc.ui.activity.transfer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class TransfernewRecordActivity_ViewBinding implements Unbinder {
  private TransfernewRecordActivity target;

  public TransfernewRecordActivity_ViewBinding(TransfernewRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TransfernewRecordActivity_ViewBinding(TransfernewRecordActivity target, View source) {
    this.target = target;

    target.recycle_v = Utils.findRequiredViewAsType(source, R.id.recycle_v, "field 'recycle_v'", RecyclerView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TransfernewRecordActivity target = this.target;
    // Nulling target before clearing the fields makes unbind single-use, so a second call is
    // rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_v = null;
    target.swipe_refresh = null;
  }
}
