package org.jalvonia.app.jobs;

import org.jalvonia.app.utilities.EventBusUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hears every event the app posts on its bus, for the calls whose only result is an event.
 */
public final class Heard {
    private final List<Object> events = new CopyOnWriteArrayList<>();

    static Heard listen() {
        Heard heard = new Heard();
        EventBusUtils.register(heard);
        return heard;
    }

    public void onEvent(Object event) {
        events.add(event);
    }

    /** The last event of that class posted, or an error when none was. */
    <T> T last(Class<T> type) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (type.isInstance(events.get(i))) {
                return type.cast(events.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " was posted");
    }
}
