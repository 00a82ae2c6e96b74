/*
 * Region entity extending ModelTicket, with a deletion flag and its base stations; getStations
 * returns the stored list itself, which stays null until set.
 */
package ru.solvanor.flm.entity.ticket_model;

import java.util.List;

import ru.solvanor.flm.entity.ModelTicket;

public class Region extends ModelTicket {

    private boolean isDeleted;
    private List<BaseStation> stations;


    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public List<BaseStation> getStations() {
        return stations;
    }

    public void setStations(List<BaseStation> stations) {
        this.stations = stations;
    }
}
