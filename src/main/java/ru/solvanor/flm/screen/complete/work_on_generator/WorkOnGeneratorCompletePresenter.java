/*
 * Backs the generator-work completion screen. It filters the global work directory by type,
 * uploads chosen photos as one multipart request, marks a ticket complete, shows a checkbox dialog
 * for picking works and gets a single location fix. Network calls go through App's APIs composed
 * with AsyncTransforme, showing the loader on subscribe and hiding it on terminate, and each
 * result is routed to a view callback or to errorResponse. getLocation has to run first in the
 * location flow, because it sets the locationManager that the listener, startLocationUpdates and
 * stopLocation all use.
 */
package ru.solvanor.flm.screen.complete.work_on_generator;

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
import java.io.OutputStream;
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
import ru.solvanor.flm.entity.ResponseModel;
import ru.solvanor.flm.entity.UploadModel;
import ru.solvanor.flm.entity.ticket_model.Directories;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.entity.ticket_model.complete_model.CompleteModelWorkOnGenerator;

public class WorkOnGeneratorCompletePresenter {

    private WorkOnGeneratorCompleteView workOnGeneratorCompleteView;
    private Context context;
    /**
     * Set to true when a permission request goes out or location settings are opened, and to false
     * once a fix arrives or the user declines. This class only writes it; it is package-visible.
     */
    boolean buttonPressed;
    /**
     * Request code passed to requestPermissions; the Activity receives the permission answer
     * tagged with this value.
     */
    final int REQUEST_LOCATION = 1;
    /**
     * Stays null until getLocation runs; the listener and startLocationUpdates dereference it
     * without a check.
     */
    LocationManager locationManager;

    /**
     * The context is used for dialogs, toasts and files, and getLocation casts it to Activity, so
     * it should be an Activity.
     */
    public WorkOnGeneratorCompletePresenter(WorkOnGeneratorCompleteView workOnGeneratorCompleteView, Context context) {
        this.workOnGeneratorCompleteView = workOnGeneratorCompleteView;
        this.context = context;
    }

    /**
     * Keeps only the entries of GlobalVar.listWork whose type id equals typeId. An empty result
     * is still passed to the view.
     */
    void getAccidentWork(int typeId){
        List<Directories> directoriesList = GlobalVar.listWork;
        List<Directories> result = new ArrayList<>();
        for (Directories directories: directoriesList) {
            // Example: with typeId 2 and entries typed 1, 2, 2, the view gets the last two entries
            // in their original order.
            if(typeId == directories.getType().getId()){
                result.add(directories);
            }
        }
        workOnGeneratorCompleteView.getWorks(result);
    }

