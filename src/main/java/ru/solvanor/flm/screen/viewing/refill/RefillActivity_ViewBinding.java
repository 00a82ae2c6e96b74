/*
 * Binds and unbinds the views of RefillActivity. The constructor finds each layout view by id and
 * stores it in the matching package-private field of the activity; unbind clears those same fields
 * and the target. Each field annotated with @BindView in RefillActivity needs one line in each of
 * the two places, with the same id and type.
 */
package ru.solvanor.flm.screen.viewing.refill;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.solvanor.flm.R;

public class RefillActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  private RefillActivity target;

  public RefillActivity_ViewBinding(RefillActivity target) {
    // Without an explicit root, lookups search the activity window's decor view, so the layout
    // must already be set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public RefillActivity_ViewBinding(RefillActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent from the source or the view is of
    // another type, and the quoted field name appears in that message. The gallery and history
    // rows are LinearLayouts and the execute control is a Button; all the others are TextViews.
    target.idRefillViewing = Utils.findRequiredViewAsType(source, R.id.id_refill_viewing, "field 'idRefillViewing'", TextView.class);
    target.dateAddedRefillViewing = Utils.findRequiredViewAsType(source, R.id.date_added_refill_viewing, "field 'dateAddedRefillViewing'", TextView.class);
    target.nameStationRefillViewing = Utils.findRequiredViewAsType(source, R.id.name_station_refill_viewing, "field 'nameStationRefillViewing'", TextView.class);
    target.nameRegionRefillViewing = Utils.findRequiredViewAsType(source, R.id.name_region_refill_viewing, "field 'nameRegionRefillViewing'", TextView.class);
    target.rangeRefillViewing = Utils.findRequiredViewAsType(source, R.id.range_refill_viewing, "field 'rangeRefillViewing'", TextView.class);
    target.nameExecutorRefillViewing = Utils.findRequiredViewAsType(source, R.id.name_executor_refill_viewing, "field 'nameExecutorRefillViewing'", TextView.class);
    target.typeExitRefillViewing = Utils.findRequiredViewAsType(source, R.id.type_exit_refill_viewing, "field 'typeExitRefillViewing'", TextView.class);
    target.meterReaderRefillViewing = Utils.findRequiredViewAsType(source, R.id.meter_reader_refill_viewing, "field 'meterReaderRefillViewing'", TextView.class);
    target.dieselFuelRefillViewing = Utils.findRequiredViewAsType(source, R.id.diesel_fuel_refill_viewing, "field 'dieselFuelRefillViewing'", TextView.class);
    target.oilRefillingRefillViewing = Utils.findRequiredViewAsType(source, R.id.oil_refilling_refill_viewing, "field 'oilRefillingRefillViewing'", TextView.class);
    target.inflowLouversStateRefillViewing = Utils.findRequiredViewAsType(source, R.id.inflow_louvers_state_refill_viewing, "field 'inflowLouversStateRefillViewing'", TextView.class);
    target.engineRadiatorsStateRefillViewing = Utils.findRequiredViewAsType(source, R.id.engine_radiators_state_refill_viewing, "field 'engineRadiatorsStateRefillViewing'", TextView.class);
    target.engineGrilleStateRefillViewing = Utils.findRequiredViewAsType(source, R.id.engine_grille_state_refill_viewing, "field 'engineGrilleStateRefillViewing'", TextView.class);
    target.airFilterStateRefillViewing = Utils.findRequiredViewAsType(source, R.id.air_filter_state_refill_viewing, "field 'airFilterStateRefillViewing'", TextView.class);
    target.openPhotoGalleryRefillViewing = Utils.findRequiredViewAsType(source, R.id.open_photo_gallery_refill_viewing, "field 'openPhotoGalleryRefillViewing'", LinearLayout.class);
    target.countFileAttachRefillViewing = Utils.findRequiredViewAsType(source, R.id.count_file_attach_refill_viewing, "field 'countFileAttachRefillViewing'", TextView.class);
    target.openHistoryRefillViewing = Utils.findRequiredViewAsType(source, R.id.open_history_refill_viewing, "field 'openHistoryRefillViewing'", LinearLayout.class);
    target.executeBtnRefillViewing = Utils.findRequiredViewAsType(source, R.id.execute_btn_refill_viewing, "field 'executeBtnRefillViewing'", Button.class);
  }

  @Override
  public void unbind() {
    RefillActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    // Nulling every field drops the activity's references to its views once unbound.
    target.idRefillViewing = null;
    target.dateAddedRefillViewing = null;
    target.nameStationRefillViewing = null;
    target.nameRegionRefillViewing = null;
    target.rangeRefillViewing = null;
    target.nameExecutorRefillViewing = null;
    target.typeExitRefillViewing = null;
    target.meterReaderRefillViewing = null;
    target.dieselFuelRefillViewing = null;
    target.oilRefillingRefillViewing = null;
    target.inflowLouversStateRefillViewing = null;
    target.engineRadiatorsStateRefillViewing = null;
    target.engineGrilleStateRefillViewing = null;
    target.airFilterStateRefillViewing = null;
    target.openPhotoGalleryRefillViewing = null;
    target.countFileAttachRefillViewing = null;
    target.openHistoryRefillViewing = null;
    target.executeBtnRefillViewing = null;
  }
}
