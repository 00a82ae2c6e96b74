package ru.solvanor.flm.entity.ticket_model;

import ru.solvanor.flm.entity.ModelTicket;

/**
 * A directory entry (work, accident type, cause of accident). type is the ticket type the entry
 * belongs to.
 */
public class Directories extends ModelTicket {
    private TicketType type;

    public TicketType getType() {
        return type;
    }
}
