/*
 * Callbacks through which AccidentPresenter returns directories, upload results, completion,
 * coordinates and dialog selections to the screen, plus the loading and error calls it inherits
 * from LoadingView.
 */
package ru.solvanor.flm.screen.complete.emergency_exit_complete;

import java.util.ArrayList;
import java.util.List;

import ru.solvanor.flm.entity.UploadModel;
import ru.solvanor.flm.entity.ticket_model.Directories;
import ru.solvanor.flm.screen.loading.LoadingView;

interface AccidentView extends LoadingView {

    void getWorks(List<Directories> data);

    void getAccidentType(List<Directories> data);

    void getCauseOfAccident(List<Directories> data);

    void successUploadPhoto(ArrayList<UploadModel> data);

    void ticketComplete();

    void locationResult(double latitude, double longitude);

    void chooseWorkResult(List<Directories> listWorkSeleted);
}
