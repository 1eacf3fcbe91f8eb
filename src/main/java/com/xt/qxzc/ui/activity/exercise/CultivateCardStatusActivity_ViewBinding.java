/*
 * Looks up the tab layout and the ViewPager2 in the activity's view tree and assigns them to its
 * package-visible fields. unbind clears both fields and the stored activity reference.
 */
package com.xt.qxzc.ui.activity.exercise;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.xt.qxzc.R;

public class CultivateCardStatusActivity_ViewBinding implements Unbinder {
  private CultivateCardStatusActivity target;

  public CultivateCardStatusActivity_ViewBinding(CultivateCardStatusActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CultivateCardStatusActivity_ViewBinding(CultivateCardStatusActivity target, View source) {
    this.target = target;

    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.view_pager2 = Utils.findRequiredViewAsType(source, R.id.view_pager2, "field 'view_pager2'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    CultivateCardStatusActivity target = this.target;
    // Clearing target first makes any second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_layout = null;
    target.view_pager2 = null;
  }
}
