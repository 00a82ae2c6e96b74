package ru.solvanor.flm.entity;

import java.util.ArrayList;
import java.util.Date;

/**
 * One change of a ticket: who made it, when, and the changed properties.
 */
public class History {
    // Кто изменил заявку
    private User appUser;
    private Date date;
    // Измененные свойства
    private ArrayList<ItemHistory> item = new ArrayList<>();

    public User getAppUser() {
        return appUser;
    }

    public Date getDate() {
        return date;
    }

    public ArrayList<ItemHistory> getItem() {
        return item;
    }

    public void setItem(ArrayList<ItemHistory> item) {
        this.item = item;
    }
}
