/*
 * Backend stand-in for tests and runs (not the real server): the server side of the notification
 * channel. It stores Notification rows and publishes, on the MQTT broker, the messages the app's
 * MqttCallbackHandler handles. Every payload is a Notify envelope {"userId","type","content"}:
 *   type "business", content = JSON of a GcmMessage {type, content (text), targetObjectId, ...}, to
 *       system/user/<userId of each recipient>;
 *   type "dataChanged", content = a table name, to the shop's other staff after a change;
 *   type "StaffConStatus", content = a user id, after that user's XOn/XOff was recorded.
 * It listens on system/user for the apps' XOn/XOff to keep User.connectionStatus.
 * A null broker URI publishes nothing.
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import static stub.backend.Json.*;

final class Notifier implements MqttCallback {
    private final String uri;
    private final Store store;
    private final ScheduledExecutorService worker;
    private MqttClient client;

    Notifier(String uri, Store store) {
        this.uri = uri;
        this.store = store;
        if (uri == null) {
            worker = null;
            return;
        }
        worker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "backend-stub-mqtt");
            t.setDaemon(true);
            return t;
        });
        // Connects now and reconnects whenever the broker was away
        worker.scheduleWithFixedDelay(this::connect, 0, 200, TimeUnit.MILLISECONDS);
    }

    private void connect() {
        try {
            if (client == null) {
                client = new MqttClient(uri, "backend-stub-" + UUID.randomUUID().toString().substring(0, 8),
                        new MemoryPersistence());
                client.setCallback(this);
            }
            if (!client.isConnected()) {
                MqttConnectOptions options = new MqttConnectOptions();
                options.setConnectionTimeout(5);
                options.setKeepAliveInterval(60);
                client.connect(options);
                client.subscribe("system/user", 0);
            }
        } catch (MqttException e) {
            // the broker is not up (yet); the next round tries again
        }
    }

    void publish(String topic, String fromUserId, String type, String content) {
        if (worker == null || worker.isShutdown()) {
            return;
        }
        byte[] payload = o("userId", fromUserId, "type", type, "content", content).toString()
                .getBytes(StandardCharsets.UTF_8);
        worker.execute(() -> {
            connect();
            try {
                if (client != null && client.isConnected()) {
                    client.publish(topic, payload, 0, false);
                }
            } catch (MqttException e) {
                System.err.println("backend stand-in: cannot publish on " + topic + ": " + e);
            }
        });
    }

    /**
     * A business event: a Notification row for each recipient staff member, and the "business"
     * message on that member's topic.
     */
    void business(Store.ShopData sd, BackendServer.Req r, String type, long targetId, String text, Set<Long> to) {
        for (Long staffId : to) {
            JsonObject row = sd.t("Notification").insert(o("toStaffId", staffId, "fromStaffId", r.staffId(),
                    "createdDate", now(), "targetObjectId", targetId, "type", type, "content", text, "isRead", false));
            JsonObject user = sd.userOfStaff(staffId);
            if (user != null) {
                JsonObject message = o("type", type, "content", text, "targetObjectId", targetId,
                        "notificationId", lng(row, "notificationId"), "fromStaffId", r.staffId(), "toStaffId", staffId,
                        "createdDate", str(row, "createdDate"));
                publish("system/user/" + str(user, "userId"), r.userId, "business", message.toString());
            }
        }
    }

    /** After a request: "dataChanged" for each table it changed, to the shop's other staff. */
    void dataChanged(String fromUserId) {
        for (Store.ShopData sd : store.dirty) {
            for (String table : sd.touched) {
                if (Store.UNTRACKED.contains(table) || table.equals("Notification")) {
                    continue;
                }
                for (JsonObject staff : sd.t("Staff").rows) {
                    String userId = str(staff, "globalUserId");
                    if (!bool(staff, "isDeactivated") && !userId.equals(fromUserId)) {
                        publish("system/user/" + userId, fromUserId, "dataChanged", table);
                    }
                }
            }
            sd.touched.clear();
        }
        store.dirty.clear();
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        String text = new String(message.getPayload(), StandardCharsets.UTF_8);
        if (worker.isShutdown()) {
            return;
        }
        worker.execute(() -> {
            JsonElement e;
            try {
                e = Json.parse(text);
            } catch (RuntimeException ex) {
                return;
            }
            if (!e.isJsonObject()) {
                return;
            }
            String type = str(e.getAsJsonObject(), "type");
            String userId = str(e.getAsJsonObject(), "userId", "clientId");
            if (userId == null || !("XOn".equals(type) || "XOff".equals(type))) {
                return;
            }
            synchronized (store) {
                JsonObject user = store.users.get(userId);
                if (user == null) {
                    return;
                }
                setOnline(user, "XOn".equals(type));
            }
            publish("system/user/" + userId, userId, "StaffConStatus", userId);
        });
    }

    static void setOnline(JsonObject user, boolean online) {
        put(user, "connectionStatus", online ? "online" : "offline");
        if (online) {
            put(user, "lastConnectedDate", now());
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        // reconnected by the scheduled connect
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    void close() {
        if (worker == null) {
            return;
        }
        worker.shutdownNow();
        try {
            if (client != null) {
                if (client.isConnected()) {
                    client.disconnect(1000);
                }
                client.close();
            }
        } catch (MqttException e) {
            // closing anyway
        }
    }
}
