/*
 * Loads a ticket's history from the ticket API and reports the result to a HistoryView. getHistory
 * shows the loading indicator on subscribe and hides it on termination, so it is hidden after both
 * success and failure. The result then goes to responseHistory or errorHistory, and each of them
 * ends in exactly one view callback.
 */
package ru.solvanor.flm.screen.history;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import ru.solvanor.flm.App;
import ru.solvanor.flm.R;
import ru.solvanor.flm.api.AsyncTransforme;
import ru.solvanor.flm.entity.History;
import ru.solvanor.flm.entity.ItemHistory;
import ru.solvanor.flm.entity.ResponseModel;

public class HistoryPresenter {

    private Context context;
    private HistoryView historyView;

    public HistoryPresenter(HistoryView historyView, Context context) {
        this.historyView = historyView;
        this.context = context;
    }

    void getHistory(int ticketId) {
        App.getTicketApi().getHistory(ticketId)
                .compose(new AsyncTransforme<ResponseModel<ArrayList<History>>>())
                .doOnSubscribe(disposable -> historyView.showLoading())
                .doOnTerminate(() -> historyView.hideLoading())
                .subscribe(historyResponseModel -> responseHistory(historyResponseModel),
                        throwable -> errorHistory(throwable));
    }

    /**
     * A successful response with entries is filtered and passed on, and an empty one produces the
     * "no history" text. An unsuccessful response shows its error code.
     */
    private void responseHistory(ResponseModel<ArrayList<History>> response) {
        if (response.isSuccess()) {
            if (response.getResponse().size() != 0) {
                for (History history : response.getResponse()) {
                    // Each history's items are rebuilt without the entries whose property name is
                    // null, and the history is updated in place. For example, three items with one
                    // null name leave two.
                    ArrayList<ItemHistory> list = new ArrayList<>();
                    for (ItemHistory item : history.getItem()) {
                        if (item.getPropertyName() != null){
                            list.add(item);
                        }
                    }

                    history.setItem(list);
                }
                // The view receives the same list that was just filtered.
                historyView.getHistory(response.getResponse());
            } else {
                historyView.errorResponse(context.getString(R.string.no_history));
            }
        } else {
            // The error code string is shown unchanged.
            historyView.errorResponse(response.getErrorCode());
        }
    }

    private void errorHistory(Throwable throwable) {
        // Network errors are logged and shown as the no-connection text.
        Log.d("ERROR==", String.valueOf(throwable.getMessage()));
        historyView.errorResponse(context.getString(R.string.internet_error));
    }


}
