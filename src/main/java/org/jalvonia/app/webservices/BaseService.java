/*
 * Base type that stores one constructor-given value in a protected field for subclasses.
 */
package org.jalvonia.app.webservices;

public class BaseService<T> {
    protected T value;

    public BaseService(T value) {
        this.value = value;
    }
}
