package ru.solvanor.flm.entity.ticket_model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.solvanor.flm.entity.ModelTicket;
import ru.solvanor.flm.entity.User;

/**
 * A ticket as the server returns it. Passed whole in intents, so it and every field type are
 * Serializable. status 2 is active, 3 finished. files, works and hours are never null.
 */
public class Ticket implements Serializable {
    private int id;
    // Номер заявки
    private String code;
    private String name;
    // Примечание
    private String note;
    private int status;
    private TicketType type;
    private BaseStation station;
    // Исполнитель
    private User executor;
    // Тип аварии
    private Directories accidentType;
    // Причина аварии
    private Directories causeOfAccident;
    private Additional additional;
    private Date created;
    private Date updated;
    private Date workStart;
    private Date workEnd;
    // Время работы в минутах
    private Integer hours = 0;
    // Прикрепленные фото
    private List<ModelTicket> files = new ArrayList<>();
    // Выполненные работы
    private List<ModelTicket> works = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public int getStatus() {
        return status;
    }

    public TicketType getType() {
        return type;
    }

    public BaseStation getStation() {
        return station;
    }

    public User getExecutor() {
        return executor;
    }

    public Directories getAccidentType() {
        return accidentType;
    }

    public Directories getCauseOfAccident() {
        return causeOfAccident;
    }

    public Additional getAdditional() {
        return additional;
    }

    public Date getCreated() {
        return created;
    }

    public Date getUpdated() {
        return updated;
    }

    public Date getWorkStart() {
        return workStart;
    }

    public Date getWorkEnd() {
        return workEnd;
    }

    public Integer getHours() {
        return hours;
    }

    public List<ModelTicket> getFiles() {
        return files;
    }

    public List<ModelTicket> getWorks() {
        return works;
    }
}
