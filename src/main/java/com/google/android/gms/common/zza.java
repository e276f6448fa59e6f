/*
 * Implements an Android service connection that queues every binder passed to onServiceConnected
 * into a blocking queue, so another thread can block until the bound service connects; disconnect
 * callbacks do nothing.
 */
package com.google.android.gms.common;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class zza implements ServiceConnection {

    public boolean VS = false;

    // Binders delivered by onServiceConnected, taken by the waiting caller
    public final BlockingQueue<IBinder> VT = new LinkedBlockingQueue<IBinder>();

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        VT.add(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {

    }
}
