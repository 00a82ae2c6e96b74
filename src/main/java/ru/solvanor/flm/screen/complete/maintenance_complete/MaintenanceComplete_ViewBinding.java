/*
 * Binds the views of a MaintenanceComplete screen to its fields, wires three clickable views to
 * its methods, and caches colorPrimary from resources. The constructor fills the target's fields
 * and keeps each clicked view so that unbind can detach its listener. unbind nulls the fields and
 * listeners and may run only once.
 */
package ru.solvanor.flm.screen.complete.maintenance_complete;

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

public class MaintenanceComplete_ViewBinding implements Unbinder {
   private MaintenanceComplete target;

   private View work1View;
   private View attachPhotoBtnView;
   private View btnCompleteView;

   public MaintenanceComplete_ViewBinding(MaintenanceComplete target) {
      // Uses the window's decor view as the root, so every id is looked up across the whole
      // window.
      this(target, target.getWindow().getDecorView());
   }

   public MaintenanceComplete_ViewBinding(final MaintenanceComplete target, View source) {
      this.target = target;

      View view;
      // The description names the field and method and appears in the exception thrown when the id
      // is missing from the layout.
      view = Utils.findRequiredView(source, R.id.work1_maintenance_complete, "field 'work1MaintenanceComplete' and method 'openChooseDialog'");
      target.work1MaintenanceComplete = Utils.castView(view, R.id.work1_maintenance_complete, "field 'work1MaintenanceComplete'", MaterialBetterSpinner.class);
      work1View = view;
      // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap opens the
      // choose dialog once.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.openChooseDialog();
         }
      });
      target.noteEtMaintenanceComplete = Utils.findRequiredViewAsType(source, R.id.note_et_maintenance_complete, "field 'noteEtMaintenanceComplete'", EditText.class);
      target.downloadTxtMaintenanceComplete = Utils.findRequiredViewAsType(source, R.id.download_txt_maintenance_complete, "field 'downloadTxtMaintenanceComplete'", TextView.class);
      // This view only gets a click handler, so no target field is assigned for it.
      view = Utils.findRequiredView(source, R.id.attach_photo_btn_maintenance_complete, "method 'getPhotoFromGallery'");
      attachPhotoBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.getPhotoFromGallery();
         }
      });
      view = Utils.findRequiredView(source, R.id.btn_maintenance_complete, "method 'completeMaintenanceBtn'");
      btnCompleteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.completeMaintenanceBtn();
         }
      });

      Context context = source.getContext();
      target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
   }

   @Override
   public void unbind() {
      MaintenanceComplete target = this.target;
      // A second unbind throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.work1MaintenanceComplete = null;
      target.noteEtMaintenanceComplete = null;
      target.downloadTxtMaintenanceComplete = null;

      // Removing the listeners breaks the link from these views back to target through the
      // anonymous listener classes.
      work1View.setOnClickListener(null);
      work1View = null;
      attachPhotoBtnView.setOnClickListener(null);
      attachPhotoBtnView = null;
      btnCompleteView.setOnClickListener(null);
      btnCompleteView = null;
   }
}
