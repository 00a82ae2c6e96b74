/*
 * Binds AccidentComplete's views and clicks for ButterKnife. The constructor looks up each view by
 * id and assigns it to the activity's package-private field. Five of those views also get a
 * debouncing click listener: works opens the chooser, both time fields open the pickers, the
 * attach button starts the photo flow, and the complete button submits. It also resolves the
 * primary color into colorPrimary. unbind nulls those fields and removes the listeners.
 */
package ru.solvanor.flm.screen.complete.emergency_exit_complete;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import ru.solvanor.flm.R;

public class AccidentComplete_ViewBinding implements Unbinder {
  private AccidentComplete target;

  private View completeWorkView;
  private View completeTimeStartView;
  private View completeTimeEndView;
  private View completeAttachPhotoView;
  private View completeBtnView;

  /**
   * Uses the window's decor view as the root, so any view id in the activity's layout can be
   * found.
   */
  public AccidentComplete_ViewBinding(AccidentComplete target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccidentComplete_ViewBinding(final AccidentComplete target, View source) {
    this.target = target;

    View view;
    target.completeDownloadTxt = Utils.findRequiredViewAsType(source, R.id.complete_download_txt, "field 'completeDownloadTxt'", TextView.class);
    target.completeTypeCrash = Utils.findRequiredViewAsType(source, R.id.complete_type_crash, "field 'completeTypeCrash'", MaterialBetterSpinner.class);
    target.completeCauseCrash = Utils.findRequiredViewAsType(source, R.id.complete_cause_crash, "field 'completeCauseCrash'", MaterialBetterSpinner.class);
    // The required lookups fail when an id is missing from the layout; the description string
    // names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.complete_work, "field 'completeWork' and method 'openChooseDialog'");
    target.completeWork = Utils.castView(view, R.id.complete_work, "field 'completeWork'", MaterialBetterSpinner.class);
    completeWorkView = view;
    // DebouncingOnClickListener lets one click through at a time, so a fast double tap does not
    // open two dialogs or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openChooseDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_time_start, "field 'completeTimeStart' and method 'getDateAndTimePicker'");
    target.completeTimeStart = Utils.castView(view, R.id.complete_time_start, "field 'completeTimeStart'", MaterialBetterSpinner.class);
    completeTimeStartView = view;
    // Both time fields pass the clicked view, and getDateAndTimePicker uses its id to pick the
    // field to fill.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getDateAndTimePicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_time_end, "field 'completeTimeEnd' and method 'getDateAndTimePicker'");
    target.completeTimeEnd = Utils.castView(view, R.id.complete_time_end, "field 'completeTimeEnd'", MaterialBetterSpinner.class);
    completeTimeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getDateAndTimePicker(p0);
      }
    });
    target.completeNoteEt = Utils.findRequiredViewAsType(source, R.id.complete_note_et, "field 'completeNoteEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.complete_attach_photo_btn, "field 'completeAttachPhotoBtn' and method 'getPhotoFromGallery'");
    target.completeAttachPhotoBtn = Utils.castView(view, R.id.complete_attach_photo_btn, "field 'completeAttachPhotoBtn'", Button.class);
    completeAttachPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getPhotoFromGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_btn, "field 'completeBtn' and method 'completeTicket'");
    target.completeBtn = Utils.castView(view, R.id.complete_btn, "field 'completeBtn'", Button.class);
    completeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeTicket();
      }
    });

    // The color is resolved once here for successUploadPhoto to use.
    target.colorPrimary = ContextCompat.getColor(source.getContext(), R.color.colorPrimary);
  }

  @Override
  public void unbind() {
    AccidentComplete target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.completeDownloadTxt = null;
    target.completeTypeCrash = null;
    target.completeCauseCrash = null;
    target.completeWork = null;
    target.completeTimeStart = null;
    target.completeTimeEnd = null;
    target.completeNoteEt = null;
    target.completeAttachPhotoBtn = null;
    target.completeBtn = null;

    // Listeners are removed before the stored views are dropped, so the views no longer refer back
    // to the activity.
    completeWorkView.setOnClickListener(null);
    completeWorkView = null;
    completeTimeStartView.setOnClickListener(null);
    completeTimeStartView = null;
    completeTimeEndView.setOnClickListener(null);
    completeTimeEndView = null;
    completeAttachPhotoView.setOnClickListener(null);
    completeAttachPhotoView = null;
    completeBtnView.setOnClickListener(null);
    completeBtnView = null;
  }
}
