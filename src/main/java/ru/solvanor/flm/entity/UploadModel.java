package ru.solvanor.flm.entity;

/**
 * One uploaded file; its id goes into a completion's files.
 */
public class UploadModel {
    private int id;

    public int getId() {
        return id;
    }
}
