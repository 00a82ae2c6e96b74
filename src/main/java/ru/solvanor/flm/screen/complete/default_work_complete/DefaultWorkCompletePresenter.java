/*
 * Drives the work-completion screen: it filters the shared work directory by type, lets the user
 * pick works in a checkbox dialog, uploads photos as multipart parts, submits the completed ticket
 * and fetches one location fix. Both network calls run through AsyncTransforme, show the view's
 * loader on subscribe and hide it on terminate, then send a successful ResponseModel to the
 * matching view method and a failed response or a thrown error to errorResponse. The location code
 * shares one LocationManager and one listener; getLocation sets the manager, and the listener
 * unregisters itself from every provider once it delivers a fix.
 */
package ru.solvanor.flm.screen.complete.default_work_complete;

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
import android.util.Log;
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
import ru.solvanor.flm.entity.ResponseModel;
import ru.solvanor.flm.entity.UploadModel;
import ru.solvanor.flm.entity.ticket_model.Directories;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.entity.ticket_model.complete_model.CompleteModelWorkOnGenerator;

public class DefaultWorkCompletePresenter {
    private DefaultWorkCompleteView defaultWorkCompleteView;
    /**
     * Used as a plain Context and, in getLocation, cast to Activity for permission requests, so it
     * must be an Activity whenever location is requested.
     */
    private Context context;
    /**
     * Request code passed to requestPermissions; Android returns the permission result to the
     * Activity under this code.
     */
    final int REQUEST_LOCATION = 1;
    /**
     * Null until getLocation assigns it; startLocationUpdates and the listener rely on that, and
     * stopLocation checks for null.
     */
    LocationManager locationManager;
    /**
     * Set true when a permission request is made or the user agrees to open location settings, and
     * false when the user declines or a fix arrives.
     */
    boolean buttonPressed;

    public DefaultWorkCompletePresenter(DefaultWorkCompleteView defaultWorkCompleteView, Context context) {
        this.defaultWorkCompleteView = defaultWorkCompleteView;
        this.context = context;
    }


    /**
     * Keeps, in list order, the entries of GlobalVar.listWork whose type id equals numberType and
     * hands them to the view; with types 1, 2, 2 and numberType 2 the view gets the last two
     * entries, and no match gives an empty list rather than null.
     */
    void getAccidentWork(int numberType) {
        List<Directories> list = GlobalVar.listWork;
        List<Directories> works = new ArrayList<>();

        for (Directories work : list) {
            if (numberType == work.getType().getId()) {
                works.add(work);
            }
        }

        defaultWorkCompleteView.getWorks(works);
    }


    /**
     * Each image is decoded, recompressed to a temporary JPEG and added as a "files" part. An
     * image that fails to load or to be written is skipped with a toast, and the rest are still
     * uploaded. The upload call is made even when no part was built.
     */
    void photoUpload(ArrayList<Image> images) {
        ArrayList<MultipartBody.Part> listPart = new ArrayList<>();
        for (Image image : images) {
            try {

                // Decodes the full-size image through the content resolver from a file Uri built
                // on image.path, so the file must still exist on disk.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(new File(image.path)));
                File compressFile = convertImage(context, bitmap);
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("image/jpeg"), compressFile);

                // Every part uses the same form field name "files"; the part's file name is the
                // UUID-based name made by convertImage.
                MultipartBody.Part body = MultipartBody.Part.createFormData("files", compressFile.getName(), requestFile);
                listPart.add(body);

            } catch (IOException e) {
                Toast.makeText(context, "файлы были удалены или потеряны", Toast.LENGTH_SHORT).show();
            }

        }

