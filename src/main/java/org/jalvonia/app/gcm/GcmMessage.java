package org.jalvonia.app.gcm;

/**
 * A server message, read from the JSON content of a "business" or "OffMsg" notice. The type names
 * the change and targetObjectId the order, import sheet or export sheet it concerns.
 */
public class GcmMessage {

    public enum MessageType {
        OrderCreated, OrderPaid, OrderDeleted, OrderCancelled, OrderDelivered, ExportCreated, ImportCreated,
        ImportUpdated, ImportDeleted
    }

    /**
     * The text shown in the notification.
     */
    public String content;

    public MessageType type;

    public long targetObjectId;
}
