/*
 * Shows one ticket read-only and routes the user onward from it. onCreate reads the "isActive"
 * flag and the ticket from the intent extras. It fills every bound text view from the ticket, its
 * station, the global region list and the optional additional block, then wires the clicks.
 * onClick opens the photo, history or completion screen, handing over the ticket or just its id.
 * The activity also acts as the RefillView for its RefillPresenter, which drives the progress
 * dialog and reports errors or a finished deletion back through the overridden callbacks.
 */
package ru.solvanor.flm.screen.viewing.refill;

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
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.screen.complete.refill_complete.RefillComplete;
import ru.solvanor.flm.screen.history.HistoryActivity;
import ru.solvanor.flm.screen.photo.PhotoActivity;

public class RefillActivity extends AppCompatActivity implements View.OnClickListener, RefillView {

    /**
     * Progress dialog shown and hidden around presenter requests through showLoading and
     * hideLoading; it is created at the end of onCreate, so those callbacks need onCreate to have
     * run.
     */
    CustomProgressFragmentDialog customProgressFragmentDialog;

    /**
     * Presenter that holds this activity as its view; it is built last in onCreate, after the
     * views and the dialog exist.
     */
    RefillPresenter refillPresenter;

    //интерфейс
    @BindView(R.id.id_refill_viewing)
    TextView idRefillViewing;
    @BindView(R.id.date_added_refill_viewing)
    TextView dateAddedRefillViewing;
    @BindView(R.id.name_station_refill_viewing)
    TextView nameStationRefillViewing;
    @BindView(R.id.name_region_refill_viewing)
    TextView nameRegionRefillViewing;
    @BindView(R.id.range_refill_viewing)
    TextView rangeRefillViewing;
    @BindView(R.id.name_executor_refill_viewing)
    TextView nameExecutorRefillViewing;
    @BindView(R.id.type_exit_refill_viewing)
    TextView typeExitRefillViewing;
    @BindView(R.id.meter_reader_refill_viewing)
    TextView meterReaderRefillViewing;
    @BindView(R.id.diesel_fuel_refill_viewing)
    TextView dieselFuelRefillViewing;
    @BindView(R.id.oil_refilling_refill_viewing)
    TextView oilRefillingRefillViewing;
    @BindView(R.id.inflow_louvers_state_refill_viewing)
    TextView inflowLouversStateRefillViewing;
    @BindView(R.id.engine_radiators_state_refill_viewing)
    TextView engineRadiatorsStateRefillViewing;
    @BindView(R.id.engine_grille_state_refill_viewing)
    TextView engineGrilleStateRefillViewing;
    @BindView(R.id.air_filter_state_refill_viewing)
    TextView airFilterStateRefillViewing;

    @BindView(R.id.open_photo_gallery_refill_viewing)
    LinearLayout openPhotoGalleryRefillViewing;
    @BindView(R.id.count_file_attach_refill_viewing)
    TextView countFileAttachRefillViewing;

    @BindView(R.id.open_history_refill_viewing)
    LinearLayout openHistoryRefillViewing;

    @BindView(R.id.execute_btn_refill_viewing)
    Button executeBtnRefillViewing;

    //данные
    public static RefillActivity refillActivity;

