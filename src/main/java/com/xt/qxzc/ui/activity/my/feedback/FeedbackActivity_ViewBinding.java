/*
 * Connects FeedbackActivity's two EditText fields to the views with ids lianxiren and contents,
 * looking them up under the window's decor view by default. findRequiredViewAsType throws when a
 * view is missing or of another type. unbind clears both fields and may run once only, since a
 * second call throws IllegalStateException.
 */
package com.xt.qxzc.ui.activity.my.feedback;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.lianxiren, "field 'title'", EditText.class);
    target.contents = Utils.findRequiredViewAsType(source, R.id.contents, "field 'contents'", EditText.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.contents = null;
  }
}
