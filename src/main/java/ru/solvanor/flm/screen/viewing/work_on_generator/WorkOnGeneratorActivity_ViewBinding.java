/*
 * Assigns the WorkOnGeneratorActivity view fields and later clears them again. The constructors
 * look up each view by id under a root view, check its type and assign it to the matching field.
 * The assigning constructor must run before the activity uses those fields. unbind is allowed
 * once, and it drops both the activity and every view reference.
 */
package ru.solvanor.flm.screen.viewing.work_on_generator;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.solvanor.flm.R;

/**
 * Reaches the activity's view fields directly, so they must not be private and this class must
 * stay in the same package.
 */
public class WorkOnGeneratorActivity_ViewBinding implements Unbinder {
  private WorkOnGeneratorActivity target;

  /**
   * For the activity case, the window's decor view is used as the root, so the lookup covers the
   * whole content set by setContentView.
   */
  public WorkOnGeneratorActivity_ViewBinding(WorkOnGeneratorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call throws when the id is absent or the view is not of the given
   * class, and the quoted field description goes into that error message. The layout must
   * therefore contain all fifteen ids with matching view types.
   */
  public WorkOnGeneratorActivity_ViewBinding(WorkOnGeneratorActivity target, View source) {
    this.target = target;

    target.idWorkOnGeneratorViewing = Utils.findRequiredViewAsType(source, R.id.id_work_on_generator_viewing, "field 'idWorkOnGeneratorViewing'", TextView.class);
    target.dateAddedWorkOnGeneratorViewing = Utils.findRequiredViewAsType(source, R.id.date_added_work_on_generator_viewing, "field 'dateAddedWorkOnGeneratorViewing'", TextView.class);
    target.nameStationWorkOnGeneratorViewing = Utils.findRequiredViewAsType(source, R.id.name_station_work_on_generator_viewing, "field 'nameStationWorkOnGeneratorViewing'", TextView.class);
    target.nameRegionWorkOnGeneratorViewing = Utils.findRequiredViewAsType(source, R.id.name_region_work_on_generator_viewing, "field 'nameRegionWorkOnGeneratorViewing'", TextView.class);
    target.rangeWorkOnGeneratorViewing = Utils.findRequiredViewAsType(source, R.id.range_work_on_generator_viewing, "field 'rangeWorkOnGeneratorViewing'", TextView.class);
    target.nameExecutorWorkOnGeneratorViewing = Utils.findRequiredViewAsType(source, R.id.name_executor_work_on_generator_viewing, "field 'nameExecutorWorkOnGeneratorViewing'", TextView.class);
    target.typeExitWorkOnGeneratorViewing = Utils.findRequiredViewAsType(source, R.id.type_exit_work_on_generator_viewing, "field 'typeExitWorkOnGeneratorViewing'", TextView.class);
    target.timeStartWorkOnGeneratorViewing = Utils.findRequiredViewAsType(source, R.id.time_start_work_on_generator_viewing, "field 'timeStartWorkOnGeneratorViewing'", TextView.class);
    target.timeEndWorkOnGeneratorViewing = Utils.findRequiredViewAsType(source, R.id.time_end_work_on_generator_viewing, "field 'timeEndWorkOnGeneratorViewing'", TextView.class);
    target.hoursWorkOnGenerationViewing = Utils.findRequiredViewAsType(source, R.id.hours_work_on_generation_viewing, "field 'hoursWorkOnGenerationViewing'", TextView.class);
    target.ofTheWorkOnGenerationViewing = Utils.findRequiredViewAsType(source, R.id.of_the_work_on_generation_viewing, "field 'ofTheWorkOnGenerationViewing'", TextView.class);
    target.openPhotoGalleryWorkOnGenerationViewing = Utils.findRequiredViewAsType(source, R.id.open_photo_gallery_work_on_generation_viewing, "field 'openPhotoGalleryWorkOnGenerationViewing'", LinearLayout.class);
    target.countFileAttachWorkOnGenerationViewing = Utils.findRequiredViewAsType(source, R.id.count_file_attach_work_on_generation_viewing, "field 'countFileAttachWorkOnGenerationViewing'", TextView.class);
    target.openHistoryWorkOnGenerationViewing = Utils.findRequiredViewAsType(source, R.id.open_history_work_on_generation_viewing, "field 'openHistoryWorkOnGenerationViewing'", LinearLayout.class);
    target.executeBtnWorkOnGenerationViewing = Utils.findRequiredViewAsType(source, R.id.execute_btn_work_on_generation_viewing, "field 'executeBtnWorkOnGenerationViewing'", Button.class);
  }

  @Override
  public void unbind() {
    WorkOnGeneratorActivity target = this.target;
    // A second call fails here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding holds no reference to the activity from
    // this point on.
    this.target = null;

    // Nulling every field releases the views, and any use of them afterwards will fail.
    target.idWorkOnGeneratorViewing = null;
    target.dateAddedWorkOnGeneratorViewing = null;
    target.nameStationWorkOnGeneratorViewing = null;
    target.nameRegionWorkOnGeneratorViewing = null;
    target.rangeWorkOnGeneratorViewing = null;
    target.nameExecutorWorkOnGeneratorViewing = null;
    target.typeExitWorkOnGeneratorViewing = null;
    target.timeStartWorkOnGeneratorViewing = null;
    target.timeEndWorkOnGeneratorViewing = null;
    target.hoursWorkOnGenerationViewing = null;
    target.ofTheWorkOnGenerationViewing = null;
    target.openPhotoGalleryWorkOnGenerationViewing = null;
    target.countFileAttachWorkOnGenerationViewing = null;
    target.openHistoryWorkOnGenerationViewing = null;
    target.executeBtnWorkOnGenerationViewing = null;
  }
}
