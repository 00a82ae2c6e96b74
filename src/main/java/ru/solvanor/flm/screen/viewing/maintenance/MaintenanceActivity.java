/*
 * Reads a Ticket and an isActive flag from the launching intent and fills the bound views from the
 * ticket once, in onCreate. Taps on the photo row, the history row and the execute button start
 * PhotoActivity, HistoryActivity and MaintenanceComplete. The first two and MaintenanceComplete
 * receive the whole ticket, while HistoryActivity receives only its id. The region name comes from
 * GlobalVar.regionList, so it shows only if that list already holds the station's region. Each new
 * instance also stores itself in the static maintenanceActivity field.
 */
package ru.solvanor.flm.screen.viewing.maintenance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;

import ru.solvanor.flm.GlobalVar;
import ru.solvanor.flm.R;
import ru.solvanor.flm.entity.DateFormat;
import ru.solvanor.flm.entity.ModelTicket;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.screen.complete.maintenance_complete.MaintenanceComplete;
import ru.solvanor.flm.screen.history.HistoryActivity;
import ru.solvanor.flm.screen.photo.PhotoActivity;

/**
 * Read-only view of one maintenance ticket taken from the intent. The execute button is offered
 * only when the caller passes isActive as true.
 */
public class MaintenanceActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These fields are assigned by ButterKnife.bind in onCreate and are not set before it.
     */
    @BindView(R.id.id_maintenance_viewing)
    TextView idMaintenanceViewing;
    @BindView(R.id.date_added_maintenance_viewing)
    TextView dateAddedMaintenanceViewing;
    @BindView(R.id.name_station_maintenance_viewing)
    TextView nameStationMaintenanceViewing;
    @BindView(R.id.name_region_maintenance_viewing)
    TextView nameRegionMaintenanceViewing;
    @BindView(R.id.range_maintenance_viewing)
    TextView rangeMaintenanceViewing;
    @BindView(R.id.name_executor_maintenance_viewing)
    TextView nameExecutorMaintenanceViewing;
    @BindView(R.id.type_exit_maintenance_viewing)
    TextView typeExitMaintenanceViewing;
    @BindView(R.id.works_maintenance_viewing)
    TextView worksMaintenanceViewing;
    @BindView(R.id.note_maintenance_viewing)
    TextView noteMaintenanceViewing;
    @BindView(R.id.open_photo_gallery_maintenance_viewing)
    LinearLayout openPhotoGalleryMaintenanceViewing;
    @BindView(R.id.count_file_attach_maintenance_viewing)
    TextView countFileAttachMaintenanceViewing;
    @BindView(R.id.open_history_maintenance_viewing)
    LinearLayout openHistoryMaintenanceViewing;
    @BindView(R.id.execute_btn_maintenance_viewing)
    Button executeBtnMaintenanceViewing;

    /**
     * The most recently created instance; MaintenanceComplete finishes it when the ticket is
     * completed.
     */
    public static MaintenanceActivity maintenanceActivity;

    /**
     * Set from the intent in onCreate and read again by onClick to pass on.
     */
    Ticket ticket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
        // Must come after setContentView, because binding looks the views up in the window's
        // content.
        ButterKnife.bind(this);
        setTitle(R.string.ticket);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both extras are required, as in the other ticket screens.
        boolean isActive = (boolean) getIntent().getExtras().get("isActive");
        ticket = (Ticket) getIntent().getExtras().get("ticket");
        // Stored before the view code below, so the field is set even if filling the views throws.
        maintenanceActivity = this;

        // The ticket's station and executor are read without null checks, so the ticket must carry
        // both.
        idMaintenanceViewing.setText(getString(R.string.number_ticket) + ticket.getCode());
        dateAddedMaintenanceViewing.setText(DateFormat.getDateTicketView(ticket.getCreated()));
        // The region lookup below runs synchronously on this thread: with no matching region the
        // text keeps its layout default, and with several matches the last one wins.
        nameStationMaintenanceViewing.setText(ticket.getStation().getName());

        //находим название региона у заявки
        Observable.fromIterable(GlobalVar.regionList)
                .filter(region -> region.getId() == ticket.getStation().getRegionId())
                .subscribe(region -> nameRegionMaintenanceViewing.setText(region.getName()));

        rangeMaintenanceViewing.setText(String.valueOf(ticket.getStation().getDistance()));
        // Executor's name and surename joined by a single space.
        nameExecutorMaintenanceViewing.setText(ticket.getExecutor().getName() + " " + ticket.getExecutor().getSurename());

        // A ticket without a type shows a single space, not "-".
        if (ticket.getType() != null) {
            typeExitMaintenanceViewing.setText(ticket.getType().getName());
        } else {
            typeExitMaintenanceViewing.setText(" ");
        }

        // Works are joined by ", "; no works show "-".
        String nameWork = "";
        if (ticket.getWorks().size() != 0) {
            if (ticket.getWorks().size() == 1) {
                nameWork = ticket.getWorks().get(0).getName();
            } else {
                // Each name gets ", " after it, so for works A and B the loop builds "A, B, ", and
                // the substring then drops the last two characters to give "A, B".
                for (ModelTicket work : ticket.getWorks()) {
                    nameWork += work.getName() + ", ";
                }
                nameWork = nameWork.substring(0, nameWork.length() - 2);
            }
        }
        // The size check is repeated here, so an empty list shows "-" and never the empty string.
        worksMaintenanceViewing.setText(ticket.getWorks().size() == 0 ? "-" : nameWork);

        noteMaintenanceViewing.setText(ticket.getNote() != null ? ticket.getNote() : "-");

        // GONE rather than INVISIBLE, so the hidden button takes no space.
        executeBtnMaintenanceViewing.setVisibility(isActive ? View.VISIBLE : View.GONE);

        openPhotoGalleryMaintenanceViewing.setOnClickListener(this);
        // After setOnClickListener, which makes the row clickable again: with no files it ignores
        // taps.
        openPhotoGalleryMaintenanceViewing.setClickable(ticket.getFiles().size() != 0);
        openHistoryMaintenanceViewing.setOnClickListener(this);

        // Shows the attach text, the file count and the photo text, each separated by a space,
        // such as "<attach> 3 <photo>" for three files.
        countFileAttachMaintenanceViewing.setText(getString(R.string.attach) + " " + ticket.getFiles().size() + " " + getString(R.string.photo));

        executeBtnMaintenanceViewing.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so other menu items are consumed without any action.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Photo and complete screens get the whole ticket, history only its id under "ticketId".
        switch (v.getId()) {
            case R.id.open_photo_gallery_maintenance_viewing:
                Intent intentPhoto = new Intent(this, PhotoActivity.class);
                intentPhoto.putExtra("ticket", ticket);
                startActivity(intentPhoto);
                break;
            case R.id.open_history_maintenance_viewing:
                Intent intentHistory = new Intent(this, HistoryActivity.class);
                // Passed as an int extra, so HistoryActivity must read it as an int.
                intentHistory.putExtra("ticketId", ticket.getId());
                startActivity(intentHistory);
                break;
            case R.id.execute_btn_maintenance_viewing:
                Intent intentComplete = new Intent(this, MaintenanceComplete.class);
                intentComplete.putExtra("ticket", ticket);
                startActivity(intentComplete);
                break;
        }
    }
}
