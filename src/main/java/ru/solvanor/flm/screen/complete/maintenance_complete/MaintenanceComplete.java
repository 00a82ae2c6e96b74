/*
 * Collects the completion data for the ticket passed in the launching intent and submits it
 * through MaintenanceCompletePresenter, which answers through the MaintenanceCompleteView
 * callbacks. onCreate asks the presenter for the available works, which arrive in getWorkList, and
 * openChooseDialog turns a user selection into worksId through chooseWorkResult. Photos follow a
 * separate path: permission check, bottom sheet, camera or gallery, onActivityResult, presenter
 * upload, then successUploadPhoto adds to filesId. Submitting requests a location first, and only
 * locationResult builds and sends the CompleteModelMaintenance, ending in ticketComplete or
 * ticketError.
 */
package ru.solvanor.flm.screen.complete.maintenance_complete;

import android.Manifest;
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

import butterknife.BindView;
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
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ru.solvanor.flm.R;
import ru.solvanor.flm.dialog.CustomProgressFragmentDialog;
import ru.solvanor.flm.entity.UploadModel;
import ru.solvanor.flm.entity.ticket_model.Directories;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.entity.ticket_model.complete_model.CompleteModelMaintenance;
import ru.solvanor.flm.screen.viewing.maintenance.MaintenanceActivity;

public class MaintenanceComplete extends AppCompatActivity implements MaintenanceCompleteView
{
    Ticket ticket;
    MaintenanceCompletePresenter maintenanceCompletePresenter;
    CustomProgressFragmentDialog customProgressFragmentDialog;
    @BindView(R.id.note_et_maintenance_work) EditText noteEtMaintenanceComplete;
    @BindView(R.id.download_txt_maintenance_work) TextView downloadTxtMaintenanceComplete;
    @BindView(R.id.work1_maintenance_work) MaterialBetterSpinner work1MaintenanceComplete;

    /**
     * Set by locationResult; (0, 0) in either coordinate counts as having no location.
     */
    private double latitude;
    private double longitude;
    /**
     * Backs the dropdown adapter and is never filled here, so the spinner only shows the text set
     * by chooseWorkResult.
     */
    private ArrayList<String> emptyList = new ArrayList<>();
    /**
     * Works appended by getWorkList and handed to the presenter's selection dialog as the choices.
     */
    private ArrayList<Directories> accidentWork = new ArrayList<>();
    /**
     * Ids of the currently chosen works; chooseWorkResult replaces the whole list on each
     * selection.
     */
    private ArrayList<Integer> worksId = new ArrayList<>();
    /**
     * Accumulates uploaded file ids across every upload batch until the ticket is sent.
     */
    private ArrayList<Integer> filesId = new ArrayList<>();

    ArrayAdapter<String> adapterAccidentWork;

    BottomSheetDialog dialog;

