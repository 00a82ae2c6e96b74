/*
 * Collects the data needed to close a generator-work ticket and sends it through the presenter.
 * Start and end are picked with a date dialog followed by a time dialog, the minutes between them
 * are recomputed after each pick, works come from a checkbox dialog, and photos come from the
 * camera or gallery. The presenter uploads the photos and returns their ids. The submit button
 * only asks the presenter for a location. The ticket is actually built and sent in locationResult,
 * and ticketComplete closes this screen and the viewing screen. The fields worksId, filesId and
 * minut are filled by callbacks and read when the ticket is built.
 */
package ru.solvanor.flm.screen.complete.work_on_generator;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import ru.solvanor.flm.R;
import ru.solvanor.flm.dialog.CustomProgressFragmentDialog;
import ru.solvanor.flm.entity.DateFormat;
import ru.solvanor.flm.entity.UploadModel;
import ru.solvanor.flm.entity.ticket_model.Directories;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.entity.ticket_model.complete_model.CompleteModelWorkOnGenerator;
import ru.solvanor.flm.screen.viewing.work_on_generator.WorkOnGeneratorActivity;

/**
 * The presenter reports back through the view methods below: loading state, errors, location,
 * uploaded files, loaded works, the chosen works, and completion.
 */
public class WorkOnGeneratorComplete extends AppCompatActivity implements WorkOnGeneratorCompleteView {

    @BindView(R.id.time_start_work_on_generator_complete)
    MaterialBetterSpinner timeStartWorkOnGeneratorComplete;
    @BindView(R.id.time_end_work_on_generator_complete)
    MaterialBetterSpinner timeEndWorkOnGeneratorComplete;
    @BindView(R.id.hours_work_on_generation_complete)
    MaterialBetterSpinner hoursWorkOnGenerationComplete;
    @BindView(R.id.download_txt_work_on_generator_complete)
    TextView downloadTxtWorkOnGeneratorComplete;

