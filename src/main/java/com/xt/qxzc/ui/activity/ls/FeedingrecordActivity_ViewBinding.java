/*
 * Finds the RecyclerView and the SwipeRefreshLayout of a FeedingrecordActivity in a view tree and
 * assigns them to its fields. It then clears both fields on unbind so the activity no longer
 * refers to those views.
 */
package com.xt.qxzc.ui.activity.ls;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class FeedingrecordActivity_ViewBinding implements Unbinder {
  private FeedingrecordActivity target;

  public FeedingrecordActivity_ViewBinding(FeedingrecordActivity target) {
    // When no source view is given, the lookups search the activity's window decor view, which
    // contains the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public FeedingrecordActivity_ViewBinding(FeedingrecordActivity target, View source) {
    this.target = target;

    // Each lookup must find a view with that id and of the given type. The quoted field name is
    // used in the library's error message when it does not.
    target.recycle_v = Utils.findRequiredViewAsType(source, R.id.recycle_v, "field 'recycle_v'", RecyclerView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FeedingrecordActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_v = null;
    target.swipe_refresh = null;
  }
}
