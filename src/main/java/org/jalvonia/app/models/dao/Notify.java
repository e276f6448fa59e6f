package org.jalvonia.app.models.dao;

/**
 * Envelope of every MQTT message, written and read as JSON: the sending user, the kind of message
 * ("XOn", "business", "dataChanged", ...) and its content. Null fields are left out of the JSON.
 */
public class Notify {

    private String userId;
    private String type;
    private String content;
    private String toUserId;

    public Notify(String userId, String type, String content, String toUserId) {
        this.userId = userId;
        this.type = type;
        this.content = content;
        this.toUserId = toUserId;
    }

    public String getType() {
        return type;
    }

    /**
     * A GcmMessage as JSON for "business" and "OffMsg", a table name for "dataChanged".
     */
    public String getContent() {
        return content;
    }
}
