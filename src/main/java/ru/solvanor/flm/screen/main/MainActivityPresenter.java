/*
 * Runs the main screen's location and ticket-type work for MainActivityView. It asks for location
 * permission, prompts the user to switch on a provider, and listens on both GPS and network
 * providers until one position arrives, which goes to the view through locationResult. Network
 * calls go through App.getTicketApi() and AsyncTransforme, wrapped in showLoading and hideLoading,
 * and each ResponseModel is routed to a success path or to errorResponse. The locationManager,
 * buttonPressed and sendLocationDialog fields are shared between these flows. getLocation must run
 * before stopLocation can remove anything, and sentLoacationDialog must build the dialog before a
 * send result can dismiss it.
 */
package ru.solvanor.flm.screen.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import ru.solvanor.flm.App;
import ru.solvanor.flm.GlobalVar;
import ru.solvanor.flm.R;
import ru.solvanor.flm.api.AsyncTransforme;
import ru.solvanor.flm.entity.LocationModel;
import ru.solvanor.flm.entity.ResponseModel;
import ru.solvanor.flm.entity.ticket_model.TicketType;

class MainActivityPresenter {

    /**
     * Must be an Activity, because the dialogs, the permission requests and findViewById all cast
     * it to Activity.
     */
    private Context context;
    private MainActivityView mainActivityView;
    LocationManager locationManager;
    /**
     * Set when the user has just been sent to location settings or asked for permission. While it
     * is true, getLocation skips the enable-location dialog, and a delivered position resets it to
     * false.
     */
    boolean buttonPressed;
    /**
     * Request code passed with every permission request, so the Activity's permission result
     * carries this value.
     */
    final int REQUEST_LOCATION = 1;
    /**
     * Kept in a field so the send handlers, which run after the network call returns, can close
     * the dialog that started it.
     */
    private AlertDialog sendLocationDialog;


    public MainActivityPresenter(Context context, MainActivityView mainActivityView) {
        this.context = context;
        this.mainActivityView = mainActivityView;
    }

    /**
     * Inflates the about layout into a dialog with no buttons of its own; setCancelable(true) lets
     * the user dismiss it with back.
     */
    void aboutAppDialog() {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptsView = li.inflate(R.layout.about_app_dialog, ((Activity) context).findViewById(R.id.about_app_dialog));
        AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
        mDialog.setView(promptsView);
        mDialog.setCancelable(true);
        mDialog.create().show();
    }

    /**
     * The cancel view only dismisses the dialog. The send view starts the API call and leaves the
     * dialog open until responseLocation or errorLocation dismisses it.
     */
    void sentLoacationDialog(LocationModel locationModel) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptsView = li.inflate(R.layout.sent_location_dialog, ((Activity) context).findViewById(R.id.sent_location_dialog));
        AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
        mDialog.setView(promptsView);
        mDialog.setCancelable(true);
        TextView cancelSent = promptsView.findViewById(R.id.cancel_sent_location);
        TextView sentLocation = promptsView.findViewById(R.id.sent_location);
        sendLocationDialog = mDialog.create();
        sendLocationDialog.show();

        cancelSent.setOnClickListener((event) -> {
            sendLocationDialog.dismiss();
        });

