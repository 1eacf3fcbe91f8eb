/*
 * Fills and clears the three bound views of ReferRewardFragment. The constructor looks up each id
 * in the inflated root and casts it to the field's type, and unbind nulls those fields once,
 * throwing on any later call.
 */
package com.xt.qxzc.ui.fragment.refer;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class ReferRewardFragment_ViewBinding implements Unbinder {
  private ReferRewardFragment target;

  public ReferRewardFragment_ViewBinding(ReferRewardFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another class.
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied into a local so the fields can be cleared after the reference is dropped.
    ReferRewardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe_refresh = null;
    target.rv_list = null;
    target.ll_empty = null;
  }
}
