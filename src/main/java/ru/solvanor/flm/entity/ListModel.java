package ru.solvanor.flm.entity;

/**
 * Wraps one page of a list reply under "data".
 */
public class ListModel<T> {
    private T data;

    public T getData() {
        return data;
    }
}
