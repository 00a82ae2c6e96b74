/*
 * Callbacks the presenter uses to hand a location fix and a send confirmation back to the screen.
 */
package ru.solvanor.flm.screen.main;

import ru.solvanor.flm.screen.loading.LoadingView;

public interface MainActivityView extends LoadingView {

    void locationResult(double latitude, double longitude);

    void sentLocationSucssec();
}