    /**
     * Each image is decoded, recompressed into a temp JPEG and added as a "files" part. An image
     * that cannot be read or written is skipped with a toast, so the upload can go out with fewer
     * parts than photos, or with none.
     */
    void photoUpload(ArrayList<Image> photo){
        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        for (Image image: photo) {
            Bitmap bitmap;
            try {
                // Decodes the whole image from its file path into memory before it is
                // recompressed.
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(new File(image.path)));
                File f = convertImage(context, bitmap); // метод конвертации изображения
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), f);
                // Every part uses the form field name "files"; the UUID-based name from
                // convertImage keeps file names distinct.
                parts.add(MultipartBody.Part.createFormData("files", f.getName(), requestBody));
            } catch (IOException e) {
                Toast.makeText(context, "файлы были удалены или потеряны", Toast.LENGTH_SHORT).show();
            }
        }
        //------------------Отправка масива фотографий---------------------------
        App.getFileUpload()
                .uploadFile(parts)
                .compose(new AsyncTransforme<>())
                .doOnSubscribe(disposable -> workOnGeneratorCompleteView.showLoading())
                .doOnTerminate(() -> workOnGeneratorCompleteView.hideLoading())
                .subscribe(this::responseUpload, this::errorUpload);
    }

    /**
     * Writes the bitmap as a quality-30 JPEG into filesDir/temp_img under a random UUID name, so
     * repeated calls never reuse a file. A failed write is passed on to the caller.
     */
    private File convertImage(Context context, Bitmap bitmap) throws IOException {
        String dir = (context.getFilesDir().toString() + File.separator + "temp_img");
        File file = new File(dir);
        // mkdir creates only the last level; the parent is the app's filesDir. Its boolean result
        // is ignored.
        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File f = new File(file, "image" + UUID.randomUUID().toString() + ".jpg");
        // try-with-resources closes the stream even when compress or flush throws. The rethrown
        // IOException reaches photoUpload's catch, which shows a toast and skips the image.
        try (OutputStream outStream = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, outStream);
            outStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return new File(f.getPath());
    }

    /**
     * On success the server's list of uploaded-file models goes to the view; otherwise the reply's
     * error code is shown.
     */
    private void responseUpload (ResponseModel<ArrayList<UploadModel>> responseModel){
        if(responseModel.isSuccess()){
            workOnGeneratorCompleteView.successUploadPhoto(responseModel.getResponse());
        }else
            workOnGeneratorCompleteView.errorResponse(responseModel.getErrorCode());
    }
    private void errorUpload (Throwable throwable){
        workOnGeneratorCompleteView.errorResponse(context.getString(R.string.internet_error));
    }

    void completeTicket (int id, CompleteModelWorkOnGenerator workOnGenerator){
        // Mutates the caller's model before sending, so the caller's object keeps status 3 even if
        // the request fails.
        workOnGenerator.setStatus(3); //задать статус в наряде  завершен
        App.getTicketApi().ticketCompleteWorkOnGenerator(workOnGenerator, id)
                .compose(new AsyncTransforme<>())
                .doOnSubscribe(disposable -> workOnGeneratorCompleteView.showLoading())
                .doOnTerminate(() -> workOnGeneratorCompleteView.hideLoading())
                .subscribe(this::responseCompleteTicket, this::errorCompleteTicket);
    }


    private void responseCompleteTicket (ResponseModel<Ticket> responseModel){
        if(responseModel.isSuccess()){
            workOnGeneratorCompleteView.ticketComplete();
        }else
            workOnGeneratorCompleteView.errorResponse(responseModel.getErrorCode());
    }

    private void errorCompleteTicket (Throwable throwable){
        workOnGeneratorCompleteView.errorResponse(context.getString(R.string.internet_error));
    }

    /**
     * Opens a list dialog whose adapter starts with the ids in selectedWorks ticked. The select
     * button passes the adapter's current selection to chooseWorkResult and closes the dialog.
     * Cancel, or a tap outside because the dialog is cancelable, closes it without calling the
     * view.
     */
    void dialogShowCheckBox(List<Directories> directoryList, List<Integer> selectedWorks){
        View  view = View.inflate(context, R.layout.dialog_seleted_radio_group_list, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();
        RecyclerView recyclerView = view.findViewById(R.id.list_radio_group_dialog);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        AdapterCheckBox adapterCheckBox = new AdapterCheckBox(context, directoryList);
        adapterCheckBox.setListSeletId(selectedWorks);
        recyclerView.setAdapter(adapterCheckBox);
        view.findViewById(R.id.select_btn_radio_group).setOnClickListener(view1 -> {
            workOnGeneratorCompleteView.chooseWorkResult(adapterCheckBox.getSelectedPoints());
            dialog.dismiss();
        });
        view.findViewById(R.id.cancel_btn_radio_group).setOnClickListener(view1 -> {
            dialog.dismiss();
        });
    }

    /**
     * Shown when neither the GPS nor the network provider is enabled. It cannot be dismissed
     * without a choice: Allow opens the system location settings, and Decline only shows a toast.
     */
    private void showDialogOnLocation(){
        final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);
        dialog.setTitle("Запрос на доступ к геопозиции");
        dialog.setMessage("Для полноценного использования функционала приложения необходимо дать доступ к геопзиции");
        dialog.setPositiveButton("Разрешить", (dialogInterface, i) -> {
            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            Toast.makeText(context, "Пожалуйста дайте доступ к вашему местоположению", Toast.LENGTH_LONG).show();
            buttonPressed = true;
        });
        dialog.setNegativeButton("Отказаться", (dialogInterface, i) -> {
            Toast.makeText(context, "Возможно вы правы", Toast.LENGTH_LONG).show();
            buttonPressed = false;
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The same instance is registered for both providers. The first non-null fix is passed to the
     * view, and removeUpdates then unregisters it from both, so each getLocation run delivers at
     * most one fix. hideLoading runs in every branch.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                workOnGeneratorCompleteView.locationResult(location.getLatitude(), location.getLongitude());
                locationManager.removeUpdates(locationListener);
                buttonPressed = false;
            }else {
                workOnGeneratorCompleteView.errorResponse("Не удалось определить координаты, попробуйте еще раз");
            }
            workOnGeneratorCompleteView.hideLoading();
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
            // Reports the cached last position of the provider that was just switched on, so a
            // result can arrive without waiting for a fresh fix.
            Location lastLocation = locationManager.getLastKnownLocation(provider);
            if (lastLocation != null) {
                workOnGeneratorCompleteView.locationResult(lastLocation.getLatitude(), lastLocation.getLongitude());
                locationManager.removeUpdates(locationListener);
                buttonPressed = false;
            } else {
                workOnGeneratorCompleteView.errorResponse("Не удалось определить координаты, попробуйте еще раз");
            }
            workOnGeneratorCompleteView.hideLoading();
        }
        @Override
        public void onProviderDisabled(String provider) {
        }
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    /**
     * When neither location permission is granted, this only starts the permission request and
     * returns; the answer comes back to the Activity, and no fix is requested on this call. With a
     * permission granted, it starts updates if a provider is on, or shows the settings dialog
     * otherwise.
     */
    void getLocation() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if(ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            }else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
            }
            buttonPressed = true;
        }else {
            // Checking either provider matters because startLocationUpdates registers with both,
            // and one enabled provider is enough to get a fix.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // The one-microsecond timer runs startLocationUpdates through AsyncTransforme while the
                // loader shows; the delay itself is negligible.
                Observable.timer(1, TimeUnit.MICROSECONDS)
                        .compose(new AsyncTransforme<>())
                        .doOnSubscribe(disposable -> workOnGeneratorCompleteView.showLoading())
                        .subscribe(this::startLocationUpdates);
            }else {
                showDialogOnLocation();
            }
        }
    }

    /**
     * The Long from the timer is ignored. Permissions are checked again because
     * requestLocationUpdates needs them. When they are missing, the loader is hidden here because
     * no listener callback will ever hide it.
     */
    private void startLocationUpdates (Long d){
        if ( ActivityCompat.checkSelfPermission( context, android.Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission( context, Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {
            workOnGeneratorCompleteView.hideLoading();
            return;
        }
        // Updates every 10000 ms or every 10 m, whichever the provider applies; whichever provider
        // delivers first wins.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, locationListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10, locationListener);
    }

    /**
     * The null check covers calls made before getLocation has ever set the manager; it drops any
     * pending updates for this listener.
     */
    void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }
}
