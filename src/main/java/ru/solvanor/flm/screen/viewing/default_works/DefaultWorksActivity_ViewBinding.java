/*
 * Binds DefaultWorksActivity's view fields through ButterKnife and later releases them. The
 * constructor finds each annotated id inside a source view and assigns it to the activity's
 * package-private field; unbind clears the same fields.
 */
package ru.solvanor.flm.screen.viewing.default_works;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.solvanor.flm.R;

public class DefaultWorksActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It is set to null by unbind, which also marks the
     * bindings as released.
     */
    private DefaultWorksActivity target;

    @UiThread
    public DefaultWorksActivity_ViewBinding(DefaultWorksActivity target) {
        // Uses the window's decor view as the source, so the layout must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DefaultWorksActivity_ViewBinding(DefaultWorksActivity target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing from the layout or has another view type.
        // The quoted field name goes into that error message.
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
    @CallSuper
    public void unbind() {
        // Can be called only once per binding. A second call throws because target has already
        // been cleared.
        DefaultWorksActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the references to every field assigned in the constructor, so the activity stops
        // holding views after it is unbound.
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
