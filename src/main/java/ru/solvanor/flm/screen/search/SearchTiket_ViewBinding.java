/*
 * Wires a SearchTiket screen to its layout. Each view is looked up by id, most are stored into the
 * screen's spinner fields, and five get debounced click listeners that call screen methods. unbind
 * reverses this: it clears the fields and the listeners, and it can run only once.
 */
package ru.solvanor.flm.screen.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import ru.solvanor.flm.R;

public class SearchTiket_ViewBinding implements Unbinder {
  private SearchTiket target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener later.
   */
  private View stationView;

  private View dateAddView;

  private View dateCompleteView;

  private View byIdView;

  private View searchBtnView;

  /**
   * Looks up views from the window's decor view, so every id is searched across the whole window.
   */
  public SearchTiket_ViewBinding(SearchTiket target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchTiket_ViewBinding(final SearchTiket target, View source) {
    this.target = target;

    View view;
    // The variable view is reused for each lookup; the quoted description goes into the error
    // ButterKnife raises when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.search_station, "field 'searchStation' and method 'openDialog'");
    target.searchStation = Utils.castView(view, R.id.search_station, "field 'searchStation'", MaterialBetterSpinner.class);
    stationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDialog();
      }
    });
    target.searchTypeExit = Utils.findRequiredViewAsType(source, R.id.search_type_exit, "field 'searchTypeExit'", MaterialBetterSpinner.class);
    view = Utils.findRequiredView(source, R.id.search_date_add, "field 'searchDateAdd' and method 'getDateAndTimePicker'");
    target.searchDateAdd = Utils.castView(view, R.id.search_date_add, "field 'searchDateAdd'", MaterialBetterSpinner.class);
    dateAddView = view;
    // Both date fields call getDateAndTimePicker and pass the tapped view, which is the only thing
    // that tells the two calls apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getDateAndTimePicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_date_complete, "field 'searchDateComplete' and method 'getDateAndTimePicker'");
    target.searchDateComplete = Utils.castView(view, R.id.search_date_complete, "field 'searchDateComplete'", MaterialBetterSpinner.class);
    dateCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getDateAndTimePicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_by_id, "field 'searchById' and method 'dialogEdit'");
    target.searchById = Utils.castView(view, R.id.search_by_id, "field 'searchById'", MaterialBetterSpinner.class);
    byIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialogEdit();
      }
    });
    // The search button is bound only for its click and is never stored in a field of the target.
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'searchTicket'");
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchTicket();
      }
    });
  }

  @Override
  public void unbind() {
    SearchTiket target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call fails here
    // instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchStation = null;
    target.searchTypeExit = null;
    target.searchDateAdd = null;
    target.searchDateComplete = null;
    target.searchById = null;

    // Each listener is removed because the anonymous listeners hold a reference to the target.
    stationView.setOnClickListener(null);
    stationView = null;
    dateAddView.setOnClickListener(null);
    dateAddView = null;
    dateCompleteView.setOnClickListener(null);
    dateCompleteView = null;
    byIdView.setOnClickListener(null);
    byIdView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
  }
}
