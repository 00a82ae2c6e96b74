/*
 * Shows a bottom sheet with a gallery button and a camera button. Gallery opens a multi-image
 * album picker capped at 10 images. Camera first asks for camera and storage permissions, then
 * starts the camera app with a new file as its output. Clicks are wired through the view binding
 * created in setupDialog and released in onDestroyView, so setupDialog must run before either
 * handler can fire. Before the capture starts, the camera path stores the target URI in shared
 * preferences so it can be read back after the camera returns.
 */
package ru.solvanor.flm.screen.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.util.List;
import java.util.UUID;

import ru.solvanor.flm.R;

public class BottomDialogFragment extends BottomSheetDialogFragment {

    /**
     * Set in setupDialog and released in onDestroyView; a second unbind on the same binding
     * throws.
     */
    private Unbinder unbinder;

    /**
     * Both buttons are assigned by the generated binding and set back to null when it is unbound.
     */
    Button gallery;
    Button camera;

    public static BottomDialogFragment newInstance() {
        return new BottomDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // The layout is inflated without a parent so that ButterKnife can bind its fields and
        // clicks before it becomes the dialog content.
        View contentView = View.inflate(getContext(), R.layout.dialog_bottom_sheet, null);
        unbinder = ButterKnife.bind(this, contentView);
        // The parent container exists only after setContentView, so making it transparent on the
        // next line depends on this order; the sheet layout's own background then shows through.
        dialog.setContentView(contentView);
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * The "limit" extra caps the selection at 10 images, and the picker's result returns to this
     * fragment with request code 2000.
     */
    void onGalleyClick(View view){
        Intent intent = new Intent(getContext(), AlbumSelectActivity.class);
        intent.putExtra("limit", 10);
        startActivityForResult(intent, 2000);
    }

    /**
     * Dexter checks all three permissions in one request and reports once, on the calling thread.
     */
    void onClick(View view) {
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // A file is prepared and the camera started only when every permission is
                        // granted; a partial grant falls through to the check below.
                        if (report.areAllPermissionsGranted()) {

                            File dir = Environment.getExternalStorageDirectory();
                            // Photos go into a fixed folder at the root of external storage;
                            // mkdirs creates it on first use and does nothing once it exists.
                            File imageDir = new File(dir.getAbsolutePath() + "/Beeline/");
                            imageDir.mkdirs();
                            // A random UUID file name gives each capture its own file, so earlier
                            // photos are not overwritten.
                            File imageFile = new File(imageDir, UUID.randomUUID().toString() + ".jpg");
                            Uri uri = Uri.fromFile(imageFile);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(getContext(),
                                        getContext().getApplicationContext().getPackageName() + ".provider",
                                        imageFile);
                            }

                            // The URI string is stored under "imageURI" in the "ImageSaver"
                            // preferences; apply writes to disk in the background, but the new
                            // value is readable at once.
                            SharedPreferences preferences = getContext().getSharedPreferences("ImageSaver", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("imageURI", uri.toString());
                            editor.apply();
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            // Request code 0 keeps the capture result apart from the album result,
                            // which uses 2000.
                            startActivityForResult(takePictureIntent, 0);
                        }

                        // This is checked separately from the grant branch: a permanently denied
                        // permission can only be granted from system settings, so a short toast is
                        // shown instead.
                        if (report.isAnyPermissionPermanentlyDenied()) {

                            Toast.makeText(getContext(), "Пожалуйста дайте все доступы, чтобы загрузить фотографии", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing the request without showing a rationale lets the system
                        // permission dialog appear again.
                        token.continuePermissionRequest();
                    }
                }).
                onSameThread()
                .check();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on setupDialog having already set unbinder.
        unbinder.unbind();
    }
}
