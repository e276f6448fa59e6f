/*
 * Holds an edition id and an edition item id, both set directly.
 */
package org.jalvonia.app.models.support;

public class ErrorItem {
    public int editionId;
    public int editionItemId;

    public ErrorItem() {}
}
