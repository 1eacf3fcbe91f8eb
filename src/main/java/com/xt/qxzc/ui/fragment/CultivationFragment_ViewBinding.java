/*
 * Butter Knife binding for CultivationFragment. The constructor looks up the four views by id in
 * the inflated layout and assigns them to the fragment's fields, and unbind clears those fields so
 * the fragment no longer holds the views.
 */
package com.xt.qxzc.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class CultivationFragment_ViewBinding implements Unbinder {
  private CultivationFragment target;

  public CultivationFragment_ViewBinding(CultivationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or has another type, so the layout ids
    // and field types must stay in step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.rvCardList = Utils.findRequiredViewAsType(source, R.id.rv_card_list, "field 'rvCardList'", RecyclerView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CultivationFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.rvCardList = null;
    target.swipe_refresh = null;
  }
}
