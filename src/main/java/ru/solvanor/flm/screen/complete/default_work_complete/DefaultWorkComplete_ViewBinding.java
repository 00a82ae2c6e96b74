/*
 * Connects a DefaultWorkComplete screen's layout to its fields and click handlers, and undoes that
 * link. The constructor finds each required view by id, casts it to the declared widget type where
 * a field is wanted and stores it on the target; every view that gets a click handler is also kept
 * in a field of this class so unbind can detach it. Clicks go through DebouncingOnClickListener to
 * the target's methods, and unbind may run only once, since a second call throws.
 */
package ru.solvanor.flm.screen.complete.default_work_complete;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import ru.solvanor.flm.R;

public class DefaultWorkComplete_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private DefaultWorkComplete target;

  /**
   * These six views are kept only so unbind can remove their click listeners.
   */
  private View timeStartView;

  private View timeEndView;

  private View hoursView;

  private View work1View;

  private View attachPhotoBtnView;

  private View btnCompleteView;

  @UiThread
  public DefaultWorkComplete_ViewBinding(DefaultWorkComplete target) {
    // Binds against the window's decor view, so the target's content view must be set first or the
    // required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DefaultWorkComplete_ViewBinding(final DefaultWorkComplete target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; the description string only
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.time_start_work_on_generator_complete, "field 'timeStartWorkOnGeneratorComplete' and method 'getDateAndTimePicker'");
    target.timeStartWorkOnGeneratorComplete = Utils.castView(view, R.id.time_start_work_on_generator_complete, "field 'timeStartWorkOnGeneratorComplete'", MaterialBetterSpinner.class);
    timeStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both time fields call the same handler, which receives the clicked view as its argument.
        target.getDateAndTimePicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_end_work_on_generator_complete, "field 'timeEndWorkOnGeneratorComplete' and method 'getDateAndTimePicker'");
    target.timeEndWorkOnGeneratorComplete = Utils.castView(view, R.id.time_end_work_on_generator_complete, "field 'timeEndWorkOnGeneratorComplete'", MaterialBetterSpinner.class);
    timeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getDateAndTimePicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hours_work_on_generation_complete, "field 'hoursWorkOnGenerationComplete' and method 'dialogEdit'");
    target.hoursWorkOnGenerationComplete = Utils.castView(view, R.id.hours_work_on_generation_complete, "field 'hoursWorkOnGenerationComplete'", MaterialBetterSpinner.class);
    hoursView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialogEdit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.work1_on_generator_complete, "field 'work1OnGeneratorComplete' and method 'openChooseDialog'");
    target.work1OnGeneratorComplete = Utils.castView(view, R.id.work1_on_generator_complete, "field 'work1OnGeneratorComplete'", MaterialBetterSpinner.class);
    work1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, openChooseDialog takes no view argument.
        target.openChooseDialog();
      }
    });
    // The note field and the download text get a field but no click handler, so they are not kept
    // for unbind.
    target.noteEtWorkOnGeneratorComplete = Utils.findRequiredViewAsType(source, R.id.note_et_work_on_generator_complete, "field 'noteEtWorkOnGeneratorComplete'", EditText.class);
    target.downloadTxtWorkOnGeneratorComplete = Utils.findRequiredViewAsType(source, R.id.download_txt_work_on_generator_complete, "field 'downloadTxtWorkOnGeneratorComplete'", TextView.class);
    // Only a click handler is bound for the two buttons; the target gets no field for them.
    view = Utils.findRequiredView(source, R.id.btn_work_on_generator_complete, "method 'completeMaintenanceBtn'");
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeMaintenanceBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.attach_photo_btn_work_on_generator_complete, "method 'getPhotoFromGallery'");
    attachPhotoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getPhotoFromGallery();
      }
    });
    Context context = source.getContext();
    // The primary color is resolved once, at bind time, from the source view's context.
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultWorkComplete target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the target's view fields; colorPrimary is an int and keeps its value.
    target.timeStartWorkOnGeneratorComplete = null;
    target.timeEndWorkOnGeneratorComplete = null;
    target.hoursWorkOnGenerationComplete = null;
    target.work1OnGeneratorComplete = null;
    target.noteEtWorkOnGeneratorComplete = null;
    target.downloadTxtWorkOnGeneratorComplete = null;

    // Clears each listener, since each anonymous listener holds a reference to the target.
    timeStartView.setOnClickListener(null);
    timeStartView = null;
    timeEndView.setOnClickListener(null);
    timeEndView = null;
    hoursView.setOnClickListener(null);
    hoursView = null;
    work1View.setOnClickListener(null);
    work1View = null;
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
    attachPhotoBtnView.setOnClickListener(null);
    attachPhotoBtnView = null;
  }
}
