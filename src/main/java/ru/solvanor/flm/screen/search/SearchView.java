/*
 * Callbacks a search screen implements to receive one station, a list of stations, or found
 * tickets, on top of LoadingView's hooks.
 */
package ru.solvanor.flm.screen.search;

import java.util.ArrayList;
import java.util.List;

import ru.solvanor.flm.entity.ticket_model.BaseStation;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.screen.loading.LoadingView;

public interface SearchView extends LoadingView {

    void getStation(BaseStation baseStation);

    void getStation(List<BaseStation> baseStation);

    void searchView(ArrayList<Ticket> ticket);

}
