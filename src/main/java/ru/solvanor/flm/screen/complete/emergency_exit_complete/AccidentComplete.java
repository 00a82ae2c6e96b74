/*
 * Lets a user complete an accident ticket. The user picks an accident type and a cause from
 * dropdowns, chooses works through a presenter dialog, and sets start and end times through
 * chained date and time pickers. The user can also add a note and attach photos from the camera or
 * a gallery picker. ButterKnife binds the views and routes clicks to the package-private handlers,
 * while AccidentPresenter does the loading, uploading and location work and answers through the
 * AccidentView callbacks. Selected ids live in fields and are copied into a CompleteModelAccident
 * only when a location result with non-zero coordinates arrives, so completeTicket requests a
 * location and locationResult actually sends the ticket.
 */
package ru.solvanor.flm.screen.complete.emergency_exit_complete;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import ru.solvanor.flm.R;
import ru.solvanor.flm.dialog.CustomProgressFragmentDialog;
import ru.solvanor.flm.entity.DateFormat;
import ru.solvanor.flm.entity.UploadModel;
import ru.solvanor.flm.entity.ticket_model.Directories;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.entity.ticket_model.complete_model.CompleteModelAccident;
import ru.solvanor.flm.screen.viewing.accident.ViewingAccidentActivity;

/**
 * Implements AccidentView so the presenter can push dropdown lists, upload results, a location and
 * the completion signal back into this screen.
 */
public class AccidentComplete extends AppCompatActivity implements AccidentView {

    /**
     * Request codes let onActivityResult tell a camera result (0) from a gallery result (2000);
     * any other code, or a cancelled result, falls into the final else branch.
     */
    private static final int REQUEST_CAMERA_RESULT = 0;
    private static final int REQUEST_GALLERY = 2000;

    /**
     * Created in onCreate; its public buttonPressed flag is written by onRequestPermissionsResult
     * and read by onResume.
     */
    private AccidentPresenter accidentPresenter;
    private CompleteModelAccident completeModelAccident;

    /**
     * These package-private view fields and colorPrimary are assigned by
     * AccidentComplete_ViewBinding during ButterKnife.bind, so they stay null until that call in
     * onCreate.
     */
    TextView completeDownloadTxt;

    MaterialBetterSpinner completeTypeCrash;

    MaterialBetterSpinner completeCauseCrash;

    MaterialBetterSpinner completeWork;

    MaterialBetterSpinner completeTimeStart;

    MaterialBetterSpinner completeTimeEnd;

    EditText completeNoteEt;

    Button completeAttachPhotoBtn;

    Button completeBtn;