    /**
     * Backed by an empty list, so the works field never shows dropdown items; its text is set only
     * by chooseWorkResult.
     */
    ArrayAdapter adapterAccidentWork;
    @BindView(R.id.work1_on_generator_complete)
    MaterialBetterSpinner work1OnGeneratorComplete;
    @BindView(R.id.note_et_work_on_generator_complete)
    EditText noteEtWorkOnGeneratorComplete;
    private ArrayList<String> emptyList = new ArrayList<>();
    /**
     * Ids of the currently chosen works; chooseWorkResult replaces the whole list, and submission
     * is refused while it is empty.
     */
    private ArrayList<Integer> worksId = new ArrayList<>();
    /**
     * Ids of uploaded files; successUploadPhoto only appends to it, so the ids from every upload
     * in this screen are sent together.
     */
    private ArrayList<Integer> filesId = new ArrayList<>();
    WorkOnGeneratorCompletePresenter workOnGeneratorCompletePresenter;
    Ticket ticket;
    CustomProgressFragmentDialog customProgressFragmentDialog;
    /**
     * Written by locationResult before the ticket is built; a value of exactly 0.0 in either one
     * means no usable fix.
     */
    private double latitude, longitude;
    String imageUriString = "";
    /**
     * Kept as a field so onActivityResult can dismiss the bottom sheet that started the camera or
     * gallery.
     */
    BottomSheetDialog dialog;
    /**
     * minut holds the last non-negative minute count from dialogEdit, or 0 after invalid input,
     * and is sent as the hours value.
     */
    int minut = 0, colorPrimary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_on_generator_complete);
        ButterKnife.bind(this);
        setTitle(R.string.complete_ticket);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle arguments = getIntent().getExtras();
        // The launching intent must carry a Ticket under "ticket"; without extras this line
        // throws.
        ticket = (Ticket) arguments.get("ticket");
        ArrayList<String> emptyList = new ArrayList<>();
        // The three time fields share one adapter over an empty list, so they act as clickable
        // text fields whose text is set in code.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, emptyList);
        adapterAccidentWork = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, emptyList);

        timeStartWorkOnGeneratorComplete.setAdapter(adapter);
        timeEndWorkOnGeneratorComplete.setAdapter(adapter);
        hoursWorkOnGenerationComplete.setAdapter(adapter);
        work1OnGeneratorComplete.setAdapter(adapterAccidentWork);
        customProgressFragmentDialog = new CustomProgressFragmentDialog(this);
        // The presenter gets this activity both as its view and as its context.
        workOnGeneratorCompletePresenter = new WorkOnGeneratorCompletePresenter(this, this);
        // Loads the works for this ticket type; they arrive asynchronously in getWorks and are
        // needed before the works dialog has anything to show.
        workOnGeneratorCompletePresenter.getAccidentWork(ticket.getType().getId());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_application, menu);
        // The shared menu resource contains a send_gps item, and this screen hides it.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == R.id.send_gps) {
                menu.getItem(i).setVisible(false);
            }
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, but only the home arrow does anything.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    @OnClick(R.id.complete_ticket_get_gps_btn)
    void completeMaintenanceBtn() {
        // Submission needs both times set and at least one work chosen; the note is optional.
        boolean timeStart = !TextUtils.isEmpty(timeStartWorkOnGeneratorComplete.getText());
        boolean timeEnd = !TextUtils.isEmpty(timeEndWorkOnGeneratorComplete.getText());
        boolean worksChosen = !worksId.isEmpty();

        boolean bothTimesSet = false;
        if (timeStart && timeEnd) {
            bothTimesSet = true;
        }

        // The location request is asynchronous, so the ticket is built later in locationResult
        // rather than here.
        if (bothTimesSet && worksChosen) {
            workOnGeneratorCompletePresenter.getLocation();
        } else if (TextUtils.equals(noteEtWorkOnGeneratorComplete.getText(), "") && !bothTimesSet && worksId.isEmpty()) {

            Toast.makeText(getApplicationContext(), R.string.enter_all_line, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick({R.id.add_photo_complete_btn, R.id.downloade_photo_complete_btn})
    void getPhotoFromGallery() {
        // All three permissions must be granted before the camera/gallery sheet opens; if any is
        // refused, nothing happens.
        Dexter.withActivity(this)
                .withPermissions(
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {

                if (report.areAllPermissionsGranted()) {
                    openDialog();
                }

                report.isAnyPermissionPermanentlyDenied();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // The rationale is skipped and the system prompt is shown again straight away.
                token.continuePermissionRequest();
            }
        }).onSameThread().check();
    }

    private void openDialog() {
        // A new sheet is created on every press and stored in the field, so onActivityResult
        // dismisses the latest one.
        dialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null);
        dialog.setContentView(view);
        ConstraintLayout layoutDialog = view.findViewById(R.id.dialog_root);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(layoutDialog);
        // The peek height is given in raw pixels.
        bottomSheetBehavior.setPeekHeight(800);
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
        dialog.show();
        WorkOnGeneratorComplete context = this;
        view.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each photo goes into FieldPhotos on external storage under a random UUID name,
                // so earlier shots are never overwritten.
                File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/FieldPhotos/");
                path.mkdirs();
                String imagename = UUID.randomUUID().toString();

                File newfile = new File(path, imagename + ".jpg");
                Uri outputFileUri = Uri.fromFile(newfile);

                // The file URI is kept so the photo can be found again in onActivityResult
                SharedPreferences sharedPref = getSharedPreferences("ImageSaver", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("imageURI", outputFileUri.toString());
                editor.apply();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    outputFileUri = FileProvider.getUriForFile(
                            context, getApplicationContext().getPackageName() + ".provider", newfile);
                }

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                // Request code 0 marks a camera result in onActivityResult.
                startActivityForResult(intent, 0);
            }
        });

        view.findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AlbumSelectActivity.class);
                // At most 10 images can be picked; the picker returns them under "images" with
                // request code 2000.
                intent.putExtra("limit", 10);
                startActivityForResult(intent, 2000);

            }
        });
    }


    /**
     * If the query returns no cursor, the URI's own path is used; otherwise the DATA column of the
     * first row is read.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        String path = "";
        if (cursor == null) {
            path = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            path = cursor.getString(index);
            cursor.close();
        }
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sheet is closed on every result, including a cancel.
        if (dialog != null) dialog.dismiss();
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            workOnGeneratorCompletePresenter.photoUpload(images);
        } else if (requestCode == 0 && resultCode == RESULT_OK) {

            SharedPreferences preferences = getSharedPreferences("ImageSaver", MODE_PRIVATE);
            imageUriString = preferences.getString("imageURI", null);

            ArrayList<Image> images = new ArrayList<>();

            // Masking with Long.MAX_VALUE clears the sign bit, so the random id is never negative.
            Long imageId = UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;

            // For the stored file URI this is the file name, for example "<uuid>.jpg".
            String path = Uri.parse(imageUriString).getLastPathSegment();
            Log.d("ERRORINFILE", imageUriString);
            images.add(new Image(imageId, path, getRealPathFromURI(Uri.parse(imageUriString)), true));
            workOnGeneratorCompletePresenter.photoUpload(images);
            // The stored URI is cleared once the upload has been requested, so a later result does
            // not reuse it.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("imageURI", "");
            editor.apply();
        } else {
            // Any cancel or unknown request code shows this toast with the code.
            Toast.makeText(this, "Фото не было выбрано: " + requestCode, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick({R.id.time_end_work_on_generator_complete, R.id.time_start_work_on_generator_complete})
    void getDateAndTimePicker(View view) {

        // dialogEdit is bound to the same two ids, so a tap also recomputes minutes from the
        // current texts before a new value is picked.
        switch (view.getId()) {
            case R.id.time_start_work_on_generator_complete:
                dateAndTimePicker(timeStartWorkOnGeneratorComplete);
                break;
            case R.id.time_end_work_on_generator_complete:
                dateAndTimePicker(timeEndWorkOnGeneratorComplete);
                break;
        }
    }

    private void dateAndTimePicker(MaterialBetterSpinner materialBetterSpinner) {
        Calendar c = Calendar.getInstance();
        // The picker opens on today, and the chosen date is written into the same Calendar before
        // it is formatted.
        new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The formatted date is carried into the time dialog, so the field is written only
            // after both dialogs are confirmed.
            getTime(updateDate(c), materialBetterSpinner);
        },
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void getTime(final String date, MaterialBetterSpinner materialBetterSpinner) {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // A 24-hour picker that starts at the current time.
        new TimePickerDialog(this, (view, hourOfDay, minute1) -> {
            // The time is zero-padded; for example, hour 9 and minute 7 give "09:07" after the
            // date and " в ".
            materialBetterSpinner.setText(date + " в " + String.format("%02d:%02d", hourOfDay, minute1));
            // Recomputes the minutes right after each pick, because the click binding ran before
            // the new text existed.
            dialogEdit(materialBetterSpinner);
        }, hour, minute, true).show();
    }

    private String updateDate(Calendar c) {
        // This text is later parsed by DateFormat.stringToDate in dialogEdit and locationResult,
        // so the parser has to accept exactly this form.
        String myFormat = "EEE,dd.MM.yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
        // The day name is uppercased, and its language follows the device locale.
        return sdf.format(c.getTime()).toUpperCase();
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
    public void errorResponse(String errorMsg) {
        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void locationResult(double lat, double lon) {
        latitude = lat;
        longitude = lon;
        // A fix with 0.0 in either coordinate counts as missing; for example, lat 55.7 with lon
        // 0.0 only shows the sent_your_location toast.
        boolean loc = latitude != 0.0 && longitude != 0.0;

        if (loc) {
            CompleteModelWorkOnGenerator complete = new CompleteModelWorkOnGenerator();
            complete.setFiles(filesId);
            complete.setWorks(worksId);
            complete.setWorkEnd(DateFormat.stringToDate(timeEndWorkOnGeneratorComplete.getText().toString()));
            complete.setWorkStart(DateFormat.stringToDate(timeStartWorkOnGeneratorComplete.getText().toString()));
            // The value is minutes, not hours.
            complete.setHours(minut);

            // The generator run period is copied from the work period, so both are sent the same.
            complete.setGeneratorWorkStart(complete.getWorkStart());
            complete.setGeneratorWorkEnd(complete.getWorkEnd());
            complete.setNote(noteEtWorkOnGeneratorComplete.getText().toString());
            complete.setLatitude(latitude);
            complete.setLongitude(longitude);
            complete.setTypeId(ticket.getType().getId());
            workOnGeneratorCompletePresenter.completeTicket(ticket.getId(), complete);
            // This toast appears as soon as the request is made; completion is confirmed
            // separately in ticketComplete.
            Toast.makeText(getApplicationContext(), R.string.succses_location, Toast.LENGTH_LONG).show();
        } else if (!loc) {
            Toast.makeText(getApplicationContext(), R.string.sent_your_location, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void successUploadPhoto(ArrayList<UploadModel> response) {
        // Each upload result adds its file ids to the earlier ones.
        for (UploadModel model : response) {
            filesId.add(model.getId());
        }
        downloadTxtWorkOnGeneratorComplete.setTextColor(colorPrimary);
        // The label shows the running total; for example, uploads of 3 and then 2 photos show 5.
        downloadTxtWorkOnGeneratorComplete.setText(getString(R.string.downloade) + " " + String.valueOf(filesId.size()));
    }

    /**
     * Filled only by getWorks, and each call appends; it is the list offered by the works dialog.
     */
    private ArrayList<Directories> accidentWork = new ArrayList<>();

    @Override
    public void getWorks(List<Directories> directories) {
        accidentWork.addAll(directories);

    }

    @OnClick(R.id.work1_on_generator_complete)
    void openChooseDialog() {
        // Passes the current ids along with the list; the user's choice comes back through
        // chooseWorkResult.
        workOnGeneratorCompletePresenter.dialogShowCheckBox(accidentWork, worksId);
    }

    @Override
    public void ticketComplete() {
        Toast.makeText(getApplicationContext(), R.string.ticket_complete, Toast.LENGTH_LONG).show();
        WorkOnGeneratorComplete.this.finish();
        // Also closes the ticket's viewing screen through its static reference, which must still
        // be set at this point.
        WorkOnGeneratorActivity.workOnGeneratorActivity.finish();
    }

    @Override
    public void chooseWorkResult(List<Directories> directories) {
        String string = "";
        // A new choice replaces the old one, so an empty choice blocks submission again.
        worksId.clear();
        if (directories.size() != 0) {
            if (directories.size() == 1) {
                string = directories.get(0).getName();
                worksId.add(directories.get(0).getId());
            } else {
                for (Directories work : directories) {
                    string += work.getName() + ", ";
                    worksId.add(work.getId());
                }
                // Cuts off the final ", "; for example, works "A" and "B" build "A, B, " and end
                // as "A, B".
                string = string.substring(0, string.length() - 2);
            }
        }

        work1OnGeneratorComplete.setText(string);
    }

    // Shows the whole number of minutes between the start and end times
    @OnClick({R.id.time_end_work_on_generator_complete, R.id.time_start_work_on_generator_complete})
    void dialogEdit(View view) {
        // Does nothing until both fields have text, so the first pick leaves the hours field
        // unchanged.
        if (!timeEndWorkOnGeneratorComplete.getText().toString().equals("") && !timeStartWorkOnGeneratorComplete.getText().toString().equals("")) {
            Date d1 = DateFormat.stringToDate(timeEndWorkOnGeneratorComplete.getText().toString());
            Date d2 = DateFormat.stringToDate(timeStartWorkOnGeneratorComplete.getText().toString());
            // The difference is end minus start in milliseconds, split into days, hours and
            // minutes; seconds are dropped.
            long different = d1.getTime() - d2.getTime();
            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;
            long elapsedDays = different / daysInMilli;
            different = different % daysInMilli;
            long elapsedHours = different / hoursInMilli;
            different = different % hoursInMilli;
            long elapsedMinutes = different / minutesInMilli;
            String string = "";
            // For example, 1 day 2 h 30 min 45 s gives 1440 + 120 + 30 = 1590.
            long minutes = 60 * elapsedHours + elapsedMinutes + 24 * 60 * elapsedDays;
            // Java division truncates toward zero, so an end 90 minutes before the start gives -1
            // h and -30 min, that is -90; the field then shows an error and minut is reset to 0.
            if (minutes < 0) {
                minut = 0;
                string = "Не верные параметры";
            } else {
                string = minutes + " мин";
                minut = (int) minutes;
            }
            hoursWorkOnGenerationComplete.setText(string);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case 1:
                // Request code 1 stores whether the first permission was granted in the
                // presenter's buttonPressed flag, which onResume reads.
                workOnGeneratorCompletePresenter.buttonPressed = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the flag is set, the location request restarts whenever the screen comes back to the
        // front.
        if (workOnGeneratorCompletePresenter.buttonPressed) {
            workOnGeneratorCompletePresenter.getLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates so they do not continue after the screen is gone.
        workOnGeneratorCompletePresenter.stopLocation();
    }
}
