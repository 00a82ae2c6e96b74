/*
 * Drives the add-ticket screen by loading stations and users, submitting a new ticket and posting
 * the user's location through RxJava calls to the ticket and user APIs. Each result goes to the
 * AddNewTicketView as data or as an error message. It also shows a searchable station picker
 * dialog. To get a fix, getLocation either asks for location permission or, when the GPS or
 * network provider is on, schedules startLocationUpdates, which registers the shared listener on
 * both providers. The first non-null fix goes to the view and the listener unregisters itself;
 * stopLocation unregisters it from outside.
 */
package ru.solvanor.flm.screen.ticket.add_ticket;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.solvanor.flm.App;
import ru.solvanor.flm.R;
import ru.solvanor.flm.adapters.AdapterRadioDialog;
import ru.solvanor.flm.api.AsyncTransforme;
import ru.solvanor.flm.entity.ListModel;
import ru.solvanor.flm.entity.LocationModel;
import ru.solvanor.flm.entity.ResponseModel;
import ru.solvanor.flm.entity.User;
import ru.solvanor.flm.entity.ticket_model.BaseStation;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.entity.ticket_model.TicketAdd;

public class AddNewTicketPresenter {
    private AddNewTicketView addNewTicketView;
    private Context context;
    /**
     * Stays null until getLocation assigns it, which is why stopLocation checks for null.
     */
    LocationManager locationManager;
    /**
     * Request code 1 sent with whichever permission getLocation asks for.
     */
    final int REQUEST_LOCATION = 1;
    /**
     * One listener instance is registered on both providers, so a single removeUpdates call stops
     * updates from GPS and network together.
     */
    private LocationListener locationListener;


    public AddNewTicketPresenter(AddNewTicketView addNewTicketView, Context context) {
        // The listener reads locationManager, which is only set in getLocation. It must therefore
        // be registered only after getLocation has run, as startLocationUpdates does.
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    AddNewTicketPresenter.this.addNewTicketView.locationResult(location.getLatitude(), location.getLongitude());
                    // Unregistering after the first usable fix stops further updates from either
                    // provider, so the view normally gets one result per registration.
                    locationManager.removeUpdates(locationListener);
                } else {
                    AddNewTicketPresenter.this.addNewTicketView.errorResponse("Не удалось определить координаты, попробуйте еще раз");
                }
                AddNewTicketPresenter.this.addNewTicketView.hideLoading();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {
                // If neither permission is granted, this opens the system location-source settings
                // screen, and execution still goes on to the cached-fix lookup below.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
                // When a provider is switched on, its cached fix is used at once instead of
                // waiting for a fresh update.
                Location lastLocation = locationManager.getLastKnownLocation(provider);
                // no cached fix yet: keep waiting for onLocationChanged
                if (lastLocation == null) {
                    return;
                }
                AddNewTicketPresenter.this.addNewTicketView.locationResult(lastLocation.getLatitude(),
                        lastLocation.getLongitude());
                locationManager.removeUpdates(locationListener);
                AddNewTicketPresenter.this.addNewTicketView.hideLoading();
            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };

