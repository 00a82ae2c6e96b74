/*
 * Callbacks that let the presenter report a finished ticket deletion.
 */
package ru.solvanor.flm.screen.viewing.default_works;

import ru.solvanor.flm.screen.loading.LoadingView;

public interface DefaultWorksView extends LoadingView {
    void deleteTicket();
}
