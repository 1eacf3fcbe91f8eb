/*
 * Connects TJActivity's four header TextViews to their layout views by id and clears them again on
 * unbind. The one-argument constructor looks the views up in the activity's window decor view. A
 * second unbind throws, because the target is cleared after the first one.
 */
package com.xt.qxzc.ui.activity.my.tj;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class TJActivity_ViewBinding implements Unbinder {
    private TJActivity target;

    public TJActivity_ViewBinding(TJActivity target) {
        // Uses the window's root view so that every id in the activity's layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    public TJActivity_ViewBinding(TJActivity target, View source) {
        this.target = target;

        target.stime = Utils.findRequiredViewAsType(source, R.id.stime, "field 'stime'", TextView.class);
        target.etime = Utils.findRequiredViewAsType(source, R.id.etime, "field 'etime'", TextView.class);
        target.gpbsza = Utils.findRequiredViewAsType(source, R.id.gpbsza, "field 'gpbsza'", TextView.class);
        target.unitnames = Utils.findRequiredViewAsType(source, R.id.unitnames, "field 'unitnames'", TextView.class);
    }

    @Override
    public void unbind() {
        TJActivity target = this.target;
        // The target is nulled below, so this check makes unbind a one-time call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stime = null;
        target.etime = null;
        target.gpbsza = null;
        target.unitnames = null;
    }
}
