/*
 * Sends a ticket delete request and reports its outcome to the view, showing the view's loading
 * indicator while the call runs.
 */
package ru.solvanor.flm.screen.viewing.accident;

import android.util.Log;

import ru.solvanor.flm.App;
import ru.solvanor.flm.api.AsyncTransforme;
import ru.solvanor.flm.entity.ResponseModel;

public class ViewingAccidentPresenter {
    private ViewingAccidentView viewingAccidentView;

    public ViewingAccidentPresenter(ViewingAccidentView viewingAccidentView) {
        this.viewingAccidentView = viewingAccidentView;
    }

    @SuppressWarnings("ConstantConditions")
    void deletTicket(int id) {
        App.getTicketApi().deletTicket(id)
                .compose(new AsyncTransforme<>())
                .doOnSubscribe(disposable -> viewingAccidentView.showLoading())
                .doOnTerminate(() -> viewingAccidentView.hideLoading())
                .subscribe(this::responseDelete, this::errorDelete);
    }

    private void responseDelete(ResponseModel<Boolean> booleanResponseModel) {
        // Counts as deleted only when the call succeeded and the server's boolean is true; any
        // other reply passes its error code to the view.
        if (booleanResponseModel.isSuccess() && booleanResponseModel.getResponse()) {
            viewingAccidentView.deleteTicket();

        } else viewingAccidentView.errorResponse(booleanResponseModel.getErrorCode());
    }

    private void errorDelete(Throwable throwable) {
        // Transport errors are logged and shown to the user.
        Log.e("ERROR=", String.valueOf(throwable.getMessage()));
        viewingAccidentView.errorResponse(throwable.getMessage());
    }
}
