/*
 * Shows one generator-work ticket as a read-only screen and opens the photo, history or completion
 * screen for it. It fills the text fields from the Ticket and the "isActive" flag that the
 * launching Intent carries, and looks the region name up in GlobalVar.regionList. Deletion goes
 * through WorkOnGeneratorPresenter, which calls back into the WorkOnGeneratorView methods
 * implemented here to show or hide the progress dialog, report an error or close the screen.
 */
package ru.solvanor.flm.screen.viewing.work_on_generator;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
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
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import ru.solvanor.flm.GlobalVar;
import ru.solvanor.flm.R;
import ru.solvanor.flm.dialog.CustomProgressFragmentDialog;
import ru.solvanor.flm.entity.CacheWork;
import ru.solvanor.flm.entity.DateFormat;
import ru.solvanor.flm.entity.ModelTicket;
import ru.solvanor.flm.entity.ticket_model.Region;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.screen.complete.work_on_generator.WorkOnGeneratorComplete;
import ru.solvanor.flm.screen.history.HistoryActivity;
import ru.solvanor.flm.screen.photo.PhotoActivity;

/**
 * Acts as the click listener for all three tappable views and as the view the presenter reports
 * to.
 */
public class WorkOnGeneratorActivity extends AppCompatActivity implements View.OnClickListener, WorkOnGeneratorView {

    @BindView(R.id.id_work_on_generator_viewing)
    TextView idWorkOnGeneratorViewing;
    @BindView(R.id.date_added_work_on_generator_viewing)
    TextView dateAddedWorkOnGeneratorViewing;
    @BindView(R.id.name_station_work_on_generator_viewing)
    TextView nameStationWorkOnGeneratorViewing;
    @BindView(R.id.name_region_work_on_generator_viewing)
    TextView nameRegionWorkOnGeneratorViewing;
    @BindView(R.id.range_work_on_generator_viewing)
    TextView rangeWorkOnGeneratorViewing;
    @BindView(R.id.name_executor_work_on_generator_viewing)
    TextView nameExecutorWorkOnGeneratorViewing;
    @BindView(R.id.type_exit_work_on_generator_viewing)
    TextView typeExitWorkOnGeneratorViewing;
    @BindView(R.id.time_start_work_on_generator_viewing)
    TextView timeStartWorkOnGeneratorViewing;
    @BindView(R.id.time_end_work_on_generator_viewing)
    TextView timeEndWorkOnGeneratorViewing;
    @BindView(R.id.hours_work_on_generation_viewing)
    TextView hoursWorkOnGenerationViewing;
    @BindView(R.id.of_the_work_on_generation_viewing)
    TextView ofTheWorkOnGenerationViewing;
    @BindView(R.id.open_photo_gallery_work_on_generation_viewing)
    LinearLayout openPhotoGalleryWorkOnGenerationViewing;
    @BindView(R.id.count_file_attach_work_on_generation_viewing)
    TextView countFileAttachWorkOnGenerationViewing;
    @BindView(R.id.open_history_work_on_generation_viewing)
    LinearLayout openHistoryWorkOnGenerationViewing;
    @BindView(R.id.execute_btn_work_on_generation_viewing)
    Button executeBtnWorkOnGenerationViewing;

