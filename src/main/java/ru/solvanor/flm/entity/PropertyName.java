/*
 * Six property names; ordinal() follows declaration order, starting with WorkEnd as 0.
 */
package ru.solvanor.flm.entity;

public enum PropertyName {
    WorkEnd,
    WorkStart,
    Status,
    Hours,
    Updated,
    IsDeleted
}
