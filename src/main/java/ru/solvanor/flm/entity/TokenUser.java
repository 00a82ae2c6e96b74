package ru.solvanor.flm.entity;

/**
 * The login reply: the token and the logged-in user. CacheWork keeps it as JSON.
 */
public class TokenUser {
    private String token;
    private User user;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
