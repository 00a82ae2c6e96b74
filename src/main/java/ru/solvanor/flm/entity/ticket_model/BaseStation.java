package ru.solvanor.flm.entity.ticket_model;

import ru.solvanor.flm.entity.ModelTicket;

/**
 * A base station of a region; distance is shown on the ticket screens.
 */
public class BaseStation extends ModelTicket {
    private int regionId;
    // Расстояние до станции
    private int distance;

    public int getRegionId() {
        return regionId;
    }

    public int getDistance() {
        return distance;
    }
}
