/*
 * Presenter callbacks for this screen; deleteTicket signals a confirmed deletion.
 */
package ru.solvanor.flm.screen.viewing.refill;

import ru.solvanor.flm.screen.loading.LoadingView;

public interface RefillView extends LoadingView {

    void deleteTicket();
}
