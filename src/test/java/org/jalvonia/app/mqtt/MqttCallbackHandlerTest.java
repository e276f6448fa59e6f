/*
 * Feeds JSON payloads on the user's topic to MqttCallbackHandler.messageArrived and collects the
 * sync requests it leaves with AppHost, rendering each as a short string. Business messages carry
 * an inner JSON message as a quoted string value. The tests check the task id and target each type
 * requests and which table syncs follow. They also check that an import deletion removes the local
 * sheet row, and that staff and data-change messages request their own syncs.
 */
package org.jalvonia.app.mqtt;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.provider.contract.ImportSheetContract;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Which syncs each kind of server message asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttCallbackHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MqttCallbackHandler handler = new MqttCallbackHandler(context);

    @Test
    public void businessMessagesSyncTheirObjectAndNotifications() throws Exception {
        // Every order event requests task 2311 with the order id, followed by the [11] and [22]
        // table syncs.
        for (String order : new String[] {"OrderCreated", "OrderPaid", "OrderDeleted", "OrderCancelled",
            "OrderDelivered"}) {
            assertEquals(order, List.of("task 2311 7", "tables [11]", "tables [22]"), business(order, 7));
        }
        // An export requests task 2319 and only the [22] sync; an import, created or updated,
        // requests task 2052.
        assertEquals(List.of("task 2319 8", "tables [22]"), business("ExportCreated", 8));
        assertEquals(List.of("task 2052 9", "tables [11]", "tables [22]"), business("ImportCreated", 9));
        assertEquals(List.of("task 2052 9", "tables [11]", "tables [22]"), business("ImportUpdated", 9));
        // By this point the business messages have posted a notification with id 119.
        assertNotNull(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(119));
    }

    @Test
    public void importDeletedRemovesTheLocalSheet() throws Exception {
        // A sheet row with id 9 is written through the provider so that the deletion has a row to
        // remove.
        ContentValues sheet = new ContentValues();
        sheet.put("_id", 9L);
        context.getContentResolver().insert(ImportSheetContract.CONTENT_URI, sheet);

        // Deletion requests no task, only the two table syncs, and leaves no sheet row behind.
        assertEquals(List.of("tables [11]", "tables [22]"), business("ImportDeleted", 9));
        try (Cursor left = context.getContentResolver().query(ImportSheetContract.CONTENT_URI, null, null, null,
                null)) {
            assertEquals(0, left.getCount());
        }
    }

    @Test
    public void otherMessagesSyncStaffOrTheNamedTable() throws Exception {
        for (String staff : new String[] {"XOn", "XOff", "StaffConStatus"}) {
            // Each staff presence type requests task 10 with no request object, which prints as
            // null.
            assertEquals(staff, List.of("task 10 null"), arrive("{\"userId\":\"u1\",\"type\":\"" + staff + "\"}"));
        }
        // An online list requests nothing, and a data change requests a sync of the one table it
        // names.
        assertEquals(List.of(), arrive("{\"userId\":\"u1\",\"type\":\"OnlineList\",\"content\":\"[]\"}"));
        assertEquals(List.of("table Supplier"),
                arrive("{\"userId\":\"u1\",\"type\":\"dataChanged\",\"content\":\"Supplier\"}"));
    }

    private List<String> business(String type, long target) throws Exception {
        // The inner message is escaped and embedded as the string content of the outer user
        // message.
        String message = "{\"type\":\"" + type + "\",\"content\":\"text\",\"targetObjectId\":" + target + "}";
        return arrive("{\"userId\":\"u1\",\"type\":\"business\",\"content\":" + quote(message) + "}");
    }

    /** The syncs that a message on the user's topic asks for, as "task id payload", "tables [ids]" or "table name". */
    private List<String> arrive(String payload) throws Exception {
        // The first take discards requests left by earlier work, so only this message's requests
        // are counted.
        AppHost.takeRequestedSyncs();
        handler.messageArrived("system/user/u1", new MqttMessage(payload.getBytes()));
        List<String> syncs = new ArrayList<>();
        for (Bundle extras : AppHost.takeRequestedSyncs()) {
            if (extras.containsKey("taskId")) {
                syncs.add("task " + extras.getInt("taskId") + " " + extras.getString("requestObject"));
            } else if (extras.containsKey("tableName")) {
                syncs.add("table " + extras.getString("tableName"));
            } else {
                // The table request is cut down to digits, commas and brackets, so a request
                // naming table 11 prints as "tables [11]".
                syncs.add("tables " + extras.getString("syncRequest").replaceAll("[^0-9,\\[\\]]", ""));
            }
        }
        return syncs;
    }

    private static String quote(String json) {
        // Only double quotes are escaped, which is enough for these payloads since they hold no
        // backslashes.
        return "\"" + json.replace("\"", "\\\"") + "\"";
    }
}
