package ru.solvanor.flm.entity.ticket_model.complete_model;

/**
 * Completion of an "other" ticket: only the status, the note and the position.
 */
public class OtherComplete {
    private int status;
    private String note;
    private double latitude;
    private double longitude;
    private int typeId;

    public OtherComplete(int status, String note, double latitude, double longitude, int typeId) {
        this.status = status;
        this.note = note;
        this.latitude = latitude;
        this.longitude = longitude;
        this.typeId = typeId;
    }
}
