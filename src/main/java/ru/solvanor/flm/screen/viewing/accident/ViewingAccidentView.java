/*
 * Screen callbacks for loading and for reporting a completed ticket delete.
 */
package ru.solvanor.flm.screen.viewing.accident;

import ru.solvanor.flm.screen.loading.LoadingView;

public interface ViewingAccidentView extends LoadingView {
    void deleteTicket();
}
