/*
 * Connects KycRealNameActivity's annotated fields to views in its layout and routes clicks on the
 * email button, both ID images and the submit button to its onViewClick. The one-argument
 * constructor searches the activity's window decor view, while the two-argument one takes any root
 * view. A required lookup fails, naming the field, if its id is missing or its view has the wrong
 * type. unbind undoes everything once: it nulls each field, detaches the four listeners and throws
 * if called again.
 */
package com.xt.qxzc.ui.activity.kyc;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class KycRealNameActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind, where null marks the binding as already
   * released.
   */
  private KycRealNameActivity target;

  /**
   * Clickable views are held here so unbind can detach their listeners after the target's fields
   * are nulled.
   */
  private View btnVerifyEmailView;

  private View ivIdFrontView;

  private View ivIdBackView;

  private View btnSubmitKycView;

  public KycRealNameActivity_ViewBinding(KycRealNameActivity target) {
    // Delegates with the decor view as search root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public KycRealNameActivity_ViewBinding(final KycRealNameActivity target, View source) {
    this.target = target;

    View view;
    target.tvStatusTip = Utils.findRequiredViewAsType(source, R.id.tv_status_tip, "field 'tvStatusTip'", TextView.class);
    target.layoutKycInfo = Utils.findRequiredViewAsType(source, R.id.layout_kyc_info, "field 'layoutKycInfo'", LinearLayout.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
    target.tvIdcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvReviewTime = Utils.findRequiredViewAsType(source, R.id.tv_review_time, "field 'tvReviewTime'", TextView.class);
    target.tvReviewRemark = Utils.findRequiredViewAsType(source, R.id.tv_review_remark, "field 'tvReviewRemark'", TextView.class);
    target.layoutForm = Utils.findRequiredViewAsType(source, R.id.layout_form, "field 'layoutForm'", LinearLayout.class);
    target.layoutStep1 = Utils.findRequiredViewAsType(source, R.id.layout_step1, "field 'layoutStep1'", LinearLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    // Lookup and cast are split so the same view can be both stored in the field and given a
    // listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.btn_verify_email, "field 'btnVerifyEmail' and method 'onViewClick'");
    target.btnVerifyEmail = Utils.castView(view, R.id.btn_verify_email, "field 'btnVerifyEmail'", Button.class);
    btnVerifyEmailView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
    // reaches onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.layoutStep2 = Utils.findRequiredViewAsType(source, R.id.layout_step2, "field 'layoutStep2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_id_front, "field 'ivIdFront' and method 'onViewClick'");
    target.ivIdFront = Utils.castView(view, R.id.iv_id_front, "field 'ivIdFront'", ImageView.class);
    ivIdFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_id_back, "field 'ivIdBack' and method 'onViewClick'");
    target.ivIdBack = Utils.castView(view, R.id.iv_id_back, "field 'ivIdBack'", ImageView.class);
    ivIdBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit_kyc, "field 'btnSubmitKyc' and method 'onViewClick'");
    target.btnSubmitKyc = Utils.castView(view, R.id.btn_submit_kyc, "field 'btnSubmitKyc'", Button.class);
    btnSubmitKycView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.etRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'etRealName'", EditText.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
  }

  @Override
  public void unbind() {
    KycRealNameActivity target = this.target;
    // A second call fails here rather than calling setOnClickListener on views already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatusTip = null;
    target.layoutKycInfo = null;
    target.tvEmail = null;
    target.tvRealName = null;
    target.tvIdcard = null;
    target.tvCreateTime = null;
    target.tvReviewTime = null;
    target.tvReviewRemark = null;
    target.layoutForm = null;
    target.layoutStep1 = null;
    target.etEmail = null;
    target.btnVerifyEmail = null;
    target.layoutStep2 = null;
    target.ivIdFront = null;
    target.ivIdBack = null;
    target.btnSubmitKyc = null;
    target.etRealName = null;
    target.etIdCard = null;

    // Listeners come off before the references are dropped, so the views no longer hold callbacks
    // into the activity.
    btnVerifyEmailView.setOnClickListener(null);
    btnVerifyEmailView = null;
    ivIdFrontView.setOnClickListener(null);
    ivIdFrontView = null;
    ivIdBackView.setOnClickListener(null);
    ivIdBackView = null;
    btnSubmitKycView.setOnClickListener(null);
    btnSubmitKycView = null;
  }
}
