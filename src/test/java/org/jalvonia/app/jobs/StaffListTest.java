package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.ListView;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.jalvonia.app.R;
import org.jalvonia.app.fragments.ManagementFragment;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * H1: the staff list, with who is online as the server tells it over MQTT; the Management tab's page
 * picked outlives a rotation.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffListTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void staffListShowsWhoComesOnlineAndGoesOffline() throws Exception {
        ShopFloor.owner();
        String annId = Backroom.staff("Ann", "\"sales\"").getAsJsonObject("user").get("userId").getAsString();
        FragmentActivity main = Backroom.management(3);
        ListView list = Backroom.staffList(main);
        assertEquals(3, list.getAdapter().getCount()); // the owner, Ann and the footer
        assertTrue(Backroom.position(list, "Ann") >= 0);
        assertFalse(online(list, "Ann"));

        // Ann's phone comes online: it announces itself on the broker, as the app does
        MqttClient phone = new MqttClient("tcp://127.0.0.1:" + AppHost.BROKER_PORT, "ann-phone",
                new MemoryPersistence());
        phone.connect();
        phone.publish("system/user", ("{\"userId\":\"" + annId + "\",\"type\":\"XOn\"}").getBytes(), 0, false);
        AppHost.await(() -> online(list, "Ann"), "Ann online");
        phone.publish("system/user", ("{\"userId\":\"" + annId + "\",\"type\":\"XOff\"}").getBytes(), 0, false);
        AppHost.await(() -> !online(list, "Ann"), "Ann offline");
        phone.disconnect();

        // The tab's view goes while another tab shows; a page picked once it is back outlives a rotation
        ShopFloor.show(main, 0);
        ShopFloor.show(main, 4);
        ShopFloor.page(main, ManagementFragment.class, 2);
        main = Backroom.rotate(main);
        assertEquals(main.getString(R.string.products), ((Button) ShopFloor.find(main, ManagementFragment.class)
                .getView().findViewById(R.id.btnSelectPage)).getText().toString());
    }

    /** Whether that staff member's row shows the online dot. */
    private static boolean online(ListView list, String name) {
        return Backroom.row(list, Backroom.position(list, name)).findViewById(R.id.ivOnlineStatus).isSelected();
    }
}
