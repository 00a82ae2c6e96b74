package ru.solvanor.flm.entity;

/**
 * Common envelope of every server reply: the success flag, the error code when it failed, and the
 * payload.
 */
public class ResponseModel<T> {
    private boolean success;
    private String errorCode;
    private T response;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public T getResponse() {
        return response;
    }
}
