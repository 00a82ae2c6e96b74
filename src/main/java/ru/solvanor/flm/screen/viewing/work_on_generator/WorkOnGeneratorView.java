/*
 * Presenter callbacks: the loading methods plus confirmation that the ticket was deleted.
 */
package ru.solvanor.flm.screen.viewing.work_on_generator;

import ru.solvanor.flm.screen.loading.LoadingView;

public interface WorkOnGeneratorView extends LoadingView {
    void deleteTicket();
}
