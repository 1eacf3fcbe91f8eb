/*
 * Wires the activity's five support text views to their layout ids and clears them again on
 * unbind.
 */
package com.xt.qxzc.ui.activity.my.support;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class SupportActivity_ViewBinding implements Unbinder {
    private SupportActivity target;

    public SupportActivity_ViewBinding(SupportActivity target) {
        // With no source view given, lookups run against the window's decor view, so the content
        // layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SupportActivity_ViewBinding(SupportActivity target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is absent or the view is not a TextView, so a layout
        // missing any of these ids can't open the screen.
        target.tvSupportTitle = Utils.findRequiredViewAsType(source, R.id.tvSupportTitle, "field 'tvSupportTitle'", TextView.class);
        target.tvSupportContent = Utils.findRequiredViewAsType(source, R.id.tvSupportContent, "field 'tvSupportContent'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
        target.tvUrl = Utils.findRequiredViewAsType(source, R.id.tvUrl, "field 'tvUrl'", TextView.class);
    }

    @Override
    public void unbind() {
        SupportActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvSupportTitle = null;
        target.tvSupportContent = null;
        target.tvPhone = null;
        target.tvEmail = null;
        target.tvUrl = null;
    }
}
