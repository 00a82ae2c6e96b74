/*
 * Sends a ticket delete request and reports the outcome to a RefillView, showing loading while it
 * runs.
 */
package ru.solvanor.flm.screen.viewing.refill;

import ru.solvanor.flm.App;
import ru.solvanor.flm.api.AsyncTransforme;
import ru.solvanor.flm.entity.ResponseModel;

public class RefillPresenter {

    RefillView refillView;

    public RefillPresenter(RefillView refillView) {
        this.refillView = refillView;
    }

    //    удаление заявки
    void deletTicket(int ticketId) {
        // Loading shows on subscribe and hides on termination, whether it succeeds or fails; any
        // throwable goes to errorDelete.
        App.getTicketApi()
                .deletTicket(ticketId)
                .compose(new AsyncTransforme<>())
                .doOnSubscribe(disposable -> refillView.showLoading())
                .doOnTerminate(() -> refillView.hideLoading())
                .subscribe(response -> responseDelete(response),
                        throwable -> errorDelete(throwable));

    }

    private void responseDelete(ResponseModel<Boolean> response) {
        // Success needs both the success flag and a true payload; otherwise the server error code
        // is shown.
        if (response.isSuccess() && response.getResponse()) {
            refillView.deleteTicket();
        } else {
            refillView.errorResponse(response.getErrorCode());
        }

    }

    private void errorDelete(Throwable throwable) {
        // The throwable's details are discarded in favour of a fixed message.
        refillView.errorResponse("Проблемы с интернетом");
    }
}
