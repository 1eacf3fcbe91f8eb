/*
 * Connects AreaSelectActivity's title TextView and RecyclerView fields to the views with those IDs
 * under a source view, and sets them back to null on unbind.
 */
package com.xt.qxzc.ui.activity.partner;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class AreaSelectActivity_ViewBinding implements Unbinder {
  private AreaSelectActivity target;

  public AreaSelectActivity_ViewBinding(AreaSelectActivity target) {
    // Searches the whole window of the activity, so its layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AreaSelectActivity_ViewBinding(AreaSelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has another type; the string
    // names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recycleV = Utils.findRequiredViewAsType(source, R.id.recycle_v, "field 'recycleV'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AreaSelectActivity target = this.target;
    // unbind may run only once, because target is cleared after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recycleV = null;
  }
}
