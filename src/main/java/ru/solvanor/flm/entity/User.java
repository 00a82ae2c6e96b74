package ru.solvanor.flm.entity;

import java.io.Serializable;

/**
 * An app user. type 1 is an executor who sees the tickets assigned to him, type 2 an admin who sees
 * all of them. Serializable, because a ticket holds its executor.
 */
public class User implements Serializable {
    private int id;
    private int type;
    private String name;
    // Фамилия
    private String surename;
    // Отчество
    private String middlename;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getSurename() {
        return surename;
    }

    public String getMiddlename() {
        return middlename;
    }
}
