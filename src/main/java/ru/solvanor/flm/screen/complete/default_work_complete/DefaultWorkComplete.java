/*
 * Lets a field worker close a ticket by choosing completed works, setting start and end
 * date-times, attaching photos from the camera or a gallery picker, and adding a note. The
 * activity only gathers input and shows results. The presenter does loading, uploads, location and
 * sending, and calls back through the view interface methods. Uploaded photo ids and chosen work
 * ids build up in fields that locationResult later copies into the completion model. Works and
 * both times must be set first; then a location is requested, and the ticket is sent only if both
 * returned coordinates are non-zero.
 */
package ru.solvanor.flm.screen.complete.default_work_complete;

import android.Manifest;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import ru.solvanor.flm.screen.viewing.default_works.DefaultWorksActivity;

public class DefaultWorkComplete extends AppCompatActivity implements DefaultWorkCompleteView {
    /**
     * Bottom sheet offering camera or gallery; it is kept in a field so onActivityResult can
     * dismiss it when a picker returns.
     */
    BottomSheetDialog dialog;
    CustomProgressFragmentDialog customProgressFragmentDialog;
    /**
     * Created in onCreate and used by nearly every later handler and callback, so none of them may
     * run before onCreate.
     */
    DefaultWorkCompletePresenter defaultWorkCompletePresenter;

    //////////////////   FROM SENDING OBJECT TO SERVER   /////////////////
    private ArrayList<Directories> accidentWork = new ArrayList<>();// List work of accident
    private ArrayList<String> emptyList = new ArrayList<>();
    /**
     * Rebuilt from scratch on each selection in chooseWorkResult; while it is empty,
     * completeMaintenanceBtn never moves on to the location request.
     */
    private ArrayList<Integer> worksId = new ArrayList<>(); // work ID from server
    /**
     * Only grows: every successful upload appends its ids and nothing removes them, so all photos
     * uploaded from this screen go with the ticket.
     */
    private ArrayList<Integer> filesId = new ArrayList<>(); // Phot ID from Server
    private double longitude, latitude;                    //location variables
    int colorPrimary;                                     // primary collor

    Ticket ticket;
    /**
     * Work duration in minutes computed by dialogEdit from the two chosen times; it is zero until
     * both are set or when the end precedes the start, and it is sent as the model's hours value.
     */
    int minut = 0;
    ////////////////////   METHODS WHIT VIEW             ////////////////

    @BindView(R.id.work_on_generator_complete)
    MaterialBetterSpinner work1OnGeneratorComplete;

    @BindView(R.id.time_start_work_on_generator_complete)
    MaterialBetterSpinner timeStartWorkOnGeneratorComplete;

    @BindView(R.id.time_end_work_on_generator_complete)
    MaterialBetterSpinner timeEndWorkOnGeneratorComplete;

    @BindView(R.id.hours_work_on_generation_complete)
    MaterialBetterSpinner hoursWorkOnGenerationComplete;

    @BindView(R.id.downloadTxtWorkOnGeneratorComplete)
    TextView downloadTxtWorkOnGeneratorComplete;

    @BindView(R.id.note_et_work_on_generator_complete)
    EditText noteEtWorkOnGeneratorComplete;


