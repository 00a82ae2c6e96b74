package ru.solvanor.flm.entity.ticket_model;

import ru.solvanor.flm.entity.ModelTicket;

/**
 * A ticket type. type is the screen code 0..5 that picks the viewing screen.
 */
public class TicketType extends ModelTicket {
    private int type;

    public int getType() {
        return type;
    }
}
