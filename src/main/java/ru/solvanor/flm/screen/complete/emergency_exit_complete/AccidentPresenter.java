/*
 * Runs the screen that completes an accident ticket. The constructor starts loading two
 * directories from the ticket API, the accident types and the causes of accident. Later calls
 * filter cached works by type, upload photos, submit the completion, show a multi-select dialog
 * and obtain device coordinates. Each network call goes through AsyncTransforme, shows loading on
 * subscribe and hides it on terminate. It then reports to the AccidentView either the data, the
 * server error code, or the generic internet-error string. locationManager and buttonPressed are
 * shared state among getLocation, the location listener, the settings dialog and stopLocation.
 */
package ru.solvanor.flm.screen.complete.emergency_exit_complete;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.darsh.multipleimageselect.models.Image;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import ru.solvanor.flm.App;
import ru.solvanor.flm.GlobalVar;
import ru.solvanor.flm.R;
import ru.solvanor.flm.adapters.AdapterCheckBox;
import ru.solvanor.flm.api.AsyncTransforme;
import ru.solvanor.flm.entity.ListModel;
import ru.solvanor.flm.entity.ResponseModel;
import ru.solvanor.flm.entity.UploadModel;
import ru.solvanor.flm.entity.ticket_model.Directories;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.entity.ticket_model.complete_model.CompleteModelAccident;

class AccidentPresenter {

    private AccidentView accidentView;
    /**
     * Used for strings, dialogs, files and the location service; getLocation casts it to Activity
     * to request permissions, so in that path it has to be an Activity.
     */
    private Context context;

    /**
     * Null until getLocation assigns it; the listener and stopLocation reuse the same instance
     * afterwards.
     */
    LocationManager locationManager;
    /**
     * Request code sent with the permission request; the Activity receives it back in its
     * permission-result callback.
     */
    final int REQUEST_LOCATION = 1;
    /**
     * Set true when permission is requested or the user opts to open location settings; reset to
     * false once coordinates are delivered or the dialog is declined.
     */
    boolean buttonPressed;

    /**
     * Both directory loads start at once and each shows and hides loading on its own, so their
     * loading calls can interleave.
     */
    AccidentPresenter(Context context, AccidentView accidentView) {
        this.context = context;
        this.accidentView = accidentView;

        getDirection(GlobalVar.token);
        getCauseOfAccident();
    }


    /**
     * Keeps only entries of the cached GlobalVar.listWork whose type id equals type, so with
     * entries of types 1, 2, 2 and type 2 the view gets the two type-2 works; the list must be
     * loaded before this is called.
     */
    void getAccidentWork(int type) {

        List<Directories> directories = GlobalVar.listWork;
        List<Directories> works = new ArrayList<>();
        for (Directories work : directories) {

            if (type == work.getType().getId())
                works.add(work);
        }
        accidentView.getWorks(works);

    }


    /**
     * Asks the ticket API for the AccidentType directory with arguments 1 and 50; a reply goes to
     * responseGetDirection and a transport error goes to errorgetDirection.
     */
    private void getDirection(String token) {
        App.getTicketApi().getDirectors("AccidentType", 1, 50)
                .compose(new AsyncTransforme<ResponseModel<ListModel<List<Directories>>>>())
                .doOnSubscribe(disposable -> accidentView.showLoading())
                .doOnTerminate(() -> accidentView.hideLoading())
                .subscribe(this::responseGetDirection, this::errorgetDirection);

    }

    /**
     * A successful reply delivers the list to getAccidentType; otherwise the server error code
     * itself is passed to the view as the error text.
     */
    private void responseGetDirection(ResponseModel<ListModel<List<Directories>>> response) {
        if (response.isSuccess()) {
            accidentView.getAccidentType(response.getResponse().getData());
        } else {
            accidentView.errorResponse(response.getErrorCode());
        }

    }

    /**
     * Every throwable maps to the same internet-error string, so network, timeout and parsing
     * failures all look alike to the user.
     */
    private void errorgetDirection(Throwable throwable) {

        accidentView.errorResponse(context.getString(R.string.internet_error));
    }

