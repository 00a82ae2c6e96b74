/*
 * Collects a refill completion report for the ticket passed in the launching intent: three numeric
 * readings entered through dialogs, four yes/no equipment checks, a note, uploaded photos and the
 * device location. Radio clicks write into one shared Additional object, and dialog input lands in
 * the spinners' text. Camera or gallery results go to the presenter for upload, and the returned
 * ids build up in filesId. The complete button checks the readings and asks the presenter for a
 * location; only when locationResult gets non-zero coordinates is the model filled and sent, after
 * which presenter callbacks show progress, errors and upload counts, or close this screen.
 */
package ru.solvanor.flm.screen.complete.refill_complete;

import android.Manifest;
import android.app.Activity;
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
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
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
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ru.solvanor.flm.R;
import ru.solvanor.flm.dialog.CustomProgressFragmentDialog;
import ru.solvanor.flm.entity.UploadModel;
import ru.solvanor.flm.entity.ticket_model.Additional;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.entity.ticket_model.complete_model.CompleteModelRefill;
import ru.solvanor.flm.screen.viewing.refill.RefillActivity;

/**
 * Implements RefillCompleteView so the presenter can report location, upload, loading and
 * completion results back to this screen.
 */
public class RefillComplete extends AppCompatActivity implements RefillCompleteView {

    /**
     * Each equipment check has a true and a false radio button; their state is never read back,
     * because radioButtonClick records the choice by view id.
     */
    @BindView(R.id.air_filter_state_refill_complete_true)
    RadioButton airFilterStateRefillCompleteTrue;


    @BindView(R.id.inflow_louvers_state_refill_complete_true)
    RadioButton inflowLouversStateRefillCompleteTrue;


    @BindView(R.id.engine_grille_state_refill_complete_true)
    RadioButton engineGrilleStateRefillCompleteTrue;


    @BindView(R.id.engine_radiators_state_refill_complete_true)
    RadioButton engineRadiatorsStateRefillCompleteTrue;

    /**
     * These spinners act as display fields: their text is set only by dialogEdit, and the
     * completion checks and Integer parsing read it back.
     */
    @BindView(R.id.meter_reader_refill_complete)
    MaterialBetterSpinner meterReaderRefillComplete;

    @BindView(R.id.diesel_fuel_refill_complete)
    MaterialBetterSpinner dieselFuelRefillComplete;

    @BindView(R.id.oil_refilling_refill_complete)
    MaterialBetterSpinner oilRefillingRefillComplete;

    @BindView(R.id.note_et_refill_complete)
    EditText noteEtRefillComplete;

    @BindView(R.id.air_filter_state_refill_complete_false)
    RadioButton airFilterStateRefillCompleteFalse;

    @BindView(R.id.inflow_louvers_state_refill_complete_false)
    RadioButton inflowLouversStateRefillCompleteFalse;

    @BindView(R.id.engine_grille_state_refill_complete_false)
    RadioButton engineGrilleStateRefillCompleteFalse;

    @BindView(R.id.engine_radiators_state_refill_complete_false)
    RadioButton engineRadiatorsStateRefillCompleteFalse;

    @BindView(R.id.download_txt_refill_complete)
    TextView downloadTxtRefillComplete;
    RefillCompletePresenter refillCompletePresenter;

    /**
     * Kept as a field so onActivityResult can dismiss the bottom sheet once the camera or gallery
     * returns.
     */
    BottomSheetDialog dialog;
    CustomProgressFragmentDialog customProgressFragmentDialog;


    /**
     * Both objects live for the whole screen, so values from earlier clicks and uploads stay in
     * them until completion is sent.
     */
    CompleteModelRefill completeModel = new CompleteModelRefill();
    Additional additional = new Additional();
    /**
     * Ids returned by the server for uploaded photos; this list is passed into completeModel when
     * the ticket is completed.
     */
    private ArrayList<Integer> filesId = new ArrayList<>();


    int colorPrimary;
    String imageUriString = "";

    Ticket ticket;

