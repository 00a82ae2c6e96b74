/*
 * Callbacks the presenter uses to deliver ticket pages, together with the loading and error
 * callbacks inherited from LoadingView.
 */
package ru.solvanor.flm.screen.fragments;

import java.util.List;

import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.screen.loading.LoadingView;

public interface FinishedView extends LoadingView {


    /**
     * Delivers a first page, which replaces everything shown.
     */
    void getListTicket(List<Ticket> tickets);

    /**
     * Delivers a following page, which is added to the current sections.
     */
    void getMoreList(List<Ticket> tickets);
}
