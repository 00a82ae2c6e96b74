/*
 * Binds each annotated view field of OtherTypeCrash to the view with its layout id, and clears
 * those fields again on unbind. The constructor does the lookups and unbind nulls the same fields.
 * A field added to the activity therefore needs a line in both places.
 */
package ru.solvanor.flm.screen.viewing.other;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.solvanor.flm.R;

/**
 * Holds the bound screen until unbind, which drops the reference.
 */
public class OtherTypeCrash_ViewBinding implements Unbinder {
  private OtherTypeCrash target;

  /**
   * Uses the window's decor view as the search root, so every id must already be in the content
   * layout. That is why onCreate calls setContentView before binding.
   */
  public OtherTypeCrash_ViewBinding(OtherTypeCrash target) {
    this(target, target.getWindow().getDecorView());
  }

  public OtherTypeCrash_ViewBinding(OtherTypeCrash target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type, so the layout and the field types must stay in step.
    target.idOtherViewing = Utils.findRequiredViewAsType(source, R.id.id_other_viewing, "field 'idOtherViewing'", TextView.class);
    target.dateAddedOtherViewing = Utils.findRequiredViewAsType(source, R.id.date_added_other_viewing, "field 'dateAddedOtherViewing'", TextView.class);
    target.nameStationOtherViewing = Utils.findRequiredViewAsType(source, R.id.name_station_other_viewing, "field 'nameStationOtherViewing'", TextView.class);
    target.rangeOtherVewing = Utils.findRequiredViewAsType(source, R.id.range_other_viewing, "field 'rangeOtherVewing'", TextView.class);
    target.nameExecutorOtherViewing = Utils.findRequiredViewAsType(source, R.id.name_executor_other_viewing, "field 'nameExecutorOtherViewing'", TextView.class);
    target.noteOther = Utils.findRequiredViewAsType(source, R.id.note_other_ticker, "field 'noteOther'", TextView.class);
    target.typeExitOtherViewing = Utils.findRequiredViewAsType(source, R.id.type_exit_other_viewing, "field 'typeExitOtherViewing'", TextView.class);
    target.executeBtnOtherViewing = Utils.findRequiredViewAsType(source, R.id.execute_btn_other_viewing, "field 'executeBtnOtherViewing'", Button.class);
    target.openPhotoGalleryOtherViewing = Utils.findRequiredViewAsType(source, R.id.open_photo_gallery_other_viewing, "field 'openPhotoGalleryOtherViewing'", LinearLayout.class);
    target.countFileAttachOtherViewing = Utils.findRequiredViewAsType(source, R.id.count_file_attach_other_viewing, "field 'countFileAttachOtherViewing'", TextView.class);
    target.openHistoryOtherViewing = Utils.findRequiredViewAsType(source, R.id.open_history_other_viewing, "field 'openHistoryOtherViewing'", LinearLayout.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note_et_other_complete, "field 'note'", EditText.class);
  }

  @Override
  public void unbind() {
    OtherTypeCrash target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind hits the check above.
    this.target = null;

    target.idOtherViewing = null;
    target.dateAddedOtherViewing = null;
    target.nameStationOtherViewing = null;
    target.rangeOtherVewing = null;
    target.nameExecutorOtherViewing = null;
    target.noteOther = null;
    target.typeExitOtherViewing = null;
    target.executeBtnOtherViewing = null;
    target.openPhotoGalleryOtherViewing = null;
    target.countFileAttachOtherViewing = null;
    target.openHistoryOtherViewing = null;
    target.note = null;
  }
}
