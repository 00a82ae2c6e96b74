/*
 * Request body for completing a work-on-generator ticket, filled through setters. It carries the
 * work period, a separate generator run period, the work time in minutes, the photo and work ids,
 * a note and the position. It is the only completion body here whose work start and end can also
 * be read back through getters.
 */
package ru.solvanor.flm.entity.ticket_model.complete_model;

import java.util.ArrayList;
import java.util.Date;

/**
 * Completion of a work-on-generator ticket (also used for default works). hours is the work time
 * in minutes.
 */
public class CompleteModelWorkOnGenerator {
    // id загруженных фото
    private ArrayList<Integer> files = new ArrayList<>();
    // id выполненных работ
    private ArrayList<Integer> works = new ArrayList<>();
    /**
     * Serialized with App's date pattern; null dates are left out.
     */
    private Date workStart;
    private Date workEnd;
    // Время работы генератора
    private Date generatorWorkStart;
    /**
     * Generator period, set on its own, apart from the work period above.
     */
    private Date generatorWorkEnd;
    /**
     * Minutes, not hours: an hour and a half is 90, and 0 if never set.
     */
    private int hours;
    private String note;
    private double latitude;
    private double longitude;
    private int typeId;
    private int status;

    public void setFiles(ArrayList<Integer> files) {
        this.files = files;
    }

    public void setWorks(ArrayList<Integer> works) {
        this.works = works;
    }

    /**
     * The getters let code read back the work period it has already set, for example to work out
     * the minutes.
     */
    public Date getWorkStart() {
        return workStart;
    }

    public void setWorkStart(Date workStart) {
        this.workStart = workStart;
    }

    public Date getWorkEnd() {
        return workEnd;
    }

    public void setWorkEnd(Date workEnd) {
        this.workEnd = workEnd;
    }

    public void setGeneratorWorkStart(Date generatorWorkStart) {
        this.generatorWorkStart = generatorWorkStart;
    }

    public void setGeneratorWorkEnd(Date generatorWorkEnd) {
        this.generatorWorkEnd = generatorWorkEnd;
    }

    public void setHours(int hours) {
        this.hours = hours;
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
