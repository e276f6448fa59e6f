/*
 * Holds one model and one edition, read through getters; this class sets neither field.
 */
package org.jalvonia.app.models.dao;

@SuppressWarnings("UnusedDeclaration")
public class ProductUpdateResult {

    private Model model;
    private Edition edition;

    public Model getModel() {
        return model;
    }

    public Edition getEdition() {
        return edition;
    }
}
