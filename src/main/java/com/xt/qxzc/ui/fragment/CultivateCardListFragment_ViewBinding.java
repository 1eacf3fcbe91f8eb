/*
 * Binds CultivateCardListFragment's list and refresh views by id from a source view, and clears
 * them again on unbind. A missing or mistyped view makes the constructor throw, naming the field.
 */
package com.xt.qxzc.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class CultivateCardListFragment_ViewBinding implements Unbinder {
    private CultivateCardListFragment target;

    public CultivateCardListFragment_ViewBinding(CultivateCardListFragment target, View source) {
        this.target = target;
        target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
        target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        CultivateCardListFragment target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rv_list = null;
        target.swipe_refresh = null;
    }
}
