/*
 * Binds ClickcontractActivity's tab layout and its two text views from the given root, the decor
 * view by default. unbind sets those fields back to null, and a second call throws.
 */
package com.xt.qxzc.ui.activity.contract.clickcontract;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.xt.qxzc.R;

public class ClickcontractActivity_ViewBinding implements Unbinder {
    private ClickcontractActivity target;

    public ClickcontractActivity_ViewBinding(ClickcontractActivity target) {
        // Uses the decor view as the search root, so the ids are looked up across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    public ClickcontractActivity_ViewBinding(ClickcontractActivity target, View source) {
        this.target = target;

        // Throws if an id is missing or its view has the wrong type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabLayout'", CommonTabLayout.class);
        target.pthy=Utils.findRequiredViewAsType(source, R.id.pthy, "field 'pthy'", TextView.class);
        target.tshy=Utils.findRequiredViewAsType(source, R.id.tshy, "field 'tshy'", TextView.class);

    }

    @Override
    public void unbind() {
        ClickcontractActivity target = this.target;
        // Throws if unbind has already run for this binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tabLayout = null;
        target.pthy=null;
        target.tshy=null;

    }
}