        sentLocation.setOnClickListener((event) -> {
            sentLocationApi(locationModel);
        });

    }

    /**
     * showLoading runs on subscribe and hideLoading on both success and error through
     * doOnTerminate; the result then goes to responseLocation or errorLocation.
     */
    private void sentLocationApi(LocationModel locationModel) {
        App.getTicketApi()
                .sentLocationUser(locationModel)
                .compose(new AsyncTransforme<>())
                .doOnSubscribe(disposable -> mainActivityView.showLoading())
                .doOnTerminate(() -> mainActivityView.hideLoading())
                .subscribe((model) -> responseLocation(model), (e) -> errorLocation(e));
    }

    /**
     * Counts as sent only when the call succeeded and the Boolean payload is true. A success
     * carrying false is reported through errorResponse with the server's error code. The dialog
     * closes in either case.
     */
    private void responseLocation(ResponseModel<Boolean> object) {
        if (object.isSuccess() && object.getResponse()) {
            mainActivityView.sentLocationSucssec();
        } else {

            mainActivityView.errorResponse(object.getErrorCode());
        }
        sendLocationDialog.dismiss();
    }

    /**
     * A failed call is logged and the dialog closed; errorResponse is not called on this path.
     */
    private void errorLocation(Throwable e) {
        Log.d("LOCATION", String.valueOf(e.getMessage()));
        sendLocationDialog.dismiss();
    }

    /**
     * Stores the ticket type list in the shared GlobalVar.type, with the same loading wrapping as
     * sentLocationApi.
     */
    void getTicketType(){
        App.getTicketApi().getTicketTypes()
                .compose(new AsyncTransforme<>())
                .doOnSubscribe(disposable -> mainActivityView.showLoading())
                .doOnTerminate(()-> mainActivityView.hideLoading())
                .subscribe((model)-> responseTicketTypes(model),(e)-> errorTicketTypes(e));
    }

    /**
     * On failure GlobalVar.type keeps whatever it held before.
     */
    private void responseTicketTypes(ResponseModel<ArrayList<TicketType>> object){
        if (object.isSuccess()) {
            GlobalVar.type = object.getResponse();
            Log.d("TICKETYPES","was success");
        } else {
            mainActivityView.errorResponse(object.getErrorCode());
        }
    }
    private void errorTicketTypes(Throwable e) {
        Log.d("TICKETYPES", String.valueOf(e.getMessage()));
        mainActivityView.errorResponse("error in getting ticket types");
    }



    /**
     * Asks the user to turn on location and saves the answer as Geo_Access in the geo_access
     * preferences. Because clear() is queued on the editor, each commit also wipes every other key
     * in that file.
     */
    void showDialogOnLocation() {

        SharedPreferences.Editor editor = context.getSharedPreferences("geo_access", Context.MODE_PRIVATE).edit();
        editor.clear();

        android.app.AlertDialog.Builder geoDialog = new android.app.AlertDialog.Builder(context);
        geoDialog.setTitle("Запрос на доступ к геопозиции");
        geoDialog.setMessage("Для полноценного использования функционала приложения необходимо дать доступ к геопзиции");
        geoDialog.setPositiveButton("Разрешить", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // getLocation runs at once, while the settings screen is only opening. With
                // buttonPressed set it listens even with both providers still off, so the fix
                // arrives once the user switches one on, and the dialog is not shown again.
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                Toast.makeText(context, "Пожалуйста дайте доступ к вашему местоположению", Toast.LENGTH_LONG).show();
                buttonPressed = true;

                editor.putBoolean("Geo_Access", true);
                editor.commit();

                getLocation();
            }
        });
        geoDialog.setNegativeButton("Отказаться", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(context, "Возможно вы правы", Toast.LENGTH_LONG).show();
                // Leaves buttonPressed false, so the next getLocation with both providers off
                // shows this dialog again.
                buttonPressed = false;

                editor.putBoolean("Geo_Access", false);
                editor.commit();
            }
        });
        // Not cancelable, so the user must pick one of the two buttons.
        geoDialog.setCancelable(false);
        geoDialog.show();
    }


    /**
     * There are three outcomes. With no permission, it requests permission and returns; the grant
     * arrives in the Activity, which must call this again. With permission but both providers off,
     * it shows the settings dialog, unless the user has just allowed location in it. Otherwise it
     * starts listening.
     */
    void getLocation() {
        //Получение доступа к сервису геопозиции для дальнейшего ее использования
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Enters only when neither fine nor coarse permission is granted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //Проверка разрешений на геопозицию
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //Если пользователь не давал разрешение на геопозицию, то делаем запрос ему
                ActivityCompat.requestPermissions(((Activity) context), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions(((Activity) context), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
            }


            // Set so that, when the Activity calls getLocation again after the grant, the
            // providers-off dialog is skipped and listening starts at once.
            buttonPressed = true;

        } else {
            // The dialog appears only when both providers are off and buttonPressed is false. For
            // example, with GPS off and network on, the code goes straight to listening.
            if (!buttonPressed && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                showDialogOnLocation();
            } else {
                // The timer emits a single tick after a very short delay, and that tick starts
                // location updates through AsyncTransforme with showLoading on subscribe.
                // doOnTerminate hides the indicator after the tick, and the listener hides it
                // again when a position arrives.
                Observable.timer(1, TimeUnit.MICROSECONDS)
                        .compose(new AsyncTransforme<>())
                        .doOnSubscribe(disposable -> mainActivityView.showLoading())
                        .doOnTerminate(() -> mainActivityView.hideLoading())
                        .subscribe((aLong -> startLocationUpdates(aLong)));

            }
        }


    }


    /**
     * Re-checks permission because requestLocationUpdates needs it. Then it registers one listener
     * on both providers with a 10000 ms minimum interval and a 10 m minimum distance, so whichever
     * provider reports first delivers the position.
     */
    private void startLocationUpdates(Long tick) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, locationListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10, locationListener);

    }

    /**
     * The null check covers a call made before getLocation has ever set locationManager.
     */
    void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Shared by both provider registrations, so a single removeUpdates call, from stopLocation or
     * after a fix, stops both providers.
     */
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {


        }

        @Override
        public void onProviderEnabled(String provider) {
            // Opens the location settings screen when neither permission is held.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

            }

            // Fires when the user switches a provider on, for example from the settings screen
            // opened by showDialogOnLocation. A cached position from that provider is delivered at
            // once instead of waiting for a fresh fix.
            Location lastKnown = locationManager.getLastKnownLocation(provider);
            // No cached position yet: keep listening for onLocationChanged
            if (lastKnown != null) {
                mainActivityView.locationResult(lastKnown.getLatitude(), lastKnown.getLongitude());
                locationManager.removeUpdates(locationListener);
                // Reset so that a later getLocation with providers off prompts the user again.
                buttonPressed = false;
            }

            mainActivityView.hideLoading();

        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            // On a position, it is delivered, both providers are stopped and buttonPressed is
            // reset, so listening ends after the first position.
            if (location != null) {
                mainActivityView.locationResult(location.getLatitude(), location.getLongitude());
                locationManager.removeUpdates(locationListener);
                buttonPressed = false;
            } else {
                mainActivityView.errorResponse("Не удалось определить координаты, попробуйте еще раз");
            }
            mainActivityView.hideLoading();

        }
    };


}
