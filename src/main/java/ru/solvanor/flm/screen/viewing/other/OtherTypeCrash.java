/*
 * Shows one ticket passed in the launching intent and lets the user complete it with a note and
 * the device's position. The execute button asks OtherTypeCrashPresenter for a location. The
 * presenter calls back locationResult, which sends the completion request through the same
 * presenter, and completeOtherType closes the screen on success. Permission requests and visits to
 * the settings screen are tracked by the presenter's buttonPressed flag:
 * onRequestPermissionsResult updates it and onResume checks it to retry. onDestroy stops location
 * updates and clears the static handle.
 */
package ru.solvanor.flm.screen.viewing.other;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.solvanor.flm.R;
import ru.solvanor.flm.dialog.CustomProgressFragmentDialog;
import ru.solvanor.flm.entity.CacheWork;
import ru.solvanor.flm.entity.DateFormat;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.screen.history.HistoryActivity;
import ru.solvanor.flm.screen.photo.PhotoActivity;

/**
 * Acts both as the click listener for its three clickable views and as the view the presenter
 * reports to.
 */
public class OtherTypeCrash extends AppCompatActivity implements View.OnClickListener, OtherTypreCrashView {

    private OtherTypeCrashPresenter otherTypeCrashPresenter;
    private CustomProgressFragmentDialog customProgressFragmentDialog;

    public static OtherTypeCrash otherTypeCrash;


    @BindView(R.id.id_other_viewing)
    TextView idOtherViewing;
    @BindView(R.id.date_added_other_viewing)
    TextView dateAddedOtherViewing;
    @BindView(R.id.name_station_other_viewing)
    TextView nameStationOtherViewing;
    @BindView(R.id.range_other_viewing)
    TextView rangeOtherVewing;
    @BindView(R.id.name_executor_other_viewing)
    TextView nameExecutorOtherViewing;
    @BindView(R.id.note_other_ticker)
    TextView noteOther;
    @BindView(R.id.type_exit_other_viewing)
    TextView typeExitOtherViewing;
    @BindView(R.id.execute_btn_other_viewing)
    Button executeBtnOtherViewing;
    @BindView(R.id.open_photo_gallery_other_viewing)
    LinearLayout openPhotoGalleryOtherViewing;
    @BindView(R.id.count_file_attach_other_viewing)
    TextView countFileAttachOtherViewing;
    @BindView(R.id.open_history_other_viewing)
    LinearLayout openHistoryOtherViewing;
    @BindView(R.id.note_et_other_complete)
    EditText note;

    /**
     * Latest coordinates from locationResult; they stay 0.0 until a fix arrives.
     */
    private Ticket ticket;
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_type_crash);

        ButterKnife.bind(this);

        setTitle(R.string.ticket);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both extras are required. A missing isActive unboxes null and throws
        // NullPointerException, and the ticket's station, executor and file list are dereferenced
        // below without checks.
        boolean isActive = (boolean) getIntent().getExtras().get("isActive");
        ticket = (Ticket) getIntent().getExtras().get("ticket");
        // A static handle to the most recently created screen. Each new instance replaces it, and
        // onDestroy clears it.
        otherTypeCrash = this;

        CacheWork.getTokenCache(this).getUser();

        idOtherViewing.setText(getString(R.string.number_ticket) + ticket.getCode());
        dateAddedOtherViewing.setText(DateFormat.getDateTicketView(ticket.getCreated()));
        nameStationOtherViewing.setText(ticket.getStation().getName());
        rangeOtherVewing.setText(String.valueOf(ticket.getStation().getDistance()));
        nameExecutorOtherViewing.setText(ticket.getExecutor().getName() + " " + ticket.getExecutor().getSurename());
        // A ticket without a type shows a fixed label here and later completes with type id 0.
        if (ticket.getType() != null) {
            typeExitOtherViewing.setText(ticket.getType().getName());
        } else {
            typeExitOtherViewing.setText("работа без типа");
        }
        noteOther.setText(ticket.getNote() != null ? ticket.getNote() : "-");

        // Only active tickets show the execute button and the note field, so inactive ones can be
        // viewed but not completed.
        executeBtnOtherViewing.setVisibility(isActive ? View.VISIBLE : View.GONE);
        note.setVisibility(isActive ? View.VISIBLE : View.GONE);

        openPhotoGalleryOtherViewing.setOnClickListener(this);
        // Must follow setOnClickListener, which makes the view clickable again. With 0 files the
        // gallery row ignores taps; with 2 files it opens PhotoActivity.
        openPhotoGalleryOtherViewing.setClickable(ticket.getFiles().size() == 0 ? false : true);
        openHistoryOtherViewing.setOnClickListener(this);

        // Builds the attach string, a space, the file count, a space and the photo string; for
        // example, 3 files put 3 between the two labels.
        countFileAttachOtherViewing.setText(getString(R.string.attach) + " "
                + ticket.getFiles().size() + " " + getString(R.string.photo));

        executeBtnOtherViewing.setOnClickListener(this);

        customProgressFragmentDialog = new CustomProgressFragmentDialog(this);
        otherTypeCrashPresenter = new OtherTypeCrashPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.execute_btn_other_viewing: {
                // Starts the chain of permission, settings and location steps; the completion
                // itself is sent later from locationResult.
                otherTypeCrashPresenter.getLocation();
            }
            break;
            case R.id.open_photo_gallery_other_viewing: {
                Intent intent = new Intent(this, PhotoActivity.class);
                intent.putExtra("ticket", ticket);
                startActivity(intent);
            }
            break;
            case R.id.open_history_other_viewing: {
                Intent intent = new Intent(this, HistoryActivity.class);
                intent.putExtra("ticketId", ticket.getId());
                startActivity(intent);
            }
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
    public void errorResponse(String error) {
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void locationResult(double latitude, double longitude) {

        this.latitude = latitude;
        this.longitude = longitude;

        if (this.latitude != 0.0 && this.longitude != 0.0) {
            otherTypeCrashPresenter.completOuther(
                    ticket.getId(),
                    note.getText().toString(),
                    this.latitude,
                    this.longitude,
                    ticket.getType() != null ? ticket.getType().getId() : 0);
            // This toast appears as soon as the request is started, before the server answers.
            Toast.makeText(getApplicationContext(), "Выше местоположение вычеслено", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), "Нужно отправить свое местоположение", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void completeOtherType() {
        Toast.makeText(getApplicationContext(), R.string.ticket_complete, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_application, menu);
        // Hides the send_gps item of the shared menu on this screen.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == R.id.send_gps) {
                menu.getItem(i).setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        // Every item is reported as handled, including items other than home.
        return true;
    }

    // Request code 1 is the location permission request issued by the presenter
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        if (requestCode == 1) {
            // A denial clears the flag so that onResume does not ask again in a loop; a grant
            // keeps it so that onResume resumes the location request.
            otherTypeCrashPresenter.buttonPressed = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    protected void onResume() {
        // This also runs on return from the permission dialog or the location settings screen,
        // which is how a pending request is retried.
        super.onResume();

        if (otherTypeCrashPresenter.buttonPressed) {
            otherTypeCrashPresenter.getLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener so fixes stop reaching a destroyed screen.
        otherTypeCrashPresenter.stopLocation();
        otherTypeCrash = null;
    }

}
