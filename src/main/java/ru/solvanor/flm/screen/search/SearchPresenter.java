/*
 * Runs the network calls and the station picker dialog of the ticket search screen, and reports
 * results back through SearchView. Creating the presenter immediately requests the base station
 * list, and searchTiket sends the user's filters. Both requests wrap the call in the loading
 * indicator and route the reply either to a success handler that checks isSuccess or to an error
 * handler for thrown failures. errorResponse therefore receives either a server error code or a
 * localized message. The station dialog filters a list supplied by the caller locally and returns
 * the chosen station through SearchView.getStation(BaseStation).
 */
package ru.solvanor.flm.screen.search;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.solvanor.flm.App;
import ru.solvanor.flm.GlobalVar;
import ru.solvanor.flm.R;
import ru.solvanor.flm.adapters.AdapterRadioDialog;
import ru.solvanor.flm.api.AsyncTransforme;
import ru.solvanor.flm.entity.CacheWork;
import ru.solvanor.flm.entity.ListModel;
import ru.solvanor.flm.entity.ResponseModel;
import ru.solvanor.flm.entity.ticket_model.BaseStation;
import ru.solvanor.flm.entity.ticket_model.Ticket;

@SuppressWarnings({"CheckResult", "ResultOfMethodCallIgnored"})
public class SearchPresenter {
    private SearchView searchView;
    private Context context;

    public SearchPresenter(SearchView searchView, Context context) {
        this.searchView = searchView;
        this.context = context;
        // The station request starts from the constructor, so the view must be ready to show
        // loading as soon as this presenter is built.
        getStation(GlobalVar.token);
    }

    void searchTiket(Date start, Date end, String bs, String type, String id) {
        // The user id comes from the token cache, and a null argument means that filter was left
        // blank on the screen. doOnTerminate fires on both success and error, so the loading
        // indicator is hidden either way.
        App.getTicketApi()
                .getSearch(start, end, bs, id, type, CacheWork.getTokenCache(context).getUser().getId(), 2, 100, 1)
                .compose(new AsyncTransforme<>())
                .doOnSubscribe(disposable -> {
                    searchView.showLoading();
                })
                .doOnTerminate(() -> {
                    searchView.hideLoading();
                })
                .subscribe(
                        this::responseSearch,
                        this::errorSearch
                );
    }

    void getStation(String token) {
        App.getTicketApi()
                .getBaseStation("Station", 1, 5000)
                .compose(new AsyncTransforme<>())
                .doOnSubscribe(disposable -> {
                    searchView.showLoading();
                })
                .doOnTerminate(() -> {
                    searchView.hideLoading();
                })
                .subscribe(
                        this::responseGetStation,
                        this::errorGetStation);
    }

    private void responseGetStation(ResponseModel<ListModel<List<BaseStation>>> listResponseModel) {
        // A reply flagged unsuccessful carries an error code, and that code is passed on as the
        // error text.
        if (listResponseModel.isSuccess()) {
            searchView.getStation(listResponseModel.getResponse().getData());
        } else {
            searchView.errorResponse(listResponseModel.getErrorCode());
        }
    }

    private void responseSearch(ResponseModel<ListModel<ArrayList<Ticket>>> arrayListResponseModel) {
        if (arrayListResponseModel.isSuccess()) {
            // A successful but empty result is reported as an error with the empty_ticket string,
            // so the results screen only opens when there is at least one ticket.
            if (arrayListResponseModel.getResponse().getData().size() != 0) {
                searchView.searchView(arrayListResponseModel.getResponse().getData());
            } else {
                searchView.errorResponse(context.getString(R.string.empty_ticket));
            }
        } else {
            searchView.errorResponse(arrayListResponseModel.getErrorCode());
        }
    }

    private void errorSearch(Throwable throwable) {
        // String.valueOf turns a null message into the text null before logging.
        Log.e("ERROR == ", String.valueOf(throwable.getMessage()));
        searchView.errorResponse(context.getString(R.string.internet_error));
    }

    private void errorGetStation(Throwable throwable) {
        searchView.errorResponse(context.getString(R.string.internet_error));
    }

    void dialogShowCheckBox(List<BaseStation> stationList) {
        View dialogView = View.inflate(context, R.layout.dialog_search_base_station, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();

        RecyclerView dialogRecyclerView = dialogView.findViewById(R.id.list_radio_group_dialog);
        dialogRecyclerView.setHasFixedSize(true);
        dialogRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // If the station request has not succeeded yet, the list passed in can be empty and the
        // dialog then opens with no rows.
        AdapterRadioDialog mAdapter = new AdapterRadioDialog(stationList, context);
        dialogRecyclerView.setAdapter(mAdapter);

        EditText search = dialogView.findViewById(R.id.search_in_dialog);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter always runs on the full stationList rather than on the adapter's
                // current rows, so deleting characters widens the match again. Matching is a
                // case-insensitive substring test on the name: typing ab keeps a station named
                // Kab-1, because KAB-1 contains AB. blockingGet returns at once here because
                // fromIterable over a list emits synchronously.
                List<BaseStation> matchData = Observable.fromIterable(stationList)
                        .filter(station -> station.getName().toUpperCase()
                                .contains(search.getText().toString().toUpperCase()))
                        .toList()
                        .blockingGet();
                mAdapter.setList(matchData);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dialogView.findViewById(R.id.select_btn_radio_group).setOnClickListener(v -> {
            // Null from getSelectedPoints means nothing is picked; the dialog then stays open and
            // only a long toast is shown.
            if (mAdapter.getSelectedPoints() != null) {
                searchView.getStation(mAdapter.getSelectedPoints());
                dialog.dismiss();
            } else {
                Toast.makeText(context, "Выберите нужный вам БС", Toast.LENGTH_LONG).show();
            }
        });
        dialogView.findViewById(R.id.cancel_btn_radio_group).setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

}