    /**
     * Ticket taken from the intent in onCreate; every display and every click handler reads from
     * it, so it must be set before any click can arrive.
     */
    Ticket ticket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refill);
        ButterKnife.bind(this);
        setTitle(R.string.ticket);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both extras are required: a missing "isActive" extra makes the unboxing cast throw, and
        // a missing ticket fails at the first getCode call below.
        boolean isActive = (Boolean) getIntent().getExtras().get("isActive");
        ticket = (Ticket) getIntent().getExtras().get("ticket");
        // Static handle to the newest instance, overwritten each time a screen of this kind is
        // created.
        refillActivity = this;

        CacheWork.getTokenCache(this).getUser();

        idRefillViewing.setText(getString(R.string.number_ticket) + ticket.getCode());
        dateAddedRefillViewing.setText(DateFormat.getDateTicketView(ticket.getCreated()));
        // Station name first, then its region: the region list is scanned synchronously and every
        // region whose id equals the station's region id writes its name, so the last match wins
        // and no match leaves the layout text in place.
        nameStationRefillViewing.setText(ticket.getStation().getName());

        //находим название региона у заявки
        Observable.fromIterable(GlobalVar.regionList)
                .filter(region -> region.getId() == ticket.getStation().getRegionId())
                .subscribe(region -> nameRegionRefillViewing.setText(region.getName()));

        // Distance is shown as its raw string form, with no unit or formatting.
        rangeRefillViewing.setText(String.valueOf(ticket.getStation().getDistance()));
        // Executor is shown as first name and surname joined by one space.
        nameExecutorRefillViewing.setText(ticket.getExecutor().getName() + " " + ticket.getExecutor().getSurename());

        //проверяем числится ли заявка в статусе выезда, если да устанавливаем тип выезда
        if (ticket.getType()!=null){
            typeExitRefillViewing.setText(ticket.getType().getName());
        }else {
            // A null type blanks the field with a single space instead of keeping the layout text.
            typeExitRefillViewing.setText(" ");
        }

        //может быть additional null
        if (ticket.getAdditional()!=null) {

            // Each numeric reading falls back to "-" when null. The four state flags below each
            // pick one of two string resources: true means work or clean, and false means
            // dont_work or dirty. When the whole additional block is null, all seven fields keep
            // their layout text.
            meterReaderRefillViewing.setText(ticket.getAdditional().getMeterReader() != null ? String.valueOf(ticket.getAdditional().getMeterReader()) : "-");
            dieselFuelRefillViewing.setText(ticket.getAdditional().getDieselFuel() != null ? String.valueOf(ticket.getAdditional().getDieselFuel()) : "-");
            oilRefillingRefillViewing.setText(ticket.getAdditional().getOilRefilling() != null ? String.valueOf(ticket.getAdditional().getOilRefilling()) : "-");

            inflowLouversStateRefillViewing.setText(ticket.getAdditional().isInflowLouversState() ? getString(R.string.work) : getString(R.string.dont_work));
            engineRadiatorsStateRefillViewing.setText(ticket.getAdditional().isEngineRadiatorsState() ? getString(R.string.clean) : getString(R.string.dirty));
            engineGrilleStateRefillViewing.setText(ticket.getAdditional().isEngineGrilleState() ? getString(R.string.clean) : getString(R.string.dirty));
            airFilterStateRefillViewing.setText(ticket.getAdditional().isAirFilterState() ? getString(R.string.work) : getString(R.string.dont_work));
        }

        // Completing the ticket is offered only when the caller passed isActive as true; otherwise
        // the button is removed from the layout.
        executeBtnRefillViewing.setVisibility(isActive ? View.VISIBLE : View.GONE);
        openPhotoGalleryRefillViewing.setOnClickListener(this);
        // Must follow setOnClickListener, which makes the view clickable; this line then turns
        // clicking off when the ticket has zero files, leaving the gallery row inert.
        openPhotoGalleryRefillViewing.setClickable(ticket.getFiles().size() == 0 ? false : true);

        openHistoryRefillViewing.setOnClickListener(this);

        // For three files this reads "<attach> 3 <photo>", built from two string resources placed
        // around the count.
        countFileAttachRefillViewing.setText(getString(R.string.attach) + " " + ticket.getFiles().size() + " " + getString(R.string.photo));

        executeBtnRefillViewing.setOnClickListener(this);

        customProgressFragmentDialog = new CustomProgressFragmentDialog(this);
        refillPresenter = new RefillPresenter(this);
    }

    //при нажатии на навигационную кнопку "закрыть"
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) button is handled, and it maps to back navigation; true is returned
        // for every item, so none falls through to default handling.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // One listener serves all three views, which are told apart by view id.
        switch (view.getId()) {
            case R.id.open_photo_gallery_refill_viewing:
                // The gallery gets the whole ticket under "ticket".
                Intent intentP = new Intent(this, PhotoActivity.class);
                intentP.putExtra("ticket", ticket);
                startActivity(intentP);
                break;
            case R.id.open_history_refill_viewing:
                // The history screen gets only the ticket id, under "ticketId".
                Intent intent = new Intent(this, HistoryActivity.class);
                intent.putExtra("ticketId", ticket.getId());
                startActivity(intent);
                break;
//============================кнопка ВЫПОЛНИТЬ================================================================
            case R.id.execute_btn_refill_viewing:
                // The completion screen receives the whole ticket under the same "ticket" key as
                // the gallery.
                Intent completeIntent = new Intent(this, RefillComplete.class);
                completeIntent.putExtra("ticket", ticket);
                startActivity(completeIntent);
                break;


        }
    }


    //диалоговое окно подтверждения удаления заявки
    private void deletAplication() {
        //диалоговое окно
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Вы действительно хотите удалить заявку?");
        builder.setPositiveButton("Удалить", (dialog, which) -> {

            refillPresenter.deletTicket(ticket.getId());
            dialog.dismiss();
        });
        builder.setNegativeButton("Отмена", (dialog, which) -> {
            dialog.cancel();
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        //смена цвета на кнопках диалогового окна
        Button btnPos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button btnNeg = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnPos.setTextColor(ResourcesCompat.getColor(getResources(), R.color.btnAddSelectedOk, null));
        btnNeg.setTextColor(ResourcesCompat.getColor(getResources(), R.color.btnAddSelectedOk, null));
    }

    /*==============================================================================================
    =========================================  VIEW REFILL VIEWING  ===============================
    ===============================================================*/

    @Override
    public void showLoading() {
        // Called by the presenter when the delete request is subscribed.
        customProgressFragmentDialog.show();
    }

    @Override
    public void hideLoading() {
        // Called on both success and failure, since the presenter hooks it to termination.
        customProgressFragmentDialog.hide();
    }

    @Override
    public void errorResponse(String error) {
        // Shows either the server error code or the fixed network-problem message as a long toast.
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void deleteTicket() {
        // Reached only after the server confirms the deletion; finish closes the screen and
        // returns to the previous one.
        Toast.makeText(this, "Заявка удалена", Toast.LENGTH_LONG).show();
        finish();
    }
}