    /**
     * Last coordinates received, stored even when they are zero and the ticket is not sent.
     */
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refill_complete);
        ButterKnife.bind(this);
        setTitle(R.string.complete_ticket);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Requires the launching intent to carry a Ticket under "ticket"; it supplies the ticket
        // id and type id used on completion.
        ticket = (Ticket) getIntent().getExtras().get("ticket");

        List<String> strings = new ArrayList<>();
        // One adapter over an empty list is shared by all three spinners, so they offer no
        // dropdown choices and only show what dialogEdit writes.
        ArrayAdapter<String> adapter = new ArrayAdapter<>
                (this, android.R.layout.simple_dropdown_item_1line, strings);
        meterReaderRefillComplete.setAdapter(adapter);
        dieselFuelRefillComplete.setAdapter(adapter);
        oilRefillingRefillComplete.setAdapter(adapter);

        // One progress dialog is created here and reused by showLoading and hideLoading.
        customProgressFragmentDialog = new CustomProgressFragmentDialog(RefillComplete.this);

        // Create the presenter
        refillCompletePresenter = new RefillCompletePresenter(RefillComplete.this, this);

    }

    @OnClick(R.id.complete_refill_btn)
    void completeMaintenanceBtn() {
        // All three readings must be non-empty before a location is requested; the note, radio
        // checks and photos are not checked here.
        if (
                TextUtils.equals(meterReaderRefillComplete.getText(), "") ||
                        TextUtils.equals(dieselFuelRefillComplete.getText(), "") ||
                        TextUtils.equals(oilRefillingRefillComplete.getText(), "")
                )
            Toast.makeText(getApplicationContext(), R.string.enter_all_line, Toast.LENGTH_LONG).show();
        else refillCompletePresenter.getLocation();
    }

    @Override
    public void locationResult(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;

        // Either coordinate being exactly zero counts as no fix, e.g. latitude 55.7 with longitude
        // 0 is treated as missing and nothing is sent.
        boolean hasLocation = latitude != 0 && longitude != 0;

        if (hasLocation) {

            // The text comes from the number-only dialogs, so it is parsed as an int directly.
            additional.setDieselFuel(Integer.valueOf(dieselFuelRefillComplete.getText().toString()));
            additional.setMeterReader(Integer.valueOf(meterReaderRefillComplete.getText().toString()));
            additional.setOilRefilling(Integer.valueOf(oilRefillingRefillComplete.getText().toString()));

            completeModel.setAdditional(additional);

            // The list holds the ids of every successful upload, since successUploadPhoto adds
            // to it each time.
            completeModel.setFiles(filesId);

            completeModel.setLatitude(latitude);
            completeModel.setLongitude(longitude);

            completeModel.setNote(noteEtRefillComplete.getText().toString());


            completeModel.setTypeId(ticket.getType().getId());
            // The success toast below shows as soon as the request starts, before ticketComplete
            // confirms it.
            refillCompletePresenter.completeTicket(ticket.getId(), completeModel);
            Toast.makeText(getApplicationContext(), R.string.succses_location, Toast.LENGTH_LONG).show();

        }
        // With no location the user is asked to send it, and the report can be sent again with
        // another button press.
        if (!hasLocation)
            Toast.makeText(getApplicationContext(), R.string.sent_your_location, Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the photo source sheet only after camera and both storage permissions are granted; if
     * any permission is refused, nothing is shown.
     */
    void getPhotoFromGallery() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) openDialog();
                        if (report.isAnyPermissionPermanentlyDenied()) {
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing without a rationale lets the system permission prompt appear
                        // at once.
                        token.continuePermissionRequest();
                    }
                }).onSameThread().check();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sheet is closed for every result, including a cancelled one.
        if (dialog != null) dialog.dismiss();
        // Code 2000 is the gallery picker, which returns the chosen images under "images"; code 0
        // is the camera; any other code or a cancelled result shows a toast with the request code.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Image> images
                    = data.getParcelableArrayListExtra("images");
            refillCompletePresenter.photoUpload(images);
        } else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // The camera does not return the photo's URI, so it is read back from the value saved
            // in openDialog before the capture started.
            SharedPreferences preferences = getSharedPreferences("ImageSaver", Context.MODE_PRIVATE);
            imageUriString = preferences.getString("imageURI", null);
            // Masking with Long.MAX_VALUE clears the sign bit so the id is never negative, e.g.
            // 0x8000000000000005 becomes 5.
            Long id = UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
            // For a saved URI ending in "/abc.jpg" the file name is "abc.jpg".
            String fileName = Uri.parse(imageUriString).getLastPathSegment();

            Log.d("ERRORINFILE", imageUriString);

            ArrayList<Image> images = new ArrayList<>();
            images.add(new Image(id, fileName, getRealPathFromURI(Uri.parse(imageUriString)), true));
            refillCompletePresenter.photoUpload(images);

            SharedPreferences.Editor editor = preferences.edit();
            // Clearing the saved URI after the upload starts means a later camera result cannot
            // reuse this photo's path.
            editor.putString("imageURI", "");
            editor.apply();
        } else Toast.makeText(RefillComplete.this,
                "Фото не было выбрано: " + requestCode, Toast.LENGTH_LONG).show();

    }

    private void openDialog() {
        dialog = new BottomSheetDialog(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null);
        dialog.setContentView(dialogView);
        BottomSheetBehavior mBottomSheetBehavior = BottomSheetBehavior.from(
                dialogView.findViewById(R.id.dialog_root));
        // Peek height is given in pixels here.
        mBottomSheetBehavior.setPeekHeight(800);

        int peekHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());

        dialog.show();

        // Kept because inside the listeners below "this" refers to the listener, not the activity.
        Context context = this;

        dialogView.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mkdirs is called each time; when the folder already exists it returns false,
                // which is ignored.
                File outDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleCorp/");
                outDir.mkdirs();
                // A random name gives each capture its own file, so earlier photos are not
                // overwritten.
                String photoName = UUID.randomUUID().toString();
                File photoFile = new File(outDir, photoName + ".jpg");
                Uri photoUri = Uri.fromFile(photoFile);

                SharedPreferences preferences =
                        getSharedPreferences("ImageSaver", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("imageURI", photoUri.toString());
                editor.apply();

                // Newer platforms need a content URI from the FileProvider instead of a file URI
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority is the package name plus ".provider" and has to match a
                    // provider declared for the app.
                    photoUri = FileProvider.getUriForFile(
                            context, getApplicationContext().getPackageName() + ".provider", photoFile);
                }

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, 0);
            }
        });

        dialogView.findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AlbumSelectActivity.class);
                // The album picker lets the user choose at most 10 images per batch.
                intent.putExtra("limit", 10); //set limit for image selection
                startActivityForResult(intent, 2000);
            }
        });
    }

    /**
     * Resolves a URI to a file path through the content resolver, falling back to the URI's own
     * path when the query returns no cursor.
     */
    private String getRealPathFromURI(Uri contentURI) {
        String result;
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            cursor.moveToFirst();
            // The path is taken from the MediaStore DATA column of the first row.
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_application, menu);

        // Every item in the shared application menu stays visible except send_gps.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem.getItemId() == R.id.send_gps)
                menuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so the home item is the only one with an action.
        return true;
    }

    @OnClick({R.id.air_filter_state_refill_complete_false,
            R.id.air_filter_state_refill_complete_true,
            R.id.engine_grille_state_refill_complete_false,
            R.id.engine_grille_state_refill_complete_true,
            R.id.engine_radiators_state_refill_complete_false,
            R.id.engine_radiators_state_refill_complete_true,
            R.id.inflow_louvers_state_refill_complete_false,
            R.id.inflow_louvers_state_refill_complete_true})
    void radioButtonClick(View view) {
        // Each pair of buttons sets one boolean on the shared Additional; a check the user never
        // taps leaves its setter uncalled.
        switch (view.getId()) {
            case R.id.air_filter_state_refill_complete_false:
                additional.setAirFilterState(false);
                break;
            case R.id.air_filter_state_refill_complete_true:
                additional.setAirFilterState(true);
                break;
            case R.id.engine_grille_state_refill_complete_false:
                additional.setEngineGrilleState(false);
                break;
            case R.id.engine_grille_state_refill_complete_true:
                additional.setEngineGrilleState(true);
                break;
            case R.id.engine_radiators_state_refill_complete_false:
                additional.setEngineRadiatorsState(false);
                break;
            case R.id.engine_radiators_state_refill_complete_true:
                additional.setEngineRadiatorsState(true);
                break;
            case R.id.inflow_louvers_state_refill_complete_false:
                additional.setInflowLouversState(false);
                break;
            case R.id.inflow_louvers_state_refill_complete_true:
                additional.setInflowLouversState(true);
                break;
        }
    }

    /**
     * One number-entry dialog serves all three readings; the tapped spinner's id picks the hint
     * and which spinner gets the result.
     */
    @OnClick({R.id.meter_reader_refill_complete, R.id.diesel_fuel_refill_complete, R.id.oil_refilling_refill_complete})
    void dialogEdit(View btn) {
        MaterialBetterSpinner editText = (MaterialBetterSpinner) btn;
        //inflate the dialog with custom view
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dialog layout is inflated with this activity's dialog_edit_text view as its parent,
        // if one exists.
        View dialogView = layoutInflaterAndroid.inflate(R.layout.dialog_edit_text, findViewById(R.id.dialog_edit_text));

        //AlertDialogBuilder
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);

        //create alert dialog
        AlertDialog ad = alertDialogBuilder.create();

        TextView accentButton = dialogView.findViewById(R.id.accent_btn_dialog_edit);
        TextView cancelButton = dialogView.findViewById(R.id.cancel_btn_dialog_edit);
        TextInputLayout textInputLayout = dialogView.findViewById(R.id.text_input_edit_text);
        EditText searchEditText = dialogView.findViewById(R.id.search_by_id_dialog_edit);


        // The number class makes the keyboard numeric so the value can later be parsed with
        // Integer.valueOf.
        searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);


        switch (editText.getId()) {
            case R.id.meter_reader_refill_complete:
                textInputLayout.setHint(getString(R.string.enter_the_counter_reading));
                break;
            case R.id.diesel_fuel_refill_complete:
                textInputLayout.setHint(getString(R.string.enter_diesel_fuel));
                break;
            case R.id.oil_refilling_refill_complete:
                textInputLayout.setHint(getString(R.string.enter_topping_up_the_oil));
                break;
        }


        accentButton.setOnClickListener(view -> {

            String add = searchEditText.getText().toString();

            // Empty input keeps the spinner's previous text, so confirming with nothing typed
            // changes no reading.
            if (!TextUtils.equals(add, ""))
                switch (editText.getId()) {
                    case R.id.meter_reader_refill_complete:
                        meterReaderRefillComplete.setText(add);
                        break;
                    case R.id.diesel_fuel_refill_complete:
                        dieselFuelRefillComplete.setText(add);
                        break;
                    case R.id.oil_refilling_refill_complete:
                        oilRefillingRefillComplete.setText(add);
                        break;
                }

            // The dialog closes whether or not a value was written.
            ad.dismiss();
        });
        cancelButton.setOnClickListener(view -> ad.dismiss());
        ad.show();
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
    public void successUploadPhoto(ArrayList<UploadModel> files) {
        // Each upload batch adds to the earlier ids, so the count shown is the total uploaded.
        for (UploadModel uploadModel : files) {
            // Ids are appended and never removed, so repeated uploads all go out with the
            // completion.
            filesId.add(uploadModel.getId());
        }
        downloadTxtRefillComplete.setTextColor(colorPrimary);
        // After batches of three and one photos the label shows the prefix followed by 4.
        downloadTxtRefillComplete.setText(getString(R.string.downloade) + " " + String.valueOf(filesId.size()));
    }

    @Override
    public void ticketComplete() {
        Toast.makeText(getApplicationContext(), R.string.ticket_complete, Toast.LENGTH_LONG).show();
        finish();
        // Also closes the viewing screen held in RefillActivity's static refillActivity field, so
        // the user returns past both screens.
        RefillActivity.refillActivity.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 1 is handled; the presenter's buttonPressed flag records whether
            // the first permission in that request was granted.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                refillCompletePresenter.buttonPressed = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When that flag is set, returning to the screen starts the location request again without
        // another button press.
        if (refillCompletePresenter.buttonPressed)
            refillCompletePresenter.getLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates are stopped through the presenter when the screen is destroyed.
        refillCompletePresenter.stopLocation();
    }

}
