/*
 * Butter Knife binder for SignActivity: the constructor looks up the four views by id under the
 * given root and assigns them to the activity's annotated fields, failing if one is missing or has
 * the wrong type. unbind sets those fields to null and can run only once.
 */
package com.xt.qxzc.ui.activity.sign;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class SignActivity_ViewBinding implements Unbinder {
    private SignActivity target;

    public SignActivity_ViewBinding(SignActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public SignActivity_ViewBinding(SignActivity target, View source) {
        this.target = target;

        target.tv_continuous = Utils.findRequiredViewAsType(source, R.id.tv_continuous, "field 'tv_continuous'", TextView.class);
        target.tv_reward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tv_reward'", TextView.class);
        target.rv_calendar = Utils.findRequiredViewAsType(source, R.id.rv_calendar, "field 'rv_calendar'", RecyclerView.class);
        target.btn_sign = Utils.findRequiredViewAsType(source, R.id.btn_sign, "field 'btn_sign'", Button.class);
    }

    @Override
    public void unbind() {
        SignActivity target = this.target;
        // target is set to null on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_continuous = null;
        target.tv_reward = null;
        target.rv_calendar = null;
        target.btn_sign = null;
    }
}
