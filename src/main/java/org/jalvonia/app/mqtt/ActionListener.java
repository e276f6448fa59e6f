/*
 * Turns the outcome of asynchronous MQTT client calls into the shared connection status held by
 * ConnectionSingleton. Each instance is bound to one Action when it is created. The Paho client
 * calls onSuccess or onFailure when that operation completes, and the switch on the stored Action
 * decides what to update. A successful connect marks the connection CONNECTED, subscribes to the
 * client's own system topic and the system/user wildcard, and announces the client with an XOn
 * notify. Outcomes of SUBSCRIBE and PUBLISH change no state.
 */
package org.jalvonia.app.mqtt;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.jalvonia.app.models.dao.Notify;

class ActionListener implements IMqttActionListener {
    enum Action {
        CONNECT, DISCONNECT, SUBSCRIBE, PUBLISH
    }

    private Action action;

    private Context context;

    private String[] topics = null;


    public ActionListener(Context context, Action action) {
        this.context = context;
        this.action = action;
    }

    @Override
    public void onSuccess(IMqttToken token) {

        switch (action) {

            case CONNECT:
                //successfully connected
                ConnectionSingleton.getInstance().connection.status = ConnectionStatus.CONNECTED;
                // subscribe and publish return without doing anything when
                // connection.isConnected() is false.
                ConnectionSingleton.getInstance().subscribe("system/user/" + ConnectionSingleton.getInstance().clientId);
                // In MQTT the # wildcard matches every topic below system/user, so this
                // subscription also covers the client-specific topic above.
                ConnectionSingleton.getInstance().subscribe("system/user/#");
                ConnectionSingleton.getInstance().publish("system/user", new Notify(ConnectionSingleton.getInstance().clientId, "XOn", null, null));
                break;

            case DISCONNECT:
                //successfully disconnected
                Connection disconnected = ConnectionSingleton.getInstance().connection;
                // The shared connection may be null here, and then there is no status to update.
                if (disconnected != null) {
                    disconnected.status = ConnectionStatus.DISCONNECTED;
                }
                break;

            case SUBSCRIBE:
                break;

            case PUBLISH:
                break;
        }

    }

    @Override
    public void onFailure(IMqttToken token, Throwable exception) {

        switch (action) {
            case CONNECT:
                //connect failed
                ConnectionSingleton.getInstance().connection.status = ConnectionStatus.ERROR;
                break;

            case DISCONNECT:
                //disconnect failed
                ConnectionSingleton.getInstance().connection.status = ConnectionStatus.ERROR;
                break;

            case SUBSCRIBE:
                //subscribe failed
                break;

            case PUBLISH:
                //publish failed
                break;
        }

    }

}
