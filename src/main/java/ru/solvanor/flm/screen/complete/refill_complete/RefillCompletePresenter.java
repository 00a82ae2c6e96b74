/*
 * Drives the refill-completion screen: it sends the completed ticket, uploads the picked gallery
 * images, and gets one device location fix, reporting each result through RefillCompleteView
 * callbacks. Each network call goes through AsyncTransforme and calls showLoading on subscribe and
 * hideLoading on terminate, so the view's loading state follows the request. Before upload, every
 * picked image is re-encoded as a JPEG under filesDir/temp_img, and all of them are sent together
 * as multipart parts named "files". Location work starts in getLocation, which asks for permission
 * or location settings when needed, and otherwise registers one listener on both GPS and network
 * providers through startLocationUpdates. The listener removes itself after its first non-null
 * fix; stopLocation detaches it in any other case.
 */
package ru.solvanor.flm.screen.complete.refill_complete;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.Toast;

import com.darsh.multipleimageselect.models.Image;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import ru.solvanor.flm.App;
import ru.solvanor.flm.R;
import ru.solvanor.flm.api.AsyncTransforme;
import ru.solvanor.flm.entity.ResponseModel;
import ru.solvanor.flm.entity.UploadModel;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.entity.ticket_model.complete_model.CompleteModelRefill;

public class RefillCompletePresenter {

    private RefillCompleteView refillCompleteView;
    private Context context;
    /**
     * Request code handed to requestPermissions for both the fine and the coarse request.
     */
    final int REQUEST_LOCATION = 1;
    /**
     * Assigned only in getLocation and null until then, which is why stopLocation checks it before
     * removing updates.
     */
    LocationManager locationManager;
    /**
     * Set true when permission is requested or the settings dialog is accepted, and false after a
     * fix or a refusal in the dialog.
     */
    boolean buttonPressed;

    /**
     * The context serves system services, toasts, dialogs and file storage; getLocation casts it
     * to Activity to request permissions, so it must be an Activity whenever that path runs.
     */
    public RefillCompletePresenter(RefillCompleteView refillCompleteView, Context context) {
        this.refillCompleteView = refillCompleteView;
        this.context = context;
    }

    /**
     * Sets the given model's status to 3 before sending, so the caller's object is changed even if
     * the request fails. A reply, whether successful or not, goes to responseCompleteTicket; a
     * transport failure goes to errorCompleteTicket.
     */
    void completeTicket(int ticketId, CompleteModelRefill model) {
        model.setStatus(3);
        App.getTicketApi().ticketCompleteRefill(model, ticketId)
                .compose(new AsyncTransforme<>())
                .doOnSubscribe(disposable1 -> {
                    refillCompleteView.showLoading();
                })
                .doOnTerminate(() -> {
                    // doOnTerminate runs on both success and error, so the loading indicator is
                    // hidden either way.
                    refillCompleteView.hideLoading();
                })
                .subscribe(ticketResponse -> {
                    responseCompleteTicket(ticketResponse);
                }, throwable -> {
                    errorCompleteTicket(throwable);
                });
    }

    /**
     * A reply that arrived but is flagged unsuccessful passes the server's error code to the view
     * as its error message.
     */
    private void responseCompleteTicket(ResponseModel<Ticket> model) {
        if (model.isSuccess()) {
            refillCompleteView.ticketComplete();
        } else {
            refillCompleteView.errorResponse(model.getErrorCode());
        }
    }

    /**
     * Passes the throwable's own message to the view, and Throwable.getMessage may return null.
     */
    private void errorCompleteTicket(Throwable throwable) {
        refillCompleteView.errorResponse(throwable.getMessage());
    }

    /**
     * An image that cannot be decoded or written is skipped with a toast, and the upload still
     * goes ahead with the rest. For example, three picked images with one deleted file send two
     * parts.
     */
    void photoUpload(ArrayList<Image> images) {
        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        for (Image image : images
                ) {
            try {
                // Decodes the full-size image from its file path through the content resolver; a
                // missing or unreadable file throws IOException, which is caught below.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(new File(image.path)));
                File file = convertImage(context, bitmap);
                // Every part is labelled image/jpeg whatever the source format was, because
                // convertImage always writes JPEG.
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                parts.add(MultipartBody.Part.createFormData("files", file.getName(), requestBody));
            } catch (IOException e) {
                Toast.makeText(context, "файлы были удалены или потеряны", Toast.LENGTH_SHORT).show();
            }
        }
        App.getFileUpload().uploadFile(parts)
                .compose(new AsyncTransforme<>())
                .doOnSubscribe(disposable -> {
                    refillCompleteView.showLoading();
                })
                .doOnTerminate(() -> {
                    refillCompleteView.hideLoading();
                })
                .subscribe(arrayListResponseModel -> {
                    responseUpload(arrayListResponseModel);
                }, throwable -> {
                    errorUpload(throwable);
                });
    }

