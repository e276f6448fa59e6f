/*
 * Carries a username and password, set once by the constructor, as the two Gson @Expose fields
 * sent for login.
 */
package org.jalvonia.app.models.support;

import com.google.gson.annotations.Expose;

/**
 * The credentials sent to log in.
 */
public class LoginInfo {
    @Expose private String username;
    @Expose private String password;

    public LoginInfo(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
