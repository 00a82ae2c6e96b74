package ru.solvanor.flm.entity.ticket_model;

import java.io.Serializable;

/**
 * A base station of a region; distance is shown on the ticket screens.
 */
public class BaseStation implements Serializable {
    private int id;
    private String name;
    private int regionId;
    // Расстояние до станции
    private int distance;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRegionId() {
        return regionId;
    }

    public int getDistance() {
        return distance;
    }
}
