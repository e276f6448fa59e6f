/*
 * Receives each MQTT message for the client and routes it by the type field of its JSON Notify
 * payload. XOn, XOff and StaffConStatus only request a task sync. business and OffMsg carry a
 * nested JSON GcmMessage. That message is shown as a system notification, posted on the event bus,
 * and then used to request the syncs that match its message type. dataChanged passes its content
 * to a table sync. OnlineList and other types are ignored. Lost connections are only logged, and
 * delivery confirmations are not used.
 */
package org.jalvonia.app.mqtt;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.jalvonia.app.R;
import org.jalvonia.app.activities.LauncherActivity;
import org.jalvonia.app.gcm.GcmMessage;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Notify;
import org.jalvonia.app.provider.contract.ImportSheetContract;
import org.jalvonia.app.provider.contract.NotificationContract;
import org.jalvonia.app.syncs.SyncRequestParams;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.Singleton;
import org.jalvonia.app.utilities.Utils;

public class MqttCallbackHandler implements MqttCallback{

    private Context context;

    public MqttCallbackHandler(Context context) {
        this.context = context;
    }

    @Override
    public void connectionLost(Throwable cause) {
        // A null cause logs nothing.
        if (cause != null)
            cause.printStackTrace();
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        // The payload bytes are decoded with the platform default charset. The topic is not
        // consulted, so routing rests only on the Notify type.
        Notify notifyMessage = Utils.fromJson(new String(message.getPayload()), Notify.class);
        String notifyType = notifyMessage.getType();
        if (notifyType.equals("XOff") || notifyType.equals("XOn") || notifyType.equals("StaffConStatus")) {
            SyncUtils.getInstance().requestTaskSync(10, null);
        } else if (notifyType.equals("business") || notifyType.equals("OffMsg")) {
            // For these types the Notify content is itself a JSON GcmMessage, whose content
            // becomes the notification text.
            GcmMessage gcmMessage = Utils.fromJson(notifyMessage.getContent(), GcmMessage.class);
            String msg = gcmMessage.content;

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(context, LauncherActivity.class);
            intent.putExtra("fromNotification", true);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
            // extras each time.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Counts unread notification rows for the title and counts the incoming message as one
            // more. So 0 unread gives the singular title, and 3 unread gives "4 new messages".
            Cursor c = context.getContentResolver().query(NotificationContract.CONTENT_URI, new String[] { "_id" },
                    "isRead=0", null, null);
            int count = c.getCount();
            c.close();
            String title;
            if (count == 0)
                title = "1 new message from Sales Boss";
            else
                title = String.valueOf(++count) + " new messages from Sales Boss";
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.ic_launcher);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setLargeIcon(icon)
                    .setSmallIcon(R.drawable.ic_small_notification).setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setContentTitle(title).setContentText(msg).setAutoCancel(true).setContentIntent(pendingIntent);
            Notification notification = builder.build();
            // Adds the default sound on top of whatever defaults the builder set.
            notification.defaults |= Notification.DEFAULT_SOUND;
            // The fixed id makes each new message replace the previous notification instead of
            // stacking.
            manager.notify(119, notification);
            final Singleton singleton = Singleton.getInstance();
            final GcmMessage.MessageType messageType = gcmMessage.type;
            // Posted before the type-specific syncs, so subscribers see every business or OffMsg
            // message whatever its type.
            EventBusUtils.post(new Events.GcmMessageArrivedEvent(gcmMessage));
            switch (messageType) {
                case OrderPaid:
                    // Only paid orders clear the report cache. They then share the order syncs
                    // below.
                    singleton.invalidateReportCache();
                    // falls through to the other order changes
                case OrderCreated:
                case OrderDeleted:
                case OrderCancelled:
                case OrderDelivered:
                    SyncUtils.getInstance().requestTaskSync(2311, gcmMessage.targetObjectId);
                    SyncUtils.getInstance().requestSync(new SyncRequestParams(11));
                    break;
                case ImportDeleted:
                    SyncUtils.getInstance().requestSync(new SyncRequestParams(11));
                    // The local import sheet row is deleted only when the shared Singleton holds a
                    // context. Otherwise only the sync runs.
                    if (singleton.mContext != null) {
                        long id = gcmMessage.targetObjectId;
                        singleton.mContext.getContentResolver().delete(ImportSheetContract.CONTENT_URI, "_id=?", new String[] { String.valueOf(id) });
                    }
                    break;
                case ExportCreated:
                    long exportId = gcmMessage.targetObjectId;
                    SyncUtils.getInstance().requestTaskSync(2319, exportId);
                    break;
                case ImportCreated:
                case ImportUpdated:
                    long importId = gcmMessage.targetObjectId;
                    SyncUtils.getInstance().requestTaskSync(2052, importId);
                    SyncUtils.getInstance().requestSync(new SyncRequestParams(11));
                    break;
                default:
                    break;
            }

            // Requested for every business or OffMsg message, after any type-specific requests.
            SyncUtils.getInstance().requestSync(new SyncRequestParams(22));


        } else if (notifyType.equals("OnlineList")) {
        } else if (notifyType.equals("dataChanged")) {
            String jsonString = notifyMessage.getContent();
            // The content string is passed to requestTableSync unparsed.
            SyncUtils.getInstance().requestTableSync(jsonString);
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }
}
