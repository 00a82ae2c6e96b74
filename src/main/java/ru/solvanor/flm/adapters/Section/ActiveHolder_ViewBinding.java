/*
 * Connects an ActiveHolder to its row layout. The constructor finds six required views by id,
 * casts them into the holder's fields, and then resolves two colors from resources. unbind clears
 * the view fields again and can run only once per binding.
 */
package ru.solvanor.flm.adapters.Section;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.solvanor.flm.R;

public class ActiveHolder_ViewBinding implements Unbinder {
    private ActiveHolder target;

    public ActiveHolder_ViewBinding(ActiveHolder target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException that names the field if the layout lacks
        // that id or the view has another class. The layout ids and these fields must therefore
        // stay in step.
        target.nameBaseStationActive = Utils.findRequiredViewAsType(source, R.id.name_base_station_active, "field 'nameBaseStationActive'", TextView.class);
        target.nameTypeCheckOutActive = Utils.findRequiredViewAsType(source, R.id.name_type_check_out_active, "field 'nameTypeCheckOutActive'", TextView.class);
        target.nameRangeActive = Utils.findRequiredViewAsType(source, R.id.name_range_active, "field 'nameRangeActive'", TextView.class);
        target.childActiveDate = Utils.findRequiredViewAsType(source, R.id.child_active_date, "field 'childActiveDate'", TextView.class);
        target.childActiveDay = Utils.findRequiredViewAsType(source, R.id.child_active_day, "field 'childActiveDay'", TextView.class);
        target.attachFile =  Utils.findRequiredViewAsType(source, R.id.attach_file_active, "field 'attachFile'", ImageView.class);

        // The colors are resolved once per row here, so onBindChildViewHolder can pick one on
        // every bind without reading resources again.
        Context context = source.getContext();
        target.colorGray = ContextCompat.getColor(context, R.color.gray_text_day);
        target.colorYellow = ContextCompat.getColor(context, R.color.colorAccent);
    }

    @Override
    public void unbind() {
        ActiveHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes the check above reject any later unbind.
        this.target = null;

        target.nameBaseStationActive = null;
        target.nameTypeCheckOutActive = null;
        target.nameRangeActive = null;
        target.childActiveDate = null;
        target.childActiveDay = null;
        target.attachFile = null;
    }
}
