/*
 * ButterKnife binding that finds the RecyclerView and SwipeRefreshLayout by id and assigns them to
 * the activity's package-visible fields. unbind nulls both and throws if called a second time.
 */
package com.xt.qxzc.ui.activity.partner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class PartnerRecordActivity_ViewBinding implements Unbinder {
  private PartnerRecordActivity target;

  public PartnerRecordActivity_ViewBinding(PartnerRecordActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public PartnerRecordActivity_ViewBinding(PartnerRecordActivity target, View source) {
    this.target = target;

    target.recycle_v = Utils.findRequiredViewAsType(source, R.id.recycle_v, "field 'recycle_v'", RecyclerView.class);
    target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PartnerRecordActivity target = this.target;
    // Clearing target below is what makes a repeat unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_v = null;
    target.swipe_refresh = null;
  }
}
