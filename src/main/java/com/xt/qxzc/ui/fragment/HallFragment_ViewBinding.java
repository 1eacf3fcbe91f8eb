/*
 * Connects HallFragment's view fields to the views in an inflated layout and clears them again.
 * The constructor looks up each id under the source view and assigns it with the expected type.
 * unbind sets every field back to null and drops the stored fragment, so the binding can be
 * released only once.
 */
package com.xt.qxzc.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class HallFragment_ViewBinding implements Unbinder {
  private HallFragment target;

  /**
   * Each lookup fails at once if the id is missing from the layout or the view has another type.
   * The quoted field name identifies the field in that error.
   */
  public HallFragment_ViewBinding(HallFragment target, View source) {
    this.target = target;

    target.tvXiulianLevel = Utils.findRequiredViewAsType(source, R.id.tv_xiulian_level, "field 'tvXiulianLevel'", TextView.class);
    target.xlkLayout = Utils.findRequiredViewAsType(source, R.id.xlkLayout, "field 'xlkLayout'", LinearLayout.class);
    target.tvLingliText = Utils.findRequiredViewAsType(source, R.id.tv_lingli_text, "field 'tvLingliText'", TextView.class);
    target.progressLingli = Utils.findRequiredViewAsType(source, R.id.progress_lingli, "field 'progressLingli'", ProgressBar.class);
    target.tv_lingli_percent = Utils.findRequiredViewAsType(source, R.id.tv_lingli_percent, "field 'tv_lingli_percent'", TextView.class);
    target.cardQuickSign = Utils.findRequiredViewAsType(source, R.id.card_quick_sign, "field 'cardQuickSign'", CardView.class);
    target.card_pet_feature = Utils.findRequiredViewAsType(source, R.id.card_pet_feature, "field 'card_pet_feature'", CardView.class);
    target.card_grass_feature = Utils.findRequiredViewAsType(source, R.id.card_grass_feature, "field 'card_grass_feature'", CardView.class);
    target.card_quick_direct = Utils.findRequiredViewAsType(source, R.id.card_quick_direct, "field 'card_quick_direct'", CardView.class);
    target.card_quick_team = Utils.findRequiredViewAsType(source, R.id.card_quick_team, "field 'card_quick_team'", CardView.class);
    target.swipe_refresh_xiulian = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_xiulian, "field 'swipe_refresh_xiulian'", SwipeRefreshLayout.class);
  }

  /**
   * Releases the view references so the fragment no longer holds views from a destroyed layout.
   */
  @Override
  public void unbind() {
    HallFragment target = this.target;
    // A second call finds target already null and throws, so unbind must run at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvXiulianLevel = null;
    target.xlkLayout = null;
    target.tvLingliText = null;
    target.progressLingli = null;
    target.tv_lingli_percent = null;
    target.cardQuickSign = null;
    target.card_pet_feature = null;
    target.card_grass_feature = null;
    target.card_quick_direct = null;
    target.card_quick_team = null;
    target.swipe_refresh_xiulian = null;
  }
}
