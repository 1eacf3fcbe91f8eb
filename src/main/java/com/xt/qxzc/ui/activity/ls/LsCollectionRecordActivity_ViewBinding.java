/*
 * Binds the activity's recycler and swipe-refresh fields to views looked up by id, failing with an
 * error naming the field if either view is absent. unbind clears both fields and the target, and a
 * second call throws.
 */
package com.xt.qxzc.ui.activity.ls;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class LsCollectionRecordActivity_ViewBinding implements Unbinder {
  private LsCollectionRecordActivity target;

  public LsCollectionRecordActivity_ViewBinding(LsCollectionRecordActivity target) {
    // Without an explicit root view, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LsCollectionRecordActivity_ViewBinding(LsCollectionRecordActivity target, View source) {
    this.target = target;

    target.recycle_v = Utils.findRequiredViewAsType(source, R.id.recycle_v, "field 'recycle_v'", RecyclerView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LsCollectionRecordActivity target = this.target;
    // The target is nulled after the first unbind, so a repeated call is reported instead of
    // silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_v = null;
    target.swipe_refresh = null;
  }
}