    /**
     * Assigned in onCreate to the instance being created, so it points at the most recently
     * created screen.
     */
    public static WorkOnGeneratorActivity workOnGeneratorActivity;
    /**
     * Read from the Intent extras in onCreate and then shared by the field filling, every click
     * target and the delete call.
     */
    Ticket ticket;
    WorkOnGeneratorPresenter workOnGeneratorPresenter;
    CustomProgressFragmentDialog customProgressFragmentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_on_generator);
        // Must run before any @BindView field is touched, because those fields stay null until the
        // binding assigns them.
        ButterKnife.bind(this);
        setTitle(R.string.ticket);
        //кнопка назад
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The launching Intent must carry both extras; a missing "isActive" gives null, and
        // unboxing it into boolean throws.
        boolean isActive = (boolean) getIntent().getExtras().get("isActive");
        ticket = (Ticket) getIntent().getExtras().get("ticket");

        CacheWork.getTokenCache(this).getUser();
        workOnGeneratorActivity = this;

        idWorkOnGeneratorViewing.setText(getString(R.string.number_ticket) + ticket.getCode());
        dateAddedWorkOnGeneratorViewing.setText(DateFormat.getDateTicketView(ticket.getCreated()));
        nameStationWorkOnGeneratorViewing.setText(ticket.getStation().getName());


        // Observable.fromIterable with no scheduler runs synchronously, so the region text is set
        // before onCreate goes on. If no region matches the station's regionId, the field keeps
        // its layout text; if several match, the last one wins.
        Observable.fromIterable(GlobalVar.regionList)
                .filter(new Predicate<Region>() {
                    @Override
                    public boolean test(Region region) throws Exception {
                        return region.getId() == ticket.getStation().getRegionId();
                    }
                })
                .subscribe(new Consumer<Region>() {
                    @Override
                    public void accept(Region region) throws Exception {
                        nameRegionWorkOnGeneratorViewing.setText(region.getName());
                    }
                });

        rangeWorkOnGeneratorViewing.setText(String.valueOf(ticket.getStation().getDistance()));
        nameExecutorWorkOnGeneratorViewing.setText(ticket.getExecutor().getName() + " " + ticket.getExecutor().getSurename());

        // A missing type shows a single space, unlike the "-" used for missing times and hours.
        if (ticket.getType() != null){
            typeExitWorkOnGeneratorViewing.setText(ticket.getType().getName());
        }else {
            typeExitWorkOnGeneratorViewing.setText(" ");
        }

        // A null start or end time shows "-" instead of a formatted date.
        timeStartWorkOnGeneratorViewing.setText(ticket.getWorkStart() != null
                ? DateFormat.getDateTicketView(ticket.getWorkStart())
                : "-");
        timeEndWorkOnGeneratorViewing.setText(ticket.getWorkEnd() != null
                ? DateFormat.getDateTicketView(ticket.getWorkEnd())
                : "-");
        // If the integer part of the hours value is 0, "-" is shown; otherwise the value is
        // printed with a minutes suffix, for example 90 becomes "90 мин".
        hoursWorkOnGenerationViewing.setText(ticket.getHours().intValue() != 0
                ? ticket.getHours() + " " + "мин"
                : "-");

        String vieWorks = "";
        if (ticket.getWorks().size() != 0){
            if (ticket.getWorks().size() == 1){
                vieWorks = ticket.getWorks().get(0).getName();
            }else {
                for (ModelTicket modelTicket : ticket.getWorks()){
                    vieWorks += new StringBuilder(modelTicket.getName())
                            .append(", ")
                            .toString();

                }
                //удалить запятую
                vieWorks = vieWorks.substring(0, vieWorks.length() - 2);
            }
        }

        ofTheWorkOnGenerationViewing.setText(ticket.getWorks().size() != 0 ? vieWorks : "-");

        // GONE also removes the button from the layout, so the screen closes up when the ticket is
        // not active.
        executeBtnWorkOnGenerationViewing.setVisibility(isActive ? View.VISIBLE : View.GONE);

        openPhotoGalleryWorkOnGenerationViewing.setOnClickListener(this);
        // Must come after setOnClickListener, because setting a listener makes the view clickable
        // again; with no files the gallery tap does nothing.
        openPhotoGalleryWorkOnGenerationViewing.setClickable(ticket.getFiles().size() != 0);

        openHistoryWorkOnGenerationViewing.setOnClickListener(this);
        // Produces text such as "<attach> 3 <photo>" from the two string resources and the file
        // count.
        countFileAttachWorkOnGenerationViewing.setText(getString(R.string.attach) + " " + ticket.getFiles().size() + " " + getString(R.string.photo));
        executeBtnWorkOnGenerationViewing.setOnClickListener(this);
        customProgressFragmentDialog = new CustomProgressFragmentDialog(this);
        // The presenter keeps this activity as its view, so its callbacks land in the methods
        // below.
        workOnGeneratorPresenter = new WorkOnGeneratorPresenter(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button; true is returned for every item, so no item
        // is passed on.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the ids of the three views that got this listener in onCreate.
        switch (v.getId()) {
            case R.id.open_photo_gallery_work_on_generation_viewing:
                Intent intent = new Intent(this, PhotoActivity.class);
                // The photo and completion screens get the whole Ticket under "ticket"; history
                // gets only its id under "ticketId".
                intent.putExtra("ticket", ticket);
                startActivity(intent);
                break;
            case R.id.open_history_work_on_generation_viewing:
                Intent intentHistory = new Intent(this, HistoryActivity.class);
                intentHistory.putExtra("ticketId", ticket.getId());
                startActivity(intentHistory);
                break;
            case R.id.execute_btn_work_on_generation_viewing:
                Intent executeWorkGeneratorComplete = new Intent(this, WorkOnGeneratorComplete.class);
                executeWorkGeneratorComplete.putExtra("ticket", ticket);
                startActivity(executeWorkGeneratorComplete);
                break;

        }
    }

    /**
     * Asks for confirmation before deleting. Only the positive button starts the presenter's
     * deletion, whose outcome arrives later through deleteTicket or errorResponse.
     */
    private void deletAplication(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Вы действительно хотите удалить заявку?");
        builder.setPositiveButton("Удалить", (dialog, id) -> {
            workOnGeneratorPresenter.deletTicket(ticket.getId());
            dialog.dismiss();
        });
        builder.setNegativeButton("Отмена", (dialog, id) -> dialog.cancel());

        AlertDialog alert = builder.create();
        alert.show();
        // getButton is called after show(), when the dialog's buttons exist.
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        pbutton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.btnAddSelectedOk, null));
        nbutton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.btnAddSelectedOk, null));
    }

    @Override
    public void showLoading() {
        // Called by the presenter when the delete request is subscribed.
        customProgressFragmentDialog.show();
    }

    @Override
    public void hideLoading() {
        // Called by the presenter when the request terminates, whether it succeeded or failed.
        customProgressFragmentDialog.hide();
    }

    @Override
    public void errorResponse(String message) {
        // The message is either the server's error code or the presenter's fixed connection
        // message.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void deleteTicket() {
        // Called only after the server confirms the deletion; finish closes this screen, since the
        // ticket is gone.
        Toast.makeText(this, "Заявка удалена", Toast.LENGTH_LONG).show();
        finish();
    }
}
