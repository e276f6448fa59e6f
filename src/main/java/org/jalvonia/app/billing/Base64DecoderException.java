/*
 * Checked exception that carries only an optional detail message and no cause.
 */
package org.jalvonia.app.billing;

public class Base64DecoderException extends Exception {


    public Base64DecoderException() {
        super();
    }

    public Base64DecoderException(final String s) {
        super(s);
    }
}
