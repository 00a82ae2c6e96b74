/*
 * Serializable holder for one maintenance record: three Integer readings and four boolean check
 * results, each with a plain getter and setter. The Integer fields can be null, meaning not
 * entered, which is distinct from 0. The boolean fields default to false, so an unset check reads
 * the same as a failed one.
 */
package ru.solvanor.flm.entity.ticket_model;

import java.io.Serializable;

/**
 * Implements Serializable with only Integer and boolean fields, so the whole object can be written
 * with Java serialization.
 */
public class Additional implements Serializable {
    // Показания счетчика
    private Integer meterReader;
    // Заправка дизельного топлива
    private Integer dieselFuel;
    // Заправка масла
    private Integer oilRefilling;
    // Состояние воздушных жалюзи
    private boolean inflowLouversState;
    // Состояние радиаторов двигателя
    private boolean engineRadiatorsState;
    // Состояние решетки двигателя
    private boolean engineGrilleState;
    // Состояние воздушных фильтров
    private boolean airFilterState;

    /**
     * Returns null when never set; unboxing that into an int throws NullPointerException.
     */
    public Integer getMeterReader() {
        return meterReader;
    }

    /**
     * Passing null clears the reading; this works for all three Integer setters.
     */
    public void setMeterReader(Integer meterReader) {
        this.meterReader = meterReader;
    }

    public Integer getDieselFuel() {
        return dieselFuel;
    }

    public void setDieselFuel(Integer dieselFuel) {
        this.dieselFuel = dieselFuel;
    }

    public Integer getOilRefilling() {
        return oilRefilling;
    }

    public void setOilRefilling(Integer oilRefilling) {
        this.oilRefilling = oilRefilling;
    }

    /**
     * Returns false both when set false and when never set, since a primitive can't be null.
     */
    public boolean isInflowLouversState() {
        return inflowLouversState;
    }

    public void setInflowLouversState(boolean inflowLouversState) {
        this.inflowLouversState = inflowLouversState;
    }

    public boolean isEngineRadiatorsState() {
        return engineRadiatorsState;
    }

    public void setEngineRadiatorsState(boolean engineRadiatorsState) {
        this.engineRadiatorsState = engineRadiatorsState;
    }

    public boolean isEngineGrilleState() {
        return engineGrilleState;
    }

    public void setEngineGrilleState(boolean engineGrilleState) {
        this.engineGrilleState = engineGrilleState;
    }

    public boolean isAirFilterState() {
        return airFilterState;
    }

    public void setAirFilterState(boolean airFilterState) {
        this.airFilterState = airFilterState;
    }
}
