/*
 * Fills the eleven view fields of ExerciseCardDetailActivity from its view tree and clears them
 * again on unbind. Only field assignments are made here; the activity attaches the confirm
 * button's click handler and the refresh listener itself in initData. The fields are
 * package-visible, which is why the binder sits in the same package.
 */
package com.xt.qxzc.ui.activity.exercise;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class ExerciseCardDetailActivity_ViewBinding implements Unbinder {
  private ExerciseCardDetailActivity target;

  public ExerciseCardDetailActivity_ViewBinding(ExerciseCardDetailActivity target) {
    // The decor view covers the whole window, so this constructor must run after the layout is
    // inflated, or the required lookups fail for the missing ids.
    this(target, target.getWindow().getDecorView());
  }

  public ExerciseCardDetailActivity_ViewBinding(ExerciseCardDetailActivity target, View source) {
    this.target = target;

    // Each lookup both finds the view and checks its class. The field name goes into the failure
    // message, so a layout mismatch points to the right binding.
    target.tv_big_title = Utils.findRequiredViewAsType(source, R.id.tv_big_title, "field 'tv_big_title'", TextView.class);
    target.tv_big_sub = Utils.findRequiredViewAsType(source, R.id.tv_big_sub, "field 'tv_big_sub'", TextView.class);
    target.tv_exchange_value = Utils.findRequiredViewAsType(source, R.id.tv_exchange_value, "field 'tv_exchange_value'", TextView.class);
    target.tv_reward_value = Utils.findRequiredViewAsType(source, R.id.tv_reward_value, "field 'tv_reward_value'", TextView.class);
    target.tv_base_value = Utils.findRequiredViewAsType(source, R.id.tv_base_value, "field 'tv_base_value'", TextView.class);
    target.tv_refer_value = Utils.findRequiredViewAsType(source, R.id.tv_refer_value, "field 'tv_refer_value'", TextView.class);
    target.tv_cycle_value = Utils.findRequiredViewAsType(source, R.id.tv_cycle_value, "field 'tv_cycle_value'", TextView.class);
    target.tv_limit_cycle_value = Utils.findRequiredViewAsType(source, R.id.tv_limit_cycle_value, "field 'tv_limit_cycle_value'", TextView.class);
    target.tv_hold_limit_value = Utils.findRequiredViewAsType(source, R.id.tv_hold_limit_value, "field 'tv_hold_limit_value'", TextView.class);
    target.btn_confirm_exchange = Utils.findRequiredViewAsType(source, R.id.btn_confirm_exchange, "field 'btn_confirm_exchange'", Button.class);
    target.swipe_refresh_detail = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_detail, "field 'swipe_refresh_detail'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ExerciseCardDetailActivity target = this.target;
    // target is nulled before the fields, so a repeated unbind throws instead of touching a
    // detached activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_big_title = null;
    target.tv_big_sub = null;
    target.tv_exchange_value = null;
    target.tv_reward_value = null;
    target.tv_base_value = null;
    target.tv_refer_value = null;
    target.tv_cycle_value = null;
    target.tv_limit_cycle_value = null;
    target.tv_hold_limit_value = null;
    target.btn_confirm_exchange = null;
    target.swipe_refresh_detail = null;
  }
}
