/*
 * Binds a HistoryHolder by finding two text views and one RecyclerView by id in the row and
 * casting each to its field type. unbind nulls all three and may run only once.
 */
package ru.solvanor.flm.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.solvanor.flm.R;

public class HistoryHolder_ViewBinding implements Unbinder {
    private HistoryHolder target;

    public HistoryHolder_ViewBinding(HistoryHolder target, View source) {
        this.target = target;

        target.nameCreatedHistory = Utils.findRequiredViewAsType(source, R.id.name_created_history, "field 'nameCreatedHistory'", TextView.class);
        target.dateHistory = Utils.findRequiredViewAsType(source, R.id.date_history, "field 'dateHistory'", TextView.class);
        // The nested list is looked up as a RecyclerView, so the layout must use that class, or a
        // subclass of it, at this id.
        target.listHistoryItem = Utils.findRequiredViewAsType(source, R.id.list_history_item, "field 'listHistoryItem'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HistoryHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.nameCreatedHistory = null;
        target.dateHistory = null;
        target.listHistoryItem = null;
    }
}
