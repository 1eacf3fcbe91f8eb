/*
 * Butter Knife binder for RewardRecordActivity: it assigns the list and the refresh layout to the
 * activity's fields by id, failing at once if either is missing or has the wrong type. unbind
 * clears both fields; it sets target to null, so a second call throws.
 */
package com.xt.qxzc.ui.activity.task;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class RewardRecordActivity_ViewBinding implements Unbinder {
    private RewardRecordActivity target;

    public RewardRecordActivity_ViewBinding(RewardRecordActivity target) {
        // Uses the window's decor view as the root, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    public RewardRecordActivity_ViewBinding(RewardRecordActivity target, View source) {
        this.target = target;

        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        RewardRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_list = null;
        target.swipe_refresh = null;
    }
}
