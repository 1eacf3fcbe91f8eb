/*
 * Butter Knife binding for DailyTaskFragment. The constructor finds the task list and the refresh
 * layout by id and assigns them to the fragment, and unbind sets both fields back to null.
 */
package com.xt.qxzc.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class DailyTaskFragment_ViewBinding implements Unbinder {
  private DailyTaskFragment target;

  public DailyTaskFragment_ViewBinding(DailyTaskFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either view is missing or has another type, so the layout
    // must contain both ids.
    target.rv_task = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'rv_task'", RecyclerView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DailyTaskFragment target = this.target;
    // Unbinding twice throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_task = null;
    target.swipe_refresh = null;
  }
}
