/*
 * Wraps a single email address in an object with one field.
 */
package org.jalvonia.app.models.support;

public class EmailWrapper {
    private String email;

    public EmailWrapper(String email) {
        this.email = email;
    }
}
