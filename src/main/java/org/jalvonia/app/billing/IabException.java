package org.jalvonia.app.billing;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated IabResult (an error).
 */
public class IabException extends Exception {
    /**
     * Never null after construction, because every constructor builds an IabResult and stores it
     * here.
     */
    IabResult result;

    private IabException(final IabResult r) {
        this(r, null);
    }

    public IabException(final int response, final String message) {
        this(new IabResult(response, message));
    }

    private IabException(final IabResult r, final Exception cause) {
        // The exception's message is taken from the result's message.
        super(r.message, cause);
        this.result = r;
    }

    public IabException(final int response, final String message, final Exception cause) {
        this(new IabResult(response, message), cause);
    }
}
