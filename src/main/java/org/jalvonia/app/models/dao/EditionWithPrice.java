package org.jalvonia.app.models.dao;

/**
 * Answer type of a web service call whose content the app does not read.
 */
public class EditionWithPrice {
}
