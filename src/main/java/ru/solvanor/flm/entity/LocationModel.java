package ru.solvanor.flm.entity;

/**
 * The user's position sent to the server.
 */
public class LocationModel {
    private double latitude;
    private double longitude;

    public LocationModel(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
