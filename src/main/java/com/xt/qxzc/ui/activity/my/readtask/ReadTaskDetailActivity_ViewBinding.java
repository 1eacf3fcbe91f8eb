/*
 * Fills the four @BindView fields of ReadTaskDetailActivity from its view tree and sets them to
 * null again on unbind. The activity is kept in target so that unbind can reach it.
 */
package com.xt.qxzc.ui.activity.my.readtask;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class ReadTaskDetailActivity_ViewBinding implements Unbinder
{
    private ReadTaskDetailActivity target;

    public ReadTaskDetailActivity_ViewBinding(ReadTaskDetailActivity target)
    {
        // The decor view is the search root, so all four ids must be present in the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    public ReadTaskDetailActivity_ViewBinding(ReadTaskDetailActivity target, View source)
    {
        this.target = target;

        target.hy_back = Utils.findRequiredViewAsType(source, R.id.hy_back, "field 'hy_back'", ImageView.class);
        target.counts = Utils.findRequiredViewAsType(source, R.id.counts, "field 'counts'", TextView.class);
        target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
        // play is bound as a FrameLayout, so a view of any other class under that id throws.
        target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", FrameLayout.class);
    }

    @Override
    public void unbind()
    {
        ReadTaskDetailActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hy_back = null;
        target.counts = null;
        target.tips = null;
        target.play = null;
    }
}
