/*
 * Gets one location fix for the ticket screen and sends the ticket completion request. getLocation
 * walks a chain of cases. A missing permission leads to a system request, both providers off leads
 * to a settings dialog, and otherwise loading is shown and one listener is registered on the GPS
 * and network providers. The first usable fix goes to the view's locationResult, whose handler
 * then calls completOuther, and the response ends in completeOtherType or errorResponse. The
 * buttonPressed flag, shared with the activity, marks a location request that onResume should
 * retry.
 */
package ru.solvanor.flm.screen.viewing.other;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import ru.solvanor.flm.App;
import ru.solvanor.flm.api.AsyncTransforme;
import ru.solvanor.flm.entity.ResponseModel;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.entity.ticket_model.complete_model.OtherComplete;

public class OtherTypeCrashPresenter {

    private OtherTypreCrashView otherTypreCrashView;
    private Context context;


    /**
     * Must match the request code the activity checks in onRequestPermissionsResult.
     */
    final int REQUEST_LOCATION = 1;

    LocationManager locationManager;
    /**
     * Package-private so the activity can read and set it. It is true while a permission request
     * or a settings visit is pending, and false after a fix or a refusal.
     */
    boolean buttonPressed;


    public OtherTypeCrashPresenter(OtherTypreCrashView otherTypreCrashView, Context context) {
        this.otherTypreCrashView = otherTypreCrashView;
        this.context = context;
    }

    void completOuther(int ticketId, String note, double latitude, double longitude, int typeId) {
        // Loading is shown on subscribe and hidden on terminate, which covers both success and
        // failure, so the dialog does not stay up after an error.
        App.getTicketApi().ticketCompleteOther(new OtherComplete(3, note, latitude, longitude, typeId), ticketId)
                .compose(new AsyncTransforme<>())
                .doOnSubscribe(disposable -> otherTypreCrashView.showLoading())
                .doOnTerminate(() -> otherTypreCrashView.hideLoading())
                .subscribe(model -> responseComplete(model), throwable -> errorComplete(throwable));
    }

    private void responseComplete(ResponseModel<Ticket> model) {
        if (model.isSuccess()) {
            otherTypreCrashView.completeOtherType();
        } else {
            // The server's error code string is shown unchanged as the message.
            otherTypreCrashView.errorResponse(model.getErrorCode());
        }

    }

    private void errorComplete(Throwable error) {
        // The throwable's details are dropped and a fixed message is shown.
        otherTypreCrashView.errorResponse("Ошибка");
    }

    /**
     * Each call re-fetches the LocationManager. The later listener and startLocationUpdates use this field.
     */
    void getLocation() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either fine or coarse permission is enough. Only when both are missing is one requested,
        // and the flag is set so the activity's result handler decides whether onResume retries.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
            }
            buttonPressed = true;
        } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            showDialogOnLocation();
        } else {
            // Show loading, then request location updates after a minimal delay
            Observable.timer(1, TimeUnit.MICROSECONDS).compose(new AsyncTransforme<>())
                    .doOnSubscribe(disposable -> otherTypreCrashView.showLoading())
                    .subscribe(tick -> startLocationUpdates(tick));
        }
    }

    /**
     * requestLocationUpdates requires a granted location permission, so it is checked again before
     * registering; without it the loading shown by getLocation is hidden.
     */
    private void startLocationUpdates(Long tick) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            otherTypreCrashView.hideLoading();
            return;
        }
        // The same listener serves both providers, so whichever delivers a fix first wins and
        // removeUpdates drops both registrations. Each provider is asked for a 10000 ms minimum
        // interval and a 10 m minimum distance.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
    }


    /**
     * On the first non-null fix, it reports the coordinates and unregisters from both providers.
     * The loading dialog is hidden whenever coordinates or an error are reported.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if(location != null) {
                otherTypreCrashView.locationResult(location.getLatitude(), location.getLongitude());
                locationManager.removeUpdates(locationListener);
                buttonPressed = false;
            }else{
                // A null fix leaves the listener registered, so a later update can still succeed.
                otherTypreCrashView.errorResponse("Не удалось определить координаты, попробуйте еще раз");
            }
            otherTypreCrashView.hideLoading();
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        // When a provider is switched on while listening, its last known location, if it has one, is
        // reported and listening stops.
        @Override
        public void onProviderEnabled(String s) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
            ) {
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }

            // getLastKnownLocation can return an old cached fix, which is reported just like a
            // fresh one.
            Location lastLocation = locationManager.getLastKnownLocation(s);
            // no cached fix yet: keep waiting for onLocationChanged
            if (lastLocation == null) {
                return;
            }
            otherTypreCrashView.locationResult(lastLocation.getLatitude(), lastLocation.getLongitude());
            locationManager.removeUpdates(locationListener);
            buttonPressed = false;
            otherTypreCrashView.hideLoading();
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };

    /**
     * locationManager is null until getLocation has run once, so onDestroy can call this even if
     * the execute button was never pressed.
     */
    void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * The dialog is not cancelable, so the user must pick a button. The positive button sets the
     * flag so that returning from settings retries in onResume; the negative button clears it.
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
     * Minimum time between updates in milliseconds; 10000 ms is 10 seconds.
     */
    private static final long MIN_TIME_BW_UPDATES = 10000;

    /**
     * Minimum distance between updates, in metres.
     */
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

}
