package ru.solvanor.flm.screen.complete.refill_complete;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import ru.solvanor.flm.R;

/**
 * Binds RefillComplete's views and click handlers, and unbind reverses both. Every view that gets
 * a listener is kept in a field so unbind can detach it.
 */
public class RefillComplete_ViewBinding implements Unbinder {
  private RefillComplete target;

  private View view2131230930;

  private View view2131230843;

  private View view2131230977;

  private View view2131230907;

  private View view2131230906;

  private View view2131230860;

  private View view2131230859;

  private View view2131230856;

  private View view2131230855;

  private View view2131230757;

  private View view2131230756;

  private View view2131230782;

  private View view2131230769;

  /**
   * Binds against the window's decor view, so this must run after the activity's content view is
   * set. Otherwise the required lookups throw.
   */
  public RefillComplete_ViewBinding(RefillComplete target) {
    this(target, target.getWindow().getDecorView());
  }

  public RefillComplete_ViewBinding(final RefillComplete target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string names the field and
    // method so the failure can be traced.
    view = Utils.findRequiredView(source, R.id.meter_reader_refill_complete, "field 'meterReaderRefillComplete' and method 'dialogEdit'");
    target.meterReaderRefillComplete = Utils.castView(view, R.id.meter_reader_refill_complete, "field 'meterReaderRefillComplete'", MaterialBetterSpinner.class);
    view2131230930 = view;
    // The debouncing listener drops clicks arriving in quick succession, so one tap cannot open
    // dialogEdit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialogEdit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.diesel_fuel_refill_complete, "field 'dieselFuelRefillComplete' and method 'dialogEdit'");
    target.dieselFuelRefillComplete = Utils.castView(view, R.id.diesel_fuel_refill_complete, "field 'dieselFuelRefillComplete'", MaterialBetterSpinner.class);
    view2131230843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialogEdit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oil_refilling_refill_complete, "field 'oilRefillingRefillComplete' and method 'dialogEdit'");
    target.oilRefillingRefillComplete = Utils.castView(view, R.id.oil_refilling_refill_complete, "field 'oilRefillingRefillComplete'", MaterialBetterSpinner.class);
    view2131230977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialogEdit(p0);
      }
    });
    // All eight radio buttons share radioButtonClick, so the handler has to tell them apart by the
    // view it receives.
    view = Utils.findRequiredView(source, R.id.inflow_louvers_state_refill_complete_true, "field 'inflowLouversStateRefillCompleteTrue' and method 'radioButtonClick'");
    target.inflowLouversStateRefillCompleteTrue = Utils.castView(view, R.id.inflow_louvers_state_refill_complete_true, "field 'inflowLouversStateRefillCompleteTrue'", RadioButton.class);
    view2131230907 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inflow_louvers_state_refill_complete_false, "field 'inflowLouversStateRefillCompleteFalse' and method 'radioButtonClick'");
    target.inflowLouversStateRefillCompleteFalse = Utils.castView(view, R.id.inflow_louvers_state_refill_complete_false, "field 'inflowLouversStateRefillCompleteFalse'", RadioButton.class);
    view2131230906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.engine_radiators_state_refill_complete_true, "field 'engineRadiatorsStateRefillCompleteTrue' and method 'radioButtonClick'");
    target.engineRadiatorsStateRefillCompleteTrue = Utils.castView(view, R.id.engine_radiators_state_refill_complete_true, "field 'engineRadiatorsStateRefillCompleteTrue'", RadioButton.class);
    view2131230860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.engine_radiators_state_refill_complete_false, "field 'engineRadiatorsStateRefillCompleteFalse' and method 'radioButtonClick'");
    target.engineRadiatorsStateRefillCompleteFalse = Utils.castView(view, R.id.engine_radiators_state_refill_complete_false, "field 'engineRadiatorsStateRefillCompleteFalse'", RadioButton.class);
    view2131230859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.engine_grille_state_refill_complete_true, "field 'engineGrilleStateRefillCompleteTrue' and method 'radioButtonClick'");
    target.engineGrilleStateRefillCompleteTrue = Utils.castView(view, R.id.engine_grille_state_refill_complete_true, "field 'engineGrilleStateRefillCompleteTrue'", RadioButton.class);
    view2131230856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.engine_grille_state_refill_complete_false, "field 'engineGrilleStateRefillCompleteFalse' and method 'radioButtonClick'");
    target.engineGrilleStateRefillCompleteFalse = Utils.castView(view, R.id.engine_grille_state_refill_complete_false, "field 'engineGrilleStateRefillCompleteFalse'", RadioButton.class);
    view2131230855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_filter_state_refill_complete_true, "field 'airFilterStateRefillCompleteTrue' and method 'radioButtonClick'");
    target.airFilterStateRefillCompleteTrue = Utils.castView(view, R.id.air_filter_state_refill_complete_true, "field 'airFilterStateRefillCompleteTrue'", RadioButton.class);
    view2131230757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_filter_state_refill_complete_false, "field 'airFilterStateRefillCompleteFalse' and method 'radioButtonClick'");
    target.airFilterStateRefillCompleteFalse = Utils.castView(view, R.id.air_filter_state_refill_complete_false, "field 'airFilterStateRefillCompleteFalse'", RadioButton.class);
    view2131230756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioButtonClick(p0);
      }
    });
    // These two views get no listener, so no view field is kept for them, and unbind only nulls
    // the target fields.
    target.noteEtRefillComplete = Utils.findRequiredViewAsType(source, R.id.note_et_refill_complete, "field 'noteEtRefillComplete'", EditText.class);
    target.downloadTxtRefillComplete = Utils.findRequiredViewAsType(source, R.id.download_txt_refill_complete, "field 'downloadTxtRefillComplete'", TextView.class);
    // The submit and attach-photo buttons have handlers but no target field.
    view = Utils.findRequiredView(source, R.id.btn_refill_complete, "method 'completeMaintenanceBtn'");
    view2131230782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeMaintenanceBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.attach_photo_btn_refill_complete, "method 'getPhotoFromGallery'");
    view2131230769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getPhotoFromGallery();
      }
    });
    Context context = source.getContext();
    // The color is resolved once at bind time. Later theme or configuration changes are not
    // reflected.
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
  }

  @Override
  public void unbind() {
    RefillComplete target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meterReaderRefillComplete = null;
    target.dieselFuelRefillComplete = null;
    target.oilRefillingRefillComplete = null;
    target.inflowLouversStateRefillCompleteTrue = null;
    target.inflowLouversStateRefillCompleteFalse = null;
    target.engineRadiatorsStateRefillCompleteTrue = null;
    target.engineRadiatorsStateRefillCompleteFalse = null;
    target.engineGrilleStateRefillCompleteTrue = null;
    target.engineGrilleStateRefillCompleteFalse = null;
    target.airFilterStateRefillCompleteTrue = null;
    target.airFilterStateRefillCompleteFalse = null;
    target.noteEtRefillComplete = null;
    target.downloadTxtRefillComplete = null;

    // Detaching the listeners drops the views' references to the handlers, which hold the target
    // activity.
    view2131230930.setOnClickListener(null);
    view2131230930 = null;
    view2131230843.setOnClickListener(null);
    view2131230843 = null;
    view2131230977.setOnClickListener(null);
    view2131230977 = null;
    view2131230907.setOnClickListener(null);
    view2131230907 = null;
    view2131230906.setOnClickListener(null);
    view2131230906 = null;
    view2131230860.setOnClickListener(null);
    view2131230860 = null;
    view2131230859.setOnClickListener(null);
    view2131230859 = null;
    view2131230856.setOnClickListener(null);
    view2131230856 = null;
    view2131230855.setOnClickListener(null);
    view2131230855 = null;
    view2131230757.setOnClickListener(null);
    view2131230757 = null;
    view2131230756.setOnClickListener(null);
    view2131230756 = null;
    view2131230782.setOnClickListener(null);
    view2131230782 = null;
    view2131230769.setOnClickListener(null);
    view2131230769 = null;
  }
}
