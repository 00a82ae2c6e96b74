/*
 * Lists the callbacks the presenter uses to push results to the add-ticket screen; loading and
 * error display come from LoadingView.
 */
package ru.solvanor.flm.screen.ticket.add_ticket;

import java.util.List;

import ru.solvanor.flm.entity.User;
import ru.solvanor.flm.entity.ticket_model.BaseStation;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.screen.loading.LoadingView;

public interface AddNewTicketView extends LoadingView {
    void addTicket(Ticket ticket);
    void getUsers(List<User> users);
    void getStation(BaseStation station);
    void locationResult(double latitude, double longitude);
    void sentLocationSucssec();
}
