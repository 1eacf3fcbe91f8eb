/*
 * Fills LingBaoCollectRecordActivity's recycle_v and swipe_refresh fields from views found under a
 * source view, and sets them back to null on unbind().
 */
package com.xt.qxzc.ui.activity.lc;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class LingBaoCollectRecordActivity_ViewBinding implements Unbinder {
  private LingBaoCollectRecordActivity target;

  public LingBaoCollectRecordActivity_ViewBinding(LingBaoCollectRecordActivity target) {
    // Without an explicit source, the lookup uses the window's decor view, so the layout must
    // already be set. A required view that cannot be found makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public LingBaoCollectRecordActivity_ViewBinding(LingBaoCollectRecordActivity target,
      View source) {
    this.target = target;

    target.recycle_v = Utils.findRequiredViewAsType(source, R.id.recycle_v, "field 'recycle_v'", RecyclerView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LingBaoCollectRecordActivity target = this.target;
    // Because target is nulled by the first call, calling unbind() a second time throws rather
    // than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_v = null;
    target.swipe_refresh = null;
  }
}
