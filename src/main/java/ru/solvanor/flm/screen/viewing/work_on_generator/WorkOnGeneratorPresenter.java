/*
 * Deletes a ticket over the network and turns the result into calls on the WorkOnGeneratorView
 * given at construction.
 */
package ru.solvanor.flm.screen.viewing.work_on_generator;

import ru.solvanor.flm.App;
import ru.solvanor.flm.api.AsyncTransforme;
import ru.solvanor.flm.entity.ResponseModel;

public class WorkOnGeneratorPresenter {

    WorkOnGeneratorView workOnGeneratorView;

    public WorkOnGeneratorPresenter(WorkOnGeneratorView workOnGeneratorView) {
        this.workOnGeneratorView = workOnGeneratorView;
    }

    void deletTicket(int ticketId) {
        // Loading is shown on subscribe and hidden on terminate, so the dialog closes after both
        // success and error.
        App.getTicketApi().deletTicket(ticketId)
                .compose(new AsyncTransforme<>())
                .doOnSubscribe(disposable -> workOnGeneratorView.showLoading())
                .doOnTerminate(() -> workOnGeneratorView.hideLoading())
                .subscribe(booleanResponseModel -> responseDelete(booleanResponseModel),
                        throwable -> errorDelete(throwable));
    }

    private void responseDelete(ResponseModel<Boolean> booleanResponseModel){
        // Success needs both the success flag and a true response; anything else shows the
        // server's error code.
        if (booleanResponseModel.isSuccess() && booleanResponseModel.getResponse()){
            workOnGeneratorView.deleteTicket();
        }else {
            workOnGeneratorView.errorResponse(booleanResponseModel.getErrorCode());
        }
    }

    private void errorDelete(Throwable throwable){
        // Every failure, whatever its cause, shows the same fixed connection-problem message.
        workOnGeneratorView.errorResponse("Проблемы с интернетом");
    }

}
