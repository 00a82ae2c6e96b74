/*
 * Empty Serializable class; instances carry no data.
 */
package ru.solvanor.flm.entity.ticket_model;

import java.io.Serializable;

public class TickedResponse implements Serializable {
}