    /**
     * Holds the camera photo URI read back from preferences in onActivityResult.
     */
    String imageUriString = "";
    ArrayAdapter adapterAccidentWork;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_works_complete);
        ButterKnife.bind(this);
        setTitle(R.string.complete_ticket);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The caller must put a Ticket under the "ticket" extra; its type id selects the work list
        // and is copied into the completion model.
        ticket = (Ticket) getIntent().getExtras().get("ticket");
        // set all content to Spinner
        List<String> listAdapter = new ArrayList<>();
        // Both adapters share one empty list, so the spinners show no dropdown items; their text
        // is set by the date-time pickers and chooseWorkResult instead.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, listAdapter);
        adapterAccidentWork = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, listAdapter);
        timeStartWorkOnGeneratorComplete.setAdapter(adapter);
        timeEndWorkOnGeneratorComplete.setAdapter(adapter);
        hoursWorkOnGenerationComplete.setAdapter(adapter);
        work1OnGeneratorComplete.setAdapter(adapterAccidentWork);

        // for loading
        customProgressFragmentDialog = new CustomProgressFragmentDialog(this);
        defaultWorkCompletePresenter = new DefaultWorkCompletePresenter(this, DefaultWorkComplete.this);
        // Loads the works for this ticket type; the presenter delivers them to getWorks, which
        // appends them to accidentWork for the choice dialog.
        defaultWorkCompletePresenter.getAccidentWork(ticket.getType().getId());
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_application,menu);
        // Hides the send_gps entry; onOptionsItemSelected still handles that id.
        for (int i = 0; i < menu.size(); i++) {
            if(menu.getItem(i).getItemId()==R.id.send_gps) {
                menu.getItem(i).setVisible(false);
            }
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.send_gps:
                defaultWorkCompletePresenter.getLocation();
                break;
        }
        return true;
    }
    //when times and works are filled, request the location; the ticket is sent from locationResult
    @OnClick(R.id.to_complete_work_on_generator_complete)
    void completeMaintenanceBtn() {
        boolean bothTimesSet = !TextUtils.isEmpty(timeStartWorkOnGeneratorComplete.getText())&&!TextUtils.isEmpty(timeEndWorkOnGeneratorComplete.getText());
        boolean worksChosen = !worksId.isEmpty();
        // Only this branch moves forward. Otherwise a toast appears only when the note is empty,
        // no work is chosen and at least one time is missing; any other incomplete mix, such as a
        // typed note with no works, does nothing visible.
        if (bothTimesSet && worksChosen) {
            defaultWorkCompletePresenter.getLocation();
        } else if (TextUtils.equals(noteEtWorkOnGeneratorComplete.getText(), "") && !bothTimesSet && !worksChosen) {
            Toast.makeText(getApplicationContext(), R.string.enter_all_line, Toast.LENGTH_LONG).show();
        }
    }

    //ask for permissions, then offer camera or gallery

    @OnClick(R.id.downloadBtnWorkOnGeneratorComplete)
    void getPhotoFromGallery() {
        // Asks for camera and both storage permissions at once; the picker sheet opens only when
        // all three are granted, and any refusal, including a permanent one, ends with nothing
        // shown.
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
                        // Goes straight on to the system prompt without showing a rationale.
                        token.continuePermissionRequest();
                    }
                }).onSameThread().check();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dismissed first so the sheet is gone whatever the result.
        if (dialog != null) dialog.dismiss();//dialog screen with camera and gallery
        ArrayList<Image> images;
        // Request 2000 is the gallery picker started in openDialog; it returns the selected images
        // under "images", and they go to the presenter as one upload.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            images = data.getParcelableArrayListExtra("images");
            defaultWorkCompletePresenter.photoUpload(images);

        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            // Request 0 is the camera. The photo URI was saved in these preferences before launch
            // because the capture app writes to the file given in EXTRA_OUTPUT and the result
            // carries no reference to it; preferences also outlive the activity if it is recreated
            // while the camera is open.
            SharedPreferences prefs = getSharedPreferences("ImageSaver", MODE_PRIVATE);
            imageUriString = prefs.getString("imageURI", null);
            // Random UUID bits with the sign bit cleared give a non-negative id for the Image
            // model.
            Long imageId = (UUID.randomUUID().getMostSignificantBits()) & Long.MAX_VALUE;
            // The file name, a UUID followed by ".jpg", serves as the image name.
            String imagePath = Uri.parse(imageUriString).getLastPathSegment();
            Log.d("ERRORINFILE", imageUriString);
            images = new ArrayList<>();
            images.add(new Image(imageId, imagePath, getRealPathFromURI(Uri.parse(imageUriString)), true));
            defaultWorkCompletePresenter.photoUpload(images);
            SharedPreferences.Editor editor = prefs.edit();
            // Clears the saved URI so a later result cannot reuse it.
            editor.putString("imageURI", "");
            editor.apply();
        } else {
            // Cancelled pickers and any other request code end here, with the code shown in the
            // message.
            Toast.makeText(this, "Фото не было выбрано: " + requestCode, Toast.LENGTH_LONG).show();
        }
    }

    //creating dialog for choice time
    @OnClick({R.id.time_end_work_on_generator_complete, R.id.time_start_work_on_generator_complete})
    void getDateAndTimePicker(View view) {
        // Both time spinners share this handler; the clicked view decides which one receives the
        // chosen value.
        switch (view.getId()) {
            case R.id.time_start_work_on_generator_complete:
                dateAndTimePicker(timeStartWorkOnGeneratorComplete);
                break;
            case R.id.time_end_work_on_generator_complete:
                dateAndTimePicker(timeEndWorkOnGeneratorComplete);
                break;
        }
    }

    //action on choice time
    private void dateAndTimePicker(MaterialBetterSpinner view) {
        // The date picker opens on today's date; the chosen date is formatted and passed on to the
        // time picker.
        final Calendar dateTime = Calendar.getInstance();
        new DatePickerDialog(DefaultWorkComplete.this, (view1, year, month, dayOfMonth) -> {
            dateTime.set(Calendar.YEAR, year);
            dateTime.set(Calendar.MONTH, month);
            dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            getTime(updateDate(dateTime), view);
        }, dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void getTime(String date, MaterialBetterSpinner view) {
        final Calendar dateTime = Calendar.getInstance();
        // The time picker opens on the current hour and minute in 24-hour mode. The final text is
        // the formatted date, " в ", and a two-digit time, so 9 h 5 min becomes "09:05";
        // dialogEdit then recomputes the duration.
        new TimePickerDialog(DefaultWorkComplete.this, (view1, hourOfDay, minute) -> {
                view.setText(date + " в " +
                        String.format("%02d:%02d", hourOfDay, minute));
                dialogEdit(view);
        },
                dateTime.get(Calendar.HOUR_OF_DAY),
                dateTime.get(Calendar.MINUTE),
                true).show();
    }

    private String updateDate(Calendar dateTime) {
        // The pattern is short weekday, comma, then day.month.year in the device locale,
        // upper-cased; DateFormat.stringToDate parses this text in dialogEdit and locationResult,
        // so changing the pattern affects that parsing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE,dd.MM.yyyy", Locale.getDefault());
        return simpleDateFormat.format(dateTime.getTime()).toUpperCase();
    }

    ///////////INTERACTION WHIT VIEW INTERFACE
    @Override
    public void showLoading() {
        customProgressFragmentDialog.show();
    }

    @Override
    public void hideLoading() {
        customProgressFragmentDialog.hide();
    }

    @Override
    public void errorResponse(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
    @Override
    public void locationResult(double latitude, double longitude) {
        // The coordinates are stored before the check, so the fields hold the latest reading even
        // when it is rejected.
        this.latitude = latitude;
        this.longitude = longitude;
        Toast.makeText(getApplicationContext(), R.string.succses_location, Toast.LENGTH_LONG).show();
        // A zero in either coordinate counts as no fix; for example, latitude 55.7 with longitude
        // 0 gets the failure toast and nothing is sent.
        boolean location = latitude != 0 && longitude != 0;
        if (location) {
            // Generator start and end are copied from the work times, and the hours field receives
            // the minute count from dialogEdit.
            CompleteModelWorkOnGenerator dataModel = new CompleteModelWorkOnGenerator();
            dataModel.setFiles(filesId);
            dataModel.setWorks(worksId);
            dataModel.setWorkEnd(DateFormat.stringToDate(timeEndWorkOnGeneratorComplete.getText().toString()));
            dataModel.setWorkStart(DateFormat.stringToDate(timeStartWorkOnGeneratorComplete.getText().toString()));
            dataModel.setHours(minut);
            dataModel.setGeneratorWorkStart(dataModel.getWorkStart());
            dataModel.setGeneratorWorkEnd(dataModel.getWorkEnd());
            dataModel.setNote(noteEtWorkOnGeneratorComplete.getText().toString());
            dataModel.setLatitude(latitude);
            dataModel.setLongitude(longitude);
            dataModel.setTypeId(ticket.getType().getId());
            // The presenter sends the model for this ticket id; success arrives through
            // ticketComplete.
            defaultWorkCompletePresenter.completeTicket(ticket.getId(), dataModel);

        } else if (!location) {
            Toast.makeText(getApplicationContext(), "Не удалось определить местоположение", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void successUploadPhoto(ArrayList<UploadModel> listIdPhoto) {
        // Each upload result adds its file ids to the earlier ones.
        for (UploadModel idPhoto : listIdPhoto) {
            filesId.add(idPhoto.getId());
        }
        downloadTxtWorkOnGeneratorComplete.setTextColor(colorPrimary);
        // The label shows how many files all uploads returned, e.g. 3 ids give the text followed
        // by " 3".
        downloadTxtWorkOnGeneratorComplete.setText(getString(R.string.downloade) + " " + String.valueOf(filesId.size()));
    }

    @Override
    public void getWorks(List<Directories> accidentWork) {
        // Appends rather than replaces, so a second delivery would list the works twice.
        this.accidentWork.addAll(accidentWork);
    }


    @OnClick(R.id.work_on_generator_complete)
    void openChooseDialog() {
        // The presenter shows the checkbox dialog with the full list and the ids already chosen,
        // and reports the new choice through chooseWorkResult.
        defaultWorkCompletePresenter.dialogShowCheckBox(accidentWork , worksId);
    }

    @Override
    public void ticketComplete() {
        Toast.makeText(getApplicationContext(), R.string.ticket_complete, Toast.LENGTH_LONG).show();
        // Closes this screen and then the works list through its static instance, so that instance
        // must still be set.
        finish();
        DefaultWorksActivity.defaultWorksActivity.finish();
    }
    @Override
    public void chooseWorkResult(List<Directories> works) {
        String result = "";
        this.worksId.clear();
        // An empty choice leaves blank text and no ids. Several names are joined with ", " and the
        // last separator is cut: works A and B give "A, B, " and then "A, B".
        if (works.size() != 0) {
            if (works.size() == 1) {
                result = works.get(0).getName();
                this.worksId.add(works.get(0).getId());
            } else {
                for (Directories work : works) {
                    result += work.getName() + ", ";
                    this.worksId.add(work.getId());
                }
                result = result.substring(0, result.length() - 2);
            }
        }
        work1OnGeneratorComplete.setText(result);
    }

    // shows the work duration in minutes between the chosen start and end
    void dialogEdit(View text) {
        String txt;
        // Runs only when both times are filled, so choosing the first time leaves the duration
        // field unchanged.
        if (!timeEndWorkOnGeneratorComplete.getText().toString().equals("") && !timeStartWorkOnGeneratorComplete.getText().toString().equals("")) {
            Date finish = (DateFormat.stringToDate(timeEndWorkOnGeneratorComplete.getText().toString()));
            Date start = (DateFormat.stringToDate(timeStartWorkOnGeneratorComplete.getText().toString()));
            long diff = finish.getTime() - start.getTime(); // this is the difference
            // Integer division drops partial minutes: a start of 09:05 and an end of 10:35 on the
            // same day give 5,400,000 ms and then 90, shown as "90 мин".
            long diffMinutes = diff / (60 * 1000);
            // An end before the start shows an error text and resets the duration to zero.
            if (diffMinutes < 0) {
                txt = "Не верные параметры";
                minut = 0;
            } else {
                txt = String.valueOf(diffMinutes) + " мин";
                minut = (int)diffMinutes;
            }
            hoursWorkOnGenerationComplete.setText(txt);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // For request code 1, the presenter's flag records whether the first permission was
        // granted; onResume then retries the location request while the flag is set.
        if (requestCode == 1) {
            defaultWorkCompletePresenter.buttonPressed = grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the location request repeats each time the screen returns while
        // the flag stays set.
        if (defaultWorkCompletePresenter.buttonPressed) {
            defaultWorkCompletePresenter.getLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's location work when the screen is destroyed.
        defaultWorkCompletePresenter.stopLocation();
    }
    // DIALOG FOR CHOOSE PHOTO of gallery or create photo of camera
    private void openDialog() {
        dialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null);
        dialog.setContentView(view);
        ConstraintLayout constraintLayout = view.findViewById(R.id.dialog_root);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(constraintLayout);
        // The peek height is given in pixels.
        behavior.setPeekHeight(800);
        int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
        dialog.show();
        DefaultWorkComplete context = this;
        Button camera = view.findViewById(R.id.camera);
        Button gallery = view.findViewById(R.id.gallery);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Photos go into a folder on external storage, created if absent, under a random
                // UUID name with ".jpg".
                File file =  new File (Environment.getExternalStorageDirectory().getAbsolutePath() + "/Beeline/");
                //создаем каталог
                file.mkdirs();
                String fileName = UUID.randomUUID().toString();
                //создаем файл для сохранения фото

                File photo = new File(file, fileName + ".jpg");
                Uri photoUri = Uri.fromFile(photo);
                SharedPreferences prefs =
                        getSharedPreferences("ImageSaver", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("imageURI", photoUri.toString());
                editor.apply();

                //начиная с Android 7.0 file:// URI нельзя передавать другим приложениям,
                //поэтому камере передаем URI от FileProvider
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority is the package name plus ".provider", which has to match a
                    // FileProvider declared for the app.
                    photoUri = FileProvider.getUriForFile(context,
                            getApplicationContext().getPackageName() + ".provider",
                            photo);
                }
                //создаем намерение перехода для получения изображения - камера
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                //указываем ему адрес получившейся фотографии
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                //запускаем активити

                startActivityForResult(cameraIntent, 0);

            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up to 10 images may be picked; the result returns under request 2000.
                Intent intent = new Intent(context, AlbumSelectActivity.class);
                //set limit on number of images that can be selected
                intent.putExtra("limit", 10);
                startActivityForResult(intent, 2000);
            }
        });


    }

    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        // A null cursor, as when no content provider answers the URI, falls back to the URI's own
        // path.
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            // Otherwise the path is read from the DATA column of the first row, so the query must
            // return at least one row with that column.
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(index);
            cursor.close();
            return path;
        }
    }
}
