/*
 * Binds the WorkOnGeneratorComplete screen with Butterknife. It looks up each required view under
 * the source root, stores it in the target's fields, attaches click listeners that forward to the
 * target's methods and reads the primary colour. unbind reverses this once. findRequiredView
 * throws if an id is missing from the layout, and the quoted description names the field or method
 * in that error.
 */
package ru.solvanor.flm.screen.complete.work_on_generator;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import ru.solvanor.flm.R;

public class WorkOnGeneratorComplete_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; that null is how a second unbind is detected.
   */
  private WorkOnGeneratorComplete target;

  /**
   * These view references are held so that unbind can detach their click listeners, including
   * buttons that have no target field.
   */
  private View timeStartView;

  private View timeEndView;

  private View hoursView;

  private View work1View;

  private View btnCompleteView;

  private View attachPhotoBtnView;

  /**
   * An Activity binds against its window's decor view, so every id is searched in the whole
   * window.
   */
  public WorkOnGeneratorComplete_ViewBinding(WorkOnGeneratorComplete target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorkOnGeneratorComplete_ViewBinding(final WorkOnGeneratorComplete target, View source) {
    this.target = target;

    View view;
    // One lookup both finds and casts the spinner, and the raw view is kept to attach its
    // listener. Both time spinners call getDateAndTimePicker with the clicked view, which lets the
    // target tell start from end.
    target.timeStartWorkOnGeneratorComplete = Utils.castView(view = Utils.findRequiredView(source, R.id.time_start_work_on_generator_complete, "field 'timeStartWorkOnGeneratorComplete' and method 'getDateAndTimePicker'"), R.id.time_start_work_on_generator_complete, "field 'timeStartWorkOnGeneratorComplete'", MaterialBetterSpinner.class);
    timeStartView = view;
    // The debouncing listener drops a repeat click that arrives before the first one is handled,
    // so a double tap does not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getDateAndTimePicker(p0);
      }
    });
    target.timeEndWorkOnGeneratorComplete = Utils.castView(view = Utils.findRequiredView(source, R.id.time_end_work_on_generator_complete, "field 'timeEndWorkOnGeneratorComplete' and method 'getDateAndTimePicker'"), R.id.time_end_work_on_generator_complete, "field 'timeEndWorkOnGeneratorComplete'", MaterialBetterSpinner.class);
    timeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getDateAndTimePicker(p0);
      }
    });
    target.hoursWorkOnGenerationComplete = Utils.castView(view = Utils.findRequiredView(source, R.id.hours_work_on_generation_complete, "field 'hoursWorkOnGenerationComplete' and method 'dialogEdit'"), R.id.hours_work_on_generation_complete, "field 'hoursWorkOnGenerationComplete'", MaterialBetterSpinner.class);
    hoursView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialogEdit(p0);
      }
    });
    // openChooseDialog takes no argument, so the clicked view is not passed on.
    target.work1OnGeneratorComplete = Utils.castView(view = Utils.findRequiredView(source, R.id.work1_on_generator_complete, "field 'work1OnGeneratorComplete' and method 'openChooseDialog'"), R.id.work1_on_generator_complete, "field 'work1OnGeneratorComplete'", MaterialBetterSpinner.class);
    work1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openChooseDialog();
      }
    });
    // The note field and the download text are bound without listeners; only their references are
    // set.
    target.noteEtWorkOnGeneratorComplete = Utils.findRequiredViewAsType(source, R.id.note_et_work_on_generator_complete, "field 'noteEtWorkOnGeneratorComplete'", EditText.class);
    target.downloadTxtWorkOnGeneratorComplete = Utils.findRequiredViewAsType(source, R.id.download_txt_work_on_generator_complete, "field 'downloadTxtWorkOnGeneratorComplete'", TextView.class);
    // The complete button and the attach-photo button get no target field; they are looked up only
    // to forward clicks.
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
    // The colour is resolved once, from the context of the source view.
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
  }

  @Override
  public void unbind() {
    WorkOnGeneratorComplete target = this.target;
    // Calling unbind a second time throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeStartWorkOnGeneratorComplete = null;
    target.timeEndWorkOnGeneratorComplete = null;
    target.hoursWorkOnGenerationComplete = null;
    target.work1OnGeneratorComplete = null;
    target.noteEtWorkOnGeneratorComplete = null;
    target.downloadTxtWorkOnGeneratorComplete = null;

    // Removing the listeners means the views no longer hold the target through their anonymous
    // click handlers.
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
