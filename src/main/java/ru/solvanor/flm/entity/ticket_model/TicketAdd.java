/*
 * Request body for creating a ticket, filled only through setters and turned into JSON by App's
 * Gson; an int field left unset is sent as 0, and a string left null is left out, since that Gson
 * does not serialize nulls.
 */
package ru.solvanor.flm.entity.ticket_model;

/**
 * Body of a new ticket. type is the ticket type id.
 */
public class TicketAdd {
    private int executorId;
    private int stationId;
    private int type;
    private String name;
    private String note;

    public void setExecutorId(int executorId) {
        this.executorId = executorId;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
