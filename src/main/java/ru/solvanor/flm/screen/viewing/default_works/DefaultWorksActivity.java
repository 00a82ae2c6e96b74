/*
 * Shows one ticket, received through the launching Intent, as read-only text and lets the user
 * open its photos, its history or its completion screen. onCreate reads the "ticket" and
 * "isActive" extras, binds the views, fills each field with a placeholder for absent data, and
 * then wires the click handlers. Deletion goes through DefaultWorksPresenter, which calls back
 * into this class through the DefaultWorksView methods: showLoading and hideLoading around the
 * request, and then either deleteTicket or errorResponse.
 */
package ru.solvanor.flm.screen.viewing.default_works;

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

import ru.solvanor.flm.GlobalVar;
import ru.solvanor.flm.R;
import ru.solvanor.flm.dialog.CustomProgressFragmentDialog;
import ru.solvanor.flm.entity.CacheWork;
import ru.solvanor.flm.entity.DateFormat;
import ru.solvanor.flm.entity.ModelTicket;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.screen.complete.default_work_complete.DefaultWorkComplete;
import ru.solvanor.flm.screen.history.HistoryActivity;
import ru.solvanor.flm.screen.photo.PhotoActivity;

public class DefaultWorksActivity extends AppCompatActivity implements View.OnClickListener, DefaultWorksView {
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static DefaultWorksActivity defaultWorksActivity;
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
     * Ticket taken from the "ticket" extra in onCreate, and then passed on to the photo and
     * completion screens.
     */
    Ticket ticket;
    DefaultWorksPresenter defaultWorksPresenter;
    CustomProgressFragmentDialog customProgressFragmentDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_on_generator);
        // Must follow setContentView, because binding looks the annotated views up in the window's
        // view tree.
        ButterKnife.bind(this);
        setTitle(R.string.ticket);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both extras are required; isActive is used only to show or hide the execute button.
        boolean isActive = (Boolean) getIntent().getExtras().get("isActive");
        ticket = (Ticket) getIntent().getExtras().get("ticket");
        CacheWork.getTokenCache(this).getUser();
        defaultWorksActivity = this;

        idWorkOnGeneratorViewing.setText(getString(R.string.number_ticket) + ticket.getCode());
        dateAddedWorkOnGeneratorViewing.setText(DateFormat.getDateTicketView(ticket.getCreated()));
        nameStationWorkOnGeneratorViewing.setText(ticket.getStation().getName());
        // fromIterable emits synchronously, so the region name is set before onCreate continues.
        // If several regions share the id, the last one wins; if none match, the view keeps its
        // layout text.
        Observable.fromIterable(GlobalVar.regionList).filter(r -> r.getId() == ticket.getStation().getRegionId()).subscribe(s -> nameRegionWorkOnGeneratorViewing.setText(s.getName()));
        rangeWorkOnGeneratorViewing.setText(String.valueOf(ticket.getStation().getDistance()));
        nameExecutorWorkOnGeneratorViewing.setText(ticket.getExecutor().getName() + " " + ticket.getExecutor().getSurename());
        if (ticket.getType() != null) {
            typeExitWorkOnGeneratorViewing.setText(ticket.getType().getName());
        } else
            typeExitWorkOnGeneratorViewing.setText(" ");
        timeStartWorkOnGeneratorViewing.setText(ticket.getWorkStart() != null ? DateFormat.getDateTicketView(ticket.getWorkStart()) : "-");
        timeEndWorkOnGeneratorViewing.setText(ticket.getWorkEnd() != null ? DateFormat.getDateTicketView(ticket.getWorkEnd()) : "-");
        // Zero hours shows "-" rather than "0" with the unit suffix.
        hoursWorkOnGenerationViewing.setText(ticket.getHours() != 0 ? ticket.getHours() + " мин" : "-");
        String str = "";
        // Joins the work names with ", " and trims the trailing separator: for works A and B, the
        // loop builds "A, B, " and the substring gives "A, B". A single work is used as is, and an
        // empty list shows "-" below.
        if (ticket.getWorks().size() != 0) {
            if (ticket.getWorks().size() == 1) {
                str = ticket.getWorks().get(0).getName();
            } else {
                for (ModelTicket m : ticket.getWorks()) {
                    str = str + new StringBuilder(m.getName() + ", ");
                }
                str = str.substring(0, str.length() - 2);
            }

        }
        ofTheWorkOnGenerationViewing.setText(ticket.getWorks().size() != 0 ? str : "-");
        executeBtnWorkOnGenerationViewing.setVisibility(isActive ? View.VISIBLE : View.GONE);

        openPhotoGalleryWorkOnGenerationViewing.setOnClickListener(this);
        // Must come after setOnClickListener, which makes the view clickable again; this way the
        // gallery stays inert when the ticket has no files.
        openPhotoGalleryWorkOnGenerationViewing.setClickable(ticket.getFiles().size() != 0);
        openHistoryWorkOnGenerationViewing.setOnClickListener(this);
        countFileAttachWorkOnGenerationViewing.setText(getString(R.string.attach) + " "
                + ticket.getFiles().size() + " " + getString(R.string.photo));
        executeBtnWorkOnGenerationViewing.setOnClickListener(this);
        customProgressFragmentDialog = new CustomProgressFragmentDialog(this);

        defaultWorksPresenter = new DefaultWorksPresenter(this);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.open_photo_gallery_work_on_generation_viewing:
                intent = new Intent(this, PhotoActivity.class);
                intent.putExtra("ticket", ticket);
                startActivity(intent);
                break;
            case R.id.open_history_work_on_generation_viewing:
                intent = new Intent(this, HistoryActivity.class);
                intent.putExtra("ticketId", ticket.getId());
                startActivity(intent);
                break;
            case R.id.execute_btn_work_on_generation_viewing:
                intent = new Intent(this, DefaultWorkComplete.class);
                intent.putExtra("ticket", ticket);
                startActivity(intent);
                break;
        }
    }

    /**
     * Asks for confirmation before deleting the ticket through the presenter. The button colours
     * are set after show(), because the dialog's buttons do not exist before then.
     */
    private void deletAplication() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Вы действительно хотите удалить заявку?");

        builder.setPositiveButton("Удалить", (dialog, id) -> {
            defaultWorksPresenter.deletTicket(ticket.getId());
            dialog.dismiss();
        });
        builder.setNegativeButton("Отмена", (dialog, id) -> {
            dialog.cancel();
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button btnPos = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button btnNeg = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnPos.setTextColor(ResourcesCompat.getColor(getResources(), R.color.btnAddSelectedOk, null));
        btnNeg.setTextColor(ResourcesCompat.getColor(getResources(), R.color.btnAddSelectedOk, null));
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
    public void errorResponse(String code) {
        Toast.makeText(this, code, Toast.LENGTH_LONG).show();
    }

    @Override
    public void deleteTicket() {
        Toast.makeText(this, "Заявка удалена", Toast.LENGTH_LONG).show();
        finish();
    }
}
