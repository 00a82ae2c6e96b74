package ru.solvanor.flm.entity;

import java.io.Serializable;

/**
 * An id with a name, as the server gives a ticket's files and works. Serializable, because tickets
 * travel in intents.
 */
public class ModelTicket implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
