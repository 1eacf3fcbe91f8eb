/*
 * Connects the ranking fragment's three bound view fields to the views in its layout and releases
 * them again. The constructor fills the fields from the source view, and unbind clears them so the
 * fragment no longer holds the views; a binding can be unbound only once.
 */
package com.xt.qxzc.ui.fragment.teammanage;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class TeamRankFragment_ViewBinding implements Unbinder {
  private TeamRankFragment target;

  public TeamRankFragment_ViewBinding(TeamRankFragment target, View source) {
    this.target = target;

    // Fails at once if the layout lacks this id or the view is of a different type.
    target.swipe_rank = Utils.findRequiredViewAsType(source, R.id.swipe_rank, "field 'swipe_rank'", SwipeRefreshLayout.class);
    target.rv_rank_list = Utils.findRequiredViewAsType(source, R.id.rv_rank_list, "field 'rv_rank_list'", RecyclerView.class);
    target.ll_rank_empty = Utils.findRequiredViewAsType(source, R.id.ll_rank_empty, "field 'll_rank_empty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TeamRankFragment target = this.target;
    // Calling unbind again throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe_rank = null;
    target.rv_rank_list = null;
    target.ll_rank_empty = null;
  }
}
