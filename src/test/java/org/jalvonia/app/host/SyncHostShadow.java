package org.jalvonia.app.host;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.SyncRequest;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The host's part of the sync framework: Robolectric records requested syncs but runs no sync
 * adapter, so each request is queued here and AppHost hands it to the adapter SyncService serves.
 */
@Implements(ContentResolver.class)
public class SyncHostShadow extends ShadowContentResolver {
    static final Queue<Object[]> requests = new ArrayDeque<>();

    @Implementation
    protected static void requestSync(Account account, String authority, Bundle extras) {
        ShadowContentResolver.requestSync(account, authority, extras);
        synchronized (requests) {
            requests.add(new Object[] {account, authority, new Bundle(extras)});
        }
    }

    @Implementation
    protected static void requestSync(SyncRequest request) {
        synchronized (requests) {
            requests.add(new Object[] {request.getAccount(), request.getProvider(), new Bundle(request.getBundle())});
        }
    }
}
