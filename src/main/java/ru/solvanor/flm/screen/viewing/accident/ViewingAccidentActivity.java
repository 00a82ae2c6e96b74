/*
 * Shows a read-only card for one accident ticket passed in the starting intent, and sends the user
 * to its photos, its history or its completion screen. onCreate binds the views and reads the
 * ticket and an isActive flag from the extras. It then fills each text field, using "-" or a blank
 * where an optional part is null, and wires the three clickable areas to onClick. As the
 * ViewingAccidentView, it receives the presenter's delete results: loading shows and hides the
 * progress dialog, a failure shows a toast, and a successful delete shows a toast and closes the
 * screen.
 */
package ru.solvanor.flm.screen.viewing.accident;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;

import ru.solvanor.flm.GlobalVar;
import ru.solvanor.flm.R;
import ru.solvanor.flm.dialog.CustomProgressFragmentDialog;
import ru.solvanor.flm.entity.CacheWork;
import ru.solvanor.flm.entity.DateFormat;
import ru.solvanor.flm.entity.ModelTicket;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.screen.complete.emergency_exit_complete.AccidentComplete;
import ru.solvanor.flm.screen.history.HistoryActivity;
import ru.solvanor.flm.screen.photo.PhotoActivity;

public class ViewingAccidentActivity extends AppCompatActivity implements View.OnClickListener, ViewingAccidentView {
    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static ViewingAccidentActivity anApplicationActivity;
    @BindView(R.id.view_application_id)
    TextView viewApplicationId;
    @BindView(R.id.range_application)
    TextView rangeApplication;
    @BindView(R.id.date_application_added)
    TextView dateApplicationAdded;
    @BindView(R.id.execute_btn)
    Button executeBtn;
    @BindView(R.id.name_application_station)
    TextView nameApplicationStation;
    @BindView(R.id.name_application_executor)
    TextView nameApplicationExecutor;
    @BindView(R.id.type_exit)
    TextView typeExit;
    @BindView(R.id.type_crash)
    TextView typeCrash;
    @BindView(R.id.name_application_region)
    TextView nameApplicationRegion;
    @BindView(R.id.open_photo_gallery)
    LinearLayout openPhotoGallery;
    @BindView(R.id.count_file_attach)
    TextView countFileAttach;
    @BindView(R.id.cause_of_the_accident)
    TextView causeOfTheAccident;
    @BindView(R.id.сompleting_of_the_work)
    TextView completingOfTheWork;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.open_history)
    LinearLayout openHistory;
    /**
     * Owns the delete request; created in onCreate with this activity as its view.
     */
    ViewingAccidentPresenter viewingAccidentPresenter;
    CustomProgressFragmentDialog customProgressFragmentDialog;
    /**
     * Ticket read from the "ticket" extra; every display field and every outgoing intent is built
     * from it.
     */
    private Ticket ticket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewing_an_application);
        ButterKnife.bind(this);
        setTitle(getString(R.string.ticket));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both the "isActive" and "ticket" extras must be present; the boolean cast unboxes the
        // extra, so a missing flag does not default to false.
        boolean isActive = (boolean) getIntent().getExtras().get("isActive");
        ticket = (Ticket) getIntent().getExtras().get("ticket");
        anApplicationActivity = this;
        CacheWork.getTokenCache(this).getUser();
        customProgressFragmentDialog = new CustomProgressFragmentDialog(this);

        viewingAccidentPresenter = new ViewingAccidentPresenter(this);

        rangeApplication.setText(String.valueOf(ticket.getStation().getDistance()));

        final String[] nameRegion = {null};
        // The subscription has no scheduler, so it runs synchronously and the region name is
        // stored before the next line reads it; the one-element array lets the lambda write to a
        // local. If several regions match, the last one wins; if none does, the field gets null.
        Observable.fromIterable(GlobalVar.regionList)
                .filter(region -> region.getId() == ticket.getStation().getRegionId())
                .subscribe(region -> nameRegion[0] = region.getName());
        nameApplicationRegion.setText(nameRegion[0]);

        typeCrash.setText(ticket.getAccidentType() != null ? ticket.getAccidentType().getName() : "-");
        if (ticket.getType() != null)
            typeExit.setText(ticket.getType().getName());
        else typeExit.setText(" ");
        nameApplicationExecutor.setText(ticket.getExecutor().getName() + " " + ticket.getExecutor().getSurename());
        nameApplicationStation.setText(ticket.getStation().getName());
        viewApplicationId.setText(getString(R.string.number_ticket) + ticket.getCode());
        causeOfTheAccident.setText(ticket.getCauseOfAccident() != null ? ticket.getCauseOfAccident().getName() : "-");

        // Joins work names with a comma and space: for works A and B the loop builds "A, B, " and
        // the substring drops the trailing two characters, giving "A, B". A single work skips the
        // loop, and an empty list shows "-".
        String nameWork = "";
        if (ticket.getWorks().size() != 0) {
            if (ticket.getWorks().size() == 1) {
                nameWork = ticket.getWorks().get(0).getName();
            } else {
                for (ModelTicket work : ticket.getWorks()) {
                    nameWork += work.getName() + ", ";
                }
                nameWork = nameWork.substring(0, nameWork.length() - 2);
            }
        }
        completingOfTheWork.setText(ticket.getWorks().size() == 0 ? "-" : nameWork);

        dateApplicationAdded.setText(DateFormat.getDateTicketView(ticket.getCreated()));
        startTime.setText(ticket.getWorkStart() != null ? DateFormat.getDateTicketView(ticket.getWorkStart()) : "-");
        endTime.setText(ticket.getWorkEnd() != null ? DateFormat.getDateTicketView(ticket.getWorkEnd()) : "-");
        // Only active tickets can be completed, so the button is hidden otherwise.
        executeBtn.setVisibility(isActive ? View.VISIBLE : View.GONE);

        openPhotoGallery.setOnClickListener(this);
        executeBtn.setOnClickListener(this);
        openHistory.setOnClickListener(this);

        countFileAttach.setText(getString(R.string.attach) + " " + ticket.getFiles().size() + " " + getString(R.string.photo));
        // Must run after setOnClickListener above, which makes the view clickable; with zero
        // attached files the gallery is then made unclickable again.
        openPhotoGallery.setClickable(ticket.getFiles().size() == 0 ? false : true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts as Back; every item, handled or not, is reported as consumed by
        // returning true.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_photo_gallery:
                Intent i = new Intent(this, PhotoActivity.class);
                i.putExtra("ticket", ticket);
                startActivity(i);
                break;
            case R.id.execute_btn:
                Intent intent = new Intent(this, AccidentComplete.class);
                intent.putExtra("ticket", ticket);
                startActivity(intent);
                break;
            case R.id.open_history:
                Intent intents = new Intent(this, HistoryActivity.class);
                intents.putExtra("ticketId", ticket.getId());
                startActivity(intents);
                break;
        }
    }

    @Override
    public void showLoading() {
        customProgressFragmentDialog.show();
    }

    @Override
    public void hideLoading() {
        customProgressFragmentDialog.hide();
    }

    @Override
    public void errorResponse(String errorCode) {
        Toast.makeText(this, errorCode, Toast.LENGTH_LONG).show();
    }

    /**
     * Called by the presenter once the server confirms the delete; finish closes this card because
     * the ticket is gone.
     */
    @Override
    public void deleteTicket() {
        Toast.makeText(this, R.string.ticket_delete, Toast.LENGTH_LONG).show();
        finish();
    }

    private void deletAplication() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("Вы действительно хотите удалить заявку?");
        dialog.setPositiveButton("Удалить", (dialog1, which) -> {
            viewingAccidentPresenter.deletTicket(ticket.getId());
            dialog1.dismiss();
        });
        dialog.setNegativeButton("Отмена", (dialog1, id) -> dialog1.cancel());

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        final Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        final Button noButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        okButton.setTextColor(getResources().getColor(R.color.btnAddSelectedOk));
        noButton.setTextColor(getResources().getColor(R.color.btnAddSelectedOk));
    }
}
