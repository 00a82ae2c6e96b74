/*
 * Connects the AddNewTicket screen's views to its fields and clicks. The constructor looks up each
 * required view by id under the source view and casts it to the field's type. The station spinner
 * is wired to openDialog and the submit button to addNewTicketClick. unbind undoes this once: it
 * clears every field and both listeners and drops the target, so a second call throws
 * IllegalStateException.
 */
package ru.solvanor.flm.screen.ticket.add_ticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import ru.solvanor.flm.R;

public class AddNewTicket_ViewBinding implements Unbinder {
  private AddNewTicket target;

  private View addTicketStationView;

  private View addTicketBtnView;

  @UiThread
  public AddNewTicket_ViewBinding(AddNewTicket target) {
    // The activity window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNewTicket_ViewBinding(final AddNewTicket target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an error if the id is absent; the description string names the field
    // and method for that message.
    view = Utils.findRequiredView(source, R.id.add_ticket_station, "field 'addTicketStation' and method 'openDialog'");
    target.addTicketStation = Utils.castView(view, R.id.add_ticket_station, "field 'addTicketStation'", MaterialBetterSpinner.class);
    // Kept so that unbind can detach this listener later.
    addTicketStationView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap triggers openDialog
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDialog();
      }
    });
    target.addTicketTypeExit = Utils.findRequiredViewAsType(source, R.id.add_ticket_type_exit, "field 'addTicketTypeExit'", MaterialBetterSpinner.class);
    target.addTicketExecutor = Utils.findRequiredViewAsType(source, R.id.add_ticket_executor, "field 'addTicketExecutor'", MaterialBetterSpinner.class);
    view = Utils.findRequiredView(source, R.id.add_ticket_btn, "field 'addTicketBtn' and method 'addNewTicketClick'");
    target.addTicketBtn = Utils.castView(view, R.id.add_ticket_btn, "field 'addTicketBtn'", Button.class);
    addTicketBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewTicketClick();
      }
    });
    target.textInputLayoutOther = Utils.findRequiredViewAsType(source, R.id.text_input_other_type, "field 'textInputLayoutOther'", TextInputLayout.class);
    target.otherNote = Utils.findRequiredViewAsType(source, R.id.other_type_crash_note, "field 'otherNote'", EditText.class);
    target.regionSpinner = Utils.findRequiredViewAsType(source, R.id.add_ticket_region, "field 'regionSpinner'", MaterialBetterSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNewTicket target = this.target;
    // Clearing target first is what makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addTicketStation = null;
    target.addTicketTypeExit = null;
    target.addTicketExecutor = null;
    target.addTicketBtn = null;
    target.textInputLayoutOther = null;
    target.otherNote = null;
    target.regionSpinner = null;

    // Removing the listeners stops the views from holding the target through the anonymous click
    // classes.
    addTicketStationView.setOnClickListener(null);
    addTicketStationView = null;
    addTicketBtnView.setOnClickListener(null);
    addTicketBtnView = null;
  }
}
