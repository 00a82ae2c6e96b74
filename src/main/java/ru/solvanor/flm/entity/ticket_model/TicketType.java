package ru.solvanor.flm.entity.ticket_model;

import java.io.Serializable;

/**
 * A ticket type. type is the screen code 0..5 that picks the viewing screen.
 */
public class TicketType implements Serializable {
    private int id;
    private String name;
    private int type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
