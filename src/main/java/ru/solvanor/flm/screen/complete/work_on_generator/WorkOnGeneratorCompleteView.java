/*
 * Callbacks the presenter uses to hand results back to the screen: the chosen or filtered works,
 * uploaded-photo models, coordinates and ticket completion, plus the loading and error methods
 * from LoadingView.
 */
package ru.solvanor.flm.screen.complete.work_on_generator;

import java.util.ArrayList;
import java.util.List;

import ru.solvanor.flm.entity.UploadModel;
import ru.solvanor.flm.entity.ticket_model.Directories;
import ru.solvanor.flm.screen.loading.LoadingView;

public interface WorkOnGeneratorCompleteView extends LoadingView {

    void chooseWorkResult(List<Directories> directoriesList);

    void getWorks(List<Directories> listDir);

    void successUploadPhoto(ArrayList<UploadModel> responseModel);

    void locationResult(double latitude, double longitude);

    void ticketComplete();

}
