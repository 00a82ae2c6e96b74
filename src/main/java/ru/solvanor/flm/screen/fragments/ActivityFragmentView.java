/*
 * Callbacks a presenter uses to hand ticket pages, work directories and regions to a screen,
 * alongside the loading and error callbacks inherited from LoadingView.
 */
package ru.solvanor.flm.screen.fragments;

import java.util.List;

import ru.solvanor.flm.entity.ticket_model.Directories;
import ru.solvanor.flm.entity.ticket_model.Region;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.screen.loading.LoadingView;

public interface ActivityFragmentView extends LoadingView {

    void getListTicket(List<Ticket> listTicket);

    void getMoreList(List<Ticket> listTicket);

    void getWorks(List<Directories> list);

    void getRegion(List<Region> list);

}
