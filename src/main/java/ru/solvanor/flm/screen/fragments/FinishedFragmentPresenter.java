/*
 * Fetches pages of finished tickets and hands the results to a FinishedView. The four request
 * methods differ only in the endpoint (getListTicket for users, getListAdmin for admins) and in
 * the handler: responseListTicket replaces the list and responseMoreList adds to it. Each request
 * shows loading when it is subscribed and hides it when it ends. Network errors become a generic
 * message, and unsuccessful responses pass their error code on.
 */
package ru.solvanor.flm.screen.fragments;

import android.content.Context;

import java.util.ArrayList;

import ru.solvanor.flm.App;
import ru.solvanor.flm.R;
import ru.solvanor.flm.api.AsyncTransforme;
import ru.solvanor.flm.entity.ListModel;
import ru.solvanor.flm.entity.ResponseModel;
import ru.solvanor.flm.entity.ticket_model.Ticket;

public class FinishedFragmentPresenter {
    private FinishedView finishedView;
    private Context context;

    public FinishedFragmentPresenter(FinishedView finishedView, Context context) {
        this.finishedView = finishedView;
        this.context = context;
    }

    void getListTikcetFinished(String token, int page) {
        // The loading dialog is shown on subscribe, and doOnTerminate hides it after both success
        // and error.
        App.getTicketApi().getListTicket(page, 10, 3, 2).compose(new AsyncTransforme<>()).
                doOnSubscribe(d -> finishedView.showLoading())
                .doOnTerminate(() -> finishedView.hideLoading())
                .subscribe(this::responseListTicket, this::errorListTicket);
    }

    void getListTikcetFinishedAdmin(String token, int page) {
        App.getTicketApi().getListAdmin(page, 10, 3, 2).compose(new AsyncTransforme<>()).
                doOnSubscribe(d -> finishedView.showLoading())
                .doOnTerminate(() -> finishedView.hideLoading())
                .subscribe(this::responseListTicket, this::errorListTicket);
    }

    /**
     * Same request as the first load, but the result goes to responseMoreList, so it is added to
     * the list.
     */
    void getMoreList(String token, int page) {
        App.getTicketApi().getListTicket(page, 10, 3, 2).compose(new AsyncTransforme<>()).
                doOnSubscribe(d -> finishedView.showLoading())
                .doOnTerminate(() -> finishedView.hideLoading())
                .subscribe(this::responseMoreList, this::errorListTicket);
    }

    void getMoreListAdmin(String token, int page) {
        App.getTicketApi().getListAdmin(page, 10, 3, 2).compose(new AsyncTransforme<>()).
                doOnSubscribe(d -> finishedView.showLoading())
                .doOnTerminate(() -> finishedView.hideLoading())
                .subscribe(this::responseMoreList, this::errorListTicket);
    }


    private void responseMoreList(ResponseModel<ListModel<ArrayList<Ticket>>> response) {
        // A success flag with a null body is handled as an error, and the view gets the response's
        // error code.
        if (response.isSuccess() && response.getResponse() != null) {
            finishedView.getMoreList(response.getResponse().getData());
        } else {
            finishedView.errorResponse(response.getErrorCode());
        }
    }

    private void errorListTicket(Throwable throwable) {
        // Every Throwable gives the same internet_problem string, and its details are dropped.
        finishedView.errorResponse(context.getString(R.string.internet_problem));
    }

    private void responseListTicket(ResponseModel<ListModel<ArrayList<Ticket>>> response) {
        if (response.isSuccess() && response.getResponse() != null) {
            finishedView.getListTicket(response.getResponse().getData());
        } else {
            finishedView.errorResponse(response.getErrorCode());
        }
    }
}
