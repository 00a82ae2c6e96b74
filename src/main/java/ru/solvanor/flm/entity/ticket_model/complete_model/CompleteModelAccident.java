/*
 * Request body for completing an accident ticket, filled only through setters and serialized by
 * App's Gson. The file and work id lists start empty, so they go out as empty arrays when their
 * setters are never called; null strings and dates are left out.
 */
package ru.solvanor.flm.entity.ticket_model.complete_model;

import java.util.ArrayList;
import java.util.Date;

/**
 * Completion of an accident ticket.
 */
public class CompleteModelAccident {
    /**
     * Ids of the chosen cause and accident type; 0 when the setter was never called.
     */
    private int causeOfAccidentId;
    private int accidentTypeId;
    // id загруженных фото
    private ArrayList<Integer> files = new ArrayList<>();
    // id выполненных работ
    private ArrayList<Integer> works = new ArrayList<>();
    /**
     * Written with App's "yyyy-MM-dd'T'HH:mm:ss" date pattern, in the device's time zone.
     */
    private Date workStart;
    private Date workEnd;
    private String note;
    /**
     * Position at the moment of completion, 0.0 if never set.
     */
    private double latitude;
    private double longitude;
    private int typeId;
    private int status;

    public void setCauseOfAccidentId(int causeOfAccidentId) {
        this.causeOfAccidentId = causeOfAccidentId;
    }

    public void setAccidentTypeId(int accidentTypeId) {
        this.accidentTypeId = accidentTypeId;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up in the
     * body.
     */
    public void setFiles(ArrayList<Integer> files) {
        this.files = files;
    }

    public void setWorks(ArrayList<Integer> works) {
        this.works = works;
    }

    public void setWorkStart(Date workStart) {
        this.workStart = workStart;
    }

    public void setWorkEnd(Date workEnd) {
        this.workEnd = workEnd;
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
