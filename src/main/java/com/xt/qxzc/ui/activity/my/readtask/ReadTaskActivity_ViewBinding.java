/*
 * Looks up the four views of ReadTaskActivity by id and stores them in its @BindView fields, then
 * clears them again on unbind. Holding the target lets unbind reach the same activity that was
 * filled.
 */
package com.xt.qxzc.ui.activity.my.readtask;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class ReadTaskActivity_ViewBinding implements Unbinder
{
    private ReadTaskActivity target;

    public ReadTaskActivity_ViewBinding(ReadTaskActivity target)
    {
        // With no root given, lookups search the activity's whole decor view, so the activity's
        // content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ReadTaskActivity_ViewBinding(ReadTaskActivity target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class, and the
        // message names the field.
        target.sp_back = Utils.findRequiredViewAsType(source, R.id.sp_back, "field 'sp_back'", ImageView.class);
        target.task_every = Utils.findRequiredViewAsType(source, R.id.task_every, "field 'task_every'", TextView.class);
        target.task_read = Utils.findRequiredViewAsType(source, R.id.task_read, "field 'task_read'", TextView.class);
        target.task_spe = Utils.findRequiredViewAsType(source, R.id.task_spe, "field 'task_spe'", TextView.class);
    }

    @Override
    public void unbind()
    {
        ReadTaskActivity target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sp_back = null;
        target.task_every = null;
        target.task_read = null;
        target.task_spe = null;
    }
}