    /**
     * Each image is decoded, recompressed to JPEG and wrapped as a multipart part. An image whose
     * read or write fails is skipped with a toast while the rest continue. The upload is sent even
     * when every image failed, and then the part list is empty.
     */
    void photoUpload(ArrayList<Image> images) {

        ArrayList<MultipartBody.Part> parts = new ArrayList<>();

        for (Image image : images) {

            try {
                Bitmap bitmap = MediaStore.Images.Media
                        .getBitmap(context.getContentResolver(), Uri.fromFile(new File(image.path)));
                File file = convertImage(context, bitmap);
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("image/jpeg"), file);

                // Every part uses the form field name "files", with the generated unique file
                // name.
                MultipartBody.Part body = MultipartBody.Part.createFormData("files", file.getName(), requestFile);
                parts.add(body);
            } catch (IOException e) {
                Toast.makeText(context, "файлы были удалены или потеряны", Toast.LENGTH_SHORT).show();
            }

        }
        App.getFileUpload().uploadFile(parts)
                .compose(new AsyncTransforme<ResponseModel<ArrayList<UploadModel>>>())
                .doOnSubscribe(disposable -> accidentView.showLoading())
                .doOnTerminate(() -> accidentView.hideLoading())
                .subscribe(this::responseUpload, this::errorUpload);
    }

    private File convertImage(Context context, Bitmap bitmap) throws IOException { // получает назначенный внутренний каталог хранилища вашего приложения
        File directory = new File(context.getFilesDir().toString() + File.separator + "temp_img");
// создаем каталог, если он не существует
        if (!directory.exists()) {
            try {
                // If the directory cannot be created, opening the output stream below throws
                // IOException, which photoUpload handles as a lost file.
                directory.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File file = new File(directory, "image" + UUID.randomUUID().toString() + ".jpg"); // уникальное имя файла в каталоге
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // Quality 30 on the 0–100 JPEG scale, which keeps uploads small at the cost of image
            // detail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fileOutputStream);
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so photoUpload skips this image instead of attaching a file that may be
            // empty or partial.
            throw e;
        }
        return new File(file.getPath());      // возвращаем изображение в качестве возвращаемого значения
    }

    /**
     * On success the server's list of upload results goes to the view unchanged.
     */
    private void responseUpload(ResponseModel<ArrayList<UploadModel>> response) {
        if (response.isSuccess()) {
            accidentView.successUploadPhoto(response.getResponse());
        } else {
            accidentView.errorResponse(response.getErrorCode());
        }
    }

    private void errorUpload(Throwable throwable) {

        accidentView.errorResponse(context.getString(R.string.internet_error));
    }

    /**
     * Same flow as getDirection, but for the CauseOfAccident directory.
     */
    private void getCauseOfAccident() {
        App.getTicketApi().getDirectors("CauseOfAccident", 1, 50)
                .compose(new AsyncTransforme<ResponseModel<ListModel<List<Directories>>>>())
                .doOnSubscribe(disposable -> accidentView.showLoading())
                .doOnTerminate(() -> accidentView.hideLoading())
                .subscribe(this::responseGetCauseOfAccident, this::errorCauseOfAccident);


    }

    private void responseGetCauseOfAccident(ResponseModel<ListModel<List<Directories>>> response) {
        if (response.isSuccess()) {
            accidentView.getCauseOfAccident(response.getResponse().getData());
        } else {
            accidentView.errorResponse(response.getErrorCode());
        }
    }

    private void errorCauseOfAccident(Throwable throwable) {
        accidentView.errorResponse(context.getString(R.string.internet_error));
    }


    /**
     * Writes status 3 into the caller's model before sending, replacing any status already set on
     * it.
     */
    void completeTicket(int ticketId, CompleteModelAccident model) {
        model.setStatus(3);
        App.getTicketApi().ticketCompleteAccident(model, ticketId)
                .compose(new AsyncTransforme<ResponseModel<Ticket>>())
                .doOnSubscribe(disposable -> accidentView.showLoading())
                .doOnTerminate(() -> accidentView.hideLoading())
                .subscribe(this::responseCompleteTicket, this::errorCompleteTicket);
    }


    /**
     * Only the success flag is used here; the view is told the ticket is complete.
     */
    private void responseCompleteTicket(ResponseModel<Ticket> response) {
        if (response.isSuccess()) {
            accidentView.ticketComplete();
        } else {
            accidentView.errorResponse(response.getErrorCode());
        }
    }

    private void errorCompleteTicket(Throwable throwable) {
        accidentView.errorResponse(context.getString(R.string.internet_error));
    }

    /**
     * Lists data with checkboxes and pre-checks the ids in listSelect. Select passes the adapter's
     * checked items to chooseWorkResult and closes the dialog. Cancel, the back key or an outside
     * tap close it without reporting anything.
     */
    void dialogShowCheckBox(List<Directories> data, List<Integer> listSelect) {
        View childView = View.inflate(context, R.layout.dialog_seleted_radio_group_list, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setView(childView);
        AlertDialog dialog = builder.create();
        dialog.show();
        RecyclerView recyclerView = childView.findViewById(R.id.list_radio_group_dialog);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        AdapterCheckBox adapterCheckBox = new AdapterCheckBox(context, data);
        adapterCheckBox.setListSeletId(listSelect);
        recyclerView.setAdapter(adapterCheckBox);

        childView.findViewById(R.id.select_btn_radio_group).setOnClickListener(v -> {
            accidentView.chooseWorkResult(adapterCheckBox.getSelectedPoints());
            dialog.dismiss();
        });
        childView.findViewById(R.id.cancel_btn_radio_group).setOnClickListener(v -> {
            dialog.dismiss();
        });
    }


    /**
     * One listener serves both the GPS and the network provider. The first non-null fix from
     * either one delivers coordinates, and removeUpdates then unregisters the listener from both
     * providers.
     */
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                accidentView.locationResult(location.getLatitude(), location.getLongitude());
                locationManager.removeUpdates(locationListener);
                buttonPressed = false;
            } else {
                // A null location leaves the listener registered, so a later fix can still arrive.
                accidentView.errorResponse("Не удалось определить координаты, попробуйте еще раз");
            }
            // Hides loading on both branches, so a null location ends the spinner while updates
            // stay active.
            accidentView.hideLoading();
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

            // Without either location permission, the system location settings screen is opened.
            if (ActivityCompat.checkSelfPermission(context,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                context.startActivity( new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS) );
            }
            // When a provider is switched on after updates were requested, its cached last fix, if
            // any, is delivered at once.
            Location lastLocation = locationManager.getLastKnownLocation(s);
            // no cached fix yet: keep waiting for onLocationChanged
            if (lastLocation == null) {
                return;
            }
            accidentView.locationResult(lastLocation.getLatitude(), lastLocation.getLongitude());
            locationManager.removeUpdates(locationListener);
            buttonPressed = false;
            accidentView.hideLoading();
        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Shown by getLocation when both providers are off. Neither button requests updates, so
     * getLocation has to run again once the user returns. The dialog is not cancelable, so the
     * user must pick a button.
     */
    private void showDialogOnLocation() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Запрос на доступ к геопозиции");
        builder.setMessage("Для полноценного использования функционала приложения необходимо дать доступ к геопзиции");
        builder.setPositiveButton("Разрешить", (dialog, which) -> {
            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            Toast.makeText(context, "Пожалуйста дайте доступ к вашему местоположению", Toast.LENGTH_LONG).show();
            buttonPressed = true;
        });
        builder.setNegativeButton("Отказаться", (dialog, which) -> {
            Toast.makeText(context, "Возможно вы правы", Toast.LENGTH_LONG).show();
            buttonPressed = false;
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Takes one of three branches: no location permission requests it, both providers off shows
     * the settings dialog, and otherwise location updates start.
     */
    void getLocation() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.checkSelfPermission(context,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);

            } else {

                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);

            }

        // The permission request is asynchronous; this branch starts no updates.
        buttonPressed = true;
        }else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            showDialogOnLocation();
        }else {

            // A near-zero timer routes startLocationUpdates through AsyncTransforme, with loading shown on
            // subscribe. The listener hides the loading indicator once a location or an enabled
            // provider arrives, or startLocationUpdates does when the permission is gone.
            Observable.timer(1, TimeUnit.MICROSECONDS)
                    .compose(new AsyncTransforme<Long>())
                    .doOnSubscribe(disposable -> accidentView.showLoading())
                    .subscribe(this::startLocationUpdates);


        }
    }

    private void startLocationUpdates(Long aLong) {

            // requestLocationUpdates needs a granted location permission; without either one, no
            // updates are requested and the loading indicator is hidden.
            if (ActivityCompat.checkSelfPermission(context,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                accidentView.hideLoading();
            } else {
                // Minimum interval 10000 ms and minimum distance 10 m for both providers; because
                // they share one listener, whichever reports first ends the search.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, locationListener);
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10, locationListener);

            }

    }

    /**
     * The null check covers calls made before getLocation has assigned the manager.
     */
    void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }
}