    /**
     * Backs the works and time dropdowns, whose text is set directly by chooseWorkResult and the
     * pickers rather than chosen from a list.
     */
    private ArrayList<String> emptyList = new ArrayList<>();
    /**
     * Names shown in the cause dropdown; a clicked position is used as an index into
     * causeOfAccident, so names must be added in the same order as those entries.
     */
    private ArrayList<String> listCauseOfAccident = new ArrayList<>();
    private ArrayList<String> directoriesArrayList = new ArrayList<>();
    private ArrayList<Directories> causeOfAccident = new ArrayList<>();
    private ArrayList<Directories> accidentWork = new ArrayList<>();
    /**
     * Source of the type ids; a position in directoriesArrayList is looked up here by the type
     * dropdown's click listener.
     */
    private List<Directories> directoriesList = new ArrayList<>();
    private ArrayAdapter<String> adapterCauseOfAccident;
    private ArrayAdapter<String> adapterDirectory;
    private CustomProgressFragmentDialog customProgressFragmentDialog;
    private Ticket ticket;
    private double latitude;
    private double longitude;
    /**
     * A value of 0 means nothing has been picked yet; completeTicket will not request a location
     * while either id is 0.
     */
    private int causeOfAccidentId = 0;
    private int accidentTypeId = 0;
    /**
     * worksId is rebuilt on each works choice, while filesId only grows as uploads succeed.
     */
    private ArrayList<Integer> worksId = new ArrayList<>();
    private ArrayList<Integer> filesId = new ArrayList<>();
    BottomSheetDialog dialog;
    String imageUriString = "";
    int colorPrimary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete);
        ButterKnife.bind(this);
        setTitle(R.string.complete_ticket);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The starting intent must carry a Ticket extra under "ticket"; its id and type id are
        // used when completing.
        ticket = (Ticket) getIntent().getExtras().get("ticket");
        completeModelAccident = new CompleteModelAccident();

        // Each ArrayAdapter wraps the list it is given, so clearing an adapter also empties its
        // backing list and adding to that list shows up after notifyDataSetChanged.
        ArrayAdapter<String> adapterEmpty = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line,
                emptyList);
        adapterCauseOfAccident = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line,
                listCauseOfAccident);
        adapterDirectory = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line,
                directoriesArrayList);
        // Maps the clicked dropdown position to the matching entry's id.
        completeTypeCrash.setOnItemClickListener((parent, view, position, id) ->
                accidentTypeId = directoriesList.get(position).getId());
        completeCauseCrash.setOnItemClickListener((parent, view, position, id) ->
                causeOfAccidentId = causeOfAccident.get(position).getId());
        completeTypeCrash.setAdapter(adapterDirectory);
        completeCauseCrash.setAdapter(adapterCauseOfAccident);
        completeWork.setAdapter(adapterEmpty);
        completeTimeStart.setAdapter(adapterEmpty);
        completeTimeEnd.setAdapter(adapterEmpty);

        //init progress dialog
        customProgressFragmentDialog = new CustomProgressFragmentDialog(this);

        // The presenter is created only after the views and adapters exist, because its callbacks
        // may update them.
        accidentPresenter = new AccidentPresenter(this, this);
        accidentPresenter.getAccidentWork(ticket.getType().getId());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_application, menu);
        // Hides the send_gps item that the shared menu resource includes.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == R.id.send_gps) {
                menu.getItem(i).setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled; a granted first permission sets the flag that onResume
        // uses to start the presenter's location request.
        if (requestCode == 1) {
            accidentPresenter.buttonPressed = grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (accidentPresenter.buttonPressed) {
            accidentPresenter.getLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter to stop its location work once the screen is destroyed.
        accidentPresenter.stopLocation();
    }

    /**
     * Asks for camera and both storage permissions together; the source dialog opens only when all
     * three are granted, and any other outcome shows nothing.
     */
    void getPhotoFromGallery() {
        // Dexter permission
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            openDialog();
                        }
                        if (report.isAnyPermissionPermanentlyDenied()) {
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues to the system permission prompt without showing a rationale
                        // first.
                        token.continuePermissionRequest();
                    }
                }).onSameThread().check();
    }

    /**
     * Open dialog camera vs gallery
     */
    private void openDialog() {
        dialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null);
        dialog.setContentView(sheetView);
        ConstraintLayout dialogRoot = sheetView.findViewById(R.id.dialog_root);
        // The peek height is in pixels.
        BottomSheetBehavior.from(dialogRoot).setPeekHeight(800);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float dp = 200f;
        float fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        dialog.show();

        Context context = this;
        Button cameraBtn = sheetView.findViewById(R.id.camera);
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Кладем изобржение в созданную папку на SD Card
                File outPutFile;
                Uri photoURI;
                Intent intent;
                // Photos go into a FlmPhotos folder on external storage, and a random UUID file
                // name keeps each capture from overwriting an earlier one.
                outPutFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                        "/FlmPhotos/");
                outPutFile.mkdirs();
                String uuidString = UUID.randomUUID().toString();
                File takePictureFile = new File(outPutFile, uuidString + ".jpg");
                photoURI = Uri.fromFile(takePictureFile);
                SharedPreferences sharedPreferences = getSharedPreferences("ImageSaver", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Сохраняем uri
                editor.putString("imageURI", photoURI.toString());
                editor.apply();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    photoURI = FileProvider.getUriForFile(context,
                            getApplicationContext().getPackageName() + ".provider", takePictureFile);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, REQUEST_CAMERA_RESULT);
            }
        });

        Button galleryBtn = sheetView.findViewById(R.id.gallery);
        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create an intent to choose image from gallery
                Intent intent = new Intent(context, AlbumSelectActivity.class);
                //set limit on number of images that can be selected
                intent.putExtra("limit", 10);
                // Gallery results come back as a list of Image objects under the "images" extra.
                startActivityForResult(intent, REQUEST_GALLERY);
            }
        });
    }

    /**
     * Queries the content resolver and returns the DATA column of the first row; when the query
     * returns no cursor it falls back to the URI's own path.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    /**
     * Both time fields share this handler, and the clicked view's id decides which field the
     * pickers fill.
     */
    void getDateAndTimePicker(View view) {
        switch (view.getId()) {
            case R.id.complete_time_start:
                dateAndTimePicker(completeTimeStart);
                break;
            case R.id.complete_time_end:
                dateAndTimePicker(completeTimeEnd);
                break;
        }
    }

    void openChooseDialog() {
        // Passes the current works and selected ids so the presenter's dialog can show them; the
        // choice comes back through chooseWorkResult.
        accidentPresenter.dialogShowCheckBox(accidentWork, worksId);
    }

    /**
     * Proceeds only when a cause, a type, both times and at least one work are set; then it asks
     * for a location, and the submission continues in locationResult.
     */
    void completeTicket() {
        boolean completeTime = !TextUtils.isEmpty(completeTimeStart.getText()) &&
                !TextUtils.isEmpty(completeTimeEnd.getText());
        boolean work = !worksId.isEmpty();
        if (causeOfAccidentId == 0 || accidentTypeId == 0 || !completeTime ||
                !work) {
            if (TextUtils.isEmpty(completeNoteEt.getText()) && causeOfAccidentId == 0 &&
                    accidentTypeId == 0 && !completeTime && worksId.isEmpty()) {
                Toast.makeText(getApplicationContext(), R.string.enter_all_line, Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            accidentPresenter.getLocation();
        }
    }

    @Override
    public void locationResult(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;

        // A zero in either coordinate counts as no fix; for example, (55.7, 0.0) shows the
        // location toast and sends nothing.
        boolean location = latitude != 0.0 && longitude != 0.0; // проверка рботы GPS
        if (location) {
            completeModelAccident.setCauseOfAccidentId(causeOfAccidentId);
            completeModelAccident.setFiles(filesId);
            completeModelAccident.setWorks(worksId);
            completeModelAccident.setAccidentTypeId(accidentTypeId);
            // The picker-built text of each time field is converted through
            // DateFormat.stringToDate.
            completeModelAccident.setWorkEnd(DateFormat.stringToDate(completeTimeEnd.getText().toString()));
            completeModelAccident.setWorkStart(DateFormat.stringToDate(completeTimeStart.getText().toString()));
            completeModelAccident.setNote(completeNoteEt.getText().toString());
            completeModelAccident.setLatitude(latitude);
            completeModelAccident.setLongitude(longitude);
            completeModelAccident.setTypeId(ticket.getType().getId());

            accidentPresenter.completeTicket(ticket.getId(), completeModelAccident);
            // This toast appears right after the request is handed to the presenter; the
            // ticketComplete callback reports completion separately.
            Toast.makeText(getApplicationContext(), R.string.succses_location, Toast.LENGTH_LONG)
                    .show();
        } else if (!location)
            Toast.makeText(getApplicationContext(), R.string.sent_your_location, Toast.LENGTH_LONG)
                    .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The source dialog is dismissed on every result, including cancelled ones.
        if (dialog != null) dialog.dismiss();
        // When an Image is picked
        if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK
                && null != data) {
            // Получаем ArrayList с Image
            ArrayList<Image> image = data.getParcelableArrayListExtra("images");
            accidentPresenter.photoUpload(image);
        }
        // When an Image is taken
        else if (requestCode == REQUEST_CAMERA_RESULT && resultCode == Activity.RESULT_OK) {
            // Получаем uri фотки
            SharedPreferences sharedPreferences = getSharedPreferences("ImageSaver",
                    Context.MODE_PRIVATE);
            imageUriString = sharedPreferences.getString("imageURI", null);
            // Clearing the sign bit keeps the random id non-negative; for example, a
            // most-significant half of -5 (all bits set except the low 3 and 1) becomes
            // Long.MAX_VALUE - 4.
            Long imageId = UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
            String fileName = Uri.parse(imageUriString).getLastPathSegment();
            Log.d("ERRORINFILE", imageUriString);
            ArrayList<Image> list = new ArrayList<>();
            // The camera photo is wrapped in a one-element Image list so it goes through the same
            // photoUpload path as gallery picks.
            Image image = new Image(imageId, fileName, getRealPathFromURI(Uri.parse(imageUriString)), true);
            list.add(image);
            accidentPresenter.photoUpload(list);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Resetting the stored URI keeps a later result from reusing this photo's path.
            editor.putString("imageURI", "");
            editor.apply();

        } else {
            Toast.makeText(this, "Фото не было выбрано: " + requestCode, Toast.LENGTH_LONG).show();
        }
    }

    // dateAndTimePicker
    private void dateAndTimePicker(MaterialBetterSpinner completeTime) {
        // Chains two dialogs: the date picker opens at today's date, and its callback opens the
        // time picker with the formatted date.
        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {

            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String dateUpdated = updateDate(myCalendar);
            getTime(dateUpdated, completeTime);
        };
        new DatePickerDialog(this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void getTime(String dateUpdated, MaterialBetterSpinner completeTime) {
        final Calendar myCalendar = Calendar.getInstance();
        // Writes "<date> в HH:mm" into the field with zero-padded hour and minute, so picking 9:05
        // appends "09:05".
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                (timePicker, hourOfDay, minute) -> completeTime.setText(dateUpdated + " в " + String.format("%02d:%02d", hourOfDay, minute)),
                myCalendar.get(Calendar.HOUR_OF_DAY),
                myCalendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    private String updateDate(final Calendar myCalendar) {
        // Calendar months are zero-based, so monthOfYear 2 prints as "03"; toUpperCase capitalises
        // the locale's weekday abbreviation.
        String myFormat = "EEE,dd.MM.yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
        return sdf.format(myCalendar.getTime()).toUpperCase();
    }

    // Interface
    @Override
    public void showLoading() {
        customProgressFragmentDialog.show();
    }

    @Override
    public void hideLoading() {
        customProgressFragmentDialog.hide();
    }


    @Override
    public void errorResponse(String mes) {
        Toast.makeText(getApplicationContext(), mes, Toast.LENGTH_LONG).show();
    }

    @Override
    public void successUploadPhoto(ArrayList<UploadModel> uploadModel) {
        // The ids are appended, so every upload's photos are sent with the ticket.
        for (UploadModel model : uploadModel) {
            filesId.add(model.getId());
        }
        // colorPrimary is read by the view binding during ButterKnife.bind.
        completeDownloadTxt.setTextColor(colorPrimary);
        // For example, with three ids in all the text reads "<downloade> 3".
        completeDownloadTxt.setText(getString(R.string.downloade) + " " + String.valueOf(filesId.size()));
    }

    @Override
    public void getCauseOfAccident(List<Directories> directories) {
        // The adapter is cleared and refilled with the names of the incoming list only.
        causeOfAccident.addAll(directories);
        adapterCauseOfAccident.clear();
        for (Directories dir : directories) {
            listCauseOfAccident.add(dir.getName());
        }
        adapterCauseOfAccident.notifyDataSetChanged();
    }

    @Override
    public void getWorks(List<Directories> directories) {
        accidentWork.addAll(directories);
    }

    @Override
    public void getAccidentType(List<Directories> directories) {
        // Replaces the type list outright, keeping positions in the dropdown aligned with
        // directoriesList.
        directoriesList = directories;
        adapterDirectory.clear();
        for (Directories dir : directories) {
            directoriesArrayList.add(dir.getName());
        }
        adapterDirectory.notifyDataSetChanged();
    }

    @Override
    public void ticketComplete() {
        Toast.makeText(getApplicationContext(), R.string.ticket_complete, Toast.LENGTH_LONG).show();
        finish();
        // Also finishes the viewing screen through its static activity reference, so both screens
        // close after completion.
        ViewingAccidentActivity.anApplicationActivity.finish();
    }

    @Override
    public void chooseWorkResult(List<Directories> directories) {
        // Joins the chosen names with ", " and stores their ids; for example, "A" and "B" build
        // "A, B, " and the last two characters are cut to give "A, B". An empty choice clears
        // worksId and the field, so completeTicket again sees no work.
        String workName = "";
        worksId.clear();
        if (directories.size() != 0) {
            if (directories.size() != 1) {
                for (Directories dir : directories) {
                    workName += new StringBuilder(dir.getName()).append(", ").toString();
                    worksId.add(dir.getId());
                }
                workName = workName.substring(0, workName.length() - 2);
            } else {
                workName = directories.get(0).getName();
                worksId.add(directories.get(0).getId());
            }
        }
        completeWork.setText(workName);
    }
}
