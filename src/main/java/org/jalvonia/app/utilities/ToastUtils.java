/*
 * Wraps toast requests into Events.ShowToastEvent objects and posts them through EventBusUtils, so
 * any code can ask for a toast without holding a Context. The message can be literal text, a
 * string resource id, or a resource id with format arguments. The sticky variants build the same
 * event but set isLong to true before posting.
 */
package org.jalvonia.app.utilities;

import org.jalvonia.app.listeners.Events;

public class ToastUtils {

    public static void showToast(String message) {
        EventBusUtils.post(new Events.ShowToastEvent(message));
    }

    public static void showToastRes(int resId) {
        EventBusUtils.post(new Events.ShowToastEvent(resId));
    }

    public static void showToastFormat(int resId, Object... params) {
        EventBusUtils.post(new Events.ShowToastEvent(resId, params));
    }

    public static void showStickyToast(String message) {
        // Unlike showToast, the event is built first so that isLong can be set before it is
        // posted; setting the field after posting would be too late.
        Events.ShowToastEvent stickyEvent = new Events.ShowToastEvent(message);
        stickyEvent.isLong = true;
        EventBusUtils.post(stickyEvent);
    }

    public static void showStickyToastRes(int resId) {
        Events.ShowToastEvent stickyEvent = new Events.ShowToastEvent(resId);
        stickyEvent.isLong = true;
        EventBusUtils.post(stickyEvent);
    }

    public static void showStickyToastFormat(int resId, Object... params) {
        Events.ShowToastEvent stickyEvent = new Events.ShowToastEvent(resId, params);
        stickyEvent.isLong = true;
        EventBusUtils.post(stickyEvent);
    }
}
