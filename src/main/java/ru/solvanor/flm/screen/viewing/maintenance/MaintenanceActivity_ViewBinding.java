/*
 * Assigns each of MaintenanceActivity's thirteen bound view fields from a source view by id,
 * checking each view's type. unbind sets the same fields back to null and clears the stored
 * target. The binding can be undone once; a second unbind throws.
 */
package ru.solvanor.flm.screen.viewing.maintenance;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.solvanor.flm.R;

/**
 * Fills MaintenanceActivity's bound view fields by id and clears them again on unbind.
 */
public class MaintenanceActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null once unbind has run, which marks the bindings as cleared.
   */
  private MaintenanceActivity target;

  public MaintenanceActivity_ViewBinding(MaintenanceActivity target) {
    // Uses the window's decor view as the root, so every view in the window can be found; the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every field is required: a missing id or a view of another type throws, naming the field.
   */
  public MaintenanceActivity_ViewBinding(MaintenanceActivity target, View source) {
    this.target = target;

    // The quoted field name is only used in the error message when the view is missing or of
    // another type.
    target.idMaintenanceViewing = Utils.findRequiredViewAsType(source, R.id.id_maintenance_viewing, "field 'idMaintenanceViewing'", TextView.class);
    target.dateAddedMaintenanceViewing = Utils.findRequiredViewAsType(source, R.id.date_added_maintenance_viewing, "field 'dateAddedMaintenanceViewing'", TextView.class);
    target.nameStationMaintenanceViewing = Utils.findRequiredViewAsType(source, R.id.name_station_maintenance_viewing, "field 'nameStationMaintenanceViewing'", TextView.class);
    target.nameRegionMaintenanceViewing = Utils.findRequiredViewAsType(source, R.id.name_region_maintenance_viewing, "field 'nameRegionMaintenanceViewing'", TextView.class);
    target.rangeMaintenanceViewing = Utils.findRequiredViewAsType(source, R.id.range_maintenance_viewing, "field 'rangeMaintenanceViewing'", TextView.class);
    target.nameExecutorMaintenanceViewing = Utils.findRequiredViewAsType(source, R.id.name_executor_maintenance_viewing, "field 'nameExecutorMaintenanceViewing'", TextView.class);
    target.typeExitMaintenanceViewing = Utils.findRequiredViewAsType(source, R.id.type_exit_maintenance_viewing, "field 'typeExitMaintenanceViewing'", TextView.class);
    target.worksMaintenanceViewing = Utils.findRequiredViewAsType(source, R.id.works_maintenance_viewing, "field 'worksMaintenanceViewing'", TextView.class);
    target.noteMaintenanceViewing = Utils.findRequiredViewAsType(source, R.id.note_maintenance_viewing, "field 'noteMaintenanceViewing'", TextView.class);
    target.openPhotoGalleryMaintenanceViewing = Utils.findRequiredViewAsType(source, R.id.open_photo_gallery_maintenance_viewing, "field 'openPhotoGalleryMaintenanceViewing'", LinearLayout.class);
    target.countFileAttachMaintenanceViewing = Utils.findRequiredViewAsType(source, R.id.count_file_attach_maintenance_viewing, "field 'countFileAttachMaintenanceViewing'", TextView.class);
    target.openHistoryMaintenanceViewing = Utils.findRequiredViewAsType(source, R.id.open_history_maintenance_viewing, "field 'openHistoryMaintenanceViewing'", LinearLayout.class);
    target.executeBtnMaintenanceViewing = Utils.findRequiredViewAsType(source, R.id.execute_btn_maintenance_viewing, "field 'executeBtnMaintenanceViewing'", Button.class);
  }

  @Override
  public void unbind() {
    MaintenanceActivity target = this.target;
    // A second unbind throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding drops its reference even if a later
    // line fails.
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.idMaintenanceViewing = null;
    target.dateAddedMaintenanceViewing = null;
    target.nameStationMaintenanceViewing = null;
    target.nameRegionMaintenanceViewing = null;
    target.rangeMaintenanceViewing = null;
    target.nameExecutorMaintenanceViewing = null;
    target.typeExitMaintenanceViewing = null;
    target.worksMaintenanceViewing = null;
    target.noteMaintenanceViewing = null;
    target.openPhotoGalleryMaintenanceViewing = null;
    target.countFileAttachMaintenanceViewing = null;
    target.openHistoryMaintenanceViewing = null;
    target.executeBtnMaintenanceViewing = null;
  }
}
