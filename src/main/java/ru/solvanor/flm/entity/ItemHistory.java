package ru.solvanor.flm.entity;

/**
 * One changed property of a history entry. An unknown property name reads as null. Date values come
 * as text in the "dd/MM/yy HH:mm" form.
 */
public class ItemHistory {
    private PropertyName propertyName;
    private String propertyOldValue;
    private String propertyNewValue;

    public PropertyName getPropertyName() {
        return propertyName;
    }

    public String getPropertyOldValue() {
        return propertyOldValue;
    }

    public String getPropertyNewValue() {
        return propertyNewValue;
    }
}