        this.addNewTicketView = addNewTicketView;
        this.context = context;
    }

    void getStation(String name) {
        // AsyncTransforme sets the threading. showLoading on subscribe and hideLoading on
        // terminate bracket the request, and terminate fires on both completion and error.
        App.getTicketApi().getBaseStation("Station", 1, 5000)
                .compose(new AsyncTransforme<>())
                .doOnSubscribe(disposable -> addNewTicketView.showLoading())
                .doOnTerminate(() -> addNewTicketView.hideLoading())
                .subscribe(model -> responseGetStation(model),
                        e -> errorGetStation(e));
    }

    private void responseGetStation(ResponseModel<ListModel<List<BaseStation>>> model) {
        if (!model.isSuccess()) {
            // A failed response reaches the view only as the server's error code.
            addNewTicketView.errorResponse(model.getErrorCode());
        }
    }

    private void errorGetStation(Throwable e) {
        // Every thrown error maps to the same internet_error string, and getUsers routes its
        // errors here too.
        addNewTicketView.errorResponse(context.getString(R.string.internet_error));

    }

    /**
     * The token argument is not sent; only the TicketAdd body goes to the API.
     */
    void addNewTicket(String token, TicketAdd ticketAdd) {
        App.getTicketApi().addTicket(ticketAdd)
                .compose(new AsyncTransforme<>())
                .doOnSubscribe(disposable -> addNewTicketView.showLoading())
                .doOnTerminate(() -> addNewTicketView.hideLoading())
                .subscribe(model -> responseAddTicket(model),
                        e -> errorAddTicket(e));
    }

    /**
     * On success the created Ticket goes to the view; otherwise the server's error code does.
     */
    private void responseAddTicket(ResponseModel<Ticket> model) {
        if (model.isSuccess()) {
            addNewTicketView.addTicket(model.getResponse());
        } else {
            addNewTicketView.errorResponse(model.getErrorCode());
        }
    }

    private void errorAddTicket(Throwable e) {
        addNewTicketView.errorResponse(context.getString(R.string.internet_error));
        // The stack trace goes both to standard error and to logcat under the tag ADDNEWTICKET.
        e.printStackTrace();
        Log.d("ADDNEWTICKET", Log.getStackTraceString(e));
    }

    void getUsers(String token) {
        // Sends fixed arguments 1 and 200, and shows the same loading bracket as the other
        // requests.
        App.getUserApi().getUser(1, 200)
                .compose(new AsyncTransforme<>())
                .doOnSubscribe(disposable -> addNewTicketView.showLoading())
                .doOnTerminate(() -> addNewTicketView.hideLoading())
                .subscribe(model -> responseGetUsers(model),
                        e -> errorGetStation(e));
    }

    private void responseGetUsers(ResponseModel<ListModel<List<User>>> model) {
        if (model.isSuccess()) {
            // Keeps only users whose getType() is 2; types [1, 2, 2, 3] give two users.
            // blockingGet does not wait on another thread, because fromIterable emits
            // synchronously on the calling thread.
            List<User> users = Observable.fromIterable(model.getResponse().getData())
                    .filter(data -> data.getType() == 2)
                    .toList()
                    .blockingGet();
            addNewTicketView.getUsers(users);
        } else {
            addNewTicketView.errorResponse(model.getErrorCode());
        }
    }

    void dialogShowCheckBox(List<BaseStation> simpleModels) {
        View view = View.inflate(context, R.layout.dialog_search_base_station, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
        RecyclerView recyclerView = view.findViewById(R.id.list_radio_group_dialog);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the full station list, and its selection decides what the select
        // button returns.
        AdapterRadioDialog mAdapter = new AdapterRadioDialog(simpleModels, context);
        recyclerView.setAdapter(mAdapter);
        EditText search = view.findViewById(R.id.search_in_dialog);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke refilters the full simpleModels list, so deleting characters
                // widens the results again. The match is a case-insensitive substring test on both
                // sides: "mos" matches "MOSCOW-1", and an empty query matches every station.
                List<BaseStation> list = Observable.fromIterable(simpleModels)
                        .filter(data -> data.getName().toUpperCase().contains(search.getText().toString().toUpperCase()))
                        .toList()
                        .blockingGet();
                mAdapter.setList(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        view.findViewById(R.id.select_btn_radio_group).setOnClickListener(view1 -> {
            // The dialog stays open until a station is selected; a null selection only shows a
            // toast.
            if (mAdapter.getSelectedPoints() != null) {
                addNewTicketView.getStation(mAdapter.getSelectedPoints());
                dialog.dismiss();
            } else {
                Toast.makeText(context, "Выберите нужный вам БС", Toast.LENGTH_LONG).show();
            }
        });
        view.findViewById(R.id.cancel_btn_radio_group).setOnClickListener(view12 -> {
            dialog.dismiss();
        });
    }

    void sentLocationApi(LocationModel locationModel) {
        // Runs without the loading indicator, and its errors are only logged.
        App.getTicketApi().sentLocationUser(locationModel)
                .compose(new AsyncTransforme<>())
                .subscribe(model -> responseLocation(model),
                        e -> errorLocation(e));
    }

    private void responseLocation(ResponseModel<Boolean> model) {
        // Needs both the success flag and a true response; a successful response carrying false
        // still goes to errorResponse.
        if (model.isSuccess() && model.getResponse()) {
            addNewTicketView.sentLocationSucssec();
        } else {
            addNewTicketView.errorResponse(model.getErrorCode());
        }
    }

    private void errorLocation(Throwable e) {
        // String.valueOf turns a null message into the text "null" for logging.
        Log.d("LOCATION", String.valueOf(e.getMessage()));
    }

    @SuppressLint("MissingPermission")
    void getLocation() {
        // Assigned on every call, and this must happen before any listener registration, because
        // the listener and stopLocation read this field.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without either permission, this only asks for one with REQUEST_LOCATION, and no updates
        // are registered on this call.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_LOCATION);
            else
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        REQUEST_LOCATION);
        } else {
            // If both providers are off, nothing happens: no loading indicator, no error.
            // Otherwise a one-tick timer hands control to startLocationUpdates through
            // AsyncTransforme's schedulers, and the loading indicator lasts until that call has
            // returned.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                Observable.timer(1, TimeUnit.MICROSECONDS)
                        .compose(new AsyncTransforme<>())
                        .doOnSubscribe(disposable -> addNewTicketView.showLoading())
                        .doOnTerminate(() -> addNewTicketView.hideLoading())
                        .subscribe(aLong -> startLocationUpdates(aLong));
        }
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates(Long aLong) {
        // Permission is checked again because this runs later, after the timer tick.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Both providers deliver at most every 10000 ms or 10 metres to the same listener, and the
        // first non-null fix from either one ends the updates.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, locationListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10, locationListener);
    }

    void stopLocation() {
        // removeUpdates drops every registration of this listener, on both providers.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }
}
