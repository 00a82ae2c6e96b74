/*
 * Callbacks the presenter uses to update the screen: filtered and chosen work lists, uploaded
 * photo results, ticket completion and a location fix, alongside the loading and error methods
 * inherited from LoadingView.
 */
package ru.solvanor.flm.screen.complete.default_work_complete;

import java.util.ArrayList;
import java.util.List;

import ru.solvanor.flm.entity.UploadModel;
import ru.solvanor.flm.entity.ticket_model.Directories;
import ru.solvanor.flm.screen.loading.LoadingView;

public interface DefaultWorkCompleteView extends LoadingView {

    void successUploadPhoto(ArrayList<UploadModel> response);

    void ticketComplete();

    void getWorks(List<Directories> works);

    void chooseWorkResult(List<Directories> selectedPoints);

    void locationResult(double lat,double lon);
}
