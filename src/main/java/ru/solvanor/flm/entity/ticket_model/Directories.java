package ru.solvanor.flm.entity.ticket_model;

import java.io.Serializable;

/**
 * A directory entry (work, accident type, cause of accident). type is the ticket type the entry
 * belongs to.
 */
public class Directories implements Serializable {
    private int id;
    private String name;
    private TicketType type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public TicketType getType() {
        return type;
    }
}
