/*
 * Fetches data for an ActivityFragmentView and reports results through its callbacks. Constructing
 * it immediately starts the work-directory and region loads. Ticket pages are requested by the
 * view through four methods that differ only in endpoint and in whether the result replaces the
 * list or is appended to it. Every ticket request shows the loading dialog while it runs. A failed
 * server response reports its error code, and a transport failure reports a localized network
 * message.
 */
package ru.solvanor.flm.screen.fragments;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ru.solvanor.flm.App;
import ru.solvanor.flm.R;
import ru.solvanor.flm.api.AsyncTransforme;
import ru.solvanor.flm.entity.ListModel;
import ru.solvanor.flm.entity.ResponseModel;
import ru.solvanor.flm.entity.ticket_model.Directories;
import ru.solvanor.flm.entity.ticket_model.Region;
import ru.solvanor.flm.entity.ticket_model.Ticket;

class ActivityFragmentPresenter {
    private ActivityFragmentView activityFragmentView;
    private Context context;

    /**
     * The context is used only to read the network error string.
     */
    ActivityFragmentPresenter(ActivityFragmentView activityFragmentView, Context context) {
        this.activityFragmentView = activityFragmentView;
        this.context = context;
        getAccidentWork();
        getRegion();
    }

    private void getRegion() {
        App.getTicketApi()
                .getRegion(1, 1000)
                .compose(new AsyncTransforme<>())
                .subscribe(this::responseGetRegion,
                        this::errorGetRegion);
    }

    private void responseGetRegion(ResponseModel<ListModel<List<Region>>> listResponseModel) {
        if (listResponseModel.isSuccess()) {
            activityFragmentView.getRegion(listResponseModel.getResponse().getData());
        } else {
            activityFragmentView.errorResponse(listResponseModel.getErrorCode());
        }
    }

    private void errorGetRegion(Throwable throwable) {
        // Transport failures are shown as the localized internet_problem string rather than the
        // throwable's own message.
        activityFragmentView.errorResponse(context.getString(R.string.internet_problem));
    }


    void getListTicket(String token, int page) {
        // The loading dialog opens on subscribe, and doOnTerminate hides it after either success
        // or error.
        App.getTicketApi()
                .getListTicket(page, 10, 2, 2)
                .compose(new AsyncTransforme<>())
                .doOnSubscribe(disposable -> activityFragmentView.showLoading())
                .doOnTerminate(() -> activityFragmentView.hideLoading())
                .subscribe(this::responseListTicket, this::errorListTicket);
    }

    void getListTicketAdmin(String token, int page) {
        App.getTicketApi()
                .getListAdmin(page, 10, 2, 2)
                .compose(new AsyncTransforme<>())
                .doOnSubscribe(disposable -> activityFragmentView.showLoading())
                .doOnTerminate(() -> activityFragmentView.hideLoading())
                .subscribe(this::responseListTicket, this::errorListTicket);
    }


    private void responseListTicket(ResponseModel<ListModel<ArrayList<Ticket>>>
                                            listModelResponseModel) {

        // Both the success flag and a non-null response are required before the data reaches the
        // view; otherwise the server's error code is shown.
        if (listModelResponseModel.isSuccess() && listModelResponseModel.getResponse() != null) {
            activityFragmentView.getListTicket(listModelResponseModel.getResponse().getData());
        } else {
            activityFragmentView.errorResponse(listModelResponseModel.getErrorCode());
        }
    }

    private void errorListTicket(Throwable throwable) {
        activityFragmentView.errorResponse(context.getString(R.string.internet_problem));
        // Log rejects a null message, and many throwables carry none
        Log.e("ERROR_________", String.valueOf(throwable.getMessage()));
    }

    void getMoreList(String token, int page) {
        // This makes the same request as getListTicket; only the handler differs, so the page is
        // appended to the list instead of replacing it.
        App.getTicketApi()
                .getListTicket(page, 10, 2, 2)
                .compose(new AsyncTransforme<>())
                .doOnSubscribe(disposable -> activityFragmentView.showLoading())
                .doOnTerminate(() -> activityFragmentView.hideLoading())
                .subscribe(this::responseMoreList, this::errorListTicket);
    }

    void getMoreListAdmin(String token, int page) {
        App.getTicketApi()
                .getListAdmin(page, 10, 2, 2)
                .compose(new AsyncTransforme<>())
                .doOnSubscribe(disposable -> activityFragmentView.showLoading())
                .doOnTerminate(() -> activityFragmentView.hideLoading())
                .subscribe(this::responseMoreList, this::errorListTicket);
    }

    private void responseMoreList(ResponseModel<ListModel<ArrayList<Ticket>>>
                                          listModelResponseModel) {
        // The checks match responseListTicket, but the data goes to getMoreList so that it is
        // merged into the existing sections.
        if (listModelResponseModel.isSuccess() && listModelResponseModel.getResponse() != null) {
            activityFragmentView.getMoreList(listModelResponseModel.getResponse().getData());
        } else {
            activityFragmentView.errorResponse(listModelResponseModel.getErrorCode());
        }

    }

    private void getAccidentWork() {
        App.getTicketApi()
                .getDirectors("Work", 1, 50)
                .compose(new AsyncTransforme<>())
                .subscribe(this::responseGetAccidentWork, this::errorAccidentWork);
    }

    private void responseGetAccidentWork(ResponseModel<ListModel<List<Directories>>> model) {
        // On success the directories replace the contents of GlobalVar.listWork through the view's
        // getWorks.
        if (model.isSuccess()) {
            activityFragmentView.getWorks(model.getResponse().getData());
        } else {
            activityFragmentView.errorResponse(model.getErrorCode());
        }
    }

    private void errorAccidentWork(Throwable throwable) {
    }
}
