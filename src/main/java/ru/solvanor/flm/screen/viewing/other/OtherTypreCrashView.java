/*
 * Adds completion and location-fix callbacks to the loading and error callbacks of LoadingView.
 */
package ru.solvanor.flm.screen.viewing.other;

import ru.solvanor.flm.screen.loading.LoadingView;

public interface OtherTypreCrashView extends LoadingView {

    void completeOtherType();
    void locationResult(double latitude, double longitude);
}
