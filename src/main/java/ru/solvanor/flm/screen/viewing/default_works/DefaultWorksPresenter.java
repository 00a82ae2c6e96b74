/*
 * Sends the ticket-delete request and turns its outcome into calls on a DefaultWorksView. The view
 * gets showLoading on subscribe and hideLoading on termination, and then either deleteTicket or
 * errorResponse.
 */
package ru.solvanor.flm.screen.viewing.default_works;

import ru.solvanor.flm.App;
import ru.solvanor.flm.api.AsyncTransforme;
import ru.solvanor.flm.entity.ResponseModel;

public class DefaultWorksPresenter {

    DefaultWorksView defaultWorksView;
    public DefaultWorksPresenter(DefaultWorksView defaultWorksView){
        this.defaultWorksView=defaultWorksView;
    }

    /**
     * doOnTerminate runs on both success and error, so the progress dialog is hidden in either
     * case.
     */
    void deletTicket(int id){
        App.getTicketApi()
                .deletTicket(id)
                .compose(new AsyncTransforme<ResponseModel<Boolean>>())
                .doOnSubscribe(disposable -> defaultWorksView.showLoading())
                .doOnTerminate(()-> defaultWorksView.hideLoading())
                .subscribe(response -> responseDelete(response),
                        error -> errorDelete(error));
    }

    private void responseDelete(ResponseModel<Boolean> response){
        // Deletion counts as done only when the call succeeded and the returned flag is true; in
        // any other case the server error code is shown.
        if(response.isSuccess() && response.getResponse()){
            defaultWorksView.deleteTicket();
        }else{
            defaultWorksView.errorResponse(response.getErrorCode());
        }
    }

    private void errorDelete(Throwable error){
        // Any failure, whatever its cause, becomes one fixed message; the throwable itself is
        // dropped.
        defaultWorksView.errorResponse("Проблемы с интернетом");
    }
}
