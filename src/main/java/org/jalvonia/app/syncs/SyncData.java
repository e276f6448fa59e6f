package org.jalvonia.app.syncs;

/**
 * The tables a full sync checks, by the ids of SyncAdapter.syncTableById. Id 3 has no table.
 */
public class SyncData {
    public static final int[] TABLE_IDS = {1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21,
            22, 23, 24, 25, 26, 27, 28, 29, 30};
}
