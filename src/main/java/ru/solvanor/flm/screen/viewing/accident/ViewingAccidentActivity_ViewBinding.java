/*
 * Connects the accident screen's view fields to their layout views and disconnects them again.
 * Construction looks up every field's view by resource ID in a source view and writes it straight
 * into the activity's package-visible fields. unbind sets the same fields to null and drops the
 * activity reference, so it can run only once.
 */
package ru.solvanor.flm.screen.viewing.accident;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.solvanor.flm.R;

public class ViewingAccidentActivity_ViewBinding implements Unbinder {
  private ViewingAccidentActivity target;

  @UiThread
  public ViewingAccidentActivity_ViewBinding(ViewingAccidentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewingAccidentActivity_ViewBinding(ViewingAccidentActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the ID is missing from the hierarchy or
    // the view has another type, so a layout change that drops or retypes one of these views
    // breaks the screen at bind time.
    target.viewApplicationId = Utils.findRequiredViewAsType(source, R.id.view_application_id, "field 'viewApplicationId'", TextView.class);
    target.rangeApplication = Utils.findRequiredViewAsType(source, R.id.range_application, "field 'rangeApplication'", TextView.class);
    target.dateApplicationAdded = Utils.findRequiredViewAsType(source, R.id.date_application_added, "field 'dateApplicationAdded'", TextView.class);
    target.executeBtn = Utils.findRequiredViewAsType(source, R.id.execute_btn, "field 'executeBtn'", Button.class);
    target.nameApplicationStation = Utils.findRequiredViewAsType(source, R.id.name_application_station, "field 'nameApplicationStation'", TextView.class);
    target.nameApplicationExecutor = Utils.findRequiredViewAsType(source, R.id.name_application_executor, "field 'nameApplicationExecutor'", TextView.class);
    target.typeExit = Utils.findRequiredViewAsType(source, R.id.type_exit, "field 'typeExit'", TextView.class);
    target.typeCrash = Utils.findRequiredViewAsType(source, R.id.type_crash, "field 'typeCrash'", TextView.class);
    target.nameApplicationRegion = Utils.findRequiredViewAsType(source, R.id.name_application_region, "field 'nameApplicationRegion'", TextView.class);
    target.openPhotoGallery = Utils.findRequiredViewAsType(source, R.id.open_photo_gallery, "field 'openPhotoGallery'", LinearLayout.class);
    target.countFileAttach = Utils.findRequiredViewAsType(source, R.id.count_file_attach, "field 'countFileAttach'", TextView.class);
    target.causeOfTheAccident = Utils.findRequiredViewAsType(source, R.id.cause_of_the_accident, "field 'causeOfTheAccident'", TextView.class);
    target.completingOfTheWork = Utils.findRequiredViewAsType(source, R.id.сompleting_of_the_work, "field 'completingOfTheWork'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.openHistory = Utils.findRequiredViewAsType(source, R.id.open_history, "field 'openHistory'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewingAccidentActivity target = this.target;
    // Clearing the target first makes a second unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to the views after unbinding.
    target.viewApplicationId = null;
    target.rangeApplication = null;
    target.dateApplicationAdded = null;
    target.executeBtn = null;
    target.nameApplicationStation = null;
    target.nameApplicationExecutor = null;
    target.typeExit = null;
    target.typeCrash = null;
    target.nameApplicationRegion = null;
    target.openPhotoGallery = null;
    target.countFileAttach = null;
    target.causeOfTheAccident = null;
    target.completingOfTheWork = null;
    target.startTime = null;
    target.endTime = null;
    target.openHistory = null;
  }
}
