/*
 * Android service that binds clients to one shared SyncAdapter; the first onCreate builds it, and
 * onBind returns its binder.
 */
package org.jalvonia.app.syncs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SyncService extends Service {
  private static final Object lock = new Object();
  private static SyncAdapter syncAdapter = null;

    @Override
  public void onCreate() {
    // The lock stops concurrent creations from building two adapters, and the static field lets
    // later service instances reuse the first.
    synchronized (lock) {
      if (syncAdapter == null) {
          syncAdapter = new SyncAdapter(getApplicationContext());
      }
    }
  }

    @Override
  public IBinder onBind(Intent intent) {
    return syncAdapter.getSyncAdapterBinder();
  }
}
