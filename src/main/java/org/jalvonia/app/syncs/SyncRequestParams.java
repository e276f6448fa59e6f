/*
 * Holds a single id in an array, sent as JSON with manual syncs.
 */
package org.jalvonia.app.syncs;

public class SyncRequestParams {
    int[] ids;

    public SyncRequestParams(int id ) {
        this.ids = new int[] { id };
    }
}