    /**
     * One instance reused for each send attempt; locationResult overwrites every field before
     * sending.
     */
    CompleteModelMaintenance completeModelMaintenance = new CompleteModelMaintenance();
    String imageUriString = "";
    int colorPrimary;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_complete);
        ButterKnife.bind(this);
        setTitle(R.string.complete_ticket);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Requires a "ticket" extra; the ticket's type id selects which works are loaded below.
        ticket = (Ticket) getIntent().getExtras().get("ticket");

        customProgressFragmentDialog = new CustomProgressFragmentDialog(this);
        maintenanceCompletePresenter = new MaintenanceCompletePresenter(this, this);

        adapterAccidentWork = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, emptyList);
        work1MaintenanceComplete.setAdapter(adapterAccidentWork);
        // The answer arrives asynchronously in getWorkList; the selection dialog offers only works
        // that have arrived.
        maintenanceCompletePresenter.getMaintenanceWork(ticket.getType().getId());

        // Rebuilds the menu so onCreateOptionsMenu hides the send_gps item on this screen.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_application, menu);
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getItemId() == R.id.send_gps)
                menu.getItem(i).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every item is reported as handled, but only the home arrow acts, as a back press.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return true;
    }

    /**
     * Asks for camera and storage permissions and opens the camera/gallery sheet only when all
     * three are granted.
     */
    void getPhotoFromGallery()
    {
        Dexter.withActivity(this)
                .withPermissions
                        (Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                .withListener(new MultiplePermissionsListener()
                {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report)
                    {
                        if (report.areAllPermissionsGranted())
                            openDialog();
                        if (report.isAnyPermissionPermanentlyDenied()) {}
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token)  { token.continuePermissionRequest(); }
                }).onSameThread()
                .check();
    }

    /**
     * Submission needs at least one chosen work; a note alone does not send anything. With no
     * works and an empty note a toast asks to fill the fields, and with no works but a note
     * nothing happens.
     */
    void completeMaintenanceBtn()
    {
        // Sending is deferred to locationResult, which the presenter calls once it has a position.
        if (!worksId.isEmpty()) maintenanceCompletePresenter.getLocation();
        else if (worksId.isEmpty() && TextUtils.equals(noteEtMaintenanceComplete.getText(), "")) Toast.makeText(getApplicationContext(), R.string.enter_all_line, Toast.LENGTH_LONG).show();
    }

    void openChooseDialog()
    {
        // Passes the current ids so the dialog can reflect the existing selection; the choice
        // returns through chooseWorkResult.
        maintenanceCompletePresenter.dialogShowCheckBox(accidentWork, worksId);
    }

    @Override
    public void locationResult(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
        boolean hasLocation = false;
        // Both coordinates must be non-zero, e.g. (55.7, 0.0) is treated as missing and the ticket
        // is not sent.
        if (latitude != 0 && longitude != 0) hasLocation = true;

        if (hasLocation) {
            completeModelMaintenance.setWorks(worksId);
            completeModelMaintenance.setFiles(filesId);
            completeModelMaintenance.setNote(noteEtMaintenanceComplete.getText().toString());
            completeModelMaintenance.setLatitude(latitude);
            completeModelMaintenance.setLongitude(longitude);
            completeModelMaintenance.setTypeId(ticket.getType().getId());
            // The success toast below is shown when the request is issued, before ticketComplete
            // or ticketError reports the outcome.
            maintenanceCompletePresenter.completeTicket(ticket.getId(), completeModelMaintenance);
            Toast.makeText(getApplicationContext(), R.string.succses_location, Toast.LENGTH_LONG).show();
        }
        else if(!hasLocation) Toast.makeText(getApplicationContext(), R.string.sent_your_location, Toast.LENGTH_LONG).show();
    }

    @Override
    public void getWorkList(List<Directories> works)
    {
        accidentWork.addAll(works);
    }

    @Override
    public void successUploadPhoto(ArrayList<UploadModel> listIds)
    {
        // Appends the ids of every upload batch, so all of them are sent with the ticket.
        for (UploadModel file : listIds) filesId.add(file.getId());
        downloadTxtMaintenanceComplete.setTextColor(colorPrimary);
        // Shows the label followed by the count, e.g. three uploaded files in all give "<label> 3".
        downloadTxtMaintenanceComplete.setText(getString(R.string.downloade) + " " + String.valueOf(filesId.size()));
    }

    @Override
    public void ticketComplete()
    {
        Toast.makeText(getApplicationContext(), R.string.ticket_complete, Toast.LENGTH_LONG).show();
        finish();
        // Closes the maintenance screen through its static reference, so both screens close
        // together.
        MaintenanceActivity.maintenanceActivity.finish();

    }

    @Override
    public void chooseWorkResult(List<Directories> listChooseDirectories)
    {
        // Cleared first so a new selection replaces the previous one rather than adding to it.
        worksId.clear();
        String resultStringChoose = "";
        if (listChooseDirectories.size() != 0)
        {
            if (listChooseDirectories.size() == 1)
            {
                resultStringChoose = listChooseDirectories.get(0).getName();
                worksId.add(listChooseDirectories.get(0).getId());
            }
            else
            {
                for (Directories directories : listChooseDirectories)
                {
                    resultStringChoose += new StringBuilder(directories.getName()).append(", ").toString();
                    worksId.add(directories.getId());
                }
                // Drops the trailing separator: choosing "A" and "B" builds "A, B, " and becomes
                // "A, B". An empty selection leaves the text "" and worksId empty.
                resultStringChoose = resultStringChoose.substring(0, resultStringChoose.length() - 2);
            }
        }
        work1MaintenanceComplete.setText(resultStringChoose);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bottom sheet is closed whatever the outcome, since the user already left it for the
        // camera or gallery.
        if (dialog != null) dialog.dismiss();
        // The request codes match the launches in openDialog: 2000 is the gallery picker and 0 is
        // the camera.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            // The gallery picker returns its selection under the "images" extra.
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            maintenanceCompletePresenter.photoUpload(images);
        }
        else if (requestCode == 0 && resultCode == RESULT_OK) {
            SharedPreferences sp = getSharedPreferences("ImageSaver", MODE_PRIVATE);
            // The camera branch reads the file URI from preferences, stored before launching the
            // camera, rather than from the result intent.
            imageUriString = sp.getString("imageURI",null);
            // Masking with Long.MAX_VALUE clears the sign bit, so the random id is never negative.
            Long imageId = UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
            String name = Uri.parse(imageUriString).getLastPathSegment();
            Log.d("ERRORINFILE", imageUriString);
            Toast.makeText(this, imageUriString, Toast.LENGTH_LONG).show();
            ArrayList<Image> images = new ArrayList<>();
            Image image = new Image(imageId, name, getRealPathFromURI(Uri.parse(imageUriString)), true);
            images.add(image);
            maintenanceCompletePresenter.photoUpload(images);
            SharedPreferences.Editor editor = sp.edit();
            // Resets the stored URI after the upload request so a later capture starts from a
            // fresh value.
            editor.putString("imageURI","");
            editor.apply();
        }
        else
            Toast.makeText(this, "Фото не было выбрано: "+requestCode, Toast.LENGTH_LONG).show();
    }

    private String getRealPathFromURI(Uri contentUri)
    {
        String result;
        Cursor cursor = getContentResolver()
                .query(contentUri, null, null, null, null);
        if (cursor == null) result = contentUri.getPath();
        else
        {
            // Only the first row is read, as the URI identifies a single image.
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    @Override
    public void showLoading()
    {
        customProgressFragmentDialog.show();
    }

    @Override
    public void hideLoading()
    {
        customProgressFragmentDialog.hide();
    }

    @Override
    public void errorResponse(String error)
    {
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void ticketError()
    {
        // The ticket stays uncompleted, so the screen stays open for another try.
        Toast.makeText(getApplicationContext(), R.string.internet_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 records in the presenter whether the first requested
                    // permission was granted.
                    maintenanceCompletePresenter.buttonPressed = true;
                }
                else maintenanceCompletePresenter.buttonPressed = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with getLocation in completeMaintenanceBtn, telling the presenter to stop location
        // work when the screen goes away.
        maintenanceCompletePresenter.stopLocation();
    }

    /**
     * Offers camera or gallery in a bottom sheet; each choice starts an activity whose result
     * arrives in onActivityResult under its own request code.
     */
    private void openDialog() {
        dialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null);
        dialog.setContentView(view);
        ConstraintLayout constraintLayout = view.findViewById(R.id.dialog_root);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(constraintLayout);
        // Peek height is in pixels, so how much of the sheet shows at first depends on screen
        // density.
        behavior.setPeekHeight(800);
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
        dialog.show();


        final Context context = this;
        Button camera = view.findViewById(R.id.camera);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Captured photos go to a folder under external storage, created on first use.
                final File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Beeline/");
                if (!path.exists()) {
                    path.mkdirs();
                }

                // A random UUID name keeps each capture from overwriting an earlier file.
                String nameid = UUID.randomUUID().toString();
                File img = new File(path, nameid + ".jpg");
                Uri mImageUri = Uri.fromFile(img);

                SharedPreferences sp = getSharedPreferences("ImageSaver", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Saved before launching so onActivityResult can find the file even though the
                // camera gets its own URI.
                editor.putString("imageURI",mImageUri.toString());
                editor.apply();
                Uri tempuri = mImageUri;
                // file:// URIs cannot be shared with other apps from API 24 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority is the package name plus ".provider" and must match a provider
                    // declared for the app.
                    tempuri = FileProvider.getUriForFile(
                            context,
                            getApplicationContext().getPackageName() + ".provider",
                            img);
                }
                Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                imageIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempuri);
                // Request code 0 selects the camera branch in onActivityResult.
                startActivityForResult(imageIntent, 0);

            }

        });

        Button gallery = view.findViewById(R.id.gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, AlbumSelectActivity.class);
                // The picker reads "limit" as the most images that can be selected at once.
                i.putExtra("limit", 10); //max_count = 10
                // Request code 2000 selects the gallery branch in onActivityResult.
                startActivityForResult(i, 2000);
            }
        });

    }

}
