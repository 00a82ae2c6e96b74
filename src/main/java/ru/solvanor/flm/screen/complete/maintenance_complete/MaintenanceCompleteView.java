/*
 * Callbacks the presenter uses to hand results back to the screen: uploaded photo models,
 * completion outcome, filtered and chosen works, and a location fix, alongside whatever
 * LoadingView declares.
 */
package ru.solvanor.flm.screen.complete.maintenance_complete;

import java.util.ArrayList;
import java.util.List;

import ru.solvanor.flm.entity.UploadModel;
import ru.solvanor.flm.entity.ticket_model.Directories;
import ru.solvanor.flm.screen.loading.LoadingView;

public interface MaintenanceCompleteView extends LoadingView {

   void successUploadPhoto(ArrayList<UploadModel> listResponseModel);

   void ticketComplete();

   void ticketError();

   void getWorkList(List<Directories> list);

   void chooseWorkResult(List<Directories> list);

   void locationResult(double latitude, double longitude);

}
