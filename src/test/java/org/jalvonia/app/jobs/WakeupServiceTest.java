package org.jalvonia.app.jobs;

import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.mqtt.Connection;
import org.jalvonia.app.mqtt.ConnectionSingleton;
import org.jalvonia.app.models.repositories.OrderRepository;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/**
 * B5: the wake-up alarm's service connects the dropped MQTT connection again while the user is
 * online, so the server's messages keep coming.
 */
@RunWith(RobolectricTestRunner.class)
public class WakeupServiceTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void alarmReconnectsDroppedConnection() throws Exception {
        ShopFloor.owner();
        long pen = ShopFloor.product("Pen", "12", false);
        ShopFloor.tab(0);
        AppHost.awaitOnline();
        Connection connection = ConnectionSingleton.getInstance().connection;

        // The link is dropped at once, and the assert confirms it is down, so any reconnection
        // seen below comes after the alarms fire.
        connection.client.disconnectForcibly();
        assertFalse(connection.client.isConnected());
        AppHost.fireAlarms();
        AppHost.await(() -> connection.client.isConnected(), "the connection again");

        long order = ShopFloor.call("POST", "/station/api/Order/CreateOrderWithOrderLines",
                "{\"orderLines\":[{\"editionId\":" + pen + ",\"quantity\":1}]}").getAsJsonObject("order")
                .get("orderId").getAsLong();
        // The order reaches the local store only by way of a server message, so its arrival shows
        // that messages flow over the restored connection.
        AppHost.await(() -> OrderRepository.getOrderById(order) != null, "the message of a new order");
    }
}
