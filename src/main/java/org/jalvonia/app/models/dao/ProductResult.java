/*
 * Holds a model together with a list of its editions, read through getters; this class sets
 * neither field.
 */
package org.jalvonia.app.models.dao;

import java.util.List;

@SuppressWarnings("all")
public class ProductResult {

    private Model model;
    private List<Edition> editions;

    public Model getModel() {
        return model;
    }

    public List<Edition> getEditions() {
        return editions;
    }
}
