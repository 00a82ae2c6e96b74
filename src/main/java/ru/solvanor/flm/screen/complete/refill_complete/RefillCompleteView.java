/*
 * Callbacks the presenter uses to report ticket completion, uploaded photo records and a location
 * fix, on top of LoadingView's loading and error methods.
 */
package ru.solvanor.flm.screen.complete.refill_complete;

import java.util.ArrayList;

import ru.solvanor.flm.entity.UploadModel;
import ru.solvanor.flm.screen.loading.LoadingView;

public interface RefillCompleteView extends LoadingView {

    void successUploadPhoto(ArrayList<UploadModel> model);

    void ticketComplete();

    void locationResult(double latitude, double longitude);
}
