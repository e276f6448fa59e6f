package org.jalvonia.app.billing;

/**
 * Outcome of an in-app billing operation: the store's response code and a message for the user.
 */
public class IabResult {
    int response;
    String message;

    public IabResult(final int response, final String message) {
        this.response = response;
        this.message = message;
    }
}
