package org.jalvonia.app.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.jalvonia.app.mqtt.Connection;
import org.jalvonia.app.mqtt.ConnectionSingleton;
import org.jalvonia.app.mqtt.ConnectionStatus;
import org.jalvonia.app.utilities.Singleton;

/**
 * Started by the two-minute alarm of MBApplication. While the user is online it connects the MQTT
 * connection again if the client has dropped it, then stops.
 */
public class WakeupGcmService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ConnectionSingleton connectionSingleton = ConnectionSingleton.getInstance();
        Connection connection = connectionSingleton.connection;
        if (Singleton.getInstance().online && connection != null && !connection.client.isConnected()) {
            // A lost connection still reads CONNECTED, which connect would skip.
            if (connection.status == ConnectionStatus.CONNECTED) {
                connection.status = ConnectionStatus.DISCONNECTED;
            }
            connectionSingleton.connect();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
