package ru.solvanor.flm.entity;

/**
 * Login credentials. The phone is the raw digits, without the mask.
 */
public class LogIn {
    private String phone;
    private String password;

    public LogIn(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }
}
