/*
 * Wires AddAdressActivity's six form widgets, which are the name and address inputs, the scan
 * icon, the commit and delete buttons and the default switch. The constructor finds each one by id
 * and checks its type, and unbind() nulls all six fields and rejects a second call.
 */
package com.xt.qxzc.ui.activity.my.mentionmoney.forwardaddress;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xt.qxzc.R;

public class AddAdressActivity_ViewBinding implements Unbinder {
    private AddAdressActivity target;

    /**
     * Searches the decor view, so the layout must already be set on the window.
     */
    public AddAdressActivity_ViewBinding(AddAdressActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each view is required and type-checked. A missing id or the wrong widget class throws,
     * naming the field.
     */
    public AddAdressActivity_ViewBinding(AddAdressActivity target, View source) {
        this.target = target;

        target.inviter_parent = Utils.findRequiredViewAsType(source, R.id.inviter_parent, "field 'inviter_parent'", EditText.class);
        target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", EditText.class);
        target.saoyisao = Utils.findRequiredViewAsType(source, R.id.saoyisao, "field 'saoyisao'", ImageView.class);
        target.commit = Utils.findRequiredViewAsType(source, R.id.commit, "field 'commit'", TextView.class);
        target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
        target.tool_switch = Utils.findRequiredViewAsType(source, R.id.tool_switch, "field 'tool_switch'", Switch.class);
    }

    @Override
    public void unbind() {
        AddAdressActivity target = this.target;
        // Guards against a second unbind() after target has been cleared.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inviter_parent = null;
        target.nickname = null;
        target.saoyisao = null;
        target.commit = null;
        target.delete = null;
        target.tool_switch = null;
    }
}
