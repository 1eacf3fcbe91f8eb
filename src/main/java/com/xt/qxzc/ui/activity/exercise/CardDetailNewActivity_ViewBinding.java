/*
 * Connects a CardDetailNewActivity to views in its tree: it stores the extend button and the
 * swipe-refresh layout in the activity's fields and routes clicks on the extend and reward buttons
 * to the activity's handlers. The binder keeps both clicked views so that unbind can detach their
 * listeners and drop the references.
 */
package com.xt.qxzc.ui.activity.exercise;

import android.view.View;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class CardDetailNewActivity_ViewBinding implements Unbinder {
  private CardDetailNewActivity target;

  private View btnExtendView;

  private View btnRewardView;

  public CardDetailNewActivity_ViewBinding(CardDetailNewActivity target) {
    // Searches the whole window, so it must run after the activity's content view is set, or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public CardDetailNewActivity_ViewBinding(CardDetailNewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_extend, "field 'btn_extend' and method 'onExtendClick'");
    target.btn_extend = Utils.castView(view, R.id.btn_extend, "field 'btn_extend'", Button.class);
    btnExtendView = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a burst of clicks reaches
    // onExtendClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExtendClick();
      }
    });
    target.swipeRefreshCardDetail = Utils.findRequiredViewAsType(source, R.id.swipeRefreshCardDetail, "field 'swipeRefreshCardDetail'", SwipeRefreshLayout.class);
    // The reward button is bound for clicks only and the activity gets no field for it. The view
    // is still kept here so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_reward, "method 'onClaimReward'");
    btnRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClaimReward();
      }
    });
  }

  @Override
  public void unbind() {
    CardDetailNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_extend = null;
    target.swipeRefreshCardDetail = null;

    btnExtendView.setOnClickListener(null);
    btnExtendView = null;
    btnRewardView.setOnClickListener(null);
    btnRewardView = null;
  }
}
