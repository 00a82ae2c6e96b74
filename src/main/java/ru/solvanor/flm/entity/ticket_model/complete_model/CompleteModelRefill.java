/*
 * Request body for completing a refill ticket, filled through setters: an Additional object with
 * the readings, the uploaded photo ids, a note, the position, the type id and the status. Unlike
 * the other completion bodies, it carries no work list.
 */
package ru.solvanor.flm.entity.ticket_model.complete_model;

import java.util.ArrayList;

import ru.solvanor.flm.entity.ticket_model.Additional;

/**
 * Completion of a refill ticket: the readings go in additional.
 */
public class CompleteModelRefill {
    /**
     * Null until setAdditional is called, and then the key is left out of the JSON entirely.
     */
    private Additional additional;
    // id загруженных фото
    private ArrayList<Integer> files = new ArrayList<>();
    private String note;
    private double latitude;
    private double longitude;
    private int typeId;
    private int status;

    public void setAdditional(Additional additional) {
        this.additional = additional;
    }

    /**
     * Keeps the caller's list itself; the initial empty list makes an unset value go out as an
     * empty array.
     */
    public void setFiles(ArrayList<Integer> files) {
        this.files = files;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
