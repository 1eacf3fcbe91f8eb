/*
 * Binds the eight annotated view fields of MyteamActivity to their views by id and sets them back
 * to null on unbind.
 */
package com.xt.qxzc.ui.activity.my.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class MyteamActivity_ViewBinding implements Unbinder {
    private MyteamActivity target;

    public MyteamActivity_ViewBinding(MyteamActivity target) {
        // Without an explicit root, views are looked up under the activity window's decor view, so
        // this must run after the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public MyteamActivity_ViewBinding(MyteamActivity target, View source) {
        this.target = target;
        // Each lookup throws with the field name in its message if the id is absent or the view
        // has another type.
        target.tm_myp = Utils.findRequiredViewAsType(source, R.id.tm_myp, "field 'tm_myp'", TextView.class);
        target.tm_yqrs = Utils.findRequiredViewAsType(source, R.id.tm_yqrs, "field 'tm_yqrs'", TextView.class);
        target.tm_wdhy = Utils.findRequiredViewAsType(source, R.id.tm_wdhy, "field 'tm_wdhy'", TextView.class);
        target.tm_teamNum1 = Utils.findRequiredViewAsType(source, R.id.tm_teamNum1, "field 'tm_teamNum1'", TextView.class);
        target.totalyj = Utils.findRequiredViewAsType(source, R.id.totalyj, "field 'totalyj'", TextView.class);
        target.tm_hyNum = Utils.findRequiredViewAsType(source, R.id.tm_hyNum, "field 'tm_hyNum'", TextView.class);
        target.tm_addtime = Utils.findRequiredViewAsType(source, R.id.tm_addtime, "field 'tm_addtime'", TextView.class);
        target.call = Utils.findRequiredViewAsType(source, R.id.call, "field 'call'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyteamActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tm_myp = null;
        target.tm_yqrs = null;
        target.tm_wdhy = null;
        target.tm_teamNum1 = null;
        target.totalyj = null;
        target.tm_hyNum = null;
        target.tm_addtime = null;
        target.call = null;
    }
}