    /**
     * Writes the bitmap to filesDir/temp_img and returns that file. A write failure is printed
     * and rethrown, so photoUpload skips that image.
     */
    private File convertImage(Context context, Bitmap bitmap) throws IOException {
        // Creates the temp_img folder on first use; later calls reuse it.
        File f = new File(context.getFilesDir().toString() + File.separator + "temp_img");
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A random UUID in the name keeps files distinct when several images are converted for one
        // upload.
        File file = new File(f, "image" + UUID.randomUUID().toString() + ".jpg");
        try (OutputStream stream = new FileOutputStream(file)) {
            // JPEG quality 30 on the 0–100 scale trades image detail for a smaller upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return new File(file.getPath());
    }

    /**
     * On success, the server's list of upload records goes to the view; otherwise the server's
     * error code is shown.
     */
    private void responseUpload(ResponseModel<ArrayList<UploadModel>> arrayListResponseModel) {
        if (arrayListResponseModel.isSuccess()) {
            refillCompleteView.successUploadPhoto(arrayListResponseModel.getResponse());
        } else {
            refillCompleteView.errorResponse(arrayListResponseModel.getErrorCode());
        }
    }

    /**
     * Every transport failure shows the same localized internet-error string and ignores the
     * throwable's message.
     */
    private void errorUpload(Throwable throwable) {
        refillCompleteView.errorResponse(context.getString(R.string.internet_error));
    }

    /**
     * Shown when a location permission is held but both GPS and network providers are off. The
     * dialog cannot be dismissed without pressing a button. Neither button starts location
     * updates, so getLocation must be called again after the user returns from settings.
     */
    private void showDialogOnLocation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Запрос на доступ к геопозиции");
        builder.setMessage("Для полноценного использования функционала приложения необходимо дать доступ к геопзиции");
        builder.setPositiveButton("Разрешить", (dialogInterface, i) -> {
            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            Toast.makeText(context, "Пожалуйста дайте доступ к вашему местоположению", Toast.LENGTH_LONG).show();
            buttonPressed = true;
        });
        builder.setNegativeButton("Отказаться", (dialogInterface, i) -> {
            Toast.makeText(context, "Возможно вы правы", Toast.LENGTH_LONG).show();
            buttonPressed = false;
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Three outcomes. With neither fine nor coarse permission granted, it requests permission and
     * returns, so the caller must call getLocation again after the grant. With permission but both
     * providers off, it shows the settings dialog. Otherwise it shows loading and defers
     * registering for updates.
     */
    void getLocation() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
            }
            buttonPressed = true;
        } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            showDialogOnLocation();
        } else {
            // The timer only defers startLocationUpdates through AsyncTransforme. Loading is shown here but
            // hidden by the listener once a fix or an error arrives, or by startLocationUpdates when the
            // permission is gone, not when the timer ends.
            Observable.timer(1, TimeUnit.MICROSECONDS)
                    .compose(new AsyncTransforme<>())
                    .doOnSubscribe(disposable -> {
                        refillCompleteView.showLoading();
                    })
                    .subscribe(tick -> {
                        startLocationUpdates(tick);
                    });
        }
    }

    private void startLocationUpdates(Long tick) {
        // Rechecked because the grant can change between getLocation and this deferred call;
        // requestLocationUpdates throws SecurityException without a location permission.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            refillCompleteView.hideLoading();
            return;
        }
        // Both providers feed the same listener, with a 10000 ms minimum interval and a 10 m
        // minimum distance. Whichever delivers first wins, because the listener then removes
        // itself from both.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, locationListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10, locationListener);
    }

    /**
     * Does nothing before getLocation has created the manager. It is needed whenever the screen
     * goes away before a fix arrives, otherwise updates keep arriving.
     */
    void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * One anonymous listener is shared by both providers, so a single
     * removeUpdates(locationListener) detaches it from all of them at once.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // On a null location the listener stays registered, so a later update can still
            // deliver a fix.
            if (location != null) {
                refillCompleteView.locationResult(location.getLatitude(), location.getLongitude());
                locationManager.removeUpdates(locationListener);
                buttonPressed = false;
            } else {
                refillCompleteView.errorResponse("Не удалось определить координаты, попробуйте еще раз");
            }
            // Runs on both branches, so a null location ends the loading state even though updates
            // continue.
            refillCompleteView.hideLoading();
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {
            // Without permission it opens the location settings screen and then still goes on to
            // read the cached fix below.
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
            // a freshly enabled provider may have no cached location yet
            Location lastLocation = locationManager.getLastKnownLocation(s);
            if (lastLocation != null) {
                // A cached fix from the newly enabled provider is taken as the result and may be
                // older than a fresh reading.
                refillCompleteView.locationResult(lastLocation.getLatitude(), lastLocation.getLongitude());
                locationManager.removeUpdates(locationListener);
                buttonPressed = false;
            } else {
                refillCompleteView.errorResponse("Не удалось определить координаты, попробуйте еще раз");
            }
            refillCompleteView.hideLoading();
        }

        // Nothing is reported when a provider is switched off; the registration on the other
        // provider stays active.
        @Override
        public void onProviderDisabled(String s) {
        }
    };
}
