/*
 * Connects the RefillComplete screen's views to its fields and click handlers, following
 * ButterKnife's Unbinder pattern. The constructor looks up each required view by id and casts it
 * into the target's field. It also keeps a private reference to every clickable view and attaches
 * a DebouncingOnClickListener that forwards to a target method. The three spinners go to
 * dialogEdit, the eight yes/no radio buttons to radioButtonClick, and the two buttons to
 * completeMaintenanceBtn and getPhotoFromGallery. unbind reverses this: it nulls the target's
 * fields, detaches every listener, drops the private references, and may run only once.
 */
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

public class RefillComplete_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null state is how a second unbind call is detected.
   */
  private RefillComplete target;

  /**
   * Kept apart from the target's fields because unbind nulls those first and still needs these
   * views to remove their listeners.
   */
  private View meterReaderView;

  private View dieselFuelView;

  private View oilRefillingView;

  private View inflowLouversStateTrueView;

  private View inflowLouversStateFalseView;

  private View engineRadiatorsStateTrueView;

  private View engineRadiatorsStateFalseView;

  private View engineGrilleStateTrueView;

  private View engineGrilleStateFalseView;

  private View airFilterStateTrueView;

  private View airFilterStateFalseView;

  /**
   * The two buttons have no field on the target, so these references are the only way unbind can
   * reach them.
   */
  private View btnCompleteView;

  private View attachPhotoBtnView;

  /**
   * Uses the activity window's decor view as the search root, so the content view must already be
   * set when this runs.
   */
  public RefillComplete_ViewBinding(RefillComplete target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws an IllegalStateException, quoting the field and method in the
   * description string, when the id is absent from the layout; castView throws when the view has
   * another type. A failure partway through leaves the earlier fields assigned and their listeners
   * attached.
   */
  public RefillComplete_ViewBinding(final RefillComplete target, View source) {
    this.target = target;

    // Reused as a scratch variable for every lookup below.
    View view;
    view = Utils.findRequiredView(source, R.id.meter_reader_refill_complete, "field 'meterReaderRefillComplete' and method 'dialogEdit'");
    // The same view goes both into the target field and into the private reference, so the spinner
    // is bound for reading its value and for clicks.
    target.meterReaderRefillComplete = Utils.castView(view, R.id.meter_reader_refill_complete, "field 'meterReaderRefillComplete'", MaterialBetterSpinner.class);
    meterReaderView = view;
    // dialogEdit receives the clicked view p0, which is the only way that one handler can know
    // which of the three spinners fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialogEdit(p0);
      }
    });
    // Same lookup, cast and click wiring as the meter spinner above, for the second of the three
    // spinners.
    view = Utils.findRequiredView(source, R.id.diesel_fuel_refill_complete, "field 'dieselFuelRefillComplete' and method 'dialogEdit'");
    target.dieselFuelRefillComplete = Utils.castView(view, R.id.diesel_fuel_refill_complete, "field 'dieselFuelRefillComplete'", MaterialBetterSpinner.class);
    dieselFuelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialogEdit(p0);
      }
    });
    // Third spinner, wired to the same dialogEdit handler.
    view = Utils.findRequiredView(source, R.id.oil_refilling_refill_complete, "field 'oilRefillingRefillComplete' and method 'dialogEdit'");
    target.oilRefillingRefillComplete = Utils.castView(view, R.id.oil_refilling_refill_complete, "field 'oilRefillingRefillComplete'", MaterialBetterSpinner.class);
    oilRefillingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialogEdit(p0);
      }
    });
    // Both the true and the false button of each pair go to radioButtonClick. The handler receives
    // only the clicked view, with no pair or value argument.
    view = Utils.findRequiredView(source, R.id.inflow_louvers_state_refill_complete_true, "field 'inflowLouversStateRefillCompleteTrue' and method 'radioButtonClick'");
    target.inflowLouversStateRefillCompleteTrue = Utils.castView(view, R.id.inflow_louvers_state_refill_complete_true, "field 'inflowLouversStateRefillCompleteTrue'", RadioButton.class);
    inflowLouversStateTrueView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while the previous one is
    // still being handled, so a rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inflow_louvers_state_refill_complete_false, "field 'inflowLouversStateRefillCompleteFalse' and method 'radioButtonClick'");
    target.inflowLouversStateRefillCompleteFalse = Utils.castView(view, R.id.inflow_louvers_state_refill_complete_false, "field 'inflowLouversStateRefillCompleteFalse'", RadioButton.class);
    inflowLouversStateFalseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioButtonClick(p0);
      }
    });
    // Second yes/no pair, wired the same way as the first.
    view = Utils.findRequiredView(source, R.id.engine_radiators_state_refill_complete_true, "field 'engineRadiatorsStateRefillCompleteTrue' and method 'radioButtonClick'");
    target.engineRadiatorsStateRefillCompleteTrue = Utils.castView(view, R.id.engine_radiators_state_refill_complete_true, "field 'engineRadiatorsStateRefillCompleteTrue'", RadioButton.class);
    engineRadiatorsStateTrueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.engine_radiators_state_refill_complete_false, "field 'engineRadiatorsStateRefillCompleteFalse' and method 'radioButtonClick'");
    target.engineRadiatorsStateRefillCompleteFalse = Utils.castView(view, R.id.engine_radiators_state_refill_complete_false, "field 'engineRadiatorsStateRefillCompleteFalse'", RadioButton.class);
    engineRadiatorsStateFalseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioButtonClick(p0);
      }
    });
    // Third yes/no pair, again forwarding the clicked view to radioButtonClick.
    view = Utils.findRequiredView(source, R.id.engine_grille_state_refill_complete_true, "field 'engineGrilleStateRefillCompleteTrue' and method 'radioButtonClick'");
    target.engineGrilleStateRefillCompleteTrue = Utils.castView(view, R.id.engine_grille_state_refill_complete_true, "field 'engineGrilleStateRefillCompleteTrue'", RadioButton.class);
    engineGrilleStateTrueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.engine_grille_state_refill_complete_false, "field 'engineGrilleStateRefillCompleteFalse' and method 'radioButtonClick'");
    target.engineGrilleStateRefillCompleteFalse = Utils.castView(view, R.id.engine_grille_state_refill_complete_false, "field 'engineGrilleStateRefillCompleteFalse'", RadioButton.class);
    engineGrilleStateFalseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioButtonClick(p0);
      }
    });
    // Fourth and last yes/no pair; together with the pairs above, this makes eight radio buttons
    // in all.
    view = Utils.findRequiredView(source, R.id.air_filter_state_refill_complete_true, "field 'airFilterStateRefillCompleteTrue' and method 'radioButtonClick'");
    target.airFilterStateRefillCompleteTrue = Utils.castView(view, R.id.air_filter_state_refill_complete_true, "field 'airFilterStateRefillCompleteTrue'", RadioButton.class);
    airFilterStateTrueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.air_filter_state_refill_complete_false, "field 'airFilterStateRefillCompleteFalse' and method 'radioButtonClick'");
    target.airFilterStateRefillCompleteFalse = Utils.castView(view, R.id.air_filter_state_refill_complete_false, "field 'airFilterStateRefillCompleteFalse'", RadioButton.class);
    airFilterStateFalseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioButtonClick(p0);
      }
    });
    // These two views get fields but no listener, so unbind only nulls them.
    target.noteEtRefillComplete = Utils.findRequiredViewAsType(source, R.id.note_et_refill_complete, "field 'noteEtRefillComplete'", EditText.class);
    target.downloadTxtRefillComplete = Utils.findRequiredViewAsType(source, R.id.download_txt_refill_complete, "field 'downloadTxtRefillComplete'", TextView.class);
    // The complete button has no target field, and its handler takes no view argument.
    view = Utils.findRequiredView(source, R.id.btn_refill_complete, "method 'completeMaintenanceBtn'");
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeMaintenanceBtn();
      }
    });
    // The attach-photo button is bound the same way as the complete button, to
    // getPhotoFromGallery.
    view = Utils.findRequiredView(source, R.id.attach_photo_btn_refill_complete, "method 'getPhotoFromGallery'");
    attachPhotoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getPhotoFromGallery();
      }
    });
    // The color is read through the source view's context, and ContextCompat.getColor gives the
    // same lookup on every API level.
    Context context = source.getContext();
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
  }

  /**
   * Must be called at most once; a second call throws IllegalStateException because target was
   * already cleared.
   */
  @Override
  public void unbind() {
    RefillComplete target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown, so that any repeat call hits the guard above.
    this.target = null;

    // Nulling the fields means that later code in the target sees null rather than a view from the
    // released layout.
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

    // Listeners are removed through the saved references, because the target's own fields were
    // nulled above and the two buttons never had one.
    meterReaderView.setOnClickListener(null);
    meterReaderView = null;
    dieselFuelView.setOnClickListener(null);
    dieselFuelView = null;
    oilRefillingView.setOnClickListener(null);
    oilRefillingView = null;
    inflowLouversStateTrueView.setOnClickListener(null);
    inflowLouversStateTrueView = null;
    inflowLouversStateFalseView.setOnClickListener(null);
    inflowLouversStateFalseView = null;
    engineRadiatorsStateTrueView.setOnClickListener(null);
    engineRadiatorsStateTrueView = null;
    engineRadiatorsStateFalseView.setOnClickListener(null);
    engineRadiatorsStateFalseView = null;
    engineGrilleStateTrueView.setOnClickListener(null);
    engineGrilleStateTrueView = null;
    engineGrilleStateFalseView.setOnClickListener(null);
    engineGrilleStateFalseView = null;
    airFilterStateTrueView.setOnClickListener(null);
    airFilterStateTrueView = null;
    airFilterStateFalseView.setOnClickListener(null);
    airFilterStateFalseView = null;
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
    attachPhotoBtnView.setOnClickListener(null);
    attachPhotoBtnView = null;
  }
}
