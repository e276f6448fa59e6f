package org.jalvonia.app.mqtt;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * One MQTT connection to the broker: the Paho client, the options it connects with and the state
 * that ConnectionSingleton and ActionListener keep for it.
 */
public class Connection {

    public MqttAsyncClient client;

    public MqttConnectOptions connectOptions;

    /**
     * Starts as NONE, so the first ConnectionSingleton.connect goes ahead.
     */
    public ConnectionStatus status = ConnectionStatus.NONE;

    /**
     * The client is not connected yet. Messages in flight are kept in memory only, so nothing is
     * written to storage.
     */
    public static Connection createConnection(String clientId, String host, int port, Context context) {
        Connection connection = new Connection();
        try {
            connection.client = new MqttAsyncClient("tcp://" + host + ":" + port, clientId, new MemoryPersistence());
        } catch (MqttException e) {
            e.printStackTrace();
        }
        return connection;
    }

    public boolean isConnected() {
        return status == ConnectionStatus.CONNECTED;
    }
}
