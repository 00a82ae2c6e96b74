/*
 * Connects a NotActiveHolder to its layout. The constructor finds five required text views by id
 * and stores them in the holder. unbind nulls them and drops the holder reference, so a second
 * call throws.
 */
package ru.solvanor.flm.adapters.Section;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.solvanor.flm.R;

public class NotActiveHolder_ViewBinding implements Unbinder {

    private NotActiveHolder target;

    public NotActiveHolder_ViewBinding(NotActiveHolder target, View source) {
        this.target = target;

        // A missing id, or a view of another class, makes the lookup throw an
        // IllegalStateException whose message includes the quoted field description.
        target.nameBaseStationNotActive = Utils.findRequiredViewAsType(source, R.id.name_base_station_no_active, "field 'nameBaseStationNotActive'", TextView.class);
        target.nameTypeCheckOutNotActive = Utils.findRequiredViewAsType(source, R.id.name_type_check_out_no_active, "field 'nameTypeCheckOutNotActive'", TextView.class);
        target.nameRangeNotActive = Utils.findRequiredViewAsType(source, R.id.name_range_no_active, "field 'nameRangeNotActive'", TextView.class);
        target.childNotActiveDate = Utils.findRequiredViewAsType(source, R.id.child_no_active_date, "field 'childNotActiveDate'", TextView.class);
        target.childNotActiveDay = Utils.findRequiredViewAsType(source, R.id.child_no_active_day, "field 'childNotActiveDay'", TextView.class);
    }

    @Override
    public void unbind() {
        NotActiveHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes the null check above reject any later unbind.
        this.target = null;

        target.nameBaseStationNotActive = null;
        target.nameTypeCheckOutNotActive = null;
        target.nameRangeNotActive = null;
        target.childNotActiveDate = null;
        target.childNotActiveDay = null;
    }
}
