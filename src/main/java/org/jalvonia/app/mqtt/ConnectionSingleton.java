/*
 * Holds the one process-wide MQTT connection state and wraps the Paho async client calls for
 * connecting, disconnecting, subscribing and publishing. Nothing is sent until the public
 * connection field is assigned. Each method returns quietly when connection is absent or in the
 * wrong state. Otherwise it passes a new ActionListener, so the result updates connection.status
 * later. Subscriptions and publishes use QoS 0, and publish first serialises a Notify to JSON.
 * Client exceptions are printed rather than thrown.
 */
package org.jalvonia.app.mqtt;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.jalvonia.app.models.dao.Notify;
import org.jalvonia.app.utilities.Utils;

public class ConnectionSingleton {

    public Connection connection;

    public Context mContext;


    /**
     * 1883 is the standard MQTT port without TLS.
     */
    public int port = 1883;

    public String clientId = "clientId";

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static ConnectionSingleton instance = new ConnectionSingleton();

    private ConnectionSingleton() {

    }

    public static ConnectionSingleton getInstance() {
        return instance;
    }

    /**
     * A null connection, or one in CONNECTED or CONNECTING, is left untouched. DISCONNECTED,
     * DISCONNECTING, ERROR and NONE all allow a new attempt.
     */
    public final void connect() {
        // only connect when not already connected or connecting
        if (connection != null && connection.status != ConnectionStatus.CONNECTED
                && connection.status != ConnectionStatus.CONNECTING) {
            try {
                // Set before the call: its listener may set CONNECTED or ERROR before it returns
                connection.status = ConnectionStatus.CONNECTING;
                connection.client.connect(connection.connectOptions, null, new ActionListener(mContext, ActionListener.Action.CONNECT));
            } catch (MqttException e) {
                // A synchronous failure means no listener will report back, so ERROR is recorded
                // here.
                connection.status = ConnectionStatus.ERROR;
                e.printStackTrace();
            }
        }
    }

    public final void disconnect() {
        if (connection == null || !connection.isConnected())
            return;
        try {
            connection.client.disconnect(null, new ActionListener(mContext, ActionListener.Action.DISCONNECT));
            connection.status = ConnectionStatus.DISCONNECTING;
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public final void subscribe(String topic) {
        if (connection == null || !connection.isConnected())
            return;
        try {
            connection.client.subscribe(topic, 0, null, new ActionListener(mContext, ActionListener.Action.SUBSCRIBE));
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public final void publish(String topic, Notify notify) {
        String payload = Utils.toJson(notify);
        if (connection == null || !connection.isConnected())
            return;
        try {
            // QoS 0, not retained. The payload bytes use the platform default charset.
            connection.client.publish(topic, payload.getBytes(), 0, false, null, new ActionListener(mContext, ActionListener.Action.PUBLISH));
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }
}
