/*
 * Fills and clears the three bound views of ReferUserFragment. The constructor finds each id in
 * the inflated root and casts it to the field's type, and unbind nulls the fields once, throwing
 * if called again.
 */
package com.xt.qxzc.ui.fragment.refer;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class ReferUserFragment_ViewBinding implements Unbinder {
  private ReferUserFragment target;

  public ReferUserFragment_ViewBinding(ReferUserFragment target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw.
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the fields can still be cleared after the reference is dropped.
    ReferUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe_refresh = null;
    target.rv_list = null;
    target.ll_empty = null;
  }
}
