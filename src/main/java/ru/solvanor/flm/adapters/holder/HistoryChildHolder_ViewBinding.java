/*
 * Fills a HistoryChildHolder's three public text views from required ids in its row and clears
 * them on unbind.
 */
package ru.solvanor.flm.adapters.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.solvanor.flm.R;

public class HistoryChildHolder_ViewBinding implements Unbinder {
    private HistoryChildHolder target;

    public HistoryChildHolder_ViewBinding(HistoryChildHolder target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException naming the field if its id is absent or the
        // view is not a TextView.
        target.statusHistoryChild = Utils.findRequiredViewAsType(source, R.id.status_history_child, "field 'statusHistoryChild'", TextView.class);
        target.newStatus = Utils.findRequiredViewAsType(source, R.id.new_status_history_child, "field 'newStatus'", TextView.class);
        target.oldStatus = Utils.findRequiredViewAsType(source, R.id.old_status_history_child, "field 'oldStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        HistoryChildHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the holder reference first lets the check above reject a second unbind.
        this.target = null;

        target.statusHistoryChild = null;
        target.newStatus = null;
        target.oldStatus = null;
    }
}