        // doOnTerminate hides the loader on both success and error, so responseUpload and
        // errorUpload leave the loader alone.
        App.getFileUpload().uploadFile(listPart)
                .compose(new AsyncTransforme<>())
                .doOnSubscribe(disposable -> defaultWorkCompleteView.showLoading())
                .doOnTerminate(() -> defaultWorkCompleteView.hideLoading())
                .subscribe(uploadModelResponseModel -> responseUpload(uploadModelResponseModel),
                        throwable -> errorUpload(throwable));
    }


    /**
     * Writes the bitmap into filesDir/temp_img under a random UUID name, so earlier temp files are
     * never overwritten. A failed write is passed on to the caller.
     */
    private File convertImage(Context context, Bitmap bitmap) throws IOException {
        File folder = new File(context.getFilesDir().toString()
                + File.separator + "temp_img");
        // mkdir creates only this last level; if the folder is still missing, opening the stream
        // below throws FileNotFoundException, an IOException that is rethrown to the caller.
        if (!folder.exists()) {
            try {
                folder.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File imgFile = new File(folder, "image"
                + UUID.randomUUID().toString() + ".jpg");
        try (FileOutputStream destination = new FileOutputStream(imgFile)) {
            // Quality 30 on the 0 to 100 JPEG scale; a lower value gives a smaller file and a
            // coarser image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, destination);
            destination.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        // The try-with-resources has closed the stream by now, so the file is complete when the
        // caller wraps it in a RequestBody.
        return new File(imgFile.getPath());
    }


    private void responseUpload(ResponseModel<ArrayList<UploadModel>> uploadModelResponseModel) {
        // The success flag picks the branch: the server's UploadModel list goes to
        // successUploadPhoto, otherwise the response's error code is shown as the error text.
        if (uploadModelResponseModel.isSuccess()) {
            defaultWorkCompleteView.successUploadPhoto(uploadModelResponseModel.getResponse());
        } else {
            defaultWorkCompleteView.errorResponse(uploadModelResponseModel.getErrorCode());
        }
    }

    private void errorUpload(Throwable throwable) {
        // Errors raised by the upload stream end here; only the exception message reaches the
        // view, and getMessage can be null.
        defaultWorkCompleteView.errorResponse(throwable.getMessage());
    }


    void completeTicket(int ticketId, CompleteModelWorkOnGenerator completeModel) {
        // Forces status 3 on the caller's model in place before sending, overwriting any status
        // already set, so the caller's object also carries 3 afterwards.
        completeModel.setStatus(3);
        Log.d("body", String.valueOf(completeModel));
        // Loader handling matches photoUpload, so the response handlers below never touch the
        // loader.
        App.getTicketApi().ticketCompleteWorkOnGenerator(completeModel,
                ticketId)
                .compose(new AsyncTransforme<>())
                .doOnSubscribe(disposable -> defaultWorkCompleteView.showLoading())
                .doOnTerminate(() -> defaultWorkCompleteView.hideLoading())
                .subscribe(ticketResponseModel -> responseCompleteTicket(ticketResponseModel),
                        throwable -> errorCompleteTicket(throwable));
    }


    private void errorCompleteTicket(Throwable throwable) {
        defaultWorkCompleteView.errorResponse(throwable.getMessage());
    }

    private void responseCompleteTicket(ResponseModel<Ticket> ticketResponseModel) {
        // On success the view first gets ticketComplete and then a fixed confirmation text through
        // errorResponse, which here serves as a general message channel; on failure the error code
        // is shown.
        if (ticketResponseModel.isSuccess()) {
            defaultWorkCompleteView.ticketComplete();
            defaultWorkCompleteView.errorResponse("Изменения сохранены");
        } else {
            defaultWorkCompleteView.errorResponse(ticketResponseModel.getErrorCode());
        }
    }

    /**
     * listSelect holds the ids already chosen, so the dialog opens with them pre-checked.
     */
    void dialogShowCheckBox(List<Directories> workList, List<Integer> listSelect) {

        // создать и вызвать диалоговое окно

        View root = View.inflate(context, R.layout.dialog_seleted_radio_group_list, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A back press closes the dialog without calling chooseWorkResult, just like the cancel
        // button.
        builder.setCancelable(true);
        builder.setView(root);

        AlertDialog dialog = builder.create();
        // The dialog is shown before the list is filled; root is already inflated, so the
        // RecyclerView can be set up after show.
        dialog.show();

        // в диалоговом окне управленть ресайклером!!! вешаем адаптер и менеджер компоновки
        RecyclerView rcDialog = root.findViewById(R.id.list_radio_group_dialog);
        rcDialog.setHasFixedSize(true);
        rcDialog.setLayoutManager(new LinearLayoutManager(context));
        // передаем в адаптер список всех работ, и те которые мы отмечали...
        AdapterCheckBox adapterCheckBox = new AdapterCheckBox(context, workList);
        adapterCheckBox.setListSeletId(listSelect);

        rcDialog.setAdapter(adapterCheckBox);

        // тригеры кнопок
        root.findViewById(R.id.select_btn_radio_group).setOnClickListener(v -> {
            // Only this button hands the adapter's current selection to the view; cancel and back
            // discard whatever was toggled in the dialog.
            defaultWorkCompleteView.chooseWorkResult(adapterCheckBox.getSelectedPoints());
            dialog.dismiss();

        });

        root.findViewById(R.id.cancel_btn_radio_group).setOnClickListener(v -> {
            dialog.dismiss();
        });

    }


    /**
     * Shown when neither GPS nor network is enabled, and it cannot be dismissed without a choice.
     * Accepting only opens the system location settings and starts no updates, so getLocation must
     * be called again after the user returns.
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
     * Takes one of three paths: with neither location permission granted it requests one and
     * returns without starting updates; with permission but both providers off it shows the
     * settings prompt; otherwise it starts updates through a short timer.
     */
    void getLocation() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);

            }
            buttonPressed = true;
        } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            showDialogOnLocation();
        } else {
            // The timer runs startLocationUpdates through AsyncTransforme and shows loading on subscribe.
            // Loading is hidden by the listener once a fix or a null location arrives, or by startLocationUpdates
            // when the permission is gone.
            Observable.timer(1, TimeUnit.MICROSECONDS)
                    .compose(new AsyncTransforme<>())
                    .doOnSubscribe(disposable -> defaultWorkCompleteView.showLoading())
                    .subscribe(time -> startLocationUpdates(time));

        }
    }

    /**
     * Re-checks permission because it runs after the timer, later than getLocation's check, and
     * requestLocationUpdates throws SecurityException without it; when permission is gone it hides
     * the loader that the timer showed.
     */
    private void startLocationUpdates(Long time) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            defaultWorkCompleteView.hideLoading();
            return;
        }

        // The same listener is registered on GPS and network, each with a 10000 ms minimum
        // interval and a 10 m minimum distance, so whichever provider reports first supplies the
        // fix.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, locationListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10, locationListener);

    }

    void stopLocation() {
        // removeUpdates drops the listener from both providers in one call.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * One shared instance, so a single removeUpdates detaches it from every provider it was
     * registered on.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A non-null fix ends tracking; a null one only shows a retry message and leaves
            // updates running, and the loader is hidden in both cases.
            if (location != null) {
                defaultWorkCompleteView.locationResult(location.getLatitude(),location.getLongitude());
                locationManager.removeUpdates(locationListener);
                buttonPressed = false;
            }else {
                defaultWorkCompleteView.errorResponse("Не удалось определить координаты, попробуйте еще раз");
            }
            defaultWorkCompleteView.hideLoading();
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
            // Without either location permission it opens the system location settings screen.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }

            // The newly enabled provider's cached fix, when present, answers at once instead of
            // waiting for onLocationChanged, and ends tracking the same way.
            Location lastLocation = locationManager.getLastKnownLocation(s);
            // no cached fix yet: keep waiting for onLocationChanged
            if (lastLocation == null) {
                return;
            }
            double lat = lastLocation.getLatitude();
            double lon = lastLocation.getLongitude();
            defaultWorkCompleteView.locationResult(lat,lon);
            locationManager.removeUpdates(locationListener);
            buttonPressed = false;
            defaultWorkCompleteView.hideLoading();
        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };


}
